/*
 * The @Before method reaches the topic channel from the home screen and waits until the
 * hottest-first list shows; each test then acts on that page. drawUntil pairs driver.runUntil with
 * a draw of the whole window into an off-screen bitmap at each step, so the pager's smooth scroll
 * advances. shownInOrder judges the list by both the titles visible on screen and the adapter's
 * item count. topicPage finds the channel's view among nested fragments.
 */
package com.selsavex.zixun.ui.home.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;

import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.activity.WebActivity;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.home.topic.home.HomeTopicFragment;
import com.selsavex.zixun.ui.login.SignInSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home "话题" channel (HomeTopicFragment with its TopicListFragment): tapping its tab
 * requests the filter groups (GET special/category) and the topics (POST special/list, "hot"
 * first); "最新" reloads them newest first; a label picked in the filter popup shows its count
 * and leaves only the topics carrying it; a topic's article line opens its link.
 * <p>
 * The channel pager moves to a tapped tab by a smooth scroll, which a ViewPager advances only
 * while it is drawn (computeScroll): Robolectric draws no frames, so the waits here draw the
 * window as the device's frames would, else the topic page stays off screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTopicTest {

    /**
     * The three topic titles; their order on screen tells the hot order from the newest order.
     */
    private static final String OLD = "老房翻新避坑";
    private static final String SMALL = "小户型的十种收纳";
    private static final String NORDIC = "北欧风客厅怎么配色";

    private StartDriver driver;
    private HomeActivity home;
    /**
     * One bitmap canvas of 480 by 800, reused on every wait step. Its pixels are never read.
     */
    private final Canvas frame = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));

    @Before
    public void startToTheTopicChannel() {
        driver = new StartDriver();
        home = SignInSteps.toHome(driver);
        // Lets the home screen run 300 ms before the tab's text is searched for.
        driver.runFor(300);
        ((View) StartDriver.findText(home.getWindow().getDecorView(), "话题").getParent()).performClick();
        assertTrue("the topic channel lists the hottest first",
                drawUntil(() -> shownInOrder(OLD, SMALL, NORDIC), 20000));
    }

    private interface Check {
        boolean holds();
    }

    /** Runs the app, drawing a frame of the window each step, until the check holds. */
    private boolean drawUntil(Check check, long timeoutMillis) {
        return driver.runUntil(a -> {
            // Drawing the decor view runs the pager's computeScroll, which is what moves it toward
            // the tapped tab.
            a.getWindow().getDecorView().draw(frame);
            return check.holds();
        }, timeoutMillis);
    }

    /**
     * The topics on screen (Robolectric's is 470 px high: the first one, with its article line)
     * are the first of the given order, and the list holds as many topics as the order names.
     */
    private boolean shownInOrder(String... order) {
        List<String> shown = topicsOnScreen();
        View page = topicPage();
        android.support.v7.widget.RecyclerView list = page == null ? null : page.findViewById(R.id.recycler_view);
        // For example, with only the first topic on screen, shown is [OLD]. That matches the first
        // name of the hot order, and the adapter must then hold three items. An empty screen never
        // matches, so a page still scrolling in keeps the wait going.
        return !shown.isEmpty() && shown.equals(Arrays.asList(order).subList(0, shown.size()))
                && list != null && list.getAdapter().getItemCount() == order.length;
    }

    /** The topic channel's page (HomeTopicFragment's view), once made. */
    private View topicPage() {
        // HomeTopicFragment is a child of one of the activity's fragments, so each fragment's
        // children are searched. The result is null until the page is made.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            for (Fragment page : f.getChildFragmentManager().getFragments()) {
                if (page instanceof HomeTopicFragment) {
                    return page.getView();
                }
            }
        }
        return null;
    }

    /** The topic titles shown on screen, in order. */
    private List<String> topicsOnScreen() {
        List<String> topics = new ArrayList<>();
        // Texts other than the three titles are dropped, so labels and other lines do not disturb
        // the order check.
        for (String text : StartDriver.visibleTexts(home.getWindow().getDecorView())) {
            if (text.equals(OLD) || text.equals(SMALL) || text.equals(NORDIC)) {
                topics.add(text);
            }
        }
        return topics;
    }

    @Test
    public void aTopicsArticleLineOpensItsLink() {
        View line = StartDriver.findText(topicPage(), OLD);
        ((View) line.getParent()).performClick();
        assertTrue("the topic's page opens in the browser screen", driver.runUntil(a -> a instanceof WebActivity, 5000));
        Intent opened = driver.current().getIntent();
        // The topic's link reaches the browser screen as the extra under WebActivity.KEY_URL.
        assertEquals("http://m.news.example/special/s3.html", opened.getStringExtra(WebActivity.KEY_URL));
    }

    @Test
    public void newestReloadsByDate() {
        StartDriver.findText(home.getWindow().getDecorView(), "最新").performClick();
        // Newest first reverses the hot order for these three topics.
        assertTrue("newest first", drawUntil(() -> shownInOrder(NORDIC, SMALL, OLD), 10000));
    }

    @Test
    public void aPickedLabelShowsItsCountAndOnlyItsTopics() {
        topicPage().findViewById(R.id.layout_filter).performClick();
        // The filter popup is read from the application's shadow, since it is a PopupWindow and
        // not part of the activity's layout.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the filter opens", popup);
        View content = popup.getContentView();
        // The groups come from the server after the popup opens, so the label is polled. The
        // failure message lists the texts that were visible if it never came.
        boolean groups = driver.runUntil(a -> StartDriver.findText(content, "小户型") != null, 5000);
        assertTrue("the server's groups show: " + StartDriver.visibleTexts(content), groups);
        StartDriver.findText(content, "小户型").performClick();
        StartDriver.findText(content, "确定").performClick();
        // One label is picked, so the count reads 1 right after the confirm click, before the list
        // reloads.
        assertEquals("1", ((android.widget.TextView) home.findViewById(R.id.tv_filter_count)).getText().toString());
        // The filtered list holds one topic, so shownInOrder(SMALL) needs that title alone on
        // screen and an adapter count of one.
        assertTrue("only the topic with the label stays", drawUntil(() -> shownInOrder(SMALL), 10000));
    }
}
