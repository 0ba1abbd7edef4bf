/*
 * Opens the self-media channel through ChannelSteps and follows its links to other screens. Each
 * screen is reached with driver.runUntil and checked on its own views. Rows and tabs arrive
 * asynchronously, so every list check goes through waitForRow or a polled condition rather than a
 * single read. The tests cover the posts and the recommended-accounts row, the expert categories
 * with one tab per server category, my follows both signed out and signed in, and a post's avatar
 * opening its account's profile.
 */
package com.selsavex.zixun.ui.home.qijiahao;

import static com.selsavex.zixun.ui.home.qijiahao.ChannelSteps.follows;
import static com.selsavex.zixun.ui.home.qijiahao.ChannelSteps.waitForRow;
import static com.selsavex.zixun.ui.login.SignInSteps.shows;
import static com.selsavex.zixun.ui.login.SignInSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.home.DarenCategotyActivity;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.home.MyFollowsActivity;
import com.selsavex.zixun.ui.login.phone.LoginByPhoneActivity;
import com.selsavex.zixun.ui.qjaccount.InfoUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import q.rorbin.verticaltablayout.VerticalTabLayout;

/**
 * The home screen's self-media channel (POST qeeka/account/channel/home, GET
 * answer-user/hot) with its header links: find experts (GET qeeka/account/category, POST
 * answer-user/search by category) and my follows (POST user/attention/user-list), which asks a
 * signed-out user to sign in. A post's avatar opens its account's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfMediaChannelTest {

    private final StartDriver driver = new StartDriver();

    @Test
    public void theChannelShowsPostsAndRecommendedAccountsAndFindExpertsListsThemByCategory() {
        // false starts signed out; only the last test, which follows an account, needs a signed-in
        // start.
        HomeActivity home = ChannelSteps.selfMediaChannel(driver, false);
        RecyclerView channel = ChannelSteps.channelList(home);
        View post = waitForRow(channel, "实木柜子的封边要看哪里");
        assertTrue("a post shows its account", StartDriver.findText(post, "木作老周") != null);
        waitForRow(channel, "四十平两居的动线");
        // The recommended accounts fill their row after the row itself appears, hence the separate
        // 5 s poll below.
        View recommended = waitForRow(channel, "推荐达人");
        assertTrue("the recommended accounts show in their row", waitFor(
                () -> StartDriver.findText(recommended, "设计师安安") != null, 5000));

        ChannelSteps.tapHeader(channel, R.id.find_daren);
        DarenCategotyActivity categories = driver.runUntil(DarenCategotyActivity.class, 5000);
        assertNotNull("find experts opens the expert categories", categories);
        VerticalTabLayout tabs = categories.findViewById(R.id.tab_layout);
        // The two tabs come from the server's category list, and the count is polled because the
        // categories arrive after the screen opens.
        assertTrue("the server's categories are the tabs", driver.runUntil(a -> tabs.getTabCount() == 2, 10000));
        assertEquals("设计师", tabs.getTabAt(1).getTitleView().getText().toString());
        // The list is taken from driver.current(), the screen now on top, because the first tab's
        // accounts load into it after the tabs are made.
        waitForRow((RecyclerView) driver.current().findViewById(R.id.recycler_view), "水电师傅老陈");
        // The first category shows its own account and not the one listed under the second tab, so
        // each tab's list is filtered by its category.
        assertTrue("the first category lists its accounts", shows(categories, "木作老周") && !shows(categories, "设计师安安"));

        tabs.getTabAt(1).performClick();
        // shownList(a) can be null while the second tab's page is being made, so it is checked
        // before a row is looked up in it.
        assertTrue("the second category's list shows", driver.runUntil(a -> ChannelSteps.shownList(a) != null
                && ChannelSteps.row(ChannelSteps.shownList(a), "设计师安安") != null, 10000));
        assertTrue("the second category lists its own", !shows(categories, "木作老周"));
    }

    @Test
    public void myFollowsAsksASignedOutUserToSignIn() {
        HomeActivity home = ChannelSteps.selfMediaChannel(driver, false);
        RecyclerView channel = ChannelSteps.channelList(home);
        ChannelSteps.tapHeader(channel, R.id.my_follows);
        assertNotNull("signed out, my follows opens the sign-in", driver.runUntil(LoginByPhoneActivity.class, 5000));
        // No started intent names MyFollowsActivity, so the sign-in takes the place of the follows
        // screen rather than opening over it.
        assertTrue(driver.started().stream().noneMatch(i -> i.getComponent().getClassName().equals(MyFollowsActivity.class.getName())));
    }

    @Test
    public void aPostsAvatarOpensItsAccountsProfileWithItsPosts() {
        HomeActivity home = ChannelSteps.selfMediaChannel(driver, false);
        View post = waitForRow(ChannelSteps.channelList(home), "实木柜子的封边要看哪里");
        post.findViewById(R.id.avatar).performClick();
        InfoUserActivity profile = driver.runUntil(InfoUserActivity.class, 5000);
        assertNotNull("the account's profile opens", profile);
        assertTrue("with its name", driver.runUntil(a -> "木作老周".contentEquals(((TextView) profile.findViewById(R.id.tv_title)).getText()), 10000));
        ((ViewPager) profile.findViewById(R.id.viewpager)).setCurrentItem(1);
        assertTrue("its posts are in the articles tab", driver.runUntil(a -> shows(profile, "实木柜子的封边要看哪里"), 10000));
        // A post from another account in the channel must not appear, which shows the profile
        // lists posts by account.
        assertTrue("and only its own", !shows(profile, "四十平两居的动线"));
    }

    @Test
    public void myFollowsListsTheAccountsFollowedAndCanUnfollowThere() {
        HomeActivity home = ChannelSteps.selfMediaChannel(driver, true);
        RecyclerView channel = ChannelSteps.channelList(home);
        View post = waitForRow(channel, "实木柜子的封边要看哪里");
        post.findViewById(R.id.attention_btn).performClick();
        // "20001" is the store's id for this post's account. Following it first gives my follows
        // exactly one row to check.
        assertTrue("the post's account is followed", waitFor(() -> follows().has("20001"), 10000));

        ChannelSteps.tapHeader(channel, R.id.my_follows);
        MyFollowsActivity mine = driver.runUntil(MyFollowsActivity.class, 5000);
        assertNotNull("signed in, my follows opens", mine);
        View row = waitForRow((RecyclerView) driver.current().findViewById(R.id.recycler_view), "木作老周");
        // The recommended account was never followed, so it must have no row here.
        assertNull("only the followed account", ChannelSteps.row(mine.findViewById(R.id.recycler_view), "设计师安安"));
        assertTrue(ChannelSteps.isShown(mine, R.id.more_daren));
        TextView button = row.findViewById(R.id.tv_attention);
        assertEquals("已关注", button.getText().toString());

        // Unfollowing from the follows list uses the same confirm dialog as the channel's cards.
        row.findViewById(R.id.attention_btn).performClick();
        ChannelSteps.confirmUnfollow("取消关注");
        assertTrue("unfollowed in the server's store", waitFor(() -> !follows().has("20001"), 10000));
        assertEquals("关注", button.getText().toString());
    }
}
