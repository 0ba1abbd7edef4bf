/*
 * Drives QuestionSearchActivity under Robolectric. The first test reaches it by tapping a label on
 * a question page, and the others start it directly from home with createIntent. Each test waits
 * on visible text or view visibility with runUntil, then acts on the input field. It either types,
 * which runs the as-you-type search, or calls onEditorAction with IME_ACTION_SEARCH, as the
 * keyboard's search key would.
 */
package com.selsavex.zixun.ui.wenda;

import static com.selsavex.zixun.ui.login.SignInSteps.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.qa.QADetailActivity;
import com.selsavex.zixun.ui.qa.QaSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Searching questions: from a question's label on the Q&A home (the label is searched as the user
 * types), the IME search's results, "去提问" when nothing matches, the hot list, a blank search.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionSearchTest {

    private final StartDriver driver = new StartDriver();

    @Test
    public void labelSearchListsMatchesAndResultsOpenTheQuestion() {
        // Signed out: searching needs no account.
        HomeActivity home = QaSteps.home(driver, false);
        QaSteps.tapQuestion(driver, QaSteps.qaHome(driver, home), "卫生间防水要做多高？");
        assertNotNull(driver.runUntil(QADetailActivity.class, 5000));
        // Tapping the question's label opens the search with that label already in the input.
        QaSteps.tapRow(driver, "防水");
        QuestionSearchActivity search = driver.runUntil(QuestionSearchActivity.class, 5000);
        assertNotNull("the search opens with the label", search);
        EditText input = search.findViewById(R.id.edit_input);
        assertEquals("防水", input.getText().toString());
        // The as-you-type match list appears while the input still holds only the label, before
        // any IME search.
        assertTrue("questions matching as typed", driver.runUntil(a -> a.findViewById(R.id.ly_key).getVisibility() == View.VISIBLE
                && StartDriver.findText(a.findViewById(R.id.recycler_view_key), "卫生间防水要做多高？") != null, 20000));

        // Fires the editor action listener the same way the keyboard's search key does.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue("the results show", driver.runUntil(a -> a.findViewById(R.id.recycler_view_result).getVisibility() == View.VISIBLE
                && StartDriver.findText(a.findViewById(R.id.recycler_view_result), "卫生间防水要做多高？") != null, 20000));
        QaSteps.tapRow(driver, "卫生间防水要做多高？");
        // The class of the last started intent proves a new QADetailActivity was launched from the
        // result, not the earlier one found again. The shown text comes from that question's page.
        assertTrue("a result opens its question", driver.runUntil(a -> a instanceof QADetailActivity
                && driver.started().get(driver.started().size() - 1).getComponent().getClassName().equals(QADetailActivity.class.getName())
                && shows(a, "淋浴区和其他地方要一样高吗？"), 20000));
    }

    @Test
    public void hotListShowsAndNothingFoundOffersToAsk() {
        HomeActivity home = QaSteps.home(driver, false);
        // Started without a label, so the screen opens on the hot list.
        home.startActivity(QuestionSearchActivity.createIntent(home));
        QuestionSearchActivity search = driver.runUntil(QuestionSearchActivity.class, 5000);
        assertTrue("the hot questions", driver.runUntil(a -> shows(a, "热门问题") && shows(a, "木地板和瓷砖哪个好？"), 20000));

        EditText input = search.findViewById(R.id.edit_input);
        // Typing alone leads to the empty-result message; no IME search is sent.
        input.setText("阳台封窗");
        assertTrue("nothing matches", driver.runUntil(a -> shows(a, "好可惜，没有一模一样的问题~"), 20000));
        StartDriver.findText(search.getWindow().getDecorView(), "去提问").performClick();
        assertNotNull("asking opens", driver.runUntil(WriteQuestionActivity.class, 5000));
    }

    @Test
    public void blankSearchDoesNothing() {
        HomeActivity home = QaSteps.home(driver, false);
        home.startActivity(QuestionSearchActivity.createIntent(home));
        QuestionSearchActivity search = driver.runUntil(QuestionSearchActivity.class, 5000);
        assertTrue(driver.runUntil(a -> shows(a, "热门问题"), 20000));
        EditText input = search.findViewById(R.id.edit_input);
        // Whitespace only. The first wait gives any as-you-type work time to run, then the IME
        // search is sent, and the result list must stay GONE, so blank input starts no search.
        input.setText("   ");
        driver.runFor(800);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        driver.runFor(500);
        assertEquals(View.GONE, search.findViewById(R.id.recycler_view_result).getVisibility());
    }
}
