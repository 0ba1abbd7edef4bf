/*
 * Signs in through the Me tab, opens the account page from the user name, and follows its log-out
 * link through the confirmation dialog. The session id is read before logging out, because
 * DataManager no longer holds it afterwards. It is then looked up in the server's store to prove
 * the server dropped it. Finally the home screen kept from sign-in is checked for the
 * not-signed-in header.
 */
package com.selsavex.zixun.ui;

import static com.selsavex.zixun.ui.login.SignInSteps.click;
import static com.selsavex.zixun.ui.login.SignInSteps.server;
import static com.selsavex.zixun.ui.login.SignInSteps.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.selsavex.server.StandInServer;
import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.login.SignInSteps;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.widget.BottomPopupDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Log out: signed in, the Me tab's user name opens the account page; its log-out link asks for
 * confirmation, "仍要退出" ends the session on the server, the account page closes and the Me tab
 * asks for sign-in again.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logOutFromTheAccountPage() {
        StartDriver driver = new StartDriver();
        HomeActivity home = SignInSteps.toMeTab(driver);
        SignInSteps.signInWithAccount(driver, home, "lina", "design2024");
        // Kept so the server can be asked about this session after the app has forgotten it.
        final String session = DataManager.getSessionId();
        final StandInServer server = server();
        assertNotNull(server.store().sessionUser(session));

        click(home, R.id.tv_user_name);
        final AccountManagerActivity page = driver.runUntil(AccountManagerActivity.class, 5000);
        assertNotNull("the user name opens the account page", page);

        // The page's log-out link, as the web view hands it to the app.
        WebView web = page.findViewById(R.id.web_view);
        // Calls the page's WebViewClient directly with the app's log-out link, the way a tap on
        // the page's link reaches it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "zixun://zixun_app/logout");
        // The newest dialog must be the confirmation, whose centre button reads 仍要退出.
        BottomPopupDialog confirm = (BottomPopupDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertTrue("仍要退出".contentEquals(confirm.getCenter().getText()));
        confirm.getCenter().performClick();

        // The server may drop the session after the click returns, so the test waits up to ten
        // seconds for the store to lose it.
        assertTrue("the server ends the session", waitFor(() -> server.store().sessionUser(session) == null, 10000));
        assertTrue("the account page closes", waitFor(page::isFinishing, 5000));
        assertFalse(DataManager.isLogin());
        // Checked again after the page has closed, to show the session did not come back.
        assertNull(server.store().sessionUser(session));
        assertTrue("the Me tab asks for sign-in again",
                waitFor(() -> home.findViewById(R.id.layout_not_login_header).getVisibility() == View.VISIBLE, 5000));
    }
}
