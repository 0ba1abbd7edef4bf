/*
 * Checks two start-up screens that home shows on its own. Each test reaches home through
 * SignInSteps.toHome and then moves the driver's clock until a condition holds. The promotion test
 * waits for the check date in SettingsStore and reads the URL loaded in the floating window's web
 * view. It fires the page-finished callback by hand, then calls isInPromotionPeriod directly to
 * test the once-a-day rule. The coupon tests wait for the guide overlay, click it twice to reach
 * BonusActivity, and then tap either the banner or the area around it.
 */
package com.selsavex.zixun.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.TestApp;
import com.selsavex.zixun.activity.WebActivity;
import com.selsavex.zixun.ui.login.SignInSteps;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start-up promotion (POST promotion/obtain/check, once a day) and the new-user coupon
 * (the home guide's end opens BonusActivity, whose banner opens the coupon page).
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionAndBonusTest {


    /**
     * A new driver and home screen are built before every test by toHome, so no test depends on
     * another's screens.
     */
    private StartDriver driver;
    private HomeActivity home;

    @Before
    public void toHome() {
        driver = new StartDriver();
        home = SignInSteps.toHome(driver);
    }

    private String promotionUrl() {
        // The floating window's own web view (the channel pages have web views of the same id).
        return shadowOf((WebView) home.findViewById(R.id.frameLayout).findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void promotionPageLoadsOnceADay() {
        // The stored check date only becomes non-empty after the promotion response has been
        // handled, so it marks the server's answer as arrived within 20000 ms of driver time.
        assertTrue("the server's promotion arrives", driver.runUntil(
                a -> !SettingsStore.getString("check_promotion_date").isEmpty(), 20000));
        // Gives home 300 ms more after the date is stored, so the web view has time to receive its
        // loadUrl call.
        driver.runFor(300);
        assertEquals("the home screen loads the promotion page", TestApp.baseUrl() + "static/page/zxyhq.html", promotionUrl());
        WebView web = home.findViewById(R.id.frameLayout).findViewById(R.id.web_view);
        // Robolectric's web view never finishes a load by itself, so the client's onPageFinished
        // is called by hand; the window's VISIBLE state checked next depends on it.
        shadowOf(web).getWebViewClient().onPageFinished(web, promotionUrl());
        assertEquals("the loaded page opens the promotion window", View.VISIBLE, home.findViewById(R.id.frameLayout).getVisibility());
        String today = SettingsStore.getString("check_promotion_date");
        // Ten characters is a yyyy-MM-dd day, which is the prefix the next call reuses with a time
        // appended.
        assertEquals(10, today.length());

        // The same day as the stored date gives false and leaves the stored date as it is.
        assertFalse("a second check the same day shows nothing", home.isInPromotionPeriod(today + " 18:00:00"));
        // A later day gives true and overwrites the stored date, as the following assertion shows,
        // so these two calls must stay in this order.
        assertTrue("the next day shows it again", home.isInPromotionPeriod("2099-01-01 08:00:00"));
        assertEquals("2099-01-01", SettingsStore.getString("check_promotion_date"));
    }

    @Test
    public void guideEndsInTheCouponBannerWhichOpensTheCouponPage() {
        assertTrue("the feed's banners arrive and the guide starts",
                driver.runUntil(a -> DataManager.isShowGuide(), 20000));
        ViewGroup content = home.findViewById(android.R.id.content);
        // The guide overlay is added as a second child of the content frame, so a count of 2 means
        // it is attached.
        assertTrue("the guide overlay shows", driver.runUntil(a -> content.getChildCount() == 2, 5000));
        View overlay = content.getChildAt(1);
        // The two clicks step through the guide's pages; the click on the last page is what starts
        // BonusActivity.
        overlay.performClick();
        overlay.performClick();

        BonusActivity bonus = driver.runUntil(BonusActivity.class, 5000);
        assertNotNull("the last guide page's end opens the coupon banner", bonus);
        // The default is true, so the assertion also fails when the flag was never written.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("com_selsavex_zixun", Context.MODE_PRIVATE)
                .getBoolean("is_first_show", true));
        // The banner tap must both start WebActivity with the coupon URL and finish BonusActivity.
        bonus.findViewById(R.id.bonus_view).performClick();
        WebActivity page = driver.runUntil(WebActivity.class, 5000);
        assertNotNull(page);
        assertEquals("http://m.portal.example/page/zxyhq.html", page.getIntent().getStringExtra(WebActivity.KEY_URL));
        assertTrue(bonus.isFinishing());
    }

    @Test
    public void tapAroundTheBannerOnlyCloses() {
        assertTrue(driver.runUntil(a -> DataManager.isShowGuide(), 20000));
        ViewGroup content = home.findViewById(android.R.id.content);
        assertTrue(driver.runUntil(a -> content.getChildCount() == 2, 5000));
        content.getChildAt(1).performClick();
        content.getChildAt(1).performClick();
        BonusActivity bonus = driver.runUntil(BonusActivity.class, 5000);
        // Counts the screens started so far, so any screen started by the tap would raise the
        // count.
        int before = driver.started().size();

        ((View) bonus.findViewById(R.id.bonus_view).getParent()).performClick();
        // Lets any start posted by the click run before the count is compared.
        driver.runFor(300);
        assertTrue(bonus.isFinishing());
        assertEquals("nothing else opens", before, driver.started().size());
    }
}
