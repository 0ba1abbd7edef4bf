/*
 * Goes from home to the recommend feed, waits for section7, taps its linear_layout, and checks
 * that VideoListActivity opens with a title and a web view that loaded the video page.
 */
package com.selsavex.zixun.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.login.SignInSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The recommend feed's video section "more" opens the video list, a web page of videos. */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    @Test
    public void moreOpensTheVideoListPage() {
        StartDriver driver = new StartDriver();
        HomeActivity home = SignInSteps.toHome(driver);
        // The feed builds its sections after loading, so section7's existence is polled for up to
        // 20 s.
        assertTrue("the recommend feed is shown", driver.runUntil(a -> a.findViewById(R.id.section7) != null, 20000));

        // The linear_layout inside section7 is its "more" control.
        home.findViewById(R.id.section7).findViewById(R.id.linear_layout).performClick();
        VideoListActivity videos = driver.runUntil(VideoListActivity.class, 5000);
        assertNotNull("the video section's more opens the video list", videos);
        assertTrue(SignInSteps.shows(videos, "视频"));
        WebView page = videos.findViewById(R.id.fragment).findViewById(R.id.web_view);
        // The Robolectric shadow records the address given to loadUrl, so the page never has to
        // load.
        assertEquals("http://m.homedecor.example/news/video/", shadowOf(page).getLastLoadedUrl());
    }
}
