/*
 * Checks what the Me tab shows and opens. Signed-in tests go through CoinSteps with a user built
 * in the test; the signed-out test goes through SignInSteps. Balances and the order text are set
 * on the user object before sign-in, then read back from the tab's text views. A row's click is
 * judged by the last intent the driver saw started, whose extras carry the page's path.
 */
package com.selsavex.zixun.ui.home.user;

import static com.selsavex.zixun.ui.login.SignInSteps.click;
import static com.selsavex.zixun.ui.login.SignInSteps.shows;
import static com.selsavex.zixun.ui.login.SignInSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.activity.WebActivity;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.login.SignInSteps;
import com.selsavex.zixun.ui.task.CoinSteps;
import com.selsavex.zixun.ui.task.TaskCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Me tab as a signed-in user sees it: name and balances from the stand-in server's stored user,
 * and its rows opening their pages (web pages through the router, the task centre by its native link).
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @Test
    public void showsTheUserAndBalancesAndItsRowsOpenTheirPages() {
        StartDriver driver = new StartDriver();
        // The second argument is the cash balance; 12.5 shows as "12.50", with two decimals.
        JsonObject user = CoinSteps.newUser(0, 12.5);
        // Fields added before sign-in end up in the tab's texts; this one shows in the
        // construction-loan tag.
        user.addProperty("materialsBalance", "3000.00");
        user.addProperty("orderDesc", "2个待付款");
        HomeActivity home = CoinSteps.signedInMeTab(driver, user);
        // Signed in, the logged-in header shows and the signed-out one is gone.
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_login_header).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.layout_not_login_header).getVisibility());
        assertTrue("the name shows", waitFor(() -> shows(home, user.get("nickName").getAsString()), 5000));
        TextView balance = home.findViewById(R.id.tv_tag_balance);
        // The balance is polled because it arrives after the tab first shows; the other texts are
        // read once it has come.
        assertTrue("the cash balance comes from the server",
                waitFor(() -> "12.50".contentEquals(balance.getText()), 10000));
        assertEquals("3000.00", ((TextView) home.findViewById(R.id.tv_tag_construction_loan)).getText().toString());
        // This balance is never set on the user, so the tab shows zero with two decimals.
        assertEquals("0.00", ((TextView) home.findViewById(R.id.tv_tag_fitment_loan)).getText().toString());
        assertEquals("2个待付款", ((TextView) home.findViewById(R.id.tv_order_desc)).getText().toString());

        click(home, R.id.layout_item_order);
        WebActivity web = driver.runUntil(WebActivity.class, 5000);
        assertNotNull("my orders open in the browser", web);
        // The last started intent is the row's page. Its extras are compared as one string, so any
        // extra carrying the path satisfies the check.
        Intent started = driver.started().get(driver.started().size() - 1);
        assertTrue(String.valueOf(started.getExtras()), String.valueOf(started.getExtras()).contains("member/myorder"));
    }

    @Test
    public void aReservationReplacesThePublishEntryAndOpensItsDetail() {
        StartDriver driver = new StartDriver();
        JsonObject user = CoinSteps.newUser(0, 0);
        JsonArray reservations = new JsonArray();
        JsonObject reservation = new JsonObject();
        reservation.addProperty("title", "量房预约");
        reservations.add(reservation);
        // One reservation in the list is enough to show the reservation block.
        user.add("reservations", reservations);
        // The reservation id becomes the apply_id in the detail page opened below.
        user.addProperty("reservationId", "88");
        HomeActivity home = CoinSteps.signedInMeTab(driver, user);
        assertTrue("the reservation shows", waitFor(
                () -> home.findViewById(R.id.layout_reservation).getVisibility() == View.VISIBLE, 10000));
        // The reservation block takes the place of the publish-demand entry, while the protection
        // block shows alongside it.
        assertEquals(View.GONE, home.findViewById(R.id.layout_publish_demand).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_protection).getVisibility());

        click(home, R.id.tv_more_reservation);
        assertNotNull(driver.runUntil(WebActivity.class, 5000));
        Intent started = driver.started().get(driver.started().size() - 1);
        assertTrue(String.valueOf(started.getExtras()), String.valueOf(started.getExtras()).contains("apply_detail?apply_id=88"));
    }

    @Test
    public void signedOutTheTabOffersSignInAndHidesTheUsersRows() {
        StartDriver driver = new StartDriver();
        HomeActivity home = SignInSteps.toMeTab(driver);
        // Signed out, the headers swap, the publish entry stays, the card and question rows are
        // hidden, and join-us stays.
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_not_login_header).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.layout_login_header).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_publish_demand).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.layout_item_parent_card).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.layout_item_parent_question).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_item_parent_join_us).getVisibility());
        assertTrue(shows(home, "登录/注册"));

        // Feedback opens in the browser screen without a sign-in.
        click(home, R.id.layout_item_feedback);
        assertNotNull("feedback opens in the browser", driver.runUntil(WebActivity.class, 5000));
        Intent started = driver.started().get(driver.started().size() - 1);
        assertTrue(String.valueOf(started.getExtras()).contains("tousu.html"));
    }
}
