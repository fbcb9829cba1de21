/*
 * Stand-in for the app's server, which can't be had here: a small working server for the tests and
 * the start, never for the app itself. It runs in-process on a free loopback port (the JDK's
 * com.sun.net.httpserver) and answers the calls that HttpService makes, for the subscribers in
 * subscribers.json beside this file. SMS that the real server would send land in an outbox that
 * the tests and the start read.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

    /** How long a PIN can be verified after it was sent. */
    public volatile long pinLifetimeMillis = 5 * 60 * 1000L;
    /** How long an access token is good for. */
    public volatile long accessTokenLifetimeMillis = 60 * 60 * 1000L;

    private static final String SMS_FORMAT =
            "<#> Welcome to TheONE Plan Data Manager. Your verification code is: %s\nDo not share this code.";

    private final SecureRandom random = new SecureRandom();
    private final Map<String, JsonObject> subscribers = new HashMap<>();
    private final Map<String, Pin> pendingPins = new HashMap<>();
    private final Map<String, List<String>> outbox = new HashMap<>();
    private final Map<String, Session> accessTokens = new HashMap<>();
    private final Map<String, Session> refreshTokens = new HashMap<>();
    private HttpServer server;
    private int port;

    public StubServer() {
        JsonArray data = JsonParser.parseReader(new InputStreamReader(
                StubServer.class.getResourceAsStream("subscribers.json"), StandardCharsets.UTF_8)).getAsJsonArray();
        for (JsonElement subscriber : data) {
            subscribers.put(subscriber.getAsJsonObject().get("msisdn").getAsString(), subscriber.getAsJsonObject());
        }
    }

    /** The base address of the auth calls, for the auth.api.uri setting. */
    public String authApiUri() {
        return "http://127.0.0.1:" + port + "/auth-api";
    }

    /** The base address of the subscriber calls, for the api.uri setting. */
    public String apiUri() {
        return "http://127.0.0.1:" + port + "/api";
    }

    /** Starts listening: on a free port the first time, on the same port again after stop. */
    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        port = server.getAddress().getPort();
        server.createContext("/auth-api/register", exchange -> handle(exchange, this::register));
        server.createContext("/auth-api/auth/resendpin", exchange -> handle(exchange, this::resendPin));
        server.createContext("/auth-api/auth/verify", exchange -> handle(exchange, this::verify));
        server.createContext("/auth-api/auth/token", exchange -> handle(exchange, this::token));
        server.createContext("/api/subscriber/postpaid", exchange -> handle(exchange, this::postpaid));
        server.start();
    }

    public synchronized void stop() {
        server.stop(0);
    }

    /** The SMS sent to a number, oldest first; reading them empties that number's outbox. */
    public synchronized List<String> takeSms(String msisdn) {
        List<String> messages = outbox.remove(msisdn);
        return messages != null ? messages : new ArrayList<>();
    }

    private interface Handler {
        Reply answer(JsonObject body, HttpExchange exchange);
    }

    private static class Reply {
        final int status;
        final JsonObject body;

        Reply(int status, JsonObject body) {
            this.status = status;
            this.body = body;
        }
    }

    private static class Pin {
        final String code;
        final long sentAt;

        Pin(String code, long sentAt) {
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    private static class Session {
        final String msisdn;
        final String accessToken;
        final String refreshToken;
        final long accessExpiresAt;

        Session(String msisdn, String accessToken, String refreshToken, long accessExpiresAt) {
            this.msisdn = msisdn;
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.accessExpiresAt = accessExpiresAt;
        }
    }

    private void handle(HttpExchange exchange, Handler handler) throws IOException {
        Reply reply;
        synchronized (this) {
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply = new Reply(405, null);
            } else {
                JsonElement body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
                reply = handler.answer(body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(), exchange);
            }
        }
        byte[] bytes = reply.body != null ? new Gson().toJson(reply.body).getBytes(StandardCharsets.UTF_8) : new byte[0];
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, bytes.length > 0 ? bytes.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Reply error(int status, int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        return new Reply(status, body);
    }

    private static String field(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value != null && !value.isJsonNull() ? value.getAsString() : null;
    }

    private String randomToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        return token.toString();
    }

    private void sendPin(String msisdn) {
        String code = String.format("%04d", random.nextInt(10000));
        pendingPins.put(msisdn, new Pin(code, System.currentTimeMillis()));
        outbox.computeIfAbsent(msisdn, key -> new ArrayList<>()).add(String.format(SMS_FORMAT, code));
    }

    private JsonObject newSession(String msisdn) {
        Session session = new Session(msisdn, randomToken(), randomToken(),
                System.currentTimeMillis() + accessTokenLifetimeMillis);
        accessTokens.put(session.accessToken, session);
        refreshTokens.put(session.refreshToken, session);
        JsonObject body = new JsonObject();
        body.addProperty("access_token", session.accessToken);
        body.addProperty("refresh_token", session.refreshToken);
        body.addProperty("msisdn", msisdn);
        return body;
    }

    private Reply register(JsonObject body, HttpExchange exchange) {
        String msisdn = field(body, "msisdn");
        if (field(body, "client_id") == null || msisdn == null || !subscribers.containsKey(msisdn)) {
            return error(400, 400, "Not a subscriber.");
        }
        sendPin(msisdn);
        return new Reply(200, new JsonObject());
    }

    private Reply resendPin(JsonObject body, HttpExchange exchange) {
        String msisdn = field(body, "msisdn");
        if (field(body, "client_id") == null || msisdn == null || !pendingPins.containsKey(msisdn)) {
            return error(400, 400, "No registration to resend a PIN for.");
        }
        sendPin(msisdn);
        return new Reply(200, new JsonObject());
    }

    private Reply verify(JsonObject body, HttpExchange exchange) {
        String msisdn = field(body, "msisdn");
        Pin pin = msisdn != null ? pendingPins.get(msisdn) : null;
        if (field(body, "client_id") == null || pin == null || !pin.code.equals(field(body, "otp_pin"))) {
            return error(400, 431, "Wrong PIN.");
        }
        if (System.currentTimeMillis() - pin.sentAt > pinLifetimeMillis) {
            return error(400, 432, "The PIN has expired.");
        }
        pendingPins.remove(msisdn);
        return new Reply(200, newSession(msisdn));
    }

    private Reply token(JsonObject body, HttpExchange exchange) {
        String refreshToken = field(body, "refresh_token");
        Session session = refreshToken != null ? refreshTokens.get(refreshToken) : null;
        if (field(body, "client_id") == null || session == null) {
            return new Reply(401, null);
        }
        accessTokens.remove(session.accessToken);
        refreshTokens.remove(session.refreshToken);
        return new Reply(200, newSession(session.msisdn));
    }

    private Reply postpaid(JsonObject body, HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("X-Authorization");
        String prefix = "Bearer: ";
        Session session = authorization != null && authorization.startsWith(prefix)
                ? accessTokens.get(authorization.substring(prefix.length())) : null;
        if (session == null || System.currentTimeMillis() > session.accessExpiresAt) {
            return new Reply(401, null);
        }
        JsonObject subscriber = subscribers.get(session.msisdn);
        long quota = subscriber.get("quotaKb").getAsLong();
        long used = subscriber.get("usedKb").getAsLong();
        JsonObject reply = new JsonObject();
        reply.addProperty("total_amount", subscriber.get("amountDue").getAsDouble());
        reply.addProperty("timestamp", System.currentTimeMillis());
        reply.addProperty("quota", quota);
        reply.addProperty("remaining_quota", quota - used);
        reply.addProperty("utilized_quota", used);
        reply.addProperty("mother_msisdn", Long.parseLong(session.msisdn));
        reply.addProperty("child_msisdn", Long.parseLong(subscriber.get("child").getAsString()));
        reply.addProperty("due_date", LocalDate.parse(subscriber.get("dueDate").getAsString())
                .atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli());
        if (subscriber.has("announcement")) {
            reply.add("announcement", subscriber.get("announcement"));
        }
        return new Reply(200, reply);
    }
}
