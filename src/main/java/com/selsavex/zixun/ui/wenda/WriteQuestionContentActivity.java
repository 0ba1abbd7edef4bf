package com.selsavex.zixun.ui.wenda;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.MyApp;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.ImageEntity;
import com.selsavex.zixun.model.ImageModelEntity;
import com.selsavex.zixun.model.wenda.QuestionWritingEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.ImagePickActivity;
import com.selsavex.zixun.ui.ShowLargeImageActivity;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.SoftKeyboardHelper;
import com.selsavex.zixun.widget.listener.NoDoubleClickListener;
import com.selsavex.zixun.widget.recycler.RecyclerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 写问题
 */

public class WriteQuestionContentActivity extends BaseActivity<QuestionPublishPresenter> implements WendaPublishContract.QuestionPublishView {

    /**
     * These two request codes tell `onActivityResult` whether a result came from the image picker
     * or from the large-image preview.
     */
    private static final int REQUEST_CODE_ALBUM = 1000;
    private static final int SHOW_LARGE_IMAGE = 1001;
    @BindView(R.id.pics_section)
    View picSection;
    @BindView(R.id.edit_text2)
    EditText mContextEditText;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.text_view1)
    TextView mTextLength;
    @BindView(R.id.switch_btn) ImageView switchBtn;

    private SoftKeyboardHelper keyboardListener;

    boolean isKeyboardShown = false;

    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_USER_ID = "extra_user_id";
    /**
     * Used only as the denominator of the counter text shown under the editor.
     */
    private static final int LENGTH_MAX = 1000;
    private String userId;
    private RecyclerAdapter adapter;
    /**
     * Holds the images sent with the question. Every submit rebuilds it from the adapter list plus
     * the URLs returned by the upload.
     */
    private final ArrayList<ImageEntity> selectedImages = new ArrayList<>(3);
    private String title = "";

    public static Intent createIntent(Context context, String title) {
        Intent intent = new Intent(context, WriteQuestionContentActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    /**
     * Adds the invited user's id, which `buildQuestion` copies into the entity when it is
     * non-empty.
     */
    public static Intent createIntentForUser(Context context, String id, String title) {
        Intent intent = createIntent(context, title);
        intent.putExtra(EXTRA_USER_ID, id);
        return intent;
    }

    @OnClick(R.id.picker_btn)
    void onPicker() {
        // The picker is asked for only the remaining slots. With one image already listed it may
        // return two more; with three listed the limit toast is shown instead.
        int localSize = 3 - adapter.getUrls().size();
        if (localSize > 0) {
            startActivityForResult(
                    ImagePickActivity.createIntent(getContext(),
                            ImagePickActivity.buildOpenParams(localSize)), REQUEST_CODE_ALBUM);
        } else {
            ToastUtils.show(getResources().getString(R.string.pick_photo_limit, 3));
        }
    }

    @Override protected void initViews() {
        setTitleBarColor(R.color.color_white);
        setTitleColor(R.color.color_text_black);
        setTitle2(getString(R.string.ques_descp));
        setNavIcon(ContextCompat.getDrawable(this, R.drawable.ic_back));
        setLeftClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Both branches end in `finish()`, because `exit()` does nothing else.
                // `onBackPressed` uses the same title check.
                if (TextUtils.isEmpty(title)) {
                    finish();
                } else {
                    exit();
                }
            }
        });
        setRightText(getString(R.string.submit));
        setRightTextColorRes(R.color.submit_text_color);
        // The no-double-click listener guards against rapid taps. `uploadImagesAndSubmit` also
        // disables this text until the request ends.
        setRightClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                submit();
            }
        });

        mRecyclerView.setDrawingCacheEnabled(false);
        mRecyclerView.setItemAnimator(null);
        adapter = new RecyclerAdapter(this);
        adapter.setImageSizeDefault(3);
        adapter.setOnAddImageClickListener(new RecyclerAdapter.OnAddImageClickListener() {
            @Override
            public void navigateToPickImage() {
                // Uses the same remaining-slot count as `onPicker`, so both entry points to the
                // picker share the three-image cap.
                Intent intent =
                        ImagePickActivity.createIntent(getContext(),
                                ImagePickActivity.buildOpenParams(
                                        3 - adapter.getUrls().size()));
                startActivityForResult(intent, REQUEST_CODE_ALBUM);
            }

            @Override
            public void setImageCountHit() {
                // The same visibility check is repeated after draft restore, after picking and
                // after preview, so the pictures section tracks the list from every path that
                // changes it.
                if(adapter.getItemCount()<= 1){
                    picSection.setVisibility(View.GONE);
                }else {
                    picSection.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void showLargeImage(int position) {
                // The preview gets the whole list and the tapped index. It may return an edited
                // list under `SHOW_LARGE_IMAGE`, which then replaces the current images.
                Intent intent = ShowLargeImageActivity.createIntent(getContext(), adapter.getUrls());
                intent.putExtra("extra_page_index", position);
                startActivityForResult(intent, SHOW_LARGE_IMAGE);
            }
        });
        mRecyclerView.setAdapter(adapter);
        mContextEditText.addTextChangedListener(contentWatcher);
        initEmpty();

        keyboardListener = new SoftKeyboardHelper();
        keyboardListener.observeKeyboard(this);
        keyboardListener.setListener(new SoftKeyboardHelper.OnKeyboardListener() {
            @Override public void onKeyboardVisibilityChanged(boolean isShow) {
                // The stored flag lets `switchBtn` choose between hiding and showing the keyboard.
                // The arrow icon points down while the keyboard is up.
                isKeyboardShown = isShow;
                switchBtn.setImageDrawable(
                        ContextCompat.getDrawable(getContext(),
                                isShow ? R.drawable.ic_drop_arrow_down : R.drawable.ic_drop_arrow_up));
            }
        });

        switchBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (isKeyboardShown) {
                    // `hideSoftInputFromWindow` needs the editor's window token, while
                    // `showSoftInput` needs the view itself.
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(mContextEditText.getWindowToken(),
                            0);
                } else {
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(mContextEditText,
                            InputMethodManager.SHOW_FORCED);
                }
            }
        });
    }

    private void initEmpty() {
    }

    @Override
    protected void initListeners() {
        // Read here rather than in `initViews`, so the back and navigation handlers see the title
        // only after this runs.
        title = getIntent().getStringExtra(EXTRA_TITLE);
        userId = getIntent().getStringExtra(EXTRA_USER_ID);
        // When no user id extra was given, falls back to the `user_id` key of the inherited
        // `openParams` JSON string.
        if (TextUtils.isEmpty(userId) && !TextUtils.isEmpty(openParams)) {
            userId = JSON.parseObject(openParams).getString("user_id");
        }
        presenter = new QuestionPublishPresenter(this);
        // Restores a saved draft and places the cursor at the end of the restored text.
        QuestionWritingEntity entity = DataManager.getWritingQuestion();
        if (entity != null) {
            if (!TextUtils.isEmpty(entity.getComplement())) {
                mContextEditText.setText(entity.getComplement());
                mContextEditText.setSelection((entity.getComplement().length()));
            }

            if (entity.getImageList() != null && !entity.getImageList().isEmpty()) {
                // Draft images are appended straight into the adapter's list, so `adapter` must
                // have been created by `initViews` first.
                adapter.getUrls().addAll(entity.getImageList());
                adapter.notifyDataSetChanged();
            }

            if (adapter.getItemCount() <= 1) {
                picSection.setVisibility(View.GONE);
            } else {
                picSection.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_write_question_content;
    }

    private void submit() {
        uploadImagesAndSubmit();
    }

    private void uploadImagesAndSubmit() {
        showProgress();
        // Each failure path below turns the submit text back on.
        getRightText().setEnabled(false);
        // Clearing first prevents images from an earlier failed attempt from being counted twice.
        if (selectedImages.size() > 0) {
            selectedImages.clear();
        }
        // Entries before `adapter.localPostion` are kept as they are. Only entries from that index
        // onward are scanned for local files to upload.
        selectedImages.addAll(adapter.getUrls().subList(0, adapter.localPostion));
        if (adapter.localPostion < adapter.getUrls().size()) {
            List<ImageEntity> item = adapter.getUrls().subList(adapter.localPostion, adapter.getUrls().size());
            final ArrayList<String> files = new ArrayList<>();
            for (ImageEntity image : item) {
                String url = image.getUrl();
                if (url != null && url.startsWith("file://")) {
                    files.add(url.substring("file://".length()));
                }
            }
            // This list is handed to `uploadImages` along with the callback. `buildImageEntities`
            // reads its entries on success, and `onUploadError` compares its size with `files`.
            final ArrayList<File> compressFiles = new ArrayList<>();
            presenter.uploadImages(files, new CommonModel.Callback2() {
                @Override public void onError(Object cause) {
                    onUploadError((Error) cause);
                }

                @Override public void onSuccess(Object response) {
                    onUploadSuccess((ImageModelEntity) response);
                }

                public void onUploadSuccess(ImageModelEntity entity) {
                    // Success needs the response code `"000"` and a non-empty result list.
                    // Otherwise nothing is published and submit is re-enabled.
                    if (entity.response_code.equals("000")
                            && entity.result != null
                            && entity.result.size() > 0) {
                        // Uploaded images are appended after the retained ones, so the published
                        // list keeps the kept images first.
                        selectedImages.addAll(buildImageEntities(compressFiles, entity.result));
                        submitQuestion();
                    } else {
                        Toast.makeText(MyApp.getAppContext(), "图片上传失败", Toast.LENGTH_SHORT)
                                .show();
                        getRightText().setEnabled(true);
                    }
                }

                public void onUploadError(Error error) {
                    // A size mismatch between compressed and requested files selects the "could
                    // not compress" message instead of the generic upload failure.
                    if (compressFiles.size() != files.size()) {
                        Toast.makeText(MyApp.getAppContext(),
                                "选择图片中有无法压缩的图片，请重新选择", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MyApp.getAppContext(), "图片上传失败", Toast.LENGTH_SHORT)
                                .show();
                    }
                    // Re-enables submit after a failed upload, as the non-"000" branch of
                    // onUploadSuccess does; the presenter has hidden the progress already.
                    getRightText().setEnabled(true);
                }
            }, compressFiles);
        } else {
            // When there are no new images, the question is published straight away with only the
            // retained entries.
            submitQuestion();
        }
    }

    private void submitQuestion() {
        presenter.publishQuestion(buildQuestion(selectedImages),
                new CommonModel.Callback2() {
                    @Override public void onError(Object cause) {
                        onSubmitError((Error) cause);
                    }

                    @Override public void onSuccess(Object response) {
                        onSubmitSuccess((BaseEntity) response);
                    }

                    public void onSubmitSuccess(BaseEntity response) {
                        // On success the draft is cleared, `response.getMessage()` is passed to
                        // `QuestionDetailActivity.createIntent`, and the caller receives
                        // `RESULT_OK` before this screen finishes.
                        if (response.isSuccess()) {
                            DataManager.clearWritingQuestion();
                            ToastUtils.showWithIcon(getString(R.string.apply_success),
                                    ContextCompat.getDrawable(getContext(),
                                            R.drawable.ic_send_sucess));
                            startActivity(QuestionDetailActivity.createIntent(getContext(),
                                    response.getMessage()));
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.show(response.getMessage());
                            getRightText().setEnabled(true);
                        }
                    }

                    public void onSubmitError(Error cause) {
                        ToastUtils.show(R.string.write_reply_failed);
                        getRightText().setEnabled(true);
                    }
                });
    }

    /**
     * Pairs each file at index i with `models.get(i).fileUrl`, so `models` must have at least as
     * many entries as `files`. Each image's size comes from its local file and its URL from the
     * upload response.
     */
    private ArrayList<ImageEntity> buildImageEntities(ArrayList<File> files,
            ArrayList<ImageModelEntity.ImageModel> models) {
        ArrayList<ImageEntity> list = new ArrayList<>(3);
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Bounds-only decoding fills `outWidth` and `outHeight` without allocating pixels. On a
        // decode failure both are -1. The single `Options` is overwritten on each loop pass.
        o.inJustDecodeBounds = true;
        int size = files.size();
        for (int i = 0; i < size; i++) {
            File file = files.get(i);
            BitmapFactory.decodeFile(file.getAbsolutePath(), o);
            ImageEntity e = new ImageEntity();
            e.setWidth(o.outWidth);
            e.setHeight(o.outHeight);
            e.setUrl(models.get(i).fileUrl);
            list.add(e);
        }
        return list;
    }

    private final TextWatcher contentWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // For example, 12 characters show `"12/1000"`, and null or empty text shows
            // `"0/1000"`.
            if (s != null && s.length() > 0) {
                mTextLength.setText(String.format("%d/%d", s.length(), LENGTH_MAX));
            } else {
                mTextLength.setText(String.format("%d/%d", 0, LENGTH_MAX));
            }
        }
    };

    private void handlePickResult(Intent data) {
        ArrayList<String> urlList = data.getStringArrayListExtra("urlList");
        if (urlList != null && urlList.size() != 0) {
            int start = adapter.getUrls().size();
            int count = urlList.size();
            for (int i = 0; i < count; i++) {
                ImageEntity entity = new ImageEntity();
                String url = urlList.get(i);
                entity.setUrl(String.format("file://%s", url));
                adapter.getUrls().add(entity);
            }
            // Suppose one image is present and two are picked. The list reaches three, so the code
            // inserts one row at position 1 and refreshes position 2, which is changed rather than
            // inserted.
            if (adapter.getUrls().size() < 3) {
                adapter.notifyItemRangeInserted(start, count);
            } else {
                adapter.notifyItemRangeInserted(start, count - 1);
                adapter.notifyItemChanged(2);
            }
        }

        // Runs even when nothing was picked, keeping the section in step with the current count.
        if(adapter.getItemCount() <= 1){
            picSection.setVisibility(View.GONE);
        }else {
            picSection.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and previews leave the list untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_ALBUM:
                handlePickResult(data);
                break;
            case SHOW_LARGE_IMAGE:
                if (data != null) {
                    // The returned list replaces both `selectedImages` and the adapter's list. A
                    // null list keeps the current images but still re-checks visibility.
                    ArrayList<ImageEntity> list = data.getParcelableArrayListExtra("extra_img_list");
                    if (list != null) {
                        selectedImages.clear();
                        selectedImages.addAll(list);
                        adapter.getUrls().clear();
                        adapter.getUrls().addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    if(adapter.getItemCount()<= 1){
                        picSection.setVisibility(View.GONE);
                    }else {
                        picSection.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (TextUtils.isEmpty(title)) {
            super.onBackPressed();
        } else {
            exit();
        }
    }

    private void exit(){
        finish();
    }


    /**
     * The image list and invited user id are set only when they are non-empty; otherwise those
     * fields keep the entity's defaults.
     */
    private QuestionWritingEntity buildQuestion(List<ImageEntity> imageEntityList) {
        QuestionWritingEntity entity = new QuestionWritingEntity();
        entity.setTitle(title);
        entity.setComplement(mContextEditText.getText().toString());
        if (!imageEntityList.isEmpty()) {
            entity.setImageList(imageEntityList);
        }
        if (!TextUtils.isEmpty(userId)) {
            entity.setInvitedUserId(userId);
        }
        return entity;
    }

    @Override
    public HashMap getPublishParams() {
        return new HashMap();
    }

    /**
     * The only value supplied here is the question title.
     */
    @Override public HashMap getCheckParams() {
        HashMap params = new HashMap();
        params.put("title", title);
        return params;
    }
}
