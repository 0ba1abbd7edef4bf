/*
 * Each test edits the server store's appVersion object before the app starts, because home checks
 * for updates only at start-up. The test then finds the update dialog through ShadowDialog by its
 * formatted title and returns it for checks on its buttons. The edited JsonObject is kept in a
 * field so that @After can reset the version and forced flag for later tests using the same store.
 */
package com.selsavex.zixun.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;

import com.google.gson.JsonObject;
import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.login.SignInSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home screen's start-up update check: when the stand-in server's latest version is newer
 * than the app's, home offers it; "update now" hands the download to the download manager. A
 * forced update cannot be put off.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {

    private StartDriver driver;
    /**
     * This is the store's own object, not a copy, so the server answers with whatever is put into
     * it.
     */
    private JsonObject latest;

    private Dialog startWithLatest(String version, boolean forced) {
        // These edits must come before the StartDriver is created, because the check runs while
        // the app starts.
        latest = SignInSteps.server().store().state("appVersion");
        latest.addProperty("version", version);
        latest.addProperty("message", "新的收藏夹");
        latest.addProperty("is_auto_update", forced);
        // The file name ends in the version, so the queued download shows which offer was
        // accepted.
        latest.addProperty("download_url", "http://127.0.0.1:8080/static/app/zixun-" + version + ".apk");
        driver = new StartDriver();
        HomeActivity home = SignInSteps.toHome(driver);
        // The expected title is built from the app's own find_new_version string with the version
        // filled in, so the test follows the resource text.
        String title = home.getString(R.string.find_new_version, version);
        // The latest dialog may be another dialog or not yet showing, so all three conditions are
        // polled together until the title appears.
        assertTrue("the update is offered", driver.runUntil(a -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && StartDriver.findText(dialog.getWindow().getDecorView(), title) != null;
        }, 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(StartDriver.findText(dialog.getWindow().getDecorView(), "新的收藏夹"));
        return dialog;
    }

    @After
    public void backToTheCurrentVersion() {
        // Runs after every test, even a failed one, so later tests see a version that is not newer
        // and no forced update.
        latest.addProperty("version", "1.9.4");
        latest.addProperty("is_auto_update", false);
    }

    @Test
    public void aNewerVersionIsOfferedAndUpdateNowDownloadsIt() {
        Dialog dialog = startWithLatest("2.0.0", false);
        assertNotNull("it can be put off", StartDriver.findText(dialog.getWindow().getDecorView(), "以后再说"));
        StartDriver.findText(dialog.getWindow().getDecorView(), "立即更新").performClick();

        assertEquals("最新版本正在后台下载中...", SignInSteps.lastToast());
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // The last request, at count minus one, is the one this tap queued, even when earlier
        // downloads were queued.
        DownloadManager.Request request = shadowOf(downloads).getRequest(shadowOf(downloads).getRequestCount() - 1);
        assertTrue(shadowOf(request).getUri().toString().endsWith("/static/app/zixun-2.0.0.apk"));
    }

    @Test
    public void aForcedUpdateCannotBePutOff() {
        Dialog dialog = startWithLatest("2.1.0", true);
        // A forced update's dialog has no put-off button at all, not just a disabled one.
        assertNull(StartDriver.findText(dialog.getWindow().getDecorView(), "以后再说"));
        assertNotNull(StartDriver.findText(dialog.getWindow().getDecorView(), "立即更新"));
    }
}
