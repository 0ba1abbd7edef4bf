/*
 * Shows one answer per page in a horizontal pager and grows the list of answer ids in both
 * directions as the user swipes. The first request fetches the opening answer's detail, which
 * supplies the question id needed to fetch neighbouring ids. Each later fetch is tagged with
 * loadOption, so its result builds the initial list, is prepended, or is appended. answerIds is
 * the same list object the ReplyPagerAdapter reads, so every change to it must be followed by
 * notifyDataSetChanged. A leftward swipe past the final answer fetches other questions once and
 * shows them in a MoreReplyFragment, and the share icon shares whichever answer the pager
 * currently shows.
 */
package com.selsavex.zixun.ui.wenda;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.selsavex.common.viewpager.BounceViewPager;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.wenda.QuestionEntity;
import com.selsavex.zixun.model.wenda.QuestionListEntity;
import com.selsavex.zixun.model.wenda.ReplyDetailEntity;
import com.selsavex.zixun.model.wenda.ReplyIdsEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.share.SharePop;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.wenda.fragment.AnswerDetailContract;
import com.selsavex.zixun.ui.wenda.fragment.AnswerDetailPresenter;
import com.selsavex.zixun.ui.wenda.fragment.MoreReplyFragment;
import com.selsavex.zixun.ui.wenda.fragment.ReplyDetailFragment;
import com.selsavex.zixun.util.SettingsStore;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.listener.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReplyDetailActivity extends BaseActivity<AnswerDetailPresenter> implements
        ViewPager.OnPageChangeListener, ReplyDetailFragment.ReplyCallback, AnswerDetailContract.AnswerDetailView {

    /**
     * Opens at answerId with the POINT sort. from_question is overwritten to false after
     * createIntentWithSort sets it true, so tapping the question header opens
     * QuestionDetailActivity instead of just finishing.
     */
    public static Intent createIntent(Context context, String answerId) {
        Intent intent = createIntentWithSort(context, answerId, "POINT");
        intent.putExtra("from_question", false);
        return intent;
    }

    /**
     * Sets from_question to true, so tapping the question header finishes this screen. sort is
     * passed unchanged to the detail request and every neighbour-id request.
     */
    public static Intent createIntentWithSort(Context context, String answerId, String sort) {
        Intent intent = new Intent(context, ReplyDetailActivity.class);
        intent.putExtra("extra_id", answerId);
        intent.putExtra("extra_sort", sort);
        intent.putExtra("from_question", true);
        return intent;
    }

    @BindView(R.id.guide_page)
    View mGuidePage;
    @BindView(R.id.loading_view)
    JiaLoadingView mLoadingView;
    @BindView(R.id.text_view1)
    TextView mQuestionTitle;
    @BindView(R.id.text_view2)
    TextView mReplyCount;
    @BindView(R.id.linear_layout1)
    View mQuestionTitleContainer;
    @BindView(R.id.view_pager)
    BounceViewPager mViewPager;
    private String answerId;
    private String sortOrder;
    /**
     * Ordered ids of the answers in the pager, one page each; a prepend shifts every existing page
     * to a higher index.
     */
    private List<String> answerIds;
    private ReplyPagerAdapter pagerAdapter;
    /**
     * Index of the selected page, updated only in onPageSelected; it is used to keep the same
     * answer visible after ids are prepended.
     */
    private int currentPosition;
    /**
     * Start coordinates for the last-page swipe check; 0 means nothing has been recorded yet for
     * the current gesture.
     */
    private float touchStartX;
    private float touchStartY;
    /**
     * Stays true until a previous-page fetch returns fewer than 5 ids or none; after that,
     * reaching page 1 no longer requests more.
     */
    private boolean hasMorePrevious = true;
    /**
     * Kind of the next loadAdjacentReplies call; starts as whole so the first call builds the list
     * around the opening answer.
     */
    private Option loadOption = Option.whole;
    private boolean fromWriteReply;
    private boolean fromQuestion;
    /**
     * Blocks a second more-questions load while one is pending; it is cleared only when the sheet
     * is shown.
     */
    private boolean loadingQuestions = false;
    /**
     * Cached after the first non-empty fetch, so later swipes past the end reuse it without
     * another request.
     */
    private List<QuestionEntity> questionList;


    @Override
    protected void initViews() {
        answerIds = new ArrayList<>();
        answerId = getIntent().getStringExtra("extra_id");
        sortOrder = getIntent().getStringExtra("extra_sort");
        fromQuestion = getIntent().getBooleanExtra("from_question", false);
        fromWriteReply = getIntent().getBooleanExtra("from_write_reply", false);

        // Without an extra_id, the id is read from the id key of the JSON in openParams.
        if(TextUtils.isEmpty(answerId) && !TextUtils.isEmpty(openParams)){
            answerId = JSON.parseObject(openParams).getString("id");
        }

        setTitleBarColor(R.color.color_white);
        setTitleColor(R.color.color_text_black);
        setTitle2(getString(R.string.answer_title));
        setNavIcon(ContextCompat.getDrawable(this, R.drawable.ic_back));
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setRightIcon(ContextCompat.getDrawable(this, R.drawable.ic_share));
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tracker != null)
                    tracker.trackButtonClick("share_answer");
                // The detailEntity field is replaced by the visible page's detail, so the share
                // and the feedback report use that answer rather than the opening one.
                if (pagerAdapter.getCurrentFragment() != null) {
                    detailEntity = pagerAdapter.getCurrentFragment().getReplyDetail();
                    if (detailEntity != null) {
                        SharePop.show(ReplyDetailActivity.this,
                                detailEntity.getShare().getShareTitle(),
                                detailEntity.getShare().getShareDesc(),
                                detailEntity.getShare().getShareLink(),
                                detailEntity.getShare().getShareImgUrl(),
                                "zixun",
                                R.drawable.ic_launcher,
                                new SharePop.ShareListener() {
                                    @Override
                                    public void OnShareSuccess() {
                                        // Only a successful share is reported; cancel and failure
                                        // do nothing.
                                        reportShareBehavior();
                                    }

                                    @Override
                                    public void OnShareCancel() {

                                    }

                                    @Override
                                    public void OnShareFailed() {

                                    }
                                });
                    }
                }
            }
        });

        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGuidePage.setVisibility(View.GONE);
            }
        });

        mQuestionTitleContainer.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // With from_question set the screen just finishes. Otherwise it opens the question
                // of whatever detailEntity was last assigned: the opening answer, or the page last
                // shared or swiped past at the end.
                if (fromQuestion) {
                    finish();
                } else {
                    startActivity(QuestionDetailActivity.createIntent(getContext(), detailEntity.getQuestionId()));
                }
            }
        });

        setupViewPager();
    }

    private void setupViewPager() {
        // The adapter holds the same list object as answerIds, so it sees every later add without
        // being rebuilt.
        pagerAdapter = new ReplyPagerAdapter(getSupportFragmentManager(), answerIds);
        mViewPager.setAdapter(pagerAdapter);
        // Keeps up to 5 pages on each side of the current one attached.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.addOnPageChangeListener(this);
        // On the last page, a left swipe with no next answer opens the list of more questions
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (currentPosition == answerIds.size() - 1) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            // The first MOVE of a gesture records where it started, because DOWN
                            // is not handled here.
                            if (touchStartX == 0f) {
                                touchStartX = event.getX();
                            }
                            if (touchStartY == 0f) {
                                touchStartY = event.getY();
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            // A swipe counts when the finger ends more than 20 px left of its
                            // start and under 100 px away vertically. For example, a start at
                            // (300,500) with UP at (250,540) qualifies, while UP at (250,620) does
                            // not.
                            if (Math.abs(event.getY() - touchStartY) < 100 &&
                                    event.getX() < touchStartX && Math.abs(event.getX() - touchStartX) > 20) {
                                if (pagerAdapter.getCurrentFragment() != null) {
                                    detailEntity = pagerAdapter.getCurrentFragment().getReplyDetail();
                                    if (detailEntity != null) {
                                        // A next id of -1 marks the last answer, and only then is
                                        // the more-questions sheet requested.
                                        if (detailEntity.getNextAnswerId().equals("-1")) {
                                            if(!loadingQuestions){
                                                loadingQuestions = true;
                                                onNoNextAnswer();
                                            }
                                        }
                                    }
                                }
                            }
                            // Reset after every UP, so the next gesture records fresh start
                            // points.
                            touchStartX = 0f;
                            touchStartY = 0f;
                            break;
                        default:
                            break;
                    }
                }
                // Returning false lets the pager still handle the event, so normal swiping keeps
                // working.
                return false;
            }
        });
        mViewPager.setCurrentItem(0);
    }

    private void reportShareBehavior() {
        HashMap<String, Object> params = new HashMap<>();
        // Uses detailEntity as set by the share click, that is, the answer that was shared.
        params.put("answerId", detailEntity.getId());
        params.put("behavior_name", "ANSWER");
        presenter.submitFeedback(params, new CommonModel.Callback2<BaseEntity, Error>() {
            @Override
            public void onSuccess(BaseEntity entity) {

            }

            @Override
            public void onError(Error error) {

            }
        });
    }

    @Override
    protected void initListeners() {
        // The guide overlay appears once: only when the screen is opened from writing a reply and
        // the first-open flag is still set. The flag is cleared right away.
        if (fromWriteReply && SettingsStore.isFirstOpen()) {
            SettingsStore.setNotFirstOpen();
            mGuidePage.setVisibility(View.VISIBLE);
        }
        // The presenter is created here, after initViews, and every request in this class goes
        // through it, so no load may start before this line.
        presenter = new AnswerDetailPresenter(this);
        loadReplyDetail();
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_reply_detail;
    }

    @Override public String getPageName() {
        return "answer_detail";
    }

    private enum Option {
        whole,
        previous,
        next
    }

    private ReplyDetailEntity detailEntity;

    /**
     * Fetches the opening answer, fills the header, then requests the neighbouring ids; if this
     * fails, no ids are ever loaded.
     */
    private void loadReplyDetail() {
        presenter.getReplyDetail(answerId, sortOrder, new CommonModel.Callback2<ReplyDetailEntity, Error>() {
            @Override public void onSuccess(ReplyDetailEntity entity) {
                detailEntity = entity;
                mLoadingView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(entity.getQuestionTitle())) {
                    mQuestionTitle.setText(entity.getQuestionTitle());
                }
                mReplyCount.setText(getString(R.string.reply_format, detailEntity.getAnswerCount()));
                // Uses the id returned by the server rather than the intent extra; loadOption is
                // still whole at this point.
                loadAdjacentReplies(detailEntity.getId());
            }

            @Override public void onError(Error error) {
                mLoadingView.setVisibility(View.GONE);
                Toast.makeText(getContext(), "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadAdjacentReplies(final String answerId) {

        // Needs detailEntity for the question id, so any call made before the first detail arrives
        // does nothing.
        if (detailEntity != null) {
            // Copied into a final local because onPageSelected can change loadOption before this
            // response returns.
            final Option option = loadOption;
            HashMap<String, Object> params = new HashMap<>();
            params.put("id", answerId);
            params.put("question_id", detailEntity.getQuestionId());
            params.put("sort", sortOrder);
            params.put("page_size", 5);
            presenter.getReplyIds(params, new CommonModel.Callback2<ReplyIdsEntity, Error>() {
                @Override public void onSuccess(ReplyIdsEntity entity) {
                    if (option == Option.whole) {
                        // Whole-load example: opening id a with preList [p1,p2,p3] and nextList
                        // [n1,n2] gives [p1,p2,p3,a,n1,n2]. Page 3 is selected, and
                        // hasMorePrevious becomes false because 3 < 5.
                        answerIds.add(answerId);
                        if (entity.getPreList() != null && !entity.getPreList().isEmpty()) {
                            answerIds.addAll(0, entity.getPreList());
                            if (entity.getPreList().size() < 5) {
                                hasMorePrevious = false;
                            }
                        } else {
                            hasMorePrevious = false;
                        }
                        if (entity.getNextList() != null && !entity.getNextList().isEmpty()) {
                            answerIds.addAll(entity.getNextList());
                        }
                        pagerAdapter.notifyDataSetChanged();
                        // Passing false skips the scroll animation, so the opening answer appears
                        // directly.
                        mViewPager.setCurrentItem(answerIds.indexOf(answerId), false);
                    } else if (option == Option.previous) {
                        if (entity.getPreList() != null && !entity.getPreList().isEmpty()) {
                            answerIds.addAll(0, entity.getPreList());
                            pagerAdapter.notifyDataSetChanged();
                            // Keeps the same answer on screen: at page 1, with 5 ids prepended,
                            // that answer has moved to index 6.
                            mViewPager.setCurrentItem(currentPosition + entity.getPreList().size(), false);
                        } else {
                            hasMorePrevious = false;
                        }
                    } else if (option == Option.next) {
                        // An empty next list changes nothing, so reaching the second-last page
                        // again repeats the request.
                        if (entity.getNextList() != null && !entity.getNextList().isEmpty()) {
                            answerIds.addAll(entity.getNextList());
                            pagerAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override public void onError(Error error) {
                    // Without the opening ids the pager stays empty.
                    if (option == Option.whole) {
                        Toast.makeText(getContext(), "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override public void onPageScrolled(int i, float v, int i1) {

    }

    @Override public void onPageSelected(int i) {
        // Runs for every selection, including the programmatic ones made after a prepend.
        currentPosition = i;
        // Reaching the second-last page requests ids after the last one. For example, with 9 ids,
        // selecting page 7 asks for the ids that follow answerIds.get(8).
        if (i == answerIds.size() - 2) {
            loadOption = Option.next;
            loadAdjacentReplies(answerIds.get(answerIds.size() - 1));
        }
        // Page 1 rather than 0, so earlier ids can arrive before the first page is reached. With 3
        // ids, page 1 triggers both requests, and the first one keeps option next in its local
        // copy even though loadOption is then set to previous.
        if (i == 1 && hasMorePrevious) {
            loadOption = Option.previous;
            loadAdjacentReplies(answerIds.get(0));
        }
    }

    @Override public void onPageScrollStateChanged(int i) {

    }

    /**
     * Called by a ReplyDetailFragment; does nothing on the last page.
     */
    @Override public void onNextAnswer() {
        if (currentPosition < answerIds.size() - 1) {
            mViewPager.setCurrentItem(currentPosition + 1);
        }
    }

    /**
     * Also reached from the last-page swipe in setupViewPager, which sets loadingQuestions first.
     */
    @Override public void onNoNextAnswer() {
        loadMoreQuestions();
    }

    private void loadMoreQuestions() {
        // Fetches the list for detailEntity's question only while nothing is cached; an empty or
        // failed result shows nothing.
        if (questionList == null) {
            presenter.getQuestionList(detailEntity.getQuestionId(), new CommonModel.Callback2<QuestionListEntity, Error>() {
                @Override public void onSuccess(QuestionListEntity entity) {
                    if(entity.getRecords() != null && !entity.getRecords().isEmpty()){
                        questionList = entity.getRecords();
                        showMoreReplyFragment();
                    }
                }

                @Override public void onError(Error error) {

                }
            });
        } else {
            showMoreReplyFragment();
        }
    }

    private void showMoreReplyFragment() {
        MoreReplyFragment fragment = MoreReplyFragment.newInstance();
        fragment.setQuestions(questionList);
        fragment.show(getSupportFragmentManager().beginTransaction(), "MoreReply");
        // Clears the flag set by the swipe handler, so a later swipe can show the sheet again.
        loadingQuestions = false;
    }

    /**
     * Builds one ReplyDetailFragment per id in the shared list and tracks the primary one, so the
     * activity can read its detail.
     */
    static class ReplyPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        private final List<String> answerIds;
        private ReplyDetailFragment currentFragment;
        private String sortOrder;

        public ReplyPagerAdapter(FragmentManager fm, List<String> ids) {
            super(fm);
            answerIds = ids;
        }

        @Override public Fragment getItem(int i) {
            // Returns null for positions past the end of the list.
            return i < answerIds.size() ? ReplyDetailFragment.newInstance(answerIds.get(i), sortOrder) : null;
        }

        @Override public int getCount() {
            return answerIds.size();
        }

        @Override public long getItemId(int i) {
            // FragmentPagerAdapter tags fragments by this id, so after a prepend each page finds
            // the fragment already made for its answer rather than the one at its old index.
            return answerIds.get(i).hashCode();
        }

        @Override public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager re-place every page after notifyDataSetChanged, which
            // is needed because a prepend moves each answer to a new index.
            return PagerAdapter.POSITION_NONE;
        }

        @Override public void setPrimaryItem(ViewGroup cont, int i, Object fragment) {
            super.setPrimaryItem(cont, i, fragment);
            // Updated whenever the pager sets a primary page, so getCurrentFragment returns null
            // until the first page is set.
            currentFragment = (ReplyDetailFragment) fragment;
        }

        public ReplyDetailFragment getCurrentFragment() {
            return currentFragment;
        }
    }
}
