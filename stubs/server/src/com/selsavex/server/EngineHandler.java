// Part of the stand-in server for the app's backend: the request engine's services (util/NetManager → QPIEngine).
package com.selsavex.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

/**
 * The request engine's replies are {"status":{"code","message"},"header":{"sessionId"},"data"}
 * (common/qopenengine/ApiResponse). POST qpi/sign/salt issues a signing salt: data {salt,
 * expireTime in ms}, valid for settings.saltTtlSeconds. POST qpi/user/login {app_id, login_name,
 * password, last_login_ip} (NetManager.UserApi.login) signs a user in by phone or user name and
 * password: header.sessionId is the new session, data the user as model/user/UserEntity reads it.
 * A refused sign-in carries data null and msg_encrypted {msg}, where fragment/account/SignInFragment
 * reads the text to show.
 */
class EngineHandler {

    private final Store store;
    private final SecureRandom random = new SecureRandom();

    EngineHandler(Store store) {
        this.store = store;
    }

    void register(StandInServer server) {
        server.route("POST", "qpi/sign/salt", this::salt);
        server.route("POST", "qpi/user/login", this::login);
    }

    static JsonObject reply(int code, String message, String sessionId, JsonElement data) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("message", message);
        JsonObject header = new JsonObject();
        header.addProperty("sessionId", sessionId == null ? "" : sessionId);
        JsonObject reply = new JsonObject();
        reply.add("status", status);
        reply.add("header", header);
        reply.add("data", data);
        return reply;
    }

    static JsonObject refused(int code, String message, String sessionId) {
        JsonObject reply = reply(code, message, sessionId, null);
        JsonObject msg = new JsonObject();
        msg.addProperty("msg", message);
        reply.add("msg_encrypted", msg);
        return reply;
    }

    private Object salt(Request request) {
        String salt = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        long expireTime = System.currentTimeMillis() + store.setting("saltTtlSeconds", 1800) * 1000L;
        store.state("salts").addProperty(salt, expireTime);
        JsonObject data = new JsonObject();
        data.addProperty("salt", salt);
        data.addProperty("expireTime", expireTime);
        return reply(200, "", request.sessionId(), data);
    }

    private Object login(Request request) {
        String loginName = request.param("login_name");
        String password = request.param("password");
        JsonObject user = store.find("users", "phone", loginName);
        if (user == null) {
            user = store.find("users", "userName", loginName);
        }
        if (user == null || password == null || !password.equals(Store.text(user, "password"))) {
            return refused(801, "账号或密码错误", null);
        }
        String sessionId = store.openSession(Store.text(user, "userId"));
        JsonObject data = new JsonObject();
        data.addProperty("id", Store.text(user, "userId"));
        data.addProperty("login_name", Store.text(user, "userName"));
        data.addProperty("nike_name", Store.text(user, "nickName"));
        data.addProperty("mobile", Store.text(user, "phone"));
        data.addProperty("mobile_status", Store.text(user, "phone") == null ? "0" : "1");
        data.addProperty("absolute_face_image_url", Store.text(user, "photoUrl"));
        data.addProperty("identity", Store.text(user, "identity"));
        return reply(200, "登录成功", sessionId, data);
    }
}
