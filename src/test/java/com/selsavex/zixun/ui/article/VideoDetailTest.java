/*
 * Exercises the video detail screen reached from the home feed, each test entering home signed in
 * or signed out through ArticleSteps and then opening the hot video. Server-side effects are read
 * from the store's articleActs state through acts, keyed by user 10001. Inside each group, likes
 * and collects use "type:id" keys, "1:v1" for the video and "6:cm1" for a comment, and follows use
 * the author's id. Comment rows are found by scrolling the list position by position, and the
 * comment input is found among the shown dialogs by its send button. One test drags the list with
 * synthetic touch events and checks that the top bar switches icon sets.
 */
package com.selsavex.zixun.ui.article;

import static com.selsavex.zixun.AccountScreens.store;
import static com.selsavex.zixun.ui.login.SignInSteps.lastToast;
import static com.selsavex.zixun.ui.login.SignInSteps.shows;
import static com.selsavex.zixun.ui.login.SignInSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selsavex.server.Store;
import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.login.phone.LoginByPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A video article: the home feed's hot video (the stand-in server's v1 by
 * 设计师李娜, with her comment cm1) opens the video page; signed in as 装修小白张 the user likes the
 * video, follows and unfollows its author, collects it, writes a comment, likes one and deletes
 * the own one. Liking twice only tells it is liked; signed out, writing asks for sign-in first.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest {

    /**
     * A field initializer, so JUnit's fresh instance per test gives every test its own driver.
     */
    private final StartDriver driver = new StartDriver();

    /**
     * Taps the feed item by its title, waits up to 5 s for the video page, and asserts its article
     * id and its description and author text, so every caller starts on a loaded page.
     */
    private VideoDetailActivity openTheHotVideo() {
        ArticleSteps.tap(driver, "三分钟看懂水电验收");
        VideoDetailActivity video = driver.runUntil(VideoDetailActivity.class, 5000);
        assertNotNull("the feed's video opens its page", video);
        assertEquals("v1", video.getArticleId());
        assertTrue("the video's details show", waitFor(() -> shows(video, "水电验收要看哪几处，一次讲清。")
                && shows(video, "设计师李娜"), 10000));
        return video;
    }

    /**
     * Returns the user's group for kind (likes, follows, collects), or a new empty object when the
     * user or the group is not stored yet, so a has() check reads false instead of throwing on
     * null.
     */
    private static JsonObject acts(String kind) {
        JsonObject user = store().state("articleActs").getAsJsonObject("10001");
        return user == null || !user.has(kind) ? new JsonObject() : user.getAsJsonObject(kind);
    }

    /**
     * Returns the first showing dialog that contains the send button id, or null when none is
     * shown; the signed-out test relies on that null.
     */
    private static Dialog commentInput() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.button_3) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The comment row showing the text, scrolled into view. */
    private static View commentRow(VideoDetailActivity video, String text) {
        RecyclerView list = video.findViewById(R.id.recycler_view);
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            waitFor(() -> true, 100);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder != null && StartDriver.findText(holder.itemView, text) != null) {
                return holder.itemView;
            }
        }
        return null;
    }

    @Test
    public void likeFollowAndCollectTheVideoFromTheHomeFeed() {
        ArticleSteps.signedInHome(driver);
        VideoDetailActivity video = openTheHotVideo();
        TextView like = video.findViewById(R.id.like_count);
        // The video starts at zero likes, so a single tap must bring the count to exactly "1".
        assertEquals("0", like.getText().toString());

        like.performClick();
        assertTrue("liked on the server", waitFor(() -> acts("likes").has("1:v1"), 10000));
        // The count label and its selected state both have to change, since the wait checks text
        // and isSelected together.
        assertTrue(waitFor(() -> "1".contentEquals(like.getText()) && like.isSelected(), 5000));
        // liking again only says so
        like.performClick();
        assertTrue(waitFor(() -> "已点赞".equals(lastToast()), 5000));
        // The count stays at 1 after the second tap.
        assertEquals("1", like.getText().toString());

        TextView follow = video.findViewById(R.id.attention_btn);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        // The follow key is the author's user id 10002, the same user the comment-detail test
        // follows.
        assertTrue("the author is followed", waitFor(() -> acts("follows").has("10002"), 10000));
        assertTrue(waitFor(() -> "已关注".contentEquals(follow.getText()), 5000));
        follow.performClick();
        assertTrue("and unfollowed", waitFor(() -> !acts("follows").has("10002"), 10000));
        assertTrue(waitFor(() -> "关注".contentEquals(follow.getText()), 5000));

        View collect = video.findViewById(R.id.icon_collect);
        assertFalse(collect.isSelected());
        collect.performClick();
        // Collects use the same "1:v1" key form as likes.
        assertTrue("collected on the server", waitFor(() -> acts("collects").has("1:v1"), 10000));
        assertTrue(waitFor(collect::isSelected, 5000));
    }

    @Test
    public void commentOnTheVideoLikeACommentAndDeleteTheOwn() {
        ArticleSteps.signedInHome(driver);
        VideoDetailActivity video = openTheHotVideo();
        video.mCommentTv.performClick();
        assertTrue("the comment input opens", waitFor(() -> commentInput() != null, 5000));
        Dialog input = commentInput();
        TextView send = input.findViewById(R.id.button_3);
        // The input opens empty, so send starts disabled.
        assertFalse("nothing to send yet", send.isEnabled());
        // The expected count is taken from the label before sending and raised by one, so a shown
        // "3" makes the wait look for "4".
        String count = String.valueOf(Integer.parseInt(video.mCommentCountTv.getText().toString()) + 1);
        ((EditText) input.findViewById(R.id.customer_view1)).setText("学到了");
        send.performClick();

        assertTrue("the server has the comment", waitFor(() -> CommentDetailTest.storedComment("学到了") != null, 10000));
        JsonObject stored = CommentDetailTest.storedComment("学到了");
        assertEquals("v1", Store.text(stored, "entityId"));
        assertEquals("10001", Store.text(stored, "userId"));
        assertTrue("the comment count goes up", waitFor(() -> count.contentEquals(
                video.mCommentCountTv.getText()), 5000));
        View own = commentRow(video, "学到了");
        assertNotNull("the comment is listed", own);

        View other = commentRow(video, "验收时记得打压测试");
        // text_view9 is hidden on another user's comment and visible on the own one, as a later
        // assertion checks; text_view8 is the tap that likes a comment.
        assertEquals(View.GONE, other.findViewById(R.id.text_view9).getVisibility());
        other.findViewById(R.id.text_view8).performClick();
        // The stored cm1 must reach a supportCount of exactly 1, which holds only if cm1 was
        // unliked when this test began.
        assertTrue("the comment is liked", waitFor(() -> acts("likes").has("6:cm1")
                && store().find("comments", "id", "cm1").get("supportCount").getAsInt() == 1, 10000));

        // The own row is looked up again because the scroll to the other row may have recycled the
        // earlier view for a different position.
        own = commentRow(video, "学到了");
        assertEquals(View.VISIBLE, own.findViewById(R.id.text_view9).getVisibility());
        own.findViewById(R.id.text_view9).performClick();
        assertTrue("deleted on the server", waitFor(() -> CommentDetailTest.storedComment("学到了") == null, 10000));
        // Each poll rescans the whole list, so this waits until no row holds the deleted text.
        assertTrue(waitFor(() -> commentRow(video, "学到了") == null, 5000));
        assertNull(CommentDetailTest.storedComment("学到了"));
    }

    /**
     * Reads the resource id the ImageView's drawable was created from, through Robolectric's
     * shadow, so icons are compared by resource and not by pixels.
     */
    private static int shownPicture(VideoDetailActivity video, int id) {
        return shadowOf(((ImageView) video.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theTopBarShowsLightIconsOverTheVideoAndDarkOnesOnceTheCommentsScrollUp() {
        // Signed out is enough here, since only the top bar's icons are checked.
        ArticleSteps.home(driver);
        VideoDetailActivity video = openTheHotVideo();
        // Over the video, the bar shows the white or light variant of each icon.
        assertEquals(R.drawable.ic_back_white, shownPicture(video, R.id.icon_left));
        assertEquals(R.drawable.bg_collect_light_drawable, shownPicture(video, R.id.icon_collect));
        assertEquals(R.drawable.ic_share_light, shownPicture(video, R.id.icon_share));

        // once the comments show, a finger drags the list up by its title: the video and the
        // author's row scroll away under the title bar
        assertTrue(waitFor(() -> shows(video, "验收时记得打压测试"), 10000));
        driver.runFor(300);
        View list = video.findViewById(R.id.recycler_view);
        Rect shown = new Rect();
        // The list's visible rectangle gives the starting point: its horizontal centre, 10 px
        // below its top edge.
        list.getGlobalVisibleRect(shown);
        long start = SystemClock.uptimeMillis();
        float x = shown.centerX();
        float y = shown.top + 10;
        video.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        // Fifteen move events 16 ms apart, each 20 px higher, drag the finger 300 px up in 240 ms;
        // the up event at 500 ms lands at y - 300, where the last move ended.
        for (int step = 1; step <= 15; step++) {
            video.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 16, MotionEvent.ACTION_MOVE, x, y - step * 20, 0));
        }
        video.dispatchTouchEvent(MotionEvent.obtain(start, start + 500, MotionEvent.ACTION_UP, x, y - 300, 0));
        driver.runFor(300);
        // After the drag, all three icons switch to their dark variants.
        assertEquals(R.drawable.ic_back, shownPicture(video, R.id.icon_left));
        assertEquals(R.drawable.bg_collect_drawable, shownPicture(video, R.id.icon_collect));
        assertEquals(R.drawable.ic_share, shownPicture(video, R.id.icon_share));
    }

    @Test
    public void signedOutWritingAsksForSignInFirst() {
        ArticleSteps.home(driver);
        VideoDetailActivity video = openTheHotVideo();
        // Counting the started intents first makes get(before) read the first one started by the
        // tap.
        int before = driver.started().size();
        video.mCommentTv.performClick();
        driver.runFor(300);
        Intent next = driver.started().get(before);
        assertEquals(LoginByPhoneActivity.class.getName(), next.getComponent().getClassName());
        // No input dialog is showing either, so the tap only leads to sign-in.
        assertNull("no comment input without sign-in", commentInput());
    }
}
