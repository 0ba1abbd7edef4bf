/*
 * Lists questions waiting for an answer, page by page, and lets the user open one, write a reply
 * or skip it. getWaitParams supplies page_index from pageIndex and a page_size of 10. pageIndex
 * rises by one after each non-empty page, so a load-more call to loadWaitList asks for the next
 * page. Skipping removes the row and sets answerSubmitted; after that, leaving through either the
 * title back button or the back key posts a BlankEvent on RxBus. Writing a reply requires login,
 * and an OK login result retries opening the reply screen for the same row.
 */
package com.selsavex.zixun.ui.wenda;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selsavex.core.RxBus;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.BlankEvent;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.WriteReplyOpenParams;
import com.selsavex.zixun.model.wenda.WaitAnswerEntity;
import com.selsavex.zixun.model.wenda.WaitAnswerListEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.BaseRecyclerViewActivity;
import com.selsavex.zixun.ui.login.phone.LoginByPhoneActivity;
import com.selsavex.zixun.ui.wenda.adapter.WaitAnswerListAdapter;
import com.selsavex.zixun.util.CommonUtils;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.widget.JiaLoadingView;

import java.util.HashMap;

public class WaitAnswerActivity extends BaseRecyclerViewActivity<WaitAnswerEntity, WaitAnswerPresenter, WaitAnswerListAdapter> implements BaseQuickAdapter.RequestLoadMoreListener, WendaWaitContract.WaitAnswerView {


    /**
     * Zero-based index of the next page to request; it also decides whether results fill the empty
     * list or are appended through load-more.
     */
    private int pageIndex = 0;
    /**
     * Row of the last child click, read by openWriteReply and by the skip callback; stays -1 until
     * a row's child is clicked.
     */
    private int selectedPosition = -1;

    /**
     * Set after any successful skip, so leaving the screen posts a BlankEvent.
     */
    private boolean answerSubmitted;

    public static Intent createIntent(Context context){
        return new Intent(context,WaitAnswerActivity.class);
    }


    @Override
    public void onLoadMoreRequested() {
        loadWaitList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_public_recyclerview_with_titlebar;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitle2(getString(R.string.wait_answer_title));
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // A row tap opens the question's detail page; child views are handled separately
                // below.
                WaitAnswerEntity item = WaitAnswerActivity.this.adapter.getItem(position);

                startActivity(QuestionDetailActivity.createIntentFromStayReply(getContext(),
                        item.getId(), true));
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // Stored first, so both branches and the asynchronous skip callback know which row
                // is meant.
                selectedPosition = position;
                switch (view.getId()) {
                    case R.id.row_btn:
                        openWriteReply();
                        break;

                    case R.id.text_view2:
                        WaitAnswerEntity item = (WaitAnswerEntity) WaitAnswerActivity.this.adapter.getData().get(selectedPosition);
                        // The progress indicator is hidden in both skip callbacks.
                        showProgress();
                        skipQuestion(item.getId());
                        break;
                }
            }
        });
        adapter = new WaitAnswerListAdapter(dataList);
        // This empty view is replaced two lines later, so only getLoadingView() takes effect.
        adapter.setEmptyView(new JiaLoadingView(this));
        adapter.openLoadAnimation();
        adapter.setEmptyView(getLoadingView());
        adapter.setOnLoadMoreListener(this);
        mRecyclerView.setAdapter(adapter);

        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answerSubmitted) {
                    RxBus.getInstance().post(new BlankEvent());
                }
                onBackPressed();
            }
        });
    }

    private void openWriteReply() {
        // Without login, the login screen opens with request code 1000, and onActivityResult later
        // calls back here with the same selectedPosition.
        if(DataManager.isLogin()){
            WaitAnswerEntity item = adapter.getItem(selectedPosition);
            if (item != null) {
                WriteReplyOpenParams params = new WriteReplyOpenParams();
                params.setQuestion_id(item.getId());
                params.setQuesTitle(item.getTitle());
                startActivity(WriteReplyActivity.createIntent(
                        getContext(), CommonUtils.toJson(params)));
            }
        }else{
            startActivityForResult(LoginByPhoneActivity.createIntent(getContext()), 1000);
        }

    }

    private void showEmptyPage() {
        // Inflated without a parent and set as the adapter's empty view, replacing the loading
        // view set in initViews.
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_reply_empty_page, null);
        TextView mInfoText = (TextView) contentView.findViewById(R.id.text_view);
        mInfoText.setText(R.string.wait_answer_empty_context);
        adapter.setEmptyView(contentView);
    }

    @Override
    protected void initListeners() {
        presenter = new WaitAnswerPresenter(this);
        // The presenter must exist before the first page load, so it is created here before
        // loadWaitList.
        loadWaitList();

        mRecyclerView.setBackgroundColor(getResources().getColor(R.color.color_f0f0f0));
    }

    public void skipQuestion(String id) {
        presenter.urgeQuestion(id, new CommonModel.Callback2<BaseEntity, Error>() {
            @Override
            public void onSuccess(BaseEntity entity) {
                hideProgress();
                if (entity.isSuccess()) {
                    answerSubmitted = true;
                    // On success the row at selectedPosition is removed, and the change is flagged
                    // for the exit event.
                    adapter.remove(selectedPosition);
                } else {
                    // The "" + prefix forces a String even when the message is null.
                    Toast.makeText(WaitAnswerActivity.this, "" + entity.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                }

            }

            @Override
            public void onError(Error error) {
                hideProgress();
            }
        });
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        boolean result;
        // Only the first back press of a key hold is handled here; repeats and other keys go to
        // the default handling.
        if (i == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
            if (answerSubmitted) {
                RxBus.getInstance().post(new BlankEvent());
            }
            onBackPressed();
            result = true;
        } else {
            result = super.onKeyDown(i, keyEvent);
        }
        return result;
    }

    public void loadWaitList() {
        presenter.loadWaitAnswers(new CommonModel.Callback2<WaitAnswerListEntity, Error>() {
            @Override
            public void onSuccess(WaitAnswerListEntity entity) {
                Log.e("wwresult", entity.toString());
                if (entity.getRecords() == null || entity.getRecords().isEmpty()) //数据加载完
                {
                    // An empty page ends load-more, and if nothing was ever loaded, the empty page
                    // replaces the loading view.
                    adapter.loadMoreEnd();
                    if (adapter.getData().size() == 0) //如果数据为空
                    {
                        showEmptyPage();
                    }
                } else {
                    // The first page fills dataList, which the adapter was built on, and refreshes
                    // the whole list. Later pages end the pending load-more and append.
                    if (pageIndex == 0) {
                        dataList.addAll(entity.getRecords());
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.loadMoreComplete();
                        adapter.addData(entity.getRecords());
                    }
                    // Advanced only on non-empty pages, so an empty or failed response never skips
                    // a page.
                    pageIndex++;
                }
            }

            @Override
            public void onError(Error error) {
                // A failure before any data shows the empty page; a later failure marks load-more
                // as failed and keeps the rows already shown.
                if (adapter.getData().size() == 0) {
                    showEmptyPage();
                } else {
                    adapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    public HashMap<String, Object> getWaitParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_index", pageIndex);
        params.put("page_size", 10);
        return params;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 1000 retries openWriteReply, which checks login again
        // before opening the reply screen.
        if (resultCode== RESULT_OK && requestCode == 1000) {
            openWriteReply();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
