package com.selsavex.zixun.ui.post;

import static com.selsavex.zixun.ui.login.SignInSteps.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.home.community.ForumTest;
import com.selsavex.zixun.ui.meitu.GallerySteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A forum post as a signed-in user reads it: opened from the forum tab's list, liked and
 * collected from the buttons under the post; the stand-in server keeps both.
 */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {

    @Test
    public void signedInUserLikesAndCollectsAPost() {
        StartDriver driver = new StartDriver();
        HomeActivity home = ForumTest.toForumTab(driver);
        ForumTest.signIn(driver);

        assertTrue("the post is listed", waitFor(() -> ForumTest.findContaining(home.getWindow().getDecorView(), ForumTest.POST_TITLE) != null, 10000));
        GallerySteps.tap(ForumTest.findContaining(home.getWindow().getDecorView(), ForumTest.POST_TITLE));
        PostDetailActivity post = driver.runUntil(PostDetailActivity.class, 5000);
        assertNotNull("the post opens", post);
        assertTrue("the post shows", driver.runUntil(a -> a.findViewById(R.id.image_view2) != null, 10000));

        post.findViewById(R.id.image_view2).performClick();
        assertTrue("the like is kept", waitFor(() -> ForumTest.acted("likes", "13:5001"), 10000));
        post.findViewById(R.id.image_view1).performClick();
        assertTrue("the collect is kept", waitFor(() -> ForumTest.acted("collects", "13:5001"), 10000));
    }
}
