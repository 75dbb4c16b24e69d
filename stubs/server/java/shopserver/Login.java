package shopserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.Map;

/**
 * Signing in: display_setting (the login screen's settings, from the data file's "display_setting"),
 * login (WeChat by unionid, creating the user from its WeChat profile on the first login; or mobile and
 * password), register (a new user by mobile and password) and forget (a new password for a mobile).
 * Each login answers the user's profile without the password.
 */
class Login {

    private final ShopServer server;

    Login(ShopServer server) {
        this.server = server;
        server.on("display_setting", this::displaySetting);
        server.on("login", this::login);
        server.on("register", this::register);
        server.on("forget", this::forget);
    }

    private Object displaySetting(Map<String, String> params) {
        JsonObject result = new JsonObject();
        result.add("display_setting", server.data("display_setting"));
        return result;
    }

    /** login: login_type 3 is WeChat (unionid, user_info); the others mobile and password. */
    private Object login(Map<String, String> params) throws ShopServer.Refused {
        JsonObject user;
        if ("3".equals(params.get("login_type"))) {
            user = wechatUser(params);
        } else {
            user = server.users.find("mobile", params.get("mobile"));
            if (user == null) {
                throw new ShopServer.Refused("该手机号未注册");
            }
            if (!Users.field(user, "password").equals(params.get("password"))) {
                throw new ShopServer.Refused("密码错误");
            }
        }
        return profile(user);
    }

    /** The user with the unionid, made from the WeChat profile in user_info when there is none. */
    private JsonObject wechatUser(Map<String, String> params) throws ShopServer.Refused {
        String unionid = params.get("unionid");
        if (unionid == null || unionid.isEmpty()) {
            throw new ShopServer.Refused("微信授权失败");
        }
        JsonObject user = server.users.find("unionid", unionid);
        if (user != null) {
            return user;
        }
        JsonObject info;
        try {
            info = server.gson.fromJson(params.get("user_info"), JsonObject.class);
        } catch (JsonParseException e) {
            info = null;
        }
        if (info == null) {
            throw new ShopServer.Refused("微信授权失败");
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("unionid", unionid);
        fields.addProperty("openid", Users.field(info, "openid"));
        fields.addProperty("nickname", Users.field(info, "nickname"));
        fields.addProperty("headimgurl", Users.field(info, "icon"));
        fields.addProperty("sex", Users.field(info, "gender"));
        fields.addProperty("country", Users.field(info, "country"));
        fields.addProperty("province", Users.field(info, "province"));
        fields.addProperty("city", Users.field(info, "city"));
        return server.users.create(fields);
    }

    /** register: a new user with the mobile (also its first nickname) and password. */
    private Object register(Map<String, String> params) throws ShopServer.Refused {
        String mobile = params.get("mobile");
        String password = params.get("password");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new ShopServer.Refused("请输入正确的手机号");
        }
        if (password == null || password.isEmpty()) {
            throw new ShopServer.Refused("请输入密码");
        }
        if (server.users.find("mobile", mobile) != null) {
            throw new ShopServer.Refused("该手机号已注册");
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("mobile", mobile);
        fields.addProperty("password", password);
        fields.addProperty("nickname", mobile);
        fields.addProperty("headimgurl", "");
        return profile(server.users.create(fields));
    }

    /** forget: sets the password of the mobile's user (password and confirm_password must agree). */
    private Object forget(Map<String, String> params) throws ShopServer.Refused {
        JsonObject user = server.users.find("mobile", params.get("mobile"));
        if (user == null) {
            throw new ShopServer.Refused("该手机号未注册");
        }
        String password = params.get("password");
        if (password == null || password.isEmpty()) {
            throw new ShopServer.Refused("请输入新密码");
        }
        if (!password.equals(params.get("confirm_password"))) {
            throw new ShopServer.Refused("两次输入的密码不一致");
        }
        user.addProperty("password", password);
        return new JsonObject();
    }

    private static JsonObject profile(JsonObject user) {
        JsonObject profile = user.deepCopy();
        profile.remove("password");
        return profile;
    }
}
