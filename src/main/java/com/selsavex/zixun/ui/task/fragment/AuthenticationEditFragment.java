/*
 * Collects a real name, an ID number and front and back ID photos, then submits them for identity
 * authentication. Photos come from a picker (request 1000 for the front, 1001 for the back) and
 * then a crop screen (1002), and the cropped local path is kept in frontImageUrl or backImageUrl.
 * On submit, verify validates the form and uploads only the photos whose value is still a local
 * path starting with "/". It swaps each one for the returned server URL and then calls submitInfo,
 * whose request parameters come from buildRequestParams. When the fragment is built with an
 * earlier AuthenticResult, the form is prefilled, so untouched photos are sent without uploading.
 */
package com.selsavex.zixun.ui.task.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsavex.core.utils.DensityUtils;
import com.selsavex.common.DeviceUtils;
import com.selsavex.common.ui.ComponentInjector;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.ImageModelEntity;
import com.selsavex.zixun.model.task_center.AuthenticResult;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.ImagePickActivity;
import com.selsavex.zixun.ui.base.BaseFragment2;
import com.selsavex.zixun.ui.task.IdentityCardPhotoCropActivity;
import com.selsavex.zixun.ui.task.contract.AuthenticContract;
import com.selsavex.zixun.ui.task.contract.AuthenticationView;
import com.selsavex.zixun.ui.task.presenter.AuthenticPresenter;
import com.selsavex.zixun.wxapi.ClearEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AuthenticationEditFragment extends BaseFragment2<AuthenticPresenter> implements AuthenticContract.AuthenticView {

    /**
     * Allowed characters for the ID number field; y and Y are absent, so they cannot be typed even
     * though isValidIdNumber accepts them.
     */
    private static final String[] ID_CHARS ={"1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "x", "X"};

    @BindView(R.id.layout_toolbar)
    RelativeLayout mLayoutToolbar;

    @BindView(R.id.edit_text1)
    ClearEditText nameEdit;

    @BindView(R.id.edit_text2)
    ClearEditText numberEdit;

    @BindView(R.id.button1)
    LinearLayout mFontContainer;

    @BindView(R.id.button2)
    LinearLayout mBackContainer;

    @BindView(R.id.image_view1)
    JiaSimpleDraweeView mFrontImage;

    @BindView(R.id.image_view2)
    JiaSimpleDraweeView mBackImage;

    private AuthenticationView callback;

    private AuthenticResult authenticResult;

    /**
     * Records which side the crop result belongs to, because both sides share crop request 1002;
     * it is set from the picker's request code.
     */
    private boolean pickingFront;

    /**
     * Each holds either a local file path starting with "/" after cropping, or a remote URL after
     * upload or prefill; verify tells the two apart by that leading slash.
     */
    private String frontImageUrl, backImageUrl;

    public static AuthenticationEditFragment newInstance(AuthenticResult authenticResult) {
        AuthenticationEditFragment fragment = new AuthenticationEditFragment();
        fragment.setAuthenticResult(authenticResult);
        return fragment;
    }

    @OnClick(R.id.click_container)
    void back() {
        getActivity().finish();
    }

    @OnClick(R.id.btn_submit)
    void verify() {
        // Validation runs first, which also ensures both URLs are non-empty before startsWith is
        // called on them.
        if (validateInput()) {
            if (frontImageUrl.startsWith("/") || backImageUrl.startsWith("/")) {
                // Example: a new front photo at "/storage/a.jpg" with a prefilled back URL uploads
                // only the front photo.
                ArrayList<String> dataList = new ArrayList<>();
                if (frontImageUrl.startsWith("/")) {
                    dataList.add(frontImageUrl);
                }
                if (backImageUrl.startsWith("/")) {
                    dataList.add(backImageUrl);
                }
                uploadImages(dataList);
            } else {
                submitInfo();
            }
        }
    }

    @OnClick({ R.id.button1, R.id.text_view3, R.id.button2, R.id.text_view4})
    void selectIdPhoto(View view) {
        // 1000 marks the front side and 1001 the back; onActivityResult turns that into
        // pickingFront.
        int requestCode = 0;
        switch(view.getId()) {
            case R.id.button1:
            case R.id.text_view3:
                requestCode = 1000;
                break;
            case R.id.button2:
            case R.id.text_view4:
                requestCode = 1001;
                break;
            default:
                break;
        }
        if (requestCode != 0) {
            Intent intent = ImagePickActivity.createIntent(getContext(), ImagePickActivity.buildOpenParams(1));
            startActivityForResult(intent, requestCode);
        }
    }

    private void setAuthenticResult(AuthenticResult authenticResult) {
        this.authenticResult = authenticResult;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_authentication_edit;
    }

    @Override
    protected void initViews() {
        TextView addImageText1 = (TextView)findView(R.id.text_view1);
        addImageText1.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_plus1, 0, 0);
        TextView addImageText2 = (TextView)findView(R.id.text_view2);
        addImageText2.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_plus1, 0, 0);
        // Wrapped once as a list so the filter can call contains for each typed character.
        final List idChars = Arrays.asList(ID_CHARS);
        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Moves the cursor to the end on focus, so prefilled text is appended to
                    // rather than typed into.
                    nameEdit.setSelection(nameEdit.getText().length());
                }
            }
        });
        // Only digits and x/X may be typed into the ID number field
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Any character outside ID_CHARS rejects the whole inserted text by returning the
                // empty string; otherwise null keeps the input as typed.
                for (int i = 0; i< source.toString().length(); i++) {
                    if (!idChars.contains(String.valueOf(source.charAt(i)))) {
                        return "";
                    }
                    if (numberEdit.getText().toString().length() < 17
                            && ("x".equals(String.valueOf(source.charAt(i)))
                                || "X".equals(String.valueOf(source.charAt(i))))) {
                        return null;
                    }
                }
                return null;
            }
        };
        // Filters apply in array order, so LengthFilter first caps the field at 18 characters, the
        // longest length isValidIdNumber accepts.
        numberEdit.setFilters(new InputFilter[]
                { new InputFilter.LengthFilter(18) ,filter});
        numberEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    numberEdit.setSelection(numberEdit.getText().length());
                }
            }
        });
        // The status bar colour depends on the device: a translucent tint where DeviceUtils asks
        // for it, white otherwise.
        if (DeviceUtils.needsStatusBarTint()) {
            ComponentInjector.setStatusBarColor(getActivity(), ContextCompat.getColor(getContext(), R.color.transparent_20));
        } else {
            ComponentInjector.setStatusBarColor(getActivity(), Color.WHITE);
        }

        if (DeviceUtils.supportsTranslucentStatusBar()) {
            // With a translucent status bar, the 44 dp toolbar is pushed down 20 dp so it sits
            // below the status bar.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(44));
            layoutParams.setMargins(0, DensityUtils.dpToPx(20), 0, 0);
            mLayoutToolbar.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void initData() {
        // The presenter is created here, so uploadImages and submitInfo must not run before
        // initData.
        presenter = new AuthenticPresenter(this);
        // Prefilling hides the add-photo containers and shows the stored images; those URLs are
        // submitted as they are unless a new crop replaces them.
        if (authenticResult != null) {
            nameEdit.setText(authenticResult.getIdName());
            numberEdit.setText(authenticResult.getIdNumber());
            frontImageUrl = authenticResult.getIdImgFront();
            mFrontImage.setVisibility(View.VISIBLE);
            mFrontImage.setImageUrl(frontImageUrl);
            mFontContainer.setVisibility(View.GONE);
            backImageUrl = authenticResult.getIdImgBack();
            mBackImage.setVisibility(View.VISIBLE);
            mBackImage.setImageUrl(backImageUrl);
            mBackContainer.setVisibility(View.GONE);
        }
    }

    private void uploadImages(final ArrayList<String> path) {
        showProgress();
        // Passed to the presenter empty.
        ArrayList<File> suggestImg = new ArrayList<>();
        presenter.uploadImages(path, new CommonModel.Callback2<ImageModelEntity, Error>() {

            @Override
            public void onSuccess(ImageModelEntity data) {
                // Only response code "000" with a non-empty result updates the URLs; any other
                // answer is reported as a failed upload.
                if (data.response_code.equals("000")) {
                    if (data.result != null && data.result.size() > 0) {
                        for (ImageModelEntity.ImageModel item : data.result) {
                            // A server item is matched to a side when the local path contains its
                            // originName; that side's value then becomes the item's fileUrl.
                            if (frontImageUrl.contains(item.originName)) {
                                frontImageUrl = item.fileUrl;
                            }
                            if (backImageUrl.contains(item.originName)) {
                                backImageUrl = item.fileUrl;
                            }
                        }
                        // If either side still lacks an http URL, verify runs again and uploads
                        // whatever is still local; otherwise the form is submitted.
                        if (frontImageUrl.startsWith("http") && backImageUrl.startsWith("http")) {
                            submitInfo();
                        } else {
                            verify();
                        }
                    } else {
                        // An empty result list is treated like a failed upload and shows the same
                        // retry toast.
                        onError(null);
                    }
                } else {
                    onError(null);
                }
            }

            @Override
            public void onError(Error error) {
                ToastUtils.show("图片上传失败，请重试");
            }
        }, suggestImg);
    }

    private void submitInfo() {
        showProgress();
        presenter.submitAuthentic(new CommonModel.Callback2<BaseEntity, Error>() {
            @Override
            public void onSuccess(BaseEntity data) {
                // The result page shows only when the server took the submission.
                if (data.isSuccess()) {
                    // The host activity, cast in onAttach, decides what comes next.
                    callback.onAuditFailed();
                } else {
                    ToastUtils.show(data.getMessage());
                }
            }

            @Override
            public void onError(Error error) {
                // A rejection that arrives as a response shows the server's own message above;
                // this generic toast covers only the onError path.
                ToastUtils.show("提交失败，请重试");
            }
        });
    }

    @Override
    public HashMap buildRequestParams() {
        // The keys are the request field names; the values are the current text and the photo
        // URLs, which after verify are server URLs.
        HashMap params = new HashMap();
        params.put("id_name", nameEdit.getText().toString());
        params.put("id_number", numberEdit.getText().toString());
        params.put("id_img_front", frontImageUrl);
        params.put("id_img_back", backImageUrl);
        return params;
    }

    private boolean validateInput() {
        // Checks run in order and only the first failure is reported, so the user fixes one field
        // at a time.
        boolean isValid = false;
        if (!isValidName(nameEdit.getText().toString())) {
            ToastUtils.show("请输入真实的姓名");
        } else if (!isValidIdNumber(numberEdit.getText().toString())) {
            ToastUtils.show("请输入正确的身份证号码");
        } else if (TextUtils.isEmpty(frontImageUrl)) {
            ToastUtils.show("请添加身份证的正面照");
        } else if (TextUtils.isEmpty(backImageUrl)) {
            ToastUtils.show("请添加身份证的背面照");
        } else {
            isValid = true;
        }
        return isValid;
    }

    //验证真实姓名，正则表达式验证，验证格式为汉字
    private boolean isValidName(String text){
        if (TextUtils.isEmpty(text)) return false;
        // Example: "张三" matches, while "Zhang" or an empty string fails.
        String regx="^[\\u4E00-\\u9FA5\\uF900-\\uFA2D]+$";
        return text.matches(regx);
    }

    //验证身份证号码，正则表达式验证，验证格式为15或18位，第18位可为X或Y
    private boolean isValidIdNumber(String text) {
        if (TextUtils.isEmpty(text)) return false;
        // Example: 17 digits followed by X match the third branch, while 16 digits match none.
        String regx="(^\\d{15}$)|(^\\d{18}$)|(^\\d{17}(\\d|X|x|Y|y)$)";
        return text.matches(regx);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Throws when the host does not implement AuthenticationView, so callback is set
            // before submitInfo can use it.
            callback = (AuthenticationView) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().getPackageName()
                    + "must implement AuthenticOptCallBack");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 1002) {
                if (pickingFront) {
                    frontImageUrl = data.getStringExtra("clip_path");
                    mFrontImage.setImageUrl("file://" + frontImageUrl);
                    mFrontImage.setVisibility(View.VISIBLE);
                    mFontContainer.setVisibility(View.GONE);
                } else {
                    backImageUrl = data.getStringExtra("clip_path");
                    mBackImage.setImageUrl("file://" + backImageUrl);
                    mBackImage.setVisibility(View.VISIBLE);
                    mBackContainer.setVisibility(View.GONE);
                }
            } else {
                // Picker result for 1000 or 1001: only the first chosen image goes to the crop
                // screen, and its answer returns here as 1002.
                ArrayList<String> imageList = data.getStringArrayListExtra("urlList");
                if (imageList != null && !imageList.isEmpty()) {
                    Intent intent;
                    pickingFront = requestCode == 1000;
                    String path = imageList.get(0);
                    intent = IdentityCardPhotoCropActivity.createIntent(getContext(), path);
                    startActivityForResult(intent, 1002);
                }
            }
        }
    }

}
