/*
 * Hosts the user centre as a web page in a ZXWebView and turns its app links into native actions:
 * logout confirmation, sign-in, back and avatar upload. Every URL load goes to SchemeHandler
 * first, which calls back into this fragment's SchemeListener methods; anything it does not handle
 * goes to UrlRouter. Logout and upload share one BottomPopupDialog, and the dialog's tag decides
 * what its buttons mean. Avatar upload runs as a chain of activity results: camera or gallery,
 * then a crop into a cache file held in imageUri, then the presenter upload, then updateAvatar and
 * a page reload. Login events from RxBus close the screen.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsavex.core.RxBus;
import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.MyApp;
import com.selsavex.zixun.R;
import com.selsavex.zixun.activity.UserActivity;
import com.selsavex.zixun.network2.ApiProvider;
import com.selsavex.zixun.event.FlagEvent;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.ImageModelEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.scheme.SchemeHandler;
import com.selsavex.zixun.scheme.SchemeListener;
import com.selsavex.zixun.ui.base.BaseTitleBarFragment;
import com.selsavex.zixun.ui.base.BaseView;
import com.selsavex.zixun.ui.base.SimplePresenter;
import com.selsavex.zixun.ui.login.phone.LoginByPhoneActivity;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.SettingsStore;
import com.selsavex.zixun.widget.BottomPopupDialog;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.JiaNetWorkErrorView;
import com.selsavex.zixun.widget.ZXWebView;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class BaseUserFragment extends BaseTitleBarFragment
        implements SchemeListener, BaseView, JiaNetWorkErrorView.OnRefreshClickListener {
    @BindView(R.id.web_view)
    ZXWebView mWebView;
    @BindView(R.id.error_view)
    JiaNetWorkErrorView mErrorView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.loading_view)
    JiaLoadingView mLoadingView;

    /**
     * Created in onViewCreated, so it is null until the view exists; uploadCroppedImage checks for
     * this.
     */
    SimplePresenter presenter;

    /**
     * Always loads the home URL rather than reloading the current page, so any in-page navigation
     * is dropped.
     */
    @OnClick(R.id.refresh)
    void refreshPage() {
        mWebView.loadUrl(getHomeUrl());
    }


    private BottomPopupDialog popupDialog;
    private WebChromeClient webChromeClient;
    private WebViewClient webViewClient;
    private ValueCallback uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_center_tab;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscribeLoginEvents();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new SimplePresenter(this);
    }

    @Override
    protected void initViews() {
        findView(R.id.left_head_btn).setVisibility(View.GONE);
        initTitleRightButton();
        //初始化控件
        setTitleColor(R.color.color_text_black);

        mErrorView.setOnRefreshClickListener(this);
        initWebView();
        initBottomDialog();
    }

    private void initBottomDialog() {
        try {
            // The null check stops a second dialog and listener from being built if initViews runs
            // again for a recreated view. If construction throws, the error is only printed and
            // popupDialog stays null.
            if (popupDialog == null) {
                popupDialog = new BottomPopupDialog(getActivity());
                popupDialog.setOnClickListener(new BottomPopupDialog.OnClickListener() {
                    @Override
                    public void rootViewOnClick(View view, Object tag) {
                        switch (String.valueOf(tag)) {
                            case "upload_file":    //上传图片
                            case "log_out":
                                showLogoutDialog(false);
                                break;
                        }
                    }

                    @Override
                    public void topOnClick(View view, Object tag) {
                        // In the upload layout the top button is the camera. In the logout layout
                        // it is a disabled message line, so only the dismiss applies.
                        switch (String.valueOf(tag)) {
                            case "upload_file":    //上传图片
                                openCamera();
                                // falls through to dismiss the dialog
                            case "log_out":
                                showLogoutDialog(false);
                                break;
                        }
                    }

                    @Override
                    public void centerOnClick(View view, Object tag) {
                        // Center confirms logout in the logout layout and picks from the gallery
                        // in the upload layout; the gallery result comes back to onActivityResult
                        // as CHOOSE_PICTURE. Both paths then dismiss the dialog.
                        switch (String.valueOf(tag)) {
                            case "log_out":
                                DataManager.logout((ZXWebView.LogoutInterface) null);
                                break;
                            case "upload_file":    //上传图片
                                final Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent, CHOOSE_PICTURE);
                                break;
                        }
                        showLogoutDialog(false);
                    }

                    @Override
                    public void bottomOnClick(View view, Object tag) {
                        showLogoutDialog(false);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出的提示框
     */
    public void showLogoutDialog(boolean show) {
        // With show true, this needs initBottomDialog to have built the dialog. It relabels the
        // shared buttons for logout and tags the dialog "log_out" so clicks take the logout cases.
        // With false it only dismisses, whichever layout is showing.
        if (show) {
            TextView bottom = popupDialog.getBottom();
            TextView top = popupDialog.getTop();
            TextView center = popupDialog.getCenter();

            popupDialog.setTag("log_out");
            // The top line is disabled so that it reads as a warning rather than acting as a
            // button.
            top.setEnabled(false);
            top.setTextSize(13);
            top.setText("退出后将无法使用收藏、分享、评论等功能");
            center.setText("仍要退出");
            center.setTextColor(getResources().getColor(R.color.color_red));
            bottom.setText("取消");
            bottom.setTextColor(0xFF0076FF);
            popupDialog.show();
        } else {
            if (popupDialog != null) {
                popupDialog.dismiss();
            }
        }
    }

    /**
     * 上传图片提示dialog
     */
    public void showUploadDialog(boolean show) {
        // Uses the same shared dialog as logout. Top is re-enabled because the logout layout
        // disables it, and the "upload_file" tag sends top to the camera and center to the
        // gallery.
        if (show) {
            TextView bottom = popupDialog.getBottom();
            TextView top = popupDialog.getTop();
            TextView center = popupDialog.getCenter();

            top.setEnabled(true);
            top.setText("拍照");
            top.setTextColor(0xFF0076FF);
            center.setText("从相册选择");
            center.setTextColor(0xFF0076FF);
            bottom.setText("取消");
            bottom.setTextColor(0xFF0076FF);
            popupDialog.setTag("upload_file");
            popupDialog.show();
        } else if (popupDialog != null) {
            popupDialog.dismiss();
        }
    }

    //首页的URl
    protected String getHomeUrl() {
        return "http://m.portal.example/member/person/";
    }

    protected void initTitleRightButton() {
        setRightIcon(ContextCompat.getDrawable(getContext(), R.drawable.nav_icon_set));
        // The settings icon opens UserActivity in its SETTING mode.
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserActivity.class);
                intent.putExtra("SingType", UserActivity.SingType.SETTING);
                startActivity(intent);
            }
        });
    }

    //注册登录和退出事件
    protected void subscribeLoginEvents() {
        // Subscribed in onCreate and registered through addSubscription. Events are observed on
        // the main thread because the handler touches the web view and the activity. Only
        // FlagEvent is handled: a false flag injects a script into the page and clears its
        // history. Any FlagEvent then finishes the hosting activity if the fragment is still
        // attached.
        addSubscription(RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        if (event instanceof FlagEvent) {
                            FlagEvent flagEvent = (FlagEvent) event;
                            if (!flagEvent.isFlag()) {
                                mWebView.invokeJs("elScript=document.createElement(\"script\");" +
                                        "elScript.src=\"http://static.portal.example/js/mobile/app_handle/app_loginout.js\";" +
                                        "elScript.type=\"text/javascript\";" +
                                        "document.head.appendChild(elScript);");
                                mWebView.clearHistory();
                            }
                            if (getActivity() != null){
                                getActivity().finish();
                            }
                        }
                    }
                })
                .subscribe());
    }

    private void initWebView() {
        // The loading view follows ZXWebView's own loading state.
        mWebView.setOnLoadingStateListener(new ZXWebView.OnLoadingStateListener() {
            @Override
            public void showProgress() {
                mLoadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void hideProgress() {
                mLoadingView.setVisibility(View.GONE);
            }
        });
        webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL means the web view never navigates by itself. App
                // scheme links go to this fragment's SchemeListener methods, and all others are
                // opened through UrlRouter.
                if (!SchemeHandler.handleAppScheme(url, BaseUserFragment.this)) {
                    UrlRouter.navigate(getContext(), url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page title replaces the current one only if it says more than the address
                // does. For a URL whose path is /a/b, a title that is part of the URL or that
                // contains /a/b is skipped, and the previous title stays.
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(view.getTitle())
                        && !url.contains(view.getTitle())
                        && !TextUtils.isEmpty(Uri.parse(url).getPath())
                        && !view.getTitle().contains(Uri.parse(url).getPath())) {
                    setTitle(TextUtils.isEmpty(view.getTitle()) ? "" : view.getTitle());
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        };
        mWebView.setWebViewClient(webViewClient);

        webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (TextUtils.isEmpty(title)) {
                    title = "";
                }
                // A title equal to the URL without its scheme prefix is blanked, since it only
                // repeats the address.
                if (view.getUrl().equals(Uri.parse(view.getUrl()).getScheme() + "://" + title)) {
                    title = "";
                }
                //网页无法打开
                if ("页面无法打开".equals(title)) {
                    title = "";
                }
                // This check uses the web view's own title and URL rather than the cleaned title.
                // The cleaned value, which may be empty, is what gets set.
                if (!TextUtils.isEmpty(view.getUrl()) && !TextUtils.isEmpty(view.getTitle())
                        && !view.getUrl().contains(view.getTitle())
                        && !view.getTitle().contains(Uri.parse(view.getUrl()).getPath())) {
                    setTitle((CharSequence) title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

        };
        mWebView.setWebChromeClient(webChromeClient);

        mWebView.setOnWebViewLodingListener(new ZXWebView.OnWebViewLodingListener() {
            @Override
            public void onLodingState(ZXWebView view, int progress, boolean isError, boolean isFinished) {
                // The error view changes only when loading finishes, so a page that fails mid-load
                // keeps its earlier state until then.
                if (isFinished) {
                    mErrorView.setVisibility(isError ? View.VISIBLE : View.GONE);
                }
            }
        });
        mWebView.loadUrl(getHomeUrl());
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The web view is resumed first and the home page is then reloaded, so the page is rebuilt
        // every time the screen returns.
        if (mWebView != null) {
            mWebView.onResume();
        }
        refreshPage();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWebView != null) {
            mWebView.onStop();
        }
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed before the dialogs are dismissed and before super.onDestroy.
        // Both show calls with false only dismiss, and they do nothing if the dialog was never
        // built.
        if (mWebView != null) {
            mWebView.destroy();
        }
        showLogoutDialog(false);
        showUploadDialog(false);
        super.onDestroy();
    }


    /**************************** SchemeListener 处理 *****************************/
    @Override
    public void onLogout() {
        // The SchemeListener callbacks fire from shouldOverrideUrlLoading when the page asks for
        // one of these actions.
        showLogoutDialog(true);
    }

    @Override
    public void onUpload() {
        showUploadDialog(true);
    }

    @Override
    public void onSign() {
        if (getActivity() != null){
            Intent intent = LoginByPhoneActivity.createIntent(getContext());
            startActivity(intent);
        }
    }

    @Override
    public void onGoBack() {
        // Back first closes an open dialog and only then steps back in the web history; this needs
        // popupDialog to have been built.
        if (popupDialog.isShowing()) {
            popupDialog.dismiss();
        } else {
            mWebView.goBack();
        }
    }

    @Override
    public void onCollects() {//首页不处理
    }

    /**
     * Request codes for the avatar flow: camera 1, gallery 2, crop 3. The web file chooser result
     * uses 4.
     */
    private static final int CHOOSE_PICTURE = 2;
    private static final int TAKE_PICTURE = 1;
    private static final int CROP_PICTURE = 3;
    private Uri imageUri = null;
    private void openCamera() {
        // The file name comes from the current millis and is stored in SettingsStore, so the
        // TAKE_PICTURE result can find the file even if this fragment was recreated while the
        // camera was open.
        String fileName = System.currentTimeMillis() + ".jpg";
        SettingsStore.putString("tempName", fileName);
        imageUri = Uri.fromFile(new File(DataManager.getAppCachePath(), fileName));
        if (imageUri == null) {
            System.out.println("image uri can't be null");
        }
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.setAction("android.media.action.IMAGE_CAPTURE");
        // The camera writes the full image to this cache file, so the image is read from the file
        // rather than from the result Intent.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(cameraIntent, TAKE_PICTURE);
    }

    /**
     * Asks the system crop activity for a square 1:1 crop, scaled to outputX by outputY and
     * written as JPEG to outputUri. Because return-data is false, the image is not in the result
     * Intent, so the CROP_PICTURE case reads it from imageUri instead.
     */
    public void cropImage(Uri uri, Uri outputUri, int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, requestCode);
    }

    private void uploadCroppedImage(Uri tempUri) {
        File croppedFile = null;
        try {
            // The Uri string is parsed as a java.net.URI to build a File, which works for file
            // Uris such as those made by Uri.fromFile. On a syntax error the progress bar is
            // hidden and croppedFile stays null, which ends the method.
            croppedFile = new File(new URI(tempUri.toString()));
        } catch (URISyntaxException e) {
            e.printStackTrace();
            mProgressBar.setVisibility(View.GONE);
        }

        if (croppedFile != null) {
            // A missing or empty file, for example after a cancelled crop, returns before any
            // progress is shown.
            if (!croppedFile.exists() || croppedFile.length() <= 0) {
                return;
            }
            mProgressBar.setVisibility(View.VISIBLE);
            if (presenter != null) {
                final ArrayList<String> paths = new ArrayList<String>();
                paths.add(croppedFile.getPath());
                final ArrayList<File> compressed = new ArrayList<File>();
                presenter.uploadImages(paths, new CommonModel.Callback2() {
                    @Override
                    public void onSuccess(Object o) {
                        onImageUploaded((ImageModelEntity) o);
                    }

                    @Override
                    public void onError(Object o) {
                        onImageUploadError((Error) o);
                    }

                    public void onImageUploaded(ImageModelEntity entity) {
                        // Success needs response code "000" and at least one result. Only the
                        // first entry's fileUrl is used; it goes to updateAvatar, and the progress
                        // bar stays visible until that call answers.
                        if (entity.response_code.equals("000") && entity.result != null && entity.result.size() > 0) {
                            ImageModelEntity.ImageModel imageModel = entity.result.get(0);
                            if (imageModel != null) {
                                String imageURL = imageModel.fileUrl;
                                updateAvatar(imageURL);
                            } else {
                                ToastUtils.show("文件上传失败");
                                mProgressBar.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtils.show("文件上传失败");
                            mProgressBar.setVisibility(View.GONE);
                        }
                    }

                    public void onImageUploadError(Error error) {
                        if (compressed.size() != paths.size()){
                            Toast.makeText(MyApp.getAppContext(), "选择图片中有无法压缩的图片，请重新选择", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(MyApp.getAppContext(), "图片上传失败", Toast.LENGTH_SHORT).show();
                        }
                        mProgressBar.setVisibility(View.GONE);
                    }
                }, compressed);
            }
        }
    }

    private void updateAvatar(String avatar) {
        HashMap<String, Object> requestModel = new HashMap<>();
        requestModel.put("face_image_url", avatar);
        // Sends the uploaded file URL as face_image_url. The progress bar is hidden on every
        // outcome.
        ApiProvider.createApiService().updateFaceImageCall(requestModel).enqueue(new Callback<BaseEntity>() {
            @Override
            public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                mProgressBar.setVisibility(View.GONE);
                if (response != null && response.isSuccessful()) {
                    BaseEntity body = response.body();
                    ToastUtils.show("修改成功,刷新中...");
                    // Only a successful body reloads the page to show the new avatar. Otherwise
                    // the server's message is shown, or a generic failure toast if there is none.
                    if (body != null && body.isSuccess()) {
                        mWebView.reload();
                    } else if (body != null && !TextUtils.isEmpty(body.getMessage())) {
                        ToastUtils.show(body.getMessage());
                    } else {
                        ToastUtils.show("头像修改失败");
                    }
                } else {
                    ToastUtils.show("头像修改失败");
                }
            }

            @Override
            public void onFailure(Call<BaseEntity> call, Throwable t) {
                ToastUtils.show("文件上传失败");
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // The three image cases share imageUri: each step writes its target file there, so the
        // next result knows where the image is.
        switch (requestCode) {
            case CHOOSE_PICTURE:
                if (data != null) {
                    imageUri = data.getData();
                } else {
                    Uri.fromFile(new File(SettingsStore.getString("tempName")));
                }
                try {
                    // Each crop writes to a new millis-named cache file, so an earlier crop is
                    // never read back.
                    imageUri = Uri.fromFile(new File(DataManager.getAppCachePath(), System.currentTimeMillis() + ".jpg"));
                } catch (Exception e) {
                    imageUri = data.getData();
                }
                // A crop starts only when the picker returned a non-empty Uri; otherwise the flow
                // ends here.
                if (data != null && data.getData() != null && !TextUtils.isEmpty(data.getData().toString())){
                    cropImage(data.getData(), imageUri, 500, 500, CROP_PICTURE);
                }
                break;
            case TAKE_PICTURE:
                // The camera output is found again through the saved name, then cropped to 500 by
                // 500 into a fresh cache file.
                String fileName = SettingsStore.getString("tempName");
                Uri dataUri = Uri.fromFile(new File(DataManager.getAppCachePath(), fileName));
                imageUri = Uri.fromFile(new File(DataManager.getAppCachePath(), System.currentTimeMillis() + ".jpg"));
                cropImage(dataUri, imageUri, 500, 500, CROP_PICTURE);
                break;
            case CROP_PICTURE:
                System.out.println("CROP_PICTURE: data = " + data);
                System.out.println("CROP_PICTURE: imageUri = " + imageUri);
                if (data == null) {
                    System.out.println("null data = " + data);
                }
                // The cropped image is read from imageUri, because cropImage asks for no returned
                // data.
                if (imageUri != null) {
                    uploadCroppedImage(imageUri);
                }
                break;
            case 4:    // result of the web file chooser
                // Each pending chooser callback is answered at most once and then cleared, so a
                // later result cannot reach an old request. On Lollipop and later the result is
                // parsed into a Uri array; otherwise a single Uri is passed.
                if (uploadMessageAboveL != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        uploadMessageAboveL.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                    }
                    uploadMessageAboveL = null;
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(data == null ? null : data.getData());
                    uploadMessage = null;
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void refreshClick() {
        refreshPage();
    }
}
