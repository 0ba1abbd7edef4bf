/*
 * Gives the publishing tests a shared path through the app. signedInHome goes from launch to a
 * signed-in home screen. openPublishChoice takes that home screen, switches to the community tab,
 * taps the centre button and returns the publish dialog once its view is attached.
 * openPublishChoice must get the home that signedInHome returned, not the one from before sign-in,
 * because signing in may put a new home screen on top.
 */
package com.selsavex.zixun.ui.post;

import static com.selsavex.zixun.ui.login.SignInSteps.click;
import static com.selsavex.zixun.ui.login.SignInSteps.waitFor;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.dialog.PublishForumDialog;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.login.SignInSteps;

/**
 * What the forum writing tests share: the app from the launcher to home, signed in with the
 * stand-in server's account 10001 from the Me tab, then the community tab and its centre button,
 * which opens the choice of what to publish.
 */
final class ForumSteps {

    private ForumSteps() {
    }

    /** Launcher to home, the Me tab's sign-in with account and password, back on home. */
    static HomeActivity signedInHome(StartDriver driver) {
        HomeActivity home = SignInSteps.toMeTab(driver);
        // Signing in may bring a new home screen to the top; else the one below is back on top.
        return SignInSteps.signInWithAccount(driver, home, "13800000001", "secret123");
    }

    /** The community tab, then its centre button: the publish choice once the latest post has come. */
    static PublishForumDialog openPublishChoice(StartDriver driver, HomeActivity home) {
        TabLayout tabs = SignInSteps.homeTabs(home);
        // Selecting the tab is followed by half a second of running so the tab's content is laid
        // out before the centre button is clicked.
        tabs.getTabAt(2).select();
        driver.runFor(500);
        click(home, R.id.iv_tab_center);
        // A one-element array lets the lambda given to waitFor hand back the dialog it finds,
        // since a lambda may only capture effectively final locals.
        final PublishForumDialog[] found = new PublishForumDialog[1];
        assertTrue("the publish choice shows", waitFor(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                // An attached view is required, not just the fragment's presence in the manager,
                // so the wait only ends once the dialog is really on screen.
                if (f instanceof PublishForumDialog && f.getView() != null && f.getView().isAttachedToWindow()) {
                    found[0] = (PublishForumDialog) f;
                    return true;
                }
            }
            return false;
        }, 10000));
        // Shown on screen: its buttons' clicks come back once the looper has run, as on a device.
        driver.runFor(200);
        return found[0];
    }
}
