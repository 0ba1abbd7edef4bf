/*
 * Checks that the post editor refuses to send and shows why. Signed in, it checks each missing
 * field in turn: title, then body, then circle; each message is read from the latest PopupWindow
 * the app showed, and the server's post count must not change. Signed out, the editor publishes a
 * LoginRequiredEvent on RxBus instead, which a subscription made before the editor opens collects.
 */
package com.selsavex.zixun.ui.post;

import static com.selsavex.zixun.ui.login.SignInSteps.click;
import static com.selsavex.zixun.ui.login.SignInSteps.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selsavex.core.RxBus;
import com.selsavex.core.network.event.LoginRequiredEvent;
import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.login.SignInSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The checks the post editor makes before it sends: signed in, a title, some text or a picture,
 * a circle. Each mistake shows its message in the bar under the top bar and sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumPostChecksTest {

    private static String barText() {
        // The messages appear in a PopupWindow; Robolectric records the latest one shown, and its
        // content view must be a TextView for the cast to hold.
        PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return bar == null ? null : ((TextView) bar.getContentView()).getText().toString();
    }

    @Test
    public void aPostWithoutTitleTextOrCircleIsNotSent() {
        StartDriver driver = new StartDriver();
        HomeActivity home = ForumSteps.signedInHome(driver);
        ForumSteps.openPublishChoice(driver, home).getView().findViewById(R.id.iv_post).performClick();
        NewWritePosterActivity writer = driver.runUntil(NewWritePosterActivity.class, 5000);
        assertNotNull(writer);
        driver.runFor(300);
        // The count before any click, to show at the end that nothing was sent.
        int postsBefore = server().store().list("posts").size();
        // The body editor is the first row of the editor's list.
        EditText body = writer.mRecycleView.getChildAt(0).findViewById(R.id.edit_text);

        // Nothing is filled in, so the title check fails first.
        click(writer, R.id.heade_right_img);
        assertEquals("请填写标题", barText());

        writer.mEditText.setText("只有标题");
        click(writer, R.id.heade_right_img);
        assertEquals("请填写帖子内容", barText());

        body.setText("有内容了");
        // Gives the body's text change 300 ms of looper time before the next check.
        driver.runFor(300);
        click(writer, R.id.heade_right_img);
        assertEquals("请选择要发布到的圈子", barText());

        // Waits so a request sent by mistake would reach the server before the count is compared.
        driver.runFor(500);
        assertFalse("the editor stays open", writer.isFinishing());
        assertEquals(postsBefore, server().store().list("posts").size());
    }

    @Test
    public void signedOutTheEditorAsksForSignInInstead() {
        // Reset so no sign-in is stored; the bus subscription is made before the editor opens so
        // no event is missed.
        SignInSteps.freshSettings();
        List<Object> events = new ArrayList<>();
        RxBus.getInstance().toObservable().subscribe(events::add);
        NewWritePosterActivity writer = Robolectric.buildActivity(NewWritePosterActivity.class,
                NewWritePosterActivity.createIntentFromForum(RuntimeEnvironment.getApplication(), false)).setup().get();
        writer.mEditText.setText("标题");
        click(writer, R.id.heade_right_img);
        // Signed out, the editor asks for sign-in through the bus even though only a title is
        // filled in.
        assertTrue(events.stream().anyMatch(e -> e instanceof LoginRequiredEvent));
        assertFalse(writer.isFinishing());
    }
}
