/*
 * Static helpers for the channel, expert and follow tests; the private constructor keeps the class
 * from being instantiated. selfMediaChannel goes through the Me tab, signing in there when asked,
 * and channel then selects home's first tab, waits for the channel pager to hold more than three
 * pages, and moves to page 3. The list helpers scroll a RecyclerView one position at a time and
 * search each bound row for text. follows reads user 10001's entry in the store's articleActs
 * state.
 */
package com.selsavex.zixun.ui.home.qijiahao;

import static com.selsavex.zixun.AccountScreens.store;
import static com.selsavex.zixun.ui.login.SignInSteps.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.login.SignInSteps;

import org.robolectric.shadows.ShadowDialog;

/**
 * Steps the self-media channel, expert and follow tests share: the app from the launcher to the
 * home screen's self-media channel ("达人号", the fourth channel), signed in or not; the rows of a
 * list; the unfollow confirmation; the server's follows of user 10001.
 */
public final class ChannelSteps {

    private ChannelSteps() {
    }

    /** Launcher to home, signed in as the server's user 10001 through the Me tab if asked, then the self-media channel. */
    public static HomeActivity selfMediaChannel(StartDriver driver, boolean signedIn) {
        // The Me tab comes first so that sign-in, when asked, happens from there.
        HomeActivity home = SignInSteps.toMeTab(driver);
        if (signedIn) {
            // Sign-in can leave a different home instance on top, so the variable is replaced.
            home = SignInSteps.signInWithAccount(driver, home, "13800000001", "secret123");
        }
        return channel(driver, home);
    }

    private static HomeActivity channel(StartDriver driver, HomeActivity home) {
        TabLayout tabs = SignInSteps.homeTabs(home);
        // Tab 0 holds the channel pager; the 300 ms that follow let the tab switch settle.
        tabs.getTabAt(0).select();
        driver.runFor(300);
        // A one-element array lets the lambda keep the pager it found, because a lambda can only
        // capture effectively final locals.
        ViewPager[] pager = new ViewPager[1];
        assertTrue("the channels are shown", waitFor(() -> (pager[0] = SignInSteps.channelPager(home)) != null
                && pager[0].getAdapter() != null && pager[0].getAdapter().getCount() > 3, 20000));
        pager[0].setCurrentItem(3);
        // The known first post title marks that the channel's data has loaded.
        assertTrue("the channel's posts show", waitFor(() -> SignInSteps.shows(home, "实木柜子的封边要看哪里"), 20000));
        return home;
    }

    /** The row of the list showing the text, scrolled into view, or null. */
    public static View row(RecyclerView list, String text) {
        // Each position is scrolled into view in turn, because RecyclerView binds only rows near
        // the visible area and findViewHolderForAdapterPosition gives null for the others.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            waitFor(() -> true, 100);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder != null && StartDriver.findText(holder.itemView, text) != null) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** The row showing the text in the list, once it shows. */
    public static View waitForRow(RecyclerView list, String text) {
        View[] found = new View[1];
        // row fails with a null adapter, so the adapter is checked first; the whole search is
        // retried for up to 20000 ms.
        assertTrue(text + " is listed", waitFor(() -> list.getAdapter() != null && (found[0] = row(list, text)) != null, 20000));
        return found[0];
    }

    /** The first list shown on the screen (of the category tab shown), or null. */
    public static RecyclerView shownList(Activity screen) {
        return shownList(screen.getWindow().getDecorView());
    }

    private static RecyclerView shownList(View view) {
        // isShown is false when the view or any ancestor is hidden or detached, so a hidden
        // subtree is skipped and the first shown RecyclerView found depth-first is returned.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = shownList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list of the screen's self-media channel (the one holding its first post). */
    public static RecyclerView channelList(HomeActivity home) {
        View text = StartDriver.findText(home.getWindow().getDecorView(), "实木柜子的封边要看哪里");
        // Walks up the parents from the post text to its nearest RecyclerView. If the text is not
        // found, the loop starts at null and the AssertionError is thrown.
        for (View v = text; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v instanceof RecyclerView) {
                return (RecyclerView) v;
            }
        }
        throw new AssertionError("the channel's list");
    }

    /** Taps the header's link (find experts, my follows), the list scrolled back to its top. */
    public static void tapHeader(RecyclerView list, int id) {
        // The header is at position 0, and findViewById finds only bound rows, so the list is
        // scrolled to the top and the test waits for the view before clicking it.
        list.scrollToPosition(0);
        waitFor(() -> list.findViewById(id) != null, 2000);
        list.findViewById(id).performClick();
    }

    /** Taps the button of the unfollow confirmation ("确定要取消关注该用户？"). */
    public static void confirmUnfollow(String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("the unfollow is asked to be confirmed", dialog);
        // Checks that the latest dialog is the unfollow question and not some other dialog.
        assertTrue(dialog.isShowing() && StartDriver.findText(dialog.getWindow().getDecorView(), "确定要取消关注该用户？") != null);
        View found = StartDriver.findText(dialog.getWindow().getDecorView(), button);
        assertNotNull(button, found);
        found.performClick();
        waitFor(() -> true, 200);
    }

    /** The accounts the server's user 10001 follows. */
    public static JsonObject follows() {
        JsonObject user = store().state("articleActs").getAsJsonObject("10001");
        // A missing user or missing follows gives a new, empty JsonObject that is not in the
        // store, so callers can query it without a null check.
        return user == null || !user.has("follows") ? new JsonObject() : user.getAsJsonObject("follows");
    }

    /**
     * A missing view gives false, and isShown also needs every ancestor to be visible.
     */
    public static boolean isShown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }
}
