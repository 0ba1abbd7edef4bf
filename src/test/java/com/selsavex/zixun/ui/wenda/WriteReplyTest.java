/*
 * Opens WriteReplyActivity the way a reader does: from home, signed in or out, through the Q&A
 * home and a question, then the 写回答 area on QADetailActivity. The tests press the editor's 发布
 * text, found in its view tree. They judge the outcome by the last toast, by whether the editor is
 * finishing, and by whether the server's answers list holds the text.
 */
package com.selsavex.zixun.ui.wenda;

import static com.selsavex.zixun.ui.login.SignInSteps.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.login.SignInSteps;
import com.selsavex.zixun.ui.qa.QADetailActivity;
import com.selsavex.zixun.ui.qa.QaSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Answering a question from its page ("写回答"): the answer is stored and then shows under the
 * question; an empty answer is refused; signed out, the server refuses it.
 */
@RunWith(RobolectricTestRunner.class)
public class WriteReplyTest {

    private final StartDriver driver = new StartDriver();

    /**
     * Waits until the detail page shows both the answer prompt and the question before clicking,
     * because click_container belongs to the loaded page.
     */
    private WriteReplyActivity openFor(boolean signedIn, String question) {
        HomeActivity home = QaSteps.home(driver, signedIn);
        QaSteps.tapQuestion(driver, QaSteps.qaHome(driver, home), question);
        QADetailActivity detail = driver.runUntil(QADetailActivity.class, 5000);
        assertTrue(driver.runUntil(a -> shows(a, "写回答") && shows(a, question), 20000));
        SignInSteps.click(detail, R.id.click_container);
        WriteReplyActivity reply = driver.runUntil(WriteReplyActivity.class, 5000);
        assertNotNull("the answer editor opens", reply);
        assertTrue(shows(reply, question));
        return reply;
    }

    /**
     * Matches on the content alone, which works because each test posts text that no other answer
     * uses.
     */
    private static boolean stored(String content) {
        for (JsonElement e : QaSteps.store().list("answers")) {
            if (content.equals(e.getAsJsonObject().get("content").getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void emptyAnswerIsRefusedAndSignedOutFails() {
        WriteReplyActivity reply = openFor(false, "沙发选布艺还是皮质？");
        // An empty field is refused with a toast before anything is sent, so the toast is checked
        // straight after the click.
        StartDriver.findText(reply.getWindow().getDecorView(), "发布").performClick();
        assertEquals("请输入回答内容", SignInSteps.lastToast());

        ((EditText) reply.findViewById(R.id.edit_text)).setText("选科技布。");
        StartDriver.findText(reply.getWindow().getDecorView(), "发布").performClick();
        // Signed out, the answer is sent and refused. The editor stays open and nothing reaches
        // the store.
        assertTrue(driver.runUntil(a -> "发布失败，请重试".equals(SignInSteps.lastToast()), 10000));
        assertFalse(reply.isFinishing());
        assertFalse(stored("选科技布。"));
    }

    @Test
    public void answerStandsUnderItsQuestion() {
        WriteReplyActivity reply = openFor(true, "沙发选布艺还是皮质？");
        ((EditText) reply.findViewById(R.id.edit_text)).setText("选科技布，猫抓不坏。");
        StartDriver.findText(reply.getWindow().getDecorView(), "发布").performClick();
        assertTrue("posted", driver.runUntil(a -> reply.isFinishing(), 10000));
        assertTrue(stored("选科技布，猫抓不坏。"));

        // The loop has no break, so if the same content appears twice the last stored match is the
        // one checked.
        JsonObject answer = null;
        for (JsonElement e : QaSteps.store().list("answers")) {
            if ("选科技布，猫抓不坏。".equals(e.getAsJsonObject().get("content").getAsString())) {
                answer = e.getAsJsonObject();
            }
        }
        // The answer is stored against the id of the question opened above and the id of the
        // signed-in account.
        assertEquals("under its question", "104", answer.get("question_id").getAsString());
        assertEquals("by the signed-in user", "10001", answer.get("user_id").getAsString());
    }
}
