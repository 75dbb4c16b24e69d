package shopserver;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * What the main screen asks first: get_app_last_version answers the latest release of the app (the data
 * file's "app": version_code, download_url, content); get_default_home the page the shop opens on
 * (logged_sync's default_home, and its custom_url for "2").
 */
class AppRelease {

    private final ShopServer server;

    AppRelease(ShopServer server) {
        this.server = server;
        server.on("get_app_last_version", this::lastVersion);
        server.on("get_default_home", this::defaultHome);
    }

    private Object lastVersion(Map<String, String> params) throws ShopServer.Refused {
        server.users.get(params);
        return server.data("app");
    }

    private Object defaultHome(Map<String, String> params) throws ShopServer.Refused {
        server.users.get(params);
        JsonObject lastData = server.data("shop").getAsJsonObject("last_data");
        JsonObject result = new JsonObject();
        result.add("default_home", lastData.get("default_home"));
        result.add("custom_url", lastData.get("custom_url"));
        return result;
    }
}
