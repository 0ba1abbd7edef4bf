/*
 * Shows a community's detail screen. A header holds the cover, counts, a follow button, topic tags
 * and a short pinned-note list, and below it two tabbed post lists sit inside a scrollable layout.
 * initViews reads the community id and builds the pager and tabs. initListeners uses that id to
 * create the presenter and load the detail, then fills the header from the callback. The loaded
 * detail is kept in a single field that sharing, following, post editing and the scroll-driven
 * title all read. RxBus events can switch back to the first tab or show a success popup.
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
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.core.RxBus;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.IndexEvent;
import com.selsavex.zixun.event.PosterSendEvent;
import com.selsavex.zixun.model.community.CommunityBaseEntity;
import com.selsavex.zixun.model.community.CommunityDetailEntity;
import com.selsavex.zixun.model.quanzi.CommunityItemBean;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.share.SharePop;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.base.ScrollableCommunityFragment;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.post.NewWritePosterActivity;
import com.selsavex.zixun.ui.post.PostDetailActivity;
import com.selsavex.zixun.ui.post.VideoActivity;
import com.selsavex.zixun.util.CountFormatter;
import com.selsavex.zixun.util.PopWindowHelper;
import com.selsavex.zixun.widget.JiaFloatActionButton;
import com.selsavex.zixun.widget.flowlayout.FlowLayout;
import com.selsavex.zixun.widget.flowlayout.TipAdapter;
import com.selsavex.zixun.widget.flowlayout.TipFlowLayout;
import com.selsavex.zixun.widget.recycler.LinearItemDecoration;
import com.segment.analytics.ObjectInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CommunityDetailActivity extends BaseActivity<CommunityPresenter> implements CommunityDetailContract.AnalyticsPageProvider, JiaFloatActionButton.OnPostEditClickListener {

    @BindView(R.id.header_circle_detai)
    View mHeader;
    @BindView(R.id.cover_image)
    JiaSimpleDraweeView coverImage;
    @BindView(R.id.read_count)
    TextView readCnt;
    @BindView(R.id.note_count)
    TextView noteCnt;
    @BindView(R.id.discuss_count)
    TextView discussCnt;
    @BindView(R.id.collect_btn)
    TextView collectBtn;
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.title)
    TextView tvTitle;
    @BindView(R.id.scrollableLayout)
    ScrollableLayout mScrollLayout;
    @BindView(R.id.float_btn)
    JiaFloatActionButton fab;
    @BindView(R.id.fl_layout)
    TipFlowLayout flowLayout;
    @BindView(R.id.arrow_btn)
    ImageView arrowBtn;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.top_note_section)
    View topSection;
    @BindView(R.id.nav_icon)
    ImageView backIcon;
    @BindView(R.id.right_icon)
    ImageView shareIcon;

    /**
     * True while the topic tags show every line, false while they are limited to one line; the
     * screen starts collapsed.
     */
    boolean expanded = false;
    TabPagerAdapter pagerAdapter;

    /**
     * The same key names the intent extra and the argument handed to both list fragments.
     */
    private static String extraIdKey = "extra_id";
    private String communityId;
    /**
     * Stays null until the detail load succeeds.
     */
    private CommunityDetailEntity detail;
    /**
     * Bottom edge of the header title, measured on the first scroll that sees the view. 0 means it
     * has not been measured yet.
     */
    private int titleBottom;
    private ArrayList<ScrollableCommunityFragment> fragments = new ArrayList<>();
    TipAdapter topicAdapter;

    public static Intent newIntent(Context context, String id) {
        Intent intent = new Intent(context, CommunityDetailActivity.class);
        intent.putExtra(extraIdKey, id);
        return intent;
    }

    @OnClick(R.id.right_icon)
    void share() {
        // Does nothing until the detail has loaded.
        if (detail != null) {
            SharePop.show(this,
                    detail.getShare().getShareTitle(),
                    detail.getShare().getShareDesc(),
                    detail.getShare().getShareLink(),
                    detail.getShare().getShareImgUrl(),
                    "zixun",
                    R.drawable.ic_launcher);
        }
    }

    @OnClick(R.id.nav_icon)
    void back() {
        finish();
    }

    @OnClick(R.id.img_main)
    void goMain() {
        startActivity(HomeActivity.newIntent(this));
    }

    /**
     * Switches the tag layout between one line and no limit (-1) and swaps the arrow icon. It then
     * re-notifies the adapter so the tags are laid out again under the new limit. The flag flips
     * only after the new state is applied.
     */
    @OnClick(R.id.arrow_btn)
    void expand() {
        if (expanded) {
            arrowBtn.setImageResource(R.drawable.ic_drop_arrow_down);
            flowLayout.setMaxShowLines(1);
            if (topicAdapter != null) {
                topicAdapter.notifyDataChanged();
            }
        } else {
            arrowBtn.setImageResource(R.drawable.ic_drop_arrow_up);
            flowLayout.setMaxShowLines(-1);
            if (topicAdapter != null) {
                topicAdapter.notifyDataChanged();
            }
        }


        expanded = !expanded;
    }

    @OnClick(R.id.collect_btn)
    void collect() {
        // Sends a follow request when nothing is loaded yet or the community is not collected;
        // otherwise it sends an unfollow request.
        if (detail == null || !detail.isHasCollected()) {
            presenter.follow(buildParams());
        } else {
            presenter.unfollow(buildParams());
        }
    }

    @Override
    protected Subscription createSubscription() {
        // Listens on the main thread. A PosterSendEvent of type 2 jumps to the first tab, and an
        // IndexEvent with value 2 shows the success popup anchored to the title bar.
        return RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof PosterSendEvent) {
                    if (((PosterSendEvent) o).getType() == 2) {
                        viewPager.setCurrentItem(0);
                    }
                } else if (o instanceof IndexEvent) {
                    if (((IndexEvent) o).getValue() == 2) {
                        PopWindowHelper.showSuccessPopup(getTitleBar(), CommunityDetailActivity.this);
                    }
                }
            }
        }).subscribe();
    }

    @Override
    protected void initViews() {
        communityId = getIntent().getStringExtra(extraIdKey);
        // An empty or missing extra falls back to the "id" field of the JSON in openParams.
        if (TextUtils.isEmpty(communityId) && !TextUtils.isEmpty(openParams)) {
            communityId = JSON.parseObject(openParams).getString("id");
        }

        backIcon.setImageResource(R.drawable.ic_back);
        shareIcon.setImageResource(R.drawable.ic_share);

        fab.setOnPostEditListener(this);
        PostListWithHeaderFragment f1 = new PostListWithHeaderFragment();
        EssencePostListFragment f2 = new EssencePostListFragment();
        // Both fragments receive the same bundle, which holds the community id under the same key.
        Bundle args = new Bundle();
        args.putString(extraIdKey, communityId);
        f1.setArguments(args);
        f2.setArguments(args);
        fragments.add(f1);
        fragments.add(f2);
        // With the limit equal to the page count, both pages stay alive, so switching tabs never
        // drops one.
        viewPager.setOffscreenPageLimit(fragments.size());
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The scrollable layout scrolls whichever container is registered here, so it starts with
        // the first page and is updated on every tab selection.
        mScrollLayout.getHelper().setCurrentScrollableContainer(fragments.get(0));
        mScrollLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int y, int h) {
                // The title bar shows the community title once the scroll passes the header title.
                // With titleBottom at 120, y = 150 sets the title and y = 100 clears it. If the
                // title is empty past that point, the bar keeps its previous text.
                if (titleBottom == 0 && tvTitle != null) {
                    titleBottom = tvTitle.getBottom();
                }
                if (titleBottom > 0 && y > titleBottom) {
                    if (detail != null && !TextUtils.isEmpty(detail.getTitle())) {
                        setTitle2(detail.getTitle());
                    }
                } else {
                    setTitle2("");
                }
            }
        });
        // Builds the tabs from the adapter's page titles before the style listener is added.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                mScrollLayout.getHelper().setCurrentScrollableContainer(fragments.get(tab.getPosition()));
                updateTabStyle(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The listener does not fire for the tab that is already selected, so that tab is made
        // bold here.
        updateTabStyle(tabLayout.getTabAt(tabLayout.getSelectedTabPosition()), true);

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the clicked pinned note's post detail by its id.
                CommunityBaseEntity entity = (CommunityBaseEntity) adapter.getItem(position);
                Intent intent = PostDetailActivity.createIntent(CommunityDetailActivity.this, entity.getId());
                startActivity(intent);
            }
        });

        recyclerView.addItemDecoration(new LinearItemDecoration(getResources(), R.color.color_e0e0e0, R.dimen.dp1, R.dimen.dp14, 1));
    }

    /**
     * Reaches through the tab's private mView into its mTextView to set a bold or normal typeface,
     * then re-applies the tab text. Any failure, such as a renamed field or a null tab, is printed
     * and skipped, and the style stays as it was.
     */
    private void updateTabStyle(TabLayout.Tab tab, boolean select) {
        if (select) {
            try {
                Field field = tab.getClass().getDeclaredField("mView");
                field.setAccessible(true);
                View view = (View) field.get(tab);
                Field field2 = view.getClass().getDeclaredField("mTextView");
                field2.setAccessible(true);
                TextView tview = (TextView) field2.get(view);
                tview.setTypeface(null, Typeface.BOLD);
                tview.setText(tab.getText());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                Field field = tab.getClass().getDeclaredField("mView");
                field.setAccessible(true);
                View view = (View) field.get(tab);
                Field field2 = view.getClass().getDeclaredField("mTextView");
                field2.setAccessible(true);
                TextView tview = (TextView) field2.get(view);
                tview.setTypeface(null, Typeface.NORMAL);
                tview.setText(tab.getText());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initListeners() {
        // The presenter is created here, so follow and unfollow clicks need this method to have
        // run first.
        presenter = new CommunityPresenter(this);
        // The callback hands over plain Objects; the two overrides cast them and forward to the
        // typed overloads below.
        presenter.loadCommunityDetail(communityId, new CommonModel.Callback2() {
            @Override
            public void onError(Object error) {
                onError((Error) error);
            }

            @Override
            public void onSuccess(Object data) {
                onSuccess((CommunityDetailEntity) data);
            }

            public void onSuccess(CommunityDetailEntity data) {
                detail = data;
                if (detail != null) {
                    mHeader.setVisibility(View.VISIBLE);
                    List<CommunityBaseEntity> mLatestPosts = detail.getNoteList();
                    // The pinned-note section appears only when the detail has at least one note.
                    if (mLatestPosts != null && !mLatestPosts.isEmpty()) {
                        topSection.setVisibility(View.VISIBLE);
                        recyclerView.setAdapter(createNoteAdapter(mLatestPosts));
                    } else {
                        topSection.setVisibility(View.GONE);
                    }
                    // The cover is requested at 300 by 300.
                    coverImage.setImageUrl(detail.getIconUrl(), 300, 300);
                    tvTitle.setText(detail.getTitle());
                    // Each count goes through CountFormatter with an argument of 4 before it is
                    // placed in its format string.
                    readCnt.setText(getString(R.string.browse_format2, CountFormatter.formatCount(detail.getBrowseCount(), 4)));
                    noteCnt.setText(getString(R.string.note_count, CountFormatter.formatCount(detail.getNoteCount(), 4)));
                    discussCnt.setText(getString(R.string.discuss_count, CountFormatter.formatCount(detail.getCommentCount(), 4)));

                    // This also writes the follow state back into detail, which collect() reads on
                    // the next click.
                    setFollowed(detail.isHasCollected());

                    List<CommunityItemBean.TopicItemBean> topicItemBeans = detail.getTopicList();
                    if (topicItemBeans != null && !topicItemBeans.isEmpty()) {
                        arrowBtn.setVisibility(View.VISIBLE);
                        flowLayout.setVisibility(View.VISIBLE);
                        topicAdapter = new TopicTagAdapter(topicItemBeans);
                        flowLayout.setAdapter(topicAdapter);
                        // The arrow is recomputed after every global layout, so it shows only
                        // while the tags wrap onto more than one line.
                        flowLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (flowLayout.getLineCounts() > 1) {
                                    arrowBtn.setVisibility(View.VISIBLE);
                                } else {
                                    arrowBtn.setVisibility(View.GONE);
                                }
                            }
                        });
                    } else {
                        flowLayout.setVisibility(View.GONE);
                        arrowBtn.setVisibility(View.GONE);
                    }
                }
            }

            public void onError(Error e) {

            }
        });

        // The page view is tracked with the community id as soon as loading starts, whatever its
        // outcome.
        ObjectInfo info = new ObjectInfo();
        info.put("new_community_id", communityId);
        tracker.trackAction("new_community_detail", info);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_circle_detail;
    }

    /**
     * Builds the follow and unfollow request body from the detail id and a fixed entity_type of
     * 14. It returns null before the detail loads.
     */
    public HashMap<String, Object> buildParams() {
        if (detail != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("entity_id", detail.getId());
            params.put("entity_type", 14);
            return params;
        } else {
            return null;
        }
    }

    @Override
    public void setFollowed(boolean followed) {
        detail.setHasCollected(followed);
        collectBtn.setSelected(followed);
        if (followed) {
            collectBtn.setText(R.string.has_collected);
        } else {
            collectBtn.setText(R.string.collect);
        }
    }

    @Override
    public void editPost() {
        if (detail != null) {
            tracker.trackAction("create_new_note", new ObjectInfo());
            startActivity(NewWritePosterActivity.createCommunityIntent(this, communityId, detail.getTitle()));
        }
    }

    @Override
    public void editVideo() {
        if (detail != null) {
            tracker.trackAction("create_new_video", new ObjectInfo());
            startActivity(VideoActivity.newIntent(this, communityId, detail.getTitle()));
        }
    }

    private BaseQuickAdapter<CommunityBaseEntity, BaseViewHolder> createNoteAdapter(List<CommunityBaseEntity> mLatestPosts) {
        // Each pinned-note row shows only the note's title.
        return new BaseQuickAdapter<CommunityBaseEntity, BaseViewHolder>(R.layout.item_top_post, mLatestPosts) {
            @Override
            protected void convert(BaseViewHolder helper, CommunityBaseEntity data) {
                helper.setText(R.id.title, data.getTitle());
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (flowLayout != null && flowLayout.getViewTreeObserver() != null) {
            flowLayout.getViewTreeObserver().addOnGlobalLayoutListener(null);
        }
    }

    /**
     * Each topic becomes an inflated tag. Tapping its name opens CommunityTabsActivity for that
     * topic's id, using the flow layout's context.
     */
    static class TopicTagAdapter extends TipAdapter<CommunityItemBean.TopicItemBean> {

        public TopicTagAdapter(List<CommunityItemBean.TopicItemBean> mDatas) {
            super(mDatas);
        }

        @Override
        public View getView(FlowLayout parent, int position, CommunityItemBean.TopicItemBean data) {
            return createTopicView(parent, position, data);
        }

        public View createTopicView(FlowLayout parent, int position, final CommunityItemBean.TopicItemBean data) {
            final Context context = parent.getContext();
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.community_topic_item_layout, parent, false);
            TextView nameTV = (TextView) view.findViewById(R.id.row_name);
            nameTV.setText(data.getTitle());
            nameTV.setTag(data);
            nameTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = CommunityTabsActivity.newIntent(context, data.getId());
                    context.startActivity(intent);
                }
            });
            return view;
        }
    }

    /**
     * Pages come straight from the list that the activity passes in, so getCount follows that
     * list's size.
     */
    static class TabPagerAdapter extends FragmentPagerAdapter {

        ArrayList<ScrollableCommunityFragment> fragments;
        /**
         * How many upcoming getItemPosition calls still have to report POSITION_NONE.
         */
        private int pendingRefresh = 0;

        public TabPagerAdapter(FragmentManager fm, ArrayList<ScrollableCommunityFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public void notifyDataSetChanged() {
            // ViewPager asks getItemPosition once for each existing page after a change. With two
            // pages, pendingRefresh becomes 2, so both answer POSITION_NONE and are treated as
            // changed. Later calls fall back to the default answer.
            pendingRefresh = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            if (pendingRefresh > 0) {
                pendingRefresh--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title;
            // Positions 0 and 1 get the fixed tab titles; any other position gets an empty title.
            switch (position) {
                case 0:
                    title = "最新发表";
                    break;
                case 1:
                    title = "精华帖";
                    break;
                default:
                    title = "";
            }

            return title;
        }
    }
}
