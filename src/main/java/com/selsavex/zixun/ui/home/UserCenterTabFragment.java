/*
 * Shows the user-center web page in a WebView inside a title-bar fragment and turns the page's
 * actions into native screens and dialogs. A URL the page asks to load is offered first to
 * AppLinkHandler, then to handleMemberUrl, and otherwise opened in WebActivity, so the embedded
 * view stays on the page it was given. A single BottomPopuDialog serves both the logout
 * confirmation and the avatar source choice. The tag set each time the dialog is shown tells the
 * shared click listener which flow is active. The avatar flow runs through onActivityResult:
 * capture or pick, crop to a 500x500 file, upload, update the avatar, then reload the page.
 */
package com.selsavex.zixun.ui.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.selsavex.common.qopenengine.ApiResponse;
import com.selsavex.core.RxBus;
import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.config.ApiUrls;
import com.selsavex.zixun.event.LoginStateEvent;
import com.selsavex.zixun.weblink.AppLinkHandler;
import com.selsavex.zixun.weblink.WebActionListener;
import com.selsavex.zixun.activity.MyCollectsActivity;
import com.selsavex.zixun.activity.UserActivity;
import com.selsavex.zixun.activity.WebActivity;
import com.selsavex.zixun.utils.AppDataManager;
import com.selsavex.zixun.utils.HttpUtils;
import com.selsavex.zixun.utils.AccountApi;
import com.selsavex.zixun.utils.PrefsUtils;
import com.selsavex.zixun.ui.AccountManagerActyivity;
import com.selsavex.zixun.ui.base.BaseTitleBarFragment;
import com.selsavex.zixun.ui.login.LoginActivity;
import com.selsavex.zixun.widget.BottomPopuDialog;
import com.selsavex.zixun.widget.ZXWebView;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * AppLinkHandler receives this fragment as its WebActionListener, so the listener callbacks
 * further down are how handled links reach native code.
 */
public class UserCenterTabFragment extends BaseTitleBarFragment implements WebActionListener {

    @BindView(R.id.webView)
    ZXWebView mWebView;
    @BindView(R.id.layout_load_error)
    View mErrorLayout;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    private WebChromeClient chromeClient;
    private WebViewClient webViewClient;
    /**
     * Both callbacks are read and cleared only in the request-code-4 branch of onActivityResult,
     * which means each one receives at most one value.
     */
    private ValueCallback<Uri[]> filePathCallback; private ValueCallback uploadCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_center_tab;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        subscribeUserChange();
    }


    @Override
    protected void initView() {
        setBackButtonVisible(false);
        setTitle(getString(R.string.user_center));

        initTitleBarButton();
        initWebView();
        initDialog();
    }

    /**
     * The dialog is created only once because of the null guard. If construction throws, the
     * exception is printed and popupDialog stays null.
     */
    private void initDialog() {
        try {
            if(popupDialog==null){
                popupDialog = new BottomPopuDialog(getActivity());
                popupDialog.setOnClickListent(new BottomPopuDialog.OnClickListent() {
                    @Override
                    public void topOnClick(View view, Object tag) {
                        switch (String.valueOf(tag)){
                            case "log_out":
                                setLogoutDialogVisible(false);
                                break;
                            case "upload_file":
                                openCamera();
                                setLogoutDialogVisible(false);
                                break;
                        }
                    }

                    @Override
                    public void centerOnClick(View view, Object tag) {
                        switch (String.valueOf(tag)){
                            case "log_out":
                                AppDataManager.logout();
                                break;
                            case "upload_file":
                                // Opens the image picker. Request code 2 equals CHOOSE_PICTURE, so
                                // the picked image comes back through the crop step in
                                // onActivityResult.
                                Intent pictureFromCameraCaptureIntent = new Intent(
                                        Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(pictureFromCameraCaptureIntent, 2);
                                break;
                        }
                        // The dialog closes after the centre action for either tag, including for
                        // an unknown tag.
                        setLogoutDialogVisible(false);
                    }

                    @Override
                    public void bottomOnClick(View view, Object tag) {
                        // The bottom item reads as cancel in both layouts, so it only dismisses.
                        setLogoutDialogVisible(false);
                    }

                    @Override
                    public void rootViewOnClick(View view, Object tag) {
                        // A tap outside the items dismisses the dialog only when the tag is one of
                        // the two known flows. Any other tag leaves it open.
                        switch (String.valueOf(tag)){
                            case "log_out":
                            case "upload_file":
                                setLogoutDialogVisible(false);
                                break;
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BottomPopuDialog popupDialog;
    /**
     * Rewrites all three items of the shared dialog each time, because the upload layout reuses
     * the same views. Hiding is null-guarded, but showing requires the dialog to exist.
     */
    public void setLogoutDialogVisible(boolean isShow){
        if(isShow){
            TextView bottom = popupDialog.getBottom();
            TextView top = popupDialog.getTop();
            TextView center = popupDialog.getCenter();

            popupDialog.setTag("log_out");

            top.setEnabled(false);
            top.setTextSize(13);
            top.setText("退出后将无法使用收藏、分享、评论等功能");

            center.setText("仍要退出");
            center.setTextColor(getResources().getColor(R.color.color_red));

            bottom.setText("取消");
            bottom.setTextColor(0xFF0076FF);

            popupDialog.show();

        }else{
            if(popupDialog!=null){
                popupDialog.dismiss();
            }
        }
    }
    public void setUploadDialogVisible(boolean isShow){
        if(isShow){
            TextView bottom = popupDialog.getBottom();
            TextView top = popupDialog.getTop();
            TextView center = popupDialog.getCenter();


            // The top item is re-enabled here because the logout layout disables it.
            top.setEnabled(true);

            top.setText("拍照");
            top.setTextColor(0xFF0076FF);

            center.setText("从相册选择");
            center.setTextColor(0xFF0076FF);

            bottom.setText("取消");
            bottom.setTextColor(0xFF0076FF);

            popupDialog.setTag("upload_file");
            popupDialog.show();

        }else{
            popupDialog.dismiss();
        }
    }
    /**
     * Used both for the first load and by every refreshPage call, so overriding it changes the
     * page the tab returns to.
     */
    protected String getHomeUrl() {
        return ApiUrls.USER_CENTER_URL;
    }
    @OnClick(R.id.refresh)
    void refreshPage() {
        mWebView.loadUrl(getHomeUrl());
    }

    protected void initTitleBarButton() {
        // The right title-bar button opens UserActivity in its SETTING mode.
        setRightButtonIcon(ContextCompat.getDrawable(getContext(), R.drawable.nav_icon_set));
        setRightButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserActivity.class);
                intent.putExtra("SingType", UserActivity.SingType.SETTING);
                startActivity(intent);
            }
        });
    }

    protected void subscribeUserChange() {
        // Every RxBus event arrives here on the scheduler returned by AndroidSchedulers.mainThread(); only LoginStateEvent
        // is acted on. The subscription is registered through addSubscription.
        addSubscription(RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(new rx.functions.Action1<Object>() {
            @Override
            public void call(Object o) {
                // On a logged-out event, history is cleared after the reload is requested, so
                // onBackPressed's goBack has no earlier logged-in page to return to.
                if (o instanceof LoginStateEvent) {
                    refreshPage();
                    if(!((LoginStateEvent)o).isLogin()){
                        mWebView.clearHistory();
                    }
                }
            }
        }).subscribe());

    }

    /**
     * For example, a path of "/zixun/i/member/person/edit" opens the account manager and returns
     * true. A URI with no path, such as "mailto:x" (whose getPath is null), returns false and
     * falls through to WebActivity.
     */
    protected boolean handleMemberUrl(String url) {
        String path = Uri.parse(url).getPath();
        if(!TextUtils.isEmpty(path) && path.startsWith("/zixun/i/member/person")){
            AccountManagerActyivity.launch(getActivity());
            return true;
        }
        return false;
    }

    private void initWebView() {
        mWebView.setOnLoadingStateListener(new ZXWebView.OnLoadingStateListener() {
            @Override
            public void showProgress() {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void hideProgress() {
                mProgressBar.setVisibility(View.GONE);
            }
        });

        webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(!AppLinkHandler.handle(url, UserCenterTabFragment.this)){
                    if(!handleMemberUrl(url)){
                        WebActivity.launch(getActivity(), url);
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(view.getTitle()) && !url.contains(view.getTitle())
                        && (!TextUtils.isEmpty(Uri.parse(url).getPath()) &&
                        !view.getTitle().contains(Uri.parse(url).getPath()))) {

                    String title = TextUtils.isEmpty(view.getTitle()) ? "" : view.getTitle();
                    setTitle(title);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        };
        mWebView.setWebViewClient(webViewClient);

        chromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                title =  TextUtils.isEmpty(title) ? "" : title;

                if (view.getUrl().equals(Uri.parse(view.getUrl()).getScheme()+"://"+title)) {
                    title = "";
                }
                if("页面无法打开".equals(title)){
                    title = "";
                }

                // The test uses view.getTitle(), not the local title. As a result, a title blanked
                // above can still be written, clearing the bar text.
                if (!TextUtils.isEmpty(view.getUrl()) && !TextUtils.isEmpty(view.getTitle())
                        && !view.getUrl().contains(view.getTitle())
                        && !view.getTitle().contains(Uri.parse(view.getUrl()).getPath())) {

                    setTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        };
        mWebView.setWebChromeClient(chromeClient);

        mWebView.setOnWebViewLodingListener(new ZXWebView.OnWebViewLodingListener() {
            @Override
            public void onLodingState(ZXWebView l, int lodingProgress, boolean isError, boolean isFinished) {
                // Once a load has finished, the error layout is shown if it failed and hidden if
                // it did not.
                if (isFinished && isError) {
                    mErrorLayout.setVisibility(View.VISIBLE);
                } else if (isFinished && !isError) {
                    mErrorLayout.setVisibility(View.GONE);
                }

            }
        });

        // Initial load of the home page, made once the clients and listeners are attached so its
        // callbacks are seen.
        mWebView.loadUrl(getHomeUrl());
    }


    @Override
    protected void initEvents() {

    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (mWebView != null) {
            mWebView.onResume();
        }

        refreshPage();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onFragmentStop() {
        super.onFragmentStop();
        if (mWebView != null) {
            mWebView.onStop();
        }
    }

    @Override
    public void onFragmentDestroy() {
        // The fragment's own teardown (WebView, then both dialog states) runs before the parent's
        // onFragmentDestroy.
        if (mWebView != null) {
            mWebView.destroy();
        }
        setLogoutDialogVisible(false);
        setUploadDialogVisible(false);
        super.onFragmentDestroy();
    }



    @Override
    public void onLogoutClick() {
        setLogoutDialogVisible(true);
    }

    @Override
    public void onUploadClick() {
        setUploadDialogVisible(true);

    }

    @Override
    public void onLoginClick() {
        if(getActivity()!=null){
            LoginActivity.launch(getActivity());
        }
    }

    @Override
    public void onBackPressed() {
        // An open dialog takes the back press first. Otherwise the WebView steps back, and goBack
        // does nothing when it has no history.
        if(popupDialog.isShowing()){
            popupDialog.dismiss();
        }else{
            mWebView.goBack();
        }
    }

    @Override
    public void onCollectsClick() {
        startActivity(new Intent(getActivity(),MyCollectsActivity.class));
    }

    private Uri imageUri;

    /**
     * 拍照
     */
    private void openCamera() {
        // 拍照
        String tempName = System.currentTimeMillis() + ".jpg";
        PrefsUtils.putString("tempName", tempName);
        imageUri = Uri.fromFile(new File(AppDataManager.getImageDir(), tempName));
        if (imageUri == null) {
            System.out.println("image uri can't be null");
        }
        Intent pictureFromCameraCaptureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        pictureFromCameraCaptureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to that file. Request code 1 is
        // TAKE_PICTURE.
        pictureFromCameraCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                imageUri);
        startActivityForResult(pictureFromCameraCaptureIntent, 1);

    }


    /**
     * 裁剪图片方法实现
     *
     * @param uri 要裁剪的文件
     * @param uri2 裁剪后的输出文件
     */
    public void cropImage(Uri uri, Uri uri2, int outputX, int outputY, int requestCode) {
        // Requests a square crop (aspect 1:1) scaled to outputX by outputY. The JPEG is written to
        // uri2 rather than returned in the intent, because return-data is false. The result comes
        // back under requestCode, which callers set to CROP_PICTURE.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("output", uri2);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, requestCode);
    }

    private void uploadImage(Uri img) {
        try {
            // Only a file URI maps to a File here. If the file is missing or empty, nothing is
            // uploaded and the progress bar is never shown.
            File file = new File(new URI(img.toString()));
            if(file!=null && file.exists() && file.length()>0){
                mProgressBar.setVisibility(View.VISIBLE);
                AccountApi.INSTANCE.uploadFile(file, new HttpUtils.Callback() {

                    @Override
                    public void onResult(String json, int code, Throwable error) {

                        try {
                            // Success needs HTTP 200, a non-empty body, response_code "000" and a
                            // non-empty fileUrl in the first result entry. An example body is
                            // {"response_code":"000","result":[{"fileUrl":"u"}]}. Each failure
                            // branch hides the progress bar itself, and a missing result array
                            // ends in the catch, which also hides it.
                            if(code == 200 && !TextUtils.isEmpty(json)){

                                JSONObject jsonObj = new JSONObject(json);
                                JSONArray result = jsonObj.optJSONArray("result");
                                String msg = jsonObj.optString("response_code");

                                if("000".equals(msg)){
                                    String fileUrl = result.getJSONObject(0).getString("fileUrl");
                                    if(!TextUtils.isEmpty(fileUrl)){
                                        com.alvanex.Logger.debug(TAG, "file upload fileUrl:"+ fileUrl);
                                        // A second request sets the uploaded URL as the avatar.
                                        // The progress bar stays visible until this callback runs.
                                        AccountApi.INSTANCE.updateAvatar(fileUrl, new AccountApi.ResultCallback() {
                                            @Override
                                            public void onResult(ApiResponse js) {
                                                com.alvanex.Logger.debug(TAG, JSON.toJSONString(js));
                                                // On success, the current page reloads, not the home
                                                // URL. On failure, the server's status message is
                                                // shown if present, otherwise a fixed text.
                                                if(js.isSuccess() && js.status.code == 200){
                                                    ToastUtils.show("修改成功,刷新中...");
                                                    mWebView.reload();
                                                }else{
                                                    if(!TextUtils.isEmpty(js.status.message)){
                                                        ToastUtils.show(js.status.message);
                                                    }else{
                                                        ToastUtils.show("头像修改失败");
                                                    }
                                                }
                                                mProgressBar.setVisibility(View.GONE);
                                            }
                                        });
                                    }else{
                                        ToastUtils.show("文件上传失败("+code+")");
                                        mProgressBar.setVisibility(View.GONE);
                                    }
                                }else{
                                    ToastUtils.show("文件上传失败("+code+")");
                                    mProgressBar.setVisibility(View.GONE);
                                }
                            }else{
                                ToastUtils.show("文件上传失败("+code+")");
                                mProgressBar.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mProgressBar.setVisibility(View.GONE);
                        }

                    }
                });
            }

        } catch (URISyntaxException e) {
            e.printStackTrace();
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Request codes shared by openCamera, the picker, cropImage and this handler. The web file
     * chooser uses the literal 4.
     */
    private static final int TAKE_PICTURE = 1;
    private static final int CHOOSE_PICTURE = 2;
    private static final int CROP_PICTURE = 3;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // resultCode is read only in the request-code-4 branch. The image branches act on the
        // codes alone.
        switch (requestCode) {
            case TAKE_PICTURE:
                // 拍照成功后去剪裁图片
                String name = PrefsUtils.getString("tempName");
                Uri sourceUri = Uri.fromFile(new File(AppDataManager.getImageDir(), name));
                imageUri = Uri.fromFile(new File(AppDataManager.getImageDir(), System.currentTimeMillis()+".jpg"));
                cropImage(sourceUri, imageUri, 500, 500, CROP_PICTURE);

                break;
            case CHOOSE_PICTURE:
                // 选择图片成功后去剪裁图片
                if(data!=null){
                    imageUri = data.getData();
                }else{
                    imageUri = Uri.fromFile(new File(PrefsUtils.getString("tempName")));
                }
                try {
                    imageUri = Uri.fromFile(new File(AppDataManager.getImageDir(), System.currentTimeMillis()+".jpg"));
                } catch (Exception e) {
                    imageUri = data.getData();
                }

                // The crop runs only when the picker returned a non-empty Uri. Its output goes to
                // imageUri.
                if(data != null && data.getData() != null && !TextUtils.isEmpty(data.getData().toString())) {
                    cropImage(data.getData(), imageUri,500, 500, CROP_PICTURE);
                }

                break;
            case CROP_PICTURE:
                // 剪裁图片成功后
                System.out.println("CROP_PICTURE: data = " + data);
                System.out.println("CROP_PICTURE: imageUri = " + imageUri);
                if(data == null){
                    System.out.println("null data = " + data);
                }
                // The upload reads imageUri, the output file chosen before the crop started, so
                // the crop result intent itself is not needed.
                if(imageUri!=null){
                    uploadImage(imageUri);
                }

                break;
            case 4:
                // 网页选择文件的回调
                if(filePathCallback != null){
                    // The callback that takes a Uri array is served first, and its break skips the
                    // older single-Uri callback. That array form is filled only on Lollipop or
                    // later.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                    }
                    filePathCallback = null;
                    break;
                }
                if(uploadCallback != null){
                    uploadCallback.onReceiveValue(data == null ? null : data.getData());
                    uploadCallback = null;
                }
                break;
        }

        // The parent's handler runs after this switch for every request code, including unknown
        // ones.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
