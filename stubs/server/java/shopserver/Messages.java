package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The message centre: its menu entries (system notices and activities, from the data file's
 * "messages") with the newest materials; the notices and activities, paged, which count as read for
 * the user once listed; and private messages between users, kept once for both sides, so what one
 * sends the other reads. Deleting a conversation hides its messages from the one who deletes it.
 */
class Messages {

    /** Rows per page of the paged lists. */

    /** A private message; read once its receiver opened the conversation. */
    private static class Message {
        String from;
        String to;
        String content;
        long time;
        boolean read;
        final Set<String> hiddenFor = new HashSet<>();
    }

    private final ShopServer server;
    private final JsonObject section;
    /** Private messages in the order they were sent. */
    private final List<Message> messages = new ArrayList<>();
    /** How many notices and activities each user has listed, by "menu_type:wx_user_id". */
    private final Map<String, Integer> seen = new HashMap<>();

    Messages(ShopServer server) {
        this.server = server;
        section = server.data("messages");
        for (JsonElement seed : section.getAsJsonArray("private")) {
            JsonObject fields = seed.getAsJsonObject();
            Message message = new Message();
            message.from = fields.get("from").getAsString();
            message.to = fields.get("to").getAsString();
            message.content = fields.get("content").getAsString();
            message.time = fields.get("time").getAsLong();
            messages.add(message);
        }
        server.on("messageCenter", this::messageCenter);
        server.on("getSystemNoticeList", params -> menuList(params, "1"));
        server.on("getActiveList", params -> menuList(params, "2"));
        server.on("getPersonMsgList", this::personMsgList);
        server.on("getPersonMsgDetail", this::personMsgDetail);
        server.on("sendPersonMsg", this::sendPersonMsg);
        server.on("delPersonMsg", this::delPersonMsg);
    }

    static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    /** The notices ("1") or activities ("2"), newest first. */
    private List<JsonElement> entries(String menuType) {
        List<JsonElement> entries = new ArrayList<>();
        section.getAsJsonArray(menuType.equals("1") ? "notices" : "activities").forEach(entries::add);
        return entries;
    }

    /**
     * messageCenter: message, the menu entries each with its newest notice or activity (title, time)
     * and is_view "0" while the user has not listed them all; material.items, the newest materials.
     */
    private Object messageCenter(Map<String, String> params) throws ShopServer.Refused {
        String userId = server.users.get(params).get("wx_user_id").getAsString();
        List<JsonObject> menus = new ArrayList<>();
        for (JsonElement menu : section.getAsJsonArray("menus")) {
            JsonObject entry = menu.getAsJsonObject().deepCopy();
            String type = entry.get("menu_type").getAsString();
            List<JsonElement> entries = entries(type);
            JsonObject newest = entries.isEmpty() ? new JsonObject() : entries.get(0).getAsJsonObject();
            entry.addProperty("title", Users.field(newest, "title"));
            entry.addProperty("time", Users.field(newest, "created_at"));
            entry.addProperty("is_view", seen.getOrDefault(type + ":" + userId, 0) < entries.size() ? "0" : "1");
            menus.add(entry);
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject material : server.materials.all()) {
            if (items.size() < ShopServer.PAGE_SIZE) {
                items.add(server.materials.view(material, userId));
            }
        }
        Map<String, Object> material = new HashMap<>();
        material.put("items", items);
        Map<String, Object> result = new HashMap<>();
        result.put("message", menus);
        result.put("material", material);
        return result;
    }

    /** getSystemNoticeList, getActiveList: a page of the entries; the user has now listed them. */
    private Object menuList(Map<String, String> params, String menuType) throws ShopServer.Refused {
        String userId = server.users.get(params).get("wx_user_id").getAsString();
        List<JsonElement> entries = entries(menuType);
        seen.put(menuType + ":" + userId, entries.size());
        return ShopServer.page(entries, params);
    }

    private boolean between(Message message, String userId, String otherId) {
        return !message.hiddenFor.contains(userId)
                && (message.from.equals(userId) && message.to.equals(otherId)
                || message.from.equals(otherId) && message.to.equals(userId));
    }

    /** The other user of a private message request (receive_id), refused when unknown. */
    private JsonObject other(Map<String, String> params) throws ShopServer.Refused {
        JsonObject other = server.users.byId(params.get("receive_id"));
        if (other == null) {
            throw new ShopServer.Refused("用户不存在");
        }
        return other;
    }

    /** A message as the user sees it: location "right" for the user's own, "left" for received. */
    private Map<String, Object> view(Message message, String userId) {
        JsonObject sender = server.users.byId(message.from);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", message.from);
        row.put("headimgurl", Users.field(sender, "headimgurl"));
        row.put("content", message.content);
        row.put("created_at", time(message.time));
        row.put("location", message.from.equals(userId) ? "right" : "left");
        return row;
    }

    /**
     * getPersonMsgList: the user's conversations, the latest first: the other user (user_id,
     * nickname, headimgurl), the last message (content, created_at) and unred_num.
     */
    private Object personMsgList(Map<String, String> params) throws ShopServer.Refused {
        String userId = server.users.get(params).get("wx_user_id").getAsString();
        Map<String, Map<String, Object>> conversations = new LinkedHashMap<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message message = messages.get(i);
            String otherId = message.from.equals(userId) ? message.to : message.from;
            if (!between(message, userId, otherId)) {
                continue;
            }
            Map<String, Object> row = conversations.get(otherId);
            if (row == null) {
                JsonObject other = server.users.byId(otherId);
                row = new LinkedHashMap<>();
                row.put("user_id", otherId);
                row.put("nickname", Users.field(other, "nickname"));
                row.put("headimgurl", Users.field(other, "headimgurl"));
                row.put("content", message.content);
                row.put("created_at", time(message.time));
                row.put("unred_num", 0);
                conversations.put(otherId, row);
            }
            if (message.to.equals(userId) && !message.read) {
                row.put("unred_num", (Integer) row.get("unred_num") + 1);
            }
        }
        for (Map<String, Object> row : conversations.values()) {
            row.put("unred_num", String.valueOf(row.get("unred_num")));
        }
        return new ArrayList<>(conversations.values());
    }

    /** getPersonMsgDetail: a page of the conversation with receive_id, the latest first; now read. */
    private Object personMsgDetail(Map<String, String> params) throws ShopServer.Refused {
        String userId = server.users.get(params).get("wx_user_id").getAsString();
        String otherId = other(params).get("wx_user_id").getAsString();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message message = messages.get(i);
            if (between(message, userId, otherId)) {
                rows.add(view(message, userId));
                if (message.to.equals(userId)) {
                    message.read = true;
                }
            }
        }
        return ShopServer.page(rows, params);
    }

    /** sendPersonMsg: sends content to receive_id; answers the message as the sender sees it. */
    private Object sendPersonMsg(Map<String, String> params) throws ShopServer.Refused {
        String userId = server.users.get(params).get("wx_user_id").getAsString();
        String otherId = other(params).get("wx_user_id").getAsString();
        String content = params.get("content");
        if (content == null || content.trim().isEmpty()) {
            throw new ShopServer.Refused("请输入内容");
        }
        if (otherId.equals(userId)) {
            throw new ShopServer.Refused("不能给自己发私信");
        }
        Message message = new Message();
        message.from = userId;
        message.to = otherId;
        message.content = content;
        message.time = Long.parseLong(params.get("timestamp"));
        messages.add(message);
        return view(message, userId);
    }

    /** delPersonMsg: the conversation with receive_id leaves the user's list (not the other's). */
    private Object delPersonMsg(Map<String, String> params) throws ShopServer.Refused {
        String userId = server.users.get(params).get("wx_user_id").getAsString();
        String otherId = other(params).get("wx_user_id").getAsString();
        for (Message message : messages) {
            if (between(message, userId, otherId)) {
                message.hiddenFor.add(userId);
            }
        }
        return new JsonObject();
    }
}
