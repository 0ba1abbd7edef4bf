/*
 * Opens an in-app screen named by a page key. Here the url value from params is not a web address
 * but a key into a static table of activity class names. buildIntent targets that class inside the
 * calling context's package and forwards the data string as an extra. IntentHandler then starts
 * the screen, for a result unless the key is home_page. An unknown key yields no intent, so
 * nothing opens.
 */
package com.selsavex.zixun.ui.router.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.selsavex.zixun.activity.SearchActivity;
import com.selsavex.zixun.ui.AccountManagerActivity;
import com.selsavex.zixun.ui.article.ArticleCommentActivity;
import com.selsavex.zixun.ui.article.ArticleDetailActivity;
import com.selsavex.zixun.ui.article.CommentDetailActivity;
import com.selsavex.zixun.ui.article.VideoDetailActivity;
import com.selsavex.zixun.ui.city.CityPickActivity;
import com.selsavex.zixun.ui.coin.intro.CoinIntroActivity;
import com.selsavex.zixun.ui.community.CommunityDetailActivity;
import com.selsavex.zixun.ui.community.CommunityTabsActivity;
import com.selsavex.zixun.ui.community.ForumActivity;
import com.selsavex.zixun.ui.diary.DiaryListAllActivity;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.home.homepage.StrategyActivity;
import com.selsavex.zixun.ui.meitu.MeituListActivity;
import com.selsavex.zixun.ui.post.NewWritePosterActivity;
import com.selsavex.zixun.ui.post.PostDetailActivity;
import com.selsavex.zixun.ui.post.VideoActivity;
import com.selsavex.zixun.ui.qa.AnswerDetailActivity;
import com.selsavex.zixun.ui.qa.QADetailActivity;
import com.selsavex.zixun.ui.qa.QAHomePageActivity;
import com.selsavex.zixun.ui.qjaccount.InfoUserActivity;
import com.selsavex.zixun.ui.raiders.RaidersStageActivity;
import com.selsavex.zixun.ui.special.SpecialTopicsActivity;
import com.selsavex.zixun.ui.task.AuthenticationActivity;
import com.selsavex.zixun.ui.task.MedalActivity;
import com.selsavex.zixun.ui.task.TaskCenterActivity;
import com.selsavex.zixun.ui.video.VideoListActivity;
import com.selsavex.zixun.ui.warm.WarmHomeActivity;
import com.selsavex.zixun.ui.wenda.MyWendaActivity;
import com.selsavex.zixun.ui.wenda.WriteQuestionActivity;
import com.selsavex.zixun.ui.wenda.WriteReplyActivity;
import com.selsavex.zixun.ui.withdraw.WithdrawActivity;

import java.util.HashMap;

import org.json.JSONException;

public class NativePageHandler extends IntentHandler {

    /**
     * Maps each page key to a fully qualified activity class name. Keys are matched exactly and
     * case-sensitively against url, so home_page matches but Home_Page does not.
     */
    private static final HashMap<String, String> pageActivities = new HashMap<>();

    static {
        // Filled once at class load and only read afterwards. Adding a page means adding a key
        // here, and a repeated key would replace the earlier class.
        pageActivities.put("article_detail", ArticleDetailActivity.class.getName());
        pageActivities.put("article_comment", ArticleCommentActivity.class.getName());
        pageActivities.put("select_city", CityPickActivity.class.getName());
        pageActivities.put("comment_detail", CommentDetailActivity.class.getName());
        pageActivities.put("decorative_strategy", StrategyActivity.class.getName());
        pageActivities.put("question_detail", QADetailActivity.class.getName());
        pageActivities.put("post_detail", PostDetailActivity.class.getName());
        pageActivities.put("answer_detail", AnswerDetailActivity.class.getName());
        pageActivities.put("ask", WriteQuestionActivity.class.getName());
        pageActivities.put("reply_question", WriteReplyActivity.class.getName());
        pageActivities.put("home_page", HomeActivity.class.getName());
        pageActivities.put("quanzi_detail", CommunityDetailActivity.class.getName());
        pageActivities.put("all_circle", CommunityTabsActivity.class.getName());
        pageActivities.put("search_result", SearchActivity.class.getName());
        pageActivities.put("meitu_page", MeituListActivity.class.getName());
        pageActivities.put("luntan_page", ForumActivity.class.getName());
        pageActivities.put("wenda_page", QAHomePageActivity.class.getName());
        pageActivities.put("my_wenda", MyWendaActivity.class.getName());
        pageActivities.put("write_post", NewWritePosterActivity.class.getName());
        pageActivities.put("write_video_post", VideoActivity.class.getName());
        pageActivities.put("account_manager", AccountManagerActivity.class.getName());
        pageActivities.put("warm_home", WarmHomeActivity.class.getName());
        pageActivities.put("video_detail", VideoDetailActivity.class.getName());
        pageActivities.put("strategy_list", RaidersStageActivity.class.getName());
        pageActivities.put("diary_list", DiaryListAllActivity.class.getName());
        pageActivities.put("zhuanti_list", SpecialTopicsActivity.class.getName());
        pageActivities.put("video_list", VideoListActivity.class.getName());
        pageActivities.put("task_center", TaskCenterActivity.class.getName());
        pageActivities.put("person_center", InfoUserActivity.class.getName());
        pageActivities.put("authentication", AuthenticationActivity.class.getName());
        pageActivities.put("withdraw_cash", WithdrawActivity.class.getName());
        pageActivities.put("grade_description", CoinIntroActivity.class.getName());
        pageActivities.put("medal_page", MedalActivity.class.getName());
    }

    /**
     * The constructor only delegates; the url check in IntentHandler makes params without a url
     * throw here, before any lookup.
     */
    public NativePageHandler(Context context, Uri uri, int requestCode, Fragment fragment) throws JSONException {
        super(context, uri, requestCode, fragment);
    }

    @Override
    protected Intent buildIntent() {
        Intent intent = null;
        // For example, url "article_detail" finds ArticleDetailActivity, while url "unknown" is
        // not a key, so intent stays null and execute starts nothing.
        if (pageActivities.containsKey(url)) {
            intent = new Intent();
            // home_page sets the flag false, so IntentHandler starts it with
            // FLAG_ACTIVITY_NEW_TASK instead of for a result. Every other key sets true, the same
            // as the default.
            intent.putExtra(RESULT_FLAG_KEY, !url.equals("home_page"));
            // With a Context argument, setClassName resolves the class inside that context's
            // package.
            intent.setClassName(context, pageActivities.get(url));
            // data is passed through as raw text under open_params_key, and is null when params
            // had no data key.
            intent.putExtra("open_params_key", data);
        }
        return intent;
    }
}
