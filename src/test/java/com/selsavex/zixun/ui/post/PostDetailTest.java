/*
 * Drives the forum post screen under Robolectric, reached from the forum tab's list, and checks
 * both the post's actions and its paged comments against the server's store. addComments puts
 * comment records straight into the store before a screen opens, openPost reaches the post, and
 * page finds the view of one comment page fragment in the pager. Tests that stop the server start
 * another on the same port so the app's requests reach it again.
 */
package com.selsavex.zixun.ui.post;

import static com.selsavex.zixun.ui.login.SignInSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selsavex.server.StandInServer;
import com.selsavex.zixun.AccountScreens;
import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.home.community.ForumTest;
import com.selsavex.zixun.ui.login.SignInSteps;
import com.selsavex.zixun.ui.meitu.GallerySteps;
import com.selsavex.zixun.ui.post.fragment.PostCommentPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A forum post as a signed-in user reads it: opened from the forum tab's list, liked and
 * collected from the buttons under the post; the stand-in server keeps both. Its comments come in
 * pages of ten: the first under the body, each next one on a page of its own; a page that fails to
 * load says so and loads again on a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {

    @Test
    public void signedInUserLikesAndCollectsAPost() {
        StartDriver driver = new StartDriver();
        HomeActivity home = ForumTest.toForumTab(driver);
        // Signs in after reaching the forum tab; the like and collect checks below need a
        // signed-in user.
        ForumTest.signIn(driver);

        assertTrue("the post is listed", waitFor(() -> ForumTest.findContaining(home.getWindow().getDecorView(), ForumTest.POST_TITLE) != null, 10000));
        GallerySteps.tap(ForumTest.findContaining(home.getWindow().getDecorView(), ForumTest.POST_TITLE));
        PostDetailActivity post = driver.runUntil(PostDetailActivity.class, 5000);
        assertNotNull("the post opens", post);
        // image_view2 exists only once the post has been laid out, so its presence marks the post
        // as shown.
        assertTrue("the post shows", driver.runUntil(a -> a.findViewById(R.id.image_view2) != null, 10000));

        post.findViewById(R.id.image_view2).performClick();
        // ForumTest.acted polls the server's record of likes for the key 13:5001, built from the
        // same type 13 and id 5001 that addComments gives the comments.
        assertTrue("the like is kept", waitFor(() -> ForumTest.acted("likes", "13:5001"), 10000));
        // image_view1 is the collect button; its record is checked the same way.
        post.findViewById(R.id.image_view1).performClick();
        assertTrue("the collect is kept", waitFor(() -> ForumTest.acted("collects", "13:5001"), 10000));
    }

    /** Comments on the forum post, numbered by floor from the oldest. */
    private static void addComments(int count) {
        // Floors count from 1, so the last comment added is the newest; with 13 comments the
        // body's page holds floors 13 down to 4 and the next page 3 down to 1.
        for (int i = 1; i <= count; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("id", "p" + i);
            c.addProperty("entityId", "5001");
            c.addProperty("entityType", "13");
            c.addProperty("userId", "10002");
            c.addProperty("userName", "设计师李娜");
            // %02d pads the floor to two digits, so i = 3 gives 第03楼的评论.
            c.addProperty("content", String.format("第%02d楼的评论", i));
            c.addProperty("formatTime", "刚刚");
            c.addProperty("replyCount", 0);
            c.addProperty("supportCount", 0);
            // Goes straight into the store's comments list, so the server returns these comments
            // on its next request without any step in the app.
            AccountScreens.store().list("comments").add(c);
        }
    }

    private static PostDetailActivity openPost(StartDriver driver) {
        HomeActivity home = ForumTest.toForumTab(driver);
        assertTrue("the post is listed", waitFor(() -> ForumTest.findContaining(home.getWindow().getDecorView(), ForumTest.POST_TITLE) != null, 10000));
        GallerySteps.tap(ForumTest.findContaining(home.getWindow().getDecorView(), ForumTest.POST_TITLE));
        PostDetailActivity post = driver.runUntil(PostDetailActivity.class, 5000);
        assertNotNull("the post opens", post);
        return post;
    }

    /** The view of the comment page at the pager's position, once it is made, or null. */
    private static View page(PostDetailActivity post, int position) {
        // Looks through the fragments the activity holds; a page not yet made, or whose view is
        // gone, is skipped, so callers poll until it appears.
        for (Fragment f : post.getSupportFragmentManager().getFragments()) {
            if (f instanceof PostCommentPageFragment && f.getView() != null
                    && f.getArguments().getInt("extra_page_index") == position) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void thirteenCommentsMakeTwoPages() {
        addComments(13);
        StartDriver driver = new StartDriver();
        PostDetailActivity post = openPost(driver);
        TextView index = post.findViewById(R.id.text_view1);
        // Thirteen comments at ten per page give the body's page plus one more for the 3 oldest,
        // so the index reads 1/2.
        assertTrue("two pages", driver.runUntil(a -> "1/2".contentEquals(index.getText()), 10000));

        // mViewPager is read straight from the activity; the index text follows the page change at
        // once, so it is checked without waiting.
        post.mViewPager.setCurrentItem(1);
        assertEquals("2/2", index.getText().toString());
        // A one-slot array lets the lambda keep the found view for the check after the wait.
        View[] page = new View[1];
        assertTrue("the second page lists the oldest", waitFor(() -> {
            page[0] = page(post, 1);
            return page[0] != null && ForumTest.findContaining(page[0], "第03楼的评论") != null
                    && ForumTest.findContaining(page[0], "第02楼的评论") != null;
        }, 10000));
        // Floor 13 sits on the body's page, so its absence shows the second page starts past the
        // first ten.
        assertNull("and not the body's ten again", ForumTest.findContaining(page[0], "第13楼的评论"));
    }

    @Test
    public void aCommentPageThatFailsToLoadOffersToLoadItAgain() throws java.io.IOException {
        addComments(23);
        StartDriver driver = new StartDriver();
        PostDetailActivity post = openPost(driver);
        TextView index = post.findViewById(R.id.text_view1);
        // 23 comments split into 10, 10 and 3, hence 1/3.
        assertTrue("three pages", driver.runUntil(a -> "1/3".contentEquals(index.getText()), 10000));
        int port = SignInSteps.server().port();
        // The port is saved before stopping, and the server stops before the move to the third
        // page, so that page's first request fails.
        SignInSteps.server().stop();
        // The third page is made, and asks for its comments, only on the way to it.
        post.mViewPager.setCurrentItem(2);
        assertTrue("no server: the page says so", waitFor(() -> page(post, 2) != null
                && ForumTest.findContaining(page(post, 2), "网络不给力，点击重新加载") != null, 20000));

        // A new server on the saved port, so the app's requests reach it without changing its
        // address.
        StandInServer again = StandInServer.start(port);
        try {
            // The comments are added again before the retry, so the new server has the 23 to page
            // through.
            addComments(23);
            ((View) ForumTest.findContaining(page(post, 2), "网络不给力，点击重新加载").getParent()).performClick();
            assertTrue("a tap loads it again", waitFor(() -> ForumTest.findContaining(page(post, 2), "第03楼的评论") != null, 20000));
        } finally {
            // Stops the new server even when an assertion fails, freeing the port.
            again.stop();
        }
    }
}
