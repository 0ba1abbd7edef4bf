/*
 * Defines the view interfaces that presenters query for request parameters. PostActionView extends
 * PostDetailView with vote, task and attention maps and redeclares getArticleParams.
 */
package com.selsavex.zixun.ui.post.presenter;

import com.selsavex.zixun.ui.base.BaseView;

import java.util.HashMap;

public class PostDetailContract {

    public interface PostDetailView extends BaseView {
        HashMap getArticleParams();
        String getPostId();
        String getPostType();
        HashMap getCoinParams();
    }

    public interface PostActionView  extends PostDetailView{

        @Override
        HashMap getArticleParams();

        HashMap getVoteParams();

        HashMap getTaskParams();

        HashMap getAttentionParams();
    }
}
