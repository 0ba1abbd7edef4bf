/*
 * Follows registration from the account sign-in screen: the register link's intent is captured
 * from the shadow and used to build RegisterActivity, the texted password is read from the server
 * store and typed in, and the screen's second step sets the user's own password. Each server
 * answer is awaited with waitFor or waitForToast, which wait up to the given milliseconds. The
 * test checks the screen's layouts and the server's users record, and that DataManager holds the
 * new account's id before and after the password change.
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
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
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

/**
 * Register as the account sign-in screen's "register" link opens it (RegisterActivity.createIntent(ctx, 1, "")):
 * the server texts an initial password, which signs the new account up; then the user sets their own.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Differs from the phone numbers the other account tests use.
     */
    private static final String MOBILE = "13900000101";

    @Test
    public void initialPasswordBySmsThenOwnPassword() {
        LoginByAccountActivity account = Robolectric.buildActivity(LoginByAccountActivity.class,
                LoginByAccountActivity.newIntent(RuntimeEnvironment.getApplication(), false)).setup().get();
        account.findViewById(R.id.tv_register).performClick();
        // getNextStartedActivity returns the intent the link started without running it, so the
        // test builds the screen from that intent itself.
        Intent opened = shadowOf(account).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), opened.getComponent().getClassName());
        final RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class, opened).setup().get();
        ((EditText) screen.findViewById(R.id.register_mobile)).setText(MOBILE);
        screen.findViewById(R.id.register_getpwbtn).performClick();
        assertTrue(waitForToast("发送成功", 10000));
        // The initial password is read from the store under this phone number, the same value the
        // text would carry.
        String initial = store().state("passwordSms").getAsJsonObject(MOBILE).get("password").getAsString();

        ((EditText) screen.findViewById(R.id.register_text)).setText(initial);
        ((CheckBox) screen.findViewById(R.id.user_check)).setChecked(true);
        // Submitting the texted password with the terms box ticked signs the new account up.
        screen.findViewById(R.id.submit_btn).performClick();
        // Step two needs both the new-password layout shown and the signed-in id equal to the id
        // of the account made for this number.
        assertTrue("step 2: set a password", waitFor(new AccountScreens.Condition() {
            @Override
            public boolean holds() {
                return screen.findViewById(R.id.layout_new_pwd).getVisibility() == View.VISIBLE
                        && Store.text(store().find("users", "phone", MOBILE), "userId").equals(DataManager.getId());
            }
        }, 10000));
        // The code layout hides as step two shows, so the same submit button now sends the new
        // password.
        assertEquals(View.GONE, screen.findViewById(R.id.layout_get_msg_num).getVisibility());

        ((EditText) screen.findViewById(R.id.et_new_pwd)).setText("myown2024");
        screen.findViewById(R.id.submit_btn).performClick();
        assertTrue(waitForToast("重置密码成功", 10000));
        // After the success toast the screen finishes itself.
        assertTrue(screen.isFinishing());
        JsonObject user = store().find("users", "phone", MOBILE);
        assertEquals("myown2024", Store.text(user, "password"));
        // The session still belongs to the new account after its password changed.
        assertEquals(Store.text(user, "userId"), DataManager.getId());
    }
}
