/*
 * Robolectric tests of WriteQuestionActivity, which open reaches from a home screen given by
 * QaSteps, signed in or not. The toolbar's right button takes two taps: the first moves the editor
 * on, and after it the button reads "发布" and publishes only when the title is long enough. Image
 * picking is faked by answering the picker's start-for-result intent with a list of paths, and
 * publishing is checked against the server store's "questions" list through storedQuestion. The
 * publish tests keep more than a second between taps on the button.
 */
package com.selsavex.zixun.ui.wenda;

import static com.selsavex.zixun.ui.login.SignInSteps.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.ImagePickActivity;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.login.SignInSteps;
import com.selsavex.zixun.ui.qa.QADetailActivity;
import com.selsavex.zixun.ui.qa.QAHomePageActivity;
import com.selsavex.zixun.ui.qa.QaSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Asking a question (the editor the search screen's "去提问" opens): title with related questions,
 * description, publish; the question then opens and heads the Q&A list. A title under four
 * characters can't be published; no fourth image can be added; a refused or failed publish says so.
 */
@RunWith(RobolectricTestRunner.class)
public class WriteQuestionTest {

    private final StartDriver driver = new StartDriver();

    /**
     * Kept so that the publish test can return to home and open the Q&A home from it.
     */
    private HomeActivity home;

    private WriteQuestionActivity open(boolean signedIn) {
        home = QaSteps.home(driver, signedIn);
        home.startActivity(WriteQuestionActivity.newIntent(home));
        WriteQuestionActivity ask = driver.runUntil(WriteQuestionActivity.class, 5000);
        assertNotNull(ask);
        return ask;
    }

    @Test
    public void titleUnderFourCharactersCannotBePublished() {
        WriteQuestionActivity ask = open(false);
        ((EditText) ask.findViewById(R.id.edit_text1)).setText("漏水？");
        driver.runFor(300);
        assertEquals("no shortcut to the description", View.GONE, ask.findViewById(R.id.layout_bottom).getVisibility());
        // After the tap the button reads "发布" but takes no clicks, which the next two assertions
        // check.
        SignInSteps.click(ask, R.id.tv_toolbar_right);
        TextView publish = ask.findViewById(R.id.tv_toolbar_right);
        assertEquals("发布", publish.getText().toString());
        assertFalse("publish is off", publish.isClickable());

        ask.findViewById(R.id.layout_content).setVisibility(View.VISIBLE);
        ((EditText) ask.findViewById(R.id.edit_text1)).setText("卫生间漏水？");
        // "卫生间漏水？" has six characters, so the same button becomes clickable without another tap.
        assertTrue("four characters turn it on", publish.isClickable());
    }

    @Test
    public void noFourthImage() {
        WriteQuestionActivity ask = open(false);
        ((EditText) ask.findViewById(R.id.edit_text1)).setText("墙面开裂怎么办？");
        SignInSteps.click(ask, R.id.tv_toolbar_right);
        RecyclerView images = ask.findViewById(R.id.recycler_view);
        driver.runFor(300);
        // With no images, the only item is the add tile.
        assertEquals("only the add tile", 1, images.getAdapter().getItemCount());
        images.getChildAt(0).findViewById(R.id.picture_image).performClick();
        Intent pick = shadowOf(ask).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickActivity.class.getName(), pick.getComponent().getClassName());
        // The picker's parameters must mention 3; the first argument prints them when the check
        // fails.
        assertTrue(pick.getStringExtra("open_params_key"), pick.getStringExtra("open_params_key").contains("3"));

        ArrayList<String> paths = new ArrayList<>();
        paths.add("/sdcard/DCIM/a.jpg");
        paths.add("/sdcard/DCIM/b.jpg");
        paths.add("/sdcard/DCIM/c.jpg");
        // Three paths fill every slot, so the adapter drops the add tile and nothing is left to
        // add a fourth.
        shadowOf(ask).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("urlList", paths));
        driver.runFor(300);
        assertEquals("three images, no add tile", 3, images.getAdapter().getItemCount());
        // Every laid-out row is a picture, so each one shows its delete button.
        for (int i = 0; i < images.getChildCount(); i++) {
            assertEquals(View.VISIBLE, images.getChildAt(i).findViewById(R.id.picture_delete).getVisibility());
        }
    }

    /**
     * Returns the first stored question whose title matches exactly, or null if none does; every
     * stored question needs a title, or getAsString fails.
     */
    private static JsonObject storedQuestion(String title) {
        for (JsonElement e : QaSteps.store().list("questions")) {
            if (title.equals(e.getAsJsonObject().get("title").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void askedQuestionOpensAndHeadsTheList() {
        WriteQuestionActivity ask = open(true);
        EditText title = ask.findViewById(R.id.edit_text1);
        RecyclerView related = ask.findViewById(R.id.recycle_view1);
        title.setText("卫生间防水");
        assertTrue("related questions for the title", driver.runUntil(a ->
                StartDriver.findText(related, "卫生间防水要做多高？") != null, 20000));
        title.setText("木地板");
        // Both conditions are required, so leftover results from the first title still showing
        // would fail the wait.
        assertTrue("a new title lists its own related questions", driver.runUntil(a ->
                StartDriver.findText(related, "木地板和瓷砖哪个好？") != null
                        && StartDriver.findText(related, "卫生间防水要做多高？") == null, 20000));
        title.setText("木地板怎么保养？");
        SignInSteps.click(ask, R.id.tv_toolbar_right);
        assertEquals("发布", ((TextView) ask.findViewById(R.id.tv_toolbar_right)).getText().toString());
        ((EditText) ask.findViewById(R.id.edit_text2)).setText("南方回南天会起拱吗？");

        // The user's tap on publish comes well after the tap on next: the button ignores a second
        // tap within a second of wall-clock time.
        driver.runFor(1100);
        ask.findViewById(R.id.tv_toolbar_right).performClick();
        assertTrue("the new question opens", driver.runUntil(a -> a instanceof QADetailActivity
                && shows(a, "木地板怎么保养？") && shows(a, "南方回南天会起拱吗？"), 20000));
        // The toast is read after the detail screen opens, so it is the one from the publish.
        assertEquals("您的问题已成功发布！", SignInSteps.lastToast());
        JsonObject stored = storedQuestion("木地板怎么保养？");
        assertNotNull(stored);
        // The store records the signed-in user's id, "10001", on the question.
        assertEquals("10001", stored.get("user_id").getAsString());
        assertEquals("南方回南天会起拱吗？", stored.get("complement").getAsString());

        // Back on home, the recommend tab's "装修问答" leads to the Q&A home again.
        assertTrue(SignInSteps.waitFor(() -> home.findViewById(R.id.section9).getVisibility() == View.VISIBLE, 20000));
        home.findViewById(R.id.section9).findViewById(R.id.linear_layout).performClick();
        QAHomePageActivity qa = driver.runUntil(QAHomePageActivity.class, 5000);
        assertNotNull(qa);
        assertTrue("it heads the Q&A list", driver.runUntil(a -> {
            // Before the tab is built the list is null, and before it loads the data is empty;
            // both cases keep the wait going.
            RecyclerView list = QaSteps.tabList(qa, 0);
            java.util.List<?> rows = list == null ? null : ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getData();
            return rows != null && !rows.isEmpty()
                    && "木地板怎么保养？".equals(((com.selsavex.zixun.model.qa.QAItemBean) rows.get(0)).getTitle());
        }, 20000));
    }

    @Test
    public void aRefusedOrFailedPublishSaysSo() {
        WriteQuestionActivity ask = open(false);
        ((EditText) ask.findViewById(R.id.edit_text1)).setText("木地板怎么保养？");
        SignInSteps.click(ask, R.id.tv_toolbar_right);
        driver.runFor(1100);
        ask.findViewById(R.id.tv_toolbar_right).performClick();
        assertTrue("signed out, the server's refusal shows", driver.runUntil(a -> "请先登录".equals(SignInSteps.lastToast()), 10000));
        // A refused publish must leave nothing in the store.
        assertNull(storedQuestion("木地板怎么保养？"));

        // The server stays stopped for the rest of this test, so the next publish gets no answer
        // at all.
        SignInSteps.server().stop();
        // Waiting again is needed because the refused tap was less than a second earlier.
        driver.runFor(1100);
        ask.findViewById(R.id.tv_toolbar_right).performClick();
        assertTrue("no server: the publish failed", driver.runUntil(a -> "发布失败，请重试".equals(SignInSteps.lastToast()), 10000));
        // A failed publish keeps the editor open with what was typed.
        assertFalse(ask.isFinishing());
    }

    @Test
    public void deletingTheOnlyPictureBringsBackTheAddTile() throws Exception {
        WriteQuestionActivity ask = open(false);
        ((EditText) ask.findViewById(R.id.edit_text1)).setText("墙面开裂怎么办？");
        SignInSteps.click(ask, R.id.tv_toolbar_right);
        RecyclerView images = ask.findViewById(R.id.recycler_view);
        driver.runFor(300);
        images.getChildAt(0).findViewById(R.id.picture_image).performClick();
        Intent pick = shadowOf(ask).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        paths.add("/sdcard/DCIM/a.jpg");
        shadowOf(ask).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("urlList", paths));
        driver.runFor(300);
        assertEquals(2, images.getAdapter().getItemCount());
        // With one picture, child 0 is the picture and the add tile follows it.
        images.getChildAt(0).findViewById(R.id.picture_delete).performClick();
        driver.runFor(300);
        assertEquals("only the add tile", 1, images.getAdapter().getItemCount());
        // The tile at position 0 is the add tile again, and it has no delete button.
        assertEquals(View.GONE, images.getChildAt(0).findViewById(R.id.picture_delete).getVisibility());
    }
}
