package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The module home page (the shop's page built from modules): get_model answers the data file's
 * "modules" as data.LModel, in their order on the page, each numbered by its place (sort "0", "1" ...).
 * Flash-sale times (btime/etime of a module's extend_data or of its items) are written in the data
 * file as seconds from the server's start, so that a sale is running, coming or over whenever the
 * server runs; the server holds and answers them as Unix times in seconds.
 */
class ModuleHome {

    private final JsonArray modules;

    ModuleHome(ShopServer server) {
        long start = System.currentTimeMillis() / 1000;
        modules = server.list("modules").deepCopy();
        for (JsonElement module : modules) {
            JsonObject bean = module.getAsJsonObject();
            if (bean.has("extend_data")) {
                saleTimes(bean.getAsJsonObject("extend_data"), start);
            }
            for (JsonElement item : bean.getAsJsonArray("dataset")) {
                saleTimes(item.getAsJsonObject(), start);
            }
        }
        server.on("get_model", this::getModel);
    }

    private static void saleTimes(JsonObject holder, long start) {
        for (String field : new String[]{"btime", "etime"}) {
            if (holder.has(field)) {
                holder.addProperty(field, String.valueOf(start + holder.get(field).getAsLong()));
            }
        }
    }

    /** get_model: the page's modules in order, with sort = their place. */
    private Object getModel(Map<String, String> params) {
        JsonArray page = new JsonArray();
        for (int i = 0; i < modules.size(); i++) {
            JsonObject module = modules.get(i).getAsJsonObject().deepCopy();
            module.addProperty("sort", String.valueOf(i));
            page.add(module);
        }
        JsonObject result = new JsonObject();
        result.add("LModel", page);
        return result;
    }
}
