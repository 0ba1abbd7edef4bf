/*
 * @Before reaches home and waits until the warm-home banner view is visible. openWarmHome clicks
 * it on the driver's current activity and waits for WarmHomeActivity. The first test finds the
 * first season's page by the tag a FragmentPagerAdapter gives its pages ("android:switcher:" plus
 * pager id and position), checks episodes and the tab titles, and opens an episode. The second
 * test empties the server's "warmHome" list for its run and puts the saved seasons back in
 * finally, even if an assertion fails.
 */
package com.selsavex.zixun.ui.warm;

import static com.selsavex.zixun.ui.login.SignInSteps.shows;
import static com.selsavex.zixun.ui.login.SignInSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonArray;
import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.activity.WebActivity;
import com.selsavex.zixun.ui.article.VideoDetailActivity;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.login.SignInSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

/**
 * The warm-home videos: the recommend tab's warm-home banner (the server's banner section
 * names its picture) opens WarmHomeActivity; its season tabs and episode lists come from the
 * stand-in server's warm-home list; an episode opens its video page, which sets the player (a
 * stand-in) up with the video's address. With no seasons the page shows no tabs, and its coupon
 * button opens the page the server names.
 */
@RunWith(RobolectricTestRunner.class)
public class WarmHomeTest {

    private StartDriver driver;

    @Before
    public void startToHome() {
        driver = new StartDriver();
        HomeActivity home = SignInSteps.toHome(driver);
        assertTrue("the warm-home banner shows", driver.runUntil(
                a -> a.findViewById(R.id.warm_img) != null && a.findViewById(R.id.warm_img).getVisibility() == View.VISIBLE, 20000));
    }

    private WarmHomeActivity openWarmHome() {
        // The current activity is still home here, since @Before only waited on it.
        driver.current().findViewById(R.id.warm_img).performClick();
        WarmHomeActivity warm = driver.runUntil(WarmHomeActivity.class, 5000);
        assertNotNull("the banner opens the warm-home videos", warm);
        return warm;
    }

    @Test
    public void seasonsAndEpisodesShowAndAnEpisodePlays() {
        WarmHomeActivity warm = openWarmHome();
        assertTrue("the seasons show", driver.runUntil(a -> warm.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":0") != null, 10000));
        View firstSeason = warm.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":0").getView();
        RecyclerView episodes = firstSeason.findViewById(R.id.recycler_view);
        assertTrue("the first episode heads the list", driver.runUntil(a -> StartDriver.findText(firstSeason, "三分钟看懂水电验收") != null, 10000));
        assertNotNull(StartDriver.findText(firstSeason, "2026-03-01 第一季1期"));
        // Scrolling makes the list bind row 1, which may not have been laid out yet.
        episodes.scrollToPosition(1);
        assertTrue("the first season's episode rows show", driver.runUntil(a -> StartDriver.findText(firstSeason, "第一季 2期") != null, 10000));
        SlidingTabLayout tabs = warm.findViewById(R.id.tab_layout);
        // getTitleView returns null past the last tab, so a null at index 2 means there are
        // exactly two tabs.
        assertNull("two seasons, two tabs", tabs.getTitleView(2));
        assertEquals("第一季", tabs.getTitleView(0).getText().toString());
        assertEquals("第二季", tabs.getTitleView(1).getText().toString());

        ((View) StartDriver.findText(firstSeason, "小厨房的收纳改造").getParent().getParent()).performClick();
        VideoDetailActivity video = driver.runUntil(VideoDetailActivity.class, 5000);
        assertNotNull("the episode opens its video", video);
        assertEquals("v2", video.getArticleId());
        JCVideoPlayer player = video.findViewById(R.id.video_view);
        assertTrue("the player is set up with the video", waitFor(
                () -> "http://127.0.0.1:8080/static/video/v2.mp4".equals(player.url.replaceAll("//127.0.0.1:\\d+/", "//127.0.0.1:8080/")), 10000));
    }

    @Test
    public void noSeasonsShowNoTabsAndTheCouponOpensTheServersPage() {
        JsonArray seasons = SignInSteps.server().store().list("warmHome");
        // A deep copy is kept because the entries are removed from the array the store returned.
        JsonArray saved = seasons.deepCopy();
        while (seasons.size() > 0) {
            seasons.remove(0);
        }
        try {
            WarmHomeActivity warm = openWarmHome();
            // Absence cannot be polled for, so the page gets a fixed second to load before the tab
            // check.
            driver.runFor(1000);
            SlidingTabLayout tabs = warm.findViewById(R.id.tab_layout);
            assertNull("no tabs", tabs.getTitleView(0));

            // Counting the started intents first puts the coupon's intent at index before.
            int before = driver.started().size();
            warm.findViewById(R.id.button1).performClick();
            driver.runFor(500);
            assertTrue("the coupon opens a page", driver.started().size() > before);
            Intent page = driver.started().get(before);
            assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
            // The address travels in the WebActivity.KEY_URL extra of the started intent.
            assertEquals("http://m.decor.example/page/warm-coupon.html", page.getStringExtra(WebActivity.KEY_URL));
        } finally {
            seasons.addAll(saved);
        }
    }
}
