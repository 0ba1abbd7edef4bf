/*
 * Builds the per-request headers for the request engine and keeps the salt and session id they
 * depend on. All state is read and written under the object's lock, so headers built on any thread
 * see one consistent salt and session.
 */
package com.selsavex.zixun.util.sign;

import android.content.Context;

import com.selsavex.common.qopenengine.QOpenEngineJni;
import com.selsavex.common.qopenengine.SignInfo;
import com.selsavex.common.qopenengine.SignListener;
import com.selsavex.common.qopenengine.SignProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs the request engine's requests with the salt the server hands out (NetManager.SearchApi
 * .requestSign). Headers: appKey, deviceKey, sessionId, timestamp and sign, where sign is
 * QOpenEngineJni.sign(appKey + appSecret + salt + timestamp + sessionId + body). Before a salt
 * has come, requests go without a sign header.
 */
public class SignManager implements SignProvider, SignListener {

    private final Context context;
    private final String appKey;
    private final String cipherKey;
    private final String appSecret;
    private String sessionId = "";
    private SignInfo signInfo;

    public SignManager(Context context, String appKey, String cipherKey, String appSecret) {
        this.context = context;
        this.appKey = appKey;
        this.cipherKey = cipherKey;
        this.appSecret = appSecret;
    }

    public synchronized SignInfo getSignInfo() {
        return signInfo;
    }

    public synchronized void setSignInfo(SignInfo signInfo) {
        this.signInfo = signInfo;
    }

    public synchronized void setSessionId(String sessionId) {
        // A null session id is stored as empty, so the header value and the signed string never
        // hold null.
        this.sessionId = sessionId == null ? "" : sessionId;
    }

    @Override
    public synchronized Map<String, String> getSignHeaders(String body) {
        // Milliseconds since the epoch, put both in the header and in the signed string so the two
        // agree.
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, String> headers = new HashMap<>(5);
        headers.put("appKey", appKey);
        headers.put("deviceKey", cipherKey);
        headers.put("sessionId", sessionId);
        headers.put("timestamp", timestamp);
        // An expired salt is treated like none: the request still carries the other four headers.
        if (signInfo != null && !signInfo.isExpire()) {
            headers.put("sign", QOpenEngineJni.sign(appKey + appSecret + signInfo.salt + timestamp + sessionId + body));
        }
        return headers;
    }

    @Override
    public synchronized void onSignExpired() {
        // Dropping the salt leaves requests unsigned until setSignInfo() supplies a new one.
        signInfo = null;
    }
}
