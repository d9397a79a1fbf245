/*
 * start brings up the broker before connecting the back-end client, which passes each read/#
 * payload to handle. handle and sendShopMessage are synchronized, so the shared maps change for
 * one request at a time. A request whose token differs from the one last issued for its number
 * gets no answer.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.bind.util.ISO8601Utils;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for the shop's server, which can't be had: an MQTT broker (moquette) and a small back
 * end, written from the app's own messages, that answers every request the app sends. It keeps
 * users, tokens, locations, orders, messages and scores in memory and reads producers and
 * products from shop-data.json. Requests arrive on the app's "read/..." addresses; answers go to
 * "write/usersLoggedIn/customer/0/" + imei + "/" + the answer's name, echoing imei and pNumber.
 *
 * Run: ShopServer [host] [port] (defaults 127.0.0.1 1883). Typing "message 09xxxxxxxxx text" on
 * its standard input sends that customer a message from the shop.
 */
public class ShopServer {
    static final String ANSWERS = "write/usersLoggedIn/customer/0/";
    static final Pattern APP_DATE = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");

    final Server broker = new Server();
    MqttClient backEnd;
    final SecureRandom random = new SecureRandom();
    final JsonArray producers;
    final JsonArray deliveryPeriods;
    /** Shifts the server's running clock, so that a run can place itself at another hour. */
    public volatile long clockShiftMillis = Long.getLong("shop.clockShift", 0L);

    // all keyed by the number as the app sends it, without its leading 0
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, JsonObject> users = new HashMap<>();
    final Map<String, List<JsonObject>> orders = new HashMap<>();
    final Map<String, List<JsonObject>> messages = new HashMap<>();
    final List<JsonObject> scores = new ArrayList<>();
    int nextOrderCode = 10001;

    public ShopServer() {
        JsonObject data = JsonParser.parseReader(new InputStreamReader(ShopServer.class.getResourceAsStream("/shop-data.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        producers = data.getAsJsonArray("producers");
        deliveryPeriods = data.getAsJsonArray("deliveryPeriods");
    }

    public void start(String host, int port) throws Exception {
        Properties settings = new Properties();
        settings.setProperty("host", host);
        settings.setProperty("port", String.valueOf(port));
        settings.setProperty("websocket_port", "disabled");
        settings.setProperty("allow_anonymous", "true");
        settings.setProperty("persistence_enabled", "false");
        settings.setProperty("netty.epoll", "false");
        broker.startServer(new MemoryConfig(settings));
        backEnd = new MqttClient("tcp://" + host + ":" + port, "shop-server", new MemoryPersistence());
        backEnd.connect();
        backEnd.subscribe("read/#", 1, (topic, message) -> {
            try {
                handle(topic, JsonParser.parseString(new String(message.getPayload(), StandardCharsets.UTF_8)).getAsJsonObject());
            } catch (RuntimeException e) {
                System.out.println("shop server: bad request on " + topic + ": " + e);
            }
        });
        System.out.println("shop server: listening on " + host + ":" + port);
    }

    public void stop() throws Exception {
        backEnd.disconnect();
        backEnd.close();
        broker.stopServer();
    }

    public Date now() {
        return new Date(System.currentTimeMillis() + clockShiftMillis);
    }

    synchronized void handle(String topic, JsonObject request) throws Exception {
        readDates(request);
        String number = request.get("pNumber").getAsString();
        if (topic.startsWith("read/usersSigningIn/sendSmsToken/")) {
            String code = String.valueOf(10000 + random.nextInt(90000));
            smsCodes.put(number, code);
            System.out.println("SMS to 0" + number + ": " + code);
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("id", UUID.randomUUID().toString());
        answer.add("pTime", date(now()));
        answer.add("imei", request.get("imei"));
        answer.addProperty("pNumber", number);
        if (topic.startsWith("read/usersSigningIn/getSmsToken/")) {
            if (!request.get("token").getAsString().equals(smsCodes.remove(number)))
                return;
            JsonObject user = users.computeIfAbsent(number, n -> newUser(n));
            String token = UUID.randomUUID().toString();
            tokens.put(number, token);
            answer.addProperty("token", token);
            answer.add("userName", user.get("UserName"));
            reply(request, "tokenAuthorized", answer);
            return;
        }
        // logged-in requests: .../customer/0/<imei>/<number>/<request type>
        String type = topic.substring(topic.lastIndexOf('/') + 1);
        if (!request.has("token") || !request.get("token").getAsString().equals(tokens.get(number)))
            return;
        answer.add("token", request.get("token"));
        JsonObject user = users.get(number);
        switch (type) {
            case "SendName":
                user.add("UserName", request.get("userName"));
                answer.add("userName", request.get("userName"));
                reply(request, "AnswerSendName", answer);
                break;
            case "SendIntroducer":
                String phone = request.get("IntroducerPhone").getAsString();
                if (phone.equals("00")) {
                    answer.addProperty("IntroducerPhone", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(now()));
                } else {
                    user.addProperty("Introducer", phone);
                    answer.addProperty("IntroducerPhone", phone);
                }
                reply(request, "AnswerSendIntroducer", answer);
                break;
            case "SendGetUser":
                answer.add("user", user);
                reply(request, "AnswerGetUser", answer);
                break;
            case "SendAddLocation":
                JsonObject location = request.getAsJsonObject("UserLocation");
                location.addProperty("Id", UUID.randomUUID().toString());
                user.getAsJsonArray("Locations").add(location);
                answer.add("user", user);
                reply(request, "AnswerSendAddLocation", answer);
                break;
            case "SendUpdateLocation":
                JsonObject changed = request.getAsJsonObject("UserLocation");
                JsonArray locations = user.getAsJsonArray("Locations");
                for (int i = 0; i < locations.size(); i++)
                    if (locations.get(i).getAsJsonObject().get("Id").equals(changed.get("Id")))
                        locations.set(i, changed);
                answer.add("user", user);
                reply(request, "AnswerSendUpdateLocation", answer);
                break;
            case "SendGetProducts":
                JsonObject producer = nearest(request.get("Lat").getAsDouble(), request.get("Lon").getAsDouble());
                answer.add("ProducerId", producer.get("Id"));
                answer.add("Products", producer.get("Products").deepCopy());
                reply(request, "AnswerGetProducts", answer);
                break;
            case "SendOrder":
                JsonObject order = request.getAsJsonObject("Order");
                order.addProperty("Id", UUID.randomUUID().toString());
                order.addProperty("Code", String.valueOf(nextOrderCode++));
                orders.computeIfAbsent(number, n -> new ArrayList<>()).add(order);
                answer.add("Order", order);
                reply(request, "AnswerSendOrder", answer);
                break;
            case "SendGetOrders":
                answer.add("Orders", new Gson().toJsonTree(orders.getOrDefault(number, new ArrayList<>())));
                reply(request, "AnswerGetOrders", answer);
                break;
            case "SendGetOrder":
                for (JsonObject o : orders.getOrDefault(number, new ArrayList<>()))
                    if (o.get("Id").getAsString().equals(request.get("OrderId").getAsString()))
                        answer.add("Order", o);
                reply(request, "AnswerGetOrder", answer);
                break;
            case "SendPersonalMessage":
                JsonObject message = request.getAsJsonObject("PersonalMessage");
                message.addProperty("Id", UUID.randomUUID().toString());
                message.addProperty("Type", 0);
                messages.computeIfAbsent(number, n -> new ArrayList<>()).add(message);
                answer.add("PersonalMessage", message);
                reply(request, "AnswerSendPersonalMessage", answer);
                break;
            case "SendGetPersonalMessages":
                answer.add("PersonalMessages", new Gson().toJsonTree(messages.getOrDefault(number, new ArrayList<>())));
                reply(request, "AnswerGetPersonalMessages", answer);
                break;
            case "SendScore":
                JsonObject score = request.getAsJsonObject("OrderScore");
                score.addProperty("Id", UUID.randomUUID().toString());
                scores.add(score);
                answer.add("OrderScore", score);
                reply(request, "AnswerSendScore", answer);
                break;
            case "SendGetDeliveryPeriods":
                // tomorrow's periods, from the "HH:mm" pairs of the data file
                String tomorrow = new SimpleDateFormat("yyyy-MM-dd ").format(new Date(now().getTime() + 86400000L));
                SimpleDateFormat at = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                JsonArray periods = new JsonArray();
                for (JsonElement pair : deliveryPeriods) {
                    JsonObject period = new JsonObject();
                    period.add("StartTime", date(at.parse(tomorrow + pair.getAsJsonArray().get(0).getAsString())));
                    period.add("EndTime", date(at.parse(tomorrow + pair.getAsJsonArray().get(1).getAsString())));
                    periods.add(period);
                }
                answer.add("DeliveryPeriods", periods);
                reply(request, "AnswerGetDeliveryPeriods", answer);
                break;
            default:
                System.out.println("shop server: no such request " + type);
        }
    }

    /** The shop's operator sends a customer (by the full 09... number) a message. */
    public synchronized void sendShopMessage(String fullNumber, String topic, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("Id", UUID.randomUUID().toString());
        message.addProperty("Topic", topic);
        message.addProperty("MessageText", text);
        message.add("SendTime", date(now()));
        message.addProperty("Type", 1);
        messages.computeIfAbsent(fullNumber.substring(1), n -> new ArrayList<>()).add(message);
    }

    JsonObject newUser(String number) {
        JsonObject user = new JsonObject();
        user.addProperty("Id", UUID.randomUUID().toString());
        user.addProperty("PNumber", "0" + number);
        user.add("PTime", date(now()));
        user.add("Locations", new JsonArray());
        return user;
    }

    JsonObject nearest(double lat, double lon) {
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonElement p : producers) {
            JsonObject producer = p.getAsJsonObject();
            double dLat = producer.get("Latitude").getAsDouble() - lat, dLon = producer.get("Longitude").getAsDouble() - lon;
            if (dLat * dLat + dLon * dLon < bestDistance) {
                bestDistance = dLat * dLat + dLon * dLon;
                best = producer;
            }
        }
        return best;
    }

    void reply(JsonObject request, String answerName, JsonObject answer) throws Exception {
        backEnd.publish(ANSWERS + request.get("imei").getAsString() + "/" + answerName,
                new MqttMessage(answer.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /** Dates as plain Gson reads them. */
    static JsonPrimitive date(Date date) {
        return new JsonPrimitive(ISO8601Utils.format(date, true));
    }

    /** Turns the app's "/Date(millis+zone)/" strings, anywhere in a request, into dates plain Gson reads. */
    static void readDates(JsonElement element) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                Matcher m = entry.getValue().isJsonPrimitive() ? APP_DATE.matcher(entry.getValue().getAsString()) : null;
                if (m != null && m.matches())
                    entry.setValue(date(new Date(Long.parseLong(m.group(1)))));
                else
                    readDates(entry.getValue());
            }
        } else if (element.isJsonArray()) {
            for (JsonElement e : element.getAsJsonArray())
                readDates(e);
        }
    }

    public static void main(String[] args) throws Exception {
        ShopServer server = new ShopServer();
        server.start(args.length > 0 ? args[0] : "127.0.0.1", args.length > 1 ? Integer.parseInt(args[1]) : 1883);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" ", 3);
            if (words.length == 3 && words[0].equals("message"))
                server.sendShopMessage(words[1], "پیام فروشگاه", words[2]);
        }
        // standard input closed: keep serving
        Thread.currentThread().join();
    }
}
