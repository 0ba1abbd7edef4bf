/*
 * Tests the start sequence with the same StartDriver. The @Before method launches, waits for
 * UserLabelActivity and for MyApp's isNightMode flag, clicks skip, then waits for AdPageActivity
 * and keeps it in adPage. Each test acts on that ad page and checks, through driver.started(),
 * which activities the app asked for and in what order.
 */
package com.selsavex.zixun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.selsavex.zixun.activity.WebActivity;
import com.selsavex.zixun.ui.AdPageActivity;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.userlabel.UserLabelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The start, from the launcher intent as Android sends it: the splash starts the launch-ad task
 * (which fetches the stand-in server's ad and its image) and opens the label pick; skipping it
 * shows the ad page, which goes on to the home screen. Images are decoded for real (native
 * graphics), as the ad task needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    private StartDriver driver;
    private AdPageActivity adPage;

    @Before
    public void startToTheAdPage() {
        driver = new StartDriver();
        // launch() returns the launcher activity after setup, so this ties the manifest's launcher
        // to SplashActivity.
        assertTrue(driver.launch() instanceof SplashActivity);
        UserLabelActivity labels = driver.runUntil(UserLabelActivity.class, 20000);
        assertTrue("the launch-ad task has saved the ad image",
                driver.runUntil(a -> MyApp.getInstance().isNightMode(), 20000));
        StartDriver.findText(labels.getWindow().getDecorView(), "跳过").performClick();
        adPage = driver.runUntil(AdPageActivity.class, 20000);
        assertNotNull("the ad image is ready, so the ad page shows", adPage);
    }

    @Test
    public void countdownLeadsHomeWithFiveTabsAndTheFeed() {
        // With no tap, the ad page's own countdown has to lead to HomeActivity within the wait.
        HomeActivity home = driver.runUntil(HomeActivity.class, 20000);

        TabLayout tabs = com.selsavex.zixun.ui.login.SignInSteps.homeTabs(home);
        assertEquals(5, tabs.getTabCount());
        assertTrue("an article of the server's feed shows", driver.runUntil(
                a -> StartDriver.findText(a.getWindow().getDecorView(), "小户型收纳的十个办法") != null, 20000));
    }

    @Test
    public void tapOnTheCountdownSkipsToHome() {
        // Counting starts before the tap keeps earlier starts out of the check.
        int before = driver.started().size();
        adPage.findViewById(R.id.round_bar).performClick();
        // A single 300 ms run: the start must happen within it.
        driver.runFor(300);

        assertTrue(adPage.isFinishing());
        // Exactly one new start, and it must be the home screen.
        assertEquals(before + 1, driver.started().size());
        // The short class name is relative to the app package, hence the leading dot.
        assertEquals(".ui.home.HomeActivity", driver.started().get(before).getComponent().getShortClassName());
    }

    @Test
    public void tapOnTheAdOpensHomeAndTheAdsPage() {
        int before = driver.started().size();
        adPage.findViewById(R.id.ad_image).performClick();
        driver.runFor(500);

        List<String> opened = new ArrayList<>();
        for (Intent intent : driver.started().subList(before, driver.started().size())) {
            // The home intent carries no URL extra, so its entry reads "null".
            opened.add(intent.getComponent().getShortClassName() + " " + intent.getStringExtra(WebActivity.KEY_URL));
        }
        // Order is checked: home is started first, then the web page on top of it.
        assertEquals(".ui.home.HomeActivity null", opened.get(0));
        assertEquals(".activity.WebActivity http://m.decor.example/page/spring.html", opened.get(1));
    }
}
