/*
 * Helpers for the gallery, diary and guide tests: reaching home through SignInSteps, signing in as
 * the account that maps to user 10001 without going through the Me tab, waiting for text, and
 * tapping list rows. Taps are sent as a down and an up touch event to the enclosing RecyclerView,
 * since the list's touch handling, not the row's click listener, opens the item.
 */
package com.selsavex.zixun.ui.meitu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;

import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.login.account.LoginByAccountActivity;
import com.selsavex.zixun.ui.login.SignInSteps;

import org.robolectric.RuntimeEnvironment;

/**
 * Steps the gallery, diary and guide tests share: the launcher to the home screen's recommend tab,
 * a sign-in as the server's user 10001, and taps on list rows as a finger gives them.
 */
public final class GallerySteps {

    private GallerySteps() {
    }

    /** Launcher, label pick skipped, home on its recommend tab with the server's sections. */
    public static HomeActivity home(StartDriver driver) {
        // Uses the same route to home as the sign-in tests, settings reset included.
        return SignInSteps.toHome(driver);
    }

    /** Signs in on the account screen, opened as the app opens it. */
    public static void signIn(StartDriver driver) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The application context is not an activity, so Android needs FLAG_ACTIVITY_NEW_TASK to
        // start a screen from it.
        app.startActivity(LoginByAccountActivity.newIntent(app, false).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
        LoginByAccountActivity account = driver.runUntil(LoginByAccountActivity.class, 5000);
        ((EditText) account.findViewById(R.id.et_account)).setText("13800000001");
        ((EditText) account.findViewById(R.id.et_pwd)).setText("secret123");
        SignInSteps.click(account, R.id.btn_login);
        // Success is read from the account screen finishing, not from DataManager.
        assertTrue("signed in", SignInSteps.waitFor(account::isFinishing, 10000));
    }

    /** Runs until the text shows on the current screen. */
    public static boolean waitForText(StartDriver driver, String text) {
        // The predicate is checked against whichever activity is current, up to 20 s.
        return driver.runUntil(a -> StartDriver.findText(a.getWindow().getDecorView(), text) != null, 20000);
    }

    public static boolean shows(Activity activity, String text) {
        return StartDriver.findText(activity.getWindow().getDecorView(), text) != null;
    }

    /** A tap on the row showing the text. */
    public static void tapText(Activity activity, String text) {
        View view = StartDriver.findText(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " shows", view);
        tap(view);
    }

    /** A tap on a view in a list, down and up at its middle, as the list's touch listeners read it. */
    public static void tap(View view) {
        ViewParent parent = view.getParent();
        // Climbs to the nearest RecyclerView ancestor; the view must sit inside one, since the
        // loop has no other way out.
        while (!(parent instanceof RecyclerView)) {
            parent = parent.getParent();
        }
        RecyclerView list = (RecyclerView) parent;
        int[] at = new int[2];
        int[] listAt = new int[2];
        view.getLocationInWindow(at);
        list.getLocationInWindow(listAt);
        // Coordinates are relative to the list: a view at window x 300 and 200 wide, in a list at
        // window x 100, gives x = 300 − 100 + 100 = 300.
        float x = at[0] - listAt[0] + view.getWidth() / 2f;
        float y = at[1] - listAt[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Both events share down time t and the up comes 50 ms later, so the list sees one short
        // tap at the same point.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A tap on the first row of a list. */
    public static void tapFirstRow(RecyclerView list) {
        assertTrue("the list has rows", list.getChildCount() > 0);
        // Taps the row's row_image when the first row has one and the whole row otherwise.
        tap(list.getChildAt(0).findViewById(R.id.row_image) != null ? list.getChildAt(0).findViewById(R.id.row_image) : list.getChildAt(0));
    }
}
