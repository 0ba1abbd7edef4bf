/*
 * A post list view supplies one parameter map for list requests.
 */
package com.selsavex.zixun.ui.post.presenter;

import com.selsavex.zixun.ui.base.BaseView;

import java.util.HashMap;

public class PostListContract {
    public interface PostListView extends BaseView {
        HashMap getRequestParams();
    }
}
