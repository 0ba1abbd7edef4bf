/*
 * Hosts an article: the web fragment renders the link, the presenter fetches the title and comment
 * count for the title bar and the bottom bar, and a tap on that bar opens ArticleCommentActivity
 * for the same id. The id and link come from the intent extras, or from openParams when no id
 * extra is present. The same id-based map answers every params request of
 * ArticleContract.ArticleView.
 */
package com.selsavex.zixun.ui.article;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selsavex.zixun.R;
import com.selsavex.zixun.model.article.ArticleDetailInfo;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.article.mvp.ArticleContract;
import com.selsavex.zixun.ui.article.mvp.ArticlePresenter;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.util.CommonUtils;

import java.util.HashMap;

/**
 * 文章详情：正文用 ArticleWebFragment 打开文章链接，底栏显示评论数并进入评论列表。
 * 从路由打开时 open_params_key 是 {"id":..,"link":..} 的 JSON。
 */
public class ArticleDetailActivity extends BaseActivity<ArticlePresenter> implements ArticleContract.ArticleView, View.OnClickListener {

    private String articleId;
    private String link;
    private TextView commentCountView;

    public static Intent newIntent(Context context, String id, String link) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("extra_id", id);
        intent.putExtra("extra_link", link);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_detail;
    }

    @Override
    protected void initViews() {
        articleId = getIntent().getStringExtra("extra_id");
        link = getIntent().getStringExtra("extra_link");
        // The extras win; the JSON is parsed only when extra_id is absent, and a failed parse
        // leaves both fields as read from the intent.
        if (articleId == null && openParams != null) {
            OpenParams params = CommonUtils.fromJson(openParams, OpenParams.class);
            if (params != null) {
                articleId = params.id;
                link = params.link;
            }
        }
        commentCountView = (TextView) findViewById(R.id.text_view1);
        // The fragment gets whatever link was resolved, which may be null when neither source
        // supplied one; commitAllowingStateLoss lets the commit go through after state has been
        // saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, ArticleWebFragment.newInstance(link))
                .commitAllowingStateLoss();
        presenter = new ArticlePresenter(this);
        presenter.loadArticle(new CommonModel.Callback2<ArticleDetailInfo, Error>() {
            @Override
            public void onSuccess(ArticleDetailInfo result) {
                setTitle2(result.getTitle());
                commentCountView.setText(String.valueOf(result.getCommentCount()));
            }

            // Errors are ignored, so the title and the count keep what the layout shows.
            @Override
            public void onError(Error error) {
            }
        });
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.heade_left_img).setOnClickListener(this);
        findViewById(R.id.linear_layout3).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.heade_left_img:
                finish();
                break;
            //评论列表
            case R.id.linear_layout3:
                // The target type is passed as the string "1", while buildEntityParams puts the
                // integer 1 under entity_type.
                startActivity(ArticleCommentActivity.createIntent(this, articleId, "1"));
                break;
            default:
                break;
        }
    }

    @Override
    public String getArticleId() {
        return articleId;
    }

    /**
     * Builds a new map on every call, so the four getters below never share an instance and a
     * caller may change its map freely.
     */
    private HashMap<String, Object> buildEntityParams() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("entity_type", 1);
        map.put("entity_id", articleId);
        return map;
    }

    @Override
    public HashMap<String, Object> getCoinParams() {
        return buildEntityParams();
    }

    @Override
    public HashMap<String, Object> getTaskParams() {
        return buildEntityParams();
    }

    @Override
    public HashMap<String, Object> getVideoParams() {
        return buildEntityParams();
    }

    @Override
    public HashMap<String, Object> getContentParams() {
        return buildEntityParams();
    }

    @Override
    protected String getEntityId() {
        return articleId;
    }

    @Override
    public String getPageName() {
        return "ArticleDetailPage";
    }

    /**
     * Filled by CommonUtils.fromJson from the keys id and link.
     */
    static class OpenParams {
        String id;
        String link;
    }
}
