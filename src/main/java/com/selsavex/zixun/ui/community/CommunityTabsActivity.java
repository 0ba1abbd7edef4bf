/*
 * Shows one community's topics as swipeable tabs, where each page is a post list for one topic id,
 * and starts post or video creation for the topic on screen. initViews binds the pager adapter
 * over the shared, still empty topicList. initListeners then resolves the id and loads the
 * community through the presenter. On success it refills that same list, refreshes the adapter and
 * jumps to the tab whose id matches. Tab callbacks switch the labels between bold and normal, and
 * an event-bus subscription shows a success popup for one particular index event.
 */
package com.selsavex.zixun.ui.community;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selsavex.core.RxBus;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.IndexEvent;
import com.selsavex.zixun.event.PosterSendEvent;
import com.selsavex.zixun.model.quanzi.CommunityItemBean;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.community.adapter.NoteSampleAdapter;
import com.selsavex.zixun.ui.post.NewWritePosterActivity;
import com.selsavex.zixun.ui.post.VideoActivity;
import com.selsavex.zixun.util.PopWindowHelper;
import com.selsavex.zixun.widget.JiaFloatActionButton;
import com.selsavex.zixun.widget.recycler.LinearItemDecoration;
import com.segment.analytics.ObjectInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CommunityTabsActivity extends BaseActivity<CommunityPresenter> implements TabLayout.OnTabSelectedListener, CommunityContract.CommunityContractView, JiaFloatActionButton.OnPostEditClickListener {

    /**
     * This key serves both as the launch intent extra and as the id key in each page fragment's
     * arguments.
     */
    private static String EXTRA_ID = "extra_id";

    /**
     * The pager adapter holds this same list object. It must be changed in place with clear and
     * addAll, never reassigned, and then followed by notifyDataSetChanged.
     */
    ArrayList<CommunityItemBean.TopicItemBean> topicList = new ArrayList<>();
    private TopicPagerAdapter pagerAdapter;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.nav_icon)
    ImageView backIcon;
    @BindView(R.id.float_btn)
    JiaFloatActionButton fab;

    private String topicId;


    /**
     * A null or empty id makes initListeners fall back to the "id" field of openParams.
     */
    public static Intent newIntent(Context context, String id) {
        Intent intent = new Intent(context, CommunityTabsActivity.class);
        intent.putExtra(EXTRA_ID, id);
        return intent;
    }

    @OnClick(R.id.left_head_btn)
    void back() {
        finish();
    }

    @Override
    protected void initViews() {
        backIcon.setImageResource(R.drawable.ic_back);
        setTitleColor(R.color.color_text_black);

        // The adapter starts with zero pages. Tabs appear only after loadCommunity succeeds and
        // the list is filled.
        pagerAdapter = new TopicPagerAdapter(getContext(), getSupportFragmentManager(), topicList);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.addOnTabSelectedListener(this);
        mViewPager.setCurrentItem(0);
        // Up to three pages on each side of the current one stay alive, so moving between nearby
        // topics does not rebuild their fragments.
        mViewPager.setOffscreenPageLimit(3);
        fab.setOnPostEditListener(this);
    }

    @Override
    protected void initListeners() {
        // The intent extra wins, and openParams is parsed as JSON only when the extra is empty.
        // For example, no extra plus openParams {"id":"42"} gives topicId "42".
        topicId = getIntent().getStringExtra(EXTRA_ID);
        if (TextUtils.isEmpty(topicId) && !TextUtils.isEmpty(openParams)) {
            topicId = JSON.parseObject(openParams).getString("id");
        }
        presenter = new CommunityPresenter(this);
        // With no id nothing is loaded, so the tabs stay empty and editPost and editVideo do
        // nothing. The tracking call below still runs, with a null id.
        if (!TextUtils.isEmpty(topicId)) {
            presenter.loadCommunity(topicId, new CommonModel.Callback2<CommunityItemBean, Error>() {
                @Override
                public void onSuccess(CommunityItemBean communityItem) {

                    if (communityItem != null) {
                        setTitle2(communityItem.getTitle());
                        // 加载话题类型数据
                        topicList.clear();
                        // A null topic list leaves the pager empty instead of throwing.
                        if (null != communityItem.getTopicList()) {
                            topicList.addAll(communityItem.getTopicList());
                        }
                        pagerAdapter.notifyDataSetChanged();
                        // Finds the position of the topic whose id equals topicId. With ids a, b,
                        // c and topicId b, the loop stops at i = 1. If nothing matches, the pager
                        // stays where it is.
                        int i = 0;
                        for (CommunityItemBean.TopicItemBean item : topicList) {
                            if (item.getId().equals(topicId)) {
                                mViewPager.setCurrentItem(i);
                                break;
                            }
                            i++;
                        }
                        // This styles the selected tab directly, because no selection callback
                        // fires when the match is the tab that is already selected, such as
                        // position 0.
                        updateTabStyle(mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition()), true);
                    }
                }

                @Override
                public void onError(Error error) {

                }
            });

        }
        ObjectInfo objectInfo = new ObjectInfo();
        objectInfo.put("new_community_id", topicId);
        tracker.trackAction("new_second_community_list", objectInfo);
    }

    /**
     * Reaches the tab's private view and then its label through reflection on the fields mView and
     * mTextView. If those fields are absent, the exception is caught and logged and the label
     * keeps its look. The two branches differ only in the typeface applied.
     */
    private void updateTabStyle(TabLayout.Tab tab, boolean selected) {

        if (selected) {
            try {
                Field field = tab.getClass().getDeclaredField("mView");
                field.setAccessible(true);
                View mView = (View) field.get(tab);
                field = mView.getClass().getDeclaredField("mTextView");
                field.setAccessible(true);
                TextView mTextView = (TextView) field.get(mView);
                mTextView.setTypeface(null, Typeface.BOLD);
                mTextView.setText(tab.getText());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Field field = tab.getClass().getDeclaredField("mView");
                field.setAccessible(true);
                View mView = (View) field.get(tab);
                field = mView.getClass().getDeclaredField("mTextView");
                field.setAccessible(true);
                TextView mTextView = (TextView) field.get(mView);
                mTextView.setTypeface(null, Typeface.NORMAL);
                mTextView.setText(tab.getText());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_circle_tabs;
    }


    @Override
    public void setFollowed(boolean isFollowed) {
    }

    /**
     * The pager index maps straight into topicList because the adapter reads the same list, so the
     * new post goes to the topic of the visible page.
     */
    @Override
    public void editPost() {
        if (!topicList.isEmpty()) {
            tracker.trackButtonClick("create_new_note");
            CommunityItemBean.TopicItemBean topic = topicList.get(mViewPager.getCurrentItem());
            startActivity(NewWritePosterActivity.createCommunityChildIntent(this, topic.getId(), topic.getTitle(), true));
        }
    }

    /**
     * Same lookup as editPost, but it opens the video screen for the visible topic.
     */
    @Override
    public void editVideo() {
        if (!topicList.isEmpty()) {
            tracker.trackButtonClick("create_new_video");
            CommunityItemBean.TopicItemBean topic = topicList.get(mViewPager.getCurrentItem());
            startActivity(VideoActivity.newIntent(this, topic.getId(), topic.getTitle(), true));
        }
    }

    @Override
    protected rx.Subscription createSubscription() {
        // Events are handled on the main thread. Only an IndexEvent whose value is 3 shows the
        // success popup under the title bar, and every other event is ignored.
        return RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object event) {

                if (event instanceof IndexEvent) {
                    IndexEvent posterSendEvent = (IndexEvent) event;
                    if (posterSendEvent.getValue() == 3) {
                        PopWindowHelper.showSuccessPopup(getTitleBar(), CommunityTabsActivity.this);
                    }
                }

            }
        }).subscribe();
    }


    /**
     * Makes one TopicPostsFragment per topic. getCount and getPageTitle read the shared list live,
     * so they reflect its latest contents after notifyDataSetChanged.
     */
    static class TopicPagerAdapter extends FragmentPagerAdapter {

        final FragmentManager fragmentManager;
        final Context context;
        final List<CommunityItemBean.TopicItemBean> topics;

        public TopicPagerAdapter(Context context, FragmentManager fm, List<CommunityItemBean.TopicItemBean> topics) {
            super(fm);
            this.fragmentManager = fm;
            this.context = context;
            this.topics = topics;
        }

        /**
         * FragmentPagerAdapter calls getItem only when no fragment exists yet for the position.
         * The topic id travels to the page in its arguments under EXTRA_ID.
         */
        @Override
        public Fragment getItem(int position) {

            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_ID, topics.get(position).getId());
            TopicPostsFragment topicPostsFragment = new TopicPostsFragment();
            topicPostsFragment.setArguments(bundle);
            return topicPostsFragment;
        }

        @Override
        public int getCount() {
            return topics.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return topics.get(position).getTitle();
        }
    }

    /**
     * A page listing the posts of one topic. It loads through the presenter's loadPostList with
     * getPostParams and draws items with the note adapter and a divider.
     */
    public static class TopicPostsFragment extends PostListFragment {
        @Override
        public void loadPosts(CommonModel.Callback2 callback) {
            ((PostListPresenter) presenter).loadPostList(getPostParams(), callback);
        }

        @Override
        public int getPostType() {
            return 3;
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

        @Override
        protected rx.Subscription createSubscription() {
            return RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Action1<Object>() {
                        @Override
                        public void call(Object event) {

                            // The getUserVisibleHint check means only the page the user sees
                            // handles a new-post event and scrolls back to the top, even though
                            // nearby pages are also alive and subscribed.
                            if (event instanceof PosterSendEvent && getUserVisibleHint()) {

                                PosterSendEvent posterSendEvent = (PosterSendEvent) event;
                                onPostEvent(posterSendEvent);
                                recyclerView.smoothScrollToPosition(0);
                            }

                        }
                    }).subscribe();
        }
    }

    /**
     * Selecting a tab makes its label bold, and unselecting one returns its label to normal
     * weight.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        updateTabStyle(tab, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        updateTabStyle(tab, false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
