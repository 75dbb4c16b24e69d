package shopserver;

import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Invitations, with the data file's "invite" (title, link, QR picture): a user's invite code is their
 * wx_user_id. invite_friends answers the user's invite link, QR and number of members; bind_referrer_id
 * binds the user to a referrer by code, once (the user keeps referrer_id and referrer_time), which makes
 * them one of the referrer's members; has_bind_referrer_id and get_referrer_info answer the bound
 * referrer; getMySubordinate pages the members, searchable by nickname; getMaterialLog pages the
 * materials the user shared, the latest first.
 */
class Invite {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final ShopServer server;
    private final JsonObject invite;

    Invite(ShopServer server) {
        this.server = server;
        invite = server.data("invite");
        server.on("invite_friends", this::inviteFriends);
        server.on("has_bind_referrer_id", params -> {
            JsonObject result = new JsonObject();
            result.addProperty("referrer_id", referrer(server.users.get(params)).get("wx_user_id").getAsString());
            return result;
        });
        server.on("bind_referrer_id", this::bindReferrer);
        server.on("get_referrer_info", this::referrerInfo);
        server.on("getMySubordinate", this::subordinates);
        server.on("getMaterialLog", this::materialLog);
    }

    /** The user's referrer; refused (status "0") when there is none. */
    private JsonObject referrer(JsonObject user) throws ShopServer.Refused {
        String id = Users.field(user, "referrer_id");
        if (id.isEmpty()) {
            throw new ShopServer.Refused("未绑定介绍人");
        }
        return server.users.byId(id);
    }

    private List<JsonObject> members(String userId) {
        List<JsonObject> members = new ArrayList<>();
        for (JsonObject user : server.users.all()) {
            if (Users.field(user, "referrer_id").equals(userId)) {
                members.add(0, user);
            }
        }
        return members;
    }

    /** invite_friends: the invite link and QR (with the user's code), the title and my_invite_num. */
    private Object inviteFriends(Map<String, String> params) throws ShopServer.Refused {
        String id = server.users.get(params).get("wx_user_id").getAsString();
        JsonObject result = new JsonObject();
        result.addProperty("invite_qrcode", invite.get("qrcode").getAsString() + "?referrer_id=" + id);
        result.addProperty("link", invite.get("link").getAsString() + "?referrer_id=" + id);
        result.add("title", invite.get("title"));
        result.addProperty("my_invite_num", String.valueOf(members(id).size()));
        return result;
    }

    /** bind_referrer_id: referrer_id is another user's code; a user binds only once. */
    private Object bindReferrer(Map<String, String> params) throws ShopServer.Refused {
        JsonObject user = server.users.get(params);
        String referrerId = params.getOrDefault("referrer_id", "").trim();
        if (!Users.field(user, "referrer_id").isEmpty()) {
            throw new ShopServer.Refused("已绑定介绍人，不能重复绑定");
        }
        if (server.users.byId(referrerId) == null) {
            throw new ShopServer.Refused("邀请码不存在");
        }
        if (referrerId.equals(user.get("wx_user_id").getAsString())) {
            throw new ShopServer.Refused("不能绑定自己");
        }
        user.addProperty("referrer_id", referrerId);
        user.addProperty("referrer_time", LocalDateTime.now().format(TIME));
        return new JsonObject();
    }

    /** get_referrer_info: the referrer's avatar, nickname, real name and mobile. */
    private Object referrerInfo(Map<String, String> params) throws ShopServer.Refused {
        JsonObject referrer = referrer(server.users.get(params));
        JsonObject result = new JsonObject();
        result.addProperty("headimgurl", Users.field(referrer, "headimgurl"));
        result.addProperty("nickname", Users.field(referrer, "nickname"));
        String name = Users.field(referrer, "card_name");
        result.addProperty("name", name.isEmpty() ? "未设置" : name);
        String mobile = Users.field(referrer, "mobile");
        result.addProperty("mobile", mobile.isEmpty() ? "未设置" : mobile);
        return result;
    }

    /** getMySubordinate: the user's members, the latest bound first, whose nickname contains nickname. */
    private Object subordinates(Map<String, String> params) throws ShopServer.Refused {
        String id = server.users.get(params).get("wx_user_id").getAsString();
        String nickname = params.getOrDefault("nickname", "");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject member : members(id)) {
            if (Users.field(member, "nickname").contains(nickname)) {
                JsonObject item = new JsonObject();
                for (String field : new String[]{"headimgurl", "nickname", "mobile", "wx_user_id", "referrer_time"}) {
                    item.addProperty(field, Users.field(member, field));
                }
                items.add(item);
            }
        }
        items.sort((a, b) -> b.get("referrer_time").getAsString().compareTo(a.get("referrer_time").getAsString()));
        return ShopServer.page(items, params);
    }

    /** getMaterialLog: the materials the user shared, the latest first, each with the share's year, month and day. */
    private Object materialLog(Map<String, String> params) throws ShopServer.Refused {
        String id = server.users.get(params).get("wx_user_id").getAsString();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject share : server.materials.shareLog(id)) {
            JsonObject item = server.materials.view(server.materials.get(share.get("material_id").getAsString()), id);
            LocalDateTime time = LocalDateTime.ofInstant(Instant.ofEpochSecond(share.get("time").getAsLong()), ZoneId.systemDefault());
            item.addProperty("year", String.valueOf(time.getYear()));
            item.addProperty("month", String.format("%02d", time.getMonthValue()));
            item.addProperty("day", String.valueOf(time.getDayOfMonth()));
            items.add(item);
        }
        return ShopServer.page(items, params);
    }
}
