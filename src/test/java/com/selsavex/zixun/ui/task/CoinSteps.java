/*
 * Helpers that the coin and task-centre tests call in sequence. newUser adds an account to the
 * server's user list, and signedInMeTab drives the app from launch to the Me tab and signs that
 * account in. openTaskCenter then routes the task-centre link and waits until the page has loaded.
 * backTo and tapIn do two things Robolectric does not do unprompted: resume a screen that returns
 * to the front, and deliver a tap through a RecyclerView's own touch handling. The static users
 * counter is shared by every test in the process.
 */
package com.selsavex.zixun.ui.task;

import static com.selsavex.zixun.ui.login.SignInSteps.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.selsavex.zixun.AccountScreens;
import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.login.SignInSteps;
import com.selsavex.zixun.ui.router.UrlRouter;

/**
 * What the Me tab, task centre and coin tests share: the app from the launcher to the Me tab,
 * signed in there with account and password as a new user of the stand-in server (so coins and
 * sign-in days start from nothing), and the task centre opened by the native link the Me tab's
 * task-centre row sends to the router.
 */
public final class CoinSteps {

    /**
     * The JSON in params names the native page, and openTaskCenter passes the whole link unchanged
     * to UrlRouter.navigate.
     */
    public static final String TASK_CENTER_LINK = "zxtt://open/native?params={\"url\":\"task_center\"}";

    /**
     * Counts the accounts made so far and is never reset, so two ids made within the same nanoTime
     * window still differ by their suffix.
     */
    private static int users = 0;

    private CoinSteps() {
    }

    /** A fresh account in the server's user list (coins and cash as given). */
    public static JsonObject newUser(long coins, double cash) {
        users++;
        // For example, a nanoTime remainder of 42017 on the second call gives "3" + "42017" + "2"
        // = "3420172". The remainder is not zero-padded, so id lengths vary.
        String id = "3" + System.nanoTime() % 100000 + users;
        // The mobile comes from the id's hash, taken modulo 10^8 and padded to eight digits, so a
        // hash of 1234567 gives "13701234567". It always starts with 137.
        String mobile = "137" + String.format("%08d", Math.abs(id.hashCode()) % 100000000);
        // signedInMeTab types this same password, so the two literals must change together.
        JsonObject user = AccountScreens.addUser(id, mobile, "coins123");
        // Tests later read coins back from this object to see what the server credited after
        // sign-in or a task.
        user.addProperty("coins", coins);
        user.addProperty("cash", cash);
        return user;
    }

    /** Launcher to the Me tab, then its sign-in header, the account sign-in, back on the Me tab. */
    public static HomeActivity signedInMeTab(StartDriver driver, JsonObject user) {
        // The phone property read here is the one AccountScreens.addUser set on the user object.
        HomeActivity home = SignInSteps.toMeTab(driver);
        SignInSteps.signInWithAccount(driver, home, user.get("phone").getAsString(), "coins123");
        // The sign-in screens ran above home, so it has to be paused and resumed before its Me tab
        // shows the signed-in state.
        backTo(home);
        return home;
    }

    /**
     * The screens above have closed and the given one shows again: as Android does, it is paused
     * while the others ran and resumed now (the driver keeps it resumed underneath).
     */
    public static void backTo(Activity activity) {
        // Pausing first keeps the lifecycle in a legal order, since the driver left the activity
        // resumed. The idle below runs whatever main-thread work the resume posts.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the given view inside a list row, as the list's touch listeners take it. */
    public static void tapIn(RecyclerView list, View view) {
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationOnScreen(at);
        list.getLocationOnScreen(origin);
        // Raw coordinates on the screen, local ones in the list, as a finger's event has them.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        // The up event comes 50 ms after the down, so the pair reads as a short tap rather than a
        // press held down.
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        // offsetLocation shifts only the local coordinates into the list's frame; the raw ones
        // stay on screen. With the list at (0, 300), (200, 430) becomes (200, 130).
        down.offsetLocation(-origin[0], -origin[1]);
        up.offsetLocation(-origin[0], -origin[1]);
        // The events go to the list rather than to view.performClick, so the RecyclerView's item
        // touch listeners see the gesture.
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The task centre, opened by the Me tab's native link, once its page has loaded. */
    public static TaskCenterActivity openTaskCenter(StartDriver driver, Activity from) {
        UrlRouter.navigate(from, TASK_CENTER_LINK);
        // A null here means no TaskCenterActivity appeared within 5 s, which the assertion below
        // reports.
        TaskCenterActivity center = driver.runUntil(TaskCenterActivity.class, 5000);
        assertNotNull("the task centre opens", center);
        // The page counts as loaded once loading_view is anything but VISIBLE, polled for up to 10
        // s.
        assertTrue("the task centre loads", waitFor(
                () -> center.findViewById(R.id.loading_view).getVisibility() != View.VISIBLE, 10000));
        return center;
    }
}
