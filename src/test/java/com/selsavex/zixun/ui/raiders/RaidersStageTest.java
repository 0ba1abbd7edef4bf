/*
 * Drives the app from the home screen into the stage guides screen through a StartDriver and
 * checks what that screen shows and opens. The @Before method taps the home icon and keeps the
 * opened RaidersStageActivity in a field, so every test starts on the same screen. The tests then
 * wait with driver.runUntil, which runs the app until a condition on the current activity holds or
 * the timeout in milliseconds passes. Opened pages are checked through driver.started(): its size
 * is taken before a tap, and the intents from that index on are read after it.
 */
package com.selsavex.zixun.ui.raiders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.activity.WebActivity;
import com.selsavex.zixun.ui.article.VideoDetailActivity;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.meitu.GallerySteps;
import com.selsavex.zixun.ui.post.PostDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Guides by stage as the home screen's "阶段攻略" icon opens them (a router link of the server's
 * icon list): the server's stages, the first stage's categories as tabs with their articles; the
 * title's popup changes the stage; an article opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class RaidersStageTest {

    /**
     * Made anew before each test; every wait and every started-intent check below goes through
     * this one app session.
     */
    private StartDriver driver;
    private RaidersStageActivity stages;

    @Before
    public void openFromTheHomeIcon() {
        driver = new StartDriver();
        HomeActivity home = GallerySteps.home(driver);
        // The icon's label comes from the server's icon list, so the test waits for it to be on
        // screen before tapping it.
        assertTrue(GallerySteps.waitForText(driver, "阶段攻略"));
        GallerySteps.tapText(home, "阶段攻略");
        // With a class, runUntil gives back that activity once it is started within 5000 ms, or
        // null otherwise, which the assertion turns into a failure.
        stages = driver.runUntil(RaidersStageActivity.class, 5000);
        assertNotNull("the guides open", stages);
    }

    /** Runs until the article shows in a category list, each list scrolled past its header. */
    private boolean articleShows(String title) {
        // The lambda runs on every pass, so lists that fill in after a load are scrolled again
        // before each check; the result is false if 20000 ms pass without the title.
        return driver.runUntil(a -> {
            scrollLists(a.getWindow().getDecorView());
            return GallerySteps.shows(a, title);
        }, 20000);
    }

    /**
     * Walks the view tree depth first and moves every RecyclerView with more than one item to
     * position 1, bringing the row after the header into view; a list with one item or none is
     * left as it is.
     */
    private static void scrollLists(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            if (list.getAdapter() != null && list.getAdapter().getItemCount() > 1) {
                list.scrollToPosition(1);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollLists(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void theFirstStageShowsItsCategoriesAndArticles() {
        // The article arrives with the first stage's data, so once it shows, the stage and tab
        // labels are checked without a further wait.
        assertTrue(articleShows("装修预算怎么做"));
        assertTrue(GallerySteps.shows(stages, "装修前"));
        assertTrue(GallerySteps.shows(stages, "预算"));
        assertTrue(GallerySteps.shows(stages, "设计"));
    }

    @Test
    public void anotherStageOfThePopupRebuildsTheTabs() throws Exception {
        assertTrue(articleShows("装修预算怎么做"));
        // Tapping the toolbar title shows the stage popup.
        stages.findViewById(R.id.tv_toolbar_center_title).performClick();
        // The popup is read from the private categoryPopup field by reflection, because a
        // PopupWindow's content sits in its own window, not in the activity's decor view.
        Field field = RaidersStageActivity.class.getDeclaredField("categoryPopup");
        field.setAccessible(true);
        View popup = ((PopupWindow) field.get(stages)).getContentView();
        View row = StartDriver.findText(popup, "装修中");
        // findText returns the label itself; the loop climbs its parents to the first view with a
        // click listener, the row that handles the tap.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // An article of the other stage showing is what proves the tabs were rebuilt for it.
        assertTrue("the 装修中 articles show", articleShows("水电改造验收清单"));
        assertTrue(GallerySteps.shows(stages, "水电"));
    }

    /** The category's header shows its specials, post and video, each opening its own page. */
    @Test
    public void theHeaderOpensItsSpecialPostAndVideo() {
        // articleShows is not used here, since scrolling each list to position 1 could move the
        // header at position 0 out of view.
        assertTrue("the post shows", GallerySteps.waitForText(driver, "我家橱柜的转角收纳"));
        View note = StartDriver.findText(stages.getWindow().getDecorView(), "我家橱柜的转角收纳");
        // The header is the note's grandparent, the view that also holds the video and special
        // images looked up below.
        View header = (View) note.getParent().getParent();
        assertTrue("with its video", GallerySteps.shows(stages, "三分钟看懂水电验收"));
        int before = driver.started().size();
        // Tapped in this order: the note's row, the video image, the second special; the intent
        // checks below read the results by the same order.
        View[] taps = {(View) note.getParent(), header.findViewById(R.id.iv_video), header.findViewById(R.id.iv_special_2)};
        for (int i = 0; i < taps.length; i++) {
            // n is the count to exceed after tap i; with before at 2, the third tap (i = 2) waits
            // for more than 4 started intents.
            int n = before + i;
            taps[i].performClick();
            assertTrue("a page opens", driver.runUntil(a -> driver.started().size() > n, 5000));
        }
        // The sublist holds only the intents these taps started: index 0 for the post, 1 for the
        // video, 2 for the special.
        List<Intent> opened = driver.started().subList(before, driver.started().size());
        assertEquals(3, opened.size());
        assertEquals(PostDetailActivity.class.getName(), opened.get(0).getComponent().getClassName());
        assertEquals("5101", opened.get(0).getStringExtra("extra_id"));
        assertEquals(VideoDetailActivity.class.getName(), opened.get(1).getComponent().getClassName());
        assertEquals("v1", opened.get(1).getStringExtra("extra_id"));
        assertEquals("http://m.news.example/special/s2.html", opened.get(2).getStringExtra(WebActivity.KEY_URL));
    }

    @Test
    public void anArticleOpensItsPage() {
        assertTrue(articleShows("装修预算怎么做"));
        // started() already holds the guides screen and anything before it, so the new page's
        // intent is read at the size taken before the tap.
        int before = driver.started().size();
        GallerySteps.tapText(stages, "装修预算怎么做");
        assertTrue("a page opens", driver.runUntil(a -> driver.started().size() > before, 5000));
        Intent page = driver.started().get(before);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://m.decor.example/article/101.html", page.getStringExtra(WebActivity.KEY_URL));
    }
}
