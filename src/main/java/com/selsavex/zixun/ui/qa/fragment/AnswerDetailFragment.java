/*
 * Shows one answer to a question. initData asks the ReplyPresenter for the answer detail. The
 * result fills the header (title, replier, follow buttons, collect and vote state) and adds to the
 * recycler adapter an optional video header, the content rows, an optional "next" footer and a
 * banner footer. Adding the banner footer starts a second presenter request, whose records drive a
 * ConvenientBanner and its caption. The app bar offset picks which of two title containers is
 * visible, and the host context must implement OnNextClickListener, which onAttach enforces.
 */
package com.selsavex.zixun.ui.qa.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.core.utils.DensityUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.network.CommonModel.Callback2;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.ShareEntity;
import com.selsavex.zixun.model.WriteReplyOpenParams;
import com.selsavex.zixun.model.community.note.VideoEntity;
import com.selsavex.zixun.model.home.BannerAdEntity;
import com.selsavex.zixun.model.qa.QABannerResult;
import com.selsavex.zixun.model.wenda.AnswerUser;
import com.selsavex.zixun.model.wenda.ReplyDetailEntity;
import com.selsavex.zixun.share.SharePop;
import com.selsavex.zixun.ui.base.BaseFragment2;
import com.selsavex.zixun.ui.component.AttentionBtn;
import com.selsavex.zixun.ui.component.VoteBtn;
import com.selsavex.zixun.ui.qa.QADetailActivity;
import com.selsavex.zixun.ui.qa.contract.ReplyContract;
import com.selsavex.zixun.ui.qa.contract.ReplyPresenter;
import com.selsavex.zixun.ui.qjaccount.InfoUserActivity;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.ui.wenda.QuestionSearchActivity;
import com.selsavex.zixun.ui.wenda.WriteQuestionActivity;
import com.selsavex.zixun.ui.wenda.WriteReplyActivity;
import com.selsavex.zixun.ui.wenda.adapter.ReplyContentListAdapter;
import com.selsavex.zixun.util.CommonUtils;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.TextViewUtils;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.JiaRecyclerView;
import com.selsavex.zixun.widget.JiaVideoView;
import com.selsavex.zixun.widget.recycler.LinearItemDecoration;
import com.segment.analytics.ObjectInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements ReplyView so the presenter can read getReplyParams, and AttentionChangeListener so a
 * change on either follow button can be copied to the other.
 */
public class AnswerDetailFragment extends BaseFragment2<ReplyPresenter> implements AttentionBtn.AttentionChangeListener, ReplyContract.ReplyView {
    @BindView(R.id.app_bar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.attention_btn)
    AttentionBtn mAttBtn1;
    @BindView(R.id.text_view1)
    TextView mCollectBtn;
    @BindView(R.id.loading_view)
    JiaLoadingView mLoadingView;
    @BindView(R.id.nick_name)
    TextView mNickName;
    @BindView(R.id.text_view4)
    TextView mOtherAnswerTv;
    @BindView(R.id.portrait)
    JiaSimpleDraweeView mPortrait;
    @BindView(R.id.recycler_view)
    JiaRecyclerView mRecyclerView;
    @BindView(R.id.text_view3)
    TextView mReplyTv;
    @BindView(R.id.text_view2)
    TextView mShareBtn;
    @BindView(R.id.linear_layout1)
    ViewGroup mTitleContainer1;
    @BindView(R.id.linear_layout2)
    ViewGroup mTitleContainer2;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.view_stub)
    ViewStub mViewStub;
    @BindView(R.id.button3)
    VoteBtn mVoteBtn;
    @BindView(R.id.row_portrait)
    JiaSimpleDraweeView rowPortrait;
    @BindView(R.id.row_icon1)
    ImageView rowVipIcon;
    /**
     * Found in the layout that bindReplyInfo inflates from mViewStub, so it stays null until a
     * detail with a replier has been bound.
     */
    AttentionBtn rowAttentionBtn;
    /**
     * Set only when the loaded detail carries a video; onPause releases it and getVideoView
     * exposes it to the host.
     */
    JiaVideoView videoView;
    /**
     * Assigned in addBannerFooter before loadBanners starts, because showBanners writes its pages
     * and listeners into it.
     */
    ConvenientBanner bannerView;

    private ShareEntity shareEntity;
    private ReplyContentListAdapter replyAdapter;
    private ReplyDetailEntity replyDetail;
    private List<ReplyDetailEntity.ReplyContentEntity> contentList;
    /**
     * Keeps its previous value while the app bar is part way scrolled, so the title containers
     * switch only when the bar reaches one of its two ends.
     */
    private int titleState;
    /**
     * Set by newInstance through setAnswerId, or read back from the arguments in initData when it
     * is still null.
     */
    private String answerId;
    private boolean hasFooter;
    /**
     * Local collect flag; toggleCollect flips it and the button label before the presenter call
     * returns.
     */
    private boolean collected;
    private OnNextClickListener nextClickListener;
    /**
     * Caption under the banner; it shows the title of the first record and then of each selected
     * page.
     */
    private TextView bannerPromptTv;

    /**
     * Implemented by the host context; onAttach casts the context to it and the button in the
     * "next" footer calls it.
     */
    public interface OnNextClickListener {
        void onNextClick();
    }

    /**
     * The answer id is also kept in the arguments, so it is restored if the system recreates the
     * fragment; showNext decides whether the "next" footer is added.
     */
    public static AnswerDetailFragment newInstance(String answerId, boolean showNext) {
        AnswerDetailFragment fragment = new AnswerDetailFragment();
        Bundle args = new Bundle();
        args.putString("answer_id", answerId);
        args.putBoolean("show_next", showNext);
        fragment.setArguments(args);
        fragment.setAnswerId(answerId);
        fragment.setHasFooter(showNext);
        return fragment;
    }

    @Override
    public HashMap<String, Object> getReplyParams() {
        // Read through the ReplyView contract; the entity type 11 is the same value this fragment
        // passes to mVoteBtn.setVote for the answer.
        HashMap<String, Object> map = new HashMap<>();
        map.put("entity_id", answerId);
        map.put("entity_type", 11);
        return map;
    }

    public JiaVideoView getVideoView() {
        return videoView;
    }

    @OnClick(R.id.icon_container)
    void search() {
        startActivity(QuestionSearchActivity.createIntent(getContext()));
    }

    @OnClick(R.id.btn_back)
    void back() {
        // getActivity() is used as the hosting activity here; finishing it closes the whole screen, not only
        // this fragment.
        getActivity().finish();
    }

    @OnClick(R.id.textView)
    void quiz() {
        startActivity(WriteQuestionActivity.newIntent(getContext()));
    }

    @OnClick(R.id.row_btn2)
    void reply() {
        // Does nothing until the detail has loaded; the numeric question id is turned into a
        // string and the params go to the write screen as JSON.
        if (replyDetail != null) {
            WriteReplyOpenParams params = new WriteReplyOpenParams();
            params.setQuestion_id(String.valueOf(replyDetail.getQuestionId()));
            params.setQuesTitle(replyDetail.getQuestionTitle());
            startActivity(WriteReplyActivity.createIntent(getContext(), CommonUtils.toJson(params)));
        }
    }

    @OnClick(R.id.text_view4)
    void readOtherAnswers() {
        if (replyDetail != null) {
            startActivity(QADetailActivity.newIntent(getContext(), replyDetail.getQuestionId()));
        }
    }

    @OnClick(R.id.text_view1)
    void collectClick() {
        // Without a login onSign runs instead, and the collect flag and label stay as they are.
        if (DataManager.isLogin()) {
            toggleCollect();
        } else {
            onSign();
        }
    }

    @OnClick(R.id.text_view2)
    void share() {
        // shareEntity comes from the loaded detail, so a tap does nothing before it arrives or
        // when the detail has no share data.
        if (shareEntity != null) {
            SharePop.show(getActivity(), shareEntity.getShareTitle(), shareEntity.getShareDesc(), shareEntity.getShareLink(), shareEntity.getShareImgUrl(), "zixun", R.drawable.ic_launcher);
        }
    }

    /**
     * Ignored until a detail with a replier is loaded; bindReplyInfo also tolerates a null
     * replier.
     */
    @OnClick({R.id.button2, R.id.nick_name})
    void goToPersonalPage() {
        if (replyDetail != null && replyDetail.getReplier() != null) {
            startActivity(InfoUserActivity.newIntent(getContext(), replyDetail.getReplier().getUserId()));
        }
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_answer_detail;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails here, when the fragment attaches,
        // rather than later when the next button is tapped.
        try {
            nextClickListener = (OnNextClickListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.getPackageName() + "must implement OnNextClickListener");
        }
    }

    @Override
    protected void initViews() {
        // The adapter is built over this list; the answer's content rows are appended later
        // through replyAdapter.addData.
        contentList = new ArrayList<>();
        mCollectBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_collect_18x18, 0, 0, 0);
        mShareBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_share_18x18, 0, 0, 0);
        mReplyTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tiwen_10x10, 0, 0, 0);
        mOtherAnswerTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_5x8, 0);

        // titleState is 1 when the app bar is fully expanded, 0 when fully collapsed
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Offset 0 means fully expanded; an absolute offset at or beyond the total scroll
                // range means fully collapsed. With a range of 300, an offset of -300 gives 0,
                // while -150 keeps whatever state was set last.
                if (i == 0) {
                    titleState = 1;
                } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                    titleState = 0;
                }
                updateTitleVisibility(titleState);
            }
        });
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new LinearItemDecoration(getResources(), R.color.color_white, R.dimen.dp20, 1));
        replyAdapter = new ReplyContentListAdapter(contentList);
        mRecyclerView.setAdapter(replyAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // videoView is null when the answer has no video, so only a loaded video panel is
        // released.
        if (videoView != null)
            videoView.release();
    }

    /**
     * State 0 hides the first container and shows the second; any other value does the reverse. If
     * either container is null the method returns without changing anything.
     */
    private void updateTitleVisibility(int state) {
        if (state == 0) {
            if (mTitleContainer1 == null || mTitleContainer2 == null) {
                return;
            }
            mTitleContainer1.setVisibility(View.GONE);
            mTitleContainer2.setVisibility(View.VISIBLE);
        } else {
            if (mTitleContainer1 == null || mTitleContainer2 == null) {
                return;
            }
            mTitleContainer1.setVisibility(View.VISIBLE);
            mTitleContainer2.setVisibility(View.GONE);
        }
    }

    private View createNextFooter() {
        // Inflated against the recycler only for its layout params and not attached; the caller
        // adds it to the adapter as a footer.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_ans_detail_footer0, mRecyclerView, false);
        view.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nextClickListener != null)
                    nextClickListener.onNextClick();
            }
        });
        return view;
    }

    private View addBannerFooter() {
        // bannerView is looked up and the footer added before loadBanners starts, and
        // bannerPromptTv is assigned before it too, so the banner callback finds both set.
        View view = getLayoutInflater().inflate(R.layout.layout_ans_detail_footer, null, false);
        bannerView = (ConvenientBanner) view.findViewById(R.id.banner);
        bannerView.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        replyAdapter.addFooterView(view);
        bannerPromptTv = (TextView) view.findViewById(R.id.prompt_text);
        loadBanners();
        return view;
    }

    @Override
    protected void initData() {
        // Values set by newInstance take precedence; the arguments fill answerId and hasFooter
        // only when answerId is still null.
        if (answerId == null && getArguments() != null) {
            answerId = getArguments().getString("answer_id");
            hasFooter = getArguments().getBoolean("show_next");
        }
        // The presenter is created here, so loadBanners and toggleCollect, which both use it, can
        // only run after initData.
        presenter = new ReplyPresenter(this);
        presenter.loadReplyDetail(answerId, new Callback2<ReplyDetailEntity, Error>() {
            @Override
            public void onSuccess(ReplyDetailEntity result) {
                showReplyDetail(result);
            }

            @Override
            public void onError(Error message) {
                handleError(message);
            }

            public void showReplyDetail(ReplyDetailEntity result) {
                // replyDetail must be set before bindReplyInfo, which reads it. The video header
                // (inside bindReplyInfo), the content rows, the optional next footer and the
                // banner footer are added to the adapter in that order.
                replyDetail = result;
                collected = result.isHasCollected();
                if (mCollectBtn != null) {
                    mCollectBtn.setSelected(collected);
                    if (collected) {
                        mCollectBtn.setText("已收藏");
                    } else {
                        mCollectBtn.setText("收藏");
                    }
                }

                if (mVoteBtn != null) {
                    // The vote button gets the answer id, type 11, the support count and whether
                    // the user already supported it.
                    mVoteBtn.setVote(result.getId(), 11, result.getSupportCount(), result.isHasSupported());
                }

                bindReplyInfo();
                shareEntity = result.getShare();
                replyAdapter.addData(result.getContentList());
                // The next footer appears only when newInstance or the arguments asked for it; the
                // banner footer below is added either way.
                if (hasFooter) {
                    replyAdapter.addFooterView(createNextFooter());
                }

                addBannerFooter();
                // The loading view is hidden half a second later and only if it is still visible
                // at this point; the runnable checks the field again before using it.
                if (mLoadingView.getVisibility() == View.VISIBLE) {
                    mLoadingView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadingView != null) {
                                mLoadingView.setVisibility(View.GONE);
                                mLoadingView.removeCallbacks(this);
                            }
                        }
                    }, 500L);
                }
            }

            // On a load error the loading view is hidden and a message is shown; no footers are
            // added.
            public void handleError(Error error) {
                // Called when the detail fails to load: no header, content or footers are added,
                // so the page stays empty apart from the message.
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.GONE);
                }
                if (getContext() != null) {
                    Toast.makeText(getContext(), "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void loadBanners() {
        presenter.loadQaBanner(new Callback2<QABannerResult, Error>() {
            @Override
            public void onSuccess(QABannerResult result) {
                showBanners(result);
            }

            @Override
            public void onError(Error error) {
                handleError(error);
            }

            public void showBanners(QABannerResult banners) {
                // data is final so the click and page listeners can index into it; the positions
                // they receive are used directly as indices into this list.
                final List<BannerAdEntity.BannerBean> data = banners.getRecords();
                bannerView.setPages(new CBViewHolderCreator<BannerViewHolder>() {
                    @Override
                    public BannerViewHolder createHolder() {
                        return new BannerViewHolder();
                    }
                }, data).setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The banner's address is handed to UrlRouter; tracking then records only
                        // the clicked position under "banner_click", and only when a tracker is
                        // present.
                        BannerAdEntity.BannerBean bannerBean = data.get(position);
                        UrlRouter.navigate(getContext(), bannerBean.getAddress());
                        if (tracker != null) {
                            ObjectInfo objectInfo = new ObjectInfo();
                            objectInfo.put("action_object_id", position);
                            tracker.trackAction("banner_click", objectInfo);
                        }
                    }
                });
                bannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        bannerPromptTv.setText(data.get(position).getTitle());
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
                // The first record's title is set directly; later titles come from onPageSelected.
                // An empty list leaves the caption unchanged.
                if (!data.isEmpty()) {
                    bannerPromptTv.setText(data.get(0).getTitle());
                }
                // Zero or one record turns looping off and sets no indicator; two or more records
                // get the two indicator drawables and looping. For example, three records loop
                // with an indicator, one record does not.
                if (data.size() <= 1) {
                    bannerView.setCanLoop(false);
                } else {
                    bannerView.setPageIndicator(new int[]{R.drawable.gray_point, R.drawable.red_indicator});
                    bannerView.setCanLoop(true);
                }
            }

            // Banner load failures leave the footer as it was, with no pages set.
            public void handleError(Error message) {
            }
        });
    }

    /**
     * Keeps the view made in createView so UpdateUI can find the cover image in it; a null bean
     * leaves that view's image untouched.
     */
    static class BannerViewHolder implements Holder<BannerAdEntity.BannerBean> {

        private View itemView;

        @Override
        public View createView(Context context) {
            itemView = LayoutInflater.from(context).inflate(R.layout.layout_ad_corner_banner, null, false);
            return itemView;
        }

        @Override
        public void UpdateUI(Context context, int position, BannerAdEntity.BannerBean bannerBean) {
            if (bannerBean != null) {
                JiaSimpleDraweeView bannerView = (JiaSimpleDraweeView) itemView.findViewById(R.id.cover_image);
                bannerView.setImageUrl(bannerBean.getImageUrl());
            }
        }
    }


    private void bindReplyInfo() {
        // The title is replaced only when the question title is non-empty, and is then clipped to
        // two lines.
        if (!TextUtils.isEmpty(replyDetail.getQuestionTitle())) {
            mTitleTv.setText(replyDetail.getQuestionTitle());
            TextViewUtils.ellipsizeByLines(mTitleTv, 2);
        }

        // The video panel becomes an adapter header fixed at 208 dp high; when the video URL is
        // empty the panel is still added but the player is not set up.
        if (replyDetail.getVideo() != null) {
            VideoEntity videoEntity = replyDetail.getVideo();
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_qa_video_panel, mRecyclerView, false);
            videoView = view.findViewById(R.id.video_view);
            videoView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(208f)));
            if (!TextUtils.isEmpty(videoEntity.getVideoUrl())) {
                videoView.setDirection(4);
                videoView.setUp(replyDetail.getVideo().getVideoUrl(), 0, "   ");
                String videoPreviewUrl = videoEntity.getVideoPreviewUrl();
                // The preview image is only loaded when a preview URL is present; otherwise the
                // thumbnail is left as the layout defines it.
                if (!TextUtils.isEmpty(videoPreviewUrl)) {
                    JiaSimpleDraweeView simpleDraweeView = (JiaSimpleDraweeView) videoView.thumbImageView;
                    simpleDraweeView.setImageUrl(videoPreviewUrl);
                }
            }
            replyAdapter.addHeaderView(view);
        }

        if (replyDetail.getReplier() != null) {
            AnswerUser replier = replyDetail.getReplier();
            // Both follow buttons start from the same user id and state, 1 when the user already
            // follows the replier and 0 otherwise.
            mAttBtn1.setAttention(replier.getUserId(), replier.isHasAttention() ? 1 : 0);
            mAttBtn1.setAttentionChangeListener(this);

            mPortrait.setImageUrl(replier.getPhotoUrl());
            mNickName.setText(replier.getAccountName());

            rowPortrait.setImageUrl(replier.getPhotoUrl());
            // The VIP icon is hidden only for type 2; every other type shows it.
            rowVipIcon.setVisibility(replier.getType() != 2 ? View.VISIBLE : View.GONE);
            // Types 5 and 8 get their own row layouts and any other type uses the first one. For
            // example, type 8 inflates the third layout and fills row_count2 with the working
            // times and case count.
            int layout = R.layout.layout_answer_type1;
            switch (replier.getType()) {
                case 5:
                    layout = R.layout.layout_answer_type2;
                    break;
                case 8:
                    layout = R.layout.layout_answer_type3;
                    break;
            }
            mViewStub.setLayoutResource(layout);
            // A ViewStub can be inflated only once, so this block must run at most once per view
            // hierarchy; a second inflate call on the same stub throws.
            View subView = mViewStub.inflate();
            ((TextView)subView.findViewById(R.id.row_name)).setText(replier.getAccountName());
            rowAttentionBtn = subView.findViewById(R.id.row_btn1);
            rowAttentionBtn.setAttention(replier.getUserId(), replier.isHasAttention() ? 1 : 0);
            rowAttentionBtn.setAttentionChangeListener(this);
            switch (replier.getType()) {
                case 5: {
                    ((TextView)subView.findViewById(R.id.row_count1)).setText(Html.fromHtml(getString(R.string.praise_format, replier.getPublicPraise())));
                    ((TextView)subView.findViewById(R.id.row_count2)).setText(Html.fromHtml(getString(R.string.company_answer_format, replier.getCaseCount(), replier.getDesignerCount(), replier.getWorkerCount())));
                    break;
                }
                case 8: {
                    ((TextView)subView.findViewById(R.id.row_count2)).setText(Html.fromHtml(getString(R.string.designer_answer_format, replier.getWorkingTimes(), replier.getCaseCount())));
                    break;
                }
                // Other types show the description line only when it is non-empty and hide it
                // otherwise.
                default: {
                    TextView subText = (TextView) subView.findViewById(R.id.row_subName);
                    if (!TextUtils.isEmpty(replier.getDescription())) {
                        subText.setVisibility(View.VISIBLE);
                        subText.setText(replier.getDescription());
                    } else {
                        subText.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        }
        // Posting defers the collapse until after the current layout pass; the bar is collapsed
        // without animation, whether or not a replier was bound.
        mAppBarLayout.post(new Runnable() {
            @Override
            public void run() {
                mAppBarLayout.setExpanded(false, false);
                mAppBarLayout.removeCallbacks(this);
            }
        });
    }

    private void toggleCollect() {
        // Both branches change the flag, selection and label at once, before the request returns.
        // The success handler then sets the flag to that same value, and the error handler does
        // nothing, so the button keeps the new state either way.
        if (collected) {
            collected = !collected;
            if (mCollectBtn != null) {
                mCollectBtn.setSelected(collected);
                if (collected) {
                    mCollectBtn.setText("已收藏");
                } else {
                    mCollectBtn.setText("收藏");
                }
            }

            // Leaving the collected state goes through deleteReply; entering it, in the else
            // branch, goes through submitReply.
            presenter.deleteReply(new Callback2<BaseEntity, Error>() {
                @Override
                public void onSuccess(BaseEntity result) {
                    handleResult(result);
                }

                @Override
                public void onError(Error error) {
                    handleError(error);
                }

                public void handleResult(BaseEntity data) {
                    collected = false;
                }

                public void handleError(Error message) {
                }
            });
        } else {
            collected = !collected;
            if (mCollectBtn != null) {
                mCollectBtn.setSelected(collected);
                if (collected) {
                    mCollectBtn.setText("已收藏");
                } else {
                    mCollectBtn.setText("收藏");
                }
            }
            presenter.submitReply(new Callback2<BaseEntity, Error>() {
                @Override
                public void onSuccess(BaseEntity result) {
                    handleResult(result);
                }

                @Override
                public void onError(Error error) {
                    handleError(error);
                }

                public void handleResult(BaseEntity data) {
                    collected = true;
                }

                public void handleError(Error message) {
                }
            });
        }
    }

    @Override
    public void onAttentionChanged(int currentAttentionState) {
        // Called by whichever button changed; both are set to the new state so they stay in step.
        // replyDetail and its replier are non-null here because bindReplyInfo registers this
        // listener only inside its replier block, after both buttons are assigned.
        mAttBtn1.setAttention(replyDetail.getReplier().getUserId(), currentAttentionState);
        rowAttentionBtn.setAttention(replyDetail.getReplier().getUserId(), currentAttentionState);
    }

}
