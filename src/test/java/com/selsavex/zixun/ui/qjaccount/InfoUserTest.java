/*
 * Robolectric tests that reach a replier's profile from the answer screen and compare what the
 * profile shows with the test server's store. openReplier is the shared entry for three tests: it
 * optionally signs in a fresh user, opens the answer screen, taps the replier's row and waits for
 * the profile title. The follows helper reads the store's "articleActs" state directly, so the
 * follow tests check both the button text and what the server kept. The third test bypasses the
 * driver: it builds the profile by hand and steps its lifecycle and the main looper itself.
 */
package com.selsavex.zixun.ui.qjaccount;

import static com.selsavex.zixun.ui.login.SignInSteps.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.JsonObject;
import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.login.SignInSteps;
import com.selsavex.zixun.ui.login.phone.LoginByPhoneActivity;
import com.selsavex.zixun.ui.qa.AnswerDetailActivity;
import com.selsavex.zixun.ui.qa.QaSteps;
import com.selsavex.zixun.ui.task.CoinSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * A user's profile as the answer screen opens it (tapping the replier): the user's info and counts,
 * posts, answers and questions; following and unfollowing the user; a profile left at once.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoUserTest {

    /**
     * A new driver per test, because JUnit makes a new instance of the class for each test method.
     */
    private final StartDriver driver = new StartDriver();
    /**
     * Set only by openReplier(true), to the id of the user created there; it stays null in
     * signed-out tests.
     */
    private String me;

    /** Home (signed in as a new user or not), the designer's answer 211, a tap on its replier. */
    private InfoUserActivity openReplier(boolean signedIn) {
        HomeActivity home;
        if (signedIn) {
            JsonObject user = CoinSteps.newUser(0, 0);
            // Kept so that follows(me, ...) can find this user's entry in the store's
            // "articleActs" state.
            me = user.get("userId").getAsString();
            home = CoinSteps.signedInMeTab(driver, user);
        } else {
            home = SignInSteps.toMeTab(driver);
        }
        // Starts the answer screen straight from home, so no list has to be scrolled to reach it.
        home.startActivity(AnswerDetailActivity.createIntent(home, "211", "101"));
        AnswerDetailActivity answer = driver.runUntil(AnswerDetailActivity.class, 5000);
        assertNotNull(answer);
        assertTrue("the answer shows", driver.runUntil(a -> shows(a, "设计师李娜"), 20000));
        // The replier's row (its name inside) takes the tap.
        View replier = StartDriver.findText(answer.getWindow().getDecorView(), "设计师李娜");
        // The name text itself takes no clicks, so the loop climbs to the first ancestor that
        // does; it has no other exit, so such an ancestor must exist.
        while (!replier.hasOnClickListeners()) {
            replier = (View) replier.getParent();
        }
        replier.performClick();
        InfoUserActivity profile = driver.runUntil(InfoUserActivity.class, 5000);
        assertNotNull("the replier's profile opens", profile);
        // The title holding the replier's name marks the profile data as arrived; callers read the
        // subtitle, fans and tab badges right after this returns.
        assertTrue("the profile loads", driver.runUntil(a -> "设计师李娜".equals(text(profile, R.id.tv_title)), 10000));
        return profile;
    }

    /**
     * Fails with a ClassCastException if the id is not a TextView, or with a NullPointerException
     * if the screen lacks it.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A missing user entry or a missing "follows" object counts as not following instead of
     * throwing, because Gson's getAsJsonObject gives null for an absent member.
     */
    private static boolean follows(String userId, String followed) {
        JsonObject acts = QaSteps.store().state("articleActs").getAsJsonObject(userId);
        return acts != null && acts.getAsJsonObject("follows") != null && acts.getAsJsonObject("follows").has(followed);
    }

    /** The follow button the header shows now (one of the two, by how far the header scrolled). */
    private static View followButton(InfoUserActivity profile) {
        View first = profile.findViewById(R.id.attention_btn1);
        // The second button is returned without checking that it is visible; the header shows one
        // of the two at a time.
        return first.getVisibility() == View.VISIBLE ? first : profile.findViewById(R.id.attention_btn2);
    }

    /**
     * Waits for the latest dialog to be showing with the confirmation question, taps the button
     * with the given text, then runs 200 ms so the choice takes effect before the caller checks.
     */
    private void confirmUnfollow(String button) {
        assertTrue("the unfollow is asked to be confirmed", driver.runUntil(a -> {
            android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return shown != null && shown.isShowing()
                    && StartDriver.findText(shown.getWindow().getDecorView(), "确定要取消关注该用户？") != null;
        }, 5000));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // A button text that is not in the dialog gives null here and fails with a
        // NullPointerException.
        StartDriver.findText(dialog.getWindow().getDecorView(), button).performClick();
        driver.runFor(200);
    }

    @Test
    public void aRepliersProfileShowsTheirPostsAnswersAndQuestions() {
        // Viewing a profile needs no session, so this test stays signed out.
        InfoUserActivity profile = openReplier(false);
        assertEquals("室内设计师", text(profile, R.id.tv_subtitle));
        assertEquals("粉丝\n0", text(profile, R.id.tv_fans));
        SlidingTabLayout tabs = profile.findViewById(R.id.tabs);
        // The expected posts badge is counted from the store: for example, three stored posts with
        // userId "10002" mean the badge must read "3". Every stored post needs a userId, or
        // getAsString fails.
        int posts = 0;
        for (com.google.gson.JsonElement e : QaSteps.store().list("posts")) {
            posts += "10002".equals(e.getAsJsonObject().get("userId").getAsString()) ? 1 : 0;
        }
        assertEquals(String.valueOf(posts), tabs.getMsgView(0).getText().toString());
        // Unlike the posts badge, the Q&A badge is a fixed number, so it holds only while the
        // seeded data stays as it is.
        assertEquals("8", tabs.getMsgView(2).getText().toString());
        // Posts first.
        assertTrue("the posts show", driver.runUntil(a -> StartDriver.visibleTexts(a.getWindow().getDecorView())
                .stream().anyMatch(t -> t.trim().equals("厨房墙面瓷砖怎么选")), 10000));

        // The Q&A tab: the answers, with their questions; then the questions, none of this user's.
        tabs.getTitleView(2).performClick();
        assertTrue("the answers show", driver.runUntil(a -> shows(a, "木地板和瓷砖哪个好？") && shows(a, "客厅走动多，瓷砖更耐磨。"), 10000));
        // The expected "N 浏览" text comes from the stored question's browse_count; for example, 35
        // gives "35 浏览".
        int views = QaSteps.store().find("questions", "id", "102").get("browse_count").getAsInt();
        assertTrue("the row counts its question's views", shows(profile, views + " 浏览"));
        // An answer leads to its own page.
        View row = StartDriver.findText(profile.getWindow().getDecorView(), "客厅走动多，瓷砖更耐磨。");
        // The same climb to a clickable ancestor as in openReplier.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        AnswerDetailActivity answer = driver.runUntil(AnswerDetailActivity.class, 5000);
        assertNotNull("the answer opens", answer);
        assertTrue(driver.runUntil(a -> shows(a, "客厅走动多，瓷砖更耐磨。"), 20000));
        // The answer screen is closed before going back, so the later lookups run on the profile.
        answer.finish();
        CoinSteps.backTo(profile);

        // This user has no questions, so the questions list shows its link to the Q&A home instead
        // of rows.
        profile.findViewById(R.id.tv_my_question).performClick();
        assertTrue("no questions: the way to the Q&A home", driver.runUntil(a -> shows(profile, "专家问答 >"), 10000));
    }

    @Test
    public void followingTheUserIsKeptOnTheServer() {
        // A freshly created user cannot already follow the replier, so the button starts at "关注"
        // and the fans count at 0.
        InfoUserActivity profile = openReplier(true);
        assertEquals("关注", ((TextView) followButton(profile).findViewById(R.id.tv_attention)).getText().toString());
        followButton(profile).performClick();
        // The button text is checked only after the store shows the follow, so the UI assertion
        // does not race the request.
        assertTrue("the follow is kept", driver.runUntil(a -> follows(me, "10002"), 10000));
        assertEquals("已关注", ((TextView) followButton(profile).findViewById(R.id.tv_attention)).getText().toString());
        assertEquals("粉丝\n1", text(profile, R.id.tv_fans));

        // Unfollowing is asked first: "不" keeps the follow, "取消关注" drops it.
        followButton(profile).performClick();
        confirmUnfollow("不");
        // Checked without waiting, right after the 200 ms in confirmUnfollow: "不" must leave the
        // store unchanged.
        assertTrue(follows(me, "10002"));
        assertEquals("已关注", ((TextView) followButton(profile).findViewById(R.id.tv_attention)).getText().toString());
        followButton(profile).performClick();
        confirmUnfollow("取消关注");
        assertTrue("and dropped", driver.runUntil(a -> !follows(me, "10002"), 10000));
        assertEquals("关注", ((TextView) followButton(profile).findViewById(R.id.tv_attention)).getText().toString());
        assertEquals("粉丝\n0", text(profile, R.id.tv_fans));
    }

    @Test
    public void leavingTheProfileAtOnceLeavesItsQaTabWhole() {
        // The Q&A tab puts up its first list half a second after it is made; the user is quicker.
        Intent intent = InfoUserActivity.newIntent(RuntimeEnvironment.getApplication(), "10002");
        ActivityController<InfoUserActivity> closed = Robolectric.buildActivity(InfoUserActivity.class, intent).setup();
        // The 100 ms is shorter than the tab's half-second delay, so the tab exists but has not
        // yet put up its list.
        idle(100);
        assertTrue("the Q&A tab is made", closed.get().getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof UserQuestionTabFragment));
        // Destroyed before the delayed list runs; the idle that follows lets that delayed work
        // fire after destroy, and the test requires nothing to throw.
        closed.pause().stop().destroy();
        idle(1000);

        ActivityController<InfoUserActivity> left = Robolectric.buildActivity(InfoUserActivity.class, intent).setup();
        idle(100);
        // The second case stops the profile with saved state instead of destroying it; after
        // restart and resume, the delayed list must still reach the screen.
        left.pause().saveInstanceState(new Bundle()).stop();
        idle(1000);
        left.restart().resume();
        assertTrue("back again, the answers show", SignInSteps.waitFor(() -> shows(left.get(), "客厅走动多，瓷砖更耐磨。"), 10000));
    }

    /**
     * Advances the main looper's clock by the given time and runs every task that falls due in
     * that span.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void followingSignedOutOpensSignIn() {
        InfoUserActivity profile = openReplier(false);
        // Signed out, the follow tap must open the phone sign-in screen and change neither the
        // store nor the button text.
        followButton(profile).performClick();
        assertNotNull("the sign-in screen opens", driver.runUntil(LoginByPhoneActivity.class, 5000));
        assertFalse(follows("10001", "10002"));
        assertEquals("关注", ((TextView) followButton(profile).findViewById(R.id.tv_attention)).getText().toString());
    }
}
