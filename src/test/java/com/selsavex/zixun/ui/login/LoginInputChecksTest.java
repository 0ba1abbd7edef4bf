/*
 * Runs the two sign-in activities on their own, each built by Robolectric from the intent the
 * activity itself creates, and checks what they refuse before anyone is signed in. Each test first
 * resets the settings store through SignInSteps, so sign-in state saved by another test in the
 * same class loader cannot leak in. Server answers arrive on the main looper, so tests that wait
 * on the server poll the latest toast with waitFor instead of reading it right after a click.
 */
package com.selsavex.zixun.ui.login;

import static com.selsavex.zixun.ui.login.SignInSteps.click;
import static com.selsavex.zixun.ui.login.SignInSteps.lastToast;
import static com.selsavex.zixun.ui.login.SignInSteps.server;
import static com.selsavex.zixun.ui.login.SignInSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.selsavex.server.StandInServer;
import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.login.account.LoginByAccountActivity;
import com.selsavex.zixun.ui.login.phone.LoginByPhoneActivity;
import com.selsavex.zixun.util.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The checks the sign-in screens make, each screen opened with the intent the app builds for it:
 * an empty phone number sends nothing, a wrong code is refused, an empty password keeps the
 * button off and a short one is refused by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginInputChecksTest {

    /**
     * Runs before every test, so each one starts from a settings store built anew on its own
     * application.
     */
    @Before
    public void freshSettings() {
        SignInSteps.freshSettings();
    }

    private static LoginByPhoneActivity phoneScreen() {
        // setup() takes the activity through create, start and resume, so its views exist and
        // their enabled states are set when the test reads them.
        return Robolectric.buildActivity(LoginByPhoneActivity.class,
                LoginByPhoneActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    private static LoginByAccountActivity accountScreen() {
        return Robolectric.buildActivity(LoginByAccountActivity.class,
                LoginByAccountActivity.newIntent(RuntimeEnvironment.getApplication(), false)).setup().get();
    }

    @Test
    public void emptyPhoneNumberSendsNoCode() {
        LoginByPhoneActivity login = phoneScreen();
        // performClick runs the click listener even on a disabled view, so the click below checks
        // that the handler itself refuses an empty number.
        assertFalse(login.findViewById(R.id.tv_get_verification_code).isEnabled());
        click(login, R.id.tv_get_verification_code);
        // This toast needs no server, so it can be read at once without waitFor.
        assertEquals("请输入正确的手机号", lastToast());
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void wrongCodeIsRefused() {
        final String mobile = "13900000202";
        final StandInServer server = server();
        LoginByPhoneActivity login = phoneScreen();
        ((EditText) login.findViewById(R.id.et_phone_number)).setText(mobile);
        click(login, R.id.tv_get_verification_code);
        // The failure message includes the latest toast, so a timeout shows what the app said
        // instead.
        assertTrue("code sent: " + lastToast(), waitFor(() -> "验证码已发送".equals(lastToast()), 10000));
        // Picks a code that cannot match the one the server sent: if the server issued 000000 the
        // test types 111111, otherwise it types 000000.
        String wrong = "000000".equals(server.smsCode(mobile)) ? "111111" : "000000";
        ((EditText) login.findViewById(R.id.et_verification_code)).setText(wrong);
        click(login, R.id.btn_login);
        // The expected text comes from the app's string resources, so it follows any change to
        // that message.
        String inputError = login.getString(R.string.input_error);
        assertTrue("wrong code: " + lastToast(), waitFor(() -> inputError.equals(lastToast()), 10000));
        assertFalse(DataManager.isLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyPasswordKeepsLoginOffAndShortOneIsRefused() {
        LoginByAccountActivity login = accountScreen();
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000001");
        // An account alone is not enough; the button turns on only once the password field has
        // text.
        assertFalse("no password, no login", login.findViewById(R.id.btn_login).isEnabled());
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123");
        // Three characters are enough to turn the button on, so the short password is refused by
        // the server's answer, not by the screen.
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        click(login, R.id.btn_login);
        assertTrue("refused: " + lastToast(), waitFor(() -> "账号或密码错误".equals(lastToast()), 10000));
        assertFalse(DataManager.isLogin());
        // Passes null when the session id is null or empty and the id itself otherwise, so this
        // fails only when a non-empty session id was stored.
        assertNull(DataManager.getSessionId() == null || DataManager.getSessionId().isEmpty() ? null : DataManager.getSessionId());
        assertFalse(login.isFinishing());
    }
}
