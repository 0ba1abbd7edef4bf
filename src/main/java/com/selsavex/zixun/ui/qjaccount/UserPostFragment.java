/*
 * Shows a user's posts as a paged list through PostListAdapter. onCreateView reads the user id,
 * builds the presenter, inflates the layout and creates the adapter over the posts list. It then
 * requests page 0 and only afterwards registers the load-more listener, which calls loadPosts for
 * each further page. The success callback replaces the list on the first page and appends on later
 * ones, advancing pageIndex each time, and posts the total record count as a PostCountEvent. With
 * no posts it shows an empty view whose link opens ForumActivity.
 */
package com.selsavex.zixun.ui.qjaccount;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selsavex.core.RxBus;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.post.PostItemBean;
import com.selsavex.zixun.model.post.PostListEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.community.ForumActivity;
import com.selsavex.zixun.ui.home.quanzi.adapter.PostListAdapter;
import com.selsavex.zixun.ui.post.PostDetailActivity;
import com.selsavex.zixun.ui.qjaccount.event.PostCountEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserPostFragment extends Fragment implements View.OnClickListener, AccountContract.AccountView {
    private View rootView;

    private RecyclerView recyclerView;
    /**
     * Created in initRecyclerView, which must run before loadPosts and setLoadMoreListener because
     * both use it.
     */
    private BaseQuickAdapter adapter;
    UserInfoPresenter presenter;
    HashMap<String, Object> params;

    /**
     * Next page to request, starting at 0.
     */
    int pageIndex = 0;
    String userId;
    /**
     * Shared with PostListAdapter, so the item click handler can look posts up by adapter
     * position.
     */
    List<PostItemBean> posts = new ArrayList<>();

    public static UserPostFragment newInstance(String userId) {
        UserPostFragment fragment = new UserPostFragment();
        Bundle b = new Bundle();
        b.putString("user_id", userId);
        fragment.setArguments(b);
        return fragment;
    }

    private void showEmptyView() {
        View emptyView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.view_info_empty, null);
        TextView goList = (TextView) emptyView.findViewById(R.id.go_list);
        goList.setText("看帖子 >");
        goList.setOnClickListener(this);
        adapter.setEmptyView(emptyView);
    }

    private void initRecyclerView(View rootView) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new PostListAdapter(posts);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(PostDetailActivity.createIntent(getContext(), posts.get(position).getId()));
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userId = getArguments().getString("user_id");
        presenter = new UserInfoPresenter(this);

        rootView = inflater.inflate(R.layout.fragment_info_post, container, false);
        initRecyclerView(rootView);
        loadPosts();
        // The listener is attached after the first request is issued, not inside initRecyclerView.
        setLoadMoreListener();
        return rootView;
    }

    private void setLoadMoreListener() {
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadPosts();
            }
        });
    }

    /**
     * Reuses one map and rewrites page_index, page_size 10 and user_id on each call.
     */
    private HashMap buildParams() {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("page_index", pageIndex);
        params.put("page_size", 10);
        params.put("user_id", userId);
        return params;
    }

    private void loadPosts() {

        presenter.loadPosts(buildParams(), new CommonModel.Callback2<PostListEntity, Error>() {
            @Override
            public void onSuccess(PostListEntity postListEntity) {
                hideProgress();
                // Clears the load-more state first, so another page can be requested later.
                adapter.loadMoreComplete();
                if (postListEntity == null) {
                    showEmptyView();
                } else {

                    // A status other than "success" skips paging, leaves pageIndex alone and falls
                    // through to the size check.
                    if (postListEntity.getStatus().equals("success")) {
                        RxBus.getInstance().post(new PostCountEvent(postListEntity.getTotalRecords()));

                        List<PostItemBean> postItemBeanList = postListEntity.getRecords();
                        // Example: page 0 with 10 posts sets pageIndex to 1 and replaces posts.
                        // When the next page comes back empty, pageIndex becomes 2 and loadMoreEnd
                        // ends paging.
                        if (pageIndex == 0) {
                            pageIndex++;
                            // An empty first page clears posts and shows the empty view, returning
                            // before the size check.
                            if (postItemBeanList == null || postItemBeanList.isEmpty()) {
                                posts.clear();
                                showEmptyView();
                                return;
                            } else {
                                posts.clear();
                                posts.addAll(postItemBeanList);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            pageIndex++;
                            if (postItemBeanList == null || postItemBeanList.isEmpty()) {
                                adapter.loadMoreEnd();
                                return;
                            } else {
                                posts.addAll(postItemBeanList);
                                adapter.notifyDataSetChanged();
                            }
                        }

                    }

                    // Also covers a non-success status when nothing has been loaded yet.
                    if (adapter.getData().size() == 0) {
                        showEmptyView();
                    }

                }
            }

            // On failure pageIndex is kept, so the next load-more asks for the same page again.
            @Override
            public void onError(Error error) {
                hideProgress();
                adapter.loadMoreComplete();
            }

        });
    }

    /**
     * Empty progress hooks required by AccountView.
     */
    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // go_list is the link inside the empty view.
            case R.id.go_list:
                startActivity(ForumActivity.newIntent(getContext()));
                break;
        }
    }
}
