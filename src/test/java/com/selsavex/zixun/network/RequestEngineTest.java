/*
 * Drives QPIEngine both as NetManager builds it and as a fresh instance aimed at a closed port.
 * Replies come back on the main looper, so Result stores the reply from the callback. await() then
 * polls, idling the main looper and sleeping, until a reply arrives. The sign-in test first clears
 * the salt and fetches it again through the sign manager, then logs in and reads the typed
 * UserEntity from the reply.
 */
package com.selsavex.zixun.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selsavex.common.qopenengine.ApiResponse;
import com.selsavex.common.qopenengine.QPIEngine;
import com.selsavex.common.qopenengine.ResponseCallback;
import com.selsavex.common.qopenengine.SignInfo;
import com.selsavex.zixun.MyApp;
import com.selsavex.zixun.model.user.UserEntity;
import com.selsavex.zixun.util.NetManager;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The request engine as util/NetManager builds and uses it; replies reach the ResponseCallback on
 * the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestEngineTest {

    /**
     * Holds a single reply. await polls at most 250 times at 20 ms each, about 5 s in all, and
     * fails if nothing arrived.
     */
    private static class Result<T> implements ResponseCallback<T> {
        ApiResponse<T> response;

        @Override
        public void onResponse(ApiResponse<T> response) {
            this.response = response;
        }

        ApiResponse<T> await() throws InterruptedException {
            for (int i = 0; i < 250 && response == null; i++) {
                // Each pass runs the tasks queued on the main looper, where the engine posts the
                // callback; the sleep gives the network thread time to finish.
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            assertNotNull("no reply reached the callback", response);
            return response;
        }
    }

    @Test
    public void saltThenSignInWithPassword() throws Exception {
        // Clearing the sign info makes requestSign fetch a new salt, and the loop below waits for
        // it the same way await does.
        NetManager.getSignManager().setSignInfo(null);
        NetManager.SearchApi.requestSign();
        for (int i = 0; i < 250 && NetManager.getSignManager().getSignInfo() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        SignInfo salt = NetManager.getSignManager().getSignInfo();
        assertNotNull(salt);
        assertFalse(salt.isExpire());
        // Once a salt is held, the sign headers built for a body include a sign entry.
        assertTrue(NetManager.getSignManager().getSignHeaders("{}").containsKey("sign"));

        Result<UserEntity> result = new Result<>();
        NetManager.UserApi.login("13800000001", "secret123", result);
        ApiResponse<UserEntity> response = result.await();
        assertTrue(response.isSuccess());
        assertEquals(200, response.status.code);
        assertFalse(response.header.sessionId.isEmpty());
        assertEquals("10001", response.data.getId());
        assertEquals("13800000001", response.data.getMobile());
    }

    @Test
    public void wrongPasswordComesBackAsRefusal() throws Exception {
        Result<UserEntity> result = new Result<>();
        NetManager.UserApi.login("13800000001", "not-the-password", result);
        ApiResponse<UserEntity> response = result.await();
        // The refusal arrives as status 801 in a normal reply rather than as an error, and no data
        // is parsed.
        assertEquals(801, response.status.code);
        assertNull(response.data);
        // What SignInFragment shows for a refused sign-in.
        assertEquals("账号或密码错误", response.json.getJSONObject("msg_encrypted").opt("msg").toString());
    }

    @Test
    public void closedPortReachesTheCallbackAsError() throws Exception {
        int port;
        // Binding to port 0 takes a free port from the system. Closing the socket releases it
        // again, so nothing is listening when the engine connects.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String base = "http://127.0.0.1:" + port + "/qpi/";
        // The same base is passed for both url arguments and NetManager's sign manager for both
        // remaining ones, so only the address differs from the app's engine.
        QPIEngine engine = new QPIEngine(MyApp.getAppContext(), base, base,
                NetManager.getSignManager(), NetManager.getSignManager());
        Result<SignInfo> result = new Result<>();
        engine.requestSign(result);
        ApiResponse<SignInfo> response = result.await();
        assertFalse(response.isSuccess());
        assertNotNull(response.error.message);
        // A failed connection reports code 0 with an error message, and isSuccess is false.
        assertEquals(0, response.code);
    }
}
