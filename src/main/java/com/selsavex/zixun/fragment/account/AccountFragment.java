/*
 * Hosts a web-based account page in a ZXWebView and connects it to native actions: avatar upload,
 * logout, login and opening settings. SchemeHandler sees each link first; links it does not take
 * stay in this view when their path starts with "/zixun/i/", and all others open in WebActivity.
 * One BottomPopupDialog serves as both the upload menu and the logout confirmation, and the tag
 * set on it tells the shared click listener which menu is showing. Avatar upload is a chain of
 * activity results: camera or gallery, then a 500x500 crop, then upload through SimplePresenter
 * and NetManager, ending in a page reload, with imageUri carrying the file between steps.
 */
package com.selsavex.zixun.fragment.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alvanex.Logger;
import com.selsavex.common.qopenengine.ApiResponse;
import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.MyApp;
import com.selsavex.zixun.R;
import com.selsavex.zixun.scheme.SchemeHandler;
import com.selsavex.zixun.activity.UserActivity;
import com.selsavex.zixun.activity.WebActivity;
import com.selsavex.zixun.config.ZixunUrls;
import com.selsavex.zixun.fragment.base.BaseFragment;
import com.selsavex.zixun.model.ImageModelEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.BaseView;
import com.selsavex.zixun.ui.base.SimplePresenter;
import com.selsavex.zixun.ui.login.phone.LoginByPhoneActivity;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.NetManager;
import com.selsavex.zixun.util.SettingsStore;
import com.selsavex.zixun.widget.BottomPopupDialog;
import com.selsavex.zixun.widget.ZXWebView;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

/**
 * Implements BaseView so SimplePresenter can report back; onUpload, onSign and onLogout open the
 * native upload menu, phone login and logout confirmation.
 */
@Deprecated
public class AccountFragment extends BaseFragment implements View.OnClickListener, BaseView {

    private ZXWebView webView;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;
    private View errorLayout;

    /**
     * After launchCamera this is the camera's output file; from the camera or gallery result
     * onward it is the crop output file that uploadAvatar reads.
     */
    private Uri imageUri;
    /**
     * Pending file-chooser callbacks answered under request code 10; each is set to null after one
     * delivery so a result is never sent twice.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private ValueCallback uploadMessage;


    /**
     * Created once in initPopupDialog and reconfigured by showUploadPopup or showLogoutPopup each
     * time it is shown.
     */
    private BottomPopupDialog popupDialog;
    /**
     * These final fields are initialised with literals, so they are compile-time constants and can
     * serve as case labels in the listener switches.
     */
    private final String logoutTag = "logout";
    private final String uploadTag = "uploadFile";

    /**
     * Request codes that onActivityResult uses to tell the camera, gallery and crop results apart;
     * like the tags, they must stay constants to be case labels.
     */
    private final int cameraRequestCode = 1;
    private final int pickRequestCode = 2;
    private final int cropRequestCode = 3;

    /**
     * Created in onViewCreated, so it is null until then; uploadAvatar checks for that.
     */
    SimplePresenter presenter;

    private final BottomPopupDialog.OnClickListener popupClickListener = new BottomPopupDialog.OnClickListener() {

        @Override
        public void topOnClick(View v, Object data) {
            // String.valueOf turns a null tag into "null", which falls to the default case.
            switch (String.valueOf(data)) {
                // In the upload menu the top item means take a photo; after the camera launches,
                // execution continues into the next case, which dismisses the dialog.
                case uploadTag:
                    launchCamera();
                case logoutTag:
                    showLogoutPopup(false);
                    break;

                default:
                    break;
            }

        }

        @Override
        public void rootViewOnClick(View v, Object data) {
            switch (String.valueOf(data)) {
                case logoutTag:
                // A tap outside the dialog dismisses it whichever menu is showing.
                case uploadTag:
                    showLogoutPopup(false);
                    break;

                default:
                    break;
            }

        }

        @Override
        public void centerOnClick(View v, Object data) {
            switch (String.valueOf(data)) {
                case logoutTag:
                    // After logout the start page is loaded and the back history is dropped, so
                    // onGoBack has no earlier page to return to.
                    DataManager.logout(null);
                    webView.loadUrl(ZixunUrls.ZIXUN_URL);
                    webView.clearHistory();
                    break;
                case uploadTag:
                    // Opens the gallery picker; its result arrives under pickRequestCode and goes
                    // on to the crop step.
                    Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, pickRequestCode);
                    break;
                default:
                    break;
            }
            // Runs for every tag, so the dialog closes after either the logout or the gallery
            // action.
            showLogoutPopup(false);
        }

        @Override
        public void bottomOnClick(View v, Object data) {
            showLogoutPopup(false);
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; rootView must be set before initViews runs.
        rootView = inflater.inflate(R.layout.fragment_user_center, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new SimplePresenter(this);
    }

    @Override
    protected void initViews(View v) {
        super.initViews(v);
        // leftImage, rightImage and titleText come from BaseFragment and are only ready after
        // super.initViews.
        leftImage.setVisibility(View.VISIBLE);
        leftImage.setOnClickListener(AccountFragment.this);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setBackgroundResource(R.drawable.nav_icon_set);
        rightImage.setOnClickListener(this);
        titleText.setText("帐号管理");
        webView = (ZXWebView) v.findViewById(R.id.webView);

        webViewClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Always returns true, so the WebView never navigates on its own; for example, a
                // URL with path "/zixun/i/profile" loads here, while one with path "/news/1" opens
                // in WebActivity.
                if (!SchemeHandler.handleAppScheme(url, AccountFragment.this)) {
                    String path = Uri.parse(url).getPath();
                    if (!TextUtils.isEmpty(path) && path.startsWith("/zixun/i/")) {
                        view.loadUrl(url);
                        // The settings icon is shown only when the URL equals ZIXUN_URL exactly,
                        // so any extra query or fragment hides it.
                        rightImage.setVisibility(url.equals(ZixunUrls.ZIXUN_URL) ? View.VISIBLE : View.GONE);
                    } else {
                        WebActivity.launch(getActivity(), url);
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The title is used only when it neither appears in the URL nor contains the URL
                // path; a title such as "host/zixun/i/" contains the path "/zixun/i/" and is
                // ignored.
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(view.getTitle()) && !url.contains(view.getTitle()) &&
                        !TextUtils.isEmpty(Uri.parse(url).getPath()) && !view.getTitle().contains(Uri.parse(url).getPath()))
                    titleText.setText(TextUtils.isEmpty(view.getTitle()) ? "" : view.getTitle());
            }

        };

        webView.setWebViewClient(webViewClient);

        webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                title = TextUtils.isEmpty(title) ? "" : title;
                if (view.getUrl().equals(Uri.parse(view.getUrl()).getScheme() + "://" + title))
                    title = "";
                // A fixed error-page title is blanked as well.
                if ("页面无法打开".equals(title))
                    title = "";
                // 去除标题有url的情况
                if (!TextUtils.isEmpty(view.getUrl()) && !TextUtils.isEmpty(view.getTitle()) && !view.getUrl().contains(view.getTitle())
                        && !view.getTitle().contains(Uri.parse(view.getUrl()).getPath()))
                    titleText.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

            }

        };

        webView.setWebChromeClient(webChromeClient);
        errorLayout = v.findViewById(R.id.layout_load_error);
        // The refresh button inside the error layout retries the failed page.
        errorLayout.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webView.reload();
            }
        });

        webView.setOnWebViewLodingListener(new ZXWebView.OnWebViewLodingListener() {
            @Override
            public void onLodingState(ZXWebView webView, int newProgress, boolean isError, boolean loadingFinish) {
                // Only final loading states change the error layout; progress updates leave it as
                // it is.
                if (loadingFinish && isError) {
                    errorLayout.setVisibility(View.VISIBLE);
                } else if (loadingFinish && !isError) {
                    errorLayout.setVisibility(View.GONE);
                }
            }
        });
        // The start page loads before the popup exists, so any dialog use must wait until
        // initPopupDialog has run.
        webView.loadUrl(ZixunUrls.ZIXUN_URL);
        initPopupDialog();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case cameraRequestCode:
                // Rebuilds the camera file from the name launchCamera stored, for example
                // "123.jpg" in the app cache dir, and crops it into a new timestamped file that
                // becomes imageUri.
                String name = SettingsStore.getString("tempName");
                Uri sourceUri = Uri.fromFile(new File(DataManager.getAppCachePath(), name));
                imageUri = Uri.fromFile(new File(DataManager.getAppCachePath(), System.currentTimeMillis() + ".jpg"));
                startCrop(sourceUri, imageUri, 500, 500, cropRequestCode);
                break;
            case pickRequestCode:
                if (data != null) {
                    imageUri = data.getData();
                } else {
                    File file = new File(SettingsStore.getString("tempName"));
                    Uri uri = Uri.fromFile(file);
                }
                try {
                    // Sets a fresh timestamped cache file as the crop target, replacing the picked
                    // content URI stored just above.
                    imageUri = Uri.fromFile(new File(DataManager.getAppCachePath(), System.currentTimeMillis() + ".jpg"));
                } catch (Exception e) {
                    imageUri = data.getData();

                }
                // Cropping starts only when the picker returned a non-empty URI; otherwise this
                // path ends here.
                if (data != null) {
                    if (data.getData() != null) {
                        if (!TextUtils.isEmpty(data.getData().toString())) {
                            startCrop(data.getData(), imageUri, 500, 500, cropRequestCode);
                        }
                    }
                }
                break;
            case cropRequestCode:
                System.out.println("CROP_PICTURE: data = " + data);
                System.out.println("CROP_PICTURE: imageUri = " + imageUri);
                if (data == null) {
                    System.out.println("null data = " + data);
                }
                // The crop writes its image to imageUri through EXTRA_OUTPUT with return-data
                // false, so the upload reads that file and does not need data.
                if (imageUri != null) {
                    uploadAvatar(imageUri);

                }
                break;
            case 10:
                // Only one of the two callbacks is answered; parseResult is called only on API 21
                // and up.
                if (filePathCallback != null) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                    }
                    filePathCallback = null;
                } else if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(data == null ? null : data.getData());
                    uploadMessage = null;
                }
                break;

            default:
                break;

        }
        // Forwards every request code to the superclass after this fragment has handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void uploadAvatar(Uri imageUri) {

        try {
            // File(URI) needs an absolute file: URI; every imageUri set before the crop step is
            // built with Uri.fromFile.
            File tempFile = new File(new URI(imageUri.toString()));
            // A missing or empty crop file means no upload takes place.
            if (tempFile != null && tempFile.exists() && tempFile.length() > 0) {
                if (presenter != null) {
                    final ArrayList<String> paths = new ArrayList<>();
                    paths.add(tempFile.getPath());
                    // handleUploadError treats a size mismatch between this list and paths as a
                    // failure to compress an image.
                    final ArrayList<File> bitmapList = new ArrayList<>();
                    presenter.uploadImages(paths, new CommonModel.Callback2<ImageModelEntity, Error>() {
                        @Override
                        public void onError(Error error) {
                            handleUploadError(error);
                        }

                        @Override
                        public void onSuccess(ImageModelEntity data) {
                            handleUploadResult(data);
                        }


                        public void handleUploadResult(ImageModelEntity data) {
                            // Success needs response code "000" and at least one result, and only
                            // the first image URL is used.
                            if (data.response_code.equals("000") && data.result != null && data.result.size() > 0) {
                                ImageModelEntity.ImageModel imageResult = data.result.get(0);
                                if (imageResult != null) {
                                    // A second request stores the uploaded file URL as the user's
                                    // avatar.
                                    NetManager.UserApi.updateFaceImage(imageResult.fileUrl, new NetManager.RequestCallback() {
                                        @Override
                                        public void onResponse(ApiResponse response) {
                                            Logger.debug(tag, JSON.toJSONString(response));
                                            // Both isSuccess and status code 200 are required;
                                            // otherwise the server message is shown, or a generic
                                            // failure text if it is empty.
                                            if (response.isSuccess() && response.status.code == 200) {
                                                ToastUtils.show("修改成功,刷新中...");
                                                // Reloads the account page so it shows the new
                                                // avatar.
                                                webView.reload();
                                            } else if (!TextUtils.isEmpty(response.status.message)) {
                                                ToastUtils.show(response.status.message);
                                            } else {
                                                ToastUtils.show("头像修改失败");
                                            }
                                        }
                                    });
                                }
                            } else {
                                ToastUtils.show("文件上传失败");
                            }
                        }

                        public void handleUploadError(Error error) {
                            if (!(bitmapList.size() == paths.size())) {
                                Toast.makeText(MyApp.getAppContext(), "选择图片中有无法压缩的图片，请重新选择", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MyApp.getAppContext(), "图片上传失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, bitmapList);
                }
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


    }

    /**
     * The top item is re-enabled here because showLogoutPopup disables it for use as a caption.
     */
    public void showUploadPopup(boolean show) {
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
            // The tag sends later dialog clicks to the upload branches of popupClickListener.
            popupDialog.setTag(uploadTag);
            popupDialog.show();
        } else {
            popupDialog.dismiss();
        }
    }

    /**
     * The top item is disabled so it acts as an untappable warning line, and the center item is
     * shown in red as the confirm action.
     */
    public void showLogoutPopup(boolean show) {
        if (show) {
            TextView bottom = popupDialog.getBottom();
            TextView top = popupDialog.getTop();
            TextView center = popupDialog.getCenter();
            popupDialog.setTag(logoutTag);
            top.setEnabled(false);
            top.setTextSize(13);
            top.setText("退出后将无法使用收藏、分享、评论等功能");
            center.setText("仍要退出");
            center.setTextColor(getResources().getColor(R.color.color_red));
            bottom.setText("取消");
            bottom.setTextColor(0xFF0076FF);
            popupDialog.show();
        } else {
            // Null check because this may run from onDestroy or from popup callbacks before the
            // dialog exists.
            if (popupDialog != null) {
                popupDialog.dismiss();
            }
        }
    }

    private void initPopupDialog() {
        try {
            // The guard keeps the dialog and its listener to a single instance when initViews runs
            // again.
            if (popupDialog == null) {
                popupDialog = new BottomPopupDialog(getActivity());
                popupDialog.setOnClickListener(popupClickListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle calls are passed to the WebView only once the views exist.
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webView != null) {
            webView.onStop();
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before the popups are dismissed and the superclass is
        // destroyed.
        if (webView != null) {
            webView.destroy();
        }
        showLogoutPopup(false);
        showUploadPopup(false);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The right header image opens settings, which requires the host activity to be a
        // UserActivity or the cast throws.
        switch (v.getId()) {
            case R.id.heade_left_img:
                getActivity().onBackPressed();
                break;
            case R.id.heade_right_img:
                ((UserActivity) getActivity()).showPage(UserActivity.SingType.SETTING, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onGoBack() {
        // Back first closes an open dialog, and only otherwise steps back in the web history.
        if (popupDialog.isShowing()) {
            popupDialog.dismiss();
        } else {
            webView.goBack();
        }
    }


    private void launchCamera() {
        // The timestamp file name is stored in SettingsStore so the camera result handler can
        // rebuild the path from it.
        String tempName = System.currentTimeMillis() + ".jpg";
        SettingsStore.putString("tempName", tempName);
        imageUri = Uri.fromFile(new File(DataManager.getAppCachePath(), tempName));
        if (imageUri == null) {
            System.out.println("image uri can't be null");
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full-size photo to this file instead of returning a thumbnail in
        // the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, cameraRequestCode);
    }

    public void startCrop(Uri source, Uri output, int w, int h, int requestCode) {
        // Asks a crop activity for a 1:1 region scaled to w by h, for example 500x500, written as
        // JPEG to output rather than returned in the intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", w);
        intent.putExtra("outputY", h);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onUpload() {
        // Opens the take-photo or pick-from-gallery menu.
        showUploadPopup(true);
    }

    @Override
    public void onSign() {
        // Starts phone login only while the fragment is attached to an activity.
        if (getActivity() != null) {
            startActivity(LoginByPhoneActivity.createIntent(getContext()));
        }

    }

    @Override
    public void onLogout() {
        // Shows a confirmation first; the actual logout happens in the dialog's center click.
        showLogoutPopup(true);
    }
}
