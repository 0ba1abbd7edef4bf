// Part of the stand-in server for the app's backend: SMS codes, captchas, sign-in, user info, user labels.
package com.selsavex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * Sign-in as ui/login/phone/LoginPresenter and ui/login/account/LoginByAccountPresenter drive it:
 * POST api/user/sendMobileCode {mobile, captcha_id?, captcha?} issues a code (written to System.out,
 * standing in for the SMS); a send within the resend interval or beyond the hourly allowance needs a
 * captcha (700 / 701 with captcha_result {captcha_id, captcha = Base64 PNG}; 702 wrong, 703 unknown or
 * expired captcha). GET api/user/captcha issues a new captcha. POST api/user/login {mobile,
 * verification_code} checks the code (802 when wrong or expired) and signs the user in, creating the
 * account on first sign-in; POST api/user/login-account {mobile, password} checks the stored password
 * (801). Both answer {sessionId, userInfo}. GET user/detail answers the same for the caller's session
 * (401 without one); GET api/user/logout ends it. POST user/label/submit (model/user/UserLabelEntity:
 * decorationStage, houseType, decorationStyleList) stores the labels sent with the caller's user
 * (or under "guest"); GET index marks the stage they name.
 */
class UserHandler {

    private static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final Store store;
    private final SecureRandom random = new SecureRandom();

    UserHandler(Store store) {
        this.store = store;
    }

    void register(StandInServer server) {
        server.route("POST", "api/user/sendMobileCode", this::sendCode);
        server.route("GET", "api/user/captcha", request -> withCaptcha(Reply.ok(null), newCaptcha()));
        server.route("POST", "api/user/login", this::loginByCode);
        server.route("POST", "api/user/login-account", this::loginByPassword);
        server.route("GET", "user/detail", this::userDetail);
        server.route("GET", "api/user/logout", this::logout);
        server.route("POST", "user/label/submit", this::submitLabels);
    }

    private Object sendCode(Request request) throws IOException {
        String mobile = request.param("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return Reply.error(400, "请输入正确的手机号");
        }
        long now = System.currentTimeMillis();
        JsonObject record = record(mobile);
        JsonArray sends = record.getAsJsonArray("sends");
        JsonArray recent = new JsonArray();
        for (JsonElement e : sends) {
            if (now - e.getAsLong() < 3600_000L) {
                recent.add(e);
            }
        }
        boolean tooSoon = recent.size() > 0
                && now - recent.get(recent.size() - 1).getAsLong() < store.setting("smsResendSeconds", 60) * 1000L;
        boolean tooMany = recent.size() >= store.setting("smsPerHourWithoutCaptcha", 3);
        String captchaId = request.param("captcha_id");
        if (captchaId != null && !captchaId.isEmpty()) {
            JsonObject captcha = store.state("captchas").getAsJsonObject(captchaId);
            store.state("captchas").remove(captchaId);
            if (captcha == null || captcha.get("expires").getAsLong() < now) {
                return withCaptcha(Reply.error(703, "图形验证码已过期，请重新输入"), newCaptcha());
            }
            if (!captcha.get("text").getAsString().equalsIgnoreCase(request.param("captcha", ""))) {
                return withCaptcha(Reply.error(702, "图形验证码错误"), newCaptcha());
            }
        } else if (tooSoon) {
            return withCaptcha(Reply.error(700, "发送过于频繁，请输入图形验证码"), newCaptcha());
        } else if (tooMany) {
            return withCaptcha(Reply.error(701, "请输入图形验证码"), newCaptcha());
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        recent.add(now);
        record.add("sends", recent);
        record.addProperty("code", code);
        record.addProperty("expires", now + store.setting("smsCodeTtlSeconds", 300) * 1000L);
        System.out.println("[sms] to " + mobile + ": verification code " + code);
        return Reply.ok(null, "验证码已发送");
    }

    private JsonObject record(String mobile) {
        JsonObject sms = store.state("sms");
        synchronized (store) {
            if (!sms.has(mobile)) {
                JsonObject record = new JsonObject();
                record.add("sends", new JsonArray());
                sms.add(mobile, record);
            }
            return sms.getAsJsonObject(mobile);
        }
    }

    private JsonObject newCaptcha() throws IOException {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            text.append(CAPTCHA_CHARS.charAt(random.nextInt(CAPTCHA_CHARS.length())));
        }
        String id = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        JsonObject stored = new JsonObject();
        stored.addProperty("text", text.toString());
        stored.addProperty("expires", System.currentTimeMillis() + store.setting("captchaTtlSeconds", 300) * 1000L);
        store.state("captchas").add(id, stored);
        System.out.println("[captcha] " + id + ": " + text);
        JsonObject result = new JsonObject();
        result.addProperty("captcha_id", id);
        result.addProperty("captcha", renderPng(text.toString()));
        return result;
    }

    private String renderPng(String text) throws IOException {
        BufferedImage image = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 44);
        for (int i = 0; i < 8; i++) {
            g.setColor(new Color(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            g.drawLine(random.nextInt(120), random.nextInt(44), random.nextInt(120), random.nextInt(44));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
        for (int i = 0; i < text.length(); i++) {
            g.setColor(new Color(random.nextInt(120), random.nextInt(120), random.nextInt(120)));
            g.drawString(String.valueOf(text.charAt(i)), 10 + i * 26, 32 + random.nextInt(6) - 3);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static JsonObject withCaptcha(JsonObject reply, JsonObject captcha) {
        reply.add("captcha_result", captcha);
        return reply;
    }

    private Object loginByCode(Request request) {
        String mobile = request.param("mobile");
        String code = request.param("verification_code");
        if (mobile == null || code == null) {
            return Reply.error(400, "请输入手机号和验证码");
        }
        JsonObject record = store.state("sms").getAsJsonObject(mobile);
        if (record == null || !record.has("code") || record.get("expires").getAsLong() < System.currentTimeMillis()
                || !code.equals(record.get("code").getAsString())) {
            return Reply.error(802, "验证码错误");
        }
        record.remove("code");
        return signedIn(userFor(store, mobile));
    }

    /** The user with the mobile number, a new account (named after the number) when there is none. */
    static JsonObject userFor(Store store, String mobile) {
        JsonObject user = store.find("users", "phone", mobile);
        if (user == null) {
            user = new JsonObject();
            synchronized (store) {
                user.addProperty("userId", String.valueOf(10001 + store.list("users").size()));
                user.addProperty("userName", mobile);
                user.addProperty("nickName", "用户" + mobile.substring(mobile.length() - 4));
                user.addProperty("phone", mobile);
                user.addProperty("photoUrl", "");
                user.addProperty("identity", 0);
                store.list("users").add(user);
            }
            System.out.println("[user] new account " + Store.text(user, "userId") + " for " + mobile);
        }
        return user;
    }

    private Object loginByPassword(Request request) {
        String account = request.param("mobile");
        String password = request.param("password");
        JsonObject user = store.find("users", "phone", account);
        if (user == null) {
            user = store.find("users", "userName", account);
        }
        if (user == null || password == null || !password.equals(Store.text(user, "password"))) {
            return Reply.error(801, "账号或密码错误");
        }
        return signedIn(user);
    }

    private JsonObject signedIn(JsonObject user) {
        String sessionId = store.openSession(Store.text(user, "userId"));
        return loginReply(user, sessionId, "登录成功");
    }

    /** The sign-in reply: the session and the user as the app stores it (no password, no labels). */
    static JsonObject loginReply(JsonObject user, String sessionId, String message) {
        JsonObject info = user.deepCopy();
        info.remove("password");
        info.remove("labels");
        JsonObject fields = new JsonObject();
        fields.addProperty("sessionId", sessionId);
        fields.add("userInfo", info);
        return Reply.ok(fields, message);
    }

    private Object userDetail(Request request) {
        String sessionId = request.sessionId();
        JsonObject user = store.find("users", "userId", store.sessionUser(sessionId));
        if (user == null) {
            return Reply.error(401, "请先登录");
        }
        return loginReply(user, sessionId, "");
    }

    private Object logout(Request request) {
        if (store.sessionUser(request.sessionId()) == null) {
            return Reply.error(401, "请先登录");
        }
        store.closeSession(request.sessionId());
        return Reply.ok(null, "已退出登录");
    }

    private Object submitLabels(Request request) {
        JsonObject body = request.body();
        JsonObject labels = new JsonObject();
        for (String name : new String[]{"decorationStage", "houseType", "decorationStyleList"}) {
            if (body.has(name) && !body.get(name).isJsonNull()) {
                labels.add(name, body.get(name).deepCopy());
            }
        }
        if (labels.size() == 0) {
            return Reply.error(400, "no labels sent");
        }
        JsonObject user = store.find("users", "userId", store.sessionUser(request.sessionId()));
        if (user != null) {
            user.add("labels", labels);
        } else {
            store.state("labels").add("guest", labels);
        }
        return Reply.ok(null, "保存成功");
    }
}
