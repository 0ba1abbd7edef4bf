/*
 * Follows the forgotten-password path: an account is seeded, the sign-in screen's forgot link
 * gives the RegisterActivity intent, the reset code is read from the server store and typed in,
 * and the screen's second step sets a new password on that account. No terms box is ticked here,
 * unlike registration. Before submitting the new password, the test waits until the sign-in with
 * the texted password has made this account current in DataManager, which orders the two requests.
 */
package com.selsavex.zixun.ui.register;

import static com.selsavex.zixun.AccountScreens.store;
import static com.selsavex.zixun.AccountScreens.waitFor;
import static com.selsavex.zixun.AccountScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.selsavex.server.Store;
import com.selsavex.zixun.AccountScreens;
import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.login.account.LoginByAccountActivity;
import com.selsavex.zixun.util.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A forgotten password, as the account sign-in screen's "forgot" opens it
 * (RegisterActivity.createIntent(ctx, 2, "")): the server texts a reset password, the screen checks
 * it, then the user sets a new one.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    private static final String MOBILE = "13900000201";

    @Test
    public void resetPasswordBySmsThenNewPassword() {
        // The seeded password is the one the reset must replace.
        AccountScreens.addUser("20201", MOBILE, "forgotten1");
        LoginByAccountActivity account = Robolectric.buildActivity(LoginByAccountActivity.class,
                LoginByAccountActivity.newIntent(RuntimeEnvironment.getApplication(), false)).setup().get();
        account.findViewById(R.id.tv_forget_pwd).performClick();
        // The link's intent is taken without running it and used to build the screen below.
        Intent opened = shadowOf(account).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), opened.getComponent().getClassName());
        final RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class, opened).setup().get();
        ((EditText) screen.findViewById(R.id.register_mobile)).setText(MOBILE);
        screen.findViewById(R.id.register_getpwbtn).performClick();
        assertTrue(waitForToast("发送成功", 10000));
        // The reset code is read under this number from the server's passwordSms state.
        String sent = store().state("passwordSms").getAsJsonObject(MOBILE).get("password").getAsString();

        ((EditText) screen.findViewById(R.id.register_text)).setText(sent);
        // The first submit sends the texted code; step two shows once the screen accepts it.
        screen.findViewById(R.id.submit_btn).performClick();
        assertTrue("step 2: set a new password", waitFor(new AccountScreens.Condition() {
            @Override
            public boolean holds() {
                return screen.findViewById(R.id.layout_new_pwd).getVisibility() == View.VISIBLE;
            }
        }, 10000));

        ((EditText) screen.findViewById(R.id.et_new_pwd)).setText("remember9");
        // the sign-in with the texted password runs alongside; the new password goes with its session
        assertTrue("signed in with the texted password", waitFor(new AccountScreens.Condition() {
            @Override
            public boolean holds() {
                // "20201" is the id seeded above, so this holds only once the session is this
                // account's.
                return "20201".equals(DataManager.getId());
            }
        }, 10000));
        // Sent only after the wait above, so the request goes out with this account signed in.
        screen.findViewById(R.id.submit_btn).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), waitForToast("重置密码成功", 10000));
        // The record found by phone now holds the new password in place of the seeded one.
        assertEquals("remember9", Store.text(store().find("users", "phone", MOBILE), "password"));
    }
}
