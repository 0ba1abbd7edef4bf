/*
 * Tests drive the like button of a post in the home "达人号" channel through sign-in, liking and
 * unliking, checking both the button's text and the server's stored likes. Setup reaches the
 * channel and keeps drawing the window into an off-screen canvas while it waits, so the pager's
 * scroll to the tab can finish. voteBtn finds the button fresh from the fragment tree each time,
 * and likes and liked read the server state the button's taps should change. The first test asks
 * for sign-in, then likes; the second signs in directly and checks that a second tap reverses the
 * first.
 */
package com.selsavex.zixun.ui.component;

import static com.selsavex.zixun.ui.login.SignInSteps.click;
import static com.selsavex.zixun.ui.login.SignInSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.home.qijiahao.QiJiaHaoFragment;
import com.selsavex.zixun.ui.login.SignInSteps;
import com.selsavex.zixun.ui.login.account.LoginByAccountActivity;
import com.selsavex.zixun.ui.login.phone.LoginByPhoneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The like button (VoteBtn) of a self-media post in the home "达人号" channel
 * (QiJiaHaoListAdapter): signed out it opens the phone sign-in; signed in a tap likes the post
 * (POST support {entity_id, entity_type}: the server keeps it) and the count goes up at once;
 * a second tap, the harmless mistake, takes the like back (POST support/cancel) and the count
 * down again.
 * <p>
 * The channel pager reaches a tapped tab by a smooth scroll that a ViewPager advances only while
 * drawn: the waits draw the window as a device's frames would.
 */
@RunWith(RobolectricTestRunner.class)
public class VoteBtnTest {

    private static final String POST = "实木柜子的封边要看哪里";

    private StartDriver driver;
    private HomeActivity home;
    /**
     * A 480 by 800 bitmap-backed canvas serves as the frame target; each wait draws the decor view
     * into it in place of a real screen.
     */
    private final Canvas frame = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));

    @Before
    public void startToTheSelfMediaChannel() {
        driver = new StartDriver();
        home = SignInSteps.toHome(driver);
        // Lets the home screen settle before its channel tabs are searched by text.
        driver.runFor(300);
        ((View) StartDriver.findText(home.getWindow().getDecorView(), "达人号").getParent()).performClick();
        // The click goes to the tab text's parent, the tab container, not to the text itself;
        // polling waits up to 20 s for the post's row to be drawn.
        assertTrue("the channel's posts show", driver.runUntil(a -> {
            a.getWindow().getDecorView().draw(frame);
            return voteBtn(POST) != null;
        }, 20000));
    }

    /** The like button of the channel's post row with the given title. */
    private VoteBtn voteBtn(String title) {
        // Keeps the last QiJiaHaoFragment found among each top-level fragment's children; the page
        // stays null until the pager has made that fragment.
        View page = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            for (Fragment p : f.getChildFragmentManager().getFragments()) {
                if (p instanceof QiJiaHaoFragment) {
                    page = p.getView();
                }
            }
        }
        View text = page == null ? null : StartDriver.findText(page, title);
        // Walks up from the title, searching each ancestor's subtree for vote_btn; the first
        // ancestor holding one is the title's row, so another row's button is never returned
        // first. The walk ends when a parent is no longer a View.
        for (View v = text; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            View vote = v.findViewById(R.id.vote_btn);
            if (vote instanceof VoteBtn) {
                return (VoteBtn) vote;
            }
        }
        return null;
    }

    /**
     * The label reads "点赞" while the post has no likes and shows the number once it has some.
     */
    private static String count(VoteBtn vote) {
        return ((TextView) vote.findViewById(R.id.tv_vote)).getText().toString();
    }

    private static JsonObject likes() {
        // The server state is read under "articleActs", then user "10001", then "likes"; either
        // level may be missing, and then null is returned.
        JsonObject acts = SignInSteps.server().store().state("articleActs").getAsJsonObject("10001");
        return acts == null ? null : acts.getAsJsonObject("likes");
    }

    private static boolean liked(String postId) {
        JsonObject likes = likes();
        // Likes are keyed "1:" plus the post id, so post 301 gives "1:301".
        return likes != null && likes.has("1:" + postId);
    }

    @Test
    public void signedOutItAsksForSignInThenTheLikeLandsAndTheCountGoesUp() {
        VoteBtn vote = voteBtn(POST);
        assertEquals("点赞", count(vote));
        vote.performClick();
        LoginByPhoneActivity phone = driver.runUntil(LoginByPhoneActivity.class, 5000);
        assertNotNull("signed out, the like asks for sign-in", phone);
        // Signed out, the tap changes nothing on the button before asking for sign-in.
        assertEquals("nothing changes", "点赞", count(vote));

        click(phone, R.id.tv_login_by_account);
        LoginByAccountActivity account = driver.runUntil(LoginByAccountActivity.class, 5000);
        ((EditText) account.findViewById(R.id.et_account)).setText("13800000001");
        ((EditText) account.findViewById(R.id.et_pwd)).setText("secret123");
        click(account, R.id.btn_login);
        // The phone sign-in screen finishing marks a completed sign-in.
        assertTrue("signed in", waitFor(phone::isFinishing, 10000));

        // The same button is tapped again; it was found before sign-in and stays the one shown.
        vote.performClick();
        // Checked right after the click with no wait, so the count must change before any server
        // reply.
        assertEquals("the count goes up at once", "1", count(vote));
        assertTrue("the count is selected", vote.findViewById(R.id.tv_vote).isSelected());
        assertTrue("the server keeps the like", waitFor(() -> liked("301"), 10000));
        // Removes the like from the server state at the end, so the store holds no entry for post
        // 301 afterwards.
        likes().remove("1:301");
    }

    @Test
    public void aSecondTapTakesTheLikeBack() {
        // Signs in first, so the first tap likes at once instead of opening the sign-in screen.
        signIn();
        VoteBtn vote = voteBtn(POST);
        vote.performClick();
        assertTrue("the first tap likes", waitFor(() -> liked("301"), 10000));
        assertEquals("1", count(vote));

        vote.performClick();
        // The count falls back to the "点赞" label, not to "0", when the last like is taken back.
        assertEquals("the count is back at once", "点赞", count(vote));
        assertTrue(!vote.findViewById(R.id.tv_vote).isSelected());
        assertTrue("the server drops the like", waitFor(() -> !liked("301"), 10000));
    }

    /** Signs in as the server's user 10001 on the account screen the app opens for it. */
    private void signIn() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        app.startActivity(LoginByAccountActivity.newIntent(app, false).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
        LoginByAccountActivity account = driver.runUntil(LoginByAccountActivity.class, 5000);
        ((EditText) account.findViewById(R.id.et_account)).setText("13800000001");
        ((EditText) account.findViewById(R.id.et_pwd)).setText("secret123");
        click(account, R.id.btn_login);
        assertTrue("signed in", waitFor(account::isFinishing, 10000));
    }
}
