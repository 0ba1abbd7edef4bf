/*
 * Drives the self-media channel's follow button through HomeActivity with StartDriver. It checks
 * two things after each click: the card's label, and the server's follow store as read through
 * ChannelSteps.follows(). The signed-in test follows, declines an unfollow, then confirms one;
 * each step is checked on screen at once and in the store after a wait. The signed-out test checks
 * that the click goes to the sign-in screen and stores nothing.
 */
package com.selsavex.zixun.ui.home.qijiahao;

import static com.selsavex.zixun.ui.home.qijiahao.ChannelSteps.follows;
import static com.selsavex.zixun.ui.home.qijiahao.ChannelSteps.waitForRow;
import static com.selsavex.zixun.ui.login.SignInSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.login.phone.LoginByPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The follow button on the self-media channel's cards (POST subscribe/attention and
 * subscribe/attention/cancel): signed out it opens the sign-in; signed in a follow lands in the
 * server's store at once, and an unfollow is asked to be confirmed first.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowButtonTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own driver and sees nothing
     * another test started.
     */
    private final StartDriver driver = new StartDriver();

    @Test
    public void aFollowLandsInTheStoreAndAConfirmedUnfollowRemovesIt() {
        // true starts signed in, as the signed-out test below passes false for the same channel.
        HomeActivity home = ChannelSteps.selfMediaChannel(driver, true);
        RecyclerView channel = ChannelSteps.channelList(home);
        View post = waitForRow(channel, "四十平两居的动线");
        TextView label = post.findViewById(R.id.tv_attention);
        assertEquals("关注", label.getText().toString());

        post.findViewById(R.id.attention_btn).performClick();
        assertEquals("已关注", label.getText().toString());
        // "20002" is the id under which the store keeps the follow of this post's account. The
        // label flips at once, but the store is polled for up to 10 s because the request lands
        // later.
        assertTrue("followed in the server's store", waitFor(() -> follows().has("20002"), 10000));

        post.findViewById(R.id.attention_btn).performClick();
        ChannelSteps.confirmUnfollow("不");
        assertEquals("declined, still followed", "已关注", label.getText().toString());
        // A plain 500 ms wait, since the check never holds. It gives a request from the declined
        // dialog, if one were sent, time to reach the store before the next assertion.
        waitFor(() -> false, 500);
        assertTrue(follows().has("20002"));

        post.findViewById(R.id.attention_btn).performClick();
        ChannelSteps.confirmUnfollow("取消关注");
        assertEquals("关注", label.getText().toString());
        assertTrue("unfollowed in the server's store", waitFor(() -> !follows().has("20002"), 10000));
    }

    @Test
    public void signedOutTheButtonOpensTheSignIn() {
        HomeActivity home = ChannelSteps.selfMediaChannel(driver, false);
        RecyclerView channel = ChannelSteps.channelList(home);
        View post = waitForRow(channel, "四十平两居的动线");
        post.findViewById(R.id.attention_btn).performClick();
        assertNotNull("the sign-in opens", driver.runUntil(LoginByPhoneActivity.class, 5000));
        assertEquals("关注", ((TextView) post.findViewById(R.id.tv_attention)).getText().toString());
        // An empty store also shows that no follow request left before the sign-in screen opened.
        assertTrue("nothing is followed", follows().entrySet().isEmpty());
    }
}
