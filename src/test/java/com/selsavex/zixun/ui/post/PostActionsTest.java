/*
 * Drives a post's detail screen through the app's real screens and checks each action twice: on
 * screen, and in the server's JSON store. openPost takes a test from launch to the opened post,
 * scrollTo scrolls a list until a text appears, and storedPost and comment read back what the
 * server kept. manageButton changes the store first, making user 10001 master of circle 31, and
 * only then calls openPost, so the post loads with the master's controls. openShareSheet is called
 * again for each share choice, since choosing a target closes the sheet.
 */
package com.selsavex.zixun.ui.post;

import static com.selsavex.zixun.ui.login.SignInSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selsavex.server.Store;
import com.selsavex.zixun.AccountScreens;
import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.home.community.ForumTest;
import com.selsavex.zixun.ui.meitu.GallerySteps;
import com.selsavex.zixun.ui.post.fragment.SharePostDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A forum post as a signed-in user acts on it, opened from the forum tab's list: the post of user
 * 10005 with a vote ("客厅铺木地板还是瓷砖？", no comments yet). Voting, following the author,
 * commenting (the empty placeholder opens the input; an empty text can't be sent; the comment counts
 * for the task 评论帖子), the circle master's moderation and sharing on a phone without WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class PostActionsTest {

    /**
     * Title of post 5102, the post every test here opens; it sits further down the forum list, so
     * openPost scrolls to it.
     */
    private static final String TITLE = "客厅铺木地板还是瓷砖？";

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own driver and
     * shares no activities with another.
     */
    private final StartDriver driver = new StartDriver();

    /** Launcher to the forum tab, signed in, the post opened from the list with its header shown. */
    private PostDetailActivity openPost() {
        HomeActivity home = ForumTest.toForumTab(driver);
        // Sign-in comes after the forum tab is reached, and the list is then awaited before any
        // scrolling so its rows exist.
        ForumTest.signIn(driver);
        assertTrue("the forum's posts are listed", waitFor(() -> ForumTest.findContaining(home.getWindow().getDecorView(), ForumTest.POST_TITLE) != null, 10000));
        // Further down the list: scrolled to as a user would.
        assertTrue("the post is listed", scrollTo(home.getWindow().getDecorView(), ForumTest.POST_TITLE, TITLE));
        GallerySteps.tap(ForumTest.findContaining(home.getWindow().getDecorView(), TITLE));
        PostDetailActivity post = driver.runUntil(PostDetailActivity.class, 5000);
        assertNotNull("the post opens", post);
        assertTrue("the post shows", driver.runUntil(a -> a.findViewById(R.id.image_view2) != null
                && ForumTest.findContaining(a.getWindow().getDecorView(), TITLE) != null, 10000));
        return post;
    }

    /** Scrolls the list that holds the view with the given text until the other text shows. */
    private static boolean scrollTo(View root, String inList, String text) {
        View list = ForumTest.findContaining(root, inList);
        // Precondition: the view holding inList sits inside a RecyclerView; the walk up the
        // parents stops at the first one.
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        final RecyclerView rows = (RecyclerView) list;
        // Each poll that misses the text scrolls by half the list's height, so a 1000-pixel list
        // moves 500 pixels per try and each row passes through view; waitFor keeps polling until
        // the text is found or ten seconds pass.
        return waitFor(() -> {
            if (ForumTest.findContaining(rows, text) == null) {
                rows.scrollBy(0, rows.getHeight() / 2);
                return false;
            }
            return true;
        }, 10000);
    }

    private static JsonObject storedPost(String id) {
        // Returns the record the server keeps in its posts list whose id field equals the given
        // id.
        return AccountScreens.store().find("posts", "id", id);
    }

    @Test
    public void userVotesAndFollowsTheAuthor() {
        PostDetailActivity post = openPost();
        TextView voteButton = post.findViewById(R.id.bottom_btn);
        // With no option picked the vote button stays disabled; this is checked before any tap.
        assertFalse("nothing picked, nothing to send", voteButton.isEnabled());

        // The tap goes to the parent of the 瓷砖 text, the row that holds the option.
        GallerySteps.tap((View) StartDriver.findText(post.getWindow().getDecorView(), "瓷砖").getParent());
        assertTrue("a pick enables the vote", waitFor(voteButton::isEnabled, 5000));
        voteButton.performClick();
        assertTrue("the server counts the vote", waitFor(() -> {
            // Walks the stored vote's options for option 8102 and passes once it has exactly one
            // voter; if no option matches, the poll keeps waiting.
            JsonArray choices = storedPost("5102").getAsJsonObject("vote").getAsJsonArray("votecontentlist");
            for (JsonElement c : choices) {
                if ("8102".equals(Store.text(c.getAsJsonObject(), "id"))) {
                    return c.getAsJsonObject().getAsJsonArray("voters").size() == 1;
                }
            }
            return false;
        }, 10000));
        // With the only vote on one option, that option shows 100.0%, one vote out of one, next to
        // the thanks text.
        assertTrue("the result shows", waitFor(() -> ForumTest.findContaining(post.getWindow().getDecorView(), "感谢您的参与") != null
                && ForumTest.findContaining(post.getWindow().getDecorView(), "100.0%") != null, 5000));

        post.findViewById(R.id.button2).performClick();
        // The follow of author 10005 is first checked in the server's follows record; only then is
        // the button's label read, without waiting.
        assertTrue("the follow is kept", waitFor(() -> ForumTest.acted("follows", "10005"), 10000));
        assertNotNull("the button says followed", ForumTest.findContaining(post.findViewById(R.id.button2), "已关注"));
    }

    @Test
    public void userCommentsButCannotSendAnEmptyComment() {
        PostDetailActivity post = openPost();
        // The post has no comments, so the list ends in the 还没有评论 placeholder, which is scrolled
        // into view before it is clicked.
        assertTrue("a post without comments invites one", scrollTo(post.getWindow().getDecorView(), TITLE, "还没有评论"));
        TextView empty = ForumTest.findContaining(post.getWindow().getDecorView(), "还没有评论");
        empty.performClick();
        // Requiring the send button inside the latest dialog makes sure it is the comment input
        // and not some other dialog.
        assertTrue("the comment input opens", waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.button_3) != null, 5000));
        Dialog input = ShadowDialog.getLatestDialog();
        View send = input.findViewById(R.id.button_3);
        EditText text = input.findViewById(R.id.customer_view1);

        assertFalse("an empty comment can't be sent", send.isEnabled());
        text.setText("   ");
        // Text made only of spaces keeps the send button disabled, just as empty text does.
        assertFalse("nor one of spaces", send.isEnabled());

        text.setText("木地板脚感好，我选木地板");
        assertTrue(send.isEnabled());
        send.performClick();
        assertTrue("the server has the comment", waitFor(() -> comment("木地板脚感好，我选木地板") != null, 10000));
        // The stored comment must point at post 5102, the one opened, through its entityId.
        assertEquals("5102", Store.text(comment("木地板脚感好，我选木地板"), "entityId"));
        assertTrue("the comment shows as sent", waitFor(() -> ShadowToast.getLatestToast() != null
                && ForumTest.findContaining(ShadowToast.getLatestToast().getView(), "发送成功") != null, 5000));
        // The success toast alone is not enough: the failure toast must never have been shown.
        assertFalse(ShadowToast.showedToast("评论失败"));
        assertTrue("and is listed", scrollTo(post.getWindow().getDecorView(), TITLE, "木地板脚感好"));
        // Coin counts are kept per user and then per day, keyed by LocalDate.now().toString(),
        // which has the form yyyy-MM-dd, so the test reads the entry for the day it runs.
        JsonObject today = AccountScreens.store().state("coinUsers").getAsJsonObject("10001")
                .getAsJsonObject("counts").getAsJsonObject(java.time.LocalDate.now().toString());
        // After this one comment the count under key 04 for the day must be exactly 1.
        assertEquals("it counts for the task 评论帖子", 1, today.get("04").getAsInt());
    }

    private static JsonObject comment(String content) {
        // Linear search of all stored comments by exact content; it returns null when none
        // matches, which keeps the waitFor poll going.
        for (JsonElement e : AccountScreens.store().list("comments")) {
            if (content.equals(Store.text(e.getAsJsonObject(), "content"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void readingThePostCountsForTheReadTask() {
        openPost();
        // Opening the post is the only step; the toast must have been shown within ten seconds.
        assertTrue("the read task gives its coins", waitFor(() -> ShadowToast.showedToast("阅读帖子 +5"), 10000));
    }

    /** The post opened by the master of its circle (user 10001), the manage button's buttons shown: the one of the id. */
    private TextView manageButton(int id) {
        // The store is changed before openPost, so the post loads with the signed-in user 10001 as
        // master of circle 31.
        AccountScreens.store().find("circles", "id", "31").addProperty("masterId", "10001");
        PostDetailActivity post = openPost();
        assertTrue("the manage button shows", waitFor(() -> post.mFab.isShown(), 5000));
        // The edit icon expands the manage button; a sub-button counts as ready only once it is
        // shown and laid out with a height above zero.
        post.mFab.findViewById(R.id.icon_edit).performClick();
        TextView button = post.mFab.findViewById(id);
        assertTrue("its buttons show", waitFor(() -> button.isShown() && button.getHeight() > 0, 5000));
        return button;
    }

    @Test
    public void theCircleMasterTopsThePost() {
        TextView top = manageButton(R.id.text_view3);
        top.performClick();
        assertTrue("the top dialog asks", waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ForumTest.findContaining(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认置顶该帖子") != null, 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        assertTrue("the server tops the post", waitFor(() -> "1".equals(Store.text(storedPost("5102"), "isTop")), 10000));
        // After the server tops the post, the reloaded screen relabels the same button to 取消\n置顶,
        // the two-line label for undoing it.
        assertTrue("the reloaded post shows it", waitFor(() -> "取消\n置顶".equals(top.getText().toString()), 10000));
    }

    @Test
    public void theCircleMasterRejectsThePostWithAReason() {
        manageButton(R.id.text_view1).performClick();
        assertTrue("the audit dialog shows", waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.radio_btn2) != null, 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The second radio button is picked before the reason row is opened.
        dialog.findViewById(R.id.radio_btn2).performClick();
        PopupWindow[] reasons = new PopupWindow[1];
        // The reason row is clicked on every poll until the latest popup is showing and lists
        // 广告内容, so a click made before the dialog is ready is simply repeated.
        assertTrue("the reason list opens", waitFor(() -> {
            dialog.findViewById(R.id.linear_layout).performClick();
            reasons[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return reasons[0] != null && reasons[0].isShowing()
                    && StartDriver.findText(reasons[0].getContentView(), "广告内容") != null;
        }, 10000));
        // The row's width is read once and must be above zero, so a row not yet laid out fails the
        // test instead of matching a list of width zero.
        int rowWidth = dialog.findViewById(R.id.linear_layout).getWidth();
        assertTrue("the list is as wide as the reason row", rowWidth > 0
                && waitFor(() -> reasons[0].getContentView().getWidth() == rowWidth, 5000));
        GallerySteps.tap(StartDriver.findText(reasons[0].getContentView(), "广告内容"));
        // The tapped reason becomes the dialog's shown text before confirming.
        assertEquals("广告内容", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        dialog.findViewById(R.id.confirm_btn).performClick();
        // The rejection is kept as verifyStatus -1, with the chosen reason stored as auditReason.
        assertTrue("the server keeps the rejection", waitFor(() -> "-1".equals(Store.text(storedPost("5102"), "verifyStatus")), 10000));
        assertEquals("广告内容", Store.text(storedPost("5102"), "auditReason"));
    }

    @Test
    public void shareOnAPhoneWithoutWeChat() {
        PostDetailActivity post = openPost();
        RecyclerView targets = openShareSheet(post);
        GallerySteps.tap(StartDriver.findText(targets, "微信"));
        // Here the 微信 target only yields the 未安装微信 toast, and the sheet then leaves the window.
        assertTrue("the phone has no WeChat", waitFor(() -> ShadowToast.showedToast("未安装微信"), 5000));
        assertTrue("the sheet closes", waitFor(() -> !targets.isAttachedToWindow(), 5000));

        // A second sheet is opened because the first one closed; copying the link puts the address
        // of post 5102 on the clipboard as its first item.
        GallerySteps.tap(StartDriver.findText(openShareSheet(post), "复制链接"));
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) post.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("http://portal.example/zuimei/tiezi/5102", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    private RecyclerView openShareSheet(PostDetailActivity post) {
        post.findViewById(R.id.right_head_btn).performClick();
        // Same search as in ForumSteps: the array carries the found sheet out of the lambda, and
        // only an attached view counts.
        final SharePostDialogFragment[] sheet = new SharePostDialogFragment[1];
        assertTrue("the share sheet shows", waitFor(() -> {
            for (Fragment f : post.getSupportFragmentManager().getFragments()) {
                if (f instanceof SharePostDialogFragment && f.getView() != null && f.getView().isAttachedToWindow()) {
                    sheet[0] = (SharePostDialogFragment) f;
                    return true;
                }
            }
            return false;
        }, 5000));
        // Lets the sheet's list lay out before its rows are counted.
        driver.runFor(300);
        RecyclerView targets = sheet[0].getView().findViewById(R.id.recycler_view);
        // Exactly eight share targets are expected; fewer rows keep the wait going for up to five
        // seconds.
        assertTrue("its targets are listed", waitFor(() -> targets.getChildCount() == 8, 5000));
        return targets;
    }
}
