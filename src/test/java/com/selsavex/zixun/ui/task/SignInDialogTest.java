/*
 * Each test drives a fresh StartDriver to the home screen, selects the third tab of the five-tab
 * bar, finds the post by its title, and taps it through its list. It then waits for a fragment
 * tagged "sign_tips" on the post page. The signed-in test checks the daily dialog, taps its
 * sign-in, watches the account's coins, and reopens the post to see that no dialog returns the
 * same day. The signed-out test follows the prompt to the phone sign-in screen. The helpers
 * containing, mainTabs and dialog search depth first and return the first match or null.
 */
package com.selsavex.zixun.ui.task;

import static com.selsavex.zixun.ui.login.SignInSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.login.SignInSteps;
import com.selsavex.zixun.ui.login.phone.LoginByPhoneActivity;
import com.selsavex.zixun.ui.post.PostDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The sign-in dialogs the post page shows once a day: signed in, the day's strip from the stand-in
 * server and its sign-in button adding the coins; signed out, the prompt that leads to sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInDialogTest {

    /**
     * This is the title of the server's post the tests open; openPost finds it on screen by
     * substring match.
     */
    private static final String POST_TITLE = "小户型收纳的五个办法";

    private static TextView containing(View root, String text) {
        // A subtree whose root is INVISIBLE or GONE is skipped whole, so text on a page not
        // showing never matches.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is by substring, so a longer text that contains the title also counts. The
        // first hit in depth-first order wins.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                TextView found = containing(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The home screen's five main tabs (pages may hold tab bars of their own under the same id). */
    private static TabLayout mainTabs(View root) {
        // The main bar is told apart only by having exactly five tabs, since other tab bars can
        // share its id.
        if (root instanceof TabLayout && ((TabLayout) root).getTabCount() == 5) {
            return (TabLayout) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                TabLayout found = mainTabs(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The community tab, then the server's post: its page. */
    private static PostDetailActivity openPost(StartDriver driver, HomeActivity home) {
        // Index 2 is the third of the five tabs.
        mainTabs(home.getWindow().getDecorView()).getTabAt(2).select();
        // The predicate ignores its activity argument and polls the home screen until the title
        // shows, for up to 10 s.
        assertTrue("the post is listed", driver.runUntil(a -> containing(home.getWindow().getDecorView(), POST_TITLE) != null, 10000));
        // The view is looked up again because the lambda above can only report whether it was
        // found.
        View title = containing(home.getWindow().getDecorView(), POST_TITLE);
        View list = title;
        // The walk goes up from the title text to the enclosing RecyclerView so the tap can be
        // sent through the list's touch handling.
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        CoinSteps.tapIn((RecyclerView) list, title);
        // Requiring a page that is not finishing keeps the finished page from the first opening
        // from satisfying the second wait.
        assertTrue("the post opens", driver.runUntil(a -> a instanceof PostDetailActivity && !a.isFinishing(), 5000));
        // Reading current() straight after the wait relies on the page just matched still being
        // the current activity.
        return (PostDetailActivity) driver.current();
    }

    private static Fragment dialog(PostDetailActivity post) {
        for (Fragment page : post.getSupportFragmentManager().getFragments()) {
            // Only attached fragments with a manager are asked. The tips fragment counts only once
            // it has a view, so one still being built reads as null.
            if (page.isAdded() && page.getFragmentManager() != null) {
                Fragment tips = page.getFragmentManager().findFragmentByTag("sign_tips");
                if (tips != null && tips.getView() != null) {
                    return tips;
                }
            }
        }
        return null;
    }

    @Test
    public void signedInThePostPageOffersTheDaysSignInOnce() {
        StartDriver driver = new StartDriver();
        JsonObject user = CoinSteps.newUser(0, 0);
        HomeActivity home = CoinSteps.signedInMeTab(driver, user);
        PostDetailActivity post = openPost(driver, home);
        // The type check tells the signed-in dialog apart from the signed-out prompt, which uses
        // the same tag.
        assertTrue("the sign-in dialog shows", waitFor(() -> dialog(post) instanceof SignInDialogFragment, 10000));
        View view = dialog(post).getView();
        assertEquals("每日签到", ((TextView) view.findViewById(R.id.title)).getText().toString());
        // The new user has no sign-in days yet, so this shows the first day's reward. In
        // TaskCenterTest a streak of one earlier day shows +15.
        assertEquals("+10", ((TextView) view.findViewById(R.id.text_view)).getText().toString());
        RecyclerView strip = view.findViewById(R.id.recycler_view);
        assertEquals(7, strip.getAdapter().getItemCount());

        // linear_layout2 is the dialog's sign-in button, and it is hidden once the day is signed.
        view.findViewById(R.id.linear_layout2).performClick();
        // 10 for the sign-in, 5 for reading the post
        assertTrue("signed in", waitFor(() -> user.has("coins") && user.get("coins").getAsLong() == 15, 10000));
        assertTrue(waitFor(() -> "已连续签到1天".contentEquals(((TextView) view.findViewById(R.id.title)).getText()), 5000));
        assertEquals(View.VISIBLE, view.findViewById(R.id.image_view).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.linear_layout2).getVisibility());

        // The same day a post page no longer offers it.
        view.findViewById(R.id.click_container).performClick();
        // Finishing the page and idling returns to home, so the second openPost starts from the
        // community tab again.
        post.finish();
        shadowOf(Looper.getMainLooper()).idle();
        PostDetailActivity again = openPost(driver, home);
        // Absence cannot be polled for, so the test waits a fixed 1.5 s for a dialog that would
        // have shown and then checks that there is none.
        driver.runFor(1500);
        assertNull(dialog(again));
    }

    @Test
    public void signedOutThePostPagePromptsToSignIn() {
        StartDriver driver = new StartDriver();
        // The app is only taken to the Me tab with no sign-in, so the post page sees a signed-out
        // user.
        HomeActivity home = SignInSteps.toMeTab(driver);
        PostDetailActivity post = openPost(driver, home);
        assertTrue("the sign-in prompt shows", waitFor(() -> dialog(post) instanceof SignInByLoginDialogFragment, 10000));
        // text_view is the control in the prompt that leads to sign-in.
        dialog(post).getView().findViewById(R.id.text_view).performClick();
        assertNotNull("it leads to the sign-in", driver.runUntil(LoginByPhoneActivity.class, 5000));
    }
}
