/*
 * Runs the phone-code sign-in end to end against the server reached at TestApp.baseUrl(). A code
 * is requested and the server's own record of it is read back. A wrong code is sent, then the
 * right one, and the session that LoginManager stores is checked on a user-info request before and
 * after DataManager.logout. setUp swaps Rx's io and main-thread schedulers for the immediate one,
 * so every toBlocking().single() call runs on the test thread, and tearDown puts them back so
 * later tests keep the defaults.
 */
package com.selsavex.zixun.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selsavex.server.StandInServer;
import com.selsavex.zixun.TestApp;
import com.selsavex.zixun.api.account.verify.VerifyCodeApi;
import com.selsavex.zixun.api.user2.UserInfoApi;
import com.selsavex.zixun.model.LoginEntity;
import com.selsavex.zixun.model.VerifyCodeEntity;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.LoginManager;

import java.net.URI;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * Phone sign-in as ui/login/phone/LoginPresenter does it: VerifyCodeApi sends the code and signs
 * in, LoginManager stores the session, DataManager.logout ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * One number is used to send the code, read it from the server and sign in, so all three steps
     * refer to the same account.
     */
    private static final String MOBILE = "13900000009";

    @Before
    public void setUp() {
        // Work the API puts on the io scheduler runs on the calling thread instead, so a request
        // finishes inside the blocking call.
        RxJavaHooks.setOnIOScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return Schedulers.immediate();
            }
        });
        // RxAndroidPlugins refuses a second schedulers hook while one is registered and throws, so
        // it is reset first. Without this, the second test in the same process would fail here.
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
        RxAndroidPlugins.getInstance().reset();
    }

    /**
     * Builds the login body for a given code. The other fields stay fixed, so the refused call and
     * the accepted call differ only in the code.
     */
    private static HashMap<String, Object> loginParams(String code) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("td_type", "ZXTT");
        params.put("mobile", MOBILE);
        params.put("verification_code", code);
        params.put("remember", 1);
        return params;
    }

    @Test
    public void wrongCodeIsRefusedThenRightCodeSignsIn() {
        VerifyCodeApi api = VerifyCodeApi.getInstance();
        HashMap<String, Object> send = new HashMap<>();
        send.put("mobile", MOBILE);
        VerifyCodeEntity sent = api.getVerifyCode(send).toBlocking().single();
        assertEquals(200, sent.getStatusCode());

        // Finds the StandInServer by the port of the base url the app talks to, so the code it
        // issued can be read back.
        StandInServer server = StandInServer.onPort(URI.create(TestApp.baseUrl()).getPort());
        String code = server.smsCode(MOBILE);
        // Picks a wrong code that can never equal the real one: if the server issued 000000 the
        // test sends 111111, otherwise it sends 000000.
        String wrong = "000000".equals(code) ? "111111" : "000000";

        LoginEntity refused = api.login(loginParams(wrong)).toBlocking().single();
        // 802 is the status given for a refused code, and this entity is never passed to
        // LoginManager.
        assertEquals(802, refused.getStatusCode());

        LoginEntity signedIn = api.login(loginParams(code)).toBlocking().single();
        assertEquals(200, signedIn.getStatusCode());
        assertEquals(MOBILE, signedIn.getUserInfo().getPhone());
        // Storing the session is the caller's step, not the API's: only after onLoginSuccess does
        // DataManager hold the session id and report signed in.
        LoginManager.getInstance().onLoginSuccess(signedIn);
        assertEquals(signedIn.getSessionId(), DataManager.getSessionId());
        assertTrue(DataManager.isLogin());

        // The stored session goes with the next request (ApiProvider's sessionId header).
        LoginEntity detail = new UserInfoApi().getInstance().toBlocking().single();
        assertEquals(signedIn.getUserInfo().getUserId(), detail.getUserInfo().getUserId());

        // Logs out with no callback. Idling the main looper lets anything posted there run before
        // the signed-in state is checked.
        DataManager.logout(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DataManager.isLogin());
        // The same user-info request made after logout is answered with 401 and carries a message.
        LoginEntity afterLogout = new UserInfoApi().getInstance().toBlocking().single();
        assertEquals(401, afterLogout.getStatusCode());
        assertNotNull(afterLogout.getMessage());
    }
}
