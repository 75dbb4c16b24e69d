package shopserver;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The shop's settings as a logged-in user's app sees them: logged_sync answers the data file's
 * "shop.last_data" (version, shop_info with docking_shop_url, share_info ...) with the user's own part:
 * user_info (is_bind_store_init, mobile, mobile_exist) and need_bind_wechat.
 */
class Shop {

    private final ShopServer server;

    Shop(ShopServer server) {
        this.server = server;
        server.on("logged_sync", this::loggedSync);
    }

    private Object loggedSync(Map<String, String> params) throws ShopServer.Refused {
        JsonObject user = server.users.get(params);
        JsonObject lastData = server.data("shop").getAsJsonObject("last_data").deepCopy();
        JsonObject userInfo = new JsonObject();
        String mobile = Users.field(user, "mobile");
        userInfo.addProperty("mobile", mobile);
        userInfo.addProperty("mobile_exist", mobile.isEmpty() ? "0" : "1");
        userInfo.addProperty("is_bind_store_init", user.has("is_bind_store_init") ? Users.field(user, "is_bind_store_init") : "0");
        lastData.add("user_info", userInfo);
        if (user.has("need_bind_wechat")) {
            lastData.addProperty("need_bind_wechat", Users.field(user, "need_bind_wechat"));
        }
        JsonObject result = new JsonObject();
        result.add("last_data", lastData);
        return result;
    }
}
