/*
 * Seeds a user on the server and opens UserActivity on the new-password page with
 * ChangePasswordFragment's arguments. It then submits a new password and checks the toast, the
 * stored password and that the screen closes. open() is static and package-visible, so other tests
 * in this package can reach the same screen.
 */
package com.selsavex.zixun.fragment.account;

import static com.selsavex.zixun.AccountScreens.store;
import static com.selsavex.zixun.AccountScreens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.selsavex.server.Store;
import com.selsavex.zixun.AccountScreens;
import com.selsavex.zixun.R;
import com.selsavex.zixun.activity.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The new-password page as the account pages open it (UserActivity NEW_PWD with
 * ChangePasswordFragment.createArguments(userId, oldPwd, type)): the request engine's
 * user/resetPassword replaces the stored password.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    /**
     * Builds the intent the way the account pages do. NEW_PWD selects the page, and the fragment
     * arguments carry the user id, the old password and type "1". setup() then drives the activity
     * through to resumed.
     */
    static Activity open(String userId, String oldPassword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class)
                .putExtra("SingType", UserActivity.SingType.NEW_PWD)
                .putExtras(ChangePasswordFragment.createArguments(userId, oldPassword, "1"));
        return Robolectric.buildActivity(UserActivity.class, intent).setup().get();
    }

    @Test
    public void newPasswordReplacesTheOldOne() {
        // The user must exist on the server with the old password before the page opens, because
        // the reset is checked against the stored record.
        AccountScreens.addUser("20301", "13900000301", "oldpass1");
        Activity screen = open("20301", "oldpass1");
        ((EditText) screen.findViewById(R.id.et_new_pwd)).setText("brandnew7");
        // The submit button is expected to be enabled once a new password has been typed.
        assertTrue(screen.findViewById(R.id.submit_btn).isEnabled());
        screen.findViewById(R.id.submit_btn).performClick();

        // The latest toast's text is the failure message, so if the wrong toast appears, the
        // report shows what the app actually said.
        assertTrue(ShadowToast.getTextOfLatestToast(), waitForToast("密码设置成功", 10000));
        // The server's stored record is read directly, so this proves the reset reached the server
        // and not just the screen.
        assertEquals("brandnew7", Store.text(store().find("users", "userId", "20301"), "password"));
        assertTrue("on to the user centre, which closes the page", screen.isFinishing());
    }
}
