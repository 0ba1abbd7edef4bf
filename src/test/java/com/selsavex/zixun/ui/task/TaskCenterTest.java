/*
 * Each test makes a new account, signs it in from the Me tab and opens the task centre through
 * CoinSteps, then checks the screen against the server's coin state. The server keeps per-user
 * coin records under the store's "coinUsers" state, keyed by userId. Tests read those records for
 * sign-in dates, history and reminder status; the streak test also seeds one before the page
 * opens. Changes that should happen are polled for with waitFor or runUntil. Changes that should
 * not happen are checked after a fixed runFor.
 */
package com.selsavex.zixun.ui.task;

import static com.selsavex.zixun.ui.login.SignInSteps.click;
import static com.selsavex.zixun.ui.login.SignInSteps.lastToast;
import static com.selsavex.zixun.ui.login.SignInSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selsavex.zixun.AccountScreens;
import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.model.task_center.CoinResult;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.community.ForumActivity;
import com.selsavex.zixun.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.HashMap;

/**
 * The task centre as a signed-in user runs it from the Me tab's link: the page from the stand-in
 * server (level, coins, cash, the sign-in strip, today's tasks, extra rewards), the daily sign-in
 * adding its coins once, a task done elsewhere counting when the user comes back from the forum,
 * and the sign-in reminder switched on and off.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterTest {

    /**
     * This casts to TextView, so only ids of text views may be passed.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static JsonObject record(JsonObject user) {
        // The record is looked up by the account's userId under coinUsers, where the server keeps
        // sign-in dates, task counts, reminder status and history.
        return AccountScreens.store().state("coinUsers").getAsJsonObject(user.get("userId").getAsString());
    }

    @Test
    public void signingInAddsTheDayCoinsOnceAndTheServerKeepsThem() {
        StartDriver driver = new StartDriver();
        // The text_view1 assertion says 95 coins is 5 short of V2. The 10 sign-in coins make 105,
        // which lifts the level to V2 below. Cash 3.5 shows with two decimals.
        JsonObject user = CoinSteps.newUser(95, 3.5);
        HomeActivity home = CoinSteps.signedInMeTab(driver, user);
        TaskCenterActivity center = CoinSteps.openTaskCenter(driver, home);

        assertEquals(user.get("nickName").getAsString(), text(center, R.id.nick_name));
        assertEquals("V1", text(center, R.id.level_tv));
        assertEquals("距离V2等级还差5", text(center, R.id.text_view1));
        assertEquals("95", text(center, R.id.coin_tv));
        assertEquals("¥3.50", text(center, R.id.balance_tv));
        assertEquals("+10", text(center, R.id.text_view5));
        assertEquals("0/3", text(center, R.id.text_view7));
        assertEquals("今日尚未获得奖励", text(center, R.id.text_view9));
        RecyclerView strip = center.findViewById(R.id.recycler_view1);
        assertEquals(7, strip.getAdapter().getItemCount());
        // The task list fills in after the header, so it gets its own wait.
        assertTrue("the task list shows", driver.runUntil(
                a -> StartDriver.findText(center.getWindow().getDecorView(), "发布帖子") != null, 5000));

        // linear_layout3 is this page's sign-in button.
        click(center, R.id.linear_layout3);
        TextView coins = center.findViewById(R.id.coin_tv);
        // coin_tv changes only after the server answers, so 95 + 10 = 105 is polled for.
        assertTrue("the sign-in coins are added", waitFor(() -> "105".contentEquals(coins.getText()), 10000));
        assertEquals(View.VISIBLE, center.findViewById(R.id.image_view).getVisibility());
        assertEquals(View.GONE, center.findViewById(R.id.linear_layout3).getVisibility());
        assertEquals("今日已签到，获得10装修币，已连续签到1天", text(center, R.id.text_view3));
        assertEquals(105, user.get("coins").getAsLong());
        // LocalDate.toString gives the ISO yyyy-MM-dd form, and the app and test run on the same
        // clock, so today's date is the first stored day.
        assertEquals(LocalDate.now().toString(), record(user).getAsJsonArray("signDates").get(0).getAsString());

        // Back on the page later the same day: signed in, the level reached, no second sign-in.
        CoinSteps.backTo(center);
        // The level shown changes to V2 only after the resume reloads the page, because 105 coins
        // has passed the threshold.
        assertTrue(waitFor(() -> "V2".contentEquals(((TextView) center.findViewById(R.id.level_tv)).getText()), 10000));
        // performClick still fires on a GONE view, so this tap tests that a second sign-in the
        // same day credits nothing.
        center.findViewById(R.id.linear_layout3).performClick();
        driver.runFor(500);
        assertEquals(105, user.get("coins").getAsLong());
        // history holds one entry per credited sign-in, so one means the repeat was refused.
        assertEquals(1, record(user).getAsJsonArray("history").size());
    }

    @Test
    public void aPostReadInTheForumCountsForItsTaskWhenTheUserComesBack() {
        StartDriver driver = new StartDriver();
        JsonObject user = CoinSteps.newUser(0, 0);
        HomeActivity home = CoinSteps.signedInMeTab(driver, user);
        TaskCenterActivity center = CoinSteps.openTaskCenter(driver, home);
        RecyclerView tasks = center.findViewById(R.id.recycler_view2);
        // The server's list for a new user has three tasks.
        assertEquals(3, tasks.getAdapter().getItemCount());
        // The row must be laid out with real size, because tapIn aims at the button's centre on
        // screen. A zero-height row would put the tap on its edge.
        assertTrue(driver.runUntil(a -> tasks.getLayoutManager().findViewByPosition(0) != null
                && tasks.getLayoutManager().findViewByPosition(0).getHeight() > 0, 5000));
        // The extra 300 ms lets the row's children finish layout before their positions are read.
        driver.runFor(300);
        View first = tasks.getLayoutManager().findViewByPosition(0);
        assertEquals("阅读帖子", ((TextView) first.findViewById(R.id.row_name)).getText().toString());
        assertEquals("+5", ((TextView) first.findViewById(R.id.row_count)).getText().toString());
        TextView button = first.findViewById(R.id.row_btn);
        assertEquals("去阅读", button.getText().toString());
        // The tap goes through the list, so the row's own touch handling sees it.
        CoinSteps.tapIn(tasks, button);
        ForumActivity forum = driver.runUntil(ForumActivity.class, 5000);
        assertNotNull("the task's button opens the forum", forum);

        // In the forum the user reads a post twice: the post page reports it (PostDetailPresenter's
        // coin call with the post's entity type and id); the same post counts once a day.
        HashMap<String, Object> read = new HashMap<>();
        read.put("entity_type", 2);
        read.put("entity_id", "6001");
        // The model is called directly on the test thread. toBlocking().first() waits for the
        // first emitted result, and the cast is needed because that result is not typed.
        CoinResult first5 = (CoinResult) new CommonModel().loadCoinRecords(read).toBlocking().first();
        assertEquals(5, first5.getResult().getCoin());
        CoinResult again = (CoinResult) new CommonModel().loadCoinRecords(read).toBlocking().first();
        // A second report of the same post the same day returns no result, and the coins stay at
        // 5.
        assertNull(again.getResult());
        assertEquals(5, user.get("coins").getAsLong());

        // The task centre was underneath the forum the whole time, so after the forum finishes it
        // is paused and resumed to reload.
        forum.finish();
        CoinSteps.backTo(center);
        TextView coins = center.findViewById(R.id.coin_tv);
        assertTrue("the coins show on return", waitFor(() -> "5".contentEquals(coins.getText()), 10000));
        // The task row is rebound after the reload, so its progress tag is polled rather than read
        // once.
        assertTrue("the task's progress shows on return", driver.runUntil(a -> {
            View row = tasks.getLayoutManager().findViewByPosition(0);
            return row != null && "1/5".equals(((TextView) row.findViewById(R.id.row_tag)).getText().toString());
        }, 5000));
        // text_view9 now reports the day's reward instead of the none-yet text seen in the first
        // test.
        assertEquals("今日已获得5分", text(center, R.id.text_view9));
    }

    @Test
    public void theReminderSwitchNeedsNotificationsAndIsStored() {
        StartDriver driver = new StartDriver();
        JsonObject user = CoinSteps.newUser(0, 0);
        HomeActivity home = CoinSteps.signedInMeTab(driver, user);
        TaskCenterActivity center = CoinSteps.openTaskCenter(driver, home);
        View switchButton = center.findViewById(R.id.switch_btn);
        // A new account starts with the reminder off.
        assertFalse(switchButton.isSelected());

        NotificationManager notifications = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The Robolectric shadow turns notifications off for the app, as a user would in the
        // system settings.
        shadowOf(notifications).setNotificationsEnabled(false);
        click(center, R.id.switch_btn);
        // The toast is read right after the click, so the refusal happens inside the click itself.
        assertEquals("添加提醒失败\n请在系统设置中开启通知权限", lastToast());
        assertFalse(switchButton.isSelected());
        // The 300 ms gives any server call time to land; pushStatus still 0 shows none was made.
        driver.runFor(300);
        assertEquals(0, record(user).get("pushStatus").getAsInt());

        shadowOf(notifications).setNotificationsEnabled(true);
        click(center, R.id.switch_btn);
        // The switch flips at once on the click, while the server's confirmation arrives later as
        // a toast.
        assertTrue(switchButton.isSelected());
        assertTrue("the server turns it on", waitFor(() -> "签到提醒已打开".equals(lastToast()), 10000));
        assertEquals(1, record(user).get("pushStatus").getAsInt());

        // A third click on the selected switch turns the reminder off again.
        click(center, R.id.switch_btn);
        assertFalse(switchButton.isSelected());
        assertTrue("the server turns it off", waitFor(() -> "签到提醒已关闭".equals(lastToast()), 10000));
        assertEquals(0, record(user).get("pushStatus").getAsInt());
    }

    @Test
    public void yesterdaysSignInContinuesTheStreakAndTheRulesShowTheServersText() {
        StartDriver driver = new StartDriver();
        JsonObject user = CoinSteps.newUser(0, 0);
        HomeActivity home = CoinSteps.signedInMeTab(driver, user);
        // The user signed in yesterday (the server's record of that day).
        JsonObject record = new JsonObject();
        // The seeded record carries the same keys the other tests read from server records:
        // signDates, counts, pushStatus and history.
        com.google.gson.JsonArray days = new com.google.gson.JsonArray();
        days.add(LocalDate.now().minusDays(1).toString());
        record.add("signDates", days);
        record.add("counts", new JsonObject());
        record.addProperty("pushStatus", 0);
        record.add("history", new com.google.gson.JsonArray());
        // It is stored before the task centre opens, so the page's first load already sees
        // yesterday's sign-in.
        AccountScreens.store().state("coinUsers").add(user.get("userId").getAsString(), record);
        TaskCenterActivity center = CoinSteps.openTaskCenter(driver, home);
        // With one earlier day in the streak, today's reward shows as 15 rather than the 10 of a
        // first day.
        assertEquals("+15", text(center, R.id.text_view5));
        assertEquals("连续签到可获得更多装修币", text(center, R.id.text_view3));

        // text_view2 opens the rules, which show as a fragment tagged "sign_in" whose text comes
        // from the server.
        click(center, R.id.text_view2);
        assertTrue("the sign-in rules show", waitFor(() -> {
            SignInRuleFragment rules = (SignInRuleFragment) center.getSupportFragmentManager().findFragmentByTag("sign_in");
            return rules != null && rules.getView() != null && ((TextView) rules.getView().findViewById(R.id.des_tv))
                    .getText().toString().startsWith("每日签到可获得星海币\n连续签到奖励");
        }, 5000));

        click(center, R.id.linear_layout3);
        // The account started at zero, so 15 coins is exactly today's streak reward.
        assertTrue(waitFor(() -> "15".contentEquals(((TextView) center.findViewById(R.id.coin_tv)).getText()), 10000));
        assertEquals("今日已签到，获得15装修币，已连续签到2天", text(center, R.id.text_view3));
    }
}
