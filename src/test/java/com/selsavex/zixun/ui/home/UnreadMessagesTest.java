/*
 * Both tests reach home on the Me tab through SignInSteps and read the tab_point view in that
 * tab's custom view. One test signs in and waits for the badge to show the server's count, and the
 * other stays signed out and checks that the badge is not visible.
 */
package com.selsavex.zixun.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.login.SignInSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The unread messages. Home asks the server for the signed-in user's unread count each
 * time it shows, and the Me tab carries it as a badge; signed out there is none.
 */
@RunWith(RobolectricTestRunner.class)
public class UnreadMessagesTest {

    /**
     * Index 4 is the fifth tab; the lookup assumes that tab has a custom view containing
     * tab_point.
     */
    private static TextView meBadge(HomeActivity home) {
        TabLayout tabs = SignInSteps.homeTabs(home);
        return tabs.getTabAt(4).getCustomView().findViewById(R.id.tab_point);
    }

    @Test
    public void afterSignInTheMeTabShowsTheUnreadCount() {
        StartDriver driver = new StartDriver();
        HomeActivity home = SignInSteps.toMeTab(driver);
        // Sign-in returns the home screen that is on top afterwards, so the later lookups go
        // through driver.current() rather than the first home.
        HomeActivity top = SignInSteps.signInWithAccount(driver, home, "13800000001", "secret123");
        assertNotNull(top);
        // User 10001 has two unread messages in the server's store.
        assertTrue("the badge shows the count", driver.runUntil(
                a -> a instanceof HomeActivity && meBadge((HomeActivity) a).getVisibility() == View.VISIBLE, 10000));
        assertEquals("2", meBadge((HomeActivity) driver.current()).getText().toString());
    }

    @Test
    public void signedOutThereIsNoBadge() {
        StartDriver driver = new StartDriver();
        SignInSteps.toMeTab(driver);
        // One second of driver time gives any unread request the chance to return, so a missing
        // badge is not simply a late one.
        driver.runFor(1000);
        assertTrue("home shows its tabs", driver.runUntil(a -> a instanceof HomeActivity
                && SignInSteps.homeTabs((com.selsavex.zixun.ui.home.HomeActivity) a).getTabCount() == 5, 5000));
        // Checking for not VISIBLE lets both GONE and INVISIBLE pass.
        assertTrue(meBadge((HomeActivity) driver.current()).getVisibility() != View.VISIBLE);
    }
}
