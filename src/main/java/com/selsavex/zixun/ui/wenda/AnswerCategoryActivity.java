/*
 * Shows the answers filed under one label, with a horizontal strip of users as a list header and a
 * row of related labels placed among the answers. The label comes from the intent built by
 * newIntent. initListeners creates the adapter and calls loadAnswers, which resets paging, asks
 * the presenter for the label's related labels and users, and starts the first question page
 * through loadQuestions. The two replies can arrive in either order, so each one places the shared
 * labelEntry row within questions according to the current labels. Pull to refresh calls
 * loadAnswers again, and reaching the list end calls loadQuestions for the next page.
 */
package com.selsavex.zixun.ui.wenda;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.common.pullrefresh.PtrFrame;
import com.selsavex.common.pullrefresh.PtrHandler;
import com.selsavex.common.pullrefresh.PtrUtils;
import com.selsavex.common.pullrefresh.PullToRefreshLayout;
import com.selsavex.zixun.R;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.model.wenda.AnswerCategoryEntity;
import com.selsavex.zixun.model.wenda.AnswerUser;
import com.selsavex.zixun.model.wenda.WendaEntity;
import com.selsavex.zixun.model.wenda.WendaListEntity;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.base.BaseView;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.widget.JiaLoadingView;

import java.util.ArrayList;
import java.util.HashMap;

public class AnswerCategoryActivity extends BaseActivity implements BaseView {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.pull_to_refresh_view)
    PullToRefreshLayout pullToRefreshLayout;

    WendaAdapter adapter;
    /**
     * Backing list of the adapter; it holds answer rows plus labelEntry at most once, because
     * labelEntry is added only after an indexOf miss or a remove.
     */
    ArrayList<WendaEntity> questions;
    /**
     * Related labels from the latest category reply; the type 1 row reads them, and loadQuestions
     * checks them to decide whether labelEntry is shown.
     */
    ArrayList<String> labels;

    AnswerCategoryPresenter presenter9;
    BaseQuickAdapter userAdapter;

    /**
     * One shared placeholder entry, found in questions through indexOf and remove.
     */
    private WendaEntity labelEntry;
    private View headerView;
    RecyclerView headerRecyclerView;
    private JiaLoadingView loadingView;

    /**
     * Zero-based page number sent with each question request; it is reset to 0 on refresh and
     * advanced only after a full page.
     */
    int pageIndex = 0;
    /**
     * Page length; a reply with fewer rows than this ends paging.
     */
    int pageSize = 10;
    String label;

    public static Intent newIntent(Context context, String label){
        Intent intent = new Intent(context, AnswerCategoryActivity.class);
        intent.putExtra("label", label);
        return intent;
    }

    @Override
    protected void initViews() {
        setTitleBarColor(R.color.color_white);
        setTitleColor(R.color.color_text_black);
        setNavIcon(ContextCompat.getDrawable(this, R.drawable.ic_back));
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        pullToRefreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrame ptrFrame, View contentView, View headView) {
                return PtrUtils.canPullDown(ptrFrame, recyclerView, headView);
            }

            @Override
            public void onRefreshBegin(PtrFrame ptrFrame) {
                loadAnswers();
            }
        });
        pullToRefreshLayout.setPullToRefreshEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Set as the adapter's empty view, so it shows while there are no rows.
        loadingView = new JiaLoadingView(this);
    }

    @Override
    protected void initListeners() {
        // Read first, because the title, the user header text and every request use label.
        label = getIntent().getStringExtra("label");
        setTitle2(label);

        // placeholder row that shows the related labels
        labelEntry = new WendaEntity();
        // Item type 1 selects the flow_layout row in WendaAdapter.
        labelEntry.setItemType(1);

        questions = new ArrayList<>();
        presenter9 = new AnswerCategoryPresenter(this);
        adapter = new WendaAdapter(questions);
        adapter.setEmptyView(loadingView);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadQuestions();
            }
        });
        // Called with an empty list so the header view and user adapter exist before any reply
        // arrives; later calls only swap the users.
        updateUserHeader(new ArrayList<AnswerUser>());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new VerticalSpaceDecoration());
        loadAnswers();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_answer_category;
    }

    /**
     * Two row kinds keyed by item type: 0 is an answer card and 1 is the related-label row.
     */
    class WendaAdapter extends BaseMultiItemQuickAdapter<WendaEntity, BaseViewHolder> {
        WendaAdapter(ArrayList<WendaEntity> data) {
            super(data);
            addItemType(0, R.layout.layout_wenda_item);
            addItemType(1, R.layout.flow_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, WendaEntity item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder helper, final WendaEntity entity) {
            switch (entity.getItemType()) {
                case 0:
                    helper.setText(R.id.ques_title, entity.getQuestionTitle());
                    JiaSimpleDraweeView simpleDraweeView = helper.getView(R.id.avatar);
                    simpleDraweeView.setImageUrl(entity.getPhotoUrl(), 150, 150);
                    helper.setText(R.id.nike_name, entity.getAccountName());
                    helper.setText(R.id.publish_time, entity.getAnswerTime());
                    helper.setText(R.id.read_count, AnswerCategoryActivity.this.getResources().getString(R.string.browse_format, entity.getAnswerReadCount()));
                    helper.setText(R.id.vote_count, AnswerCategoryActivity.this.getResources().getString(R.string.support_format, entity.getAnswerVoteCount()));
                    helper.setBackgroundRes(R.id.layout_wenda, R.color.color_f6f6f6);

                    // Tapping the title opens the question, while tapping the card around it opens
                    // this answer.
                    helper.getView(R.id.ques_title).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = QuestionDetailActivity.createIntent(AnswerCategoryActivity.this, entity.getQuestionId());
                            startActivity(intent);
                        }
                    });

                    helper.setOnClickListener(R.id.layout_wenda, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = ReplyDetailActivity.createIntent(mContext, entity.getAnswerId());
                            mContext.startActivity(intent);
                        }
                    });
                    // The avatar and the name both open the answerer's link through the router.
                    helper.setOnClickListener(R.id.avatar, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UrlRouter.navigate(mContext, entity.getUserLink());
                        }
                    });
                    helper.setOnClickListener(R.id.nike_name, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UrlRouter.navigate(mContext, entity.getUserLink());
                        }
                    });

                    final TextView contentView = helper.getView(R.id.content);
                    final String content = entity.getAnswerContent();
                    contentView.setText(content);
                    // cut the text after the third line and append an ellipsis
                    contentView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (contentView.getLineCount() > 3) {
                                // getLineEnd(2) is the text offset where the third line ends, and
                                // two characters are dropped to make room for the ellipsis: a
                                // third line ending at offset 90 keeps characters 0 to 87 and then
                                // adds "...".
                                int lineEnd = contentView.getLayout().getLineEnd(2);
                                if (content != null && content.length() > lineEnd - 2) {
                                    contentView.setText(content.substring(0, lineEnd - 2) + "...");
                                } else {
                                    contentView.setText(content + "...");
                                }
                            }
                        }
                    });

                    break;
                case 1:
                    final FlexboxLayout flexboxLayout = helper.getView(R.id.flexbox_layout);
                    // Cleared first because a recycled row view may still hold label views from an
                    // earlier bind.
                    flexboxLayout.removeAllViews();
                    if(labels != null && !labels.isEmpty()) {
                        flexboxLayout.setVisibility(View.VISIBLE);
                        for (final String labelText : labels) {
                            View containerView = getLayoutInflater().inflate(R.layout.item_label, null, false);
                            TextView textView = containerView.findViewById(R.id.text_view);
                            textView.setText(labelText);
                            flexboxLayout.addView(containerView);
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Each label opens another instance of this screen for that
                                    // label.
                                    Intent intent = AnswerCategoryActivity.newIntent(AnswerCategoryActivity.this.getContext(), labelText);
                                    startActivity(intent);
                                }
                            });
                        }
                    } else {
                        flexboxLayout.setVisibility(View.GONE);
                    }

                    break;
            }
        }
    }

    private BaseQuickAdapter<AnswerUser, BaseViewHolder> createUserAdapter(ArrayList<AnswerUser> data){
        return new BaseQuickAdapter<AnswerUser, BaseViewHolder>(R.layout.item_user_answercategory, data) {
            @Override
            protected void convert(BaseViewHolder helper, AnswerUser item) {
                bindUser(helper, item);
            }

            protected void bindUser(BaseViewHolder helper, final AnswerUser user) {
                JiaSimpleDraweeView userAvatar = helper.getView(R.id.avatar);
                userAvatar.setImageUrl(user.getPhotoUrl(), 150, 150);
                userAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlRouter.navigate(AnswerCategoryActivity.this.getContext(), user.getUserLink());
                    }
                });
                String accountName = user.getAccountName();
                // Names longer than five characters are cut to five plus an ellipsis, so a
                // seven-character name shows its first five characters and "...".
                if (accountName.length() > 5) {
                    accountName = accountName.substring(0, 5) + "...";
                    helper.setText(R.id.nike_name, accountName);
                } else {
                    helper.setText(R.id.nike_name, accountName);
                }
                // Levels 1 to 5 pick a badge, and any other level keeps the transparent drawable,
                // so a recycled cell does not keep an older badge.
                int mark = R.drawable.trans_bg;
                switch (user.getLevel()) {
                    case 1:
                        mark = R.drawable.ic_grass;
                        break;
                    case 2:
                        mark = R.drawable.ic_wood;
                        break;
                    case 3:
                        mark = R.drawable.ic_copper;
                        break;
                    case 4:
                        mark = R.drawable.ic_silver;
                        break;
                    case 5:
                        mark = R.drawable.ic_golden;
                        break;
                }
                helper.setImageResource(R.id.corner_mark, mark);
            }
        };
    }

    /**
     * The first call builds the header: a horizontal RecyclerView 75dp tall with its own user
     * adapter, titled from label. Later calls replace that adapter's data in place.
     */
    private void updateUserHeader(ArrayList<AnswerUser> users){
        if(headerView == null){
            headerView = getLayoutInflater().inflate(R.layout.layout_recyclerview_with_title, null);
            headerRecyclerView = headerView.findViewById(R.id.recycler_view);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp75));
            headerRecyclerView.setLayoutParams(layoutParams);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            headerRecyclerView.setLayoutManager(layoutManager);
            userAdapter = createUserAdapter(users);
            headerRecyclerView.setAdapter(userAdapter);
            headerRecyclerView.addItemDecoration(new HorizontalSpaceDecoration());

            TextView tvLeft = headerView.findViewById(R.id.tv_left);
            tvLeft.setText(getResources().getString(R.string.good_at_label, label));
            TextView tvRight = headerView.findViewById(R.id.tv_right);
            tvRight.setText("");
            // On the first call the header is added here and, because the startup list is empty,
            // removed again just below until users arrive.
            adapter.addHeaderView(headerView);
        }else{
            // Clears and refills the list the existing adapter holds instead of creating a new
            // adapter.
            userAdapter.getData().clear();
            if(users != null){
                userAdapter.getData().addAll(users);
            }
            userAdapter.notifyDataSetChanged();
        }
        // The header shows only when there are users. A null parent means it is not in the
        // adapter's header layout, which keeps it from being added twice.
        if(users == null || users.isEmpty()){
            adapter.removeHeaderView(headerView);
        }else{
            if(headerView.getParent() == null){
                adapter.addHeaderView(headerView);
            }
        }
    }

    public void loadAnswers(){
        // Resetting the page here makes the loadQuestions call below fetch page 0 and replace the
        // list.
        pageIndex = 0;
        presenter9.getAnswerCategory(label, new CommonModel.Callback2<AnswerCategoryEntity, Error>() {
            @Override
            public void onSuccess(AnswerCategoryEntity result) {
                pullToRefreshLayout.refreshComplete();
                if(result != null){
                    labels = result.getLabelList();
                    if(labels != null && !labels.isEmpty()){
                        // Adapter positions count the header views, so list indexes are shifted by
                        // getHeaderLayoutCount.
                        int labelEntryIndex = questions.indexOf(labelEntry);
                        if(labelEntryIndex >= 0){
                            adapter.notifyItemChanged(labelEntryIndex + adapter.getHeaderLayoutCount());
                        }else{
                            // Same placement rule as in loadQuestions: the third row when there
                            // are at least three rows, otherwise last. With two answers it becomes
                            // row three, after both.
                            if(questions.size() >= 3){
                                questions.add(2, labelEntry);
                            }else{
                                questions.add(labelEntry);
                            }
                            labelEntryIndex = questions.indexOf(labelEntry);
                            adapter.notifyItemInserted(labelEntryIndex + adapter.getHeaderLayoutCount());
                        }
                    }else{
                        // With no labels, the label row is taken out if it is present.
                        int labelEntryIndex = questions.indexOf(labelEntry);
                        if(labelEntryIndex >= 0){
                            questions.remove(labelEntry);
                            adapter.notifyItemRemoved(labelEntryIndex + adapter.getHeaderLayoutCount());
                        }
                    }
                    updateUserHeader(result.getUserList());
                }
            }

            @Override
            public void onError(Error errorMessage) {
                pullToRefreshLayout.refreshComplete();
            }
        });
        // Starts alongside the category request, so either reply may arrive first.
        loadQuestions();
    }

    private void loadQuestions(){
        presenter9.getQuestionList(buildQuestionParams(), new CommonModel.Callback2<WendaListEntity, Error>() {
            @Override
            public void onSuccess(WendaListEntity result) {
                // Stops the load-more spinner only when this reply answers a load-more request.
                if (adapter.isLoading()) {
                    adapter.loadMoreComplete();
                }
                // Row count before this page, used as the insert start when a page is appended.
                int cacheCount = questions.size();
                if(pageIndex == 0){
                    questions.clear();
                }
                ArrayList<WendaEntity> newItems = result.getQuestionList();
                if(newItems != null){
                    questions.addAll(newItems);
                }
                // The label row is removed and placed again so it stays at index 2 after a refresh
                // or an append, instead of being left wherever it was.
                questions.remove(labelEntry);

                // the label row goes to the third position, or last when the list is shorter
                if(labels!= null && !labels.isEmpty()){
                    if(questions.size() >= 3){
                        questions.add(2, labelEntry);
                    }else{
                        questions.add(labelEntry);
                    }
                }
                if(pageIndex == 0){
                    adapter.notifyDataSetChanged();
                }else{
                    // The start position adds the header count. For example, with one header, 10 cached rows
                    // and 10 new rows give an insert at 11 with a count of 10, which counts the
                    // label row again only if it moved.
                    adapter.notifyItemRangeInserted(cacheCount + adapter.getHeaderLayoutCount(), questions.size() - cacheCount);
                }
                if(newItems != null){
                    // A short page, such as 7 rows with a pageSize of 10, means there are no more
                    // pages; a full page advances pageIndex, so the next request asks for the
                    // following page.
                    if (newItems.size() < pageSize) {
                        adapter.loadMoreEnd();
                    }else{
                        pageIndex++;
                    }
                }else{
                    adapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(Error errorMessage) {
                // A failed refresh leaves the list unchanged; only a pending load-more is marked
                // as failed.
                if (adapter.isLoading()) {
                    adapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * Parameters come from the paging state and label at call time, so a request made after
     * pageIndex++ asks for the next page.
     */
    private HashMap<String, Object> buildQuestionParams(){
        HashMap<String,Object> params = new HashMap<>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("label", label);
        return params;
    }

    class HorizontalSpaceDecoration extends RecyclerView.ItemDecoration{
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every user gets a 26dp right gap and only the first also gets a 26dp left gap, so
            // the space between users stays 26dp instead of doubling.
            int position = parent.getChildPosition(view);
            outRect.right = (int) getResources().getDimension(R.dimen.dp26);
            if(position == 0){
                outRect.left = (int) getResources().getDimension(R.dimen.dp26);
            }else{
                outRect.left = 0;
            }
        }
    }

    class VerticalSpaceDecoration extends RecyclerView.ItemDecoration{
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every child row, header views included, gets a 10dp gap beneath it.
            outRect.bottom = (int)getResources().getDimension(R.dimen.dp10);
        }
    }

    @Override
    public String getPageName() {
        return "label_answer";
    }
}
