package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The material library, from the data file's "library": its categories (the tabs of the library
 * screen) and the searches and viewing history the users start with. get_material_library lists
 * the categories, a category's materials or the materials matching a search (which goes into the
 * user's search log); getMaterialRecommend recommends materials to one; getSearchLog and
 * delSearchHistory show and clear the search log; getMaterialHistory and delMaterialHistory show
 * and clear what the user viewed (Materials.history). Lists come in pages of PAGE_SIZE.
 */
class Library {

    static final int PAGE_SIZE = 4;
    /** How many of the most searched keywords getSearchLog recommends. */
    private static final int RECOMMENDED = 6;

    private final ShopServer server;
    private final JsonObject library;
    /** The keywords each user searched, the latest first, each once. */
    private final Map<String, LinkedList<String>> searches = new HashMap<>();
    /** How often each keyword was searched, by anybody. */
    private final Map<String, Integer> searchCounts = new LinkedHashMap<>();

    Library(ShopServer server) {
        this.server = server;
        library = server.data("library");
        JsonObject seededSearches = library.getAsJsonObject("searches");
        for (String userId : seededSearches.keySet()) {
            JsonArray keywords = seededSearches.getAsJsonArray(userId);
            for (int i = keywords.size() - 1; i >= 0; i--) {
                searched(userId, keywords.get(i).getAsString());
            }
        }
        JsonObject seededHistory = library.getAsJsonObject("history");
        for (String userId : seededHistory.keySet()) {
            JsonArray viewed = seededHistory.getAsJsonArray(userId);
            for (int i = viewed.size() - 1; i >= 0; i--) {
                server.materials.viewed(userId, viewed.get(i).getAsString());
            }
        }
        server.on("get_material_library", this::materialLibrary);
        server.on("getMaterialRecommend", this::recommend);
        server.on("getSearchLog", this::searchLog);
        server.on("delSearchHistory", this::delSearchHistory);
        server.on("getMaterialHistory", this::materialHistory);
        server.on("delMaterialHistory", this::delMaterialHistory);
    }

    private void searched(String userId, String keyword) {
        LinkedList<String> keywords = searches.computeIfAbsent(userId, key -> new LinkedList<>());
        keywords.remove(keyword);
        keywords.addFirst(keyword);
        searchCounts.merge(keyword, 1, Integer::sum);
    }

    /**
     * get_material_library: always the categories; with cate_id "0" nothing else, with another
     * cate_id that category's materials, with search the materials whose title or content holds
     * the keyword (a keyword that is not empty goes into the user's search log). Materials as
     * "material": {"pages", "items"} for the page asked.
     */
    private Object materialLibrary(Map<String, String> params) throws ShopServer.Refused {
        String userId = server.users.get(params).get("wx_user_id").getAsString();
        JsonObject result = new JsonObject();
        result.add("categories", library.get("categories").deepCopy());
        List<JsonObject> found = new ArrayList<>();
        if (params.containsKey("search")) {
            String keyword = params.get("search");
            if (!keyword.isEmpty()) {
                searched(userId, keyword);
            }
            for (JsonObject material : server.materials.all()) {
                if (material.get("title").getAsString().contains(keyword)
                        || material.get("content").getAsString().contains(keyword)) {
                    found.add(material);
                }
            }
        } else if ("0".equals(params.get("cate_id"))) {
            return result;
        } else {
            for (JsonObject material : server.materials.all()) {
                if (material.get("cate_id").getAsString().equals(params.get("cate_id"))) {
                    found.add(material);
                }
            }
        }
        result.add("material", page(found, params, userId));
        return result;
    }

    /**
     * getMaterialRecommend: the other materials for material_id, those of its category first,
     * paged.
     */
    private Object recommend(Map<String, String> params) throws ShopServer.Refused {
        String userId = server.users.get(params).get("wx_user_id").getAsString();
        JsonObject material = server.materials.get(params.get("material_id"));
        List<JsonObject> sameCategory = new ArrayList<>();
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject other : server.materials.all()) {
            if (other != material) {
                (other.get("cate_id").equals(material.get("cate_id")) ? sameCategory : others).add(other);
            }
        }
        sameCategory.addAll(others);
        return page(sameCategory, params, userId);
    }

    /** getSearchLog: the user's keywords, the latest first, and the most searched keywords. */
    private Object searchLog(Map<String, String> params) throws ShopServer.Refused {
        String userId = server.users.get(params).get("wx_user_id").getAsString();
        List<String> recommend = new ArrayList<>(searchCounts.keySet());
        recommend.sort((a, b) -> searchCounts.get(b) - searchCounts.get(a));
        Map<String, Object> result = new HashMap<>();
        result.put("history", searches.getOrDefault(userId, new LinkedList<>()));
        result.put("recommend", recommend.subList(0, Math.min(RECOMMENDED, recommend.size())));
        return result;
    }

    /** delSearchHistory: empties the user's search log. */
    private Object delSearchHistory(Map<String, String> params) throws ShopServer.Refused {
        searches.remove(server.users.get(params).get("wx_user_id").getAsString());
        return new JsonObject();
    }

    /** getMaterialHistory: the materials the user viewed, the latest first, paged. */
    private Object materialHistory(Map<String, String> params) throws ShopServer.Refused {
        String userId = server.users.get(params).get("wx_user_id").getAsString();
        List<JsonObject> viewed = new ArrayList<>();
        for (String id : server.materials.history(userId)) {
            viewed.add(server.materials.get(id));
        }
        return page(viewed, params, userId);
    }

    /** delMaterialHistory: empties the user's viewing history. */
    private Object delMaterialHistory(Map<String, String> params) throws ShopServer.Refused {
        server.materials.history(server.users.get(params).get("wx_user_id").getAsString()).clear();
        return new JsonObject();
    }

    /**
     * The page asked ("page", 1 when not given) of the materials as the user sees them: "pages"
     * (0 when there are none) and "items".
     */
    private JsonObject page(List<JsonObject> materials, Map<String, String> params, String userId) {
        int page = params.containsKey("page") ? Integer.parseInt(params.get("page")) : 1;
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < page * PAGE_SIZE && i < materials.size(); i++) {
            items.add(item(materials.get(i), userId));
        }
        JsonObject result = new JsonObject();
        result.addProperty("pages", String.valueOf((materials.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        result.add("items", items);
        return result;
    }

    /**
     * A material as the lists show it: Materials.view with the shop as its poster (app_name,
     * app_icon), its tags and the avatars of the users who like it (like_user).
     */
    private JsonObject item(JsonObject material, String userId) {
        JsonObject item = server.materials.view(material, userId);
        item.add("app_name", library.get("app_name"));
        item.add("app_icon", library.get("app_icon"));
        if (!item.has("tag")) {
            item.add("tag", new JsonArray());
        }
        JsonArray likeUser = new JsonArray();
        for (JsonObject user : server.users.all()) {
            String id = user.get("wx_user_id").getAsString();
            if (server.materials.liked("material", material.get("id").getAsString(), id)) {
                likeUser.add(Users.field(user, "headimgurl"));
            }
        }
        item.add("like_user", likeUser);
        return item;
    }
}
