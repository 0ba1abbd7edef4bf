/*
 * Drives the app one activity at a time. launch() resolves and sets up the launcher activity.
 * runFor() then repeatedly advances the main looper in 100 ms steps, runs any service the app
 * started, and builds every activity it started, appending each controller to activities. That
 * list serves as the back stack: current() reads it from the end, and comeBack() compares it with
 * the remembered top to resume a screen that has been uncovered. The runUntil methods repeat
 * runFor until a class or a condition is reached, and the static helpers search a view tree for
 * texts.
 */
package com.selsavex.zixun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app under Robolectric as Android would from the home screen: starts the activity the
 * manifest names as launcher, then each activity the running one starts, letting the main
 * looper's time pass and background work (the stand-in server's replies) arrive in between;
 * a service the app starts runs as the system would run it.
 */
public final class StartDriver {

    /**
     * Waits are bounds on wall-clock time: a loaded machine runs the app slower, so each bound is
     * stretched by this factor (a wait that holds ends as soon as it holds).
     */
    public static final int PATIENCE = 3;

    /**
     * Controllers in start order; entries are never removed, so finished activities stay in the
     * list and current() skips them.
     */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /**
     * The activity last seen on top, which comeBack compares with current() to notice a lower
     * screen coming back; null until the first runFor.
     */
    private Activity top;
    /**
     * Only intents the app started that runFor picked up; the launcher intent from launch() is not
     * in it, so tests count starts before and after an action.
     */
    private final List<Intent> started = new ArrayList<>();

    public StartDriver() {
        // Frames come as the clock moves on, as on a device: an endless animation (the loading
        // view's) then runs frame by frame instead of keeping the main looper busy forever.
        ShadowChoreographer.setPaused(true);
    }

    /** The activity on top: the last one started that isn't finishing (a closed screen shows the one below). */
    public Activity current() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        // When every activity is finishing or destroyed, the last one started is still returned;
        // null only when nothing has started yet.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    /** Starts the launcher activity the manifest declares. */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Relies on the manifest declaring an activity for the main launcher intent of this
        // package; its name is used on the next line.
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        // The copy keeps the action and category and names the component explicitly, so start()
        // can load the class by name.
        Intent intent = new Intent(main).setClassName(app, info.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return start(intent);
    }

    private Activity start(Intent intent) {
        try {
            // The class is loaded from the intent's component name, so only explicit intents can
            // be started here; runFor skips those without a component.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start, postCreate, resume and visible, so the activity is shown
            // and on top when this returns.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            activities.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every activity intent the app has started so far, in order. */
    public List<Intent> started() {
        return started;
    }

    /** Runs a started service the way the system would: an IntentService handles its intent. */
    private void runService(Intent intent) {
        try {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(cls)) {
                // handleIntent runs the service's intent handling on this thread, so its work is
                // finished before runFor continues.
                Robolectric.buildIntentService(cls.asSubclass(IntentService.class), intent).create().handleIntent();
            } else {
                // Other services get onStartCommand with flags 0 and start id 1.
                Robolectric.buildService(cls.asSubclass(Service.class), intent).create().startCommand(0, 1);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets up to the given time pass; follows every activity started meanwhile. */
    public Activity runFor(long millis) {
        Application app = RuntimeEnvironment.getApplication();
        // Unlike runUntil, this deadline is not scaled by PATIENCE; the do-while runs at least one
        // step even for 0 ms.
        long end = System.currentTimeMillis() + millis;
        do {
            // Each step moves the looper's clock by 100 ms, running timers and posted work that
            // fall due in that time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Only one started service is taken per step; any others wait for later steps.
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null && service.getComponent() != null) {
                runService(service);
            }
            // Robolectric hands back the most recent start first: take them all, then start them
            // in the order the app asked, so the last one is on top.
            List<Intent> batch = new ArrayList<>();
            for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
                // Inserting at index 0 reverses the order: if the app started A then B, B comes
                // out first, the batch becomes [A, B], and B is built last so current() returns
                // it.
                batch.add(0, next);
            }
            for (Intent next : batch) {
                if (next.getComponent() != null) {
                    started.add(next);
                    start(next);
                }
            }
            // Runs after the new starts, so a screen uncovered in this same step is resumed only
            // if nothing new has covered it.
            comeBack();
            // A real pause so that background threads can post replies before the next idle.
            sleep(20);
        } while (System.currentTimeMillis() < end);
        return current();
    }

    /** When the screens above close, the one below comes back: it is paused and resumed, as Android does. */
    private void comeBack() {
        // Example: activities [Home, Ad] with top Ad; Ad finishes, current() becomes Home, Home's
        // controller is paused and resumed, and top becomes Home.
        Activity now = current();
        if (now != null && now != top) {
            // The last entry is never resumed here, and nothing is resumed while top is still
            // null, so on the first call the current activity is only recorded.
            for (int i = 0; i < activities.size() - 1 && top != null; i++) {
                if (activities.get(i).get() == now) {
                    activities.get(i).pause().resume();
                }
            }
            top = now;
        }
    }

    /** Runs until an activity of the given class is on top, at most the given time. */
    public <T extends Activity> T runUntil(Class<T> target, long timeoutMillis) {
        // The bound is multiplied by PATIENCE: 20000 ms allows up to 60 seconds.
        long end = System.currentTimeMillis() + timeoutMillis * StartDriver.PATIENCE;
        while (!target.isInstance(current()) && System.currentTimeMillis() < end) {
            // Each round advances at least one 100 ms step.
            runFor(100);
        }
        // Null when time runs out, so callers assert on the result or use it only when the screen
        // must be there.
        return target.isInstance(current()) ? target.cast(current()) : null;
    }

    /** Runs until the condition holds on the current activity, at most the given time. */
    public boolean runUntil(Condition condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis * StartDriver.PATIENCE;
        while (System.currentTimeMillis() < end) {
            // Checked before running, so a condition that already holds returns at once without
            // advancing time.
            if (current() != null && condition.holds(current())) {
                return true;
            }
            runFor(100);
        }
        return false;
    }

    public interface Condition {
        boolean holds(Activity activity);
    }

    /** The first shown view whose text is the given text, or null. */
    public static View findText(View root, String text) {
        // A view that is not VISIBLE hides its whole subtree, so the search does not go into it.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals accepts any CharSequence, so styled text matches too, and buttons match
        // because they are TextViews.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // Depth-first in child order; the first match found is returned.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** How many shown text views have the given text. */
    public static int countText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return 0;
        }
        // Uses the same matching rules as findText but counts every match, so a text shown in two
        // places gives 2.
        int count = root instanceof TextView && text.contentEquals(((TextView) root).getText()) ? 1 : 0;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                count += countText(group.getChildAt(i), text);
            }
        }
        return count;
    }

    /** The texts of the text views on screen, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, as are views for which getGlobalVisibleRect returns false; the
        // Rect itself is discarded and only the boolean is used.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
