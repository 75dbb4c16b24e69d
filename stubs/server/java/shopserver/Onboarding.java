package shopserver;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** The app's first steps on a device: its first open. */
class Onboarding {

    /** Devices that opened the app, by device name and system version, with the time of the first open. */
    private final Map<String, Long> firstOpens = new LinkedHashMap<>();

    Onboarding(ShopServer server) {
        server.on("first_open_app", this::firstOpenApp);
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
