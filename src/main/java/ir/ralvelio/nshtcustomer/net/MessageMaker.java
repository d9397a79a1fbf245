/*
 * Builds the outgoing request envelopes the app sends to its server and checks incoming responses
 * against this device. Every builder stamps its message with a fresh random UUID, the current time
 * and the device IMEI from PublicFunctions, then wraps it in an Envelop tagged with a
 * MyTypes.WriteAddressTypes value. RegisterMessageMaker uses the number passed in, while every
 * later builder reads the customer number from AppSavedData, and all but SendBackTokenMessageMaker
 * also read the stored customer code, so those values must already be saved. validateMessage
 * reverses the one-character trim that the builders apply to the number.
 */
package ir.ralvelio.nshtcustomer.net;

import android.content.Context;

import ir.ralvelio.nshtcustomer.models.BaseModels.Message;
import ir.ralvelio.nshtcustomer.models.BaseModels.Order;
import ir.ralvelio.nshtcustomer.models.BaseModels.Score;
import ir.ralvelio.nshtcustomer.models.BaseModels.UserLocation;
import ir.ralvelio.nshtcustomer.models.Messages.Envelop;
import ir.ralvelio.nshtcustomer.models.Messages.Send.SendAddLocation;
import ir.ralvelio.nshtcustomer.models.Messages.Send.SendBackTokenMessage;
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
import ir.ralvelio.nshtcustomer.models.Messages.Send.SendSmsMessage;
import ir.ralvelio.nshtcustomer.models.Messages.Send.SendUpdateLocation;
import ir.ralvelio.nshtcustomer.models.Messages.UserResponse;
import ir.ralvelio.nshtcustomer.models.MyTypes;
import ir.ralvelio.nshtcustomer.utility.PublicFunctions;

import java.util.Calendar;
import java.util.UUID;

/**
 * Messages To Server
 * message <M> = Class , Parameters To Pack To <M> Class
 *
 * METHOD RETURN ---> ENVELOP<M>
 */
public class MessageMaker {


    // <SendSmsMessage>
    public static Envelop<SendSmsMessage> RegisterMessageMaker(String userNumber, Context context) {

        // The first character of userNumber is dropped, so "0123" is sent as "123", and
        // validateMessage later puts a "0" back in front. A null userNumber throws
        // NullPointerException and one of length zero throws StringIndexOutOfBoundsException
        // before any envelope is made.
        SendSmsMessage message = SendSmsMessage.builder().id(UUID.randomUUID().toString()).pTime(Calendar.getInstance().getTime()).imei(PublicFunctions.getDeviceIMEI(context)).pNumber(userNumber.substring(1)).build();

        // Register is one of only two addresses in this class that differ from LoggedInUserPure;
        // the other is SendBackToken.
        return new Envelop<>(MyTypes.WriteAddressTypes.Register, message);
    }


    // <SendBackTokenMessage>
    public static Envelop<SendBackTokenMessage> SendBackTokenMessageMaker(String SMS, Context context) {

        // The token field carries the SMS argument itself rather than the stored customer code.
        // The number is not a parameter here: it is whatever was saved under CUSTOMERNUMBER,
        // trimmed the same way as in RegisterMessageMaker.
        SendBackTokenMessage message = SendBackTokenMessage.builder().id(UUID.randomUUID().toString()).pTime(Calendar.getInstance().getTime()).imei(PublicFunctions.getDeviceIMEI(context)).token(SMS).pNumber(AppSavedData.getInstance(context).read(MyTypes.ShPrTypes.CUSTOMERNUMBER).substring(1)).build();

        // A dedicated address separates this token reply from the logged-in requests below.
        return new Envelop<>(MyTypes.WriteAddressTypes.SendBackToken, message);
    }


    // <SendName>
    public static Envelop<SendName> SendNameMessageMaker(String name, Context context) {

        // From here on each builder sends the stored CUSTOMERCODE as token beside the trimmed
        // stored number, so both must be saved before these methods are called. Only userName
        // comes from the caller.
        SendName message = SendName.builder().id(UUID.randomUUID().toString()).pTime(Calendar.getInstance().getTime()).imei(PublicFunctions.getDeviceIMEI(context)).token(AppSavedData.getInstance(context).read(MyTypes.ShPrTypes.CUSTOMERCODE)).pNumber(AppSavedData.getInstance(context).read(MyTypes.ShPrTypes.CUSTOMERNUMBER).substring(1)).userName(name).build();

        // Every remaining builder uses the LoggedInUserPure address, so the address alone does not
        // tell these requests apart; only the message class inside the Envelop differs.
        return new Envelop<>(MyTypes.WriteAddressTypes.LoggedInUserPure, message);
    }


    // <SendIntroducer>
    public static Envelop<SendIntroducer> SendIntroducerPhoneMessageMaker(String phoneNumber, Context context) {

        // The header fields are the same as in SendNameMessageMaker. phoneNumber goes into
        // IntroducerPhone as given, without the first-character trim applied to the sender's own
        // number.
        SendIntroducer message = SendIntroducer.builder().id(UUID.randomUUID().toString()).pTime(Calendar.getInstance().getTime()).imei(PublicFunctions.getDeviceIMEI(context)).token(AppSavedData.getInstance(context).read(MyTypes.ShPrTypes.CUSTOMERCODE)).pNumber(AppSavedData.getInstance(context).read(MyTypes.ShPrTypes.CUSTOMERNUMBER).substring(1)).IntroducerPhone(phoneNumber).build();

        return new Envelop<>(MyTypes.WriteAddressTypes.LoggedInUserPure, message);
    }


    // <SendGetUser>
    public static Envelop<SendGetUser> SendGetUserMessageMaker(Context context) {

        // Carries only the common header fields with no payload of its own.
        SendGetUser message = SendGetUser.builder().id(UUID.randomUUID().toString()).pTime(Calendar.getInstance().getTime()).imei(PublicFunctions.getDeviceIMEI(context)).token(AppSavedData.getInstance(context).read(MyTypes.ShPrTypes.CUSTOMERCODE)).pNumber(AppSavedData.getInstance(context).read(MyTypes.ShPrTypes.CUSTOMERNUMBER).substring(1)).build();

        return new Envelop<>(MyTypes.WriteAddressTypes.LoggedInUserPure, message);
    }



    // <SendGetDeliveryPeriods>
    public static Envelop<SendGetDeliveryPeriods> SendGetDeliveryPeriodsMessageMaker(Context context) {

        // Like SendGetUserMessageMaker, this request has no extra field, so its message class is
        // the only thing that marks it.
        SendGetDeliveryPeriods message = SendGetDeliveryPeriods.builder().id(UUID.randomUUID().toString()).pTime(Calendar.getInstance().getTime()).imei(PublicFunctions.getDeviceIMEI(context)).token(AppSavedData.getInstance(context).read(MyTypes.ShPrTypes.CUSTOMERCODE)).pNumber(AppSavedData.getInstance(context).read(MyTypes.ShPrTypes.CUSTOMERNUMBER).substring(1)).build();

        return new Envelop<>(MyTypes.WriteAddressTypes.LoggedInUserPure, message);
    }



    // <SendGetOrders>
    public static Envelop<SendGetOrders> SendGetOrdersMessageMaker(Context context) {

        // Also header-only; it asks for the whole order list, while SendGetOrderMessageMaker below
        // targets a single order.
        SendGetOrders message = SendGetOrders.builder().id(UUID.randomUUID().toString()).pTime(Calendar.getInstance().getTime()).imei(PublicFunctions.getDeviceIMEI(context)).token(AppSavedData.getInstance(context).read(MyTypes.ShPrTypes.CUSTOMERCODE)).pNumber(AppSavedData.getInstance(context).read(MyTypes.ShPrTypes.CUSTOMERNUMBER).substring(1)).build();

        return new Envelop<>(MyTypes.WriteAddressTypes.LoggedInUserPure, message);
    }




    // <SendGetOrder>
    public static Envelop<SendGetOrder> SendGetOrderMessageMaker(Context context, String orderId) {

        // orderId is copied unchanged into OrderId, with no format or null check here.
        SendGetOrder message = SendGetOrder.builder().id(UUID.randomUUID().toString()).pTime(Calendar.getInstance().getTime()).imei(PublicFunctions.getDeviceIMEI(context)).token(AppSavedData.getInstance(context).read(MyTypes.ShPrTypes.CUSTOMERCODE)).pNumber(AppSavedData.getInstance(context).read(MyTypes.ShPrTypes.CUSTOMERNUMBER).substring(1)).OrderId(orderId).build();

        return new Envelop<>(MyTypes.WriteAddressTypes.LoggedInUserPure, message);
    }



    // <SendGetPersonalMessages>
    public static Envelop<SendGetPersonalMessages> SendGetPersonalMessagesMessageMaker(Context context) {

        // AppSavedData.getInstance(context) is called once for each stored value, and a missing
        // number fails at substring(1) before build() runs.
        SendGetPersonalMessages message = SendGetPersonalMessages.builder()
                  .id(UUID.randomUUID().toString())
                  .pTime(Calendar.getInstance().getTime())
                  .imei(PublicFunctions.getDeviceIMEI(context))
                  .token(AppSavedData.getInstance(context).read(MyTypes.ShPrTypes.CUSTOMERCODE))
                  .pNumber(AppSavedData.getInstance(context).read(MyTypes.ShPrTypes.CUSTOMERNUMBER).substring(1)).build();

        // The address is again LoggedInUserPure; the request type comes from
        // SendGetPersonalMessages.
        return new Envelop<>(MyTypes.WriteAddressTypes.LoggedInUserPure, message);
    }


    // <SendGetProducts>
    public static Envelop<SendGetProducts> SendGetProductsMessageMaker(double lat, double lon,Context context) {

        // Unlike the other builders, the coordinates come before context. Lat and Lon are copied
        // as given, with no range check, so any double, including NaN, reaches the message.
        SendGetProducts message = SendGetProducts.builder()
                .id(UUID.randomUUID().toString())
                .pTime(Calendar.getInstance().getTime())
                .imei(PublicFunctions.getDeviceIMEI(context))
                .token(AppSavedData.getInstance(context).read(MyTypes.ShPrTypes.CUSTOMERCODE))
                .pNumber(AppSavedData.getInstance(context).read(MyTypes.ShPrTypes.CUSTOMERNUMBER).substring(1))
                .Lat(lat)
                .Lon(lon)
                .build();

        // The same shared address is used even though this request carries a location.
        return new Envelop<>(MyTypes.WriteAddressTypes.LoggedInUserPure, message);
    }


    // <SendOrder>
    public static Envelop<SendOrder> SendOrderMessageMaker(Order order, Context context) {

        // The Order is attached as the caller built it; no field of it is checked or filled in
        // here.
        SendOrder message = SendOrder.builder()
                  .id(UUID.randomUUID().toString())
                  .pTime(Calendar.getInstance().getTime())
                  .imei(PublicFunctions.getDeviceIMEI(context))
                  .token(AppSavedData.getInstance(context).read(MyTypes.ShPrTypes.CUSTOMERCODE))
                  .pNumber(AppSavedData.getInstance(context).read(MyTypes.ShPrTypes.CUSTOMERNUMBER).substring(1))
                  .Order(order).build();

        // The order travels on LoggedInUserPure like every other logged-in request.
        return new Envelop<>(MyTypes.WriteAddressTypes.LoggedInUserPure, message);
    }


    // <SendPersonalMessage>
    public static Envelop<SendPersonalMessage> SendPersonalMessageMaker(Message personalMessage, Context context) {

        // personalMessage is placed in PersonalMessage as given, beside the standard stamped
        // header.
        SendPersonalMessage message = SendPersonalMessage.builder()
                .id(UUID.randomUUID().toString())
                .pTime(Calendar.getInstance().getTime())
                .imei(PublicFunctions.getDeviceIMEI(context))
                .token(AppSavedData.getInstance(context).read(MyTypes.ShPrTypes.CUSTOMERCODE))
                .pNumber(AppSavedData.getInstance(context).read(MyTypes.ShPrTypes.CUSTOMERNUMBER).substring(1))
                .PersonalMessage(personalMessage).build();

        // The address is shared; SendPersonalMessage is what separates sending from fetching
        // messages.
        return new Envelop<>(MyTypes.WriteAddressTypes.LoggedInUserPure, message);
    }


    // <SendScore>
    public static Envelop<SendScore> SendScoreMessageMaker(Score score, Context context) {

        // score goes into the OrderScore field; which order it rates is left to the Score object.
        SendScore message = SendScore.builder()
                  .id(UUID.randomUUID().toString())
                  .pTime(Calendar.getInstance().getTime())
                  .imei(PublicFunctions.getDeviceIMEI(context))
                  .token(AppSavedData.getInstance(context).read(MyTypes.ShPrTypes.CUSTOMERCODE))
                  .pNumber(AppSavedData.getInstance(context).read(MyTypes.ShPrTypes.CUSTOMERNUMBER).substring(1))
                  .OrderScore(score).build();

        // The score is wrapped for the shared logged-in address.
        return new Envelop<>(MyTypes.WriteAddressTypes.LoggedInUserPure, message);
    }


    // <SendUpdateLocation>
    public static Envelop<SendUpdateLocation> SendUpdateLocationMessageMaker(UserLocation location, Context context) {

        // Identical in shape to SendAddLocationMessageMaker; only the message class differs, so
        // update and add are distinguished by type, not by address.
        SendUpdateLocation message = SendUpdateLocation.builder()
                  .id(UUID.randomUUID().toString())
                  .pTime(Calendar.getInstance().getTime())
                  .imei(PublicFunctions.getDeviceIMEI(context))
                  .token(AppSavedData.getInstance(context).read(MyTypes.ShPrTypes.CUSTOMERCODE))
                  .pNumber(AppSavedData.getInstance(context).read(MyTypes.ShPrTypes.CUSTOMERNUMBER).substring(1))
                  .UserLocation(location).build();

        // The same address is used as for adding a location.
        return new Envelop<>(MyTypes.WriteAddressTypes.LoggedInUserPure, message);
    }


    // <SendAddLocation>
    public static Envelop<SendAddLocation> SendAddLocationMessageMaker(UserLocation location, Context context) {

        // The same UserLocation type is used for adding, attached without validation.
        SendAddLocation message = SendAddLocation.builder()
                .id(UUID.randomUUID().toString())
                .pTime(Calendar.getInstance().getTime())
                .imei(PublicFunctions.getDeviceIMEI(context))
                .token(AppSavedData.getInstance(context).read(MyTypes.ShPrTypes.CUSTOMERCODE))
                .pNumber(AppSavedData.getInstance(context).read(MyTypes.ShPrTypes.CUSTOMERNUMBER).substring(1))
                .UserLocation(location).build();

        // This is the last builder; like the others it leaves sending the envelope to the caller.
        return new Envelop<>(MyTypes.WriteAddressTypes.LoggedInUserPure, message);
    }






    // Checks that a server response belongs to this device and the saved customer number
    public static boolean validateMessage(UserResponse response, Context context) {

        // The IMEI is read again at check time, so a response passes only if it carries the
        // identifier this device reports now; a null getImei() would throw NullPointerException
        // rather than return false.
        if (!response.getImei().equals(PublicFunctions.getDeviceIMEI(context)))
            return false;

        // The number in the response is expected in its trimmed form, so a "0" is prefixed before
        // comparing: stored "0123" was sent as "123", and a reply of "123" becomes "0123" and
        // matches. If the stored number began with another character, such as "+123", the rebuilt
        // "0123" never matches.
        if (!("0" + response.getPNumber()).equals(AppSavedData.getInstance(context).read(MyTypes.ShPrTypes.CUSTOMERNUMBER))) {
            // A number mismatch rejects the response even when the IMEI matched.
            return false;
        }

        // Both the device identifier and the customer number matched.
        return true;
    }



}
