package shopserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's first steps on a device: guide_setting shows the guide pages until the device's first
 * open is recorded (first_open_app), and the launch ad after that, from the data file's "guide".
 */
class Onboarding {

    private final JsonObject guide;

    /** Devices that opened the app, by device name and system version, with the time of the first open. */
    private final Map<String, Long> firstOpens = new LinkedHashMap<>();

    Onboarding(ShopServer server) {
        guide = server.data("guide");
        server.on("first_open_app", this::firstOpenApp);
        server.on("guide_setting", this::guideSetting);
    }

    /** guide_setting: the guide pictures on the device's first open, else the ad (picture, seconds, link). */
    private Object guideSetting(Map<String, String> params) {
        JsonObject result = new JsonObject();
        if (!firstOpens.containsKey(device(params))) {
            result.add("guide_imgs", guide.get("guide_imgs"));
        } else {
            for (String field : new String[]{"ad_img", "ad_time", "ad_url"}) {
                result.add(field, guide.get(field));
            }
        }
        return result;
    }

    private static String device(Map<String, String> params) {
        return params.get("device_name") + "/" + params.get("os_version");
    }

    /** first_open_app: records the device's first open; data.first_open says whether this was it. */
    private Object firstOpenApp(Map<String, String> params) {
        boolean first = !firstOpens.containsKey(device(params));
        if (first) {
            firstOpens.put(device(params), Long.parseLong(params.get("timestamp")));
        }
        Map<String, Object> result = new HashMap<>();
        result.put("first_open", first);
        return result;
    }
}
