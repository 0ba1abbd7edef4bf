/*
 * Helpers for account screen tests that work against the in-process StandInServer. server() finds
 * that server by the port in TestApp.baseUrl(), so calling it also sets the app's URL properties
 * and starts a server if none is running. addUser writes an account straight into that server's
 * store. waitFor and waitForToast pump the main looper while polling.
 */
package com.selsavex.zixun;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.selsavex.server.StandInServer;
import com.selsavex.server.Store;

import org.robolectric.shadows.ShadowToast;

import java.net.URI;

/**
 * What the account screen tests share: the stand-in server's store (the app's URLs point at it),
 * and waiting on the main looper while the server's replies arrive.
 */
public final class AccountScreens {

    private AccountScreens() {
    }

    public static StandInServer server() {
        // The port is read from the base URL rather than kept here, so it always follows the
        // server TestApp started for the current sandbox.
        return StandInServer.onPort(URI.create(TestApp.baseUrl()).getPort());
    }

    public static Store store() {
        return server().store();
    }

    /** An account put into the server's user list, as if it had registered earlier. */
    public static JsonObject addUser(String userId, String mobile, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", userId);
        user.addProperty("userName", mobile);
        user.addProperty("nickName", "用户" + userId);
        user.addProperty("phone", mobile);
        user.addProperty("photoUrl", "");
        user.addProperty("identity", 0);
        user.addProperty("password", password);
        // The password is stored exactly as given, so a test signs in later with the same string.
        store().list("users").add(user);
        return user;
    }

    public interface Condition {
        boolean holds();
    }

    /** Runs the main looper until the condition holds, at most the given time. */
    public static boolean waitFor(Condition condition, long timeoutMillis) {
        // The bound is multiplied by PATIENCE: a 5000 ms wait may last up to 15000 ms of wall
        // clock, but it returns as soon as the condition holds.
        long end = System.currentTimeMillis() + timeoutMillis * StartDriver.PATIENCE;
        while (System.currentTimeMillis() < end) {
            // Idling before each check lets replies already posted to the main looper run before
            // the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return true;
            }
            try {
                // idle() only runs work that is already queued, so the short sleep gives
                // background threads time to post the server's replies.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and polling goes on until the deadline instead of
                // stopping early.
                Thread.currentThread().interrupt();
            }
        }
        // False means the deadline passed without the condition holding; callers assert on it.
        return false;
    }

    /** Waits for a toast with the given text. */
    public static boolean waitForToast(final String text, long timeoutMillis) {
        return waitFor(new Condition() {
            @Override
            public boolean holds() {
                return ShadowToast.showedToast(text);
            }
        }, timeoutMillis);
    }
}
