// Part of the stand-in server for the app's backend: the Me tab's data, task centre, daily sign-in, coins, levels, medals.
package com.selsavex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * The caller's coins and cash balance are kept on the stored user ("coins", "cash"); the task
 * definitions, levels, medals and each user's sign-in days, task counts, reminder switch and coin
 * history are this handler's state ("coinTasks", "coinLevels", "medals", "coinUsers").
 * GET user/data (MeDataEntity) answers the balances and counts of the Me tab; GET user/reservation
 * the user's stored "reservations". GET user/task/center (TaskCenterDetailEntity) answers level,
 * coins, cash, reminder, the sign-in strip, today's tasks and the extra rewards. POST
 * user/task/operate {task_id} or {entity_type, entity_id} (a post read: entity_type 2) does one
 * task for the caller: "01" is today's sign-in (once a day, coins by the streak day), any other
 * task adds its coins until today's count is reached, an entity once a day; the reply is
 * CoinResult {result: {coin}} and the coins go to the user and the coin history. Publishing a post
 * ("03") and commenting on a post ("04") are counted the same way by the handlers that store them.
 * POST user/task/sign-status {status} turns the sign-in reminder on (1) or off (0). GET
 * user/task/sign-tips (the sign-in strip), user/task/task-tips, POST user/task/coin-history
 * {page_index, page_size}, GET user/task/coin-level, user/task/about-level and user/task/honor
 * (medals earned by coins) answer from the same records. Without a session each answers 401.
 */
class CoinHandler {

    static final String SIGN_IN_TASK = "01";
    static final String POST_TASK = "03";
    static final String POST_COMMENT_TASK = "04";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("M.d");

    private final Store store;

    CoinHandler(Store store) {
        this.store = store;
        JsonObject tasks = store.state("coinTasks");
        synchronized (store) {
            if (!tasks.has("list")) {
                JsonArray list = new JsonArray();
                JsonObject read = task("02", "阅读帖子", 5, 5, "去阅读");
                read.addProperty("entity_type", 2);
                list.add(read);
                list.add(task(POST_TASK, "发布帖子", 20, 2, "去发帖"));
                list.add(task(POST_COMMENT_TASK, "评论帖子", 5, 5, "去评论"));
                tasks.add("list", list);
                tasks.add("signCoins", numbers(10, 15, 20, 25, 30, 35, 40));
                tasks.add("signRule", texts("每日签到可获得星海币", "连续签到奖励逐日增加，第7天起每天40星海币", "中断后从第1天重新计算"));
                tasks.add("taskRule", texts("每日任务次日0点重置", "完成任务即得对应星海币"));
                tasks.add("extraRule", texts("帖子被加精、被推荐时另有奖励"));
                JsonArray rewards = new JsonArray();
                rewards.add(reward("05", "帖子被加精", 50, 3));
                rewards.add(reward("06", "帖子被推荐", 30, 5));
                tasks.add("rewards", rewards);
            }
            JsonObject levels = store.state("coinLevels");
            if (!levels.has("list")) {
                JsonArray list = new JsonArray();
                String[] names = {"V1", "V2", "V3", "V4", "V5"};
                int[] coins = {0, 100, 500, 2000, 5000};
                for (int i = 0; i < names.length; i++) {
                    JsonObject level = new JsonObject();
                    level.addProperty("name", names[i]);
                    level.addProperty("coins", coins[i]);
                    level.addProperty("icon", "http://127.0.0.1:8080/static/level/" + names[i] + ".png");
                    list.add(level);
                }
                levels.add("list", list);
                levels.add("rules", texts("星海币累计达到等级门槛即升级", "等级有效期一年，到期按当时星海币重新评定"));
                levels.addProperty("chargeCoins", 1000);
            }
            JsonObject medals = store.state("medals");
            if (!medals.has("list")) {
                JsonArray list = new JsonArray();
                list.add(medal("新手上路", 10, "获得10星海币解锁"));
                list.add(medal("签到达人", 100, "获得100星海币解锁"));
                list.add(medal("社区之星", 1000, "获得1000星海币解锁"));
                medals.add("list", list);
            }
        }
    }

    void register(StandInServer server) {
        server.route("GET", "user/data", this::meData);
        server.route("GET", "user/reservation", this::reservations);
        server.route("GET", "user/task/center", this::center);
        server.route("POST", "user/task/operate", this::operate);
        server.route("POST", "user/task/sign-status", this::reminder);
        server.route("GET", "user/task/sign-tips", this::signTips);
        server.route("GET", "user/task/task-tips", this::taskTips);
        server.route("POST", "user/task/coin-history", this::coinHistory);
        server.route("GET", "user/task/coin-level", this::coinLevel);
        server.route("GET", "user/task/about-level", this::aboutLevel);
        server.route("GET", "user/task/honor", this::honor);
    }

    private static JsonObject task(String id, String name, int coins, int total, String button) {
        JsonObject o = new JsonObject();
        o.addProperty("task_id", id);
        o.addProperty("task_name", name);
        o.addProperty("icon_url", "http://127.0.0.1:8080/static/task/" + id + ".png");
        o.addProperty("coins", coins);
        o.addProperty("total_count", total);
        o.addProperty("button_text", button);
        return o;
    }

    private static JsonObject reward(String id, String name, int coins, int max) {
        JsonObject o = task(id, name, coins, max, "");
        o.remove("button_text");
        return o;
    }

    private static JsonObject medal(String name, int coins, String tips) {
        JsonObject o = new JsonObject();
        o.addProperty("honor_name", name);
        o.addProperty("honor_icon", "http://127.0.0.1:8080/static/medal/" + coins + ".png");
        o.addProperty("honor_tips", tips);
        o.addProperty("coins", coins);
        return o;
    }

    private static JsonArray numbers(int... values) {
        JsonArray a = new JsonArray();
        for (int v : values) {
            a.add(v);
        }
        return a;
    }

    private static JsonArray texts(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) {
            a.add(v);
        }
        return a;
    }

    /** The caller's stored user, or null without a live session. */
    protected JsonObject user(Request request) {
        return store.find("users", "userId", store.sessionUser(request.sessionId()));
    }

    /** The caller's coin record: sign-in days, task counts by day, reminder switch, coin history. */
    protected JsonObject record(JsonObject user) {
        JsonObject all = store.state("coinUsers");
        synchronized (store) {
            String id = Store.text(user, "userId");
            if (!all.has(id)) {
                JsonObject r = new JsonObject();
                r.add("signDates", new JsonArray());
                r.add("counts", new JsonObject());
                r.addProperty("pushStatus", 0);
                r.add("history", new JsonArray());
                all.add(id, r);
            }
            return all.getAsJsonObject(id);
        }
    }

    protected static long coins(JsonObject user) {
        return user.has("coins") ? user.get("coins").getAsLong() : 0;
    }

    protected static double cash(JsonObject user) {
        return user.has("cash") ? user.get("cash").getAsDouble() : 0;
    }

    static String today() {
        return LocalDate.now().toString();
    }

    /** Adds coins to the user and a line to the coin history. */
    protected void credit(JsonObject user, JsonObject record, String name, String icon, long coins) {
        synchronized (store) {
            user.addProperty("coins", coins(user) + coins);
            JsonObject line = new JsonObject();
            line.addProperty("icon_url", icon);
            line.addProperty("name", name);
            line.addProperty("date", LocalDate.now().toString());
            line.addProperty("coins", coins);
            record.getAsJsonArray("history").add(line);
        }
    }

    private JsonObject todayCounts(JsonObject record) {
        JsonObject counts = record.getAsJsonObject("counts");
        synchronized (store) {
            if (!counts.has(today())) {
                counts.add(today(), new JsonObject());
            }
            return counts.getAsJsonObject(today());
        }
    }

    private static int count(JsonObject counts, String taskId) {
        return counts.has(taskId) ? counts.get(taskId).getAsInt() : 0;
    }

    private Object meData(Request request) {
        JsonObject user = user(request);
        if (user == null) {
            return Reply.error(401, "请先登录");
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("balance", String.format("%.2f", cash(user)));
        for (String name : new String[]{"materialsBalance", "decorationBalance", "cardDesc", "orderDesc",
                "reservationDesc", "favouritesCount", "forumMessageCount", "followCount", "commentDesc", "myQuestionCount"}) {
            if (user.has(name)) {
                fields.add(name, user.get(name));
            }
        }
        return Reply.ok(fields);
    }

    private Object reservations(Request request) {
        JsonObject user = user(request);
        if (user == null) {
            return Reply.error(401, "请先登录");
        }
        JsonObject fields = new JsonObject();
        JsonArray list = user.has("reservations") ? user.getAsJsonArray("reservations").deepCopy() : new JsonArray();
        fields.addProperty("apply", list.size() > 0);
        fields.addProperty("reservationId", Store.text(user, "reservationId"));
        fields.add("list", list);
        return Reply.ok(fields);
    }

    /** The level the coins reach, and the next one (null at the top). */
    private JsonObject[] levels(long coins) {
        JsonArray list = store.state("coinLevels").getAsJsonArray("list");
        JsonObject current = list.get(0).getAsJsonObject();
        JsonObject next = null;
        for (JsonElement e : list) {
            JsonObject level = e.getAsJsonObject();
            if (coins >= level.get("coins").getAsLong()) {
                current = level;
            } else if (next == null) {
                next = level;
            }
        }
        return new JsonObject[]{current, next};
    }

    private JsonObject summary(JsonObject user, JsonObject record) {
        long coins = coins(user);
        JsonObject[] levels = levels(coins);
        JsonObject o = new JsonObject();
        o.addProperty("nick_name", Store.text(user, "nickName"));
        o.addProperty("photo_url", Store.text(user, "photoUrl"));
        o.addProperty("level", Store.text(levels[0], "name"));
        o.addProperty("qeeka_coins", coins);
        o.addProperty("next_level", levels[1] == null ? Store.text(levels[0], "name") : Store.text(levels[1], "name"));
        o.addProperty("next_level_coins", levels[1] == null ? 0 : levels[1].get("coins").getAsLong() - coins);
        o.addProperty("free_cash", cash(user));
        o.addProperty("push_status", record.get("pushStatus").getAsInt());
        return o;
    }

    /** Days signed in a row up to today, or up to yesterday when today is not signed yet. */
    private int streak(JsonObject record, boolean signedToday) {
        JsonArray dates = record.getAsJsonArray("signDates");
        LocalDate day = signedToday ? LocalDate.now() : LocalDate.now().minusDays(1);
        int days = 0;
        for (int i = dates.size() - 1; i >= 0; i--) {
            String d = dates.get(i).getAsString();
            if (d.equals(LocalDate.now().toString()) && !signedToday) {
                continue;
            }
            if (!d.equals(day.toString())) {
                break;
            }
            days++;
            day = day.minusDays(1);
        }
        return days;
    }

    private boolean signedToday(JsonObject record) {
        JsonArray dates = record.getAsJsonArray("signDates");
        return dates.size() > 0 && today().equals(dates.get(dates.size() - 1).getAsString());
    }

    /** Coins for the given day of a streak (1 = first day). */
    private int signCoin(int day) {
        JsonArray coins = store.state("coinTasks").getAsJsonArray("signCoins");
        return coins.get(Math.min(day, coins.size()) - 1).getAsInt();
    }

    /** DailySignInEntity: today's state and a seven-day strip from the first day of the current week of the streak. */
    private JsonObject signIn(JsonObject record) {
        boolean signed = signedToday(record);
        int days = streak(record, signed);
        int before = signed ? days - 1 : days;
        int todayIndex = before % 7;
        JsonObject o = new JsonObject();
        o.addProperty("sign_status", signed ? 1 : 0);
        o.addProperty("sign_days", days);
        o.addProperty("sign_coin", signCoin(before + 1));
        JsonArray logs = new JsonArray();
        for (int i = 0; i < 7; i++) {
            JsonObject log = new JsonObject();
            LocalDate date = LocalDate.now().plusDays(i - todayIndex);
            log.addProperty("date", i == todayIndex ? "今日" : date.format(DAY));
            log.addProperty("coin_value", signCoin(before - todayIndex + i + 1));
            log.addProperty("status", i < todayIndex || (i == todayIndex && signed) ? 1 : 0);
            logs.add(log);
        }
        o.add("logs", logs);
        o.add("daily_logs_rule", store.state("coinTasks").get("signRule"));
        return o;
    }

    private Object center(Request request) {
        JsonObject user = user(request);
        if (user == null) {
            return Reply.error(401, "请先登录");
        }
        JsonObject record = record(user);
        JsonObject tasks = store.state("coinTasks");
        JsonObject counts = todayCounts(record);
        JsonObject result = summary(user, record);
        result.add("daily_logs", signIn(record));

        JsonObject daily = new JsonObject();
        JsonArray list = new JsonArray();
        int finished = 0;
        for (JsonElement e : tasks.getAsJsonArray("list")) {
            JsonObject t = e.getAsJsonObject();
            int total = t.get("total_count").getAsInt();
            int done = Math.min(count(counts, Store.text(t, "task_id")), total);
            JsonObject row = new JsonObject();
            row.addProperty("icon_url", Store.text(t, "icon_url"));
            row.addProperty("task_name", Store.text(t, "task_name"));
            row.addProperty("task_tip", Store.text(t, "coins"));
            row.addProperty("finished_count", done);
            row.addProperty("total_count", total);
            row.addProperty("button_text", Store.text(t, "button_text"));
            row.addProperty("status", done >= total ? 1 : 0);
            if (done >= total) {
                finished++;
            }
            list.add(row);
        }
        daily.addProperty("finished_count", finished);
        daily.addProperty("total_count", list.size());
        daily.add("task_list", list);
        daily.add("task_rule", tasks.get("taskRule"));
        result.add("daily_tasks", daily);

        JsonObject extra = new JsonObject();
        JsonArray rewards = new JsonArray();
        for (JsonElement e : tasks.getAsJsonArray("rewards")) {
            JsonObject t = e.getAsJsonObject();
            int gained = count(counts, Store.text(t, "task_id"));
            int ever = 0;
            for (JsonElement h : record.getAsJsonArray("history")) {
                if (Store.text(t, "task_name").equals(Store.text(h.getAsJsonObject(), "name"))) {
                    ever++;
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("icon_url", Store.text(t, "icon_url"));
            row.addProperty("reward_name", Store.text(t, "task_name"));
            row.addProperty("reward_count", ever);
            row.addProperty("reward_tip", Store.text(t, "coins"));
            row.addProperty("is_limit", 0);
            row.addProperty("gain_count", gained);
            row.addProperty("max_count", t.get("total_count").getAsInt());
            rewards.add(row);
        }
        int score = 0;
        for (JsonElement h : record.getAsJsonArray("history")) {
            if (today().equals(Store.text(h.getAsJsonObject(), "date"))) {
                score += h.getAsJsonObject().get("coins").getAsInt();
            }
        }
        extra.addProperty("today_score", score);
        extra.add("reward_list", rewards);
        extra.add("extra_rule", tasks.get("extraRule"));
        result.add("extra_reward", extra);
        return Reply.ok("result", result);
    }

    private Object operate(Request request) {
        JsonObject user = user(request);
        if (user == null) {
            return Reply.error(401, "请先登录");
        }
        JsonObject record = record(user);
        String taskId = request.param("task_id", "");
        long coins;
        synchronized (store) {
            if (SIGN_IN_TASK.equals(taskId)) {
                if (signedToday(record)) {
                    return Reply.error(601, "今日已签到");
                }
                coins = signCoin(streak(record, false) + 1);
                record.getAsJsonArray("signDates").add(today());
                credit(user, record, "每日签到", "http://127.0.0.1:8080/static/task/01.png", coins);
            } else {
                JsonObject task = null;
                JsonObject tasks = store.state("coinTasks");
                String entityType = request.param("entity_type");
                for (String list : new String[]{"list", "rewards"}) {
                    for (JsonElement e : tasks.getAsJsonArray(list)) {
                        JsonObject t = e.getAsJsonObject();
                        if (taskId.isEmpty() ? entityType != null && entityType.equals(Store.text(t, "entity_type"))
                                : taskId.equals(Store.text(t, "task_id"))) {
                            task = t;
                        }
                    }
                }
                if (task == null) {
                    return Reply.error(404, "没有这个任务");
                }
                taskId = Store.text(task, "task_id");
                JsonObject counts = todayCounts(record);
                if (count(counts, taskId) >= task.get("total_count").getAsInt()) {
                    return Reply.error(602, "今日该任务已完成");
                }
                String entity = entityType + ":" + request.param("entity_id");
                if (!counts.has("entities")) {
                    counts.add("entities", new JsonArray());
                }
                if (request.param("entity_id") != null) {
                    if (counts.getAsJsonArray("entities").contains(new com.google.gson.JsonPrimitive(entity))) {
                        return Reply.error(603, "今日已获得过该奖励");
                    }
                    counts.getAsJsonArray("entities").add(entity);
                }
                coins = countTask(user, task);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("coin", coins);
        return Reply.ok("result", result);
    }

    /**
     * Counts one doing of the task for the user: its coins and a coin-history line, until today's
     * count is reached. Answers the coins given (0 past the limit).
     */
    private long countTask(JsonObject user, JsonObject task) {
        synchronized (store) {
            JsonObject record = record(user);
            JsonObject counts = todayCounts(record);
            String taskId = Store.text(task, "task_id");
            int done = count(counts, taskId);
            if (done >= task.get("total_count").getAsInt()) {
                return 0;
            }
            counts.addProperty(taskId, done + 1);
            long coins = task.get("coins").getAsLong();
            credit(user, record, Store.text(task, "task_name"), Store.text(task, "icon_url"), coins);
            return coins;
        }
    }

    /** The server's own tasks: a post published ("03") or a comment on a post ("04") by the user. */
    long countTask(JsonObject user, String taskId) {
        if (user == null) {
            return 0;
        }
        for (JsonElement e : store.state("coinTasks").getAsJsonArray("list")) {
            if (taskId.equals(Store.text(e.getAsJsonObject(), "task_id"))) {
                return countTask(user, e.getAsJsonObject());
            }
        }
        return 0;
    }

    private Object reminder(Request request) {
        JsonObject user = user(request);
        if (user == null) {
            return Reply.error(401, "请先登录");
        }
        int status = request.intParam("status", -1);
        if (status != 0 && status != 1) {
            return Reply.error(400, "status must be 0 or 1");
        }
        record(user).addProperty("pushStatus", status);
        return Reply.ok(null, status == 1 ? "签到提醒已打开" : "签到提醒已关闭");
    }

    private Object signTips(Request request) {
        JsonObject user = user(request);
        if (user == null) {
            return Reply.error(401, "请先登录");
        }
        return Reply.ok("result", signIn(record(user)));
    }

    private Object taskTips(Request request) {
        JsonObject user = user(request);
        if (user == null) {
            return Reply.error(401, "请先登录");
        }
        JsonObject record = record(user);
        JsonObject result = summary(user, record);
        JsonArray tips = new JsonArray();
        JsonObject counts = todayCounts(record);
        for (JsonElement e : store.state("coinTasks").getAsJsonArray("list")) {
            JsonObject t = e.getAsJsonObject();
            int left = t.get("total_count").getAsInt() - count(counts, Store.text(t, "task_id"));
            if (left > 0) {
                tips.add(Store.text(t, "task_name") + "，每次+" + Store.text(t, "coins") + "，今日还可" + left + "次");
            }
        }
        result.add("tip_list", tips);
        return Reply.ok("result", result);
    }

    private Object coinHistory(Request request) {
        JsonObject user = user(request);
        if (user == null) {
            return Reply.error(401, "请先登录");
        }
        JsonArray history = record(user).getAsJsonArray("history");
        JsonArray newestFirst = new JsonArray();
        for (int i = history.size() - 1; i >= 0; i--) {
            newestFirst.add(history.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", coins(user));
        result.add("list", Store.page(newestFirst, request.intParam("page_index", 0),
                request.intParam("page_size", store.setting("defaultPageSize", 10)), 0));
        return Reply.ok("result", result);
    }

    private Object coinLevel(Request request) {
        JsonObject user = user(request);
        if (user == null) {
            return Reply.error(401, "请先登录");
        }
        long coins = coins(user);
        JsonObject levelState = store.state("coinLevels");
        JsonObject[] levels = levels(coins);
        JsonObject result = new JsonObject();
        result.addProperty("level", Store.text(levels[0], "name"));
        result.addProperty("level_icon", Store.text(levels[0], "icon"));
        result.addProperty("level_valid_date", LocalDate.now().plusYears(1).toString());
        result.addProperty("current_coins", coins);
        result.addProperty("next_coins", levels[1] == null ? 0 : levels[1].get("coins").getAsLong() - coins);
        result.addProperty("next_level", levels[1] == null ? Store.text(levels[0], "name") : Store.text(levels[1], "name"));
        JsonArray progress = new JsonArray();
        JsonArray rules = new JsonArray();
        JsonArray all = levelState.getAsJsonArray("list");
        for (JsonElement e : all) {
            JsonObject level = e.getAsJsonObject();
            JsonObject step = new JsonObject();
            step.addProperty("name", Store.text(level, "name"));
            step.addProperty("finish", coins >= level.get("coins").getAsLong());
            progress.add(step);
            JsonObject rule = new JsonObject();
            rule.addProperty("name", Store.text(level, "name"));
            rule.addProperty("coin_count", level.get("coins").getAsInt());
            rules.add(rule);
        }
        JsonObject progressList = new JsonObject();
        progressList.add("list", progress);
        result.add("level_progress", progressList);
        JsonObject top = all.get(all.size() - 1).getAsJsonObject();
        result.addProperty("id_sign_icon", Store.text(top, "icon"));
        result.addProperty("get_id_sign", coins >= top.get("coins").getAsLong());
        result.addProperty("charge_coins", levelState.get("chargeCoins").getAsInt());
        JsonObject ruleList = new JsonObject();
        ruleList.add("list", rules);
        result.add("level_status_rule", ruleList);
        result.add("rule_list", levelState.get("rules"));
        return Reply.ok("result", result);
    }

    private Object aboutLevel(Request request) {
        JsonObject levelState = store.state("coinLevels");
        JsonArray list = new JsonArray();
        for (JsonElement e : levelState.getAsJsonArray("list")) {
            JsonObject level = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", String.valueOf(list.size() + 1));
            item.addProperty("name", Store.text(level, "name"));
            item.addProperty("value", level.get("coins").getAsInt() + "星海币");
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("level_list", list);
        result.add("rule_list", levelState.get("rules"));
        return Reply.ok("result", result);
    }

    private Object honor(Request request) {
        JsonObject user = user(request);
        if (user == null) {
            return Reply.error(401, "请先登录");
        }
        long coins = coins(user);
        JsonArray history = record(user).getAsJsonArray("history");
        JsonArray list = new JsonArray();
        for (JsonElement e : store.state("medals").getAsJsonArray("list")) {
            JsonObject m = e.getAsJsonObject();
            long needed = m.get("coins").getAsLong();
            JsonObject row = new JsonObject();
            row.addProperty("honor_icon", Store.text(m, "honor_icon"));
            row.addProperty("honor_name", Store.text(m, "honor_name"));
            row.addProperty("honor_tips", Store.text(m, "honor_tips"));
            row.addProperty("status", coins >= needed ? 1 : 0);
            if (coins >= needed) {
                // earned on the day the running total first reached the medal's coins
                String date = today();
                long sum = coins;
                for (int i = history.size() - 1; i >= 0 && sum >= needed; i--) {
                    JsonObject line = history.get(i).getAsJsonObject();
                    date = Store.text(line, "date");
                    sum -= line.get("coins").getAsLong();
                }
                row.addProperty("start_date", date);
                row.addProperty("expiration_date", LocalDate.parse(date).plusYears(1).toString());
            }
            list.add(row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("nick_name", Store.text(user, "nickName"));
        result.addProperty("photo_url", Store.text(user, "photoUrl"));
        result.add("honor_list", list);
        return Reply.ok("result", result);
    }
}
