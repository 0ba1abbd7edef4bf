/*
 * Drives one signed-in user through writing a forum post from start to finish, then checks the
 * server store the post reaches. Control moves from the community tab's publish choice dialog into
 * the post editor, through its title, its first body block and the circle picker, and ends at the
 * send button. After that the test stops watching the UI and polls the store, because the upload
 * can still be running when the editor finishes. A coin toast and a per-day count in the store's
 * coinUsers state confirm that the post also counted toward the task.
 */
package com.selsavex.zixun.ui.post;

import static com.selsavex.zixun.ui.login.SignInSteps.click;
import static com.selsavex.zixun.ui.login.SignInSteps.server;
import static com.selsavex.zixun.ui.login.SignInSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selsavex.server.Store;
import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.dialog.PublishForumDialog;
import com.selsavex.zixun.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Signed in, the community tab's centre button offers a post or a
 * video with the latest post as preview; a post gets a title, text and a circle picked from the
 * server's circles, and once sent stands first in that circle in the server's store.
 */
@RunWith(RobolectricTestRunner.class)
public class WriteForumPostTest {

    @Test
    public void writeAPostInACircleFromTheCommunityTab() {
        StartDriver driver = new StartDriver();
        HomeActivity home = ForumSteps.signedInHome(driver);
        PublishForumDialog choice = ForumSteps.openPublishChoice(driver, home);
        assertEquals("小户型收纳的五个办法", ((TextView) choice.getView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("装修日记", ((TextView) choice.getView().findViewById(R.id.tv_source)).getText().toString());

        choice.getView().findViewById(R.id.iv_post).performClick();
        NewWritePosterActivity writer = driver.runUntil(NewWritePosterActivity.class, 5000);
        assertNotNull("the post editor opens", writer);
        driver.runFor(500);
        // The 500 ms run lets the editor finish setting up first; the send button must start
        // disabled and turn on only once a title is typed, as the next assertion checks.
        assertTrue("send waits for a title", !writer.mHeadeRightImg.isEnabled());

        writer.mEditText.setText("我家的阳台改造");
        assertTrue(writer.mHeadeRightImg.isEnabled());
        // The body is the edit_text inside the recycler view's first child, so the editor must
        // already be laid out with at least one block when this runs.
        EditText body = writer.mRecycleView.getChildAt(0).findViewById(R.id.edit_text);
        body.setText("拆掉推拉门，做成了小书房。");

        click(writer, R.id.relative_layout);
        driver.runFor(300);
        // The picker is read as the latest popup Robolectric's shadow application recorded, so it
        // must be fetched right after the click, before anything else shows a popup.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the circle picker shows", picker);
        ListView circles = (ListView) picker.getContentView();
        assertEquals("晒晒我家", circles.getAdapter().getItem(1));
        // Picks position 1 as both the position and the id and passes null for the view; the
        // chosen circle's name must then appear in mTextView3.
        circles.performItemClick(null, 1, 1);
        assertEquals("晒晒我家", writer.mTextView3.getText().toString());

        click(writer, R.id.heade_right_img);
        assertTrue("the editor closes", waitFor(writer::isFinishing, 3000));

        Store store = server().store();
        // Waits up to 10 s for the title to appear before reading index 0, which expects the store
        // to list the newest post first; community id 32 is the circle picked at position 1.
        assertTrue("the post reaches the server", waitFor(() -> store.find("posts", "title", "我家的阳台改造") != null, 10000));
        JsonElement first = store.list("posts").get(0);
        JsonObject post = first.getAsJsonObject();
        assertEquals("我家的阳台改造", post.get("title").getAsString());
        assertEquals("32", post.getAsJsonObject("community").get("id").getAsString());
        assertEquals("10001", post.get("userId").getAsString());
        assertEquals("拆掉推拉门，做成了小书房。", post.get("firstContentText").getAsString());
        assertTrue("it counts for the task 发布帖子, with its coins", waitFor(() -> ShadowToast.showedToast("发帖成功 +20"), 10000));
        // Counts are nested as coinUsers, the user id, counts, today's ISO date from
        // LocalDate.now(), then the key "03"; a run that crosses midnight would look under a
        // different date key.
        assertEquals(1, store.state("coinUsers").getAsJsonObject("10001").getAsJsonObject("counts")
                .getAsJsonObject(java.time.LocalDate.now().toString()).get("03").getAsInt());
    }
}
