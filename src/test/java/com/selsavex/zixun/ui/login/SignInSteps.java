/*
 * Shared helpers for the Robolectric sign-in tests: they reset app settings, drive StartDriver
 * from launch past the label screen to HomeActivity and its fifth tab, walk the sign-in screens
 * and read what the user sees. Everything runs on the test thread, and waitFor and click move the
 * main looper by hand; that is how queued click handlers and server replies get to run. Views are
 * found by resource id or by visible text through StartDriver.findText, and each step asserts its
 * screen opened, so a missing screen fails at the step that expected it.
 */
package com.selsavex.zixun.ui.login;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavex.server.StandInServer;
import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.TestApp;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.home.HomeFragment;
import com.selsavex.zixun.ui.login.account.LoginByAccountActivity;
import com.selsavex.zixun.ui.login.phone.LoginByPhoneActivity;
import com.selsavex.zixun.ui.userlabel.UserLabelActivity;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.SettingsStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import java.net.URI;
import java.time.Duration;

/**
 * Steps the sign-in tests share: the app from the launcher to the home screen's Me tab, the
 * stand-in server the app talks to, and what the user reads in a toast.
 */
public final class SignInSteps {

    private SignInSteps() {
    }

    /**
     * Robolectric runs the tests of a class in one class loader, so the settings store the app
     * keeps in a static would carry one test's sign-in into the next: each test starts it anew
     * on its own application, as a new process would.
     */
    public static void freshSettings() {
        try {
            // The store keeps its singleton in a static field named instance; clearing it by
            // reflection lets init build a new one. A rename of that field makes getDeclaredField
            // throw, which surfaces here as IllegalStateException.
            Field instance = SettingsStore.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // init runs only after the old instance is gone, on the application Robolectric created
        // for the current test.
        SettingsStore.init(RuntimeEnvironment.getApplication());
    }

    /** Fresh settings, launcher, label pick skipped ("跳过"), (ad page,) home reached. */
    public static HomeActivity toHome(StartDriver driver) {
        // The reset comes before launch so the app does not start with a sign-in left by an
        // earlier test.
        freshSettings();
        driver.launch();
        UserLabelActivity labels = driver.runUntil(UserLabelActivity.class, 20000);
        // The label screen's skip control is found by its text and clicked, which moves the app on
        // towards home.
        StartDriver.findText(labels.getWindow().getDecorView(), "跳过").performClick();
        HomeActivity home = driver.runUntil(HomeActivity.class, 20000);
        assertNotNull("home is reached", home);
        return home;
    }

    /** Launcher, label pick skipped, (ad page,) home; then the Me tab (the fifth) is selected. */
    public static HomeActivity toMeTab(StartDriver driver) {
        HomeActivity home = toHome(driver);
        TabLayout tabs = homeTabs(home);
        // Index 4 is the fifth tab; homeTabs is used because a plain lookup by id could return a
        // tab bar inside a page.
        tabs.getTabAt(4).select();
        // Gives the tab switch 300 ms of looper time to show the Me page.
        driver.runFor(300);
        return home;
    }

    /**
     * From the Me tab of the home given (signed out): its sign-in header, the phone sign-in screen,
     * "sign in with account", the account and password, the sign-in button; waits until signed in
     * and the sign-in screens have closed. Returns the home screen on top afterwards (the given one
     * when no other has come over it).
     */
    public static HomeActivity signInWithAccount(StartDriver driver, HomeActivity home, String account, String password) {
        // The not-signed-in header is the entry point; it is the header the Me tab shows while
        // signed out.
        click(home, R.id.layout_not_login_header);
        LoginByPhoneActivity phone = driver.runUntil(LoginByPhoneActivity.class, 5000);
        assertNotNull("the sign-in screen opens", phone);
        click(phone, R.id.tv_login_by_account);
        LoginByAccountActivity byAccount = driver.runUntil(LoginByAccountActivity.class, 5000);
        assertNotNull("the account sign-in screen opens", byAccount);
        ((EditText) byAccount.findViewById(R.id.et_account)).setText(account);
        ((EditText) byAccount.findViewById(R.id.et_pwd)).setText(password);
        click(byAccount, R.id.btn_login);
        // The phone screen sits under the account screen, so its finishing shows both sign-in
        // screens have closed.
        assertTrue("signed in", waitFor(DataManager::isLogin, 10000));
        assertTrue("the sign-in screens close", waitFor(phone::isFinishing, 10000));
        driver.runFor(300);
        // A new home may have been started over the old one after sign-in; when none appears
        // within 3 s, the given home is returned.
        HomeActivity top = driver.runUntil(HomeActivity.class, 3000);
        return top != null ? top : home;
    }

    /**
     * Home's own tab bar: the sibling under its pager (a page's view inside the pager may carry a
     * tab bar of the same id, which a plain findViewById can find first).
     */
    public static TabLayout homeTabs(HomeActivity home) {
        // Takes the parent of the home pager and its child at index 1, so this depends on the
        // layout keeping pager and tab bar as siblings with the tab bar second; another order
        // makes the cast fail or returns the wrong view.
        return (TabLayout) ((android.view.ViewGroup) home.findViewById(R.id.view_pager).getParent()).getChildAt(1);
    }

    /** The home tab's channel pager (under the home screen's own pager of the same id), once the tab has its view. */
    public static ViewPager channelPager(HomeActivity home) {
        // Returns the first HomeFragment whose view already exists; null means no such fragment
        // has built its view yet, so callers must allow for it.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment && f.getView() != null) {
                return f.getView().findViewById(R.id.view_pager);
            }
        }
        return null;
    }

    public static StandInServer server() {
        // Selects the server by the port in the app's base URL, so the test reads the state of the
        // server the app actually talks to.
        return StandInServer.onPort(URI.create(TestApp.baseUrl()).getPort());
    }

    /** Lets time pass on the main looper (server replies arrive on it), as StartDriver does, until the condition holds. */
    public static boolean waitFor(Check check, long timeoutMillis) {
        // The deadline is real time, scaled by StartDriver.PATIENCE: a 10000 ms timeout with a
        // PATIENCE of 2 would allow 20 s.
        long end = System.currentTimeMillis() + timeoutMillis * StartDriver.PATIENCE;
        while (System.currentTimeMillis() < end) {
            // Each pass moves the main looper's clock 100 ms forward and runs everything due by
            // then, then tests the condition.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (check.holds()) {
                return true;
            }
            try {
                // The short real sleep gives other threads time to deliver their replies before
                // the next pass; an interrupt keeps its flag set and the loop goes on until the
                // deadline.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Callers wrap this in assertTrue, so a timeout becomes a failed assertion with their
        // message.
        return false;
    }

    /**
     * A single-method interface, so lambdas and method references such as DataManager::isLogin or
     * phone::isFinishing can be passed to waitFor.
     */
    public interface Check {
        boolean holds();
    }

    /** The text of the last toast shown, a plain one or one with an icon (ToastUtils' own view). */
    public static String lastToast() {
        // ShadowToast records the toasts shown; null here means none has been shown yet.
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A toast with its own view has no text of its own, so the text is taken from the view
        // when that view is itself a TextView; a view that only contains a TextView still yields
        // null.
        String text = ShadowToast.getTextOfLatestToast();
        if (text == null && toast.getView() instanceof TextView) {
            text = ((TextView) toast.getView()).getText().toString();
        }
        return text;
    }

    public static boolean shows(Activity activity, String text) {
        // Searches the screen's whole view tree; findText gives null when no view shows the text.
        return StartDriver.findText(activity.getWindow().getDecorView(), text) != null;
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        // performClick calls the listener directly, whether or not the view is enabled or laid
        // out.
        view.performClick();
        // ButterKnife's click listeners ignore further clicks until the looper has run once.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
