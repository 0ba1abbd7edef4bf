/*
 * Drives the comment-detail screen end to end against the in-process server store. Before each
 * test, setup makes a fresh StartDriver, clears the signed-in user's follow record, signs in and
 * opens the screen through a router deep link. Each test then taps views and polls both the
 * store's JSON records (the comments list and the articleActs state) and the UI until they agree.
 * Every step waits with a waitFor timeout, because each reply, follow and delete reaches the store
 * only after the tap. storedComment is shared with VideoDetailTest so both look up comments by
 * their text.
 */
package com.selsavex.zixun.ui.article;

import static com.selsavex.zixun.AccountScreens.store;
import static com.selsavex.zixun.ui.login.SignInSteps.shows;
import static com.selsavex.zixun.ui.login.SignInSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selsavex.server.Store;
import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A comment's replies, opened as content links to it: the router's comment_detail page
 * for the stand-in server's comment cm1 on video v1 (by 设计师李娜, with a reply). Signed in as
 * 装修小白张, the user reads the replies, writes one, follows the commenter and deletes an own reply
 * by tapping it.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentDetailTest {

    /**
     * The params JSON names entity v1 with targetType "1" and the comment cm1 whose replies the
     * screen loads; the inner quotes are escaped so the JSON fits inside the Java string literal.
     */
    static final String LINK = "zxtt://open/native?params={\"url\":\"comment_detail\","
            + "\"data\":{\"id\":\"v1\",\"targetType\":\"1\",\"commentId\":\"cm1\"}}";

    private StartDriver driver;
    private CommentDetailActivity page;

    /**
     * Order matters here: the follow record is removed before the page is opened, so the follow
     * button reads the unfollowed state when the page loads and the follow test can start from
     * "关注".
     */
    @Before
    public void openTheCommentSignedIn() {
        driver = new StartDriver();
        // the server's store lives as long as the test JVM: 装修小白张 starts following no one
        store().state("articleActs").remove("10001");
        ArticleSteps.signIn(driver);
        page = ArticleSteps.open(driver, LINK, CommentDetailActivity.class);
        // Waits for the parent comment's text so every test begins with the list filled; if the
        // server never answers within 10 s, setup fails instead of the test.
        assertTrue("the comment shows", waitFor(() -> shows(page, "验收时记得打压测试"), 10000));
    }

    /**
     * Linear scan of the store's comments list that returns the first record whose content equals
     * the text, or null when none matches; each test writes a text of its own, so the first match
     * is the one just written.
     */
    static JsonObject storedComment(String content) {
        for (JsonElement e : store().list("comments")) {
            if (content.equals(Store.text(e.getAsJsonObject(), "content"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Taps the reply entry and waits up to 5 s for a showing dialog; getLatestDialog is read again
     * after the wait because the dialog appears only after the click has been handled.
     */
    private Dialog openReplyInput() {
        page.findViewById(R.id.text_view2).performClick();
        assertTrue("the reply input opens", waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void repliesShowAndAReplyGoesUnderTheComment() {
        assertTrue("the earlier reply shows", waitFor(() -> shows(page, "打压要多久？"), 5000));
        Dialog input = openReplyInput();
        ((EditText) input.findViewById(R.id.customer_view1)).setText("大概半小时");
        input.findViewById(R.id.button_3).performClick();

        // The store is polled first because the send completes later; only then are the fields
        // read: commentId ties the reply to cm1, userId 10001 is the signed-in user and
        // commentUserId 10002 is the author of cm1.
        assertTrue("the server has the reply", waitFor(() -> storedComment("大概半小时") != null, 10000));
        JsonObject reply = storedComment("大概半小时");
        assertEquals("cm1", Store.text(reply, "commentId"));
        assertEquals("10001", Store.text(reply, "userId"));
        assertEquals("10002", Store.text(reply, "commentUserId"));
        assertTrue("the reply shows under the comment", waitFor(() -> shows(page, "大概半小时"), 5000));
        // Index 1 pins where the page puts the new reply in its list, right after the entry at
        // index 0 and ahead of the earlier reply.
        assertEquals("大概半小时", page.commentList.get(1).getContent());
    }

    @Test
    public void blankReplyCannotBeSent() {
        // The count taken before opening the input lets the final assertion prove that toggling
        // the text never stored a comment.
        int before = store().list("comments").size();
        Dialog input = openReplyInput();
        TextView send = input.findViewById(R.id.button_3);
        ((EditText) input.findViewById(R.id.customer_view1)).setText("   ");
        // Whitespace only counts as empty, so three spaces leave send disabled, one character
        // enables it and clearing the text disables it again.
        assertTrue(!send.isEnabled());
        ((EditText) input.findViewById(R.id.customer_view1)).setText("好");
        assertTrue(send.isEnabled());
        ((EditText) input.findViewById(R.id.customer_view1)).setText("");
        assertTrue(!send.isEnabled());
        assertEquals(before, store().list("comments").size());
    }

    @Test
    public void followTheCommenterAndUnfollow() {
        // Child 0 of the laid-out list is the row whose follow button targets the commenter 10002;
        // getChildAt counts only views on screen, so this relies on that row being visible.
        TextView follow = page.recyclerView.getChildAt(0).findViewById(R.id.text_view12);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        // The has("10001") check comes first because setup removed that user's entry, and
        // getAsJsonObject would return null before the follow is written.
        assertTrue("followed on the server", waitFor(() -> store().state("articleActs").has("10001")
                && store().state("articleActs").getAsJsonObject("10001").getAsJsonObject("follows").has("10002"), 10000));
        assertTrue(waitFor(() -> "已关注".contentEquals(
                ((TextView) page.recyclerView.getChildAt(0).findViewById(R.id.text_view12)).getText()), 5000));

        // A second click on the same button toggles back; by now the 10001 entry exists, so the
        // unfollow check can read its follows directly.
        page.recyclerView.getChildAt(0).findViewById(R.id.text_view12).performClick();
        assertTrue("unfollowed", waitFor(() -> !store().state("articleActs").getAsJsonObject("10001")
                .getAsJsonObject("follows").has("10002"), 10000));
        assertTrue(waitFor(() -> "关注".contentEquals(
                ((TextView) page.recyclerView.getChildAt(0).findViewById(R.id.text_view12)).getText()), 5000));
    }

    @Test
    public void tappingAnOwnReplyDeletesIt() {
        Dialog input = openReplyInput();
        ((EditText) input.findViewById(R.id.customer_view1)).setText("这条我要删掉");
        input.findViewById(R.id.button_3).performClick();
        assertTrue(waitFor(() -> shows(page, "这条我要删掉"), 10000));

        // Climbs from the matched text view until the parent is the RecyclerView itself, giving
        // the whole row, because the delete is triggered by clicking the row and not its text.
        View row = (View) StartDriver.findText(page.recyclerView, "这条我要删掉").getParent();
        while (row.getParent() != page.recyclerView) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertTrue("the server no longer has it", waitFor(() -> storedComment("这条我要删掉") == null, 10000));
        assertTrue(waitFor(() -> !shows(page, "这条我要删掉"), 5000));
        // Confirms the delete removed only the reply: the parent comment's text is still stored.
        assertNotNull(storedComment("验收时记得打压测试"));
        assertNull(storedComment("这条我要删掉"));
    }
}
