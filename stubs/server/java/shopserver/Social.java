package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Users among themselves: whom a user follows (getFriendsList, with users to follow), who follows
 * them (getFansList), following and unfollowing (doFriends, delFriends), users to follow
 * (getRecommendFriends: the users one does not follow), a user's profile (personCenter) and the
 * materials they shared (getPeosonMaterialLog). The data file's "social" holds the profile
 * background, the experience at which each level starts, and shares made before the server started.
 */
class Social {

    /** How many users to follow getFriendsList shows. */
    private static final int RECOMMEND_NUM = 3;

    private final ShopServer server;
    private final JsonObject section;

    Social(ShopServer server) {
        this.server = server;
        section = server.data("social");
        for (JsonElement seed : section.getAsJsonArray("shares")) {
            JsonObject share = seed.getAsJsonObject();
            JsonObject entry = new JsonObject();
            entry.add("material_id", share.get("material_id"));
            entry.add("time", share.get("time"));
            server.materials.shareLog(share.get("wx_user_id").getAsString()).addLast(entry);
        }
        server.on("getFriendsList", this::friendsList);
        server.on("getFansList", this::fansList);
        server.on("doFriends", this::doFriends);
        server.on("delFriends", this::delFriends);
        server.on("getRecommendFriends", params -> recommend(me(params)));
        server.on("personCenter", this::personCenter);
        server.on("getPeosonMaterialLog", this::materialLog);
    }

    private String me(Map<String, String> params) throws ShopServer.Refused {
        return server.users.get(params).get("wx_user_id").getAsString();
    }

    /** The user a request names in this field, refused when there is none. */
    private JsonObject user(Map<String, String> params, String field) throws ShopServer.Refused {
        JsonObject user = server.users.byId(params.get(field));
        if (user == null) {
            throw new ShopServer.Refused("用户不存在");
        }
        return user;
    }

    /** The profile's sex as the screens show it: "男", "女" or "". */
    private static String sex(JsonObject user) {
        switch (Users.field(user, "sex")) {
            case "1":
                return "男";
            case "2":
                return "女";
            default:
                return "";
        }
    }

    /** A row of the follow and fans lists; is_mutual "1" when the user me follows them. */
    private Map<String, Object> row(String id, String me) {
        JsonObject user = server.users.byId(id);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("uid", id);
        row.put("nickname", Users.field(user, "nickname"));
        row.put("headimgurl", Users.field(user, "headimgurl"));
        row.put("sex", sex(user));
        row.put("fans_num", String.valueOf(server.users.fans(id).size()));
        row.put("material_num", String.valueOf(server.materials.shareLog(id).size()));
        row.put("is_mutual", server.users.follows(me, id) ? "1" : "0");
        return row;
    }

    /** The users me does not follow (nor me), with a tip of their fans. */
    private List<Map<String, Object>> recommend(String me) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject user : server.users.all()) {
            String id = user.get("wx_user_id").getAsString();
            if (!id.equals(me) && !server.users.follows(me, id)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("user_id", id);
                row.put("nickname", Users.field(user, "nickname"));
                row.put("headimgurl", Users.field(user, "headimgurl"));
                row.put("sex", sex(user));
                row.put("tip", "粉丝 " + server.users.fans(id).size());
                row.put("is_mutual", "0");
                rows.add(row);
            }
        }
        return rows;
    }

    /** getFriendsList: a page of the users I follow (items, last_page) and some users to follow. */
    private Object friendsList(Map<String, String> params) throws ShopServer.Refused {
        String me = me(params);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String id : server.users.following(me)) {
            rows.add(row(id, me));
        }
        Map<String, Object> result = ShopServer.page(rows, params);
        List<Map<String, Object>> recommend = recommend(me);
        result.put("recommend", recommend.subList(0, Math.min(RECOMMEND_NUM, recommend.size())));
        return result;
    }

    /** getFansList: a page of the users who follow me. */
    private Object fansList(Map<String, String> params) throws ShopServer.Refused {
        String me = me(params);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String id : server.users.fans(me)) {
            rows.add(row(id, me));
        }
        return ShopServer.page(rows, params);
    }

    /** doFriends: I follow friends_id. */
    private Object doFriends(Map<String, String> params) throws ShopServer.Refused {
        String me = me(params);
        String friend = user(params, "friends_id").get("wx_user_id").getAsString();
        if (friend.equals(me)) {
            throw new ShopServer.Refused("不能关注自己");
        }
        server.users.follow(me, friend);
        return new JsonObject();
    }

    /** delFriends: I no longer follow friends_id. */
    private Object delFriends(Map<String, String> params) throws ShopServer.Refused {
        String me = me(params);
        server.users.unfollow(me, user(params, "friends_id").get("wx_user_id").getAsString());
        return new JsonObject();
    }

    /** The level of the user's experience: "LV." and the number of level thresholds reached. */
    private String level(JsonObject user) {
        String exp = Users.field(user, "exp");
        int points = exp.isEmpty() ? 0 : Integer.parseInt(exp);
        int level = 0;
        for (JsonElement start : section.getAsJsonArray("level_exp")) {
            if (points >= start.getAsInt()) {
                level++;
            }
        }
        return "LV." + level;
    }

    /** personCenter: user_id's profile; is_friends "1" when I follow them. */
    private Object personCenter(Map<String, String> params) throws ShopServer.Refused {
        String me = me(params);
        JsonObject user = user(params, "user_id");
        Map<String, Object> info = new LinkedHashMap<>();
        for (String field : new String[]{"nickname", "headimgurl", "province", "city", "profile"}) {
            info.put(field, Users.field(user, field));
        }
        info.put("bg_img", section.get("bg_img").getAsString());
        info.put("sex", sex(user));
        info.put("level", level(user));
        info.put("is_friends", server.users.follows(me, user.get("wx_user_id").getAsString()) ? "1" : "0");
        return info;
    }

    /**
     * getPeosonMaterialLog: a page of the materials user_id shared, the latest first, each with the
     * date of the share (year, month with two digits, day without a leading zero).
     */
    private Object materialLog(Map<String, String> params) throws ShopServer.Refused {
        String me = me(params);
        JsonObject user = user(params, "user_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject share : server.materials.shareLog(user.get("wx_user_id").getAsString())) {
            JsonObject row = server.materials.view(server.materials.get(share.get("material_id").getAsString()), me);
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(share.get("time").getAsLong() * 1000);
            row.addProperty("year", String.valueOf(date.get(Calendar.YEAR)));
            row.addProperty("month", String.format("%02d", date.get(Calendar.MONTH) + 1));
            row.addProperty("day", String.valueOf(date.get(Calendar.DAY_OF_MONTH)));
            rows.add(row);
        }
        return ShopServer.page(rows, params);
    }
}
