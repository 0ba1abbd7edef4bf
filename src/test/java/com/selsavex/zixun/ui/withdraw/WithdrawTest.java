/*
 * Drives the wallet's withdraw page through Robolectric, as a signed-in user would. Each test
 * starts its own StartDriver and builds a user JsonObject with WalletSteps.user, whose first
 * argument becomes the cash balance and whose third says whether a card is already bound. It then
 * opens WithdrawActivity on that user. Taps, typed text, dialogs and toasts are read back from the
 * page, and the results are checked on the user object and on wallet(user), the server's side of
 * the wallet. Because the page reads that user object, changing it in a test and returning to the
 * page changes what the page shows.
 */
package com.selsavex.zixun.ui.withdraw;

import static com.selsavex.zixun.ui.login.SignInSteps.click;
import static com.selsavex.zixun.ui.login.SignInSteps.lastToast;
import static com.selsavex.zixun.ui.login.SignInSteps.waitFor;
import static com.selsavex.zixun.ui.withdraw.WalletSteps.dialog;
import static com.selsavex.zixun.ui.withdraw.WalletSteps.text;
import static com.selsavex.zixun.ui.withdraw.WalletSteps.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.dialog.withdraw.BindBankCardDialog;
import com.selsavex.zixun.ui.dialog.withdraw.WithdrawFailedDialog;
import com.selsavex.zixun.ui.dialog.withdraw.WithdrawSuccessDialog;
import com.selsavex.zixun.ui.task.CoinSteps;
import com.selsavex.zixun.ui.withdraw.record.WithdrawRecordActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Cash withdrawal as a signed-in user runs it from the task centre's cash row: binding a bank card
 * (the bank named from the card number), withdrawing to it with the balance after and the
 * history, unbinding the card; and the page's checks before any request (empty, too small or too
 * large an amount, a balance under the minimum, a blank card field).
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    /** A tap on the page; the time after it lets ButterKnife take the next tap. */
    private static void tap(Activity activity, int id) {
        click(activity, id);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Sets the text directly on the EditText found under root, with no looper time after it. Root
     * is the decor view for fields on the page and the dialog's view for fields in a dialog.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void bindingACardNamesTheBankAndKeepsTheCardForAWithdrawal() {
        // A fresh driver and user for every test, so one test's binding or withdrawal never
        // affects another.
        StartDriver driver = new StartDriver();
        JsonObject user = WalletSteps.user(50, 1, false);
        WithdrawActivity withdraw = WalletSteps.openWithdraw(driver, user);
        // With no card bound (third argument false), the bank row is hidden.
        assertEquals(View.GONE, withdraw.findViewById(R.id.layout_bank).getVisibility());

        // The amount field is still empty here, yet the bind dialog opens rather than the
        // empty-amount toast. A missing card is therefore checked before the amount is.
        tap(withdraw, R.id.tv_withdraw);
        BindBankCardDialog bind = dialog(withdraw, BindBankCardDialog.class);
        assertNotNull("no card yet: the bind dialog opens", bind);
        View form = bind.getView();
        EditText card = form.findViewById(R.id.et_bank_card_number);
        EditText bankName = form.findViewById(R.id.et_bank_name);
        // The card field takes focus before the number is set, and focus then moves away. Losing
        // focus is what starts the bank lookup, and waitFor allows up to ten seconds because the
        // name arrives later.
        card.requestFocus();
        card.setText(WalletSteps.CARD);
        form.findViewById(R.id.et_user_name).requestFocus();
        assertTrue("leaving the card field names its bank",
                waitFor(() -> "工商银行".contentEquals(bankName.getText()), 10000));

        type(form, R.id.et_user_name, "张三");
        // A branch of only spaces counts as blank, so the bind is refused before anything is
        // stored.
        type(form, R.id.et_branch_bank_name, "  ");
        form.findViewById(R.id.tv_bind).performClick();
        // Idling the main looper lets the toast posted by the click appear before lastToast reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a blank field stops the bind", "银行卡信息不全，请核对", lastToast());
        assertFalse(wallet(user).has("bank"));

        type(form, R.id.et_branch_bank_name, "北京朝阳支行");
        form.findViewById(R.id.tv_bind).performClick();
        // Binding answers later, so the test waits for the success toast and then for the dialog
        // to detach.
        assertTrue("the card is bound", waitFor(() -> "绑定成功".equals(lastToast()), 10000));
        assertTrue("the dialog closes", waitFor(() -> !bind.isAdded(), 5000));
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.layout_bank).getVisibility());
        // The bank name is followed by the card number with every group but the last four digits
        // masked.
        assertEquals("工商银行**** **** **** 0123", text(withdraw, R.id.tv_bank_info));
        JsonObject bank = wallet(user).getAsJsonObject("bank");
        assertEquals(WalletSteps.CARD, bank.get("bank_id").getAsString());
        assertEquals("张三", bank.get("bank_user_name").getAsString());
        assertEquals("北京朝阳支行", bank.get("bank_branch").getAsString());

        // The card just bound is enough to withdraw, with no reload.
        type(withdraw.getWindow().getDecorView(), R.id.et_money, "20");
        tap(withdraw, R.id.tv_withdraw);
        assertNotNull("the withdrawal goes through", dialog(withdraw, WithdrawSuccessDialog.class));
        // The 20 taken from the starting 50 leaves 30.0 on the user object.
        assertEquals(30.0, user.get("cash").getAsDouble(), 0.001);
    }

    @Test
    public void withdrawingTakesTheAmountFromTheBalanceAndShowsInTheHistory() {
        StartDriver driver = new StartDriver();
        JsonObject user = WalletSteps.user(50, 1, true);
        WithdrawActivity withdraw = WalletSteps.openWithdraw(driver, user);
        // The user's cash of 50 is shown with one decimal.
        assertEquals("50.0", text(withdraw, R.id.tv_current_money));
        assertEquals("工商银行**** **** **** 0123", text(withdraw, R.id.tv_bank_info));

        type(withdraw.getWindow().getDecorView(), R.id.et_money, "20");
        tap(withdraw, R.id.tv_withdraw);
        assertNotNull("the success dialog shows", dialog(withdraw, WithdrawSuccessDialog.class));
        assertEquals(30.0, user.get("cash").getAsDouble(), 0.001);
        // The success dialog shows first, and the balance label is refreshed afterwards, so it is
        // waited for.
        assertTrue("the page shows the balance after",
                waitFor(() -> "30.0".equals(text(withdraw, R.id.tv_current_money)), 10000));
        // Only the current balance drops; the total earned still shows the starting 50.0.
        assertEquals("what was earned in all stays", "50.0", text(withdraw, R.id.tv_total_money));

        // A plain click, not tap, because the next step waits for the record screen itself through
        // driver.runUntil.
        click(withdraw, R.id.tv_withdraw_record);
        WithdrawRecordActivity records = driver.runUntil(WithdrawRecordActivity.class, 5000);
        assertNotNull(records);
        assertTrue("the history loads", waitFor(
                () -> records.findViewById(R.id.loading_view).getVisibility() == View.GONE, 10000));
        // Once the loading view is hidden, another 300 ms lets the list bind its rows before their
        // text is searched.
        driver.runFor(300);
        View list = records.findViewById(R.id.recycler_view);
        assertNotNull("the withdrawal is listed", StartDriver.findText(list, "+20.0"));
        assertNotNull("still under review", StartDriver.findText(list, "(审核中)"));
        java.time.LocalDate today = java.time.LocalDate.now();
        // The month header is built from today's date, so the new record is expected under the
        // current month.
        assertNotNull("under its month", StartDriver.findText(list, today.getYear() + "年" + today.getMonthValue() + "月"));
    }

    @Test
    public void unbindingTheCardRemovesItAndAsksForANewOne() {
        StartDriver driver = new StartDriver();
        JsonObject user = WalletSteps.user(50, 1, true);
        WithdrawActivity withdraw = WalletSteps.openWithdraw(driver, user);

        click(withdraw, R.id.tv_unbind_bank);
        BankUnbindActivity unbind = driver.runUntil(BankUnbindActivity.class, 5000);
        assertNotNull(unbind);
        // The unbind screen shows the bank name with 储蓄卡 appended and the same masked number as
        // the withdraw page.
        assertEquals("工商银行储蓄卡", text(unbind, R.id.iv_bank_name));
        assertEquals("**** **** **** 0123", text(unbind, R.id.iv_bank_card_number));
        click(unbind, R.id.tv_unbind);
        assertTrue("the screen closes on success", waitFor(unbind::isFinishing, 10000));
        assertEquals("解绑成功", lastToast());
        assertFalse("the server dropped the card", wallet(user).has("bank"));
        assertEquals("the balance is untouched", 50.0, user.get("cash").getAsDouble(), 0.001);

        // Returning to the withdraw page makes it reload the wallet, and the bank row hides once
        // the card is gone.
        CoinSteps.backTo(withdraw);
        assertTrue("the card is gone from the page", waitFor(
                () -> withdraw.findViewById(R.id.layout_bank).getVisibility() == View.GONE, 10000));
        tap(withdraw, R.id.tv_withdraw);
        assertNotNull("a withdrawal asks for a card again", dialog(withdraw, BindBankCardDialog.class));
    }

    @Test
    public void amountsOutsideTheLimitsSendNothing() {
        StartDriver driver = new StartDriver();
        JsonObject user = WalletSteps.user(50, 1, true);
        WithdrawActivity withdraw = WalletSteps.openWithdraw(driver, user);
        View page = withdraw.getWindow().getDecorView();

        // With a card bound and no amount typed, the page stops with a toast.
        tap(withdraw, R.id.tv_withdraw);
        assertEquals("请输入提现金额", lastToast());
        // A lone decimal point gets the same message as an empty field, not a parse error.
        type(page, R.id.et_money, ".");
        tap(withdraw, R.id.tv_withdraw);
        assertEquals("a lone point is no amount", "请输入提现金额", lastToast());
        // 5 is under the 10.0 minimum amount.
        type(page, R.id.et_money, "5");
        tap(withdraw, R.id.tv_withdraw);
        assertEquals("提现金额必须大于10.0元", lastToast());
        // 60 passes the minimum but exceeds the balance of 50. That opens the failed dialog with
        // the amount in its title instead of showing a toast.
        type(page, R.id.et_money, "60");
        tap(withdraw, R.id.tv_withdraw);
        WithdrawFailedDialog failed = dialog(withdraw, WithdrawFailedDialog.class);
        assertNotNull("more than the balance: the insufficient dialog", failed);
        assertEquals("余额不足60.0", ((TextView) failed.getView().findViewById(R.id.tv_title)).getText().toString());

        // Lowering cash on the user object and going back makes the page reload and show 5.0.
        user.addProperty("cash", 5.0);
        CoinSteps.backTo(withdraw);
        assertTrue(waitFor(() -> "5.0".equals(text(withdraw, R.id.tv_current_money)), 10000));
        // 10 is not refused by the amount check that refused 5, so here the balance of 5.0, being
        // under the 10.0 minimum, is what stops the withdrawal.
        type(page, R.id.et_money, "10");
        tap(withdraw, R.id.tv_withdraw);
        assertEquals("当前余额必须大于10.0元", lastToast());

        // None of the five refused attempts added a record on the server.
        assertEquals("no withdrawal reached the server", 0, wallet(user).getAsJsonArray("records").size());
    }
}
