package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The chat between each user and the shop, from the data file's "chat": the custom menu at the
 * bottom of the chat (custom_menu), the shop's messages that menu items ask for (get_message), the
 * welcome on a user's first open (first_login_reply) and the reply rules that answer what a user
 * sends (fans_reply: the first rule with a keyword in the text, else the default). Every message,
 * sent or answered, goes into the user's conversation with a msg_id; read_msg gives a message's
 * detail (type, action, value) and marks it read. fans_upload_pic takes a picture.
 */
class Chat {

    private final ShopServer server;
    private final JsonObject chat;
    /** Each user's conversation in order: msg_id, from ("fans" or "shop"), type, action, value, is_read. */
    private final Map<String, List<JsonObject>> conversations = new HashMap<>();
    private int lastMsgId;

    Chat(ShopServer server) {
        this.server = server;
        chat = server.data("chat");
        server.on("custom_menu", this::customMenu);
        server.on("get_message", this::getMessage);
        server.on("first_login_reply", this::firstLoginReply);
        server.on("fans_reply", this::fansReply);
        server.on("fans_upload_pic", this::fansUploadPic);
        server.on("read_msg", this::readMsg);
    }

    /** Adds a message to the user's conversation and gives it the next msg_id. */
    private JsonObject add(String userId, String from, String type, String action, JsonElement value) {
        JsonObject message = new JsonObject();
        message.addProperty("msg_id", String.valueOf(++lastMsgId));
        message.addProperty("from", from);
        message.addProperty("type", type);
        message.addProperty("action", action);
        message.add("value", value);
        message.addProperty("is_read", "0");
        conversations.computeIfAbsent(userId, key -> new ArrayList<>()).add(message);
        return message;
    }

    private String userId(Map<String, String> params) throws ShopServer.Refused {
        return server.users.get(params).get("wx_user_id").getAsString();
    }

    /** custom_menu: menus[] of text, type, value and child[] (text, type, value). */
    private Object customMenu(Map<String, String> params) throws ShopServer.Refused {
        server.users.get(params);
        JsonObject result = new JsonObject();
        result.add("menus", chat.get("menus"));
        return result;
    }

    /**
     * get_message: the shop's message type_id of the given type, which a menu item (its text) asked
     * for; the question and the message go into the conversation. Answers type, action, value
     * (text; articles for 2 and 3; a link for 5 and 6).
     */
    private Object getMessage(Map<String, String> params) throws ShopServer.Refused {
        String userId = userId(params);
        for (JsonElement element : chat.getAsJsonArray("messages")) {
            JsonObject message = element.getAsJsonObject();
            if (message.get("id").getAsString().equals(params.get("type_id"))
                    && message.get("type").getAsString().equals(params.get("type"))) {
                add(userId, "fans", "1", "menu", server.gson.toJsonTree(params.get("text")));
                return detail(add(userId, "shop", params.get("type"), "menu", message.get("value")));
            }
        }
        throw new ShopServer.Refused("消息不存在");
    }

    /** first_login_reply: the shop's welcome to the user (its {nickname} filled in), as value. */
    private Object firstLoginReply(Map<String, String> params) throws ShopServer.Refused {
        JsonObject user = server.users.get(params);
        String welcome = chat.get("welcome").getAsString().replace("{nickname}", Users.field(user, "nickname"));
        return detail(add(userId(params), "shop", "1", "welcome", server.gson.toJsonTree(welcome)));
    }

    /**
     * fans_reply: the user's text (type 1) goes into the conversation with the shop's answer: the
     * answer of the first reply rule that has a keyword in the text, else the default reply.
     * Answers the msg_id of the answer.
     */
    private Object fansReply(Map<String, String> params) throws ShopServer.Refused {
        String userId = userId(params);
        String text = params.get("text") == null ? "" : params.get("text");
        if (text.trim().isEmpty()) {
            throw new ShopServer.Refused("内容不能为空");
        }
        add(userId, "fans", params.get("type"), "send", server.gson.toJsonTree(text));
        String answer = chat.get("default_reply").getAsString();
        rules:
        for (JsonElement element : chat.getAsJsonArray("replies")) {
            JsonObject rule = element.getAsJsonObject();
            for (JsonElement keyword : rule.getAsJsonArray("keywords")) {
                if (text.contains(keyword.getAsString())) {
                    answer = rule.get("answer").getAsString();
                    break rules;
                }
            }
        }
        JsonObject reply = add(userId, "shop", "1", "auto_reply", server.gson.toJsonTree(answer));
        Map<String, Object> result = new HashMap<>();
        result.put("msg_id", reply.get("msg_id").getAsString());
        return result;
    }

    /**
     * fans_upload_pic: the user's picture (type 4), Base64 in pic_stream, goes into the conversation
     * as its address. Answers its msg_id; a stream that is no picture is refused.
     */
    private Object fansUploadPic(Map<String, String> params) throws ShopServer.Refused {
        String userId = userId(params);
        byte[] picture;
        try {
            picture = Base64.getMimeDecoder().decode(params.get("pic_stream") == null ? "" : params.get("pic_stream"));
            if (ImageIO.read(new ByteArrayInputStream(picture)) == null) {
                throw new IOException("no picture");
            }
        } catch (IOException | IllegalArgumentException e) {
            throw new ShopServer.Refused("图片上传失败");
        }
        String url = "http://img.shop.example/chat/" + md5(picture) + ".png";
        JsonObject message = add(userId, "fans", params.get("type"), "upload", server.gson.toJsonTree(url));
        Map<String, Object> result = new HashMap<>();
        result.put("msg_id", message.get("msg_id").getAsString());
        return result;
    }

    /** read_msg: the user's message msg_id (type, action, value), now marked read. */
    private Object readMsg(Map<String, String> params) throws ShopServer.Refused {
        for (JsonObject message : conversations.getOrDefault(userId(params), new ArrayList<>())) {
            if (message.get("msg_id").getAsString().equals(params.get("msg_id"))) {
                message.addProperty("is_read", "1");
                return detail(message);
            }
        }
        throw new ShopServer.Refused("消息不存在");
    }

    private static JsonObject detail(JsonObject message) {
        JsonObject detail = new JsonObject();
        for (String field : new String[]{"msg_id", "type", "action", "value"}) {
            detail.add(field, message.get(field));
        }
        return detail;
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
