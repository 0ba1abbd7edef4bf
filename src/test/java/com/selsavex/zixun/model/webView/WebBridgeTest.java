/*
 * Opens WebActivity from its createIntent intent and takes the NativeApi object the activity
 * registered on its web view as "JiaApp". It then calls that object's methods directly, as page
 * JavaScript would. Each call is followed by idle(), which runs 600 ms of main-looper time so work
 * the bridge posts to the UI thread finishes before the checks. The share test follows the whole
 * exchange: shareChecked shows the icon, and a tap makes the activity run appShareFn() in the
 * page. share3 then delivers the share data and opens the popup, and the WeChat entry ends in a
 * toast.
 */
package com.selsavex.zixun.model.webView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.TestApp;
import com.selsavex.zixun.activity.WebActivity;
import com.selsavex.zixun.ui.login.SignInSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * A web article's calls into the app through the "JiaApp" bridge, in the in-app browser opened
 * with the intent the router builds (WebActivity.createIntent): the page says it can be shared,
 * the share icon shows; a tap asks the page (appShareFn), the page hands its share data back
 * (share3), the share panel opens, and WeChat on a phone without it gives the app's toast.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebBridgeTest {

    private static final String PAGE = "http://m.decor.example/page/spring.html";

    private WebActivity web;
    private WebView webView;
    private NativeApi bridge;

    @Before
    public void openThePage() {
        // Frames do not run on their own, so only idle() moves the UI forward and each step's
        // effects happen in order.
        ShadowChoreographer.setPaused(true);
        SignInSteps.freshSettings();
        Intent intent = WebActivity.createIntent(RuntimeEnvironment.getApplication(), PAGE);
        web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        idle();
        webView = web.findViewById(R.id.webView);
        // The cast expects a NativeApi under this name; a null means the activity attached no
        // bridge.
        bridge = (NativeApi) shadowOf(webView).getJavascriptInterface("JiaApp");
        assertNotNull("the page reaches the app as JiaApp", bridge);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void sharedArticleReachesTheSharePanelAndWeChatIsMissing() {
        View share = web.findViewById(R.id.heade_right_share);
        bridge.shareChecked(true);
        idle();
        assertEquals(View.VISIBLE, share.getVisibility());

        share.performClick();
        idle();
        // The share tap does not share by itself. It asks the page for its data by running
        // appShareFn(), and the page's answer comes back through share3.
        assertEquals("appShareFn()", shadowOf(webView).getLastEvaluatedJavascript());

        // Plays the page's answer: title, summary, link and an image served by the server,
        // followed by the last two strings.
        bridge.share3("小户型收纳的十个办法", "十个办法", PAGE, TestApp.baseUrl() + "static/article/1.png", "zixun", "shareCallback");
        idle();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the share panel opens", pop);
        assertTrue(pop.isShowing());
        View weChat = StartDriver.findText(pop.getContentView(), "微信");
        assertNotNull(weChat);
        ((View) weChat.getParent()).performClick();
        assertTrue("no WeChat on this phone", SignInSteps.waitFor(() -> "未安装微信".equals(SignInSteps.lastToast()), 10000));
    }

    @Test
    public void pageWithoutShareHidesTheIconAndLogoutClosesTheScreen() {
        View share = web.findViewById(R.id.heade_right_share);
        // A false value hides the icon with GONE, so it takes no room in the header.
        bridge.shareChecked(false);
        idle();
        assertEquals(View.GONE, share.getVisibility());

        // A logout call from the page ends the screen. isFinishing is true once finish() has been
        // called.
        bridge.logout();
        idle();
        assertTrue(web.isFinishing());
    }
}
