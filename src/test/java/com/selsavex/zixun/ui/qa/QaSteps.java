/*
 * Helpers shared by the Q&A and profile tests, built on SignInSteps and the StartDriver's polling
 * runs. A test usually calls home, then qaHome, then tapQuestion, or tabList and row on the
 * activity it gets back. Each helper waits for the data it needs before touching the views, and
 * fails with an assertion when the wait times out. Lists are reached through the pager's fragments
 * and scrolled positions, so callers get laid-out row views rather than bare adapter items.
 */
package com.selsavex.zixun.ui.qa;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selsavex.server.Store;
import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.login.SignInSteps;
import com.selsavex.zixun.ui.meitu.GallerySteps;

/**
 * Steps the question-and-answer tests share: the app from the launcher to home (signed in as the
 * server's user 10001 through the Me tab, or not), the recommend tab's "装修问答" section leading to
 * the Q&A home, and a tap on a list row as the finger gives it (the lists take clicks from touches).
 */
public final class QaSteps {

    private QaSteps() {
    }

    /** Launcher to home, signed in as 10001 when asked, the first tab shown. */
    public static HomeActivity home(StartDriver driver, boolean signedIn) {
        // toMeTab is used in both cases; when a sign-in is asked for, it runs from this same home
        // screen.
        HomeActivity home = SignInSteps.toMeTab(driver);
        if (signedIn) {
            // The sign-in screens close over the home screen, which shows again (the driver
            // keeps it underneath).
            SignInSteps.signInWithAccount(driver, home, "13800000001", "secret123");
        }
        TabLayout tabs = SignInSteps.homeTabs(home);
        // The Me tab is left selected at this point, so this moves back to the first tab, which
        // holds section9.
        if (tabs.getSelectedTabPosition() != 0) {
            tabs.getTabAt(0).select();
        }
        // Gives the tab switch 300 ms of run time before callers look for its sections.
        driver.runFor(300);
        return home;
    }

    /** The recommend tab's Q&A section, once the server's questions fill it, then its "see more". */
    public static QAHomePageActivity qaHome(StartDriver driver, HomeActivity home) {
        // Checks visibility rather than existence, so the wait ends only once the section is
        // actually shown.
        assertTrue("the Q&A section shows", driver.runUntil(a -> {
            View section = home.findViewById(R.id.section9);
            return section != null && section.getVisibility() == View.VISIBLE;
        }, 20000));
        // The click goes to linear_layout inside section9, not to the section itself.
        home.findViewById(R.id.section9).findViewById(R.id.linear_layout).performClick();
        QAHomePageActivity qa = driver.runUntil(QAHomePageActivity.class, 5000);
        assertNotNull("the Q&A home opens", qa);
        return qa;
    }

    /** The list of the Q&A home's tab on screen. */
    public static RecyclerView visibleList(Activity qa) {
        android.support.v4.view.ViewPager pager = qa.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            RecyclerView list = page.findViewById(R.id.recycler_view);
            // The page on screen is the one whose left edge equals the pager's scroll offset; if
            // no page with a list matches, the method returns null.
            if (list != null && page.getLeft() == pager.getScrollX()) {
                return list;
            }
        }
        return null;
    }

    /**
     * The list of the Q&A home's tab at the position, once its page exists: the pager's page
     * fragments are the home fragment's children, tagged by the pager adapter with their position.
     */
    public static RecyclerView tabList(android.support.v4.app.FragmentActivity qa, int position) {
        android.support.v4.app.Fragment home = qa.getSupportFragmentManager().findFragmentById(R.id.qa_home_fragment);
        android.support.v4.app.Fragment page = home.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
        // Null until the page fragment exists and has inflated its view, so callers poll on it.
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.recycler_view);
    }

    /** The row view at the adapter position, after scrolling the list to it. */
    public static View row(StartDriver driver, RecyclerView list, int position) {
        ((android.support.v7.widget.LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        // Laid out after the scroll, with the holder of the current data (after a data change a row
        // of the old data may stand there until the list is laid out again).
        assertTrue("row " + position + " is laid out", driver.runUntil(a -> !list.isLayoutRequested()
                && list.findViewHolderForAdapterPosition(position) != null, 5000));
        // Read again after the wait instead of being kept from inside the lambda; the assertion
        // above ensures a holder is there.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for the text on the current screen and taps it as a list row (or a child of one). */
    public static void tapRow(StartDriver driver, String text) {
        boolean shown = driver.runUntil(a -> SignInSteps.shows(a, text), 20000);
        // On failure, the message lists every text visible on the current screen, to show what was
        // there instead.
        assertTrue(text + " shows in " + StartDriver.visibleTexts(driver.current().getWindow().getDecorView()), shown);
        // findText returns the view that shows the text, which may be a child of the row; the tap
        // goes to that view.
        View view = StartDriver.findText(driver.current().getWindow().getDecorView(), text);
        GallerySteps.tap(view);
    }

    /** Position of the question in a Q&A home list, or -1. */
    private static int position(RecyclerView list, String title) {
        if (list == null || !(list.getAdapter() instanceof com.chad.library.adapter.base.BaseQuickAdapter)) {
            return -1;
        }
        java.util.List<?> data = ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            // Calls equals on the argument, so rows whose title is null simply don't match.
            if (title.equals(((com.selsavex.zixun.model.qa.QAItemBean) data.get(i)).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    /** Waits for the question in the Q&A home's first tab, scrolls to its row and taps it. */
    public static void tapQuestion(StartDriver driver, android.support.v4.app.FragmentActivity qa, String title) {
        // position returns -1 while tabList is still null, so this one wait covers both the page
        // appearing and its data loading.
        assertTrue(title + " is listed", driver.runUntil(a -> position(tabList(qa, 0), title) >= 0, 20000));
        RecyclerView list = tabList(qa, 0);
        // Scrolled to, and laid out as the question's row (not the loading view it replaces).
        assertTrue(title + " is laid out", driver.runUntil(a -> {
            // The position is read fresh on every poll and the list is scrolled again, so rows
            // inserted above the question after an earlier scroll can't leave the wrong row on
            // screen.
            int at = position(list, title);
            ((android.support.v7.widget.LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(at, 0);
            View row = list.getLayoutManager().findViewByPosition(at);
            return row != null && row.findViewById(R.id.row_title) != null;
        }, 10000));
        // The position is looked up once more for the tap, after the wait has confirmed that its
        // row has a row_title.
        GallerySteps.tap(list.getLayoutManager().findViewByPosition(position(list, title)).findViewById(R.id.row_title));
    }

    public static Store store() {
        // The store of the server that SignInSteps.server() returns; the tests make their
        // server-side assertions against it.
        return SignInSteps.server().store();
    }
}
