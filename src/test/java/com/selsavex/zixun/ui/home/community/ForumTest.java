/*
 * Walks the forum as the user reaches it, and also holds public helpers that other tests call:
 * opening the community tab, signing in through the account screen, reading user 10001's acts from
 * the store, and a text search that is visible-only. The single test waits on the current screen
 * for the post title and the circle names, taps the post, and checks the detail screen.
 */
package com.selsavex.zixun.ui.home.community;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selsavex.zixun.AccountScreens;
import com.selsavex.zixun.ui.login.account.LoginByAccountActivity;

import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.login.SignInSteps;
import com.selsavex.zixun.ui.meitu.GallerySteps;
import com.selsavex.zixun.ui.post.PostDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The forum as the user reaches it: launcher to home, the community tab (third), whose forum page
 * lists the stand-in server's circles and posts; a tap on a post opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {

    /**
     * This title must exist in the server's data; RecommendFeedTest also waits on it inside a
     * circle page.
     */
    public static final String POST_TITLE = "小户型收纳的五个办法";

    /** Launcher, label pick skipped, ad page, home; then the community tab. */
    public static HomeActivity toForumTab(StartDriver driver) {
        HomeActivity home = SignInSteps.toHome(driver);
        TabLayout tabs = SignInSteps.homeTabs(home);
        // Index 2 is the third tab.
        tabs.getTabAt(2).select();
        return home;
    }

    /** Signs in as the server's user 10001 on the account screen, opened as the app opens it. */
    public static void signIn(StartDriver driver) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The screen is started from the application context, not an activity, so Android requires
        // FLAG_ACTIVITY_NEW_TASK.
        app.startActivity(LoginByAccountActivity.newIntent(app, false).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
        LoginByAccountActivity account = driver.runUntil(LoginByAccountActivity.class, 5000);
        ((EditText) account.findViewById(R.id.et_account)).setText("13800000001");
        ((EditText) account.findViewById(R.id.et_pwd)).setText("secret123");
        SignInSteps.click(account, R.id.btn_login);
        // The account screen finishes only after a successful login, so its finishing marks the
        // sign-in as done, with up to 10000 ms allowed.
        assertTrue("signed in", SignInSteps.waitFor(account::isFinishing, 10000));
    }

    /** Whether the server keeps the act ("likes", "collects", "follows") of user 10001 on the key. */
    public static boolean acted(String kind, String key) {
        // The articleActs state is keyed by user id as a string; a missing user or a missing kind
        // gives false instead of an exception.
        JsonObject user = AccountScreens.store().state("articleActs").getAsJsonObject("10001");
        return user != null && user.getAsJsonObject(kind) != null && user.getAsJsonObject(kind).has(key);
    }

    /** The first shown text view whose text contains the given text, or null. */
    public static TextView findContaining(View root, String text) {
        // A hidden view ends the search of its whole subtree, so text inside an invisible parent
        // is never returned.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match uses contains, so a view whose text holds the title among other words is also
        // found.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            // The search is depth-first in child order, and the first match found wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findContaining(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void forumTabListsCirclesAndPostsAndOpensAPost() {
        StartDriver driver = new StartDriver();
        HomeActivity home = toForumTab(driver);
        // The lambda searches whichever activity is current, so the check still works if home is
        // not on top.
        assertTrue("the server's post is listed", driver.runUntil(a -> findContaining(a.getWindow().getDecorView(), POST_TITLE) != null, 10000));
        assertTrue("the circles are listed", driver.runUntil(a -> StartDriver.findText(home.getWindow().getDecorView(), "装修日记") != null, 10000));

        // The post is opened by tapping the title's text view found on home, not by calling
        // performClick on a row.
        GallerySteps.tap(findContaining(home.getWindow().getDecorView(), POST_TITLE));
        PostDetailActivity detail = driver.runUntil(PostDetailActivity.class, 5000);
        assertNotNull("the post opens", detail);
        // The title is searched again on the new current screen, which must be the detail screen
        // by then.
        assertTrue("the post's title shows", driver.runUntil(a -> findContaining(a.getWindow().getDecorView(), POST_TITLE) != null, 10000));
        assertNotNull("its author shows", StartDriver.findText(detail.getWindow().getDecorView(), "设计师李娜"));
    }
}
