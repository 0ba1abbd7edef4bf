/*
 * Builds the account screens directly with Robolectric, without a sign-in flow, and checks how
 * each input check refuses bad input. Toasts are read through ShadowToast, and the server's data
 * through AccountScreens.store(), whose state and find calls show whether a request reached it or
 * changed an account. RegisterActivity is opened with type 1, as for registering, or type 2, as
 * for a forgotten password, the same way the other register tests open it.
 */
package com.selsavex.zixun.ui.register;

import static com.selsavex.zixun.AccountScreens.store;
import static com.selsavex.zixun.AccountScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.selsavex.server.Store;
import com.selsavex.zixun.AccountScreens;
import com.selsavex.zixun.R;
import com.selsavex.zixun.activity.UserActivity;
import com.selsavex.zixun.fragment.account.ChangePasswordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The account screens' input checks: an empty phone number, a wrong texted code, a short password.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountInputChecksTest {

    /**
     * Every call passes an empty string as the last argument; setup() takes the activity through
     * creation to resumed, so its views are ready to tap.
     */
    private static RegisterActivity register(int type) {
        return Robolectric.buildActivity(RegisterActivity.class,
                RegisterActivity.createIntent(RuntimeEnvironment.getApplication(), type, "")).setup().get();
    }

    @Test
    public void emptyPhoneNumberSendsNothing() {
        // Nothing is typed, so the phone field is still empty when the code is requested.
        RegisterActivity screen = register(1);
        screen.findViewById(R.id.register_getpwbtn).performClick();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue("no countdown started", screen.findViewById(R.id.register_getpwbtn).isEnabled());

        screen = register(2);
        screen.findViewById(R.id.register_getpwbtn).performClick();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        // passwordSms keeps codes under the number they were texted to, as the other tests read
        // it; nothing stored under an empty number means the request never reached the server.
        assertNull(store().state("passwordSms").get(""));
    }

    @Test
    public void wrongCodeIsRefusedAndTheScreenStaysOnStepOne() {
        String mobile = "13900000501";
        RegisterActivity screen = register(1);
        ((EditText) screen.findViewById(R.id.register_mobile)).setText(mobile);
        screen.findViewById(R.id.register_getpwbtn).performClick();
        assertTrue(waitForToast("发送成功", 10000));
        // The real code is read from the store so the test can type one that surely differs from
        // it.
        String sent = store().state("passwordSms").getAsJsonObject(mobile).get("password").getAsString();

        ((EditText) screen.findViewById(R.id.register_text)).setText(sent.equals("111111") ? "222222" : "111111");
        ((CheckBox) screen.findViewById(R.id.user_check)).setChecked(true);
        // With the terms box ticked just above, the wrong code is the only reason left for a
        // refusal.
        screen.findViewById(R.id.submit_btn).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), waitForToast("初始密码错误", 10000));
        // The new-password layout staying hidden means the screen never moved on to its second
        // step.
        assertEquals(View.GONE, screen.findViewById(R.id.layout_new_pwd).getVisibility());
        assertNull("no account made", store().find("users", "phone", mobile));
    }

    @Test
    public void shortPasswordCannotBeSubmitted() {
        // Seeds an account for the change-password form; its password is checked at the end to
        // show nothing was sent.
        AccountScreens.addUser("20601", "13900000601", "oldpass6");
        // Opens UserActivity on its new-password form, with the user id, the old password and "1"
        // handed in as the fragment's arguments.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class)
                .putExtra("SingType", UserActivity.SingType.NEW_PWD)
                .putExtras(ChangePasswordFragment.createArguments("20601", "oldpass6", "1"));
        Activity screen = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        EditText password = screen.findViewById(R.id.et_new_pwd);
        View submit = screen.findViewById(R.id.submit_btn);

        // Five characters keep submit disabled, seventeen keep it disabled and show the too-long
        // toast, and six enable it, so accepted lengths start at six and end below seventeen.
        password.setText("abc12");
        assertFalse(submit.isEnabled());
        password.setText("abcdefghij1234567");
        assertFalse(submit.isEnabled());
        assertEquals("密码超出长度", ShadowToast.getTextOfLatestToast());
        password.setText("abc123");
        assertTrue(submit.isEnabled());
        // No submit was clicked, so the stored password is still the seeded one.
        assertEquals("oldpass6", Store.text(store().find("users", "userId", "20601"), "password"));
    }
}
