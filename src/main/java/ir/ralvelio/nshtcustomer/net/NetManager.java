/*
 * Keeps an MQTT connection for this device, publishes envelopes over it and hands typed replies to
 * one listener. startMqttConnection asks CheckNet whether the network is up, and the callback
 * wired in the constructor then calls connect. connect builds a fresh client, connects, notifies
 * the connected listener and subscribes to this device's topics. subscribe matches each incoming
 * topic and wraps the payload in an Envelop for the receive listener. The send methods build
 * topics from the envelope address plus the IMEI and report outcomes to the publish listener. The
 * isConnected flag and the client are shared by all paths, and each listener is read only when its
 * event fires, so it must be set first.
 */
package ir.ralvelio.nshtcustomer.net;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import ir.ralvelio.nshtcustomer.models.Messages.Envelop;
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
import ir.ralvelio.nshtcustomer.models.MyTypes;
import ir.ralvelio.nshtcustomer.utility.Logger;
import ir.ralvelio.nshtcustomer.utility.PublicFunctions;

import java.io.IOException;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class NetManager {
    MqttAndroidClient client;
    Context context;
    /**
     * Default broker host, used when no SERVERIP setting is saved; connect joins it and the port
     * with a colon to form the server URI.
     */
    String ip = "tcp://203.0.113.10";
    String port = "1883";
    /**
     * Set true only by a successful connect, and false by a failed network check, a failed connect
     * or a successful disconnect; it can lag the client's real state, so isConnected() also asks
     * the client.
     */
    boolean isConnected = false;
    IMqttToken subToken;
    IMqttToken unSubToken;
    /**
     * Device identifier, used as the MQTT client id and appended to every publish topic and to the
     * subscribed topic.
     */
    String imei;
    OnMessageSentEventListener publishListener;
    OnMessageRcvdEventListener rcvdListener;
    OnMQTTConnected mqttConnectedListener;
    String PhoneNumber;
    /**
     * Static, so each new NetManager replaces the checker bound by the one before it.
     */
    static CheckNet CN;
    public NetManager(Context context) {
        this.context = context;
        imei = PublicFunctions.getDeviceIMEI(context);
        // The server's address is a setting; the given values are its defaults.
        ip = AppSavedData.getInstance(context).read(MyTypes.ShPrTypes.SERVERIP, ip);
        port = AppSavedData.getInstance(context).read(MyTypes.ShPrTypes.SERVERPORT, port);
        CN = new CheckNet(this.context);
        // The network check reports back here; only result 1 counts as online and leads to
        // connect, while anything else clears the flag and shows a long toast.
        CN.SetonInternetFinishedEventListener(new CheckNet.OnInternetEventListener() {
            @Override
            public void onOpenFinished(int result, int number) {
                if (result == 1) {
                    connect();
                } else {
                    isConnected = false;
                    Toast.makeText(context, "ارتباط دستگاه با اینترنت برقرار نیست، بعد از برقراری، مجددا برنامه را راه اندازی کنید.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    public void SetOnSendingFinishedEventListener(OnMessageSentEventListener listener)
    {
        this.publishListener = listener;
    }
    public void SetOnRcvdEventListener(OnMessageRcvdEventListener listener)
    {
        this.rcvdListener = listener;
    }
    public void SetOnMqttConnectedEventListener(OnMQTTConnected listener)
    {
        this.mqttConnectedListener = listener;
    }
    public interface OnMessageSentEventListener {
        /**
         * result is 1 when the publish completed and -1 when it failed; messageID is the id of the
         * envelope's message.
         */
        void onSendingFinished(int result, String messageID) throws IOException;
    }
    public interface OnMessageRcvdEventListener {
        void onRcvd(Envelop<?> objectReceived) throws IOException;

    }
    public interface OnMQTTConnected {
        void onConnected() throws IOException;
    }
    /**
     * Needs both the flag and a client that reports itself connected; testing the flag first also
     * keeps client from being touched before connect has created one.
     */
    public boolean isConnected() {
        if (isConnected) {
            return client.isConnected();
        }
        return false;
    }

    /**
     * The connection is made later from the CheckNet callback set in the constructor, and only if
     * the network is reported up, so callers should wait for the connected listener rather than
     * assume a connection on return.
     */
    public void startMqttConnection() {
        CN.check();
    }

    /**
     * Builds a new client on every call so it also serves reconnects; connecting is asynchronous
     * and its outcome only arrives in the token callback.
     */
    private void connect() {
        try {
            // A client from an earlier attempt is closed and unbound before it is replaced.
            if (client != null) {
                client.unregisterResources();
                client.close();
            }
            client = new MqttAndroidClient(context, ip + ":" + port, imei);
            Logger.addRecordToLog("NetManager connect", "trying to conncet to" + ip + ":" + port);
            MqttConnectOptions options = setUpConnectionOptions("YOUR_MQTT_USERNAME", "YOUR_MQTT_PASSWORD");
            IMqttToken token = client.connect(options);
            token.setActionCallback(new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    isConnected = true;
                    Log.d("NetManager connect", "Connected to " + ip + ":" + port);
                    Logger.addRecordToLog("NetManager connect", "Connected to " + ip + ":" + port);
                    // An IOException from the listener is rethrown as a RuntimeException, so the
                    // subscribe below is skipped when the listener throws.
                    if (mqttConnectedListener != null) {
                        try {
                            mqttConnectedListener.onConnected();
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }

                    // listen to every topic addressed to this device
                    String topic = MyTypes.ReadAddressTypes.LoggedInUserPure + imei+ "/#";
                    // Subscribing on every successful connect is needed because the clean session
                    // set in setUpConnectionOptions keeps no subscriptions between connections;
                    // the trailing # matches every level below the device topic.
                    subscribe(topic);
                }

                @Override
                public void onFailure(IMqttToken token, Throwable asyncActionToken) {
                    isConnected = false;
                    Log.d("NetManager connect", "Failed To Connect " + ip + ":" + port);
                    Logger.addRecordToLog("NetManager connect", "Failed To Connect " + ip + ":" + port);
                }
            });
        } catch (MqttException e) {
            isConnected = false;
            Log.d("NetManager connect", "Failed To Connect " + ip + ":" + port + e);
            Logger.addRecordToLog("NetManager connect", "Failed To Connect " + ip + ":" + port + e);
        }
    }

    /**
     * A clean session means the broker keeps no subscriptions or queued messages for this client
     * id from one connection to the next.
     */
    private MqttConnectOptions setUpConnectionOptions(String userName, String password) {
        MqttConnectOptions connectionOptions = new MqttConnectOptions();
        connectionOptions.setCleanSession(true);
        connectionOptions.setUserName(userName);
        connectionOptions.setPassword(password.toCharArray());
        return connectionOptions;
    }

    private void disConnect() {
        // With no client, connect never ran and there is nothing to close.
        if (client == null)
            return;
        try {
            IMqttToken token = client.disconnect();
            token.setActionCallback(new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    // The flag is cleared only here; after a failed disconnect it keeps its last
                    // value.
                    isConnected = false;
                    Log.d("NetManager disConnect", "Successfully DisConnected " + ip + ":" + port);
                    Logger.addRecordToLog("NetManager disConnect", "Successfully DisConnected " + ip + ":" + port);
                }

                @Override
                public void onFailure(IMqttToken token, Throwable asyncActionToken) {

                    Log.d("NetManager disConnect", "Failed to DisConnect " + ip + ":" + port);
                    Logger.addRecordToLog("NetManager disConnect", "Failed to DisConnect " + ip + ":" + port);

                }
            });
        } catch (MqttException e) {
            Log.d("NetManager disConnect", "Failed to DisConnect " + ip + ":" + port + e);
            Logger.addRecordToLog("NetManager disConnect", "Failed to DisConnect " + ip + ":" + port + e);
        }
    }
    /**
     * Public entry to disConnect; the client object is kept, so a later startMqttConnection closes
     * and replaces it inside connect.
     */
    public void closeConnection() {
        disConnect();
    }

    /**
     * Runs the check on a background thread. Its result still comes back through the callback set
     * in the constructor, which calls connect when online. Exceptions from the check are only
     * printed.
     */
    private void checkNetAsync()
    {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    CN.check();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid)
            {
                super.onPostExecute(aVoid);

            }
        }.execute();
    }
    /**
     * Returns whether the publish was handed to the client, not whether it was delivered; delivery
     * is reported later to the publish listener with the message id.
     */
    public boolean sendMessage(Envelop<?> envelop) {
        if (!isConnected || client==null || !client.isConnected()) {
            // When offline, a reconnect is started and the calling thread is blocked for 2000 ms.
            // The publish is then tried once either way and returns false if the client is still
            // not connected.
            checkNetAsync();

            // give the reconnect attempt some time before publishing
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // The topic is the envelope address with the IMEI appended; the payload is the message's
        // toString encoded with the platform default charset.
        return sendMessage(envelop.javaMessage.getId(), envelop.getAddress() + imei, (envelop.javaMessage.toString().getBytes()));
    }
    public boolean sendUserMessage(Envelop<?> envelop) {

        // The type name comes from a map keyed by the message's class and forms the last topic
        // level.
        String userMessageType = MyTypes.ClassTypes.get(envelop.javaMessage.getClass());
        String number = AppSavedData.getInstance(context).read(MyTypes.ShPrTypes.CUSTOMERNUMBER);
        // Drops the first character of the saved customer number, so 0123 becomes 123.
        number = number.substring(1);
        Log.d("NetManager sendUserMessage", userMessageType);
        // The connected path publishes at once; otherwise the same reconnect and 2000 ms blocking
        // wait as sendMessage apply before a single retry.
        if (isConnected && client!=null && client.isConnected()) {
            // The topic is address, IMEI, "/", number, "/", type; address A, number 123 and type T
            // give A<imei>/123/T.
            return sendMessage(envelop.javaMessage.getId(), envelop.getAddress() + imei + "/" + number + "/" + userMessageType, (envelop.javaMessage.toString().getBytes()));
        }
        checkNetAsync();

        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return sendMessage(envelop.javaMessage.getId(), envelop.getAddress() + imei + "/" + number + "/" + userMessageType, (envelop.javaMessage.toString().getBytes()));
    }

    /**
     * Low-level publish shared by both send methods. It returns false when there is no client,
     * when the client is not connected or when publish throws. It returns true once the publish is
     * queued, and the final result arrives later in the token callback.
     */
    boolean sendMessage(String id, String address, byte[] payload)
    {
        if (client != null) {
            if (client.isConnected()) {
                MqttMessage message = new MqttMessage(payload);
                try {
                    IMqttToken token =  client.publish(address, message);
                    token.setActionCallback(new IMqttActionListener() {
                        @Override
                        public void onSuccess(IMqttToken asyncActionToken) {
                            if (publishListener != null) {
                                try {
                                    // Success is reported as 1 with the id captured from the
                                    // caller; failure below is reported as -1.
                                    publishListener.onSendingFinished(1, id);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            Log.d("NetManager sendMessage", "Successfully Published ");
                            Logger.addRecordToLog("NetManager sendMessage", "Successfully Published ");
                        }

                        @Override
                        public void onFailure(IMqttToken token, Throwable asyncActionToken) {
                            if (publishListener != null) {
                                try {
                                    publishListener.onSendingFinished(-1, id);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            Log.d("NetManager sendMessage", "Failed to Publish ");
                            Logger.addRecordToLog("NetManager sendMessage", "Failed to Publish ");
                        }
                    });
                } catch (MqttException e) {
                    Log.d("NetManager disConnect", "Failed to DisConnect " + ip + ":" + port + e);
                    Logger.addRecordToLog("NetManager disConnect", "Failed to DisConnect " + ip + ":" + port + e);
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Called from the connect success callback, so client is non-null here. Messages arrive with
     * QoS 1, which is at-least-once, so the same message can be delivered more than once.
     */
    protected void subscribe(final String topic) {
        try {
            subToken = client.subscribe(topic, 1, new IMqttMessageListener() {
                @Override
                public void messageArrived(String topic, MqttMessage message) throws Exception {
                    // With no receive listener set, incoming messages are dropped.
                    if (rcvdListener != null) {
                        try {
                            // Topics without the logged-in-user prefix, or matching none of the
                            // addresses below, are ignored.
                            if (topic.contains(MyTypes.ReadAddressTypes.LoggedInUserPure)) {
                                // Branches test with contains and the first hit wins, so their
                                // order decides which type a topic maps to; for example,
                                // AnswerGetOrders is tested before AnswerGetOrder.
                                if (topic.contains(MyTypes.Addresses.TokenAuthenticated))
                                {
                                    // Each branch wraps the topic, the raw payload and the target
                                    // class in an Envelop; the raw type lets it be assigned to the
                                    // typed variable without a cast.
                                    Envelop<ReceivedTokenAuthorizedMessage> envelop = new Envelop(topic, message.getPayload(), ReceivedTokenAuthorizedMessage.class);
                                    rcvdListener.onRcvd(envelop);
                                }
                                else if (topic.contains(MyTypes.Addresses.AnswerSendName))
                                {
                                    Envelop<AnswerSendName> envelop = new Envelop(topic, message.getPayload(), AnswerSendName.class);
                                    rcvdListener.onRcvd(envelop);
                                }
                                else if (topic.contains(MyTypes.Addresses.AnswerSendIntroducer))
                                {
                                    Envelop<AnswerSendIntroducer> envelop = new Envelop(topic, message.getPayload(), AnswerSendIntroducer.class);
                                    rcvdListener.onRcvd(envelop);
                                }
                                else if (topic.contains(MyTypes.Addresses.AnswerGetOrders))
                                {
                                    Envelop<AnswerGetOrders> envelop = new Envelop(topic, message.getPayload(), AnswerGetOrders.class);
                                    rcvdListener.onRcvd(envelop);
                                }
                                else if (topic.contains(MyTypes.Addresses.AnswerGetOrder))
                                {
                                    Envelop<AnswerGetOrder> envelop = new Envelop(topic, message.getPayload(), AnswerGetOrder.class);
                                    rcvdListener.onRcvd(envelop);
                                }
                                else if (topic.contains(MyTypes.Addresses.AnswerGetDeliveryPeriods))
                                {
                                    Envelop<AnswerGetDeliveryPeriods> envelop = new Envelop(topic, message.getPayload(), AnswerGetDeliveryPeriods.class);
                                    rcvdListener.onRcvd(envelop);
                                }
                                else if (topic.contains(MyTypes.Addresses.AnswerGetProducts))
                                {
                                    Envelop<AnswerGetProducts> envelop = new Envelop(topic, message.getPayload(), AnswerGetProducts.class);
                                    rcvdListener.onRcvd(envelop);
                                }
                                else if (topic.contains(MyTypes.Addresses.AnswerGetPersonalMessages))
                                {
                                    Envelop<AnswerGetPersonalMessages> envelop = new Envelop(topic, message.getPayload(), AnswerGetPersonalMessages.class);
                                    rcvdListener.onRcvd(envelop);
                                }
                                else if (topic.contains(MyTypes.Addresses.AnswerGetUser))
                                {
                                    Envelop<AnswerGetUser> envelop = new Envelop(topic, message.getPayload(), AnswerGetUser.class);
                                    rcvdListener.onRcvd(envelop);
                                }
                                else if (topic.contains(MyTypes.Addresses.AnswerSendAddLocation))
                                {
                                    Envelop<AnswerSendAddLocation> envelop = new Envelop(topic, message.getPayload(), AnswerSendAddLocation.class);
                                    rcvdListener.onRcvd(envelop);
                                }
                                else if (topic.contains(MyTypes.Addresses.AnswerSendOrder))
                                {
                                    Envelop<AnswerSendOrder> envelop = new Envelop(topic, message.getPayload(), AnswerSendOrder.class);
                                    rcvdListener.onRcvd(envelop);
                                }
                                else if (topic.contains(MyTypes.Addresses.AnswerSendPersonalMessage))
                                {
                                    Envelop<AnswerSendPersonalMessage> envelop = new Envelop(topic, message.getPayload(), AnswerSendPersonalMessage.class);
                                    rcvdListener.onRcvd(envelop);
                                }
                                else if (topic.contains(MyTypes.Addresses.AnswerSendScore))
                                {
                                    Envelop<AnswerSendScore> envelop = new Envelop(topic, message.getPayload(), AnswerSendScore.class);
                                    rcvdListener.onRcvd(envelop);
                                }
                                else if (topic.contains(MyTypes.Addresses.AnswerSendUpdateLocation))
                                {
                                    Envelop<AnswerSendUpdateLocation> envelop = new Envelop(topic, message.getPayload(), AnswerSendUpdateLocation.class);
                                    rcvdListener.onRcvd(envelop);
                                }

                            }
                        } catch (IOException e) {
                            // Only an IOException from the listener is caught here; other
                            // exceptions pass out of messageArrived to the client.
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        catch (MqttException e) {
            // A failed subscribe is only printed; the connection stays up, but nothing is
            // subscribed for it.
            e.printStackTrace();
        }

    }
}
