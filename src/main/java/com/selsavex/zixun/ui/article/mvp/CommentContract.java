/*
 * Declares the comment view contract, which adds nothing to BaseView.
 */
package com.selsavex.zixun.ui.article.mvp;

import com.selsavex.zixun.ui.base.BaseView;

public interface CommentContract {
    interface CommentView extends BaseView {
    }
}
