/*
 * Opens answer 212 of question 101 in one of two ways and checks what it shows, its next-answer
 * footer, and its like and bookmark actions. Signed out, the route goes through the question page;
 * signed in, a fresh user opens it directly by intent. openNewestAnswer sets the me field, and act
 * uses it to find that user's entries in the store's articleActs state, while supports reads the
 * answer's support_count from the same store. Server-side effects are awaited by polling the
 * store, because the requests finish after the clicks return.
 */
package com.selsavex.zixun.ui.qa;

import static com.selsavex.zixun.ui.login.SignInSteps.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.login.SignInSteps;
import com.selsavex.zixun.ui.task.CoinSteps;
import com.selsavex.zixun.ui.login.phone.LoginByPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * One answer as the user opens it from its question's page: the answer with its question and
 * replier, the "next" footer to the following answer; liking and bookmarking it.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerDetailTest {

    /**
     * The tests use this text both to find the answer's row on the question page and to tell when
     * the detail screen has loaded its content.
     */
    private static final String NEWEST = "第11个回答：闭水试验做足48小时。";

    private final StartDriver driver = new StartDriver();
    /**
     * Stays 10001 for the signed-out tests; openNewestAnswer(true) replaces it with the new user's
     * id, so act looks under the right user.
     */
    private String me = "10001";

    /** Home, Q&A home, the question "卫生间防水要做多高？", its newest answer tapped. */
    private AnswerDetailActivity openNewestAnswer(boolean signedIn) {
        HomeActivity home;
        if (signedIn) {
            // A fresh user instead of 10001 gives this test its own articleActs entry, separate
            // from the default account's.
            JsonObject user = CoinSteps.newUser(0, 0);
            me = user.get("userId").getAsString();
            home = CoinSteps.signedInMeTab(driver, user);
            // Signed in, the answer opens as the question page opens it (its own intent).
            home.startActivity(AnswerDetailActivity.createIntent(home, "212", "101"));
            AnswerDetailActivity answer = driver.runUntil(AnswerDetailActivity.class, 5000);
            assertNotNull(answer);
            assertTrue(driver.runUntil(a -> shows(a, NEWEST), 20000));
            return answer;
        } else {
            home = QaSteps.home(driver, false);
        }
        QaSteps.tapQuestion(driver, QaSteps.qaHome(driver, home), "卫生间防水要做多高？");
        QADetailActivity detail = driver.runUntil(QADetailActivity.class, 5000);
        assertNotNull(detail);
        assertTrue(driver.runUntil(a -> shows(a, "回答 12"), 20000));
        // Header, pinned quality answer, then the newest answer.
        QaSteps.row(driver, detail.findViewById(R.id.recycler_view), 2);
        QaSteps.tapRow(driver, NEWEST);
        AnswerDetailActivity answer = driver.runUntil(AnswerDetailActivity.class, 5000);
        assertNotNull("the answer opens", answer);
        assertTrue("its content shows", driver.runUntil(a -> shows(a, NEWEST), 20000));
        return answer;
    }

    private boolean act(String kind, String key) {
        JsonObject acts = QaSteps.store().state("articleActs").getAsJsonObject(me);
        // A null at either level means no act was recorded; the keys join a number and the answer
        // id with a colon, as in "11:212".
        return acts != null && acts.getAsJsonObject(kind) != null && acts.getAsJsonObject(kind).has(key);
    }

    private static int supports(String answerId) {
        return QaSteps.store().find("answers", "id", answerId).get("support_count").getAsInt();
    }

    @Test
    public void anAnswerShowsWithItsQuestionAndLeadsToTheNextOne() {
        AnswerDetailActivity answer = openNewestAnswer(false);
        assertEquals("卫生间防水要做多高？", ((TextView) answer.findViewById(R.id.title_tv)).getText().toString());
        assertTrue(shows(answer, "装修小白张"));
        RecyclerView content = answer.findViewById(R.id.recycler_view);
        assertTrue("the next footer shows", driver.runUntil(a -> {
            // Scrolls to the last row on every poll, so the footer still gets laid out if the list
            // grew since the previous poll.
            content.scrollToPosition(content.getAdapter().getItemCount() - 1);
            return shows(a, "下一个回答");
        }, 10000));
        StartDriver.findText(answer.getWindow().getDecorView(), "下一个回答").performClick();
        assertTrue("the following answer replaces it",
                driver.runUntil(a -> shows(a, "第10个回答：闭水试验做足48小时。") && !shows(a, NEWEST), 20000));
    }

    @Test
    public void likingAndBookmarkingAnAnswerAreKeptOnTheServer() {
        AnswerDetailActivity answer = openNewestAnswer(true);
        // Read before the like, so the wait below checks for exactly one more support rather than
        // for any value.
        int before = supports("212");
        TextView collect = answer.findViewById(R.id.text_view1);
        assertEquals("收藏", collect.getText().toString());

        answer.findViewById(R.id.button3).performClick();
        assertTrue("the like is kept", driver.runUntil(a -> act("likes", "11:212") && supports("212") == before + 1, 10000));

        answer.findViewById(R.id.text_view1).performClick();
        // No driver run has happened since the click, so this checks that the label changes during
        // the click itself, while the store is only polled.
        assertEquals("shown at once", "已收藏", collect.getText().toString());
        assertTrue("the bookmark is kept", driver.runUntil(a -> act("collects", "11:212"), 10000));
        // Gives the first toggle 300 ms of run time before the second tap reverses it.
        driver.runFor(300);
        answer.findViewById(R.id.text_view1).performClick();
        assertEquals("收藏", collect.getText().toString());
        assertTrue("and removed", driver.runUntil(a -> !act("collects", "11:212"), 10000));
    }

    @Test
    public void bookmarkingSignedOutOpensSignIn() {
        AnswerDetailActivity answer = openNewestAnswer(false);
        answer.findViewById(R.id.text_view1).performClick();
        assertNotNull("the sign-in screen opens", driver.runUntil(LoginByPhoneActivity.class, 5000));
        assertEquals("收藏", ((TextView) answer.findViewById(R.id.text_view1)).getText().toString());
        // The first check passes when 10001 has no entry at all; otherwise act, reading me (still
        // 10001 here), must find no bookmark.
        assertTrue(!SignInSteps.server().store().state("articleActs").has("10001") || !act("collects", "11:212"));
    }
}
