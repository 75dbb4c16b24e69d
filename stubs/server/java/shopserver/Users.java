package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The shop's users by wx_user_id, each a JSON record of what the endpoints keep about them (nickname,
 * headimgurl, unionid, mobile, ...). Seeded from the data file's "users"; logins add more.
 */
class Users {

    private final Map<String, JsonObject> byId = new LinkedHashMap<>();

    Users(ShopServer server) {
        for (JsonElement user : server.list("users")) {
            JsonObject record = user.getAsJsonObject();
            byId.put(record.get("wx_user_id").getAsString(), record);
        }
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
}
