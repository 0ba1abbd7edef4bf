/*
 * Loads the withdrawal question text from the task center API and shows it in one text view. The
 * back button only closes the screen.
 */
package com.selsavex.zixun.ui.task;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.selsavex.core.network.subscriber.NetworkSubscriber;
import com.selsavex.zixun.R;
import com.selsavex.zixun.api.taskcenter.TaskCenterApi;
import com.selsavex.zixun.model.task_center.DrawOutQuestionResult;
import com.selsavex.zixun.ui.base.BaseActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Withdrawal questions screen opened from the withdraw page: loads the cash question reply and
 * shows its text.
 */
public class DrawOutQuestionActivity extends BaseActivity {

    @BindView(R.id.tv_content)
    TextView mTvContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_draw_out_question;
    }

    @Override
    protected void initViews() {
        setTitle2("提现问答");
    }

    @Override
    protected void initListeners() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The request runs on an io thread and the result comes back on the main thread. The true
        // passed to observeOn delays an error until items already queued have been delivered.
        addSubscription(new TaskCenterApi().fetchDrawOutQuestionResult()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new NetworkSubscriber(this) {
                    @Override
                    public void onNext(Object o) {
                        // The subscriber is raw, so the result arrives as Object and is cast. A
                        // null result leaves the text empty, and the view check covers an answer
                        // that lands after the bindings were cleared.
                        DrawOutQuestionResult result = (DrawOutQuestionResult) o;
                        if (result != null && mTvContent != null) {
                            mTvContent.setText(result.getMessage());
                        }
                    }
                }));
    }
}
