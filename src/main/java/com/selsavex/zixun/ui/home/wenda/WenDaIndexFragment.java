/*
 * Builds the Q&A home screen: a pull-to-refresh list of questions under a single header that holds
 * a banner carousel, a recommended-answer card, a daily-task panel and a grid of top answerers.
 * initData creates the presenter and calls refreshData, which resets paging and fires two
 * independent requests: the index request fills the header through bindIndex and bindRecmd, and
 * the list request writes pages into questionList, the same list object the adapter was built
 * over. Pull-to-refresh and the adapter's load-more both feed these same two loaders, and
 * pageIndex moves forward only after a full page arrives. onResume reloads everything when the
 * login state has changed and starts banner autoplay, which onPause stops. The two login-gated
 * buttons repeat their action when login returns RESULT_OK under request codes 1001 or 1002.
 */
package com.selsavex.zixun.ui.home.wenda;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.common.pullrefresh.PtrUtils;
import com.selsavex.common.pullrefresh.PtrFrame;
import com.selsavex.common.pullrefresh.PtrHandler;
import com.selsavex.common.pullrefresh.PullToRefreshLayout;
import com.selsavex.zixun.R;
import com.selsavex.zixun.activity.WebActivity;
import com.selsavex.zixun.model.wenda.AnswerUser;
import com.selsavex.zixun.model.wenda.WendaBanner;
import com.selsavex.zixun.model.wenda.WendaDailyTask;
import com.selsavex.zixun.model.wenda.WendaEntity;
import com.selsavex.zixun.model.wenda.WendaIndexEntity;
import com.selsavex.zixun.model.wenda.WendaListEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.BaseFragment2;
import com.selsavex.zixun.ui.login.phone.LoginByPhoneActivity;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.ui.wenda.QuestionDetailActivity;
import com.selsavex.zixun.ui.wenda.ReplierRankActivity;
import com.selsavex.zixun.ui.wenda.ReplyDetailActivity;
import com.selsavex.zixun.ui.wenda.WaitAnswerActivity;
import com.selsavex.zixun.ui.wenda.WriteQuestionTitleActivity;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.JiaNetWorkErrorView;
import com.segment.analytics.ObjectInfo;

import java.util.ArrayList;

/**
 * 问答
 */

public class WenDaIndexFragment extends BaseFragment2<WendaPresenter> implements View.OnClickListener,
        WendaContract.WendaView {
    @BindView(R.id.pull_to_refresh_view)
    PullToRefreshLayout pullToRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.text_view1)
    TextView textView1;
    @BindView(R.id.text_view2)
    TextView textView2;
    /**
     * Looked up inside the header in initViews; onResume and onPause start and stop its paging, so
     * both depend on initViews having run.
     */
    ConvenientBanner banner;
    /**
     * Built in initViews over questionList; the list callbacks drive its load-more footer and its
     * change notifications.
     */
    BaseQuickAdapter adapter;
    /**
     * Kept between calls so that starting a new fade can cancel the one still running.
     */
    AlphaAnimation fadeOutAnimation;
    AlphaAnimation fadeInAnimation;
    /**
     * The adapter renders this list directly, so every change to it must be followed by a notify
     * call on the adapter.
     */
    ArrayList<WendaEntity> questionList = new ArrayList<>();
    /**
     * Set as the adapter's empty view until a load replaces it.
     */
    private JiaLoadingView loadingView;
    /**
     * Built lazily on the first failure of page zero and then set as the adapter's empty view in
     * place of the loading view.
     */
    private JiaNetWorkErrorView networkErrorView;

    public static WenDaIndexFragment newInstance() {
        return new WenDaIndexFragment();
    }

    /**
     * When logged in, opens the user's own Q&A page in a web screen; otherwise starts login with
     * request code 1001, and onActivityResult calls this method again once that login succeeds.
     */
    @OnClick(R.id.my_wenda)
    void toMyWenda() {
        if (tracker != null) {
            tracker.trackButtonClick("my_answer");
        }
        if (DataManager.isLogin()) {
            WebActivity.launch(getActivity(), "http://m.news.example/ask/my_ask/");
        } else {
            startActivityForResult(LoginByPhoneActivity.createIntent(getContext()), 1001);
        }
    }

    @OnClick(R.id.ask_question)
    void toAskQuestion() {
        if (tracker != null) {
            tracker.trackButtonClick("post_question");
        }
        if (DataManager.isLogin()) {
            startActivity(WriteQuestionTitleActivity.createIntent(getContext()));
            // The new screen slides in from the bottom while the current one stays put.
            getActivity().overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_stay);
        } else {
            // Request code 1002 makes onActivityResult call toAskQuestion again after a successful
            // login.
            startActivityForResult(LoginByPhoneActivity.createIntent(getContext()), 1002);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wenda_index_fragment;
    }

    /**
     * Login state snapshot taken in initData; onResume compares it with the live state to notice a
     * login or logout that happened while another screen was open.
     */
    private boolean isLoggedIn = false;

    /**
     * Setting pageIndex to 0 makes showList clear questionList and do a full notify. The index and
     * list requests run side by side, and nothing orders their callbacks.
     */
    private void refreshData() {
        pageIndex = 0;
        loadIndexData();
        loadQuestionList();
    }

    private void loadIndexData() {
        // Only this request ends the pull-to-refresh spinner, on success and on error alike, so
        // the spinner stays up until the header data has come back.
        presenter.loadIndex(new CommonModel.Callback2() {
            @Override
            public void onError(Object o) {
                // The callback passes untyped objects, so each branch casts to the type it
                // expects; any other type would throw ClassCastException.
                Error error = (Error) o;
                showError(error);
            }

            @Override
            public void onSuccess(Object o) {
                WendaIndexEntity entity = (WendaIndexEntity) o;
                showIndex(entity);
            }

            public void showIndex(WendaIndexEntity entity) {
                pullToRefreshLayout.refreshComplete();
                bindIndex(entity);
            }

            public void showError(Error error) {
                pullToRefreshLayout.refreshComplete();
            }
        });
    }

    private void loadQuestionList() {
        // Asks for the page at pageIndex; a pageIndex of 0 means this is a refresh, not a
        // load-more.
        presenter.loadList(pageIndex, pageSize, new CommonModel.Callback2() {
            @Override
            public void onError(Object o) {
                Error error = (Error) o;
                showError(error);
            }

            @Override
            public void onSuccess(Object o) {
                WendaListEntity entity = (WendaListEntity) o;
                showList(entity);
            }

            public void showList(WendaListEntity entity) {
                // Ends the footer's loading state when this response answers a load-more request.
                if (adapter.isLoading()) {
                    adapter.loadMoreComplete();
                }
                if (pageIndex == 0) {
                    questionList.clear();
                }
                // Number of items that came before this page, provided every earlier page was
                // full: with pageIndex 2 and pageSize 10, s is 20.
                int s = pageIndex * pageSize;
                ArrayList<WendaEntity> items = entity.getQuestionList();
                if (items != null) {
                    questionList.addAll(items);
                }

                // the header view takes the first adapter position
                if (pageIndex == 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    // Continuing that example, 10 new items give notifyItemRangeInserted(21, 10),
                    // which covers adapter positions 21 to 30.
                    adapter.notifyItemRangeInserted(s + 1, questionList.size() - s);
                }
                // A page shorter than pageSize, including an empty one, ends load-more; for
                // example 7 items with pageSize 10 calls loadMoreEnd. A full page advances
                // pageIndex so the next load-more asks for the following page. A null list marks
                // the load as failed and leaves pageIndex as it is, so a retry asks for the same
                // page.
                if (items != null) {
                    if (items.size() < pageSize) {
                        adapter.loadMoreEnd();
                    } else {
                        pageIndex += 1;
                    }
                } else {
                    adapter.loadMoreFail();
                }

                // The "hot answers" label in the header is shown only while the list has at least
                // one question.
                if (questionList.isEmpty()) {
                    hotAnswerLabel.setVisibility(View.GONE);
                } else {
                    hotAnswerLabel.setVisibility(View.VISIBLE);
                }
            }

            public void showError(Error error) {
                // refreshData resets pageIndex to 0 before loading, so a value above 0 means a
                // load-more failed, and the footer offers a retry; otherwise the first page
                // failed.
                if (pageIndex > 0) {
                    adapter.loadMoreFail();
                } else {
                    // The error view is created only once, and only while the fragment still has a
                    // context; on later first-page failures this branch does nothing. Its refresh
                    // button reruns refreshData.
                    if (networkErrorView == null) {
                        Context context = getContext();
                        if (context != null) {
                            networkErrorView = new JiaNetWorkErrorView(getContext());
                            networkErrorView.setOnRefreshClickListener(new JiaNetWorkErrorView.OnRefreshClickListener() {
                                @Override
                                public void refreshClick() {
                                    refreshData();
                                }
                            });
                            adapter.setEmptyView(networkErrorView);
                        }
                    }
                }
            }
        });
    }

    /**
     * Assigned in bindRecmd, so it stays null until a recommendation has been bound; fadeOut and
     * fadeIn return early when given null.
     */
    private View recmdView;
    private View answerUsersView;
    private View hotAnswerLabel;

    private View headerView;

    /**
     * Zero-based index of the next page to request. pageSize is both the request size and the
     * threshold showList uses to detect the last page.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Assigned in initData, and every loader dereferences it, so loading must not start before
     * initData.
     */
    private WendaPresenter presenter;

    /**
     * The header is inflated before initTaskView and before the adapter is set up, because
     * initTaskView and the later lookups all search inside headerView.
     */
    @Override
    protected void initViews() {
        textView1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_usericon_red, 0, 0, 0);
        textView2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_write_red, 0, 0, 0);

        // Inflated without a parent so it stays unattached until the adapter adds it as a header.
        headerView = getLayoutInflater(null).inflate(R.layout.header_wenda_index, null, false);
        initTaskView();
        adapter = new WendaAdapter(R.layout.layout_wenda_item, questionList);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadQuestionList();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.addHeaderView(headerView);
        // Adds the 10dp gap under each question row; see SpaceItemDecoration.
        recyclerView.addItemDecoration(new SpaceItemDecoration());

        TextView changeBtn = (TextView) headerView.findViewById(R.id.change_btn);
        changeBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_refresh, 0);
        changeBtn.setOnClickListener(this);
        hotAnswerLabel = headerView.findViewById(R.id.hot_answer_label);
        banner = (ConvenientBanner) headerView.findViewById(R.id.banner);
        // Replaces the banner's layout params with full width and the fixed dp143 height.
        banner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp143)));
        banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);

        pullToRefreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
                // PtrUtils.canPullDown decides, from the list's position, whether a downward pull
                // should start a refresh.
                return PtrUtils.canPullDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrame frame) {
                refreshData();
            }
        });
        // A mainly horizontal drag does not start the pull, so sideways swipes such as paging the
        // banner are not taken as a refresh gesture.
        pullToRefreshLayout.disableWhenHorizontalMove(true);
        loadingView = new JiaLoadingView(getContext());
        adapter.setEmptyView(loadingView);
    }

    /**
     * Order matters here: the presenter must exist before refreshData issues the first requests.
     */
    @Override
    protected void initData() {
        if (tracker != null) {
            tracker.trackScreenStart("wenda_index");
        }

        isLoggedIn = DataManager.isLogin();
        presenter = new WendaPresenter(this);
        refreshData();
    }

    private View taskView;

    /**
     * The task row and the answerer row reuse one layout with tv_left and tv_right labels. A tap
     * anywhere on the task row opens WaitAnswerActivity, while the answerer row opens
     * ReplierRankActivity only from its right-hand label.
     */
    private void initTaskView() {
        taskView = headerView.findViewById(R.id.task_view);
        ((TextView) taskView.findViewById(R.id.tv_left)).setText(getResources().getString(R.string.daily_task));
        TextView taskRightView = (TextView) taskView.findViewById(R.id.tv_right);
        taskRightView.setText(getResources().getString(R.string.go_to_see));
        taskRightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_short, 0);
        taskRightView.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.dp6));

        taskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = WaitAnswerActivity.createIntent(getContext());
                startActivity(intent);
            }
        });

        answerUsersView = headerView.findViewById(R.id.answer_users);
        TextView answerLeftView = (TextView) answerUsersView.findViewById(R.id.tv_left);
        answerLeftView.setText(getResources().getString(R.string.replier_rank));
        answerLeftView.setTextSize(15f);

        TextView answerRightView = (TextView) answerUsersView.findViewById(R.id.tv_right);
        answerRightView.setText(getResources().getString(R.string.all));
        answerRightView.setTextSize(14f);
        answerRightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_short, 0);
        answerRightView.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.dp6));
        answerRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tracker != null) {
                    tracker.trackButtonClick("answer_user_all");
                }
                Intent intent = ReplierRankActivity.createIntent(getContext());
                startActivity(intent);
            }
        });
    }

    /**
     * A null entity hides all four header sections; otherwise the banner, recommendation, daily
     * task and answerers are each shown or hidden according to their own data.
     */
    private void bindIndex(WendaIndexEntity entity) {
        if (entity != null) {
            final ArrayList<WendaBanner> banners = entity.getBanners();
            if (banners == null || banners.isEmpty()) {
                banner.setVisibility(View.GONE);
            } else {
                banner.setVisibility(View.VISIBLE);
                // The banner calls createHolder for each page it needs, and each call returns a
                // new BannerHolder that renders one WendaBanner.
                banner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return newHolder();
                    }

                    public BannerHolder newHolder() {
                        return new BannerHolder();
                    }
                }, banners)
                        .setPageIndicator(new int[]{R.drawable.gray_point, R.drawable.red_indicator})
                        .setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // The click position indexes into the same banners list that was
                                // passed to setPages.
                                WendaBanner bannerItem = banners.get(position);
                                UrlRouter.navigate(getContext(), bannerItem.getTargetPage());

                                if (tracker != null) {
                                    ObjectInfo info = new ObjectInfo();
                                    info.put("action_object_id", "");
                                    tracker.trackAction("banner_click", info);
                                }
                            }
                        });

                // With a single banner, looping is turned off so the lone page is not cycled onto
                // itself.
                if (banners.size() == 1) {
                    banner.setCanLoop(false);
                } else {
                    banner.setCanLoop(true);
                }
            }

            bindRecmd(entity.getQuestionRcmd());

            final WendaDailyTask dailyTask = entity.getDailyTask();
            if (dailyTask != null) {
                TextView nickNameView = (TextView) taskView.findViewById(R.id.nike_name);
                TextView taskTitleView = (TextView) taskView.findViewById(R.id.task_title);
                TextView textView1View = (TextView) taskView.findViewById(R.id.text_view1);
                TextView textView2View = (TextView) taskView.findViewById(R.id.text_view2);
                TextView textView3View = (TextView) taskView.findViewById(R.id.text_view3);

                // The counts are turned into strings by concatenation so that
                // setText(CharSequence) is called; setText(int) would treat the number as a string
                // resource id.
                nickNameView.setText(getResources().getString(R.string.wenda_nicheng, dailyTask.getNickName()));
                taskTitleView.setText(dailyTask.getWaitAnswerCount() + "");
                textView1View.setText(dailyTask.getAnswerCount() + "");
                textView2View.setText(dailyTask.getPointToday() + "");
                textView3View.setText(dailyTask.getTotalPoint() + "");

                taskView.setVisibility(View.VISIBLE);
            } else {
                taskView.setVisibility(View.GONE);
            }

            ArrayList<AnswerUser> answerUsers = entity.getAnswerUsers();
            if (answerUsers != null && !answerUsers.isEmpty()) {

                answerUsersView.setVisibility(View.VISIBLE);

                // Answerers are laid out in a three-column grid, and each bind attaches a new
                // adapter over the list just received.
                RecyclerView answerUsersRecycler = (RecyclerView) answerUsersView.findViewById(R.id.recycler_view);

                LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity());
                linearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
                answerUsersRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
                answerUsersRecycler.setAdapter(createAnswerUserAdapter(answerUsers));
            } else {
                answerUsersView.setVisibility(View.GONE);
            }
        } else {
            // With no index data, every header section except the hot-answers label is hidden.
            banner.setVisibility(View.GONE);
            headerView.findViewById(R.id.layout_recmd).setVisibility(View.GONE);
            taskView.setVisibility(View.GONE);
            answerUsersView.setVisibility(View.GONE);
        }
    }

    /**
     * Called from bindIndex and again after the change button loads a new item. A null entity
     * hides the recommendation block. Every click listener is set again on each call, so each one
     * captures the latest entity.
     */
    private void bindRecmd(final WendaEntity entity) {
        if (entity != null) {
            recmdView = headerView.findViewById(R.id.wenda_recmd);
            headerView.findViewById(R.id.layout_recmd).setVisibility(View.VISIBLE);
            final TextView questionTitleView = (TextView) recmdView.findViewById(R.id.ques_title);
            JiaSimpleDraweeView avatarView = (JiaSimpleDraweeView) recmdView.findViewById(R.id.avatar);
            ImageView imageView = (ImageView) recmdView.findViewById(R.id.image_view);
            TextView nickNameView = (TextView) recmdView.findViewById(R.id.nike_name);
            TextView publishTimeView = (TextView) recmdView.findViewById(R.id.publish_time);

            final TextView contentView = (TextView) recmdView.findViewById(R.id.content);

            TextView readCountView = (TextView) recmdView.findViewById(R.id.read_count);
            TextView voteCountView = (TextView) recmdView.findViewById(R.id.vote_count);

            recmdView.findViewById(R.id.layout_wenda).setBackgroundResource(R.color.color_f6f6f6);
            questionTitleView.setText(entity.getQuestionTitle());
            avatarView.setImageUrl(entity.getPhotoUrl(), 150, 150);
            nickNameView.setText(entity.getAccountName());
            publishTimeView.setText(entity.getAnswerTime());

            final String answerContent = entity.getAnswerContent();
            contentView.setText(answerContent);
            // once laid out, cut the answer to three lines with an ellipsis
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    int lineCount = contentView.getLineCount();
                    if (lineCount > 3) {
                        // The post runs after layout, so getLineCount and getLayout are valid by
                        // then. getLineEnd(2) is the offset just past the third line, and two
                        // characters are dropped to make room for the ellipsis: if the third line
                        // ends at offset 90, characters 0 to 87 are kept and "..." is appended.
                        int lineEndPosition = contentView.getLayout().getLineEnd(2);
                        if (answerContent != null && answerContent.length() > lineEndPosition - 2) {
                            contentView.setText(answerContent.substring(0, lineEndPosition - 2) + "...");
                        } else {
                            contentView.setText(answerContent + "...");
                        }
                    }
                }
            });

            readCountView.setText(getResources().getString(R.string.browse_format, entity.getAnswerReadCount()));
            voteCountView.setText(getResources().getString(R.string.support_format, entity.getAnswerVoteCount()));
            // Maps the answerer's level to a badge; see getLevelIcon.
            imageView.setImageResource(getLevelIcon(entity.getLevel()));

            questionTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The extra tags the detail screen with where the visit came from, here the
                    // recommendation card.
                    Intent intent = QuestionDetailActivity.createIntent(getActivity(), entity.getQuestionId());
                    intent.putExtra("source_key", "guess");
                    startActivity(intent);
                }
            });

            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.navigate(getContext(), entity.getUserLink());
                }
            });

            nickNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.navigate(getContext(), entity.getUserLink());
                }
            });

            recmdView.findViewById(R.id.layout_wenda).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = ReplyDetailActivity.createIntent(getContext(), entity.getAnswerId());
                    intent.putExtra("source_key", "guess");
                    startActivity(intent);
                }
            });
        } else {
            headerView.findViewById(R.id.layout_recmd).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.change_btn:
                if (tracker != null) {
                    tracker.trackButtonClick("try_change");
                }

                fadeOut(recmdView, 800);
                view.setEnabled(false);
                presenter.loadDetail(new CommonModel.Callback2() {
                    @Override
                    public void onError(Object o) {
                        Error error = (Error) o;
                        showError(error);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        WendaEntity entity = (WendaEntity) o;
                        showRecmd(entity);
                    }

                    public void showRecmd(final WendaEntity entity) {
                        // After the response, waits 300 ms, then enables the button again, fades
                        // the card back in over 800 ms and binds the new item.
                        recmdView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                view.setEnabled(true);
                                fadeIn(recmdView, 800);
                                bindRecmd(entity);
                            }
                        }, 300L);
                    }

                    public void showError(Error error) {
                        view.setEnabled(true);
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * Returns a new adapter over the given list. Each cell shows an avatar that links to the
     * user's page, a shortened name, an answer count and a level badge.
     */
    private BaseQuickAdapter<AnswerUser, BaseViewHolder> createAnswerUserAdapter(ArrayList<AnswerUser> list) {
        return new BaseQuickAdapter<AnswerUser, BaseViewHolder>(R.layout.item_answer_user_home, list) {
            @Override
            protected void convert(BaseViewHolder holder, AnswerUser answerUser) {
                bindUser(holder, answerUser);
            }

            protected void bindUser(BaseViewHolder holder, final AnswerUser answerUser) {
                JiaSimpleDraweeView avatarView = (JiaSimpleDraweeView) holder.getView(R.id.avatar);
                avatarView.setImageUrl(answerUser.getPhotoUrl(), 150, 150);

                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (WenDaIndexFragment.this.tracker != null) {
                            WenDaIndexFragment.this.tracker.trackButtonClick("answer_user_index");
                        }

                        UrlRouter.navigate(WenDaIndexFragment.this.getContext(), answerUser.getUserLink());
                    }
                });

                String accountName = answerUser.getAccountName();
                // Names longer than five characters keep their first five and gain "...": a
                // seven-character name shows as its first five characters plus the ellipsis.
                if (accountName.length() > 5) {
                    holder.setText(R.id.nike_name, accountName.substring(0, 5) + "...");
                } else {
                    holder.setText(R.id.nike_name, accountName);
                }

                holder.setText(R.id.answer_count,
                        WenDaIndexFragment.this.getResources().getString(R.string.reply_format, answerUser.getAnswerCount()));
                holder.setImageResource(R.id.corner_mark, getLevelIcon(answerUser.getLevel()));
            }
        };
    }

    /**
     * Levels 1 to 5 each map to a badge drawable; any other value, such as 0, a negative number or
     * 6, gets the transparent drawable, so no badge shows.
     */
    private int getLevelIcon(int level) {
        int iconRes = R.drawable.trans_bg;
        switch (level) {
            case 1:
                iconRes = R.drawable.ic_grass;
                break;
            case 2:
                iconRes = R.drawable.ic_wood;
                break;
            case 3:
                iconRes = R.drawable.ic_copper;
                break;
            case 4:
                iconRes = R.drawable.ic_silver;
                break;
            case 5:
                iconRes = R.drawable.ic_golden;
                break;
            default:
                break;
        }
        return iconRes;
    }

    /**
     * A null view or a negative duration does nothing. Fill-after holds the view at 10% opacity
     * when the fade ends, and fadeIn starts from that same 0.1, so the swap does not flash.
     */
    public void fadeOut(final View view, int duration) {
        if (view == null || duration < 0) {
            return;
        }
        if (fadeOutAnimation != null) {
            fadeOutAnimation.cancel();
        }
        fadeOutAnimation = new AlphaAnimation(1.0f, 0.1f);
        fadeOutAnimation.setDuration(duration);
        fadeOutAnimation.setFillAfter(true);
        view.startAnimation(fadeOutAnimation);
    }

    public void fadeIn(final View view, int duration) {
        if (view == null || duration < 0) {
            return;
        }
        if (fadeInAnimation != null) {
            fadeInAnimation.cancel();
        }
        fadeInAnimation = new AlphaAnimation(0.1f, 1.0f);
        fadeInAnimation.setDuration(duration);
        fadeInAnimation.setFillAfter(true);
        view.startAnimation(fadeInAnimation);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLoggedIn != DataManager.isLogin()) {
            isLoggedIn = DataManager.isLogin();
            refreshData();
        }

        if (needReload) {
            needReload = false;
            loadIndexData();
        }

        banner.startTurning(3000L);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the banner's automatic paging while the screen is not in front.
        banner.stopTurning();
    }

    /**
     * When set, the next onResume reloads only the index data.
     */
    private boolean needReload = false;

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Results other than RESULT_OK, and unknown request codes, are passed to the superclass
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // continue the action that needed a login
            if (requestCode == 1001) {
                toMyWenda();
            } else if (requestCode == 1002) {
                toAskQuestion();
            } else {
                super.onActivityResult(requestCode, resultCode, intent);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Removes the refresh listener, an anonymous class that refers back to this fragment, from the
     * error view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (networkErrorView != null) {
            networkErrorView.setOnRefreshClickListener(null);
        }
    }

    /**
     * Renders one banner page. createView inflates the page and keeps it in bannerView, and
     * UpdateUI fills that same view, so the banner must call createView before UpdateUI. A null
     * item leaves the page unfilled.
     */
    class BannerHolder implements com.bigkoo.convenientbanner.holder.Holder<WendaBanner> {
        View bannerView;

        @Override
        public View createView(Context context) {
            bannerView = getLayoutInflater(null).inflate(R.layout.layout_wenda_banner, null, false);
            return bannerView;
        }

        @Override
        public void UpdateUI(Context context, int position, WendaBanner banner) {
            if (banner != null) {
                JiaSimpleDraweeView imageView = (JiaSimpleDraweeView) bannerView.findViewById(R.id.image_view);
                TextView titleView = (TextView) bannerView.findViewById(R.id.title);
                final TextView descriptionView = (TextView) bannerView.findViewById(R.id.content);
                TextView joinCountView = (TextView) bannerView.findViewById(R.id.join_count);
                imageView.setImageUrl(banner.getImageUrl(), 150, 150);
                titleView.setText(banner.getTitle());

                final String description = banner.getDescription();
                descriptionView.setText(description);

                joinCountView.setText(getResources().getString(R.string.join_people_count, banner.getJoinUserCount()));
                // once laid out, cut the description to two lines with an ellipsis
                descriptionView.post(new Runnable() {
                    @Override
                    public void run() {
                        int lineCount = descriptionView.getLineCount();
                        if (lineCount > 2) {
                            // Same trimming as the recommendation card but to two lines:
                            // getLineEnd(1) is the offset just past the second line, so if it ends
                            // at 60, characters 0 to 57 are kept and "..." is appended.
                            int lineEndPosition = descriptionView.getLayout().getLineEnd(1);
                            if (description != null && description.length() > lineEndPosition - 2) {
                                descriptionView.setText(description.substring(0, lineEndPosition - 2) + "...");
                            } else {
                                descriptionView.setText(description + "...");
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Adds a 10dp bottom gap under every row except adapter position 0, which is the header.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildPosition(view) > 0) {
                rect.bottom = (int) WenDaIndexFragment.this.getResources().getDimension(R.dimen.dp10);
            }
        }
    }
}
