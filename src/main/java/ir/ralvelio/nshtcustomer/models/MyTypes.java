/*
 * Static lookup tables and constants for messaging and screens. MessageAddresses lists the
 * incoming answer names, and AnswerClassTypes maps each name to the class its payload takes.
 * Addresses holds the same names as single constants. All three cover the same fourteen names, so
 * a new answer needs an entry in each. ClassTypes maps each outgoing message class to its name,
 * and the nested classes hold path prefixes, key strings and enums.
 */
package ir.ralvelio.nshtcustomer.models;

import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerGetDeliveryPeriods;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerGetOrder;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerGetOrders;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerGetPersonalMessages;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerGetProducts;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerGetUser;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerSendAddLocation;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerSendIntroducer;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerSendName;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerSendOrder;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerSendPersonalMessage;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerSendScore;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.AnswerSendUpdateLocation;
import ir.ralvelio.nshtcustomer.models.Messages.Receive.ReceivedTokenAuthorizedMessage;
import ir.ralvelio.nshtcustomer.models.Messages.Send.SendAddLocation;
import ir.ralvelio.nshtcustomer.models.Messages.Send.SendGetDeliveryPeriods;
import ir.ralvelio.nshtcustomer.models.Messages.Send.SendGetOrder;
import ir.ralvelio.nshtcustomer.models.Messages.Send.SendGetOrders;
import ir.ralvelio.nshtcustomer.models.Messages.Send.SendGetPersonalMessages;
import ir.ralvelio.nshtcustomer.models.Messages.Send.SendGetProducts;
import ir.ralvelio.nshtcustomer.models.Messages.Send.SendGetUser;
import ir.ralvelio.nshtcustomer.models.Messages.Send.SendIntroducer;
import ir.ralvelio.nshtcustomer.models.Messages.Send.SendName;
import ir.ralvelio.nshtcustomer.models.Messages.Send.SendOrder;
import ir.ralvelio.nshtcustomer.models.Messages.Send.SendPersonalMessage;
import ir.ralvelio.nshtcustomer.models.Messages.Send.SendScore;
import ir.ralvelio.nshtcustomer.models.Messages.Send.SendUpdateLocation;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyTypes {
    /**
     * Arrays.asList gives a fixed-size list: set works, but add or remove throws
     * UnsupportedOperationException.
     */
    public static List<String> MessageAddresses = Arrays.asList(
            "tokenAuthorized",
            "AnswerSendName",
            "AnswerSendIntroducer",
            "AnswerSendAddLocation",
            "AnswerGetDeliveryPeriods",
            "AnswerGetOrders",
            "AnswerGetOrder",
            "AnswerGetPersonalMessages",
            "AnswerGetProducts",
            "AnswerGetUser",
            "AnswerSendOrder",
            "AnswerSendPersonalMessage",
            "AnswerSendScore",
            "AnswerSendUpdateLocation"
    );
    /**
     * Double-brace initialization: an anonymous HashMap subclass filled in its instance
     * initializer. The map itself stays mutable.
     */
    public static Map<String, Class<?>> AnswerClassTypes = new HashMap<String, Class<?>>() {{
        put("AnswerSendName", AnswerSendName.class);
        put("AnswerSendIntroducer", AnswerSendIntroducer.class);
        put("AnswerSendAddLocation", AnswerSendAddLocation.class);
        put("AnswerGetDeliveryPeriods", AnswerGetDeliveryPeriods.class);
        put("AnswerGetOrders", AnswerGetOrders.class);
        put("AnswerGetOrder", AnswerGetOrder.class);
        put("AnswerGetPersonalMessages", AnswerGetPersonalMessages.class);
        put("AnswerGetProducts", AnswerGetProducts.class);
        put("AnswerGetUser", AnswerGetUser.class);
        put("AnswerSendOrder", AnswerSendOrder.class);
        put("AnswerSendPersonalMessage", AnswerSendPersonalMessage.class);
        put("AnswerSendScore", AnswerSendScore.class);
        put("AnswerSendUpdateLocation", AnswerSendUpdateLocation.class);

        // The tokenAuthorized key maps to ReceivedTokenAuthorizedMessage, the one entry whose
        // class name differs from its key.
        put("tokenAuthorized", ReceivedTokenAuthorizedMessage.class);

    }};
    /**
     * Each value equals the simple name of its key class; for example, SendScore.class gives
     * "SendScore". All thirteen keys are outgoing Send classes.
     */
    public static Map<Class<?>, String> ClassTypes =
            new HashMap<Class<?>, String>() {{
                put(SendName.class, "SendName");
                put(SendIntroducer.class, "SendIntroducer");
                put(SendAddLocation.class, "SendAddLocation");
                put(SendGetDeliveryPeriods.class, "SendGetDeliveryPeriods");
                put(SendGetOrders.class, "SendGetOrders");
                put(SendGetOrder.class, "SendGetOrder");
                put(SendGetPersonalMessages.class, "SendGetPersonalMessages");
                put(SendGetProducts.class, "SendGetProducts");
                put(SendGetUser.class, "SendGetUser");
                put(SendOrder.class, "SendOrder");
                put(SendPersonalMessage.class, "SendPersonalMessage");
                put(SendScore.class, "SendScore");
                put(SendUpdateLocation.class, "SendUpdateLocation");
            }};

    /**
     * These paths begin with read/, while ReadAddressTypes holds the same three paths beginning
     * with write/. Each pair differs only in that first segment.
     */
    public static class WriteAddressTypes {
        public static String Register = "read/usersSigningIn/sendSmsToken/0/";
        public static String LoggedInUserPure = "read/usersLoggedIn/customer/0/";
        public static String SendBackToken = "read/usersSigningIn/getSmsToken/0/";
    }


    public static class ReadAddressTypes {
        public static String Register = "write/usersSigningIn/sendSmsToken/0/";
        public static String LoggedInUserPure = "write/usersLoggedIn/customer/0/";
        public static String SendBackToken = "write/usersSigningIn/getSmsToken/0/";
    }

    /**
     * Constant key strings: a font key, customer fields, and the server IP and port.
     */
    public static class ShPrTypes
    {
        public static String FONT = "font";
        public static String CUSTOMERCODE = "CUSCODE";
        public static String CUSTOMERINTRODUCER = "CUSINTRODUCER";
        public static String CUSTOMERNAME = "CUSNAME";
        public static String CUSTOMERFILE = "CUSFILE";
        public static String CUSTOMERNUMBER = "CUSNUMBER";
        public static String CUSTOMERCERTIFIED = "CUSCERTIFIED";
        public static String SERVERIP = "SERVERIP";
        public static String SERVERPORT = "SERVERPORT";
    }

    /**
     * TokenAuthenticated holds "tokenAuthorized", the key used in the tables above; every other
     * constant here equals its own name.
     */
    public static class Addresses {
        public static String TokenAuthenticated = "tokenAuthorized";
        public static String AnswerSendName = "AnswerSendName";
        public static String AnswerSendIntroducer = "AnswerSendIntroducer";
        public static String AnswerSendAddLocation = "AnswerSendAddLocation";
        public static String AnswerGetDeliveryPeriods = "AnswerGetDeliveryPeriods";
        public static String AnswerGetPersonalMessages = "AnswerGetPersonalMessages";
        public static String AnswerGetOrders = "AnswerGetOrders";
        public static String AnswerGetProducts = "AnswerGetProducts";
        public static String AnswerGetUser = "AnswerGetUser";
        public static String AnswerSendOrder = "AnswerSendOrder";
        public static String AnswerSendPersonalMessage = "AnswerSendPersonalMessage";
        public static String AnswerSendScore = "AnswerSendScore";
        public static String AnswerSendUpdateLocation = "AnswerSendUpdateLocation";
        public static String AnswerGetOrder = "AnswerGetOrder";

    }

    /**
     * One value per screen. Each fragment passes its own value to MainActivity.signFragment in
     * onCreateView; the time screen, for example, passes fragmentTime.
     */
    public enum FragmentsNumb {
        fragmentEmpty,
        fragmentMessages,
        fragmentContactManager,
        fragmentPassChange,
        fragmentAboutUs,
        fragmentMap2,
        fragmentBread,
        fragmentCats,
        fragmentFactor,
        fragmentFinal,
        fragmentFood,
        fragmentScore,
        fragmentSettings,
        fragmentEtebarat,
        fragmentPeyk,
        fragmentProducer,
        fragmentHistory,
        fragmentTime,
        fragmentLoading,
    }

    /**
     * Seven message kinds with no fields or methods; nothing shown ties them to the Addresses
     * strings.
     */
    public enum messageType {
        productVolumeStatisttic,
        newExpressRequest,
        startPackingAlarm,
        packed,
        justMessage,
        specialRequest,
        deliverySchedule,
    }
}
