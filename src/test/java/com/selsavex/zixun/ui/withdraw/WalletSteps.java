/*
 * Shared setup for the identity, bank card and withdrawal tests. user() creates an account through
 * CoinSteps.newUser and writes an identity record and an optional card into that user's entry in
 * the store's wallets state. wallet() creates that entry on first access. openWithdraw signs the
 * user in on the Me tab, opens the task centre and its cash row, and returns once the loading view
 * is gone. dialog and text read what those screens then show.
 */
package com.selsavex.zixun.ui.withdraw;

import static com.selsavex.zixun.ui.login.SignInSteps.click;
import static com.selsavex.zixun.ui.login.SignInSteps.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selsavex.zixun.AccountScreens;
import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.task.CoinSteps;
import com.selsavex.zixun.ui.task.TaskCenterActivity;

/**
 * What the identity, bank card and withdrawal tests share: a user of the stand-in server with a
 * cash balance, an identity check state and maybe a bound card (as earlier visits and a reviewer
 * left them), signed in on the Me tab, the task centre opened by its link and the withdraw page by
 * the task centre's cash row.
 */
public final class WalletSteps {

    /**
     * The card number user() writes when cardBound is true, kept here so tests can compare it with
     * what the screens show.
     */
    public static final String CARD = "6222021234567890123";

    private WalletSteps() {
    }

    /** The user's record in the server's "wallets" state (identity, card, withdrawals). */
    public static JsonObject wallet(JsonObject user) {
        // The wallets state is fetched before the lock is taken. The check and the add below then
        // run under the store's monitor, so other code locking the store never sees the entry
        // half-made.
        JsonObject all = AccountScreens.store().state("wallets");
        synchronized (AccountScreens.store()) {
            String id = user.get("userId").getAsString();
            // Entries are keyed by the user's userId string. A new entry starts with an empty
            // records array and no auth or bank.
            if (!all.has(id)) {
                JsonObject w = new JsonObject();
                w.add("records", new JsonArray());
                all.add(id, w);
            }
            return all.getAsJsonObject(id);
        }
    }

    /** A new user with the cash, identity status (-1 none, 0 waiting, 1 passed) and maybe the card. */
    public static JsonObject user(double cash, int authStatus, boolean cardBound) {
        JsonObject user = CoinSteps.newUser(0, cash);
        JsonObject wallet = wallet(user);
        // A negative status writes no identity record at all. Status 0 or 1 writes one with that
        // status, so user(100, -1, false) leaves only the empty records array.
        if (authStatus >= 0) {
            JsonObject auth = new JsonObject();
            auth.addProperty("id_name", "张三");
            auth.addProperty("id_number", "110101199003071234");
            auth.addProperty("id_img_front", "http://127.0.0.1:8080/static/upload/front.jpg");
            auth.addProperty("id_img_back", "http://127.0.0.1:8080/static/upload/back.jpg");
            auth.addProperty("status", authStatus);
            wallet.add("auth", auth);
        }
        // The bank record is written only for cardBound. Its formatted id ends with the same last
        // four digits as CARD.
        if (cardBound) {
            JsonObject bank = new JsonObject();
            bank.addProperty("bank_id", CARD);
            bank.addProperty("bank_name", "工商银行");
            bank.addProperty("bank_user_name", "张三");
            bank.addProperty("bank_branch", "北京朝阳支行");
            bank.addProperty("format_bank_id", "**** **** **** 0123");
            bank.addProperty("bank_logo", "http://127.0.0.1:8080/static/bank/622202.png");
            wallet.add("bank", bank);
        }
        return user;
    }

    /** Launcher, Me tab signed in, task centre, its cash row: the withdraw page once loaded. */
    public static WithdrawActivity openWithdraw(StartDriver driver, JsonObject user) {
        HomeActivity home = CoinSteps.signedInMeTab(driver, user);
        TaskCenterActivity center = CoinSteps.openTaskCenter(driver, home);
        // linear_layout2 is the task centre's cash row that opens WithdrawActivity.
        click(center, R.id.linear_layout2);
        WithdrawActivity withdraw = driver.runUntil(WithdrawActivity.class, 5000);
        assertNotNull("the withdraw page opens", withdraw);
        // The page counts as loaded once loading_view is GONE.
        assertTrue("the withdraw page loads", waitFor(
                () -> withdraw.findViewById(R.id.loading_view).getVisibility() == View.GONE, 10000));
        return withdraw;
    }

    /** The dialog fragment of the given class once it shows on the activity (its window drawn), or null. */
    public static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> type) {
        // The wait's result is ignored. The lookup below is repeated, so a timeout returns null
        // instead of failing an assertion. Dialogs are found by a tag equal to their class's
        // simple name.
        waitFor(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
            return f != null && f.getView() != null && f.getView().isAttachedToWindow();
        }, 5000);
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
        return f != null && f.getView() != null && f.getView().isAttachedToWindow() ? type.cast(f) : null;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
