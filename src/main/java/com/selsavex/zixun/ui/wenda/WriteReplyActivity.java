/*
 * Lets the user type an answer and post it through VideoSignPresenter. initViews parses the
 * question from the inherited openParams string, falls back to an empty WriteReplyOpenParams, and
 * creates the presenter. The publish button in the title bar then runs submitReply. That method
 * checks the text, blocks repeat posts with the submitting flag and reports the outcome by toast.
 */
package com.selsavex.zixun.ui.wenda;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.WriteReplyOpenParams;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.util.CommonUtils;

import java.util.HashMap;

/**
 * Writes an answer to a question. The question comes as WriteReplyOpenParams JSON under the open
 * params key, from the question screens and from the router; a posted answer finishes the screen
 * with RESULT_OK.
 */
public class WriteReplyActivity extends BaseActivity<VideoSignPresenter> implements WendaVideoSignContract.VideoSignView {

    @BindView(R.id.title_tv)
    TextView mQuestionTitle;
    @BindView(R.id.edit_text)
    EditText mContentEdit;

    /**
     * Never null after initViews, so submitReply reads the question id without a check.
     */
    private WriteReplyOpenParams openParamsEntity;
    /**
     * True only while a post is in flight; both callback paths reset it.
     */
    private boolean submitting;

    public static Intent createIntent(Context context, String openParams) {
        Intent intent = new Intent(context, WriteReplyActivity.class);
        intent.putExtra("open_params_key", openParams);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_write_reply;
    }

    @Override
    protected void initViews() {
        // Empty params, or JSON that parses to null, fall through to a blank WriteReplyOpenParams,
        // so the getters below always have an object.
        if (!TextUtils.isEmpty(openParams)) {
            openParamsEntity = CommonUtils.fromJson(openParams, WriteReplyOpenParams.class);
        }
        if (openParamsEntity == null) {
            openParamsEntity = new WriteReplyOpenParams();
        }
        mQuestionTitle.setText(openParamsEntity.getQuesTitle());
        setTitle2(getString(R.string.write_reply_title));
        setNavIcon(ContextCompat.getDrawable(this, R.drawable.ic_back));
        setRightText(getString(R.string.write_reply_publish));
        // The publish button's handler calls this presenter, so it must exist before any tap.
        presenter = new VideoSignPresenter(this);
    }

    @Override
    protected void initListeners() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReply();
            }
        });
    }

    private void submitReply() {
        // Trimmed, so text of only spaces or newlines counts as empty and is not posted.
        String content = mContentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(getString(R.string.write_reply_empty));
            return;
        }
        // Checked after the empty test, so an empty tap during a post still shows the toast. A
        // second real tap while a post is running is ignored.
        if (submitting) {
            return;
        }
        submitting = true;
        HashMap<String, Object> params = new HashMap<>();
        params.put("question_id", openParamsEntity.getQuestion_id());
        params.put("content", content);
        showProgress();
        presenter.submitReply(params, new CommonModel.Callback2<BaseEntity, Error>() {
            @Override
            public void onSuccess(BaseEntity entity) {
                // A reply that arrives but reports failure is routed to onError. The flag and
                // progress are reset and the failure toast shows instead of the screen closing.
                if (!entity.isSuccess()) {
                    onError(null);
                    return;
                }
                submitting = false;
                hideProgress();
                ToastUtils.show(getString(R.string.write_reply_done));
                // RESULT_OK tells the opening screen an answer was posted; no data comes with it.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Error error) {
                submitting = false;
                hideProgress();
                ToastUtils.show(getString(R.string.write_reply_failed));
            }
        });
    }

    /**
     * Called by the image list adapters when their last image is removed. This screen shows no
     * image list, so there is nothing to hide.
     */
    public void onImageListEmpty() {
    }

    @Override
    public String getPageName() {
        return "reply_question";
    }
}
