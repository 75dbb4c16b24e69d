package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Experience points: each user's "exp" and the log of what added to it, with the levels, check-in
 * values and tasks of the data file's "exp". doCheckin signs in once a day (a run of days earns more,
 * in a 7-day cycle); getExpCenter shows the week's check-ins, getExpChart the experience earned per
 * day (a week a page, the latest first), getExpLog the log, getExpTaskList the level and the tasks.
 * A task adds experience when it is done: real-name verification (checkAuth) and binding a mobile
 * (user_setting type 4) once, sharing a material (material_share_increment) up to a daily limit.
 */
class Exp {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM.dd");
    private static final String CHECKIN = "签到";

    private final ShopServer server;
    private final JsonObject config;
    /** Each user's log, the latest first: value ("+5"), type and time. */
    private final Map<String, LinkedList<JsonObject>> logs = new HashMap<>();

    /** What is done after an endpoint has answered, for the request's user. */
    private interface After {
        void run(Map<String, String> params, JsonObject user);
    }

    Exp(ShopServer server) {
        this.server = server;
        config = server.data("exp");
        for (Map.Entry<String, JsonElement> seed : config.getAsJsonObject("log").entrySet()) {
            for (JsonElement entry : seed.getValue().getAsJsonArray()) {
                log(seed.getKey()).add(entry.getAsJsonObject());
            }
        }
        server.on("getExpCenter", this::expCenter);
        server.on("getExpChart", this::expChart);
        server.on("doCheckin", this::doCheckin);
        server.on("getExpLog", this::expLog);
        server.on("getExpTaskList", this::taskList);
        server.on("checkAuth", this::checkAuth);
        after("user_setting", (params, user) -> {
            if ("4".equals(params.get("type"))) {
                awardOnce(user, task("bind_mobile"));
            }
        });
        after("material_share_increment", (params, user) -> {
            JsonObject share = config.getAsJsonObject("share_task");
            if (countToday(user, share.get("title").getAsString()) < share.get("limit").getAsInt()) {
                award(user, share.get("value").getAsInt(), share.get("title").getAsString());
            }
        });
    }

    /** The user's experience. */
    static int exp(JsonObject user) {
        String exp = Users.field(user, "exp");
        return exp.isEmpty() ? 0 : Integer.parseInt(exp);
    }

    /**
     * The level that exp reaches: {level (from 1), its first exp, the next level's first exp}; the top
     * level ends at exp itself.
     */
    static int[] level(ShopServer server, int exp) {
        JsonArray levels = server.data("exp").getAsJsonArray("levels");
        int i = 0;
        while (i + 1 < levels.size() && levels.get(i + 1).getAsInt() <= exp) {
            i++;
        }
        int start = levels.get(i).getAsInt();
        return new int[]{i + 1, start, i + 1 < levels.size() ? levels.get(i + 1).getAsInt() : Math.max(exp, start)};
    }

    private LinkedList<JsonObject> log(String userId) {
        return logs.computeIfAbsent(userId, key -> new LinkedList<>());
    }

    private LinkedList<JsonObject> log(JsonObject user) {
        return log(user.get("wx_user_id").getAsString());
    }

    private void award(JsonObject user, int value, String type) {
        user.addProperty("exp", String.valueOf(exp(user) + value));
        JsonObject entry = new JsonObject();
        entry.addProperty("value", "+" + value);
        entry.addProperty("type", type);
        entry.addProperty("time", LocalDateTime.now().format(TIME));
        log(user).addFirst(entry);
    }

    /** A task that is done once adds its experience the first time. */
    private void awardOnce(JsonObject user, JsonObject task) {
        String title = task.get("title").getAsString();
        for (JsonObject entry : log(user)) {
            if (entry.get("type").getAsString().equals(title)) {
                return;
            }
        }
        award(user, task.get("value").getAsInt(), title);
    }

    private JsonObject task(String type) {
        for (JsonElement task : config.getAsJsonArray("base_task")) {
            if (task.getAsJsonObject().get("type").getAsString().equals(type)) {
                return task.getAsJsonObject();
            }
        }
        throw new IllegalStateException("no task " + type);
    }

    private void after(String name, After after) {
        ShopServer.Endpoint endpoint = server.endpoint(name);
        server.on(name, params -> {
            Object answer = endpoint.answer(params);
            after.run(params, server.users.get(params));
            return answer;
        });
    }

    private static LocalDate day(JsonObject entry) {
        return LocalDate.parse(entry.get("time").getAsString(), TIME);
    }

    private int countToday(JsonObject user, String type) {
        int count = 0;
        for (JsonObject entry : log(user)) {
            if (entry.get("type").getAsString().equals(type) && day(entry).equals(LocalDate.now())) {
                count++;
            }
        }
        return count;
    }

    /** The number of days in a row, ending on the day given, on which the user signed in. */
    private int run(JsonObject user, LocalDate last) {
        int run = 0;
        for (JsonObject entry : log(user)) {
            if (entry.get("type").getAsString().equals(CHECKIN) && day(entry).equals(last.minusDays(run))) {
                run++;
            }
        }
        return run;
    }

    private boolean signedToday(JsonObject user) {
        return countToday(user, CHECKIN) > 0;
    }

    /** doCheckin: signs in with the day's value in the cycle; exp "0" when signed in already today. */
    private Object doCheckin(Map<String, String> params) throws ShopServer.Refused {
        JsonObject user = server.users.get(params);
        int exp = 0;
        if (!signedToday(user)) {
            JsonArray values = config.getAsJsonArray("checkin");
            exp = values.get(run(user, LocalDate.now().minusDays(1)) % values.size()).getAsInt();
            award(user, exp, CHECKIN);
        }
        JsonObject result = new JsonObject();
        result.addProperty("exp", String.valueOf(exp));
        return result;
    }

    /**
     * getExpCenter: the days of the cycle (value, day, show "1" up to today, is_do "1" when signed), the
     * rules (tip), the button's text and the user (background, headimgurl, exp, str_level).
     */
    private Object expCenter(Map<String, String> params) throws ShopServer.Refused {
        JsonObject user = server.users.get(params);
        boolean signed = signedToday(user);
        JsonArray values = config.getAsJsonArray("checkin");
        int run = run(user, signed ? LocalDate.now() : LocalDate.now().minusDays(1));
        int done = signed ? (run - 1) % values.size() + 1 : run % values.size();
        int today = signed ? done : done + 1;
        JsonArray days = new JsonArray();
        for (int day = 1; day <= values.size(); day++) {
            JsonObject info = new JsonObject();
            info.addProperty("value", values.get(day - 1).getAsString());
            info.addProperty("day", String.valueOf(day));
            info.addProperty("show", day <= today ? "1" : "0");
            info.addProperty("is_do", day <= done ? "1" : "0");
            days.add(info);
        }
        JsonObject me = new JsonObject();
        String background = Users.field(user, "bg_img");
        me.addProperty("background", background.isEmpty() ? server.data("me").get("background").getAsString() : background);
        me.addProperty("headimgurl", Users.field(user, "headimgurl"));
        me.addProperty("exp", String.valueOf(exp(user)));
        me.addProperty("str_level", config.getAsJsonArray("level_names").get(level(server, exp(user))[0] - 1).getAsString());
        JsonObject result = new JsonObject();
        result.add("check_info", days);
        result.add("tip", config.get("tip"));
        result.addProperty("botton_tip", signed ? "今日已签到" : "签到领经验值");
        result.add("user", me);
        return result;
    }

    /**
     * getExpChart: the experience earned on each day of a week (time, value), page 0 the week up to today,
     * each page the week before; no days before the user's log begins. The scale's values: 0 to 250.
     */
    private Object expChart(Map<String, String> params) throws ShopServer.Refused {
        JsonObject user = server.users.get(params);
        int page = Integer.parseInt(params.getOrDefault("page", "0"));
        LocalDate end = LocalDate.now().minusDays(7L * page);
        LocalDate first = log(user).isEmpty() ? LocalDate.now() : day(log(user).getLast());
        JsonArray days = new JsonArray();
        if (page == 0 || !end.isBefore(first)) {
            for (LocalDate date = end.minusDays(6); !date.isAfter(end); date = date.plusDays(1)) {
                int value = 0;
                for (JsonObject entry : log(user)) {
                    if (day(entry).equals(date)) {
                        value += Integer.parseInt(entry.get("value").getAsString());
                    }
                }
                JsonObject info = new JsonObject();
                info.addProperty("time", date.format(DAY));
                info.addProperty("value", String.valueOf(value));
                days.add(info);
            }
        }
        JsonArray scale = new JsonArray();
        for (int value = 0; value <= 250; value += 50) {
            JsonObject mark = new JsonObject();
            mark.addProperty("value", String.valueOf(value));
            scale.add(mark);
        }
        JsonObject result = new JsonObject();
        result.add("chart_info", days);
        result.add("chart_value_list", scale);
        return result;
    }

    /** getExpLog: the user's experience and a page (from 1) of the log, with last_page. */
    private Object expLog(Map<String, String> params) throws ShopServer.Refused {
        JsonObject user = server.users.get(params);
        List<JsonObject> log = log(user);
        Map<String, Object> result = ShopServer.page(log, params);
        result.put("exp", String.valueOf(exp(user)));
        return result;
    }

    /**
     * getExpTaskList: the user's level and experience (level_exp_star, level_exp_end), the base tasks with
     * is_do ("1" when done: a mobile, a verified real name, a WeChat account) and the daily task.
     */
    private Object taskList(Map<String, String> params) throws ShopServer.Refused {
        JsonObject user = server.users.get(params);
        int[] level = level(server, exp(user));
        JsonObject result = new JsonObject();
        result.addProperty("headimgurl", Users.field(user, "headimgurl"));
        result.addProperty("nickname", Users.field(user, "nickname"));
        result.addProperty("level", String.valueOf(level[0]));
        result.addProperty("exp", String.valueOf(exp(user)));
        result.addProperty("level_exp_star", String.valueOf(level[1]));
        result.addProperty("level_exp_end", String.valueOf(level[2]));
        JsonArray base = new JsonArray();
        for (JsonElement element : config.getAsJsonArray("base_task")) {
            JsonObject task = element.getAsJsonObject().deepCopy();
            String field = task.get("type").getAsString().equals("bind_mobile") ? "mobile"
                    : task.get("type").getAsString().equals("bind_code") ? "card_code" : "unionid";
            boolean done = !Users.field(user, field).isEmpty();
            task.addProperty("is_do", done ? "1" : "0");
            if (done) {
                task.addProperty("button", "已完成");
            }
            base.add(task);
        }
        JsonObject share = config.getAsJsonObject("share_task").deepCopy();
        if (countToday(user, share.get("title").getAsString()) >= share.remove("limit").getAsInt()) {
            share.addProperty("button", "已完成");
        }
        JsonArray daily = new JsonArray();
        daily.add(share);
        result.add("base_task", base);
        result.add("daily_task", daily);
        return result;
    }

    /**
     * checkAuth (multipart): verifies the user's real name with the name, the ID number (17 digits and
     * a digit or X) and the pictures of both sides of the card (card_img_front, card_img_back).
     */
    private Object checkAuth(Map<String, String> params) throws ShopServer.Refused {
        JsonObject user = server.users.get(params);
        String name = params.getOrDefault("card_name", "").trim();
        String code = params.getOrDefault("card_code", "").trim();
        if (!Users.field(user, "card_code").isEmpty()) {
            throw new ShopServer.Refused("已完成实名认证");
        }
        if (name.isEmpty()) {
            throw new ShopServer.Refused("请填写真实姓名");
        }
        if (!code.matches("\\d{17}[\\dXx]")) {
            throw new ShopServer.Refused("身份证号码格式不正确");
        }
        for (String side : new String[]{"card_img_front", "card_img_back"}) {
            if (Base64.getDecoder().decode(params.getOrDefault(side, "")).length == 0) {
                throw new ShopServer.Refused("请上传身份证正反面照片");
            }
        }
        user.addProperty("card_name", name);
        user.addProperty("card_code", code.toUpperCase());
        awardOnce(user, task("bind_code"));
        return new JsonObject();
    }
}
