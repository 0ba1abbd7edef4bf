/*
 * Runs one long scenario through the post editor. Each extra (vote, link, picture) is added on a
 * screen the editor starts, and handBack passes that screen's result to the editor through its
 * shadow, after which the editor shows the extra. A circle is then picked, the preview is opened
 * and closed, the post is published, and the stored post is checked before its vote is cast from
 * the detail screen. The gallery image must be installed before the picker opens, and every extra
 * must be set before the preview and the publish.
 */
package com.selsavex.zixun.ui.post;

import static com.selsavex.zixun.ui.login.SignInSteps.click;
import static com.selsavex.zixun.ui.login.SignInSteps.server;
import static com.selsavex.zixun.ui.login.SignInSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selsavex.server.Store;
import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.model.post.PostContentEntity;
import com.selsavex.zixun.ui.DeviceMedia;
import com.selsavex.zixun.ui.ImagePickActivity;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.meitu.GallerySteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The post editor's extras: in the editor opened from the community tab, a vote with two options
 * (its own screen, created on the server), a link and a picture from the phone's gallery are
 * added; the preview shows them, the published post in the server's store carries them, and its
 * vote is voted on from the post.
 * The location is left out: the location SDK stand-in never gets a fix, so its picker only
 * offers "don't show the location".
 */
@RunWith(RobolectricTestRunner.class)
public class PostExtrasTest {

    /** The screen the editor started closes with a result; the editor gets it, as Android hands it back. */
    private static void handBack(StartDriver driver, Activity writer, Activity child) {
        // Waits for the child to finish first, so its result code and result intent are final
        // before they are handed over.
        assertTrue(child.getClass().getSimpleName() + " closes", waitFor(child::isFinishing, 5000));
        // The child's own starting intent stands for the request, together with the result code
        // and data the child set.
        shadowOf(writer).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Gives the editor time to apply the result to its views before they are checked.
        driver.runFor(800);
    }

    @Test
    public void voteLinkAndPictureShowInThePreviewAndReachThePost() throws Exception {
        // Device media is set up before the driver starts, so the picker's gallery query finds
        // balcony.jpg.
        DeviceMedia.install();
        DeviceMedia.addImage("balcony.jpg", 1000);
        StartDriver driver = new StartDriver();
        HomeActivity home = ForumSteps.signedInHome(driver);
        // The iv_post button of the publish choice is what opens the post editor.
        ForumSteps.openPublishChoice(driver, home).getView().findViewById(R.id.iv_post).performClick();
        NewWritePosterActivity writer = driver.runUntil(NewWritePosterActivity.class, 5000);
        assertNotNull("the post editor opens", writer);
        driver.runFor(500);
        writer.mEditText.setText("阳台小书房");
        // The first row of the editor's list holds the body text field.
        EditText body = writer.mRecycleView.getChildAt(0).findViewById(R.id.edit_text);
        body.setText("旧推拉门拆了。");

        // A vote: its screen, a title and two options, "完成" creates it on the server.
        click(writer, R.id.image_view4);
        AddVoteActivity voting = driver.runUntil(AddVoteActivity.class, 5000);
        assertNotNull("the vote screen opens", voting);
        ((EditText) voting.findViewById(R.id.vote_title_edit)).setText("书桌选哪种？");
        RecyclerView options = voting.findViewById(R.id.recycle_view);
        // The vote screen starts with exactly two empty option rows, which are filled in order.
        assertTrue(waitFor(() -> options.getChildCount() == 2, 3000));
        ((EditText) options.getChildAt(0).findViewById(R.id.edit_text1)).setText("实木");
        ((EditText) options.getChildAt(1).findViewById(R.id.edit_text1)).setText("板材");
        click(voting, R.id.right_text);
        handBack(driver, writer, voting);
        assertEquals(View.VISIBLE, writer.mRlVote.getVisibility());
        assertEquals("书桌选哪种？", writer.mTvVoteTitle.getText().toString());

        // A link with its description.
        click(writer, R.id.image_view3);
        AddLinkActivity linking = driver.runUntil(AddLinkActivity.class, 5000);
        assertNotNull("the link screen opens", linking);
        ((EditText) linking.findViewById(R.id.link_url_edit)).setText("http://127.0.0.1:8080/static/desk.html");
        ((EditText) linking.findViewById(R.id.link_title_edit)).setText("书桌清单");
        click(linking, R.id.right_text);
        handBack(driver, writer, linking);
        assertEquals(View.VISIBLE, writer.mLyLink.getVisibility());
        assertEquals("书桌清单", writer.mTvLink.getText().toString());

        // A picture from the phone's gallery.
        click(writer, R.id.image_view2);
        ImagePickActivity picker = driver.runUntil(ImagePickActivity.class, 5000);
        assertNotNull("the picture picker opens", picker);
        RecyclerView pictures = picker.findViewById(R.id.recycle_view);
        // Row 0 is the camera tile, so the single gallery picture is row 1 and the count must be
        // exactly 2.
        assertTrue("the picture is listed after the camera tile", waitFor(() -> pictures.getChildCount() == 2, 5000));
        View tile = pictures.getChildAt(1);
        // The tap lands at the tile's centre in the list's coordinates; for example, a tile at
        // left 0 with width 200 gives x = 100.
        float x = tile.getLeft() + tile.getWidth() / 2f;
        float y = tile.getTop() + tile.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart are sent straight to the list, so the list's own touch
        // handling sees a tap.
        pictures.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        pictures.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idles the main looper 400 ms so the tap's follow-up work runs before the confirm button
        // is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        click(picker, R.id.heade_right_text);
        handBack(driver, writer, picker);
        boolean hasPicture = false;
        // Among the editor's content items, the picked picture is one of type 2 whose url ends in
        // balcony.jpg; |= keeps a match found earlier.
        for (Object item : writer.contents) {
            hasPicture |= ((PostContentEntity) item).getType() == 2 && ((PostContentEntity) item).getUrl().endsWith("balcony.jpg");
        }
        assertTrue("the picture stands in the post's content", hasPicture);

        // The circle.
        click(writer, R.id.relative_layout);
        driver.runFor(300);
        PopupWindow circlePicker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) circlePicker.getContentView()).performItemClick(null, 1, 1);

        // The preview shows the title, the link, the vote with its options, and the picture.
        click(writer, R.id.heade_right_preview);
        PosterPreviewActivity preview = driver.runUntil(PosterPreviewActivity.class, 5000);
        assertNotNull("the preview opens", preview);
        driver.runFor(300);
        assertEquals("阳台小书房", preview.mTextView.getText().toString());
        assertEquals(View.VISIBLE, preview.mRLLink.getVisibility());
        assertEquals("书桌清单", preview.mTextView4.getText().toString());
        assertEquals("书桌选哪种？", preview.mTextView2.getText().toString());
        assertEquals(View.VISIBLE, preview.mLinearLayout1.getVisibility());
        // Three items: the two options plus one more, which the assertion message calls the empty
        // placeholder.
        assertEquals("two options and the empty placeholder", 3, preview.mRecycleView1.getAdapter().getItemCount());
        boolean previewPicture = false;
        for (Object item : ((com.chad.library.adapter.base.BaseQuickAdapter) preview.mRecycleView.getAdapter()).getData()) {
            previewPicture |= ((PostContentEntity) item).getType() == 2;
        }
        assertTrue("the preview shows the picture", previewPicture);
        click(preview, R.id.left_head_btn);
        // Closing the preview returns to the editor, which stays open and publishes next.
        assertTrue(waitFor(preview::isFinishing, 3000));
        driver.runFor(300);

        // Published from the editor: the stored post carries the link, the vote and the picture.
        click(writer, R.id.heade_right_img);
        assertTrue("the editor closes", waitFor(writer::isFinishing, 3000));
        Store store = server().store();
        assertTrue("the post reaches the server", waitFor(() -> store.find("posts", "title", "阳台小书房") != null, 10000));
        JsonObject post = store.find("posts", "title", "阳台小书房");
        assertEquals("32", post.getAsJsonObject("community").get("id").getAsString());
        assertEquals("http://127.0.0.1:8080/static/desk.html", post.get("linkUrl").getAsString());
        assertEquals("书桌清单", post.get("linkText").getAsString());
        assertEquals("书桌选哪种？", post.getAsJsonObject("vote").get("title").getAsString());
        assertEquals(2, post.getAsJsonObject("vote").getAsJsonArray("votecontentlist").size());
        assertEquals(1, post.getAsJsonArray("imgList").size());
        // The uploaded picture's url must be on the server's static upload path, on any port, and
        // must still contain the file name.
        assertTrue(post.getAsJsonArray("imgList").get(0).getAsJsonObject().get("url").getAsString().matches("http://127\\.0\\.0\\.1:\\d+/static/upload/.*balcony\\.jpg.*"));

        // The post's vote is voted on from the post.
        RuntimeEnvironment.getApplication().startActivity(PostDetailActivity.createIntent(RuntimeEnvironment.getApplication(),
                post.get("id").getAsString()).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
        PostDetailActivity detail = driver.runUntil(PostDetailActivity.class, 5000);
        assertTrue("the vote's options show", driver.runUntil(a -> StartDriver.findText(a.getWindow().getDecorView(), "板材") != null, 10000));
        GallerySteps.tap((View) StartDriver.findText(detail.getWindow().getDecorView(), "板材").getParent());
        assertTrue("a pick enables the vote", waitFor(detail.findViewById(R.id.bottom_btn)::isEnabled, 5000));
        detail.findViewById(R.id.bottom_btn).performClick();
        // Option index 1 is 板材, the second option entered; the poll waits until it has one voter.
        assertTrue("the server counts the vote", waitFor(() -> post.getAsJsonObject("vote").getAsJsonArray("votecontentlist")
                .get(1).getAsJsonObject().getAsJsonArray("voters").size() == 1, 10000));
    }
}
