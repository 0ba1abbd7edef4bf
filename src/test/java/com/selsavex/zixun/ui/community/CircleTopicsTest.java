/*
 * Tests drive the circle's topic tags into the topics screen, where a real touch on the signed-in
 * user's delete button and a confirmation in DialogUtils' dialog remove the post from both the
 * server store and the list. Another test opens the forum screen from the home page's section. The
 * helpers row and tapOnScreen work on the view tree alone: one finds the list card that holds a
 * text, the other delivers a finger tap at a view's centre. Server checks read
 * AccountScreens.store() directly, so each deletion is confirmed at its source before the list is
 * checked.
 */
package com.selsavex.zixun.ui.community;

import static com.selsavex.zixun.ui.login.SignInSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.selsavex.zixun.AccountScreens;
import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.home.community.ForumTest;
import com.selsavex.zixun.util.DialogUtils;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A circle's sub-topics: circle 31 ("装修日记", opened as a post's circle link opens it) shows its
 * topic tags; "厨房收纳" opens the topics screen with a tab per topic and the topic's posts. The
 * signed-in user (10001) deletes their own post there; others' posts have no delete button. The
 * forum as its own screen, from the home page's "聊装修" section.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleTopicsTest {

    /**
     * The own post is the one the signed-in user may delete; the other belongs to someone else, so
     * its row must lack a visible delete button.
     */
    private static final String OWN_POST = "我家橱柜的转角收纳";
    private static final String OTHER_POST = "厨房墙面瓷砖怎么选";

    /** The row (card) of the list that holds the view. */
    private static View row(View view) {
        View row = view;
        // Climbs until the parent is the RecyclerView, so the result is the list item itself; the
        // view must lie inside such a list, or the walk leaves the view tree and the cast fails.
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** A finger tap on the view, delivered to its window at the view's place on the screen. */
    private static void tapOnScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Aims at the view's centre in window coordinates: a 40 by 40 button placed at (400, 100)
        // is tapped at (420, 120).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart and sent to the root view, go through
        // normal hit testing, so the tap reaches whatever view lies at that place as a finger's
        // would.
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void topicListsItsPostsAndUserDeletesOwnPost() {
        StartDriver driver = new StartDriver();
        ForumTest.toForumTab(driver);
        ForumTest.signIn(driver);
        Application app = RuntimeEnvironment.getApplication();
        app.startActivity(CommunityDetailActivity.newIntent(app, "31").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        CommunityDetailActivity circle = driver.runUntil(CommunityDetailActivity.class, 5000);
        assertNotNull("the circle opens", circle);
        assertTrue("its topics show", driver.runUntil(a -> StartDriver.findText(circle.getWindow().getDecorView(), "厨房收纳") != null, 10000));
        // The topic tag is clicked directly since it was just found; the topics screen then opens
        // as its own activity.
        StartDriver.findText(circle.getWindow().getDecorView(), "厨房收纳").performClick();

        CommunityTabsActivity topics = driver.runUntil(CommunityTabsActivity.class, 5000);
        assertNotNull("the topics open", topics);
        assertTrue("the topic's posts are listed", driver.runUntil(a -> ForumTest.findContaining(topics.getWindow().getDecorView(), OWN_POST) != null
                && ForumTest.findContaining(topics.getWindow().getDecorView(), OTHER_POST) != null, 10000));
        assertNotNull("a tab per topic", StartDriver.findText(topics.findViewById(R.id.tab_layout), "卫浴改造"));
        // The topics screen's title is the circle's name, not the topic's.
        assertEquals("the circle is the title", "装修日记", ((android.widget.TextView) topics.findViewById(android.R.id.title)).getText().toString());

        View other = row(ForumTest.findContaining(topics.getWindow().getDecorView(), OTHER_POST));
        // Any state other than VISIBLE passes, so a gone or an invisible button both count as
        // absent.
        assertTrue("no delete on others' posts", other.findViewById(R.id.del_btn).getVisibility() != View.VISIBLE);
        View own = row(ForumTest.findContaining(topics.getWindow().getDecorView(), OWN_POST));
        View delete = own.findViewById(R.id.del_btn);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // Delivered as a screen touch rather than performClick, so the button is reached through
        // the row's own touch handling.
        tapOnScreen(delete);
        assertTrue("the delete is confirmed first", waitFor(() -> DialogUtils.getDialog() != null && DialogUtils.getDialog().isShowing(), 5000));
        // The post is still in the server store while the dialog shows, proving the tap alone
        // deletes nothing.
        assertNotNull("still there before confirming", AccountScreens.store().find("posts", "id", "5101"));
        DialogUtils.getDialog().getPositiveButton().performClick();

        // The server store is checked first, then the list, so a row that vanished without a
        // server delete would fail here.
        assertTrue("the server drops the post", waitFor(() -> AccountScreens.store().find("posts", "id", "5101") == null, 10000));
        assertTrue("the post leaves the list", driver.runUntil(a -> ForumTest.findContaining(topics.getWindow().getDecorView(), OWN_POST) == null, 5000));
        // The other user's post must survive the deletion.
        assertNotNull(ForumTest.findContaining(topics.getWindow().getDecorView(), OTHER_POST));
    }

    @Test
    public void forumScreenFromTheHomePageListsPosts() {
        StartDriver driver = new StartDriver();
        HomeActivity home = ForumTest.toForumTab(driver);
        // Selects the first main tab, which holds the home page and its sections, before the forum
        // section is looked for.
        com.selsavex.zixun.ui.login.SignInSteps.homeTabs(home).getTabAt(0).select();
        assertTrue("the home page's forum section shows", driver.runUntil(a -> home.findViewById(R.id.section8) != null
                && home.findViewById(R.id.section8).getVisibility() == View.VISIBLE, 10000));
        // The forum section is opened through its linear_layout child, the same entry the diary
        // tests use for their section.
        home.findViewById(R.id.section8).findViewById(R.id.linear_layout).performClick();
        ForumActivity forum = driver.runUntil(ForumActivity.class, 5000);
        assertNotNull("the forum opens", forum);
        assertTrue("its posts are listed", driver.runUntil(a -> ForumTest.findContaining(forum.getWindow().getDecorView(), ForumTest.POST_TITLE) != null, 10000));
        assertTrue("its circles too", driver.runUntil(a -> StartDriver.findText(forum.getWindow().getDecorView(), "装修日记") != null, 10000));
        assertEquals("论坛", ((android.widget.TextView) forum.findViewById(R.id.title)).getText().toString());
        forum.findViewById(R.id.iv_back).performClick();
        // The back button finishes the forum screen.
        assertTrue(forum.isFinishing());
    }
}
