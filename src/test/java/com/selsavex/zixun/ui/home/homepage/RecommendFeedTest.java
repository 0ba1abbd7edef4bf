/*
 * Setup starts home and waits for a known question, so every test begins with the recommend feed
 * loaded. The item test taps one row after another, and each tap is followed at once by opened(),
 * which takes the start request before the driver runs it. Only the circle's intent is started
 * again at the end, to check that its posts load. Expected answer counts are computed from the
 * server store's answers list. The refresh test edits the store's index object in place and
 * restores it in finally.
 */
package com.selsavex.zixun.ui.home.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.activity.WebActivity;
import com.selsavex.common.pullrefresh.PullToRefreshLayout;
import com.selsavex.zixun.ui.article.ArticleDetailActivity;
import com.selsavex.zixun.ui.article.VideoDetailActivity;
import com.selsavex.zixun.ui.community.CommunityDetailActivity;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.home.community.ForumTest;
import com.selsavex.zixun.ui.login.SignInSteps;
import com.selsavex.zixun.ui.meitu.GallerySteps;
import com.selsavex.zixun.ui.qa.QADetailActivity;
import com.selsavex.zixun.ui.special.SpecialTopicsActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home screen's recommend tab (RecommendFragment) as the app starts on it: its sections come
 * from the stand-in server's index, a pull reloads them, and a tap on an item of each kind starts
 * that kind's screen for the item; a question shows how many answers it has. The started screens are only looked at, not run (they are
 * other jobs), but for the 聊装修 circle, which opens with its posts.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendFeedTest {

    private StartDriver driver;
    private HomeActivity home;

    @Before
    public void startToTheRecommendTab() {
        driver = new StartDriver();
        home = SignInSteps.toHome(driver);
        // Up to 20000 ms of driver time, which covers the index request and the first layout.
        assertTrue("the feed shows", driver.runUntil(a -> shows("卫生间防水要做多高？"), 20000));
    }

    private boolean shows(String text) {
        return StartDriver.findText(home.getWindow().getDecorView(), text) != null;
    }

    /** A tap on the row showing the text, as a finger gives it: down and up on the list. */
    static void tapRow(View root, String text) {
        // A missing row fails here, with a message that names its text.
        View view = StartDriver.findText(root, text);
        assertNotNull(text + " shows", view);
        GallerySteps.tap(view);
    }

    /** The screen the app asked to start last (taken, so the driver does not run it). */
    private static Intent opened() {
        // Robolectric's getNextStartedActivity removes the intent from its queue and gives null
        // when nothing was started, which the assertion turns into a failure.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a screen is started", intent);
        return intent;
    }

    @Test
    public void eachKindOfItemOpensItsScreenWithItsId() throws Exception {
        View root = home.getWindow().getDecorView();

        // Each tap is checked before the next one, so a tap that starts nothing fails at its own
        // step and its start is not mistaken for a later one.
        tapRow(root, "小户型收纳的十个办法");
        Intent web = opened();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.news.example/article/a1001.html", web.getStringExtra(WebActivity.KEY_URL));

        tapRow(root, "北欧风客厅怎么配色");
        Intent article = opened();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        // The extra is a JSON string, and the id is read from it; a malformed string makes
        // JSONObject throw, hence the throws clause.
        assertEquals("a1002", new JSONObject(article.getStringExtra("open_params_key")).getString("id"));

        ((View) StartDriver.findText(root, "三分钟看懂水电验收").getParent()).performClick();
        Intent video = opened();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("v1", video.getStringExtra("extra_id"));

        tapRow(root, "装修日记");
        Intent circle = opened();
        assertEquals(CommunityDetailActivity.class.getName(), circle.getComponent().getClassName());
        assertEquals("31", circle.getStringExtra("extra_id"));

        tapRow(root, "木地板和瓷砖哪个好？");
        Intent question = opened();
        assertEquals(QADetailActivity.class.getName(), question.getComponent().getClassName());
        // The expected id is read from the store's second question record, at index 1, so the test
        // follows the data rather than a fixed value.
        String questionId = SignInSteps.server().store().object("index").getAsJsonObject("question")
                .getAsJsonArray("records").get(1).getAsJsonObject().get("id").getAsString();
        assertEquals(questionId, question.getStringExtra("extra_id"));

        RecyclerView specials = home.findViewById(R.id.section3).findViewById(R.id.recycler_view1);
        // getChildAt counts only the laid-out children, so index 1 is the second shown special.
        GallerySteps.tap(specials.getChildAt(1));
        Intent special = opened();
        assertEquals(WebActivity.class.getName(), special.getComponent().getClassName());
        assertEquals("http://m.news.example/special/sp2.html", special.getStringExtra(WebActivity.KEY_URL));

        // Clicking section3's linear_layout must start SpecialTopicsActivity with no other check
        // on the intent.
        home.findViewById(R.id.section3).findViewById(R.id.linear_layout).performClick();
        assertEquals(SpecialTopicsActivity.class.getName(), opened().getComponent().getClassName());

        // The 聊装修 item's circle opens with its posts.
        RuntimeEnvironment.getApplication().startActivity(circle.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        CommunityDetailActivity page = driver.runUntil(CommunityDetailActivity.class, 5000);
        assertTrue("the circle's post shows", driver.runUntil(a -> ForumTest.findContaining(page.getWindow().getDecorView(), ForumTest.POST_TITLE) != null, 10000));
    }

    @Test
    public void eachQuestionShowsHowManyAnswersItHas() {
        // For each id the expected label is the number of answers in the store with that
        // question_id; if two answers name 101, the label to wait for is 2个回答.
        for (String id : new String[]{"101", "102"}) {
            int answers = 0;
            for (com.google.gson.JsonElement e : SignInSteps.server().store().list("answers")) {
                answers += id.equals(e.getAsJsonObject().get("question_id").getAsString()) ? 1 : 0;
            }
            String count = answers + "个回答";
            assertTrue(count, driver.runUntil(a -> shows(count), 5000));
        }
    }

    @Test
    public void pullToRefreshShowsTheServersNewFeed() {
        // This is the store's live record, so changing its title changes what the next index
        // request returns.
        JsonObject first = SignInSteps.server().store().object("index").getAsJsonObject("question")
                .getAsJsonArray("records").get(0).getAsJsonObject();
        String before = first.get("title").getAsString();
        first.addProperty("title", "阳台封窗选什么玻璃？");
        try {
            PullToRefreshLayout refresh = home.findViewById(R.id.refresh_layout);
            // autoRefresh runs the same reload as a pull by hand.
            refresh.autoRefresh();
            assertTrue("the new question shows", driver.runUntil(a -> shows("阳台封窗选什么玻璃？"), 10000));
            // Also waits for the refresh state to end, so the layout is not left refreshing.
            assertTrue("the refresh ends", driver.runUntil(a -> !refresh.isRefreshing(), 10000));
        } finally {
            // Runs even when an assertion fails, so other tests sharing the store see the first
            // title again.
            first.addProperty("title", before);
        }
    }
}
