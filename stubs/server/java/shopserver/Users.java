package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The shop's users by wx_user_id, each a JSON record of what the endpoints keep about them (nickname,
 * headimgurl, unionid, mobile, password, sex, birthday, province, city, profile, exp...), and who
 * follows whom. Seeded from the data file's "users" (each may list the ids it "follows"); logins add
 * more. user_setting changes a user's profile; send_auth_code sends a text message's code.
 */
class Users {

    /** user_setting's types and the profile field each sets (3, the region, sets province and city). */
    private static final String[] SETTINGS = {null, "nickname", "birthday", null, "mobile", "profile", "sex"};

    private final Map<String, JsonObject> byId = new LinkedHashMap<>();
    /** Whom each user follows, by wx_user_id, in the order they followed. */
    private final Map<String, Set<String>> follows = new HashMap<>();
    /** The last code sent to each mobile. */
    final Map<String, String> codes = new HashMap<>();

    Users(ShopServer server) {
        for (JsonElement user : server.list("users")) {
            JsonObject record = user.getAsJsonObject();
            String id = record.get("wx_user_id").getAsString();
            byId.put(id, record);
            if (record.has("follows")) {
                for (JsonElement followed : record.remove("follows").getAsJsonArray()) {
                    follow(id, followed.getAsString());
                }
            }
        }
        server.on("user_setting", this::userSetting);
        server.on("send_auth_code", this::sendAuthCode);
    }

    /** The user the request is made for (its wx_user_id), refused when there is none. */
    JsonObject get(Map<String, String> params) throws ShopServer.Refused {
        JsonObject user = byId.get(params.get("wx_user_id"));
        if (user == null) {
            throw new ShopServer.Refused("请先登录");
        }
        return user;
    }

    /** The user whose field has this value, or null. */
    JsonObject find(String field, String value) {
        for (JsonObject user : byId.values()) {
            if (user.has(field) && user.get(field).getAsString().equals(value)) {
                return user;
            }
        }
        return null;
    }

    JsonObject byId(String wxUserId) {
        return byId.get(wxUserId);
    }

    /** A new user with these fields and the next wx_user_id. */
    JsonObject create(JsonObject fields) {
        String id = "u" + (byId.size() + 1);
        fields.addProperty("wx_user_id", id);
        byId.put(id, fields);
        return fields;
    }

    Collection<JsonObject> all() {
        return byId.values();
    }

    /** A profile field of the user, "" when it is not set. */
    static String field(JsonObject user, String name) {
        return user.has(name) && !user.get(name).isJsonNull() ? user.get(name).getAsString() : "";
    }

    void follow(String userId, String followedId) {
        follows.computeIfAbsent(userId, key -> new LinkedHashSet<>()).add(followedId);
    }

    void unfollow(String userId, String followedId) {
        follows.getOrDefault(userId, new LinkedHashSet<>()).remove(followedId);
    }

    boolean follows(String userId, String followedId) {
        return follows.getOrDefault(userId, new LinkedHashSet<>()).contains(followedId);
    }

    /** The ids the user follows. */
    List<String> following(String userId) {
        return new ArrayList<>(follows.getOrDefault(userId, new LinkedHashSet<>()));
    }

    /** The ids of the users who follow this one. */
    List<String> fans(String userId) {
        List<String> fans = new ArrayList<>();
        for (Map.Entry<String, Set<String>> entry : follows.entrySet()) {
            if (entry.getValue().contains(userId)) {
                fans.add(entry.getKey());
            }
        }
        return fans;
    }

    /** user_setting: type 1 nickname, 2 birthday, 3 region ("province,city"), 4 mobile, 5 profile, 6 sex. */
    private Object userSetting(Map<String, String> params) throws ShopServer.Refused {
        JsonObject user = get(params);
        String value = params.get("value");
        int type;
        try {
            type = Integer.parseInt(params.get("type"));
        } catch (NumberFormatException e) {
            throw new ShopServer.Refused("无效的设置");
        }
        if (type == 3) {
            String[] region = value.split(",", 2);
            if (region.length < 2) {
                throw new ShopServer.Refused("请选择省市");
            }
            user.addProperty("province", region[0]);
            user.addProperty("city", region[1]);
        } else if (type >= 1 && type < SETTINGS.length) {
            if (type == 4) {
                JsonObject owner = find("mobile", value);
                if (owner != null && owner != user) {
                    throw new ShopServer.Refused("该手机号已被绑定");
                }
            }
            user.addProperty(SETTINGS[type], value);
        } else {
            throw new ShopServer.Refused("无效的设置");
        }
        return user;
    }

    /**
     * send_auth_code: sends the code to the mobile (kept as the last code sent to it). Type 1 (register,
     * bind) takes a mobile nobody has; type 2 (forgotten password) one that a user has.
     */
    private Object sendAuthCode(Map<String, String> params) throws ShopServer.Refused {
        String mobile = params.get("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new ShopServer.Refused("请输入正确的手机号");
        }
        boolean known = find("mobile", mobile) != null;
        if ("2".equals(params.get("type")) && !known) {
            throw new ShopServer.Refused("该手机号未注册");
        }
        if (!"2".equals(params.get("type")) && known) {
            throw new ShopServer.Refused("该手机号已被使用");
        }
        codes.put(mobile, params.get("code"));
        return new JsonObject();
    }
}
