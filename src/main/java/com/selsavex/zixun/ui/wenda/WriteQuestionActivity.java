/*
 * Runs a two-step screen for asking a question. The first step takes a title and, as it is typed,
 * pages through related questions loaded by the presenter. The second step shows a description
 * field and a grid of up to three images, and the toolbar's right button then publishes. The
 * shared fields title and pageIndex drive both the related-question query, read through
 * getPublishParams, and the check that drops stale replies. Publishing first uploads any locally
 * picked images, merges the returned URLs with the images already held, and only then submits the
 * question built by buildWritingEntity.
 */
package com.selsavex.zixun.ui.wenda;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.MyApp;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.ImageEntity;
import com.selsavex.zixun.model.ImageModelEntity;
import com.selsavex.zixun.model.wenda.QuestionEntity;
import com.selsavex.zixun.model.wenda.QuestionListEntity;
import com.selsavex.zixun.model.wenda.QuestionWritingEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.ImagePickActivity;
import com.selsavex.zixun.ui.ShowLargeImageActivity;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.qa.QADetailActivity;
import com.selsavex.zixun.ui.wenda.adapter.QuestionListAdapter;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.DialogUtils;
import com.selsavex.zixun.util.KeyboardUtils;
import com.selsavex.zixun.widget.listener.NoDoubleClickListener;
import com.selsavex.zixun.widget.recycler.LinearItemDecoration;
import com.selsavex.zixun.widget.recycler.RecyclerAdapter;
import com.selsavex.zixun.wxapi.ClearEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WriteQuestionActivity extends BaseActivity<QuestionPublishPresenter> implements BaseQuickAdapter.RequestLoadMoreListener, WendaPublishContract.QuestionPublishView {

    /**
     * Backing list handed to relevantAdapter, so it is cleared and refilled in place rather than
     * replaced; item taps index into it by adapter position.
     */
    private List<QuestionEntity> relevantQuestions;
    private QuestionListAdapter relevantAdapter;

    @BindView(R.id.layout_content)
    ViewGroup mLayoutContent;
    @BindView(R.id.edit_text2)
    EditText mContextEditText;
    @BindView(R.id.layout_bottom)
    ViewGroup mLayoutBottom;

    /**
     * True while the title step is showing; initListeners sets it, and clickBottomLeft clears it
     * when the user moves on to the description step.
     */
    private boolean isTitleStep;
    /**
     * Read in initListeners from the intent or from openParams, and sent with the question only
     * when non-empty.
     */
    private String invitedUserId;//被邀请人的id
    /**
     * Trimmed title text, rewritten on every edit; it starts as an empty string so the equals
     * check in loadRelevantQuestions never meets null.
     */
    private String title = "";
    /**
     * Next page of related questions to request; reset to 0 whenever the title changes and
     * advanced only after a non-empty page arrives.
     */
    private int pageIndex;

    @BindView(R.id.tv_toolbar_right)
    TextView mTvToolbarRight;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.edit_text1)
    ClearEditText mTitleEditText;

    @BindView(R.id.tv_title_count)
    TextView mTvTitleCount;

    @BindView(R.id.recycle_view1)
    RecyclerView mRelevantListView;

    @BindView(R.id.text_view1)
    TextView mTextLength;//输入描述框的的字数统计

    private RecyclerAdapter imageAdapter;//图片展示

    /**
     * Images sent with the question; rebuilt on each publish attempt and replaced outright by the
     * large-image viewer's result.
     */
    private final ArrayList<ImageEntity> selectedImages = new ArrayList<>(3);

    public static Intent newIntent(Context context) {
        return new Intent(context, WriteQuestionActivity.class);
    }

    /**
     * Moves from the title step to the description step and recolours the right button for the
     * current title length; onRightClick also calls it for the next-step action.
     */
    @OnClick(R.id.tv_bottom_left)
    public void clickBottomLeft() {
        isTitleStep = false;
        switchStep(isTitleStep);
        if (!isTitleStep) {
            updateNextButton(mTitleEditText.getText().length());
        }
    }

    /**
     * Both branches hide the bottom layout; the title step shows the related list and focuses the
     * title, while the description step shows the content area and focuses the description.
     */
    private void switchStep(boolean titleStep) {
        if (titleStep) {
            mLayoutContent.setVisibility(View.GONE);
            mLayoutBottom.setVisibility(View.GONE);
            mTvToolbarRight.setText("下一步");
            mRelevantListView.setVisibility(View.VISIBLE);
            mTitleEditText.requestFocus();
        } else {
            mLayoutContent.setVisibility(View.VISIBLE);
            mLayoutBottom.setVisibility(View.GONE);
            mTvToolbarRight.setText("发布");
            mRelevantListView.setVisibility(View.GONE);
            mContextEditText.requestFocus();
        }
    }

    /**
     * Shared by the toolbar's right button and the keyboard's done action, so both follow the same
     * step logic.
     */
    private void onRightClick() {
        if (isTitleStep) {//第一步：点击下一步
            clickBottomLeft();
        } else {//第二步：点击发布
            startUpload();
        }
    }

    /**
     * With one to three characters the right button becomes clickable but the bottom layout stays
     * hidden; at four or more it is shown, e.g. length 4 shows it and length 0 hides it and
     * disables the button.
     */
    private void updateBottomLayout(int length) {
        if (length > 0) {
            mTvToolbarRight.setTextColor(getResources().getColor(R.color.color_333333));
            mTvToolbarRight.setClickable(true);
            if (length >= 4) {
                mLayoutBottom.setVisibility(View.VISIBLE);
            } else {
                mLayoutBottom.setVisibility(View.GONE);
            }
        } else {
            mTvToolbarRight.setTextColor(getResources().getColor(R.color.color_cccccc));
            mTvToolbarRight.setClickable(false);
            mLayoutBottom.setVisibility(View.GONE);
        }
    }


    /**
     * Four characters is the threshold: length 3 greys the button out and makes it unclickable,
     * while length 4 highlights it and makes it clickable.
     */
    private void updateNextButton(int length) {
        updateTitleCount(length);
        if (length >= 4) {
            mTvToolbarRight.setTextColor(getResources().getColor(R.color.color_ee2d1b));
            mTvToolbarRight.setClickable(true);
        } else {
            mTvToolbarRight.setTextColor(getResources().getColor(R.color.color_cccccc));
            mTvToolbarRight.setClickable(false);
        }
    }


    @Override
    protected void initViews() {
        // The right toolbar button is wired by hand rather than through a binding, and its click
        // goes through onRightClick.
        findViewById(R.id.tv_toolbar_right).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onRightClick();
            }
        });
        //图片显示
        mRecyclerView.setDrawingCacheEnabled(false);
        mRecyclerView.setItemAnimator(null);
        imageAdapter = new RecyclerAdapter(WriteQuestionActivity.this);
        // The grid is capped at three images, and the picker is asked only for the free slots,
        // e.g. 3 - 1 = 2 when one image is already shown.
        imageAdapter.setImageSizeDefault(3);
        imageAdapter.setOnAddImageClickListener(new RecyclerAdapter.OnAddImageClickListener() {
            @Override
            public void showLargeImage(int position) {
                Intent intent = ShowLargeImageActivity.createIntent(getContext(),
                        imageAdapter.getUrls());
                // Passes the tapped position so the viewer opens on that image; the edited list
                // comes back under request code 1001 in onActivityResult.
                intent.putExtra("extra_page_index", position);
                startActivityForResult(intent, 1001);
            }

            @Override
            public void setImageCountHit() {
            }

            @Override
            public void navigateToPickImage() {
                Intent pickIntent = ImagePickActivity.createIntent(getContext(),
                        ImagePickActivity.buildOpenParams(3 - imageAdapter.getUrls().size()));
                startActivityForResult(pickIntent, 1000);
            }
        });
        mRecyclerView.setAdapter(imageAdapter);

        // Maps the keyboard's done key on the title field to the same action as the right toolbar
        // button.
        mTitleEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mTitleEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onRightClick();
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });
        mTitleEditText.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence s, int i, int i2, int i3) {
            }

            public void afterTextChanged(Editable s) {
                // The stored title is trimmed, but the counter uses the raw length, so "  ab"
                // counts as 4 characters while title becomes "ab".
                title = s.toString().trim();
                int length = 0;
                if (!TextUtils.isEmpty(s)) {
                    length = s.length();
                }

                updateTitleCount(length);

                if (!isTitleStep) {
                    updateNextButton(length);
                } else {
                    updateBottomLayout(length);
                }

                // Whatever colour was set above, the button stays disabled while the trimmed title
                // is empty, e.g. when only spaces were typed.
                if (mTvToolbarRight != null) {
                    mTvToolbarRight.setEnabled(!TextUtils.isEmpty(title));
                }

                // Every edit triggers a fetch of the first page for the new label.
                if (TextUtils.isEmpty(title)) {
                    clearRelevantList();
                } else {
                    // A changed title always restarts paging at the first page, which also makes
                    // any in-flight reply for the old title stale.
                    pageIndex = 0;
                    loadRelevantQuestions();
                }
            }

        });
        mContextEditText.addTextChangedListener(contentWatcher);

        initRelevantList();

        updateBottomLayout(0);
    }

    /**
     * Shows the title length against a fixed 50-character limit, e.g. "12/50".
     */
    private void updateTitleCount(int count) {
        mTvTitleCount.setText(String.valueOf(count) + "/" + String.valueOf(50));
    }

    private void initRelevantList() {
        relevantQuestions = new ArrayList<>();
        mRelevantListView.setHasFixedSize(true);
        mRelevantListView.addItemDecoration(new LinearItemDecoration(getResources(), R.color.color_divider,
                R.dimen.dp1, R.dimen.dp14, 1));
        mRelevantListView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen for the tapped related question, using that entry's id.
                startActivity(QADetailActivity.newIntent(getContext(),
                        relevantQuestions.get(position).getId()));
            }
        });

        mRelevantListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard as soon as the list is dragged; returning false lets the list
                // still scroll normally.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    KeyboardUtils.hideKeyboard(WriteQuestionActivity.this);
                }
                return false;
            }
        });
        //相关问题列表
        relevantAdapter = new QuestionListAdapter(R.layout.list_row_relevant_question_item_layout, relevantQuestions);
        // Load-more stays off until the first non-empty page arrives, so an empty list never asks
        // for page 1.
        relevantAdapter.setEnableLoadMore(false);
        relevantAdapter.setOnLoadMoreListener(this, mRelevantListView);
        mRelevantListView.setAdapter(relevantAdapter);
    }

    @Override
    protected void initListeners() {
        invitedUserId = getIntent().getStringExtra("extra_user_id");//被邀请人的id
        // Falls back to the user_id field of the JSON openParams when the intent carries no
        // invited-user extra.
        if (TextUtils.isEmpty(invitedUserId) && !TextUtils.isEmpty(openParams)) {
            invitedUserId = JSON.parseObject(openParams).getString("user_id");
        }
        // The presenter is created here, and both the related-question loads and the publish flow
        // use it.
        presenter = new QuestionPublishPresenter(this);
        isTitleStep = true;
        mRelevantListView.setVisibility(View.VISIBLE);
        switchStep(isTitleStep);
        updateTitleCount(0);
    }

    @Override
    public void onBackPressed() {
        clickToolbarCancel();
    }

    @OnClick(R.id.tv_toolbar_cancel)
    public void clickToolbarCancel() {
        // Asks for confirmation only if either field has text; with both fields empty, back and
        // cancel close the screen at once.
        if (mTitleEditText.getText().length() > 0 || mContextEditText.getText().length() > 0) {
            DialogUtils.showTextDialog(getContext(), "放弃提问？", "", "继续提问", "放弃", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.getDialog().dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.getDialog().dismiss();
                    finish();
                }
            }, false);
            // DialogUtils.getDialog() is expected to return the dialog just shown, so both buttons
            // are recoloured after showTextDialog.
            DialogUtils.getDialog().getNegativeButton().setTextColor(ContextCompat.getColor(this, R.color.color_007aff));
            DialogUtils.getDialog().getPositiveButton().setTextColor(ContextCompat.getColor(this, R.color.color_007aff));
        } else {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_write_question;
    }

    private void loadRelevantQuestions() {
        // Captures the title and page this request was made for, so the reply can be checked
        // against the current values.
        final String requestTitle = title;
        final int requestPage = pageIndex;
        presenter.loadQuestionList(new CommonModel.Callback2<QuestionListEntity, Error>() {
            @Override
            public void onSuccess(QuestionListEntity response) {
                // A reply for an older title or page is dropped.
                if (!requestTitle.equals(title) || requestPage != pageIndex) {
                    return;
                }
                handleRelevantQuestions(response);
            }

            @Override
            public void onError(Error error) {

            }

            private void handleRelevantQuestions(QuestionListEntity response) {
                // An empty page 0 clears the list, while an empty later page marks the end of
                // loading more; pageIndex does not advance in either case.
                if (response.getRecords() == null || response.getRecords().isEmpty()) {
                    if (pageIndex == 0) {
                        clearRelevantList();
                    } else {
                        relevantAdapter.loadMoreEnd();
                    }
                } else {
                    // Page 0 replaces the whole list and turns on load-more, while later pages are
                    // appended through the adapter and finish the pending load-more.
                    if (pageIndex == 0) {
                        relevantQuestions.clear();
                        relevantQuestions.addAll(response.getRecords());
                        relevantAdapter.notifyDataSetChanged();
                        relevantAdapter.setEnableLoadMore(true);
                    } else {
                        relevantAdapter.loadMoreComplete();
                        relevantAdapter.addData(response.getRecords());
                    }
                    pageIndex++;
                }
                // The list is made visible after every accepted reply, even when it ends up empty.
                mRelevantListView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void clearRelevantList() {
        // Resets paging together with the data, so the next non-empty title starts again from page
        // 0 with load-more off.
        pageIndex = 0;
        relevantQuestions.clear();
        relevantAdapter.setEnableLoadMore(false);
        relevantAdapter.notifyDataSetChanged();
        mRelevantListView.setVisibility(View.VISIBLE);
    }

    /**
     * 发布
     */
    private void startUpload() {
        uploadImagesThenSubmit();
    }

    private void uploadImagesThenSubmit() {
        // The loading indicator is shown before any upload or submit begins.
        showLoadingWithText("上传中…");
        if (selectedImages.size() > 0) selectedImages.clear();
        // Entries before localPostion are kept as they are; only entries from localPostion onward
        // are treated as newly picked images.
        selectedImages.addAll(imageAdapter.getUrls().subList(0, imageAdapter.localPostion));
        final ArrayList<File> files;
        if (imageAdapter.localPostion < imageAdapter.getUrls().size()) {
            final List<ImageEntity> choicedImages = imageAdapter.getUrls().subList(imageAdapter.localPostion, imageAdapter.getUrls().size());
            final ArrayList<String> filePaths = new ArrayList<>();
            for (ImageEntity entity : choicedImages) {
                final String url = entity.getUrl();
                if (url != null && url.startsWith("file://")) {
                    filePaths.add(url.substring("file://".length()));
                }
            }
            files = new ArrayList<>();
            // files starts empty and is passed to the presenter along with the paths; the error
            // and success handlers both read it afterwards.
            presenter.uploadImages(filePaths, new CommonModel.Callback2<ImageModelEntity, Error>() {

                @Override
                public void onSuccess(ImageModelEntity jsonObject) {
                    handleUploadedImages(jsonObject);
                }

                @Override
                public void onError(Error error) {
                    handleUploadError(error);
                }

                private void handleUploadError(Error error) {
                    // If the number of files differs from the number of paths, the compression
                    // message is shown; otherwise the general upload-failure message is shown.
                    if (files.size() != filePaths.size()) {
                        Toast.makeText(MyApp.getAppContext(), "选择图片中有无法压缩的图片，请重新选择", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MyApp.getAppContext(), "图片上传失败", Toast.LENGTH_SHORT).show();
                    }
                    mTvToolbarRight.setEnabled(true);
                }

                private void handleUploadedImages(ImageModelEntity jsonObject) {
                    // Any code other than "000", or a null or empty result, is treated as a failed
                    // upload, and the question is not submitted.
                    if (!jsonObject.response_code.equals("000") || jsonObject.result == null || jsonObject.result.size() <= 0) {
                        Toast.makeText(MyApp.getAppContext(), "图片上传失败", Toast.LENGTH_SHORT).show();
                    } else {
                        selectedImages.addAll(buildImageEntities(files, jsonObject.result));
                        submitQuestion();
                    }
                }
            }, files);
        } else {
            submitQuestion();
        }
    }

    private void submitQuestion() {
        // Sends the question built from the title, the description and selectedImages, which at
        // this point holds the kept images plus any just uploaded.
        presenter.publishQuestion(buildWritingEntity(selectedImages), new CommonModel.Callback2<BaseEntity, Error>() {
            @Override
            public void onError(Error error) {
                ToastUtils.show(R.string.write_reply_failed);
            }

            @Override
            public void onSuccess(BaseEntity response) {
                handleSubmitResult(response);
            }

            private void handleSubmitResult(BaseEntity response) {
                // On success the saved draft is cleared, and the response message is passed to the
                // detail screen as the new question's id before this screen closes.
                if (response.isSuccess()) {
                    DataManager.clearWritingQuestion();
                    ToastUtils.showWithIcon("您的问题已成功发布！", ContextCompat.getDrawable(getContext(),
                            R.drawable.ic_submit_success));
                    startActivity(QADetailActivity.newIntent(getContext(),
                            response.getMessage()));
                    finish();
                } else {
                    ToastUtils.show(response.getMessage());
                }
            }
        });
    }

    /**
     * Pairs the file at index i with the uploaded result at index i; with inJustDecodeBounds set,
     * decodeFile only fills in outWidth and outHeight, which become the entity's size.
     */
    private ArrayList<ImageEntity> buildImageEntities(ArrayList<File> choicedImages, ArrayList<ImageModelEntity.ImageModel> uploadedImages) {
        ArrayList<ImageEntity> entities = new ArrayList<>(3);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        for (int i = 0, len = choicedImages.size(); i < len; i++) {
            BitmapFactory.decodeFile(choicedImages.get(i).getAbsolutePath(), options);
            ImageEntity entity = new ImageEntity();
            entity.setWidth(options.outWidth);
            entity.setHeight(options.outHeight);
            entity.setUrl(uploadedImages.get(i).fileUrl);
            entities.add(entity);
        }

        return entities;
    }

    private void appendImages(Intent data) {
        final ArrayList<String> newUrls = data.getStringArrayListExtra("urlList");
        // A missing or empty url list leaves the grid unchanged.
        if (newUrls == null || newUrls.size() == 0) {
            return;
        }

        final int originalSize = imageAdapter.getUrls().size();
        final int newSize = newUrls.size();
        for (int i = 0; i < newSize; i++) {
            ImageEntity entity = new ImageEntity();
            entity.setUrl(String.format("file://%s", newUrls.get(i)));
            imageAdapter.getUrls().add(entity);
        }

        // Example: one image shown and two picked makes 3, so one insert is reported at position 1
        // and position 2 is reported as changed; with 0 + 1 = 1, a single insert at position 0 is
        // reported.
        if (imageAdapter.getUrls().size() < 3) {
            imageAdapter.notifyItemRangeInserted(originalSize, newSize);
        } else {
            imageAdapter.notifyItemRangeInserted(originalSize, newSize - 1);
            imageAdapter.notifyItemChanged(2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    appendImages(data);
                    break;
                case 1001:
                    if (data != null) {
                        // The viewer's returned list replaces both selectedImages and the grid's
                        // contents, so removals made there carry back to this screen.
                        final ArrayList<ImageEntity> newImages = data.getParcelableArrayListExtra("extra_img_list");
                        if (newImages != null) {
                            selectedImages.clear();
                            selectedImages.addAll(newImages);
                            imageAdapter.getUrls().clear();
                            imageAdapter.getUrls().addAll(newImages);
                            imageAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    }

    private QuestionWritingEntity buildWritingEntity(List<ImageEntity> imageList) {
        QuestionWritingEntity writingEntity = new QuestionWritingEntity();
        writingEntity.setTitle(title);
        writingEntity.setComplement(mContextEditText.getText().toString());
        // The image list and invited-user id are set only when present, so an entity without
        // images or an invited user leaves those fields unset.
        if (!imageList.isEmpty()) {
            writingEntity.setImageList(imageList);
        }
        if (!TextUtils.isEmpty(invitedUserId)) {//被邀请人的id
            writingEntity.setInvitedUserId(invitedUserId);
        }

        return writingEntity;
    }

    @Override
    public void onLoadMoreRequested() {
        loadRelevantQuestions();
    }

    @Override
    public HashMap getPublishParams() {
        HashMap params = new HashMap();
        params.put("label", title);
        params.put("page_index", pageIndex);
        params.put("page_size", 10);
        return params;
    }

    @Override
    public HashMap getCheckParams() {
        HashMap params = new HashMap();
        params.put("title", title);
        return params;
    }

    /**
     * Created as a field initializer, so it already exists when initViews registers it on the
     * description field.
     */
    private TextWatcher contentWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {
        }

        public void onTextChanged(CharSequence s, int i, int i2, int i3) {
        }

        public void afterTextChanged(Editable s) {
            // Shows the description length against a 1000-character limit, e.g. "0/1000" when
            // empty.
            if (s != null && s.length() > 0) {
                mTextLength.setText(String.format("%d/%d", s.length(), 1000));
            } else {
                mTextLength.setText(String.format("%d/%d", 0, 1000));
            }
        }
    };
}
