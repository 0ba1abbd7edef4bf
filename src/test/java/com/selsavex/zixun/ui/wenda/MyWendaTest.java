/*
 * Drives the app end to end under Robolectric through one StartDriver per test. Each test signs an
 * account in on the Me tab and taps the Q&A item, which opens a WebView page. It then passes that
 * page's native link to the WebView client and waits for MyWendaActivity to fill in the profile
 * header. The tests check the header text and the tab set against the account's role. They also
 * answer a waiting question through WriteReplyActivity and hand its result back, open the user's
 * own profile, and open search from the bottom button. Results are read from the server store
 * through QaSteps.store(), and every asynchronous load is waited for with runUntil and a
 * millisecond limit.
 */
package com.selsavex.zixun.ui.wenda;

import static com.selsavex.zixun.ui.login.SignInSteps.click;
import static com.selsavex.zixun.ui.login.SignInSteps.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.activity.SearchActivity;
import com.selsavex.zixun.activity.WebActivity;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.login.SignInSteps;
import com.selsavex.zixun.ui.qa.QaSteps;
import com.selsavex.zixun.ui.qjaccount.InfoUserActivity;
import com.selsavex.zixun.ui.task.CoinSteps;
import com.selsavex.zixun.ui.wenda.fragment.MyAnswerFragment;
import com.selsavex.zixun.ui.wenda.fragment.MyQuestionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * My Q&A as the user reaches it: the Me tab's "我的问答" opens the web page, whose link to the
 * native screen opens MyWendaActivity with my answering profile and its tabs: the questions waiting
 * for my answer (designers only), my answers and my questions (web pages).
 */
@RunWith(RobolectricTestRunner.class)
public class MyWendaTest {

    /**
     * Passed straight to shouldOverrideUrlLoading. A true result there means the app handles the
     * link itself instead of letting the WebView load it.
     */
    private static final String NATIVE_LINK = "zxtt://open/native?params={\"url\":\"my_wenda\"}";

    /**
     * JUnit 4 makes a new test instance for each method, so each test gets a fresh driver and its
     * own list of started intents.
     */
    private final StartDriver driver = new StartDriver();

    /** Launcher to the Me tab, signed in with the account's phone and password. */
    private HomeActivity signedIn(String phone, String password) {
        // The steps run in a fixed order: reach the Me tab, sign in there, then go back to home so
        // that the next click on a home view lands on the Me tab.
        HomeActivity home = SignInSteps.toMeTab(driver);
        SignInSteps.signInWithAccount(driver, home, phone, password);
        CoinSteps.backTo(home);
        return home;
    }

    /** The Me tab's "我的问答" web page, then its link to the native screen, once my profile shows. */
    private MyWendaActivity openMyWenda(HomeActivity home) {
        // The Me tab's Q&A item opens WebActivity. Its WebView must be found before the URL can be
        // checked.
        click(home, R.id.layout_item_question);
        WebActivity web = driver.runUntil(WebActivity.class, 5000);
        assertNotNull("the web page opens", web);
        WebView webView = web.findViewById(R.id.webView);
        // Waits until the page has actually loaded, so the WebViewClient read on the next line is
        // the one the page has set.
        assertTrue(driver.runUntil(a -> "http://mobile.portal.example/wenda/my_ask/".equals(shadowOf(webView).getLastLoadedUrl()), 5000));
        assertTrue("the page's link is taken by the app",
                shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, NATIVE_LINK));
        MyWendaActivity mine = driver.runUntil(MyWendaActivity.class, 5000);
        assertNotNull("my Q&A opens", mine);
        TextView name = mine.findViewById(R.id.nick_name);
        // The nickname stays empty until the profile request answers. Callers read the header text
        // as soon as this returns, so they depend on this wait.
        assertTrue("my profile loads", driver.runUntil(a -> name.getText().length() > 0, 10000));
        return mine;
    }

    /**
     * Each tab's label lives in its custom view under tab_cell_text, not in the tab's own text. A
     * position at or past the tab count makes getTabAt return null, so this line throws.
     */
    private static String tabText(MyWendaActivity mine, int position) {
        TabLayout tabs = mine.findViewById(R.id.tab_layout);
        return ((TextView) tabs.getTabAt(position).getCustomView().findViewById(R.id.tab_cell_text)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns true only when one stored answer matches all three fields at once. The ids are
     * compared as strings, so a record counts only if its user_id and question_id read back as,
     * for example, "10002" and "106".
     */
    private static boolean answered(String userId, String questionId, String content) {
        for (JsonElement e : QaSteps.store().list("answers")) {
            if (userId.equals(e.getAsJsonObject().get("user_id").getAsString())
                    && questionId.equals(e.getAsJsonObject().get("question_id").getAsString())
                    && content.equals(e.getAsJsonObject().get("content").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts the entries in the BaseQuickAdapter's data list, which holds only the questions. It
     * does not use the adapter's item count.
     */
    private static int waiting(RecyclerView list) {
        return ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getData().size();
    }

    /**
     * Finds the first fragment of the given class that already has a view and returns the URL its
     * web_view last loaded. It returns null while that tab is not yet created or laid out.
     */
    private static String loadedUrl(MyWendaActivity mine, Class<? extends Fragment> tab) {
        for (Fragment f : mine.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.getView() != null) {
                return shadowOf((WebView) f.getView().findViewById(R.id.web_view)).getLastLoadedUrl();
            }
        }
        return null;
    }

    @Test
    public void aDesignerAnswersAQuestionWaitingForThem() {
        // The designer account gets three tabs. The first tab's label carries the number of
        // questions waiting for an answer.
        MyWendaActivity mine = openMyWenda(signedIn("13800000002", "design2024"));
        assertEquals("设计师李娜", text(mine, R.id.nick_name));
        assertEquals("已回答8个问题\n2个回答被选为最佳答案", text(mine, R.id.text_view1));
        assertEquals("回答获67个点赞", text(mine, R.id.text_view2));
        assertEquals(3, ((TabLayout) mine.findViewById(R.id.tab_layout)).getTabCount());
        assertEquals("待回答 3", tabText(mine, 0));
        assertEquals("已回答", tabText(mine, 1));
        assertEquals("我的提问", tabText(mine, 2));
        // The waiting tab inflates recycler_view later than the activity, so it is looked up only
        // after this wait.
        assertTrue("the waiting tab is laid out", driver.runUntil(a -> mine.findViewById(R.id.recycler_view) != null, 10000));
        RecyclerView list = mine.findViewById(R.id.recycler_view);
        // Three rows, matching the "3" in the first tab's label.
        assertTrue("the waiting questions show", driver.runUntil(a -> waiting(list) == 3, 10000));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.bottom_btn).getVisibility());

        // The newest waiting question first: its answer button opens the answer editor.
        View row = QaSteps.row(driver, list, 0);
        // Uses endsWith because the row title may carry text before the question itself.
        assertTrue(((TextView) row.findViewById(R.id.row_title)).getText().toString().endsWith("墙面刷乳胶漆要几遍？"));
        assertEquals("暂无回答", ((TextView) row.findViewById(R.id.row_count)).getText().toString());
        // CoinSteps.tapIn clicks a view inside a RecyclerView row, here the row's answer button.
        CoinSteps.tapIn(list, row.findViewById(R.id.row_btn));
        WriteReplyActivity reply = driver.runUntil(WriteReplyActivity.class, 5000);
        assertNotNull("the answer editor opens", reply);
        assertTrue(shows(reply, "墙面刷乳胶漆要几遍？"));
        ((EditText) reply.findViewById(R.id.edit_text)).setText("两遍面漆一遍底漆。");
        StartDriver.findText(reply.getWindow().getDecorView(), "发布").performClick();
        assertTrue("posted", driver.runUntil(a -> reply.isFinishing(), 10000));
        // The post is checked in the store by the designer's user id, the question id and the
        // exact text.
        assertTrue(answered("10002", "106", "两遍面漆一遍底漆。"));

        // Back on my Q&A with the editor's result: the question leaves the list, the count follows.
        Intent asked = driver.started().get(driver.started().size() - 1);
        assertEquals(WriteReplyActivity.class.getName(), asked.getComponent().getClassName());
        // Robolectric's receiveResult delivers RESULT_OK for that intent to MyWendaActivity. The
        // assertions below expect the list and both counts to react to it.
        shadowOf(mine).receiveResult(asked, Activity.RESULT_OK, null);
        CoinSteps.backTo(mine);
        // The waiting count drops from 3 to 2, the list shrinks with it, and the answered count in
        // the header goes from 8 to 9.
        assertTrue("the count follows", driver.runUntil(a -> "待回答 2".equals(tabText(mine, 0)), 10000));
        assertEquals(2, waiting(list));
        assertEquals("已回答9个问题\n2个回答被选为最佳答案", text(mine, R.id.text_view1));
    }

    @Test
    public void anOrdinaryUserHasOnlyTheirAnswersAndQuestionsAndReachesTheirProfile() {
        // An ordinary account has no waiting tab, so "my answers" moves to position 0 and the
        // search button is gone.
        MyWendaActivity mine = openMyWenda(signedIn("13800000001", "secret123"));
        assertEquals("装修小白张", text(mine, R.id.nick_name));
        assertEquals(2, ((TabLayout) mine.findViewById(R.id.tab_layout)).getTabCount());
        assertEquals("已回答", tabText(mine, 0));
        assertEquals("我的提问", tabText(mine, 1));
        assertEquals(View.GONE, mine.findViewById(R.id.bottom_btn).getVisibility());
        // Both web tabs must have loaded before either URL is compared. The two URLs differ only
        // in the type parameter.
        assertTrue(driver.runUntil(a -> loadedUrl(mine, MyAnswerFragment.class) != null
                && loadedUrl(mine, MyQuestionFragment.class) != null, 5000));
        assertTrue(loadedUrl(mine, MyAnswerFragment.class).endsWith("/wenda/my_ask/?type=answer"));
        assertTrue(loadedUrl(mine, MyQuestionFragment.class).endsWith("/wenda/my_ask/?type=question"));

        click(mine, R.id.portrait);
        InfoUserActivity profile = driver.runUntil(InfoUserActivity.class, 5000);
        assertNotNull("my profile page opens", profile);
        // The profile title fills in only after its data arrives.
        assertTrue(driver.runUntil(a -> "装修小白张".equals(text(profile, R.id.tv_title)), 10000));
        // My own page: editing instead of following.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tv_edit).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.attention_btn1).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.attention_btn2).getVisibility());
    }

    @Test
    public void theSearchButtonOpensQuestionSearch() {
        // Uses the designer account because bottom_btn is visible only for it; the ordinary
        // account sees it GONE.
        MyWendaActivity mine = openMyWenda(signedIn("13800000002", "design2024"));
        click(mine, R.id.bottom_btn);
        SearchActivity search = driver.runUntil(SearchActivity.class, 5000);
        assertNotNull("the search opens", search);
        // The index is passed as a string extra, so getStringExtra reads it and an int extra would
        // not match.
        assertEquals("2", search.getIntent().getStringExtra("extra_index"));
    }
}
