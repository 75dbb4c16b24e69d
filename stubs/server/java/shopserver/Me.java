package shopserver;

import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;

/**
 * The Me tab and the profile settings, with the data file's "me" (background, adverts, panel entries,
 * regions, customer service, the WeChat public account): user_center answers the user's profile, counts,
 * level and the tab's parts; set_avatar and set_person_background keep an uploaded picture (named after
 * its content) as the avatar or the background; msg_push_enable turns the pushes on or off; get_city
 * lists the regions; set_password changes the password; get_service_info and public_account_detail
 * answer the shop's contacts.
 */
class Me {

    private static final String NOT_SET = "未设置";

    private final ShopServer server;
    private final JsonObject me;

    Me(ShopServer server) {
        this.server = server;
        me = server.data("me");
        server.on("user_center", this::userCenter);
        server.on("set_avatar", this::setAvatar);
        server.on("set_person_background", this::setBackground);
        server.on("msg_push_enable", this::msgPushEnable);
        server.on("get_city", params -> {
            server.users.get(params);
            return me.get("regions");
        });
        server.on("set_password", this::setPassword);
        server.on("get_service_info", params -> {
            server.users.get(params);
            return me.get("service");
        });
        server.on("public_account_detail", params -> {
            server.users.get(params);
            JsonObject result = new JsonObject();
            result.add("public_account", me.get("public_account"));
            return result;
        });
    }

    private static String orNotSet(String value) {
        return value.isEmpty() ? NOT_SET : value;
    }

    /**
     * user_center: the profile as the tab and the settings show it (unset fields as "未设置", sex as
     * 男/女), push setting, level, exp and the next level's exp (level_exp), the counts (following, fans,
     * shares, viewed materials), the background, the adverts and the panel.
     */
    private Object userCenter(Map<String, String> params) throws ShopServer.Refused {
        JsonObject user = server.users.get(params);
        String id = user.get("wx_user_id").getAsString();
        JsonObject result = new JsonObject();
        result.addProperty("wx_user_id", id);
        result.addProperty("headimgurl", Users.field(user, "headimgurl"));
        result.addProperty("nickname", Users.field(user, "nickname"));
        result.addProperty("mobile", orNotSet(Users.field(user, "mobile")));
        result.addProperty("profile", Users.field(user, "profile"));
        result.addProperty("birthday", orNotSet(Users.field(user, "birthday")));
        String sex = Users.field(user, "sex");
        result.addProperty("sex", sex.equals("1") ? "男" : sex.equals("2") ? "女" : NOT_SET);
        String province = Users.field(user, "province");
        String city = Users.field(user, "city");
        result.addProperty("province", province);
        result.addProperty("city", city);
        result.addProperty("province_city", province.isEmpty() ? NOT_SET : province + " " + city);
        String background = Users.field(user, "bg_img");
        if (background.isEmpty()) {
            background = me.get("background").getAsString();
        }
        result.addProperty("bg_img", background);
        result.addProperty("msg_push_enable", user.has("msg_push_enable") ? Users.field(user, "msg_push_enable") : "1");
        int exp = Exp.exp(user);
        int[] level = Exp.level(server, exp);
        result.addProperty("level", String.valueOf(level[0]));
        result.addProperty("exp", String.valueOf(exp));
        result.addProperty("level_exp", String.valueOf(level[2]));
        result.add("platform_introduce_link", me.get("platform_introduce_link"));
        JsonObject census = new JsonObject();
        census.addProperty("friends_num", String.valueOf(server.users.following(id).size()));
        census.addProperty("fans_num", String.valueOf(server.users.fans(id).size()));
        census.addProperty("share_num", String.valueOf(server.materials.shareLog(id).size()));
        census.addProperty("view_log_num", String.valueOf(server.materials.history(id).size()));
        result.add("census", census);
        JsonObject backgroundImg = new JsonObject();
        backgroundImg.addProperty("img", background);
        result.add("background", backgroundImg);
        result.add("advert", me.get("advert"));
        result.add("panel", me.get("panel"));
        return result;
    }

    /** The address of an uploaded picture (Base64 of its bytes), named after its content; refused when empty. */
    private String upload(String base64, String refusal) throws ShopServer.Refused {
        byte[] picture = Base64.getMimeDecoder().decode(base64 == null ? "" : base64);
        if (picture.length == 0) {
            throw new ShopServer.Refused(refusal);
        }
        try {
            StringBuilder name = new StringBuilder(me.get("upload_url").getAsString());
            for (byte b : MessageDigest.getInstance("MD5").digest(picture)) {
                name.append(String.format("%02x", b & 0xff));
            }
            return name.append(".jpg").toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** set_avatar: the picture in pic_stream (Base64) becomes the avatar; data.avatar is its address. */
    private Object setAvatar(Map<String, String> params) throws ShopServer.Refused {
        JsonObject user = server.users.get(params);
        String avatar = upload(params.get("pic_stream"), "请选择头像");
        user.addProperty("headimgurl", avatar);
        JsonObject result = new JsonObject();
        result.addProperty("avatar", avatar);
        return result;
    }

    /** set_person_background (multipart): the picture in bg_img becomes the background; data.url is its address. */
    private Object setBackground(Map<String, String> params) throws ShopServer.Refused {
        JsonObject user = server.users.get(params);
        String url = upload(params.get("bg_img"), "请选择背景图");
        user.addProperty("bg_img", url);
        JsonObject result = new JsonObject();
        result.addProperty("url", url);
        return result;
    }

    /** msg_push_enable: turns the user's pushes off when on, on when off. */
    private Object msgPushEnable(Map<String, String> params) throws ShopServer.Refused {
        JsonObject user = server.users.get(params);
        String enable = "0".equals(Users.field(user, "msg_push_enable")) ? "1" : "0";
        user.addProperty("msg_push_enable", enable);
        JsonObject result = new JsonObject();
        result.addProperty("msg_push_enable", enable);
        return result;
    }

    /** set_password: old_password must be the user's password, password and confirm_password the same. */
    private Object setPassword(Map<String, String> params) throws ShopServer.Refused {
        JsonObject user = server.users.get(params);
        String password = params.getOrDefault("password", "");
        if (Users.field(user, "password").isEmpty() || !Users.field(user, "password").equals(params.get("old_password"))) {
            throw new ShopServer.Refused("原密码错误");
        }
        if (password.isEmpty() || !password.equals(params.get("confirm_password"))) {
            throw new ShopServer.Refused("两次输入的密码不一致");
        }
        user.addProperty("password", password);
        return new JsonObject();
    }
}
