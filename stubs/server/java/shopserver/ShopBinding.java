package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The docking store (the shop's mall pages) and the app's users in it, from the data file's "store":
 * the store's customers by mobile, and the page a user shares to WeChat to find an account of theirs.
 * A user's store state is kept on the user record: is_bind_store_init ("1" once bound), store_user_id
 * and the wfx_token of the last store login.
 * user_login_store_init binds a user whose mobile the store knows; get_shop_setting gives the shop's
 * settings; bind_store_initialized opens a new store account; app_login_wfx logs a bound user in to
 * the store's page.
 */
class ShopBinding {

    private final ShopServer server;
    private final JsonObject store;
    private final List<JsonObject> customers = new ArrayList<>();

    ShopBinding(ShopServer server) {
        this.server = server;
        store = server.data("store");
        for (JsonElement customer : store.getAsJsonArray("customers")) {
            customers.add(customer.getAsJsonObject());
        }
        server.on("user_login_store_init", this::userLoginStoreInit);
        server.on("get_shop_setting", this::getShopSetting);
        server.on("bind_store_initialized", this::bindStoreInitialized);
        server.on("app_login_wfx", this::appLoginWfx);
    }

    private JsonObject shopInfo() {
        return server.data("shop").getAsJsonObject("last_data").getAsJsonObject("shop_info");
    }

    private static String mobile(JsonObject user) throws ShopServer.Refused {
        String mobile = Users.field(user, "mobile");
        if (mobile.isEmpty()) {
            throw new ShopServer.Refused("请先绑定手机号");
        }
        return mobile;
    }

    private void bind(JsonObject user, JsonObject customer) {
        user.addProperty("is_bind_store_init", "1");
        user.addProperty("store_user_id", customer.get("store_user_id").getAsString());
    }

    /**
     * user_login_store_init: a user whose mobile the store knows is bound to that account (status "1");
     * any other is a new user (status "0"). Both answers carry the match page to share (link, title,
     * description).
     */
    private Object userLoginStoreInit(Map<String, String> params) throws ShopServer.Refused {
        JsonObject user = server.users.get(params);
        String mobile = mobile(user);
        JsonObject share = store.getAsJsonObject("match_share").deepCopy();
        share.addProperty("link", share.get("link").getAsString() + "?wx_user_id=" + Users.field(user, "wx_user_id"));
        for (JsonObject customer : customers) {
            if (customer.get("mobile").getAsString().equals(mobile)) {
                bind(user, customer);
                return share;
            }
        }
        throw new ShopServer.Refused("未找到店铺账号", share);
    }

    /** get_shop_setting: the shop's settings (init_new_user_login_store_enable ...). */
    private Object getShopSetting(Map<String, String> params) throws ShopServer.Refused {
        server.users.get(params);
        return shopInfo();
    }

    /** bind_store_initialized: opens a store account with the user's mobile, when the shop lets new users in. */
    private Object bindStoreInitialized(Map<String, String> params) throws ShopServer.Refused {
        JsonObject user = server.users.get(params);
        String mobile = mobile(user);
        if (!"1".equals(shopInfo().get("init_new_user_login_store_enable").getAsString())) {
            throw new ShopServer.Refused("店铺暂不开放新用户");
        }
        if (!"1".equals(Users.field(user, "is_bind_store_init"))) {
            JsonObject customer = new JsonObject();
            customer.addProperty("store_user_id", String.valueOf(1001 + customers.size()));
            customer.addProperty("mobile", mobile);
            customers.add(customer);
            bind(user, customer);
        }
        JsonObject result = new JsonObject();
        result.addProperty("store_user_id", Users.field(user, "store_user_id"));
        return result;
    }

    /**
     * app_login_wfx: logs a bound user in to the store; the answer is what the app appends to the
     * page's url: its store account and a new login token.
     */
    private Object appLoginWfx(Map<String, String> params) throws ShopServer.Refused {
        JsonObject user = server.users.get(params);
        if (!"1".equals(Users.field(user, "is_bind_store_init"))) {
            throw new ShopServer.Refused("请先完成店铺初始化");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        user.addProperty("wfx_token", token);
        return (params.get("url").contains("?") ? "&" : "?") + "store_user_id=" + Users.field(user, "store_user_id") + "&token=" + token;
    }
}
