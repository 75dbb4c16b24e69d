package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * The home page, from the data file's "home": getIndexSetting says which home the app shows (model.type
 * "default" or a module page) and the four bottom tabs (menu_setting); index answers the default home
 * for a user: banner, panel (the header shortcuts: index 0 the shop, 2 the introduction), public_msg,
 * welcome_msg, and one page of the materials, newest first, as the user sees them.
 */
class Home {

    /** Materials on one page of index. */
    private static final int PAGE_SIZE = 5;

    private final ShopServer server;
    private final JsonObject home;

    Home(ShopServer server) {
        this.server = server;
        home = server.data("home");
        server.on("getIndexSetting", this::indexSetting);
        server.on("index", this::index);
    }

    /** getIndexSetting: the home model and the bottom tabs (name, url, sel_url, color). */
    private Object indexSetting(Map<String, String> params) {
        JsonObject result = new JsonObject();
        result.add("model", home.get("model"));
        result.add("menu_setting", home.get("menu_setting"));
        return result;
    }

    /** index: the default home for the user wx_user_id, with page (from 1) of the materials. */
    private Object index(Map<String, String> params) throws ShopServer.Refused {
        String userId = server.users.get(params).get("wx_user_id").getAsString();
        int page = Integer.parseInt(params.get("page"));
        List<JsonObject> all = server.materials.all();
        JsonArray materials = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            materials.add(server.materials.view(all.get(i), userId));
        }
        JsonObject result = new JsonObject();
        for (String field : new String[]{"banner", "panel", "public_msg", "welcome_msg"}) {
            result.add(field, home.get(field));
        }
        result.add("materials", materials);
        return result;
    }
}
