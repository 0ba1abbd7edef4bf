/*
 * Walks the whole mobile-binding path using real HTTP against the server at TestApp.baseUrl(). A
 * QQ sign-in through NetManager yields a user with no mobile, and UserActivity is then opened on
 * the bind page. The page's own requests are replayed with OkHttp through post(), and the page's
 * jump to /userCenter is then fed to the web view client. The test passes only when the server
 * stores the phone, DataManager holds the same mobile and id, and the screen is finishing. Order
 * matters: the bind must succeed on the server before the /userCenter jump, because that jump
 * fetches the user again.
 */
package com.selsavex.zixun.fragment.account;

import static com.selsavex.zixun.AccountScreens.store;
import static com.selsavex.zixun.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.selsavex.common.qopenengine.ApiResponse;
import com.selsavex.server.Store;
import com.selsavex.zixun.AccountScreens;
import com.selsavex.zixun.R;
import com.selsavex.zixun.TestApp;
import com.selsavex.zixun.activity.UserActivity;
import com.selsavex.zixun.config.ZixunUrls;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.NetManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Binding a mobile after a QQ sign-in that has none (mobile_status 0), as SignInFragment opens it
 * (UserActivity BIND_MOBILE, "bind.mobile" = h5Url + "/user/bangmobile?uid=" + id): the H5 page
 * posts the number and its SMS code, then leads to /userCenter, where the screen asks the request
 * engine for the user again and saves them with the bound mobile.
 */
@RunWith(RobolectricTestRunner.class)
public class BindMobileTest {

    /**
     * The same number is used in the bind requests, in the check on the server's store and in the
     * check on DataManager, so all three stay consistent.
     */
    private static final String MOBILE = "13900000401";

    /**
     * Posts a JSON body to a path under the server's base url and parses the reply as JSON. The
     * call runs synchronously on the test thread, and try-with-resources closes the response so
     * the connection is released.
     */
    private static JSONObject post(String path, String json) throws Exception {
        Request request = new Request.Builder().url(TestApp.baseUrl() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    @Test
    public void mobileBoundOnThePageIsSavedWithTheUser() throws Exception {
        // A one-slot array lets the anonymous callback hand the reply out; the test then polls
        // that slot for up to 10 s.
        final ApiResponse[] signIn = new ApiResponse[1];
        NetManager.UserApi.getThirdPartyUserInfo(NetManager.UserApi.buildTdValidateParams(
                "{\"openid\":\"qq-openid-401\",\"access_token\":\"token\"}", "QQ"), new NetManager.RequestCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                signIn[0] = response;
            }
        });
        assertTrue(waitFor(new AccountScreens.Condition() {
            @Override
            public boolean holds() {
                return signIn[0] != null;
            }
        }, 10000));
        JSONObject result = new JSONObject(signIn[0].body).getJSONObject("result");
        // A mobile_status of 0 is the precondition for binding: the signed-in user has no mobile
        // yet.
        assertEquals(0, result.getInt("mobile_status"));
        String id = result.getString("id");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class)
                .putExtra("SingType", UserActivity.SingType.BIND_MOBILE)
                .putExtra("bind.mobile", ZixunUrls.h5Url + "/user/bangmobile?uid=" + id);
        final Activity screen = Robolectric.buildActivity(UserActivity.class, intent).setup().get();

        // what the H5 page does: ask for a code, post it with the number
        assertEquals(200, post("api/user/sendMobileCode", "{\"mobile\":\"" + MOBILE + "\"}").getInt("statusCode"));
        // Reads the code the server generated for the send request above. The send must come
        // first, or there is no code to read.
        String code = AccountScreens.server().smsCode(MOBILE);
        // A wrong code is refused with status 802; only the next request, which carries the real
        // code, gets 200.
        assertEquals(802, post("user/bangmobile", "{\"uid\":\"" + id + "\",\"mobile\":\"" + MOBILE
                + "\",\"verification_code\":\"000000x\"}").getInt("statusCode"));
        assertEquals(200, post("user/bangmobile", "{\"uid\":\"" + id + "\",\"mobile\":\"" + MOBILE
                + "\",\"verification_code\":\"" + code + "\"}").getInt("statusCode"));
        // The server side is checked before the app side, so a later failure points at the app's
        // refresh rather than at the bind itself.
        assertEquals(MOBILE, Store.text(store().find("users", "userId", id), "phone"));

        WebView webView = screen.findViewById(R.id.webView);
        // Feeds in the url the page would navigate to; the client's handling of /userCenter asks
        // the request engine for the user again.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, ZixunUrls.h5Url + "/userCenter");
        assertTrue("the user is saved with the mobile and the page closes", waitFor(new AccountScreens.Condition() {
            @Override
            public boolean holds() {
                // Both conditions must hold in the same poll. The saved mobile comes from the
                // refetched user, and the screen finishing shows the flow reached its end.
                return MOBILE.equals(DataManager.getMobile()) && screen.isFinishing();
            }
        }, 10000));
        assertEquals(id, DataManager.getId());
    }
}
