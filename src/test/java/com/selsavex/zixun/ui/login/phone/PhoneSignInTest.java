/*
 * End-to-end phone sign-in with a captcha round, whose steps must run in order: the first request
 * sends an SMS code, the countdown starts, the looper clock jumps past it, and the immediate
 * resend makes the server ask for an image captcha. A wrong captcha must bring a new picture and
 * the server's message; the right one, read from the server's own state, sends a second code that
 * signs in. The server's store supplies both the SMS codes and the captcha text; picture and
 * enterCaptcha read and fill the dialog's views.
 */
package com.selsavex.zixun.ui.login.phone;

import static com.selsavex.zixun.ui.login.SignInSteps.click;
import static com.selsavex.zixun.ui.login.SignInSteps.server;
import static com.selsavex.zixun.ui.login.SignInSteps.shows;
import static com.selsavex.zixun.ui.login.SignInSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selsavex.server.StandInServer;
import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.dialog.login.CaptchaDialog;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.login.SignInSteps;
import com.selsavex.zixun.util.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

/**
 * Sign-in with phone and SMS code as a user does it: the Me tab's sign-in header opens the phone
 * screen; the code comes from the stand-in server (the SMS it logs); asking again right after the
 * countdown makes the server ask for the image captcha, which the dialog takes (a wrong one brings
 * the server's next picture with its message); the code signs in,
 * the phone screen closes and the Me tab shows the user.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneSignInTest {

    /**
     * The number also fixes the expected display name: it ends in 0101, and the Me tab is checked
     * for 用户 followed by 0101.
     */
    private static final String MOBILE = "13900000101";

    @Test
    public void signInFromTheMeTabWithTheCaptchaOnAQuickResend() {
        StartDriver driver = new StartDriver();
        HomeActivity home = SignInSteps.toMeTab(driver);
        assertFalse(DataManager.isLogin());
        click(home, R.id.layout_not_login_header);
        final LoginByPhoneActivity login = driver.runUntil(LoginByPhoneActivity.class, 5000);
        assertNotNull("the Me tab opens the phone sign-in", login);

        final StandInServer server = server();
        ((EditText) login.findViewById(R.id.et_phone_number)).setText(MOBILE);
        click(login, R.id.tv_get_verification_code);
        // smsCode stays null until the server has logged a code for the number, so this polls for
        // it.
        assertTrue("the server sends a code", waitFor(() -> server.smsCode(MOBILE) != null, 10000));
        // The first code is kept so the check after the captcha can tell a new code from the old
        // one.
        final String first = server.smsCode(MOBILE);

        // The countdown ends; asking again at once makes the server want the image captcha.
        final TextView send = login.findViewById(R.id.tv_get_verification_code);
        assertTrue("the app counts down to the next send",
                waitFor(() -> send.getText().toString().endsWith("秒后重新获取") && !send.isEnabled(), 10000));
        // The first send's toast is still the latest one here, since the countdown shows none of
        // its own.
        assertEquals("验证码已发送", SignInSteps.lastToast());
        // Moves the looper clock 61 s forward in one step, enough for the countdown to finish, as
        // the next two checks confirm.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新发送", send.getText().toString());
        assertTrue(send.isEnabled());
        click(login, R.id.tv_get_verification_code);
        // The dialog is found by its fragment tag; it may not exist yet, hence the null check.
        assertTrue("the captcha dialog shows", waitFor(() -> {
            CaptchaDialog d = (CaptchaDialog) login.getSupportFragmentManager().findFragmentByTag("CaptchaDialog");
            // Shown and laid out: a click on a view not yet in a window would leave ButterKnife's
            // click lock shut when the dialog closes before its first frame.
            return d != null && d.isDialogShowing() && d.getView().isAttachedToWindow();
        }, 10000));
        // Looked up again outside the lambda, whose local variable the rest of the test cannot
        // reach.
        CaptchaDialog dialog = (CaptchaDialog) login.getSupportFragmentManager().findFragmentByTag("CaptchaDialog");
        // A wrong captcha: the dialog shows the server's next picture with its message.
        Bitmap firstPicture = picture(dialog);
        enterCaptcha(dialog, "1111");
        // All three must hold at once: the dialog is still open, it shows the server's message,
        // and its picture has changed.
        assertTrue("a new picture with the server's message", waitFor(() -> dialog.isDialogShowing()
                && "图形验证码错误".contentEquals(((TextView) dialog.getView().findViewById(R.id.tv_error_msg)).getText())
                && !picture(dialog).sameAs(firstPicture), 10000));
        // The text the user reads off the image (the server keeps it with the captcha it issued).
        String captcha = null;
        // Gson's JsonObject keeps insertion order, so with several captchas stored the loop ends
        // on the text of the one added last.
        for (Map.Entry<String, JsonElement> e : server.store().state("captchas").entrySet()) {
            captcha = ((JsonObject) e.getValue()).get("text").getAsString();
        }
        enterCaptcha(dialog, captcha);
        // Needs a code that differs from the first one and a closed dialog; an unchanged code
        // would mean the resend never happened.
        assertTrue("with the captcha a new code is sent and the dialog closes",
                waitFor(() -> server.smsCode(MOBILE) != null && !server.smsCode(MOBILE).equals(first)
                        && !dialog.isDialogShowing(), 10000));

        ((EditText) login.findViewById(R.id.et_verification_code)).setText(server.smsCode(MOBILE));
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        click(login, R.id.btn_login);
        assertTrue("signed in, the phone screen closes", waitFor(login::isFinishing, 10000));

        assertTrue(DataManager.isLogin());
        // The signed-in user is the one for the number typed, not the account user of the other
        // tests.
        assertEquals(MOBILE, DataManager.getUserEntity().getMobile());
        assertNotNull(server.store().sessionUser(DataManager.getSessionId()));
        // The Me tab has switched to its signed-in header.
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_login_header).getVisibility());
        assertTrue("the Me tab shows the user", waitFor(() -> shows(home, "用户0101"), 5000));
    }

    private static Bitmap picture(CaptchaDialog dialog) {
        // Assumes the captcha image holds a BitmapDrawable; any other drawable fails the cast.
        return ((BitmapDrawable) ((ImageView) dialog.getView().findViewById(R.id.iv_captcha)).getDrawable()).getBitmap();
    }

    private static void enterCaptcha(CaptchaDialog dialog, String captcha) {
        ViewGroup boxes = dialog.getView().findViewById(R.id.verify_code_view);
        // Focus goes to the first box before typing; each character goes into its own box, so the
        // captcha must not be longer than the number of boxes.
        boxes.getChildAt(0).requestFocus();
        for (int i = 0; i < captcha.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(String.valueOf(captcha.charAt(i)));
        }
        // Clicks submit directly without idling the looper; the caller's waitFor runs what the
        // click queued.
        dialog.getView().findViewById(R.id.btn_submit).performClick();
    }
}
