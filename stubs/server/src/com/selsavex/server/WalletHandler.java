// Part of the stand-in server for the app's backend: identity verification, bank card, cash withdrawal and its history.
package com.selsavex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

/**
 * The cash balance is the stored user's "cash" (as CoinHandler reads it); this handler keeps per
 * user, in the state "wallets", the identity submission ("auth": id_name, id_number, id_img_front,
 * id_img_back, status -1 none / 0 waiting / 1 passed / 2 failed — a reviewer sets 1 or 2), the
 * bound card ("bank": bank_id, bank_name, bank_user_name, bank_branch) and the withdrawals
 * ("records": deposit_time, deposit_week, cash, status 1 waiting / 2 paid / 3 refused). The state
 * "walletRules" holds the limits, the bank number prefixes and the texts of the page.
 * GET user/task/verify-result answers the last submission (AuthenticResult), POST user/task/verify
 * {id_name, id_number, id_img_front, id_img_back} stores a new one as waiting. GET
 * user/task/cash-center answers the page (WithdrawPageSvrEntity: balances, total_cash the current
 * cash plus what was withdrawn, coins of today and
 * yesterday from the coin history, limits, auth_status, the card, rules and notices). POST
 * user/task/bank-check {bank_id} names the bank of a card number by its prefix; bank-bind
 * {bank_id, bank_name, bank_user_name, bank_branch} binds the card; bank-unbind {bank_id} removes
 * the bound card. POST user/task/cash-charge {bank_id, bank_name, bank_user_name, bank_branch, cash}
 * takes the amount from the balance (identity passed, that card bound, within the limits) and
 * records it; user/task/cash-history answers the records by month, newest first. Without a session
 * each answers 401.
 */
class WalletHandler {

    private final Store store;

    WalletHandler(Store store) {
        this.store = store;
        JsonObject rules = store.state("walletRules");
        synchronized (store) {
            if (!rules.has("minCash")) {
                rules.addProperty("minCash", 10);
                rules.addProperty("minBalance", 10);
                rules.addProperty("coinsPerYuan", 1000);
                JsonObject banks = new JsonObject();
                banks.addProperty("622202", "工商银行");
                banks.addProperty("622848", "农业银行");
                banks.addProperty("621700", "建设银行");
                banks.addProperty("621661", "中国银行");
                banks.addProperty("622588", "招商银行");
                rules.add("banks", banks);
                JsonArray income = new JsonArray();
                income.add("每日0点按前一日星海币折算现金，1000星海币=1元");
                income.add("折算后的星海币清零，现金计入余额");
                rules.add("incomeRules", income);
                JsonArray notices = new JsonArray();
                notices.add("提现需先完成实名认证并绑定本人银行卡");
                notices.add("单次提现不少于10元，审核通过后3个工作日内到账");
                rules.add("notices", notices);
            }
        }
    }

    void register(StandInServer server) {
        server.route("GET", "user/task/verify-result", this::verifyResult);
        server.route("POST", "user/task/verify", this::verify);
        server.route("GET", "user/task/cash-center", this::cashCenter);
        server.route("POST", "user/task/bank-check", this::bankCheck);
        server.route("POST", "user/task/bank-bind", this::bankBind);
        server.route("POST", "user/task/bank-unbind", this::bankUnbind);
        server.route("POST", "user/task/cash-charge", this::cashCharge);
        server.route("POST", "user/task/cash-history", this::cashHistory);
    }

    private JsonObject user(Request request) {
        return store.find("users", "userId", store.sessionUser(request.sessionId()));
    }

    /** The user's wallet record: auth, bank (absent until set) and records. */
    private JsonObject wallet(JsonObject user) {
        JsonObject all = store.state("wallets");
        synchronized (store) {
            String id = Store.text(user, "userId");
            if (!all.has(id)) {
                JsonObject w = new JsonObject();
                w.add("records", new JsonArray());
                all.add(id, w);
            }
            return all.getAsJsonObject(id);
        }
    }

    private static double cash(JsonObject user) {
        return user.has("cash") ? user.get("cash").getAsDouble() : 0;
    }

    private static int authStatus(JsonObject wallet) {
        return wallet.has("auth") ? wallet.getAsJsonObject("auth").get("status").getAsInt() : -1;
    }

    private static String field(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString().trim() : "";
    }

    private static String masked(String card) {
        return card.length() > 4 ? "**** **** **** " + card.substring(card.length() - 4) : card;
    }

    private JsonObject rules() {
        return store.state("walletRules");
    }

    private Object verifyResult(Request request) {
        JsonObject user = user(request);
        if (user == null) {
            return Reply.error(401, "请先登录");
        }
        JsonObject wallet = wallet(user);
        if (!wallet.has("auth")) {
            // An HTTP error: the app then shows the empty form with its add-photo buttons.
            throw new Request.BadRequest("尚未提交实名认证");
        }
        JsonObject fields = wallet.getAsJsonObject("auth").deepCopy();
        fields.remove("status");
        return Reply.ok(fields);
    }

    private Object verify(Request request) {
        JsonObject user = user(request);
        if (user == null) {
            return Reply.error(401, "请先登录");
        }
        JsonObject body = request.body();
        JsonObject auth = new JsonObject();
        for (String name : new String[]{"id_name", "id_number", "id_img_front", "id_img_back"}) {
            String value = field(body, name);
            if (value.isEmpty()) {
                return Reply.error(400, "认证信息不全");
            }
            auth.addProperty(name, value);
        }
        auth.addProperty("status", 0);
        JsonObject wallet = wallet(user);
        synchronized (store) {
            wallet.add("auth", auth);
        }
        return Reply.ok(null, "提交成功，请等待审核");
    }

    /** Coins the user got on the given day, from the coin history CoinHandler keeps. */
    private long coinsOn(JsonObject user, LocalDate day) {
        JsonObject all = store.state("coinUsers");
        String id = Store.text(user, "userId");
        long sum = 0;
        synchronized (store) {
            if (all.has(id) && all.getAsJsonObject(id).has("history")) {
                for (JsonElement e : all.getAsJsonObject(id).getAsJsonArray("history")) {
                    JsonObject line = e.getAsJsonObject();
                    if (day.toString().equals(Store.text(line, "date"))) {
                        sum += line.get("coins").getAsLong();
                    }
                }
            }
        }
        return sum;
    }

    private Object cashCenter(Request request) {
        JsonObject user = user(request);
        if (user == null) {
            return Reply.error(401, "请先登录");
        }
        JsonObject wallet = wallet(user);
        JsonObject rules = rules();
        long yesterday = coinsOn(user, LocalDate.now().minusDays(1));
        JsonObject result = new JsonObject();
        result.addProperty("free_cash", cash(user));
        // Earned in all: the cash now and what was withdrawn (a refused withdrawal took nothing).
        double withdrawn = 0;
        synchronized (store) {
            for (JsonElement e : wallet.getAsJsonArray("records")) {
                if (!"3".equals(Store.text(e.getAsJsonObject(), "status"))) {
                    withdrawn += e.getAsJsonObject().get("cash").getAsDouble();
                }
            }
        }
        result.addProperty("total_cash", Math.round((cash(user) + withdrawn) * 100) / 100.0);
        result.addProperty("qeeka_coin", coinsOn(user, LocalDate.now()));
        result.addProperty("yesterday_qeeka_coins", yesterday);
        result.addProperty("yesterday_cash", yesterday / rules.get("coinsPerYuan").getAsDouble());
        result.addProperty("min_free_cash", rules.get("minBalance").getAsDouble());
        result.addProperty("min_deposit_cash", rules.get("minCash").getAsDouble());
        result.addProperty("auth_status", authStatus(wallet));
        if (wallet.has("bank")) {
            JsonObject bank = wallet.getAsJsonObject("bank");
            for (String key : bank.keySet()) {
                result.add(key, bank.get(key));
            }
        }
        result.add("cash_rule_list", rules.get("incomeRules"));
        result.add("notice_list", rules.get("notices"));
        return Reply.ok("result", result);
    }

    private String bankOf(String card) {
        JsonObject banks = rules().getAsJsonObject("banks");
        for (String prefix : banks.keySet()) {
            if (card.startsWith(prefix)) {
                return banks.get(prefix).getAsString();
            }
        }
        return null;
    }

    private Object bankCheck(Request request) {
        JsonObject user = user(request);
        if (user == null) {
            return Reply.error(401, "请先登录");
        }
        String bank = bankOf(field(request.body(), "bank_id"));
        if (bank == null) {
            return Reply.error(404, "未能识别该卡号的银行，请手动填写");
        }
        JsonObject result = new JsonObject();
        result.addProperty("bank_name", bank);
        return Reply.ok("result", result);
    }

    private Object bankBind(Request request) {
        JsonObject user = user(request);
        if (user == null) {
            return Reply.error(401, "请先登录");
        }
        JsonObject body = request.body();
        String card = field(body, "bank_id");
        if (!card.matches("\\d{12,19}")) {
            return Reply.error(400, "请输入正确的银行卡号");
        }
        JsonObject bank = new JsonObject();
        for (String name : new String[]{"bank_id", "bank_name", "bank_user_name", "bank_branch"}) {
            String value = field(body, name);
            if (value.isEmpty()) {
                return Reply.error(400, "银行卡信息不全，请核对");
            }
            bank.addProperty(name, value);
        }
        bank.addProperty("format_bank_id", masked(card));
        bank.addProperty("bank_logo", "http://127.0.0.1:8080/static/bank/" + card.substring(0, 6) + ".png");
        JsonObject wallet = wallet(user);
        synchronized (store) {
            wallet.add("bank", bank);
        }
        JsonObject result = new JsonObject();
        for (String name : new String[]{"bank_name", "bank_logo", "bank_id", "format_bank_id"}) {
            result.add(name, bank.get(name));
        }
        JsonObject fields = new JsonObject();
        fields.add("result", result);
        return Reply.ok(fields, "绑定成功");
    }

    private Object bankUnbind(Request request) {
        JsonObject user = user(request);
        if (user == null) {
            return Reply.error(401, "请先登录");
        }
        JsonObject wallet = wallet(user);
        synchronized (store) {
            if (!wallet.has("bank")
                    || !Store.text(wallet.getAsJsonObject("bank"), "bank_id").equals(field(request.body(), "bank_id"))) {
                return Reply.error(404, "未绑定该银行卡");
            }
            wallet.remove("bank");
        }
        return Reply.ok(null, "解绑成功");
    }

    private Object cashCharge(Request request) {
        JsonObject user = user(request);
        if (user == null) {
            return Reply.error(401, "请先登录");
        }
        JsonObject body = request.body();
        JsonObject wallet = wallet(user);
        JsonObject rules = rules();
        double amount;
        try {
            amount = Double.parseDouble(field(body, "cash"));
        } catch (NumberFormatException e) {
            return Reply.error(400, "请输入提现金额");
        }
        synchronized (store) {
            if (authStatus(wallet) != 1) {
                return Reply.error(403, "请先完成实名认证");
            }
            if (!wallet.has("bank")
                    || !Store.text(wallet.getAsJsonObject("bank"), "bank_id").equals(field(body, "bank_id"))) {
                return Reply.error(400, "请先绑定银行卡");
            }
            if (amount < rules.get("minCash").getAsDouble()) {
                return Reply.error(400, "提现金额必须大于" + rules.get("minCash").getAsDouble() + "元");
            }
            if (amount > cash(user)) {
                return Reply.error(400, "余额不足");
            }
            user.addProperty("cash", Math.round((cash(user) - amount) * 100) / 100.0);
            LocalDate today = LocalDate.now();
            JsonObject record = new JsonObject();
            record.addProperty("deposit_time", today.toString());
            record.addProperty("deposit_week", today.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.CHINA));
            record.addProperty("cash", amount);
            record.addProperty("status", 1);
            record.addProperty("bank_id", field(body, "bank_id"));
            wallet.getAsJsonArray("records").add(record);
        }
        return Reply.ok(null, "提现申请已提交");
    }

    private Object cashHistory(Request request) {
        JsonObject user = user(request);
        if (user == null) {
            return Reply.error(401, "请先登录");
        }
        JsonArray months = new JsonArray();
        JsonObject wallet = wallet(user);
        synchronized (store) {
            JsonArray records = wallet.getAsJsonArray("records");
            JsonObject month = null;
            for (int i = records.size() - 1; i >= 0; i--) {
                JsonObject record = records.get(i).getAsJsonObject();
                LocalDate day = LocalDate.parse(Store.text(record, "deposit_time"));
                String name = day.getYear() + "年" + day.getMonthValue() + "月";
                if (month == null || !name.equals(Store.text(month, "month"))) {
                    month = new JsonObject();
                    month.addProperty("month", name);
                    month.add("daily_list", new JsonArray());
                    months.add(month);
                }
                JsonObject line = record.deepCopy();
                line.remove("bank_id");
                month.getAsJsonArray("daily_list").add(line);
            }
        }
        return Reply.ok("result", months);
    }
}
