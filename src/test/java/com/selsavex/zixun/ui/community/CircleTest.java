/*
 * Tests drive the app under Robolectric to a circle's detail screen, either by tapping a circle
 * name in the forum tab or by starting CommunityDetailActivity directly with a circle id. Each
 * test builds its own StartDriver and reaches the forum tab through ForumTest.toForumTab first, so
 * the app is running before any direct launch. Content comes from the server asynchronously, so
 * every check polls with runUntil or waitFor under a time limit rather than asserting at once.
 */
package com.selsavex.zixun.ui.community;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;

import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.login.SignInSteps;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.home.community.ForumTest;
import com.selsavex.zixun.ui.meitu.GallerySteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A circle as the app opens it (from the forum tab's circle row, or CommunityDetailActivity.newIntent
 * as a post's circle link does): its title and its posts from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {

    /** A tap on a circle's name in the forum tab's circle row opens it. */
    @Test
    public void circleShowsItsPosts() {
        StartDriver driver = new StartDriver();
        HomeActivity home = ForumTest.toForumTab(driver);
        // Waits up to 10 s for the circle name to be found, because the tap on the next line would
        // be handed a null view if the list had not loaded yet.
        assertTrue("the circles are listed", driver.runUntil(a -> StartDriver.findText(home.getWindow().getDecorView(), "装修日记") != null, 10000));
        GallerySteps.tap(StartDriver.findText(home.getWindow().getDecorView(), "装修日记"));
        // runUntil with a class returns the activity once it is the current one, or null on
        // timeout, which the next assert reports.
        CommunityDetailActivity circle = driver.runUntil(CommunityDetailActivity.class, 5000);
        assertNotNull("the circle opens", circle);
        // The circle's title may show before its posts arrive, so the post is waited for, and the
        // title is checked only after it.
        assertTrue("its post is listed", driver.runUntil(a -> ForumTest.findContaining(circle.getWindow().getDecorView(), ForumTest.POST_TITLE) != null, 10000));
        assertNotNull("its title shows", ForumTest.findContaining(circle.getWindow().getDecorView(), "装修日记"));
    }

    /** The essence tab lists the circle's recommended posts only, or says that there are none. */
    @Test
    public void essenceTabListsOnlyRecommendedPosts() {
        StartDriver driver = new StartDriver();
        ForumTest.toForumTab(driver);
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The launch goes through the Application context, not an activity, so
        // FLAG_ACTIVITY_NEW_TASK is needed for startActivity to accept it.
        app.startActivity(CommunityDetailActivity.newIntent(app, "31").addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
        CommunityDetailActivity circle = driver.runUntil(CommunityDetailActivity.class, 5000);
        assertTrue("the recommended post is in the essence tab", driver.runUntil(a -> essence(circle) != null
                && ForumTest.findContaining(essence(circle), "客厅铺木地板还是瓷砖？") != null, 10000));
        // The forum's ordinary post must be absent here, which shows the tab filters rather than
        // listing every post of the circle.
        assertNull(ForumTest.findContaining(essence(circle), ForumTest.POST_TITLE));

        // Finishing the first circle, and excluding it by identity in the predicate below, keeps
        // the wait from being met by the old screen.
        circle.finish();
        app.startActivity(CommunityDetailActivity.newIntent(app, "32").addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
        // The predicate form of runUntil returns only a boolean, so the new activity is read from
        // driver.current() once the wait succeeds.
        CommunityDetailActivity other = driver.runUntil(a -> a != circle && a instanceof CommunityDetailActivity, 5000)
                ? (CommunityDetailActivity) driver.current() : null;
        assertNotNull(other);
        assertTrue("a circle without recommended posts says so", driver.runUntil(a -> essence(other) != null
                && ForumTest.findContaining(essence(other), "暂时还没有精华帖") != null, 10000));
    }

    /**
     * Finds the essence tab's view among the activity's fragments; it is null until that fragment
     * is added and has a view, which is why callers test it inside the wait before searching it.
     */
    private static View essence(CommunityDetailActivity circle) {
        for (Fragment f : circle.getSupportFragmentManager().getFragments()) {
            if (f instanceof EssencePostListFragment) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void signedInUserFollowsTheCircle() {
        StartDriver driver = new StartDriver();
        ForumTest.toForumTab(driver);
        // Signing in before the circle opens makes the follow tap below act for a signed-in user.
        ForumTest.signIn(driver);
        android.app.Application app = RuntimeEnvironment.getApplication();
        app.startActivity(CommunityDetailActivity.newIntent(app, "32").addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
        CommunityDetailActivity circle = driver.runUntil(CommunityDetailActivity.class, 5000);
        assertNotNull("the circle opens", circle);
        assertTrue("its title shows", driver.runUntil(a -> ForumTest.findContaining(circle.getWindow().getDecorView(), "晒晒我家") != null, 10000));
        SignInSteps.click(circle, R.id.collect_btn);
        // Checks the server's record, not the button, by waiting until ForumTest.acted finds a
        // "collects" entry under "14:32".
        assertTrue("the follow is kept", SignInSteps.waitFor(() -> ForumTest.acted("collects", "14:32"), 10000));
    }
}
