/*
 * Drives the app under Robolectric from the home screen to the diary list and diary detail
 * screens, checking what they show against the server's diaries. Each test begins with startHome,
 * which waits for the home's diary section to be visible; openList and openDiary build on it, and
 * pick works the filter tabs of an open list. Checks poll through driver.runUntil or
 * GallerySteps.waitForText with time limits, since the screens fill only after network replies.
 */
package com.selsavex.zixun.ui.diary;

import static com.selsavex.zixun.ui.login.SignInSteps.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.meitu.GallerySteps;
import com.selsavex.zixun.widget.filter.FilterCellLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Owner diaries as the home screen's "业主日记" section opens them: the "more" link lists the
 * server's diaries with its label filters (the area tab filters by name, its "全部" by nothing);
 * a diary of the list or of the section opens with its sections, in its author's template.
 */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

    private StartDriver driver;
    private HomeActivity home;

    @Before
    public void startHome() {
        driver = new StartDriver();
        home = GallerySteps.home(driver);
        // The null check comes first because findViewById returns null until the section's view
        // exists; the wait gets a limit of 20000 since the section appears only after the home
        // data loads.
        assertTrue("the diary section shows", driver.runUntil(
                a -> home.findViewById(R.id.section6) != null
                        && home.findViewById(R.id.section6).getVisibility() == View.VISIBLE, 20000));
    }

    private DiaryListAllActivity openList() {
        // Clicks the section's linear_layout, the view that opens DiaryListAllActivity, then waits
        // for that activity to come up.
        home.findViewById(R.id.section6).findViewById(R.id.linear_layout).performClick();
        DiaryListAllActivity list = driver.runUntil(DiaryListAllActivity.class, 5000);
        assertNotNull("the diary list opens", list);
        // Waits for the first title before comparing, so the adapter has its data; the expected
        // pair is the server's whole, unfiltered list in its order.
        assertTrue(GallerySteps.waitForText(driver, "我家老房改造日记"));
        assertEquals("[我家老房改造日记, 三居室现代风装修全记录]", titles(list));
        return list;
    }

    /** The titles of the diaries the list holds (its rows, shown or scrolled to). */
    private static String titles(DiaryListAllActivity list) {
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        java.util.List<String> titles = new java.util.ArrayList<>();
        // Reads the adapter's data rather than the child views, so rows scrolled off screen still
        // count; the cast takes every item to be a ZMDiaryListBean.
        for (Object item : ((com.chad.library.adapter.base.BaseQuickAdapter) rows.getAdapter()).getData()) {
            titles.add(((com.selsavex.zixun.model.diary.ZMDiaryListBean) item).getTitle());
        }
        // List.toString gives the bracketed, comma-separated form the tests compare against, for
        // example [A, B], and [] when the list is empty.
        return titles.toString();
    }

    private void pick(DiaryListAllActivity list, String tabText, String label) {
        RecyclerView labels = list.findViewById(R.id.filter_list);
        // Requires the label drawer to be closed first, so the tab click opens it rather than
        // closing one left open by the previous pick.
        assertTrue("the label drawer is closed", driver.runUntil(a -> labels.getVisibility() != View.VISIBLE, 5000));
        View tab = StartDriver.findText(list.getWindow().getDecorView(), tabText);
        assertNotNull("tab " + tabText, tab);
        // findText returns the text view inside the tab; walking up the parents reaches the
        // TrianglesTabView that handles the click.
        while (!(tab instanceof FilterCellLayout.TrianglesTabView)) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        // Waits until the chosen label is inside the drawer's list, then taps it through
        // GallerySteps.
        assertTrue("the labels show", driver.runUntil(a -> StartDriver.findText(labels, label) != null, 5000));
        GallerySteps.tap(StartDriver.findText(labels, label));
    }

    /** The diary of the given title, opened from the list. */
    private DiaryDetailActivity openDiary(String title) {
        GallerySteps.tapText(openList(), title);
        DiaryDetailActivity detail = driver.runUntil(DiaryDetailActivity.class, 5000);
        assertNotNull("the diary opens", detail);
        return detail;
    }

    @Test
    public void theListOpensADiaryWithItsSections() {
        DiaryDetailActivity detail = openDiary("我家老房改造日记");
        // The intent's id extra shows the tapped row passed its diary id, d1, to the detail
        // screen.
        assertEquals("d1", detail.getIntent().getStringExtra("id"));
        // 两居室 comes from the detail reply, so waiting for it means the diary has loaded before its
        // title is checked.
        assertTrue(GallerySteps.waitForText(driver, "两居室"));
        assertTrue(GallerySteps.shows(detail, "我家老房改造日记"));
        RecyclerView sections = detail.findViewById(R.id.recycler_view);
        // Scrolls to the last item so the section row gets bound; a RecyclerView makes views only
        // for positions near the screen.
        sections.scrollToPosition(sections.getAdapter().getItemCount() - 1);
        assertTrue("its section shows", GallerySteps.waitForText(driver, "拆旧第一天，墙面全部铲掉。"));
    }

    @Test
    public void aDiaryShowsInTheTemplateItsAuthorPicked() {
        DiaryDetailActivity detail = openDiary("三居室现代风装修全记录");
        assertTrue(GallerySteps.waitForText(driver, "三居室"));
        // The server's diary d2 is in the 日式 template: its background under the sections.
        ColorDrawable background = (ColorDrawable) detail.findViewById(R.id.recycler_view).getBackground();
        // Compares the colour int of the ColorDrawable set as the section list's background with
        // the parsed template colour.
        assertEquals(Color.parseColor("#c7c9bf"), background.getColor());
    }

    @Test
    public void aDiaryOfTheHomeSectionOpens() {
        RecyclerView cards = home.findViewById(R.id.section6).findViewById(R.id.recycler_view);
        // Waits until a card is bound before tapping the first; the checks after it are the same
        // as for the list's 我家老房改造日记, so both ways open the same diary.
        driver.runUntil(a -> cards.getChildCount() > 0, 5000);
        GallerySteps.tap(cards.getChildAt(0));
        DiaryDetailActivity detail = driver.runUntil(DiaryDetailActivity.class, 5000);
        assertNotNull("the diary opens", detail);
        assertTrue(GallerySteps.waitForText(driver, "两居室"));
        assertTrue(GallerySteps.shows(detail, "我家老房改造日记"));
        RecyclerView sections = detail.findViewById(R.id.recycler_view);
        sections.scrollToPosition(sections.getAdapter().getItemCount() - 1);
        assertTrue("its section shows", GallerySteps.waitForText(driver, "拆旧第一天，墙面全部铲掉。"));
    }

    @Test
    public void labelsNarrowTheListAndTheAreaTabsAllClearsIt() {
        DiaryListAllActivity list = openList();
        pick(list, "风格", "北欧");
        // With 风格 set to 北欧 only 我家老房改造日记 remains.
        assertTrue("only the 北欧 diary", driver.runUntil(a -> "[我家老房改造日记]".equals(titles(list)), 10000));

        pick(list, "面积", "110㎡");
        // Adding 面积 110㎡ keeps 北欧 as well, and no diary has both, so the list is empty and the
        // empty view shows 这里还没有内容.
        assertTrue("no match says so", driver.runUntil(a -> "[]".equals(titles(list)) && shows(a, "这里还没有内容"), 10000));
        // The 风格 tab now carries its picked label 北欧 as its text, so it is found by that; 全部
        // clears the style and leaves only the area, which matches 三居室现代风装修全记录.
        pick(list, "北欧", "全部");
        assertTrue("only the 110㎡ diary", driver.runUntil(a -> "[三居室现代风装修全记录]".equals(titles(list)), 10000));

        // Clearing the area as well must bring both diaries back, which shows 全部 leaves no area in
        // the request.
        pick(list, "110㎡", "全部");
        assertTrue("全部 sends no area", driver.runUntil(
                a -> "[我家老房改造日记, 三居室现代风装修全记录]".equals(titles(list)), 10000));
    }
}
