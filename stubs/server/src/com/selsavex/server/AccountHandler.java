// Part of the stand-in server for the app's backend: registration, password reset and change, mobile binding.
package com.selsavex.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;

/**
 * Accounts as ui/register/RegisterActivity and fragment/account (ChangePasswordFragment,
 * BindMobileFragment) drive them.
 * Retrofit: POST api/user/getPwdByMobile {mobile} sends a new number its initial password (written to
 * System.out, standing in for the SMS; 405 when the number already has an account with a password);
 * POST api/user/register {mobile, password} checks it (802) and creates the account with it as its
 * password, answering {sessionId, userInfo} as sign-in does. POST api/user/forget-password {mobile}
 * gives an existing account a new password sent by SMS (404 for an unknown number); POST
 * api/user/validate-password {mobile, password} checks a password (801); POST api/user/reset-password
 * {mobile, password, new_password} replaces the password when the current one is given (801) and the
 * new one has 6 to 16 characters (400).
 * Request engine: POST qpi/user/resetPassword {id, password, newPassword} does the same for a user id
 * (data.msg_encrypted {statusCode, msg}, header.sessionId a new session); POST qpi/user/third/info
 * {td_user, td_type} finds or creates the account of a WeChat / QQ / Weibo user (result {id,
 * mobile_status 0 without a mobile, 1 with one, ...}); POST user/bangmobile {uid, mobile,
 * verification_code} is what the H5 bind page posts: it checks the SMS code issued by
 * api/user/sendMobileCode (802) and stores the mobile on the user (405 when another account has it).
 * Issued passwords are kept in state "passwordSms" (mobile -> {password, expires}).
 */
class AccountHandler {

    private final Store store;
    private final SecureRandom random = new SecureRandom();

    AccountHandler(Store store) {
        this.store = store;
    }

    void register(StandInServer server) {
        server.route("POST", "api/user/getPwdByMobile", this::sendInitialPassword);
        server.route("POST", "api/user/register", this::register);
        server.route("POST", "api/user/forget-password", this::sendResetPassword);
        server.route("POST", "api/user/validate-password", this::validatePassword);
        server.route("POST", "api/user/reset-password", this::resetPassword);
        server.route("POST", "qpi/user/resetPassword", this::engineResetPassword);
        server.route("POST", "qpi/user/third/info", this::thirdPartyInfo);
        server.route("POST", "user/bangmobile", this::bindMobile);
    }

    private static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    private static boolean isValidPassword(String password) {
        return password != null && password.length() >= 6 && password.length() <= 16;
    }

    private String issuePassword(String mobile, String purpose) {
        String password = String.format("%06d", random.nextInt(1_000_000));
        JsonObject record = new JsonObject();
        record.addProperty("password", password);
        record.addProperty("expires", System.currentTimeMillis() + store.setting("smsCodeTtlSeconds", 300) * 1000L);
        store.state("passwordSms").add(mobile, record);
        System.out.println("[sms] to " + mobile + ": " + purpose + " " + password);
        return password;
    }

    private Object sendInitialPassword(Request request) {
        String mobile = request.param("mobile");
        if (!isMobile(mobile)) {
            return Reply.error(400, "请输入正确的手机号");
        }
        JsonObject user = store.find("users", "phone", mobile);
        if (user != null && Store.text(user, "password") != null) {
            return Reply.error(405, "该手机已经注册");
        }
        issuePassword(mobile, "initial password");
        return Reply.ok(null, "初始密码已发送");
    }

    private Object register(Request request) {
        String mobile = request.param("mobile");
        String password = request.param("password");
        JsonObject record = store.state("passwordSms").getAsJsonObject(mobile);
        if (record == null || record.get("expires").getAsLong() < System.currentTimeMillis()
                || !record.get("password").getAsString().equals(password)) {
            return Reply.error(802, "初始密码错误");
        }
        store.state("passwordSms").remove(mobile);
        JsonObject user = UserHandler.userFor(store, mobile);
        user.addProperty("password", password);
        System.out.println("[user] registered " + Store.text(user, "userId") + " for " + mobile);
        return UserHandler.loginReply(user, store.openSession(Store.text(user, "userId")), "注册成功");
    }

    private Object sendResetPassword(Request request) {
        String mobile = request.param("mobile");
        if (!isMobile(mobile)) {
            return Reply.error(400, "请输入正确的手机号");
        }
        JsonObject user = store.find("users", "phone", mobile);
        if (user == null) {
            return Reply.error(404, "该手机号未注册");
        }
        user.addProperty("password", issuePassword(mobile, "reset password"));
        return Reply.ok(null, "重置密码已发送");
    }

    private Object validatePassword(Request request) {
        JsonObject user = store.find("users", "phone", request.param("mobile"));
        String password = request.param("password");
        if (user == null || password == null || !password.equals(Store.text(user, "password"))) {
            return Reply.error(801, "密码错误");
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("session_id", store.openSession(Store.text(user, "userId")));
        return Reply.ok(fields, "");
    }

    private Object resetPassword(Request request) {
        JsonObject user = store.find("users", "phone", request.param("mobile"));
        String password = request.param("password");
        if (user == null || password == null || !password.equals(Store.text(user, "password"))) {
            return Reply.error(801, "密码错误");
        }
        String newPassword = request.param("new_password");
        if (!isValidPassword(newPassword)) {
            return Reply.error(400, "密码不符合要求");
        }
        user.addProperty("password", newPassword);
        store.state("passwordSms").remove(Store.text(user, "phone"));
        return Reply.ok(null, "密码已修改");
    }

    private static JsonObject engineStatus(String statusCode, String msg) {
        JsonObject status = new JsonObject();
        status.addProperty("statusCode", statusCode);
        status.addProperty("msg", msg);
        JsonObject data = new JsonObject();
        data.add("msg_encrypted", status);
        return data;
    }

    private Object engineResetPassword(Request request) {
        JsonObject user = store.find("users", "userId", request.param("id"));
        String password = request.param("password");
        if (user == null || password == null || !password.equals(Store.text(user, "password"))) {
            return EngineHandler.reply(200, "", null, engineStatus("801", "原密码错误"));
        }
        String newPassword = request.param("newPassword");
        if (!isValidPassword(newPassword)) {
            return EngineHandler.reply(200, "", null, engineStatus("400", "密码需为6-16位"));
        }
        user.addProperty("password", newPassword);
        String sessionId = store.openSession(Store.text(user, "userId"));
        return EngineHandler.reply(200, "", sessionId, engineStatus("200", "密码设置成功"));
    }

    private static String thirdPartyId(JsonObject tdUser) {
        for (String name : new String[]{"openid", "uid", "unionid", "code", "access_token"}) {
            String value = Store.text(tdUser, name);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return null;
    }

    private Object thirdPartyInfo(Request request) {
        String tdType = request.param("td_type");
        JsonObject body = request.body();
        JsonObject tdUser = body.has("td_user") && body.get("td_user").isJsonObject()
                ? body.getAsJsonObject("td_user")
                : new JsonParser().parse(request.param("td_user", "{}")).getAsJsonObject();
        String tdId = thirdPartyId(tdUser);
        if (tdType == null || tdId == null) {
            return EngineHandler.refused(400, "第三方账号信息不全", null);
        }
        String key = tdType + ":" + tdId;
        JsonObject user = store.find("users", "thirdParty", key);
        if (user == null) {
            user = new JsonObject();
            synchronized (store) {
                String id = String.valueOf(10001 + store.list("users").size());
                user.addProperty("userId", id);
                user.addProperty("userName", tdType + "_" + id);
                user.addProperty("nickName", tdType + "用户" + id);
                user.addProperty("photoUrl", "");
                user.addProperty("identity", 0);
                user.addProperty("thirdParty", key);
                store.list("users").add(user);
            }
        }
        String sessionId = store.openSession(Store.text(user, "userId"));
        JsonObject result = new JsonObject();
        result.addProperty("id", Store.text(user, "userId"));
        result.addProperty("login_name", Store.text(user, "userName"));
        result.addProperty("nike_name", Store.text(user, "nickName"));
        result.addProperty("mobile", Store.text(user, "phone"));
        result.addProperty("mobile_status", Store.text(user, "phone") == null ? 0 : 1);
        result.addProperty("absolute_face_image_url", Store.text(user, "photoUrl"));
        result.addProperty("identity", Store.text(user, "identity"));
        JsonObject reply = EngineHandler.reply(200, "", sessionId, result.deepCopy());
        reply.add("result", result);
        return reply;
    }

    private Object bindMobile(Request request) {
        JsonObject user = store.find("users", "userId", request.param("uid"));
        String mobile = request.param("mobile");
        String code = request.param("verification_code");
        if (user == null) {
            return Reply.error(404, "用户不存在");
        }
        if (!isMobile(mobile)) {
            return Reply.error(400, "请输入正确的手机号");
        }
        JsonObject record = store.state("sms").getAsJsonObject(mobile);
        if (record == null || !record.has("code") || record.get("expires").getAsLong() < System.currentTimeMillis()
                || !record.get("code").getAsString().equals(code)) {
            return Reply.error(802, "验证码错误");
        }
        JsonObject other = store.find("users", "phone", mobile);
        if (other != null && other != user) {
            return Reply.error(405, "该手机号已绑定其他账号");
        }
        record.remove("code");
        user.addProperty("phone", mobile);
        return Reply.ok(null, "绑定成功");
    }
}
