/*
 * Opens WebActivity straight from the intent its createIntent builds and checks what the page
 * loads, how the page title reaches the top bar, and where followed links lead. It uses
 * Robolectric's WebView shadow, and no real page runs. Tests call the web view client's callbacks
 * directly, as the browser engine would, then read the next started activity from the activity
 * shadow. follow() is the shared step for link tests: it requires the client to claim the url,
 * drains the main looper, and returns the intent that was started.
 */
package com.selsavex.zixun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.city.CityPickActivity;
import com.selsavex.zixun.ui.login.phone.LoginByPhoneActivity;
import com.selsavex.zixun.widget.ZXWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The in-app browser opened with the intent the app builds (WebActivity.createIntent, as the ad
 * page and the router do): the page's url goes into the web view, and the links the page follows
 * are taken by the app: its sign link opens sign-in, a native link goes through UrlRouter to the
 * native screen, a phone link opens the dialer.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    private static final String PAGE = "http://m.decor.example/page/spring.html";

    private WebActivity web;
    private WebView webView;

    @Before
    public void openThePage() {
        // Pausing the choreographer stops frame callbacks from running on their own, so only the
        // explicit looper idles move the UI forward.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        Intent intent = WebActivity.createIntent(RuntimeEnvironment.getApplication(), PAGE);
        web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // Runs 500 ms of main-looper time, so work posted during setup, such as the first load,
        // has happened before webView is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        webView = web.findViewById(R.id.webView);
    }

    @Test
    public void loadsTheUrlItWasGiven() {
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void pageTitleShowsInTheTopBar() {
        // A ZXWebView subclass with a fixed title is passed to onPageFinished, because the
        // shadowed web view has no page that could supply a title.
        WebView titled = new ZXWebView(web) {
            @Override
            public String getTitle() {
                return "春季家装节-明筑";
            }
        };
        shadowOf(webView).getWebViewClient().onPageFinished(titled, PAGE);
        // Searches only inside the header content layout, so a match shows the title landed in the
        // top bar and not somewhere else on screen.
        View title = StartDriver.findText(web.findViewById(R.id.layout_heade_content), "春季家装节");
        assertNotNull("the title is the top bar's", title);
        assertTrue(title.isShown());
    }

    private Intent follow(String url) {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A true return from shouldOverrideUrlLoading means the app handled the url itself instead
        // of letting the web view load it. A false return fails here, before any intent is looked
        // up.
        assertTrue(url + " is taken by the app", client.shouldOverrideUrlLoading(webView, url));
        // Handling the url may post work to the main thread, so the looper is idled before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so each
        // follow call sees only what its own url started.
        Intent next = shadowOf(web).getNextStartedActivity();
        assertNotNull(url + " opens something", next);
        return next;
    }

    @Test
    public void signLinkOpensSignIn() {
        Intent next = follow("zixun://zixun_app/sign");
        assertEquals(LoginByPhoneActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void nativeLinkOpensTheNativeScreen() {
        // The native link carries a JSON params value whose url field names the target screen;
        // select_city is expected to open the city picker.
        Intent next = follow("zxtt://open/native?params={\"url\":\"select_city\"}");
        assertEquals(CityPickActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void phoneLinkOpensTheDialer() {
        Intent next = follow("tel:4006001234");
        // A phone link opens the dialer with ACTION_DIAL, and the intent's data is the link
        // itself, unchanged.
        assertEquals(Intent.ACTION_DIAL, next.getAction());
        assertEquals("tel:4006001234", next.getData().toString());
    }
}
