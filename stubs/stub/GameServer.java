/*
 * In handle, the stub.server.fail knob answers HTTP 500 before the signature is checked and is not
 * added to served; otherwise, under the class lock, an MD5 signature check, dispatch on type,
 * stub.server.omit and the served record happen together. Login (30014) needs no user, nor do
 * 10001, 10018, 10016, 10010, 10027 or 10028; the rest need a user_info_id from an earlier login.
 * All state is static memory kept for the JVM's life.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the game's server (not the real one): answers the app's POSTs to /transfer/api, the
 * body {type, random_str, timestamp, _sign, content[, other_content]} that DecodeUtils builds, with
 * {"code":0,"data":...} or a non-zero code and a message. Users live in memory, one per device
 * (content.user_uuid). Each request served is printed as "[server] <type> <name> -> <code>".
 * Test knobs (system properties): stub.server.fail lists types answered with HTTP 500,
 * stub.server.omit lists keys left out of every answer and of the login answer's data.
 */
public final class GameServer {
    /** The app's signing secret (DecodeUtils.createSign). */
    private static final String SECRET = "YOUR_SIGN_SECRET";
    private static final Map<Integer, String> NAMES = new HashMap<>();
    /** Withdraw offers: with_draw_id, amount, and the request type that pays it. */
    private static final String[][] OFFERS = {
            {"w1", "0.3", "30019"}, {"w2", "1", "30019"}, {"f1", "0.5", "30021"}, {"c1", "0.3", "30022"}};
    private static final Map<String, User> usersByDevice = new HashMap<>();
    private static final Map<String, User> usersById = new HashMap<>();
    private static final Map<String, User> usersByOpenId = new HashMap<>();
    private static final List<String> served = new ArrayList<>();
    private static int nextId = 10001;

    static {
        String[] names = {"30014 login", "30019 withdraw", "30021 friends withdraw", "30022 clock withdraw",
                "30009 wx bind", "10001 event", "10018 level", "10016 online time", "10010 ad status",
                "10027 wx share", "10007 money list", "10028 withdraw configs", "30018 ad play"};
        for (String name : names) {
            NAMES.put(Integer.parseInt(name.substring(0, 5)), name.substring(6));
        }
    }

    private static final class User {
        final String id = String.valueOf(nextId++);
        String openId = "";
        boolean returning;
        final JsonArray records = new JsonArray();
    }

    private GameServer() {
    }

    /** "type code" of each request served, oldest first (for tests). */
    public static synchronized List<String> served() {
        return new ArrayList<>(served);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        int type = request.get("type").getAsInt();
        if (StandInServers.listed("stub.server.fail", String.valueOf(type))) {
            System.out.println("[server] " + type + " " + NAMES.get(type) + " -> HTTP 500");
            StandInServers.reply(exchange, 500, "text/plain", new byte[0]);
            return;
        }
        JsonObject answer;
        synchronized (GameServer.class) {
            answer = signed(request) ? answer(type, request) : error("签名错误");
            StandInServers.omit(answer);
            served.add(type + " " + answer.get("code"));
        }
        System.out.println("[server] " + type + " " + NAMES.get(type) + " -> " + answer.get("code")
                + (answer.has("message") ? " " + answer.get("message").getAsString() : ""));
        StandInServers.reply(exchange, 200, "application/json; charset=utf-8",
                new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject answer(int type, JsonObject request) {
        JsonObject content = request.getAsJsonObject("content");
        if (type == 30014) {
            return login(content);
        }
        User user = usersById.get(text(content, "user_info_id"));
        if (type == 10001 || type == 10018 || type == 10016 || type == 10010 || type == 10027) {
            return ok(new JsonObject());
        } else if (type == 10028) {
            return ok(configs());
        } else if (user == null) {
            return error("用户不存在");
        } else if (type == 30019 || type == 30021 || type == 30022) {
            return withdraw(user, text(content, "with_draw_id"), String.valueOf(type));
        } else if (type == 30009) {
            return bind(user, request.getAsJsonObject("other_content"));
        } else if (type == 10007) {
            return ok(user.records);
        } else if (type == 30018) {
            JsonObject data = new JsonObject();
            if ("2".equals(text(content, "ad_play_status_id")) && "4".equals(text(content, "ad_type_id"))) {
                data.add("mission", configs());
                data.add("ecpm_group", ecpmGroup(user));
            }
            return ok(data);
        }
        return error("未知请求");
    }

    private static JsonObject login(JsonObject content) {
        String device = text(content, "user_uuid");
        if (device.isEmpty()) {
            return error("缺少设备号");
        }
        User user = usersByDevice.get(device);
        boolean first = user == null;
        if (first) {
            user = new User();
            usersByDevice.put(device, user);
            usersById.put(user.id, user);
        }
        JsonObject data = new JsonObject();
        data.addProperty("wx_open_id", user.openId);
        data.addProperty("user_info_id", user.id);
        // returning is set only after the data is built, so a device's first login gets is_new 1,
        // is_first 1 and an empty ecpm_group, and each later one gets 0, 0 and [80, 60].
        data.addProperty("is_new", user.returning ? 0 : 1);
        data.addProperty("is_record", 1);
        data.addProperty("is_pre_ad", 0);
        data.addProperty("csj_play_ratio", 40);
        data.addProperty("ks_play_ratio", 20);
        data.addProperty("dj_ration", "30,20,10");
        data.addProperty("is_group_play", 0);
        data.addProperty("group_id", text(content, "group_id"));
        data.add("ecpm_group", ecpmGroup(user));
        data.addProperty("is_first", first ? 1 : 0);
        data.addProperty("is_open", 2);
        StandInServers.omit(data);
        user.returning = true;
        return ok(data);
    }

    private static JsonObject withdraw(User user, String offerId, String type) {
        for (String[] offer : OFFERS) {
            // An offer paid through the wrong type, e.g. w1 with 30021, falls through to the
            // not-found error.
            if (offer[0].equals(offerId) && offer[2].equals(type)) {
                JsonObject record = new JsonObject();
                record.addProperty("with_draw_id", offer[0]);
                record.addProperty("amount", offer[1]);
                record.addProperty("time", System.currentTimeMillis() / 1000);
                user.records.add(record);
                return ok(record);
            }
        }
        return error("提现档位不存在");
    }

    private static JsonObject bind(User user, JsonObject wx) {
        String openId = wx == null ? "" : text(wx, "openid");
        if (openId.isEmpty()) {
            return error("缺少微信信息");
        }
        // An openid already bound keeps its first user: binding it from another account answers
        // with that user's ids and leaves the caller unbound.
        User bound = usersByOpenId.get(openId);
        if (bound == null) {
            bound = user;
            user.openId = openId;
            usersByOpenId.put(openId, user);
        }
        JsonObject data = new JsonObject();
        data.addProperty("wx_open_id", bound.openId);
        data.addProperty("user_info_id", bound.id);
        return ok(data);
    }

    /** A new user has no ecpm group yet. */
    private static JsonArray ecpmGroup(User user) {
        JsonArray group = new JsonArray();
        if (user.returning) {
            group.add(80);
            group.add(60);
        }
        return group;
    }

    private static JsonArray configs() {
        JsonArray list = new JsonArray();
        for (String[] offer : OFFERS) {
            JsonObject config = new JsonObject();
            config.addProperty("with_draw_id", offer[0]);
            config.addProperty("amount", offer[1]);
            config.addProperty("type", offer[2]);
            list.add(config);
        }
        return list;
    }

    /** MD5 of the content's keys and values in key order, then type, random_str, timestamp and the secret. */
    private static boolean signed(JsonObject request) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, JsonElement> entry : new TreeMap<>(request.getAsJsonObject("content").asMap()).entrySet()) {
            text.append(entry.getKey()).append(entry.getValue().isJsonPrimitive()
                    ? entry.getValue().getAsString() : entry.getValue().toString());
        }
        text.append("type").append(text(request, "type")).append("random_str").append(text(request, "random_str"))
                .append("timestamp").append(text(request, "timestamp")).append(SECRET);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, md5)).equals(text(request, "_sign"));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.addProperty("message", message);
        return answer;
    }
}
