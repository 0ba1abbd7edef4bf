/*
 * Shows a list of posts under a black-titled bar with a back button. The list is a
 * HotPostFragment, found in the fragment manager under the id fragment, which fetches followed
 * posts through the presenter. It draws them with the same item layout and divider as the
 * community topic pages.
 */
package com.selsavex.zixun.ui.community;

import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selsavex.zixun.R;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.community.adapter.NoteSampleAdapter;
import com.selsavex.zixun.widget.recycler.LinearItemDecoration;

import java.util.ArrayList;

public class HotPostsActivity extends BaseActivity {

    @BindView(R.id.nav_icon)
    ImageView backIcon;

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews() {
        backIcon.setImageResource(R.drawable.ic_back);
        // The fragment is looked up by id here, not created, so the activity layout has to provide
        // it.
        HotPostFragment children = (HotPostFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        setTitle2("更多话题");
        setTitleColor(R.color.color_text_black);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_hot;
    }

    @OnClick(R.id.left_head_btn)
    void back() {
        finish();
    }

    /**
     * This differs from the topic pages only in where the posts come from. It calls
     * loadFollowedPosts with getPostParams instead of loadPostList.
     */
    public static class HotPostFragment extends PostListFragment {

        @Override
        public void loadPosts(CommonModel.Callback2 callback) {
            ((PostListPresenter) presenter).loadFollowedPosts(getPostParams(), callback);
        }

        @Override
        public BaseQuickAdapter createAdapter(ArrayList data) {
            return new NoteSampleAdapter(R.layout.item_topic_new, data);
        }

        @Override
        protected void initViews() {
            super.initViews();
            this.recyclerView.addItemDecoration(new LinearItemDecoration(getResources()
                    , R.color.color_ecebeb, R.dimen.dp9, 1));
        }
    }
}
