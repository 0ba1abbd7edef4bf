/*
 * Robolectric tests of the identity verification form, mostly driven through the fragment shown in
 * the activity's fragment_container. form waits for a given fragment type to be showing with its
 * view, and tap clicks and then advances the main looper. pickPhoto stands in for the album and
 * crop screens by answering their start-for-result intents, and photo writes a real JPEG into the
 * app cache so the upload has a file to send. The first test enters from the withdraw page through
 * a StartDriver and checks the server's stored "auth" record; the second builds the activity
 * alone, after freshSettings.
 */
package com.selsavex.zixun.ui.task;

import static com.selsavex.zixun.ui.login.SignInSteps.click;
import static com.selsavex.zixun.ui.login.SignInSteps.lastToast;
import static com.selsavex.zixun.ui.login.SignInSteps.waitFor;
import static com.selsavex.zixun.ui.withdraw.WalletSteps.dialog;
import static com.selsavex.zixun.ui.withdraw.WalletSteps.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.ImagePickActivity;
import com.selsavex.zixun.ui.dialog.withdraw.IdentityAuthDialog;
import com.selsavex.zixun.ui.login.SignInSteps;
import com.selsavex.zixun.ui.task.fragment.AuthenticResultFragment;
import com.selsavex.zixun.ui.task.fragment.AuthenticationEditFragment;
import com.selsavex.zixun.ui.withdraw.WalletSteps;
import com.selsavex.zixun.ui.withdraw.WithdrawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/**
 * Identity verification as the withdraw page leads to it: the form (real name, ID number, both ID
 * photos picked and confirmed), the photos uploaded and the submission stored by the server as
 * waiting, the "under review" result, and the pending check sending a withdrawal back to the form
 * filled with that submission; then the form's checks (a name that isn't Han characters, a
 * 17-digit number, the ID field's characters and length, a missing photo, a submission the server
 * refuses).
 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest {

    /**
     * Waits up to 10 s, then looks the fragment up again for the cast; if the container changed in
     * between, the cast fails.
     */
    private static <T extends Fragment> T form(AuthenticationActivity auth, Class<T> type) {
        assertTrue(type.getSimpleName() + " shows", waitFor(() -> {
            Fragment f = auth.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // The view is required as well as the type, because callers call
            // getView().findViewById at once.
            return type.isInstance(f) && f.getView() != null;
        }, 10000));
        return type.cast(auth.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }

    /** A tap; the time after it lets ButterKnife take the next tap. */
    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        // ButterKnife's debouncing click listener re-enables clicks through a runnable posted to
        // the main thread, so without this idle a second tap would be dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A photo on the phone, as the album would hand it over. */
    private static String photo(String name) throws IOException {
        // A file of the same name is overwritten, so the same photo can be written in more than
        // one test.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A blank 60x40 image: only the existence of a readable JPEG matters for the pick, crop
        // and upload.
        BufferedImage image = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(image, "jpg", file);
        return file.getAbsolutePath();
    }

    /** Taps a photo link, picks the photo in the album and confirms it on the crop screen. */
    private static void pickPhoto(Activity auth, View form, int link, String path) {
        // Empties the queue of earlier start-for-result intents, so the next one read after the
        // tap belongs to this link.
        while (shadowOf(auth).getNextStartedActivityForResult() != null) {
            // the screens started before (this one among them) are not the picker
        }
        tap(form, link);
        ShadowActivity.IntentForResult pick = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals(ImagePickActivity.class.getName(), pick.intent.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(path);
        // The picker's result hands the path list over under "urlList"; it holds one path here.
        shadowOf(auth).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("urlList", picked));
        // Running the looper lets the activity-result handling start the crop screen, which is
        // read next.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult crop = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals(IdentityCardPhotoCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop result returns the same path under "clip_path", so the file written by photo is
        // the one that gets uploaded.
        shadowOf(auth).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("clip_path", path));
        shadowOf(Looper.getMainLooper()).idle();
        // Both screens have answered here: they are not left for the driver to start.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
    }

    @Test
    public void submittingTheFormUploadsThePhotosAndWaitsForReview() throws IOException {
        StartDriver driver = new StartDriver();
        JsonObject user = WalletSteps.user(50, -1, false);
        WithdrawActivity withdraw = WalletSteps.openWithdraw(driver, user);
        click(withdraw, R.id.tv_withdraw);
        // The dialog must appear, which requires a user who is not yet verified.
        IdentityAuthDialog ask = dialog(withdraw, IdentityAuthDialog.class);
        assertNotNull("not verified: the withdrawal asks for it", ask);
        tap(ask.getView(), R.id.tv_auth);
        AuthenticationActivity auth = driver.runUntil(AuthenticationActivity.class, 5000);
        assertNotNull(auth);
        View form = form(auth, AuthenticationEditFragment.class).getView();

        ((EditText) form.findViewById(R.id.edit_text1)).setText("张三");
        ((EditText) form.findViewById(R.id.edit_text2)).setText("11010119900307123X");
        pickPhoto(auth, form, R.id.text_view3, photo("front.jpg"));
        pickPhoto(auth, form, R.id.text_view4, photo("back.jpg"));
        // Both photos are picked and confirmed at this point; the visibility checks show the form
        // redrew for them.
        assertEquals(View.GONE, form.findViewById(R.id.button1).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.image_view2).getVisibility());
        tap(form, R.id.bottom_btn);

        View result = form(auth, AuthenticResultFragment.class).getView();
        assertEquals("提交成功，请等待管理员审核！", ((TextView) result.findViewById(R.id.text_view1)).getText().toString());
        JsonObject stored = wallet(user).getAsJsonObject("auth");
        // 0 is the status this test takes to mean waiting for review.
        assertEquals("waiting for review", 0, stored.get("status").getAsInt());
        assertEquals("张三", stored.get("id_name").getAsString());
        assertEquals("11010119900307123X", stored.get("id_number").getAsString());
        // Any port is accepted, and the ".*" around the file name allows whatever the server adds
        // to the URL. The first argument prints the actual URL when the match fails.
        assertTrue(stored.get("id_img_front").getAsString(), stored.get("id_img_front").getAsString()
                .matches("http://127\\.0\\.0\\.1:\\d+/static/upload/.*front\\.jpg.*"));
        assertTrue(stored.get("id_img_back").getAsString(), stored.get("id_img_back").getAsString()
                .matches("http://127\\.0\\.0\\.1:\\d+/static/upload/.*back\\.jpg.*"));

        CoinSteps.backTo(withdraw);
        // Gives the withdraw page time to settle after coming back, before the second withdraw
        // tap.
        driver.runFor(500);
        click(withdraw, R.id.tv_withdraw);
        // The predicate waits for an AuthenticationActivity other than the first one;
        // driver.current() is then taken as that screen, and a timeout leaves null, which the next
        // assertion reports.
        AuthenticationActivity again = driver.runUntil(a -> a instanceof AuthenticationActivity && a != auth, 5000)
                ? (AuthenticationActivity) driver.current() : null;
        assertNotNull("while the review waits, a withdrawal opens the form again", again);
        assertNotSame(auth, again);
        View refill = form(again, AuthenticationEditFragment.class).getView();
        assertEquals("filled with the submission", "张三",
                ((EditText) refill.findViewById(R.id.edit_text1)).getText().toString());
    }

    @Test
    public void theFormRejectsWrongNamesNumbersAndMissingPhotos() throws IOException {
        // The settings are reset and no one signs in, so the final submission reaches the server
        // signed out.
        SignInSteps.freshSettings();
        AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class,
                AuthenticationActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        View form = form(auth, AuthenticationEditFragment.class).getView();
        EditText name = form.findViewById(R.id.edit_text1);
        EditText number = form.findViewById(R.id.edit_text2);

        // The number is valid here, so the toast can only come from the Latin-letter name.
        name.setText("Zhang San");
        number.setText("110101199003071234");
        tap(form, R.id.bottom_btn);
        assertEquals("请输入真实的姓名", lastToast());

        name.setText("张三");
        // Seventeen digits, one short of the 18 the field allows.
        number.setText("11010119900307123");
        tap(form, R.id.bottom_btn);
        assertEquals("17 digits", "请输入正确的身份证号码", lastToast());

        // The whole input is dropped, not just the letter: "1101a" leaves the field empty.
        number.setText("1101a");
        assertEquals("a letter other than X drops the input", "", number.getText().toString());
        // Nineteen characters are cut to the first 18.
        number.setText("1101011990030712345");
        assertEquals("at most 18 characters", "110101199003071234", number.getText().toString());
        tap(form, R.id.bottom_btn);
        // With the name and number valid and no photos, the front photo is the first thing
        // reported missing.
        assertEquals("请添加身份证的正面照", lastToast());
        // Lets any pending fragment change run before checking that the form is still in place.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the form stays", auth.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof AuthenticationEditFragment);

        pickPhoto(auth, form, R.id.text_view3, photo("front.jpg"));
        pickPhoto(auth, form, R.id.text_view4, photo("back.jpg"));
        // With every local check passed, the request goes to the server, and the server refuses it
        // because no one is signed in.
        tap(form, R.id.bottom_btn);
        assertTrue("signed out, the server's refusal shows", waitFor(() -> "请先登录".equals(lastToast()), 10000));
        assertTrue("and the form stays", auth.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof AuthenticationEditFragment);
    }
}
