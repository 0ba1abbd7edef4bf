/*
 * Walks a signed-in user's coin pages from the task centre, with each user made by
 * CoinSteps.newUser and signed in on the me tab. One test signs in for the day and checks the
 * history row and total, one checks the empty state for a user with no history, and one follows
 * the level intro to the level table and to the medal list. On the medal list, only earned medals
 * open a rule sheet fragment. The numbers asserted follow from the user each test creates: a user
 * made with 40 reaches 50 after the +10 daily sign-in.
 */
package com.selsavex.zixun.ui.coin;

import static com.selsavex.zixun.ui.login.SignInSteps.click;
import static com.selsavex.zixun.ui.login.SignInSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.coin.about_level.CoinAboutLevelActivity;
import com.selsavex.zixun.ui.coin.detail.CoinDetailActivity;
import com.selsavex.zixun.ui.coin.intro.CoinIntroActivity;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.task.CoinSteps;
import com.selsavex.zixun.ui.task.MedalActivity;
import com.selsavex.zixun.ui.task.MedalRuleFragment;
import com.selsavex.zixun.ui.task.TaskCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/**
 * The coin pages a signed-in user opens from the task centre: the coin history (after a sign-in,
 * newest first, with the total), the level intro and the level table behind it, and the medals
 * (the level icon's page), earned ones opening their rule sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinPagesTest {

    /**
     * Reads a view's text as a String; the cast assumes the id belongs to a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theHistoryListsTheSignInWithTheTotal() {
        StartDriver driver = new StartDriver();
        JsonObject user = CoinSteps.newUser(40, 0);
        HomeActivity home = CoinSteps.signedInMeTab(driver, user);
        TaskCenterActivity center = CoinSteps.openTaskCenter(driver, home);
        // linear_layout3 is the sign-in tap; 40 plus the daily 10 makes the shown 50.
        click(center, R.id.linear_layout3);
        assertTrue(waitFor(() -> "50".contentEquals(((TextView) center.findViewById(R.id.coin_tv)).getText()), 10000));

        ((View) center.findViewById(R.id.coin_tv).getParent()).performClick();
        CoinDetailActivity detail = driver.runUntil(CoinDetailActivity.class, 5000);
        assertNotNull("the coin count opens the history", detail);
        ViewGroup rows = detail.findViewById(R.id.layout_item_parent);
        assertTrue("the history loads", waitFor(() -> rows.getChildCount() > 0, 10000));
        assertEquals("50", text(detail, R.id.tv_total));
        // Exactly one row, since the daily sign-in just made is this user's only coin event.
        assertEquals(1, rows.getChildCount());
        assertEquals("每日签到", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("+10", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_number)).getText().toString());
        // The row's date must equal today's date in LocalDate's ISO form, as the JVM's clock gives
        // it.
        assertEquals(LocalDate.now().toString(), ((TextView) rows.getChildAt(0).findViewById(R.id.tv_date)).getText().toString());
        // With rows loaded, both the empty view and the loading view are hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_empty_list).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.loading_view).getVisibility());
    }

    @Test
    public void anEmptyHistoryShowsTheEmptyState() {
        StartDriver driver = new StartDriver();
        JsonObject user = CoinSteps.newUser(0, 0);
        HomeActivity home = CoinSteps.signedInMeTab(driver, user);
        TaskCenterActivity center = CoinSteps.openTaskCenter(driver, home);
        ((View) center.findViewById(R.id.coin_tv).getParent()).performClick();
        CoinDetailActivity detail = driver.runUntil(CoinDetailActivity.class, 5000);
        assertNotNull(detail);
        // A user with no coins and no sign-in has no history: the empty view shows and the row
        // container is hidden.
        assertTrue("the empty state shows", waitFor(
                () -> detail.findViewById(R.id.layout_empty_list).getVisibility() == View.VISIBLE, 10000));
        assertEquals("0", text(detail, R.id.tv_total));
        assertEquals(View.GONE, detail.findViewById(R.id.layout_item_parent).getVisibility());
    }

    @Test
    public void theLevelIntroLeadsToTheLevelTableAndTheMedals() {
        StartDriver driver = new StartDriver();
        JsonObject user = CoinSteps.newUser(120, 0);
        HomeActivity home = CoinSteps.signedInMeTab(driver, user);
        TaskCenterActivity center = CoinSteps.openTaskCenter(driver, home);
        click(center, R.id.text_view1);
        CoinIntroActivity intro = driver.runUntil(CoinIntroActivity.class, 5000);
        assertNotNull("the level line opens the intro", intro);
        // The intro counts as loaded once its loading view is gone.
        assertTrue("the intro loads", waitFor(
                () -> intro.findViewById(R.id.loading_view).getVisibility() == View.GONE, 10000));
        assertEquals("380", text(intro, R.id.tv_how_to_next_level_coin_count));
        assertEquals("V3", text(intro, R.id.tv_how_to_next_level));
        // Validity runs exactly one year from today, built with LocalDate so the text matches its
        // ISO form.
        assertEquals("有效期至：" + LocalDate.now().plusYears(1), text(intro, R.id.tv_valid_date));
        assertEquals("未获得", text(intro, R.id.tv_id_sign_status));
        assertEquals("1000", text(intro, R.id.tv_charge_coins));
        RecyclerView rules = intro.findViewById(R.id.recyclerview_get_more_coin_rule);
        assertEquals(5, rules.getAdapter().getItemCount());
        assertTrue(text(intro, R.id.tv_rule_list).startsWith("星海币累计达到等级门槛即升级\n"));
        // the progress row: five level names with a bar between each two
        assertEquals(9, ((ViewGroup) intro.findViewById(R.id.layout_progress_parent)).getChildCount());

        click(intro, R.id.tv_get_more_detail);
        CoinAboutLevelActivity table = driver.runUntil(CoinAboutLevelActivity.class, 5000);
        assertNotNull("more opens the level table", table);
        ViewGroup levels = table.findViewById(R.id.layout_level_parent);
        // The table fills only after the page has been built, so the test waits for its five rows;
        // row 1 is V2, with its 100 threshold.
        assertTrue(waitFor(() -> levels.getChildCount() == 5, 10000));
        assertEquals("V2", ((TextView) levels.getChildAt(1).findViewById(R.id.tv_column_level_name)).getText().toString());
        assertEquals("100星海币", ((TextView) levels.getChildAt(1).findViewById(R.id.tv_column_level_coin)).getText().toString());
        assertEquals("2", ((TextView) levels.getChildAt(1).findViewById(R.id.tv_column_level_number)).getText().toString());

        // Finishing the table leaves the intro on top again, so the level icon is tapped on the
        // intro.
        table.finish();
        click(intro, R.id.iv_level_icon);
        MedalActivity medals = driver.runUntil(MedalActivity.class, 5000);
        assertNotNull("the level icon opens the medals", medals);
        RecyclerView list = medals.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> list.getAdapter() != null, 10000));
        // three medals and the footer
        assertEquals(4, list.getAdapter().getItemCount());
        // The runFor lets the list lay out, since findViewByPosition returns null for positions
        // with no laid-out view.
        driver.runFor(300);
        View earned = list.getLayoutManager().findViewByPosition(1);
        View locked = list.getLayoutManager().findViewByPosition(2);
        assertEquals("签到达人", ((TextView) earned.findViewById(R.id.row_title)).getText().toString());
        // The earned text begins with a 10-character ISO date; that prefix is parsed and the text
        // must end with a validity one year later, so the check holds whatever day the medal was
        // earned.
        assertTrue(((TextView) earned.findViewById(R.id.row_des)).getText().toString().endsWith("获得\n有效期："
                + LocalDate.parse(((TextView) earned.findViewById(R.id.row_des)).getText().toString().substring(0, 10)).plusYears(1)));
        assertEquals("获得1000星海币解锁", ((TextView) locked.findViewById(R.id.row_des)).getText().toString());

        // A tap on a locked medal adds no "medal_rule" fragment.
        CoinSteps.tapIn(list, locked);
        driver.runFor(300);
        assertTrue(medals.getSupportFragmentManager().findFragmentByTag("medal_rule") == null);
        CoinSteps.tapIn(list, earned);
        // Waits until the tagged fragment exists and has its view, meaning the sheet was actually
        // built.
        assertTrue("an earned medal opens its rule sheet", waitFor(() -> {
            Fragment f = medals.getSupportFragmentManager().findFragmentByTag("medal_rule");
            return f instanceof MedalRuleFragment && f.getView() != null;
        }, 5000));
    }
}
