/*
 * Helpers for the article, video and comment tests, all driven through StartDriver, which runs the
 * app and reports the current screen. Sign-in either goes from the launcher through the Me tab and
 * back to the first home tab, or starts the account screen directly and waits for it to close.
 * Taps turn on-screen text into a view: a view with a click listener is clicked, while a list row
 * gets a touch through GallerySteps. channelRow keeps turning the home pager to a channel until
 * that channel's information list shows the text.
 */
package com.selsavex.zixun.ui.article;

import static com.selsavex.zixun.ui.login.SignInSteps.click;
import static com.selsavex.zixun.ui.login.SignInSteps.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;

import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.login.SignInSteps;
import com.selsavex.zixun.ui.meitu.GallerySteps;
import com.selsavex.zixun.ui.login.account.LoginByAccountActivity;

/**
 * Steps the article, video and comment tests share: the app from the launcher to home, signed in
 * with the stand-in server's user through the Me tab, back on the first tab; and a tap on a list
 * row, as the finger gives it (the lists take clicks from touch events).
 */
final class ArticleSteps {

    private ArticleSteps() {
    }

    /** Launcher to home, signed in as the server's user 10001 (装修小白张), the first tab shown. */
    static HomeActivity signedInHome(StartDriver driver) {
        HomeActivity home = SignInSteps.toMeTab(driver);
        // Account 13800000001 is user 10001 on the server. signInWithAccount returns the home
        // screen to keep using.
        home = SignInSteps.signInWithAccount(driver, home, "13800000001", "secret123");
        return firstTab(driver, home);
    }

    private static HomeActivity firstTab(StartDriver driver, HomeActivity home) {
        // After sign-in the current screen may be a different HomeActivity from the one passed in,
        // so the current one is taken when it is a home screen.
        driver.runFor(300);
        if (driver.current() instanceof HomeActivity) {
            home = (HomeActivity) driver.current();
        }
        TabLayout tabs = SignInSteps.homeTabs(home);
        // Tab 0 is selected only when another tab is showing, and the runFor after it lets the
        // switch settle.
        if (tabs.getSelectedTabPosition() != 0) {
            tabs.getTabAt(0).select();
        }
        driver.runFor(300);
        return home;
    }

    /**
     * Signs in as the server's user 10001 on the account screen, opened as the app opens it
     * (LoginByAccountActivity.newIntent), for screens the tests open by their router link.
     */
    static void signIn(StartDriver driver) {
        SignInSteps.freshSettings();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The activity is started from the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        app.startActivity(LoginByAccountActivity.newIntent(app, false).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
        LoginByAccountActivity account = driver.runUntil(LoginByAccountActivity.class, 5000);
        ((EditText) account.findViewById(R.id.et_account)).setText("13800000001");
        ((EditText) account.findViewById(R.id.et_pwd)).setText("secret123");
        click(account, R.id.btn_login);
        // The account screen finishing is taken as the sign-in having succeeded.
        assertTrue("signed in", waitFor(account::isFinishing, 10000));
    }

    /** Opens a link the way the app's content does, through the router; runs until the screen shows. */
    static <T extends android.app.Activity> T open(StartDriver driver, String link, Class<T> screen) {
        // Sends the link through UrlRouter. The assertion fails when runUntil yields no screen of
        // the given class within 5000 ms.
        com.selsavex.zixun.ui.router.UrlRouter.navigate(org.robolectric.RuntimeEnvironment.getApplication(), link);
        T activity = driver.runUntil(screen, 5000);
        assertNotNull(link + " opens " + screen.getSimpleName(), activity);
        return activity;
    }

    /** Launcher to home, not signed in. */
    static HomeActivity home(StartDriver driver) {
        return firstTab(driver, SignInSteps.toMeTab(driver));
    }

    /**
     * Waits for the text on the current screen and taps it: the first view around it that takes
     * clicks, or the list row holding it.
     */
    static void tap(StartDriver driver, String text) {
        // Waits up to 20 seconds for the text to appear anywhere under the current screen's decor
        // view.
        assertTrue(text + " shows", driver.runUntil(a -> StartDriver.findText(a.getWindow().getDecorView(), text) != null, 20000));
        // The view is looked up again on the current screen because the predicate only reports
        // whether the text was found.
        tap(StartDriver.findText(driver.current().getWindow().getDecorView(), text));
    }

    /**
     * The home screen's channel tab of the given title shown; the text as its channel list
     * (the information list) shows it.
     */
    static View channelRow(StartDriver driver, HomeActivity home, String channel, String text) {
        // The channels come from the server after home shows and the list may still change after
        // that: the pager is turned to the channel of that title until its list shows the text.
        View[] found = new View[1];
        // found is a one-element array so the lambda can hand the matching view out, and runUntil
        // keeps polling for up to 20 seconds.
        assertTrue(text + " shows in channel " + channel, driver.runUntil(a -> {
            ViewPager pager = SignInSteps.channelPager(home);
            if (pager == null || pager.getAdapter() == null) {
                return false;
            }
            for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                if (channel.contentEquals(pager.getAdapter().getPageTitle(i))) {
                    // After turning the pager the lambda returns false, so the list is checked on
                    // the next round, once the page change has run.
                    if (pager.getCurrentItem() != i) {
                        pager.setCurrentItem(i);
                        return false;
                    }
                    // Only a match inside the channel list counts; a null keeps runUntil polling.
                    return (found[0] = inChannelList(a.getWindow().getDecorView(), text)) != null;
                }
            }
            // No page has this title yet, since the channels may not have arrived.
            return false;
        }, 20000));
        return found[0];
    }

    private static View inChannelList(View root, String text) {
        // A matching TextView counts only when its nearest RecyclerView ancestor uses
        // InformationListAdapter. A match in another list, or in no list, gives null, and the
        // search goes on with the next sibling.
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            for (ViewParent p = root.getParent(); p != null; p = p.getParent()) {
                if (p instanceof RecyclerView) {
                    return ((RecyclerView) p).getAdapter() instanceof com.selsavex.zixun.ui.home.information.InformationListAdapter ? root : null;
                }
            }
            return null;
        }
        // Searches depth first with children in order, so the first match in layout order wins.
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = inChannelList(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void tap(View view) {
        // The view must be a TextView; its text is used only in the failure message.
        String text = String.valueOf(((android.widget.TextView) view).getText());
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            // The click listener is checked before the row test, so a clickable view inside a row
            // is clicked rather than touched.
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            // Here v is a list row, so the touch goes to the original view through GallerySteps.
            if (v.getParent() instanceof RecyclerView) {
                GallerySteps.tap(view);
                return;
            }
        }
        // Reached when no ancestor has a click listener and none is a list row.
        throw new AssertionError(text + " takes no tap");
    }
}
