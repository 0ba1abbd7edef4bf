/*
 * One end-to-end run through StartDriver: from the Me tab it follows the sign-in header to the
 * phone screen, then the account link to the account screen, submits the server's account
 * 13800000001 and checks both sides of the sign-in. The app must store user 10001, the server must
 * map the app's session id to that user, and the Me tab must show the user's name. It walks the
 * same path as SignInSteps.signInWithAccount but asserts each screen along the way.
 */
package com.selsavex.zixun.ui.login.account;

import static com.selsavex.zixun.ui.login.SignInSteps.click;
import static com.selsavex.zixun.ui.login.SignInSteps.server;
import static com.selsavex.zixun.ui.login.SignInSteps.shows;
import static com.selsavex.zixun.ui.login.SignInSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.login.SignInSteps;
import com.selsavex.zixun.ui.login.phone.LoginByPhoneActivity;
import com.selsavex.zixun.util.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sign-in with account and password: the Me tab opens the phone screen, its "account" link the
 * account screen; the stand-in server's user signs in, both sign-in screens close and the Me tab
 * shows the user.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSignInTest {

    @Test
    public void signInWithAccountAndPasswordFromThePhoneScreen() {
        StartDriver driver = new StartDriver();
        HomeActivity home = SignInSteps.toMeTab(driver);
        click(home, R.id.layout_not_login_header);
        LoginByPhoneActivity phone = driver.runUntil(LoginByPhoneActivity.class, 5000);
        assertNotNull(phone);
        click(phone, R.id.tv_login_by_account);
        LoginByAccountActivity account = driver.runUntil(LoginByAccountActivity.class, 5000);
        assertNotNull("the phone screen opens the account screen", account);

        ((EditText) account.findViewById(R.id.et_account)).setText("13800000001");
        ((EditText) account.findViewById(R.id.et_pwd)).setText("secret123");
        // Both fields have text, so the button must be on before the click.
        assertTrue(account.findViewById(R.id.btn_login).isEnabled());
        click(account, R.id.btn_login);
        // The account screen closes first, then the phone screen beneath it, so the waits come in
        // that order.
        assertTrue("the account screen closes", waitFor(account::isFinishing, 10000));
        assertTrue("the phone screen closes too", waitFor(phone::isFinishing, 5000));

        assertTrue(DataManager.isLogin());
        assertEquals("10001", DataManager.getId());
        // Cross-checks the server: the session id the app saved must belong to the same user id,
        // 10001.
        assertEquals("10001", server().store().sessionUser(DataManager.getSessionId()));
        // Polls the home given by toMeTab, which stays the same activity, until its view tree
        // shows the user's name.
        assertTrue("the Me tab shows the user", waitFor(() -> shows(home, "装修小白张"), 5000));
        assertFalse(home.isFinishing());
    }
}
