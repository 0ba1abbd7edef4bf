/*
 * Taps the WeChat and then the QQ sign-in icons on the phone screen, opened from the Me tab, and
 * checks the toast each one ends with. The user must stay signed out and the sign-in screen must
 * stay open after both.
 */
package com.selsavex.zixun.ui.login.phone;

import static com.selsavex.zixun.ui.login.SignInSteps.click;
import static com.selsavex.zixun.ui.login.SignInSteps.lastToast;
import static com.selsavex.zixun.ui.login.SignInSteps.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.login.SignInSteps;
import com.selsavex.zixun.util.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * WeChat and QQ sign-in from the phone screen, on a phone without those apps (their SDK
 * stand-ins): the app says so and the user stays signed out on the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartySignInTest {

    @Test
    public void weChatAndQqAnswerAsWithoutTheirApps() {
        StartDriver driver = new StartDriver();
        HomeActivity home = SignInSteps.toMeTab(driver);
        click(home, R.id.layout_not_login_header);
        LoginByPhoneActivity login = driver.runUntil(LoginByPhoneActivity.class, 5000);
        assertNotNull(login);

        click(login, R.id.iv_login_by_wechat);
        // This polls the latest toast, so a message posted later by the looper still counts.
        assertTrue("WeChat: " + lastToast(), waitFor(() -> "未安装微信".equals(lastToast()), 3000));

        click(login, R.id.iv_login_by_qq);
        // This waits for a different text than the WeChat check, so the earlier toast cannot
        // satisfy it.
        assertTrue("QQ: " + lastToast(), waitFor(() -> "登录失败".equals(lastToast()), 3000));

        // Neither path signs in or closes the screen.
        assertFalse(DataManager.isLogin());
        assertFalse(login.isFinishing());
    }
}
