package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The shop's materials (posts with text and pictures), newest first, seeded from the data file's
 * "materials", with the likes, comments and shares they gather. do_like likes and unlikes a material
 * or a comment; material_share_increment counts a share.
 */
class Materials {

    private final ShopServer server;
    private final List<JsonObject> all = new ArrayList<>();
    /** Who likes what, by "model:id" (model "material" or "comment"). */
    private final Map<String, Set<String>> likes = new HashMap<>();
    private final Map<String, Integer> shares = new HashMap<>();
    private final Map<String, Integer> comments = new HashMap<>();
    /** The materials each user shared, the latest first, with the time of each share (seconds). */
    private final Map<String, LinkedList<JsonObject>> shareLog = new HashMap<>();
    /** The materials each user opened, the latest first, each once. */
    private final Map<String, LinkedList<String>> history = new HashMap<>();

    Materials(ShopServer server) {
        this.server = server;
        for (JsonElement material : server.list("materials")) {
            all.add(material.getAsJsonObject());
        }
        server.on("do_like", this::doLike);
        server.on("material_share_increment", this::shareIncrement);
    }

    List<JsonObject> all() {
        return all;
    }

    JsonObject get(String id) throws ShopServer.Refused {
        for (JsonObject material : all) {
            if (material.get("id").getAsString().equals(id)) {
                return material;
            }
        }
        throw new ShopServer.Refused("素材不存在");
    }

    private Set<String> likers(String model, String id) {
        return likes.computeIfAbsent(model + ":" + id, key -> new HashSet<>());
    }

    int likeNum(String model, String id) {
        return likers(model, id).size();
    }

    boolean liked(String model, String id, String userId) {
        return likers(model, id).contains(userId);
    }

    /** The user opened the material: it goes to the top of the user's viewing history. */
    void viewed(String userId, String materialId) {
        LinkedList<String> viewed = history.computeIfAbsent(userId, key -> new LinkedList<>());
        viewed.remove(materialId);
        viewed.addFirst(materialId);
    }

    /** The ids of the materials the user opened, the latest first; clearing it empties it. */
    LinkedList<String> history(String userId) {
        return history.computeIfAbsent(userId, key -> new LinkedList<>());
    }

    /** The user's shares, the latest first: material_id and time (seconds). */
    LinkedList<JsonObject> shareLog(String userId) {
        return shareLog.computeIfAbsent(userId, key -> new LinkedList<>());
    }

    /** A material's comment count changes by delta. */
    void commented(String materialId, int delta) {
        comments.merge(materialId, delta, Integer::sum);
    }

    /** The material as the user sees it: with is_do_like ("1"/"0"), like_num, comment_num and share_num. */
    JsonObject view(JsonObject material, String userId) {
        String id = material.get("id").getAsString();
        JsonObject view = material.deepCopy();
        view.addProperty("is_do_like", liked("material", id, userId) ? "1" : "0");
        view.addProperty("like_num", String.valueOf(likeNum("material", id)));
        view.addProperty("comment_num", String.valueOf(comments.getOrDefault(id, 0)));
        view.addProperty("share_num", String.valueOf(shares.getOrDefault(id, 0)));
        return view;
    }

    /** do_like: type "add" likes the model_id of the model for the user, "del" takes the like back. */
    private Object doLike(Map<String, String> params) throws ShopServer.Refused {
        String userId = server.users.get(params).get("wx_user_id").getAsString();
        Set<String> likers = likers(params.get("model"), params.get("model_id"));
        if ("add".equals(params.get("type"))) {
            likers.add(userId);
        } else {
            likers.remove(userId);
        }
        Map<String, Object> result = new HashMap<>();
        result.put("like_num", String.valueOf(likers.size()));
        return result;
    }

    /** material_share_increment: the user shared the material id. */
    private Object shareIncrement(Map<String, String> params) throws ShopServer.Refused {
        server.users.get(params);
        String id = get(params.get("id")).get("id").getAsString();
        shares.merge(id, 1, Integer::sum);
        JsonObject share = new JsonObject();
        share.addProperty("material_id", id);
        share.addProperty("time", Long.parseLong(params.get("timestamp")));
        shareLog(server.users.get(params).get("wx_user_id").getAsString()).addFirst(share);
        Map<String, Object> result = new HashMap<>();
        result.put("share_num", String.valueOf(shares.get(id)));
        return result;
    }
}
