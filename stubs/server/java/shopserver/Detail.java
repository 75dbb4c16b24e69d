package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * A material's detail and its comments. get_material_detail shows a material (and puts it in the
 * user's viewing history); comments are top-level (pid "0") or replies in a comment's thread (p_one_id
 * the top-level comment, pid the comment answered). get_comment_list pages a material's comments,
 * publish_comment writes one, get_comment_detail shows a thread and get_reply_my the replies others
 * made to the user's comments. Seeded from the data file's "comments" (in the order they were written)
 * and "material_tips" (a material's activity tag).
 */
class Detail {


    private final ShopServer server;
    /** Every comment and reply, in the order they were written. */
    private final List<JsonObject> comments = new ArrayList<>();
    private final JsonObject tips;
    private int lastId;

    Detail(ShopServer server) {
        this.server = server;
        tips = server.data("material_tips");
        for (JsonElement element : server.list("comments")) {
            JsonObject comment = element.getAsJsonObject();
            comments.add(comment);
            lastId = Math.max(lastId, comment.get("id").getAsInt());
            if ("0".equals(comment.get("pid").getAsString())) {
                server.materials.commented(comment.get("model_id").getAsString(), 1);
            }
        }
        server.on("get_material_detail", this::materialDetail);
        server.on("get_comment_list", this::commentList);
        server.on("publish_comment", this::publishComment);
        server.on("get_comment_detail", this::commentDetail);
        server.on("get_reply_my", this::replyMy);
    }

    /** get_material_detail: the material as the user sees it, with its tag ("" for none); it is viewed. */
    private Object materialDetail(Map<String, String> params) throws ShopServer.Refused {
        String userId = server.users.get(params).get("wx_user_id").getAsString();
        JsonObject material = server.materials.get(params.get("material_id"));
        String id = material.get("id").getAsString();
        server.materials.viewed(userId, id);
        JsonObject view = server.materials.view(material, userId);
        JsonArray tip = new JsonArray();
        tip.add(tips != null && tips.has(id) ? tips.get(id).getAsString() : "");
        view.add("tip", tip);
        return view;
    }

    /** get_comment_list: the model's top-level comments, newest first, a page at a time. */
    private Object commentList(Map<String, String> params) throws ShopServer.Refused {
        String userId = server.users.get(params).get("wx_user_id").getAsString();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject comment : comments) {
            if (field(comment, "model").equals(params.get("model")) && field(comment, "model_id").equals(params.get("model_id"))
                    && field(comment, "pid").equals("0")) {
                found.add(0, commentView(comment, userId));
            }
        }
        return page(found, params);
    }

    /**
     * publish_comment: pid "0" writes a comment on the model (data: the comment); another pid answers
     * that comment in the thread of p_one_id (data: the reply, with the thread's reply_num).
     */
    private Object publishComment(Map<String, String> params) throws ShopServer.Refused {
        String userId = server.users.get(params).get("wx_user_id").getAsString();
        String content = params.get("content") == null ? "" : params.get("content").trim();
        if (content.isEmpty()) {
            throw new ShopServer.Refused("请输入评论内容");
        }
        String modelId = server.materials.get(params.get("model_id")).get("id").getAsString();
        String pid = params.get("pid") == null ? "0" : params.get("pid");
        String pOneId = "0";
        if (!pid.equals("0")) {
            find(pid);
            pOneId = find(params.get("p_one_id")).get("id").getAsString();
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", String.valueOf(++lastId));
        comment.addProperty("model", params.get("model"));
        comment.addProperty("model_id", modelId);
        comment.addProperty("user_id", userId);
        comment.addProperty("content", content);
        comment.addProperty("create_time", time(Long.parseLong(params.get("timestamp"))));
        comment.addProperty("pid", pid);
        comment.addProperty("p_one_id", pOneId);
        comments.add(comment);
        if (pid.equals("0")) {
            server.materials.commented(modelId, 1);
            return commentView(comment, userId);
        }
        JsonObject reply = childView(comment, userId);
        reply.addProperty("reply_num", replyNum(replies(pOneId).size()));
        return reply;
    }

    /** get_comment_detail: a comment with its thread, the newest reply first. */
    private Object commentDetail(Map<String, String> params) throws ShopServer.Refused {
        String userId = server.users.get(params).get("wx_user_id").getAsString();
        JsonObject comment = find(params.get("comment_id"));
        JsonObject detail = commentView(comment, userId);
        JsonArray children = new JsonArray();
        List<JsonObject> replies = replies(field(comment, "id"));
        for (JsonObject reply : replies) {
            children.add(childView(reply, userId));
        }
        detail.addProperty("reply_number", String.valueOf(replies.size()));
        detail.add("children", children);
        return detail;
    }

    /** get_reply_my: what others answered to the user's comments, newest first, with the comment answered. */
    private Object replyMy(Map<String, String> params) throws ShopServer.Refused {
        String userId = server.users.get(params).get("wx_user_id").getAsString();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject reply : comments) {
            if (field(reply, "pid").equals("0") || field(reply, "user_id").equals(userId)) {
                continue;
            }
            JsonObject answered = find(field(reply, "pid"));
            if (field(answered, "user_id").equals(userId)) {
                JsonObject author = author(reply);
                JsonObject item = new JsonObject();
                item.addProperty("id", field(reply, "id"));
                item.addProperty("p_one_id", field(reply, "p_one_id"));
                item.addProperty("model_id", field(reply, "model_id"));
                item.addProperty("user_id", field(reply, "user_id"));
                item.addProperty("img", Users.field(author, "headimgurl"));
                item.addProperty("nickname", Users.field(author, "nickname"));
                item.addProperty("create_time", field(reply, "create_time"));
                item.addProperty("content", field(reply, "content"));
                item.addProperty("my_comment", field(answered, "content"));
                found.add(0, item);
            }
        }
        return page(found, params);
    }

    /** The page (from 1) of the items, with total and last_page. */
    private static Map<String, Object> page(List<JsonObject> all, Map<String, String> params) {
        Map<String, Object> result = ShopServer.page(all, params);
        result.put("total", String.valueOf(all.size()));
        return result;
    }

    private JsonObject find(String id) throws ShopServer.Refused {
        for (JsonObject comment : comments) {
            if (field(comment, "id").equals(id)) {
                return comment;
            }
        }
        throw new ShopServer.Refused("评论不存在");
    }

    /** The replies in the thread of a top-level comment, newest first. */
    private List<JsonObject> replies(String pOneId) {
        List<JsonObject> replies = new ArrayList<>();
        for (JsonObject comment : comments) {
            if (!field(comment, "pid").equals("0") && field(comment, "p_one_id").equals(pOneId)) {
                replies.add(0, comment);
            }
        }
        return replies;
    }

    /** A comment as the user sees it: its author, likes and, for a top-level one, "N条回复>" ("" for none). */
    private JsonObject commentView(JsonObject comment, String userId) {
        JsonObject view = written(comment, userId);
        int replies = replies(field(comment, "id")).size();
        view.addProperty("reply_num", replies == 0 ? "" : replyNum(replies));
        return view;
    }

    /** A reply as the user sees it; reply_author names the author answered, "" when it answers the thread's comment. */
    private JsonObject childView(JsonObject reply, String userId) throws ShopServer.Refused {
        JsonObject view = written(reply, userId);
        String pid = field(reply, "pid");
        view.addProperty("reply_author", pid.equals(field(reply, "p_one_id")) ? "" : Users.field(author(find(pid)), "nickname"));
        return view;
    }

    private JsonObject written(JsonObject comment, String userId) {
        String id = field(comment, "id");
        JsonObject author = author(comment);
        JsonObject view = new JsonObject();
        view.addProperty("id", id);
        view.addProperty("user_id", field(comment, "user_id"));
        view.addProperty("author_img", Users.field(author, "headimgurl"));
        view.addProperty("author_nickname", Users.field(author, "nickname"));
        view.addProperty("create_time", field(comment, "create_time"));
        view.addProperty("content", field(comment, "content"));
        view.addProperty("like_num", String.valueOf(server.materials.likeNum("comment", id)));
        view.addProperty("is_do_like", server.materials.liked("comment", id, userId) ? "1" : "0");
        return view;
    }

    private JsonObject author(JsonObject comment) {
        JsonObject author = server.users.byId(field(comment, "user_id"));
        return author == null ? new JsonObject() : author;
    }

    private static String replyNum(int replies) {
        return replies + "条回复>";
    }

    private static String field(JsonObject record, String name) {
        return Users.field(record, name);
    }

    private static String time(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date(seconds * 1000));
    }
}
