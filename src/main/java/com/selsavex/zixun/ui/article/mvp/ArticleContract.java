/*
 * Defines what the article presenter reads from its view: the article id and the coin, task, video
 * and content parameter maps.
 */
package com.selsavex.zixun.ui.article.mvp;

import com.selsavex.zixun.ui.base.BaseView;

import java.util.HashMap;

public interface ArticleContract {
    interface ArticleView extends BaseView {
        String getArticleId();
        HashMap<String,Object> getCoinParams();
        HashMap<String,Object> getTaskParams();
        HashMap<String,Object> getVideoParams();
        HashMap<String,Object> getContentParams();
    }
}
