/*
 * Drives the Q&A screens under Robolectric: QaSteps reaches the home, signed in or out, then the
 * Q&A home and a question, and the tests check lists and buttons against the server's data. titles
 * and typeAt read adapter data rather than views, so they see rows that are not laid out; titles
 * keeps only TYPE_DEFAULT rows, and typeAt gives -1 past the end. collected reads the server's
 * articleActs state to check following. One test stops the server to reach the retry prompt and
 * starts another on the same port.
 */
package com.selsavex.zixun.ui.qa;

import static com.selsavex.zixun.ui.login.SignInSteps.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.qa.QAItemBean;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.login.SignInSteps;
import com.selsavex.zixun.ui.login.phone.LoginByPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.RobolectricTestRunner;

/**
 * The Q&A home as the user reaches it (recommend tab, "装修问答", see more): questions by category,
 * the recommended repliers and the banner; a question with its answers; following a question.
 */
@RunWith(RobolectricTestRunner.class)
public class QaHomeTest {

    /**
     * A fresh driver per test, since JUnit makes a new instance of the class for each test method.
     */
    private final StartDriver driver = new StartDriver();

    @Test
    public void questionShowsQualityAnswerFirstThenPagesOfAnswers() {
        HomeActivity home = QaSteps.home(driver, false);
        QAHomePageActivity qa = QaSteps.qaHome(driver, home);
        QaSteps.tapQuestion(driver, qa, "卫生间防水要做多高？");
        QADetailActivity detail = driver.runUntil(QADetailActivity.class, 5000);
        assertNotNull("the question opens", detail);
        // 回答 12 comes from the detail reply: twelve answers, enough for a second page after the
        // first ten.
        assertTrue(driver.runUntil(a -> shows(a, "回答 12"), 20000));
        RecyclerView list = detail.findViewById(R.id.recycler_view);
        // Header, the pinned quality answer, then the first page of ten.
        RecyclerView.Adapter adapter = list.getAdapter();
        // Position 1 is the first row after the header, the pinned quality answer; QaSteps.row
        // gives that row's view.
        TextView first = (TextView) QaSteps.row(driver, list, 1).findViewById(R.id.row_des);
        assertEquals("淋浴区至少做到1.8米，其他地方30厘米。", first.getText().toString());
        // Takes the count before scrolling so the wait can tell when the next page has been
        // appended.
        int before = adapter.getItemCount();
        // Scrolling to the last row makes the adapter ask for the next page.
        list.scrollToPosition(before - 1);
        assertTrue("the second page arrives", driver.runUntil(a -> adapter.getItemCount() > before, 20000));
        list.scrollToPosition(adapter.getItemCount() - 1);
        // That answer comes from the second page, so seeing it shows the appended rows were bound.
        assertTrue(driver.runUntil(a -> shows(a, "第1个回答：闭水试验做足48小时。"), 20000));
    }

    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Returns an empty list while the tab's list is not made or has no BaseQuickAdapter, so
        // polling lambdas can call it early.
        if (list != null && list.getAdapter() instanceof BaseQuickAdapter) {
            for (Object o : ((BaseQuickAdapter) list.getAdapter()).getData()) {
                QAItemBean item = (QAItemBean) o;
                // Skips the repliers row and the banner so only question titles are compared.
                if (item.getItemType() == QAItemBean.TYPE_DEFAULT) {
                    out.add(item.getTitle());
                }
            }
        }
        return out;
    }

    private static int typeAt(RecyclerView list, int position) {
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // -1 marks a position past the data and matches no item type, so polls keep waiting.
        return adapter.getData().size() > position ? ((QAItemBean) adapter.getItem(position)).getItemType() : -1;
    }

    @Test
    public void homeListsQuestionsByCategoryWithRepliersAndBanner() {
        HomeActivity home = QaSteps.home(driver, false);
        QAHomePageActivity qa = QaSteps.qaHome(driver, home);
        // 热门回答: every question, latest answered first, the repliers row third, the banner sixth.
        assertTrue("the hot tab fills with its repliers and banner", driver.runUntil(a -> {
            RecyclerView list = QaSteps.tabList(qa, 0);
            // Polling for the banner at position 5 waits until the first six rows are there; the
            // null check covers a tab page not yet made.
            return list != null && typeAt(list, 5) == QAItemBean.TYPE_BANNER;
        }, 20000));
        RecyclerView hot = QaSteps.tabList(qa, 0);
        // Six question titles in this order; titles leaves out the repliers row and the banner.
        assertEquals("[沙发选布艺还是皮质？, 木地板和瓷砖哪个好？, 卫生间防水要做多高？, 墙面刷乳胶漆要几遍？, 冰箱买多大合适？, 客厅吊顶怎么选？]",
                titles(hot).toString());
        // The repliers row sits at position 2, after two questions.
        assertEquals(QAItemBean.TYPE_POP, typeAt(hot, 2));
        View first = QaSteps.row(driver, hot, 0);
        assertEquals("有猫选科技布。", ((TextView) first.findViewById(R.id.row_des)).getText().toString());
        assertEquals("#沙发", ((TextView) first.findViewById(R.id.row_key)).getText().toString());
        View repliers = QaSteps.row(driver, hot, 2);
        assertNotNull("推荐答主", StartDriver.findText(repliers, "推荐答主"));
        // The repliers list inside the row fills on its own, so its first item is polled for.
        assertTrue("the designer who answered most comes first", driver.runUntil(a -> {
            RecyclerView people = repliers.findViewById(R.id.recycler_view);
            View p = people.getLayoutManager().findViewByPosition(0);
            return p != null && StartDriver.findText(p, "设计师李娜") != null;
        }, 5000));
        View banner = QaSteps.row(driver, hot, 5);
        assertEquals("问答专家周", ((TextView) banner.findViewById(R.id.prompt_text)).getText().toString());

        // 装修设计 (category 1) and 建材挑选 (category 3) list only their own questions.
        qa.findViewById(R.id.radio_btn2).performClick();
        assertTrue("装修设计", driver.runUntil(a -> titles(QaSteps.tabList(qa, 1)).toString()
                .equals("[卫生间防水要做多高？, 墙面刷乳胶漆要几遍？, 客厅吊顶怎么选？]"), 20000));
        qa.findViewById(R.id.radio_btn3).performClick();
        assertTrue("建材挑选", driver.runUntil(a -> titles(QaSteps.tabList(qa, 2)).toString()
                .equals("[木地板和瓷砖哪个好？]"), 20000));
        assertEquals(2, ((android.support.v4.view.ViewPager) qa.findViewById(R.id.view_pager)).getCurrentItem());
        // On 装修设计 position 2 holds an ordinary question, so the repliers row belongs only to the
        // hot tab.
        assertEquals("no repliers row off the hot tab", QAItemBean.TYPE_DEFAULT, typeAt(QaSteps.tabList(qa, 1), 2));
    }

    @Test
    public void aFailedFirstPageOffersToLoadItAgain() throws java.io.IOException {
        HomeActivity home = QaSteps.home(driver, false);
        // Waits for section9 so the home screen's loads are done before the server stops; only the
        // Q&A home's first page should fail.
        assertTrue(driver.runUntil(a -> home.findViewById(R.id.section9).getVisibility() == View.VISIBLE, 20000));
        int port = SignInSteps.server().port();
        SignInSteps.server().stop();
        QAHomePageActivity qa = QaSteps.qaHome(driver, home);
        assertTrue("no server: the list says so", driver.runUntil(a -> shows(a, "网络不给力，点击重新加载"), 20000));

        com.selsavex.server.StandInServer again = com.selsavex.server.StandInServer.start(port);
        try {
            ((View) StartDriver.findText(QaSteps.tabList(qa, 0), "网络不给力，点击重新加载").getParent()).performClick();
            assertTrue("a tap loads it again", driver.runUntil(a -> titles(QaSteps.tabList(qa, 0)).contains("沙发选布艺还是皮质？"), 20000));
        } finally {
            // Stops the new server even when an assertion fails, freeing the port.
            again.stop();
        }
    }

    private static boolean collected(String questionId) {
        // Looks under the articleActs entry for 10001 for the key 10: plus the question id; false
        // when that entry or its collects object is missing.
        JsonObject acts = QaSteps.store().state("articleActs").getAsJsonObject("10001");
        return acts != null && acts.getAsJsonObject("collects") != null
                && acts.getAsJsonObject("collects").has("10:" + questionId);
    }

    @Test
    public void followingAQuestionAndCancellingIsKeptOnTheServer() {
        HomeActivity home = QaSteps.home(driver, true);
        QAHomePageActivity qa = QaSteps.qaHome(driver, home);
        QaSteps.tapQuestion(driver, qa, "木地板和瓷砖哪个好？");
        QADetailActivity detail = driver.runUntil(QADetailActivity.class, 5000);
        assertNotNull(detail);
        TextView follow = detail.findViewById(R.id.button1);
        assertTrue("the question's state arrives", driver.runUntil(a -> shows(a, "客厅走动多，瓷砖更耐磨。"), 20000));
        // The button reads 收藏 only once the question's state has arrived, which is why the answer
        // text is awaited first.
        assertEquals("收藏", follow.getText().toString());

        SignInSteps.click(detail, R.id.button1);
        // The label changes at once, before the server replies; the server's record is polled for
        // separately.
        assertEquals("shown at once", "已收藏", follow.getText().toString());
        assertTrue("kept on the server", driver.runUntil(a -> collected("102"), 10000));

        SignInSteps.click(detail, R.id.button1);
        assertEquals("收藏", follow.getText().toString());
        assertTrue("cancelled on the server", driver.runUntil(a -> !collected("102"), 10000));
    }

    @Test
    public void followingSignedOutOpensSignIn() {
        HomeActivity home = QaSteps.home(driver, false);
        QAHomePageActivity qa = QaSteps.qaHome(driver, home);
        QaSteps.tapQuestion(driver, qa, "木地板和瓷砖哪个好？");
        QADetailActivity detail = driver.runUntil(QADetailActivity.class, 5000);
        assertNotNull(detail);
        assertTrue(driver.runUntil(a -> shows(a, "客厅走动多，瓷砖更耐磨。"), 20000));
        SignInSteps.click(detail, R.id.button1);
        assertNotNull("the sign-in screen opens", driver.runUntil(LoginByPhoneActivity.class, 5000));
        // Signed out, the tap opens sign-in and leaves the label as 收藏.
        assertEquals("收藏", ((TextView) detail.findViewById(R.id.button1)).getText().toString());
        // Passes when articleActs has no entry for 10001 or that entry does not collect question
        // 102.
        assertFalse(QaSteps.store().state("articleActs").has("10001") && collected("102"));
    }
}
