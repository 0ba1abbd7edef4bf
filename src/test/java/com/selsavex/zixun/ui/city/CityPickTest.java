/*
 * Drives the city picker both from the home screen's city web page and straight through UrlRouter.
 * Settings are reset before each test, so every launch starts from first run with the label
 * screen. The picked city is read back from DataManager and CityManager. A second launch with a
 * new StartDriver confirms that a freshly built home screen shows the kept city in its label. Rows
 * of the picker's indexed list are found by scrolling to each adapter position in turn.
 */
package com.selsavex.zixun.ui.city;

import static com.selsavex.zixun.ui.login.SignInSteps.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.selsavex.core.CityManager;
import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.home.CityWebFragment;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.home.HomeWebTabsTest;
import com.selsavex.zixun.ui.login.SignInSteps;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.ui.userlabel.UserLabelActivity;
import com.selsavex.zixun.util.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The city picker, CityPickActivity, which the app opens for a page's native link
 * "select_city" with the current city: the title names that city, the list (hot cities, the current
 * city, then the stand-in server's cities under their index letters) comes from the server, and a
 * tap keeps the city in the app's settings, which the home screen's city label shows when it is
 * next built. Opened without the current city it closes at once; back keeps the city it opened with.
 */
@RunWith(RobolectricTestRunner.class)
public class CityPickTest {

    /**
     * A format template: the two %s fill the link's data with the city name and its pinyin.
     */
    private static final String LINK = "zxtt://open/native?params={\"url\":\"select_city\",\"data\":{\"name\":\"%s\",\"pinyin\":\"%s\"}}";

    private StartDriver driver;

    @Before
    public void fresh() {
        // Settings are reset before the driver is made, so the launch in startToHome finds the
        // label screen it expects to skip.
        SignInSteps.freshSettings();
        driver = new StartDriver();
    }

    /**
     * Launches the app, skips the label screen, and waits up to 20 s for each screen; the final
     * runFor lets home run its queued work before tests look up its tabs.
     */
    private HomeActivity startToHome() {
        driver.launch();
        UserLabelActivity labels = driver.runUntil(UserLabelActivity.class, 20000);
        StartDriver.findText(labels.getWindow().getDecorView(), "跳过").performClick();
        HomeActivity home = driver.runUntil(HomeActivity.class, 20000);
        assertNotNull("home is reached", home);
        driver.runFor(300);
        return home;
    }

    /**
     * The city page is a child fragment of one of the activity's top-level fragments, so the
     * search walks one level of child managers; it returns null when no such page has been made
     * yet.
     */
    private static CityWebFragment cityPage(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof CityWebFragment) {
                    return (CityWebFragment) child;
                }
            }
        }
        return null;
    }

    /** The row of the picker's list showing the text, scrolled into view. */
    private View row(CityPickActivity pick, String text) {
        RecyclerView list = ((com.selsavex.common.indexablerecyclerview.IndexableLayout) pick.findViewById(R.id.indexable_layout)).getRecyclerView();
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            driver.runFor(100);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder != null && StartDriver.findText(holder.itemView, text) != null) {
                return holder.itemView;
            }
        }
        return null;
    }

    @Test
    public void theCityPagesLinkPicksACityTheHomeLabelShowsNextTime() {
        HomeActivity home = startToHome();
        ((View) StartDriver.findText(home.findViewById(R.id.tab_layout).getRootView(), "上海").getParent()).performClick();
        driver.runFor(300);
        CityWebFragment page = cityPage(home);
        assertNotNull("the city page is made", page);
        WebView web = HomeWebTabsTest.webView(page.getView());
        // Hands the select_city link straight to the page's WebViewClient; true means the client
        // took the link itself instead of loading it in the web view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, String.format(LINK, "上海", "shanghai")));

        CityPickActivity pick = driver.runUntil(CityPickActivity.class, 5000);
        assertNotNull("the link opens the city picker", pick);
        assertTrue("the title names the current city", shows(pick, "当前城市-上海"));
        assertTrue("the server's cities show", driver.runUntil(a -> shows(a, "热门城市"), 10000));
        assertTrue(shows(pick, "您当前可能在"));
        assertNotNull("成都 is indexed under C", row(pick, "C"));
        View chengdu = row(pick, "成都");
        assertNotNull(chengdu);
        chengdu.performClick();
        driver.runFor(300);
        // Picking a row both stores the city and finishes the picker.
        assertTrue("the picker closes", pick.isFinishing());

        assertEquals("成都", DataManager.getCityName());
        assertEquals("chengdu", DataManager.getCityPinyin());
        // CityManager builds the city URL from the picked pinyin, so it ends in news/chengdu/.
        assertTrue(CityManager.getInstance().getCityUrl().endsWith("news/chengdu/"));

        // The first home is finished and a new driver launches the app again, so the label is read
        // from a home screen built after the pick.
        home.finish();
        StartDriver again = new StartDriver();
        again.launch();
        UserLabelActivity labels = again.runUntil(UserLabelActivity.class, 20000);
        StartDriver.findText(labels.getWindow().getDecorView(), "跳过").performClick();
        HomeActivity next = again.runUntil(HomeActivity.class, 20000);
        assertNotNull(next);
        again.runFor(300);
        assertEquals("the home label shows the kept city", "成都", ((TextView) next.findViewById(R.id.tv_location)).getText().toString());
    }

    @Test
    public void withoutTheCurrentCityItClosesAndBackKeepsTheCityItOpenedWith() {
        // A select_city link with no data still resolves to the picker.
        UrlRouter.navigate(RuntimeEnvironment.getApplication(), "zxtt://open/native?params={\"url\":\"select_city\"}");
        Intent bareIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CityPickActivity.class.getName(), bareIntent.getComponent().getClassName());
        // Created only: a screen that finishes while it is created is never shown.
        CityPickActivity bare = Robolectric.buildActivity(CityPickActivity.class, bareIntent).create().get();
        // Without a current city, onCreate already calls finish.
        assertTrue("no current city: the picker closes", bare.isFinishing());

        UrlRouter.navigate(RuntimeEnvironment.getApplication(), String.format(LINK, "北京", "beijing"));
        assertNotNull(driver.runUntil(CityPickActivity.class, 5000));
        // current() returns the activity the driver is now showing, which the previous line proved
        // to be the picker.
        CityPickActivity pick = (CityPickActivity) driver.current();
        assertTrue("the server's cities show", driver.runUntil(a -> shows(a, "热门城市"), 10000));
        pick.onBackPressed();
        driver.runFor(300);
        assertTrue(pick.isFinishing());
        // Leaving with back stores no other city, so the settings hold the city the picker opened
        // with.
        assertEquals("北京", DataManager.getCityName());
        assertEquals("beijing", DataManager.getCityPinyin());
    }
}
