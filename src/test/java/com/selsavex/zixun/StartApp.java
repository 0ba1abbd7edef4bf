/*
 * Command-line entry that runs StartScreen through JUnitCore, prints each failure's stack trace,
 * and exits with 0 when everything passed or 1 otherwise, so a shell sees the outcome.
 */
package com.selsavex.zixun;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The README's start command: runs the app under Robolectric from the launcher to the home
 * screen (see StartScreen) against the in-process stand-in server.
 */
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartScreen.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
