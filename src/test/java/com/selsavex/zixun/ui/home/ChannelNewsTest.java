/*
 * Tests drive the home tab to the native channel tagged "house", then check paging, article
 * opening, the "not interested" popup and the home tab's reselection. Setup finds the channel
 * fragment through the home fragment's child fragments, and the helpers shows and row search only
 * that fragment's view. Robolectric's shadows record started activities and popup windows, so the
 * tests read intents and popups from them instead of waiting for new screens. Server-side effects
 * are read from SignInSteps.server().store() and removed afterwards.
 */
package com.selsavex.zixun.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.article.ArticleDetailActivity;
import com.selsavex.zixun.ui.login.SignInSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A native news channel of the home tab (ChannelInformationFragment, channel "家居" of the stand-in
 * server's channel list): its first page of the server's articles for the city, the next page when
 * the list is scrolled to its end, an article opening its detail screen, and "not interested"
 * with a reason, which the server keeps and applies to the channel's later pages; the home tab
 * tapped again on the last channel.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelNewsTest {

    private StartDriver driver;
    private HomeActivity home;
    /**
     * Set in setup and read by shows and row, so those helpers work only after the channel page
     * exists.
     */
    private ChannelInformationFragment channel;

    @Before
    public void startToTheHouseChannel() {
        driver = new StartDriver();
        home = SignInSteps.toHome(driver);
        // Lets the home screen settle before the channel tab is found by its text and clicked
        // through its parent.
        driver.runFor(300);
        ((View) StartDriver.findText(home.getWindow().getDecorView(), "家居").getParent()).performClick();
        channel = page("house");
        assertNotNull("the channel page is made", channel);
        assertTrue("the channel's first page shows", driver.runUntil(a -> shows("北欧风客厅怎么配色"), 10000));
    }

    /** The home tab's page of the channel with the given tag, once the pager has made it. */
    private ChannelInformationFragment page(String tag) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    // A page matches only when it is a ChannelInformationFragment and its channel
                    // tag equals the one given; other channel types are skipped.
                    if (page instanceof ChannelInformationFragment && tag.equals(((ChannelInformationFragment) page).getChannelTag())) {
                        return (ChannelInformationFragment) page;
                    }
                }
            }
        }
        return null;
    }

    private boolean shows(String text) {
        // False rather than an error while the fragment has no view yet, so it can be polled
        // inside runUntil.
        return channel.getView() != null && StartDriver.findText(channel.getView(), text) != null;
    }

    /** The list row (the recycler's child) that shows the text. */
    private View row(String text) {
        View view = StartDriver.findText(channel.getView(), text);
        assertNotNull(text + " shows", view);
        // Climbs to the direct child of the RecyclerView; the asserted text must be inside the
        // list.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndARowOpensTheArticle() {
        assertFalse("page 2 is not loaded yet", shows("上海老房翻新补贴政策解读"));
        RecyclerView list = (RecyclerView) row("北欧风客厅怎么配色").getParent();
        // Scrolls 5000 px down, past the first page's end, which makes the list request page 2.
        list.scrollBy(0, 5000);
        assertTrue("the next page shows", driver.runUntil(a -> shows("上海老房翻新补贴政策解读"), 10000));

        row("北欧风客厅怎么配色").performClick();
        // Reads the intent Robolectric recorded for the click, without waiting for the article
        // screen to start.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The article's id travels as "extra_id"; this row's article is "a1002".
        assertEquals("a1002", opened.getStringExtra("extra_id"));
    }

    @Test
    public void notInterestedWithAReasonRemovesTheRowAndTheServerKeepsIt() {
        // The title may show more than once, so removal is checked as the count falling by exactly
        // one instead of the title vanishing.
        int before = StartDriver.countText(channel.getView(), "北欧风客厅怎么配色");
        // The row's hot_area opens the reasons popup, the most recent popup the application has
        // shown.
        row("北欧风客厅怎么配色").findViewById(R.id.hot_area).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the reasons show", popup);
        View content = popup.getContentView();
        assertNotNull(StartDriver.findText(content, "选择理由，精准屏蔽"));
        StartDriver.findText(content, "来源：设计说").performClick();
        // After a reason is picked, the row button reads "确定" and submits it.
        assertEquals("确定", ((android.widget.TextView) content.findViewById(R.id.row_btn)).getText().toString());
        content.findViewById(R.id.row_btn).performClick();

        assertFalse(popup.isShowing());
        // The popup closes and the toast confirms before the row disappears.
        assertEquals("将减少此类内容的推荐", SignInSteps.lastToast());
        assertTrue("the row is gone", driver.runUntil(a -> StartDriver.countText(channel.getView(), "北欧风客厅怎么配色") == before - 1, 3000));
        assertTrue(SignInSteps.waitFor(() -> {
            // The server keeps reasons as a JSON array under "guest"; the wait passes once it
            // holds the picked source.
            JsonArray saved = SignInSteps.server().store().state("uninteresting").getAsJsonArray("guest");
            return saved != null && saved.toString().contains("来源：设计说");
        }, 5000));
        // Removes the saved reasons so the store holds none under "guest" after the test.
        SignInSteps.server().store().state("uninteresting").remove("guest");
    }

    /** The home tab tapped again on the last channel, whose far-back neighbours are let go, keeps it. */
    @Test
    public void tappingHomeAgainOnTheLastChannelKeepsIt() {
        // The home fragment holds the channel pager, so its view is searched for the last
        // channel's tab.
        Fragment homePage = channel.getParentFragment();
        ((View) StartDriver.findText(homePage.getView(), "话题").getParent()).performClick();
        driver.runFor(300);
        ViewPager pager = homePage.getView().findViewById(R.id.view_pager);
        // The last channel's index is the page count minus one: with 8 channels, item 7.
        assertEquals("the topic channel is the last", pager.getAdapter().getCount() - 1, pager.getCurrentItem());
        SignInSteps.homeTabs(home).getTabAt(0).select();
        driver.runFor(300);
        // Reselecting the home tab leaves the pager on the last channel.
        assertEquals("it stays", pager.getAdapter().getCount() - 1, pager.getCurrentItem());
    }
}
