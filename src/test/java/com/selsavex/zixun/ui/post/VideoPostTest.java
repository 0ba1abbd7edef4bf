/*
 * Drives video posting from the community tab's publish choice. openVideoList goes from a
 * signed-in home, through the recorder's import button, to the list of the phone's videos, and
 * tapRow taps a row there. The @Before step adds a 5000 ms clip and a 2000 ms clip to device media
 * and grants storage reading before any activity starts, so the list holds exactly two rows. One
 * test follows the five-second clip through the player, the editor, the upload and the forum list.
 * The other taps the two-second clip and checks the refusal popup, and that the player is never
 * started.
 */
package com.selsavex.zixun.ui.post;

import static com.selsavex.zixun.ui.login.SignInSteps.click;
import static com.selsavex.zixun.ui.login.SignInSteps.server;
import static com.selsavex.zixun.ui.login.SignInSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selsavex.server.Store;
import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.DeviceMedia;
import com.selsavex.zixun.ui.dialog.PublishForumDialog;
import com.selsavex.zixun.ui.home.community.ForumTest;
import com.selsavex.zixun.ui.meitu.GallerySteps;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.post.video.VideoPlayActivity;
import com.selsavex.zixun.widget.JiaVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The community tab's publish choice "video" opens the recorder, whose import button lists
 * the phone's videos; a picked clip is played, "下一步" leads to the video post editor, and the
 * post, sent with a title, text and circle, has its video stored and lands in the server's posts.
 * A clip under three seconds is refused in the list with the app's message.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPostTest {

    @Before
    public void videosOnThePhone() throws Exception {
        // Installed and filled before the driver starts, so the chooser's query finds both clips;
        // the lengths are in milliseconds, which is why 5000 shows as 00:05.
        DeviceMedia.install();
        DeviceMedia.addVideo("balcony.mp4", 5000);
        DeviceMedia.addVideo("glimpse.mp4", 2000);
        // Read permission is granted up front, so no permission prompt stands between the import
        // button and the list.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Signed in, home, community tab, publish choice, video, the recorder's import: the list. */
    private static ChooseVideoActivity openVideoList(StartDriver driver) {
        HomeActivity home = ForumSteps.signedInHome(driver);
        PublishForumDialog choice = ForumSteps.openPublishChoice(driver, home);
        choice.getView().findViewById(R.id.iv_video).performClick();
        VideoActivity recorder = driver.runUntil(VideoActivity.class, 5000);
        assertNotNull("the recorder opens", recorder);
        // The import button is found by its text + inside the recorder's control area.
        View importButton = StartDriver.findText(recorder.findViewById(R.id.video_control), "+");
        assertNotNull("the recorder offers import", importButton);
        assertTrue(importButton.isShown());
        importButton.performClick();
        ChooseVideoActivity chooser = driver.runUntil(ChooseVideoActivity.class, 5000);
        assertNotNull("the video list opens", chooser);
        RecyclerView list = chooser.findViewById(R.id.recycler_view);
        // Both the adapter's two items and two laid-out child rows are required, because tapRow
        // taps a child view by its index.
        assertTrue("the phone's videos are listed", driver.runUntil(a -> list.getAdapter().getItemCount() == 2
                && list.getChildCount() == 2, 5000));
        return chooser;
    }

    /** A finger's tap on a row of the list, as its item touch listener takes it. */
    private static void tapRow(StartDriver driver, RecyclerView list, int position) {
        // The position is a child index; it matches the adapter position only while the rows are
        // laid out from the top.
        GallerySteps.tap(list.getChildAt(position));
        driver.runFor(400);
    }

    @Test
    public void pickAVideoAndPostItInACircle() {
        StartDriver driver = new StartDriver();
        ChooseVideoActivity chooser = openVideoList(driver);
        RecyclerView list = chooser.findViewById(R.id.recycler_view);
        // Row 0 is the 5000 ms clip, shown as 00:05.
        assertEquals("00:05", ((TextView) list.getChildAt(0).findViewById(R.id.text_view)).getText().toString());

        tapRow(driver, list, 0);
        VideoPlayActivity player = driver.runUntil(VideoPlayActivity.class, 5000);
        assertNotNull("the picked clip plays", player);
        TextView next = (TextView) StartDriver.findText(player.getWindow().getDecorView(), "下一步");
        assertNotNull(next);
        next.performClick();
        WritePostVideoActivity writer = driver.runUntil(WritePostVideoActivity.class, 5000);
        assertNotNull("the video post editor opens", writer);
        driver.runFor(300);

        TextView send = writer.findViewById(R.id.heade_right_tv);
        // Send starts disabled and is enabled once the title and content hold text.
        assertFalse("send waits for words", send.isEnabled());
        writer.mEditTitle.setText("阳台的一天");
        writer.mEditContent.setText("早上的光最好看。");
        assertTrue(send.isEnabled());
        click(writer, R.id.relative_layout);
        driver.runFor(300);
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the circle picker shows", picker);
        ((ListView) picker.getContentView()).performItemClick(null, 1, 1);
        assertEquals("晒晒我家", writer.mTextView5.getText().toString());

        click(writer, R.id.heade_right_tv);
        assertTrue("the editor closes", waitFor(writer::isFinishing, 3000));

        Store store = server().store();
        assertTrue("the post reaches the server", driver.runUntil(a -> store.find("posts", "title", "阳台的一天") != null, 10000));
        // Reads the first stored post, which assumes the new post is listed first; the title check
        // on the next line confirms it is this post.
        JsonObject post = store.list("posts").get(0).getAsJsonObject();
        assertEquals("阳台的一天", post.get("title").getAsString());
        assertEquals("32", post.getAsJsonObject("community").get("id").getAsString());
        assertEquals("早上的光最好看。", post.get("firstContentText").getAsString());
        assertEquals(1, post.get("displayType").getAsInt());
        JsonObject video = post.getAsJsonObject("video");
        assertEquals(5000, video.get("videoPlayTime").getAsLong());
        // The upload put the clip in the app's video store; the post carries the stored copy.
        File stored = new File(Uri.parse(video.get("videoUrl").getAsString()).getPath());
        // The copy lies in the cache's ugc-upload folder and has the same length as the source
        // file in the external files DCIM folder.
        assertEquals(new File(RuntimeEnvironment.getApplication().getCacheDir(), "ugc-upload"), stored.getParentFile());
        assertTrue(stored.isFile());
        assertEquals(new File(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM"), "balcony.mp4").length(),
                stored.length());

        // The forum's list gains the post; opened, it shows its video over the text.
        View root = driver.current().getWindow().getDecorView();
        assertTrue("the post is listed", waitFor(() -> ForumTest.findContaining(root, "阳台的一天") != null, 10000));
        GallerySteps.tap(ForumTest.findContaining(root, "阳台的一天"));
        PostDetailActivity detail = driver.runUntil(PostDetailActivity.class, 5000);
        assertNotNull("the post opens", detail);
        assertTrue("the post shows its video", driver.runUntil(a -> findVideo(a.getWindow().getDecorView()) != null, 10000));
        assertTrue(findVideo(detail.getWindow().getDecorView()).isShown());
    }

    /**
     * Depth-first search of the view tree; it returns the first JiaVideoView found, or null when
     * there is none.
     */
    private static JiaVideoView findVideo(View view) {
        if (view instanceof JiaVideoView) {
            return (JiaVideoView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                JiaVideoView found = findVideo(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aClipUnderThreeSecondsIsRefused() {
        StartDriver driver = new StartDriver();
        ChooseVideoActivity chooser = openVideoList(driver);
        RecyclerView list = chooser.findViewById(R.id.recycler_view);

        tapRow(driver, list, 1);
        // A refused clip shows its message in a popup window, which must be showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the app says why", popup);
        assertTrue(popup.isShowing());
        List<String> texts = StartDriver.visibleTexts(popup.getContentView());
        assertTrue(texts.toString(), texts.contains("视频时长不能少于3秒"));
        assertFalse("the clip is not opened", chooser.isFinishing());
        // No start of the player may have been recorded at all.
        assertNull(nextStarted(driver));
    }

    private static String nextStarted(StartDriver driver) {
        // Collects the recorded starts of VideoPlayActivity in order and returns the first one as
        // text, or null when there are none.
        List<String> after = new ArrayList<>();
        for (android.content.Intent intent : driver.started()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(VideoPlayActivity.class.getName())) {
                after.add(intent.toString());
            }
        }
        return after.isEmpty() ? null : after.get(0);
    }
}
