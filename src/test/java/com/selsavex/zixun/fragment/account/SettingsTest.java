/*
 * Reaches the settings screen the way a user does: launch, skip the label picker, open home, pick
 * the fifth tab and tap its settings icon. Each test then works on that UserActivity through
 * row(), which finds a row by its visible title and returns the title's parent as the view to
 * click. Toasts are read with lastToast(). The update test changes the server's stored appVersion
 * through server(), so the same row gives a different answer. That state lives on the server and
 * is shared, so the test puts the version back when it ends.
 */
package com.selsavex.zixun.fragment.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.selsavex.server.StandInServer;
import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.TestApp;
import com.selsavex.zixun.activity.UserActivity;
import com.selsavex.zixun.activity.other.WeiXinPublicActivity;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.userlabel.UserLabelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.List;

/**
 * Settings as the user opens them: launcher to home, the Me tab's settings icon, then each row.
 * The update check asks the stand-in server, which answers from its stored latest version.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private StartDriver driver;
    private UserActivity settings;

    @Before
    public void openSettingsFromTheMeTab() {
        driver = new StartDriver();
        driver.launch();
        // Launching stops at the label picker, and tapping its skip text moves on to home.
        UserLabelActivity labels = driver.runUntil(UserLabelActivity.class, 20000);
        StartDriver.findText(labels.getWindow().getDecorView(), "跳过").performClick();
        HomeActivity home = driver.runUntil(HomeActivity.class, 20000);
        assertNotNull("home is reached", home);
        TabLayout tabs = com.selsavex.zixun.ui.login.SignInSteps.homeTabs(home);
        // Index 4 is the fifth tab, which holds the settings icon. The 300 ms run lets the tab
        // switch finish before the icon is tapped.
        tabs.getTabAt(4).select();
        driver.runFor(300);
        home.findViewById(R.id.iv_setting).performClick();
        settings = driver.runUntil(UserActivity.class, 5000);
        assertNotNull("the settings screen opens", settings);
    }

    /**
     * Runs the driver for 200 ms first so the list has laid out, then returns the parent of the
     * matching text as the view to click.
     */
    private View row(String title) {
        driver.runFor(200);
        View text = StartDriver.findText(settings.getWindow().getDecorView(), title);
        assertNotNull("row " + title + " shows", text);
        return (View) text.getParent();
    }

    /**
     * Returns null when no toast was shown. When the shadow holds no text, as with a toast built
     * around a custom view, the text is read from that view if it is a TextView.
     */
    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        if (text == null && toast.getView() instanceof TextView) {
            text = ((TextView) toast.getView()).getText().toString();
        }
        return text;
    }

    private static StandInServer server() {
        // Finds the running server instance by the port in TestApp.baseUrl(), so the test edits
        // the same store the app's requests reach.
        return StandInServer.onPort(URI.create(TestApp.baseUrl()).getPort());
    }

    @Test
    public void rowsShowWithTheVersion() {
        driver.runFor(200);
        List<String> texts = StartDriver.visibleTexts(settings.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("更多"));
        for (String title : new String[]{"推荐给好友", "关注公众号", "更多推荐", "清除缓存", "给个好评", "检查更新"}) {
            assertTrue(title + " in " + texts, texts.contains(title));
        }
        // The current version shows in the list. The update test relies on the server's stored
        // version matching it, so the first check reports that the app is up to date.
        assertTrue(texts.contains("1.9.4"));
    }

    @Test
    public void updateCheckSaysUpToDateThenOffersTheNewerVersion() {
        row("检查更新").performClick();
        assertTrue("up to date", driver.runUntil(a -> "已是最新版本".equals(lastToast()), 10000));

        // The test relies on edits to this object being what the server answers with next; the
        // dialog check below confirms that version 2.0.0 was served.
        JsonObject latest = server().store().state("appVersion");
        latest.addProperty("version", "2.0.0");
        latest.addProperty("message", "新的收藏夹");
        row("检查更新").performClick();
        assertTrue("the update dialog shows", driver.runUntil(a -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && StartDriver.findText(dialog.getWindow().getDecorView(), "发现新版本:2.0.0") != null;
        }, 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(StartDriver.findText(dialog.getWindow().getDecorView(), "新的收藏夹"));
        assertNotNull(StartDriver.findText(dialog.getWindow().getDecorView(), "以后再说"));
        // Puts the version back to the one the app reports, so later tests on the same server
        // again find the app up to date.
        latest.addProperty("version", "1.9.4");
    }

    @Test
    public void clearCacheToastsAndPagesOpen() {
        row("清除缓存").performClick();
        assertTrue("cache cleared", driver.runUntil(a -> "清理成功".equals(lastToast()), 10000));

        row("关注公众号").performClick();
        WeiXinPublicActivity account = driver.runUntil(WeiXinPublicActivity.class, 5000);
        assertNotNull(account);
        android.widget.ListView list = account.findViewById(R.id.content);
        // Builds the first item's view straight from the adapter and clicks it, so the test does
        // not depend on how the list has laid out.
        list.getAdapter().getView(0, null, list).performClick();
        View dialog = account.findViewById(R.id.layout_dialog);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        android.content.ClipboardManager clip = (android.content.ClipboardManager)
                account.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // Clicking the item copies the account name to the clipboard and shows the dialog checked
        // just above.
        assertEquals("MALL_HOMEDECO", clip.getText().toString());
        account.findViewById(R.id.dialog_ok).performClick();
        // With no WeChat client installed under Robolectric, confirming the dialog ends in this
        // toast.
        assertEquals("no WeChat on this phone", "您的设备没有安装微信客户端!", lastToast());
    }

}
