/*
 * Shows the user page: a header with portrait, nickname, balance and a sign-in button above a web
 * page, plus a message icon with an unread dot and a settings button. initData creates
 * UserPresenter, reads the cached user and draws the header, then onLazyLoad fetches profile and
 * balance when logged in and loads the page. Profile results update and save the shared user
 * entity, and RxBus events redraw the header or toggle the dot. A portrait change runs as a chain
 * of activity results: camera (1002) or gallery (1003) leads to a square crop (1004), whose output
 * file is uploaded and its address saved; codes 1000 and 1001 resume actions after login.
 */
package com.selsavex.zixun.ui.home.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.core.RxBus;
import com.selsavex.zixun.R;
import com.selsavex.zixun.activity.UserActivity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.event.FlagEvent;
import com.selsavex.zixun.event.TypeEvent;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.ImageModelEntity;
import com.selsavex.zixun.model.LoginEntity;
import com.selsavex.zixun.model.user.BalanceEntity;
import com.selsavex.zixun.model.user.UserEntity;
import com.selsavex.zixun.typeface.ZxttFont;
import com.selsavex.zixun.ui.AccountManagerActivity;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.base.BaseWebFragment;
import com.selsavex.zixun.ui.login.phone.LoginByPhoneActivity;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.IconUtils;
import com.selsavex.zixun.util.SettingsStore;
import com.selsavex.zixun.widget.BottomPopupDialog;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import rx.Subscription;

public class UserFragment extends BaseWebFragment<UserPresenter> implements UserContract.UserContractView {
    /**
     * Cached copy of the user entity; it is replaced on each FlagEvent, and handleLogin edits it
     * in place before saving it back.
     */
    private UserEntity user;
    @BindView(R.id.msg_icon)
    ImageView mMsgIcon;
    @BindView(R.id.red_point)
    View mRedPoint;
    @BindView(R.id.image_view)
    ImageView mSettingView;
    @BindView(R.id.portrait)
    JiaSimpleDraweeView mPortraitView;
    @BindView(R.id.text_view)
    TextView mNickNameTv;
    @BindView(R.id.text_view1)
    TextView mBalanceTv;
    @BindView(R.id.button)
    TextView mSignBtn;


    /**
     * Bottom dialog built in initPopupDialog with three choices: take photo, pick from album and
     * cancel.
     */
    private BottomPopupDialog portraitDialog;
    /**
     * Output file of the pending crop, which uploadPortrait reads after request 1004; takePhoto
     * sets it to the camera file, but onActivityResult replaces it with a fresh crop target before
     * cropping.
     */
    private Uri tempImageUri;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }

    /**
     * When logged out, login starts for result 1000, and onActivityResult calls this method again
     * on RESULT_OK so the message center then opens.
     */
    @OnClick(R.id.msg_icon)
    void toMsgCenter() {
        if (DataManager.isLogin()) {
            UrlRouter.navigate(getContext(), "http://news.mobile.portal.example/i/message/type/");
        } else {
            startActivityForResult(LoginByPhoneActivity.createIntent(getContext()),1000);
        }
    }


    /**
     * When logged in, every URL returns true; when logged out, only URLs containing either allowed
     * path fragment pass, and any other URL opens the phone login and returns false.
     */
    @Override
    protected boolean shouldHandleUrl(String url) {
        if (!DataManager.isLogin() && !(url.contains("/user/about/") || url.contains("/zx/page/zhaoshang/"))) {
            startActivity(LoginByPhoneActivity.createIntent(getContext()));
            return false;
        }
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // selectPortrait shows nothing while the dialog is still null, so it is built here before
        // any click can need it.
        initPopupDialog();
        mMsgIcon.setImageDrawable(IconUtils.buildIcon(getContext(), ZxttFont.Icon.ico_msg, 20, R.color.color_333333));
        mSettingView.setImageDrawable(IconUtils.buildIcon(getContext(),ZxttFont.Icon.ico_settings,20,R.color.color_333333));
        ((View)mPortraitView.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DataManager.isLogin()){
                    AccountManagerActivity.start(getActivity());
                }else {
                    startActivityForResult(LoginByPhoneActivity.createIntent(getContext()),1001);
                }
            }
        });
    }

    @OnClick(R.id.image_view)
    void jumpToSettingsPage() {
        Intent intent = new Intent(getContext(), UserActivity.class);
        intent.putExtra("SingType", UserActivity.SingType.SETTING);
        startActivity(intent);
    }


    /**
     * presenter must be set before onLazyLoad, because fetchLoginInfo and fetchBalance call it.
     */
    @Override
    protected void initData() {
        super.initData();
        presenter = new UserPresenter(this);
        user = DataManager.getUserEntity();
        refreshUserInfoView();
        onLazyLoad();
    }

    /**
     * Top, center and bottom texts become take photo, album and cancel, all in the same colour
     * value; take photo and album dismiss the dialog after starting their activity.
     */
    private void initPopupDialog() {
        portraitDialog = new BottomPopupDialog(getActivity());
        TextView bottomTextView = portraitDialog.getBottom();
        TextView topTv = portraitDialog.getTop();
        TextView centerTv = portraitDialog.getCenter();
        topTv.setEnabled(true);
        topTv.setText(R.string.take_photo);
        topTv.setTextColor(0xff0076ff);
        centerTv.setText(R.string.pick_photo_from_album);
        centerTv.setTextColor(0xff0076ff);
        bottomTextView.setText(R.string.cancel);
        bottomTextView.setTextColor(0xff0076ff);
        portraitDialog.setOnClickListener(new BottomPopupDialog.OnClickListener() {
            @Override
            public void rootViewOnClick(View rootView, Object bean) {

            }

            @Override
            public void topOnClick(View topView, Object bean) {
                takePhoto();
                portraitDialog.dismiss();

            }

            @Override
            public void centerOnClick(View centerView, Object bean) {
                pickPhoto();
                portraitDialog.dismiss();
            }

            @Override
            public void bottomOnClick(View bottomView, Object bean) {
                portraitDialog.dismiss();
            }
        });
    }

    @OnClick(R.id.portrait)
    void selectPortrait() {
        if (portraitDialog != null) {
            portraitDialog.show();
        }
    }


    /**
     * Uses plain startActivity, so no result code comes back here after this login.
     */
    @OnClick(R.id.button)
    void signIn() {
        startActivity(LoginByPhoneActivity.createIntent(getContext()));
    }


    /**
     * The name is the current time in milliseconds plus .jpg, so time t gives t.jpg in the app
     * cache folder; it is also stored under tempName, and onActivityResult rebuilds the camera
     * file from that stored name rather than from tempImageUri.
     */
    private void takePhoto() {
        String imageName = System.currentTimeMillis() + ".jpg";
        SettingsStore.putString("tempName", imageName);
        Uri imagePath = Uri.fromFile(new File(DataManager.getAppCachePath(), imageName));
        tempImageUri = imagePath;
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to that file instead of returning it
        // in the result Intent.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imagePath);
        startActivityForResult(captureIntent, 1002);
    }

    private void pickPhoto() {
        // The picked image's content Uri comes back in the result data for request 1003.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1003);
    }

    /**
     * Profile and balance are fetched only when logged in, but the page always loads, so
     * logged-out users still see it.
     */
    public void onLazyLoad() {
        if (DataManager.isLogin()) {
            fetchLoginInfo();
            fetchBalance();
        }
        mWebView.loadUrl("http://news.mobile.portal.example/i/");

    }

    /**
     * Refreshes the balance but not the profile, unlike onLazyLoad.
     */
    @Override
    public void refreshClick() {
        super.refreshClick();
        if (DataManager.isLogin()) {
            fetchBalance();
        }
    }

    /**
     * All handling runs in doOnNext on the main thread, and subscribe takes no callbacks; the
     * returned Subscription is handed back to the base class.
     */
    @Override
    protected Subscription createSubscription() {
        return RxBus.getInstance().toObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(new rx.functions.Action1<Object>() {
            @Override
            public void call(Object o) {
                // A FlagEvent re-reads the user and the header, fetches profile and balance when
                // logged in, and reloads the current page.
                if (o instanceof FlagEvent) {
                    user = DataManager.getUserEntity();
                    refreshUserInfoView();
                    if (DataManager.isLogin()) {
                        fetchLoginInfo();
                        fetchBalance();
                    }
                    mWebView.loadUrl(url);
                } else if (o instanceof TypeEvent) {
                    // type 2 shows the unread-message dot, type 3 hides it
                    switch (((TypeEvent) o).getType()) {
                        case 2:
                            mRedPoint.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            mRedPoint.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                }
            }
        }).subscribe();
    }

    /**
     * The header shows only when logged in with a cached user; otherwise the portrait container is
     * hidden and the sign-in button and text_view2 are shown.
     */
    private void refreshUserInfoView() {
        if (DataManager.isLogin() && user != null) {
            ((View)mPortraitView.getParent()).setVisibility(View.VISIBLE);
            mPortraitView.setImageUrl(user.getAbsolute_face_image_url());
            mNickNameTv.setText(user.getNike_name());
            // The balance starts as 0 formatted through building_balance until fetchBalance
            // replaces it.
            mBalanceTv.setText(getString(R.string.building_balance, (float) 0));
            mSignBtn.setVisibility(View.GONE);
            // text_view2 is looked up in the activity on each call instead of being bound here, so
            // it must be reachable from the activity's views.
            ButterKnife.findById(getActivity(),R.id.text_view2).setVisibility(View.GONE);
        } else {
            ((View)mPortraitView.getParent()).setVisibility(View.GONE);
            mSignBtn.setVisibility(View.VISIBLE);
            ButterKnife.findById(getActivity(),R.id.text_view2).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Errors are ignored because handleError is empty, so the header keeps its cached values.
     */
    private void fetchLoginInfo() {
        presenter.fetchLogin(new CommonModel.Callback2<LoginEntity, Error>() {
            @Override
            public void onSuccess(LoginEntity loginEntity) {
                handleLogin(loginEntity);
            }

            @Override
            public void onError(Error error) {
                handleError(error);
            }

            public void handleLogin(LoginEntity loginEntity) {
                // With no user info or no cached user nothing changes; otherwise the cached user
                // is updated, saved, and the header redrawn.
                if (loginEntity.getUserInfo() != null && user != null) {
                    user.setId(loginEntity.getUserInfo().getUserId());
                    user.setAbsolute_face_image_url(loginEntity.getUserInfo().getPhotoUrl());
                    user.setMobile(loginEntity.getUserInfo().getPhone());
                    user.setLogin_name(loginEntity.getUserInfo().getUserName());
                    user.setNike_name(loginEntity.getUserInfo().getNickName());
                    // Mobile status is set to 1, and identity is stored in string form, so
                    // identity 2 is saved as "2".
                    user.setMobile_status("1");
                    user.setIdentity(String.valueOf(loginEntity.getUserInfo().getIdentity()));
                    // Saved before the redraw, so DataManager and the header show the same user.
                    DataManager.saveUserEntity(user);
                    refreshUserInfoView();
                }
            }

            public void handleError(Error error) {
            }
        });
    }

    /**
     * The text comes from building_balance formatted with the returned balance; on error the text
     * stays as it was, either 0 from refreshUserInfoView or the last fetched value.
     */
    private void fetchBalance() {
        presenter.fetchBalance(new CommonModel.Callback2<BalanceEntity, Error>() {
            @Override
            public void onSuccess(BalanceEntity balanceEntity) {
                handleBalance(balanceEntity);
            }

            @Override
            public void onError(Error error) {
                handleError(error);
            }

            public void handleBalance(BalanceEntity balanceEntity) {
                mBalanceTv.setText(getString(R.string.building_balance,balanceEntity.getBalance()));
            }

            public void handleError(Error error) {
            }
        });
    }

    /**
     * Only RESULT_OK results are routed here; cancelled results and unknown codes go to the base
     * fragment, so a cancelled crop never starts an upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    // Reads back the camera file name stored by takePhoto; the crop then writes to
                    // a new time-named file in the same cache folder.
                    String fileName = SettingsStore.getString("tempName");
                    // Any exception while building the paths or starting the crop is printed, and
                    // the chain stops without an upload.
                    try {
                        Uri imagePath = Uri.fromFile(new File(DataManager.getAppCachePath(), fileName));
                        tempImageUri = Uri.fromFile(new File(DataManager.getAppCachePath(), System.currentTimeMillis() + ".jpg"));
                        cropImage(imagePath, tempImageUri, 500, 500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1003:
                    // A null result Intent or null Uri skips the crop.
                    if (data != null && data.getData() != null) {
                        Uri uri = data.getData();
                        try {
                            tempImageUri = Uri.fromFile(new File(DataManager.getAppCachePath(), System.currentTimeMillis() + ".jpg"));
                            cropImage(uri, tempImageUri, 500, 500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // The crop has finished, and its output is the file in tempImageUri.
                case 1004:
                    uploadPortrait();
                    break;
                case 1000:
                    toMsgCenter();
                    break;
                // Return from the login started by the portrait container's click; on success the
                // settings page opens, not account management.
                case 1001:
                    jumpToSettingsPage();
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Asks an activity that answers the crop action for a 1:1 area scaled to width by height (500
     * by 500 from both callers), written as JPEG to outputUri; return-data false means the image
     * comes back only in that file, and the result arrives as request 1004.
     */
    private void cropImage(Uri uri, Uri outputUri, int width, int height) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 1004);

    }

    /**
     * Acts only when tempImageUri points to an existing non-empty file and presenter is set;
     * otherwise nothing happens, and a malformed URI is printed and dropped.
     */
    private void uploadPortrait() {
        if (tempImageUri != null) {
            try {
                // java.net.URI turns the file Uri string back into a File path.
                File file = new File(new URI(tempImageUri.toString()));
                if (file != null && file.exists() && file.length() > 0) {
                    if (file != null && presenter != null) {
                        // imagePaths holds only the cropped file's path, and photoImages is passed
                        // empty.
                        ArrayList<String> imagePaths = new ArrayList();
                        ArrayList<File> photoImages = new ArrayList<>();
                        imagePaths.add(file.getPath());
                        ((BaseActivity) getActivity()).showLoading();
                        // Needs the host activity to be a BaseActivity; its loading indicator
                        // stays up until an upload or update callback hides it.
                        presenter.uploadImages(imagePaths, new CommonModel.Callback2<ImageModelEntity, Error>() {
                            @Override
                            public void onSuccess(ImageModelEntity imageModelEntity) {
                                handleImage(imageModelEntity);
                            }

                            @Override
                            public void onError(Error error) {
                                handleError(error);
                            }

                            public void handleImage(ImageModelEntity imageModelEntity) {
                                // Success needs response code 000, at least one result and a
                                // non-empty fileUrl on the first result; the portrait then shows
                                // that URL at 100 by 100 and updatePortrait saves it. The return
                                // skips hideProgress and leaves it to updatePortrait's callbacks,
                                // while every other outcome hides it here.
                                if ("000".equals(imageModelEntity.response_code)) {
                                    if (imageModelEntity.result != null && imageModelEntity.result.size() > 0) {
                                        ImageModelEntity.ImageModel model = imageModelEntity.result.get(0);
                                        if (model != null && !TextUtils.isEmpty(model.fileUrl)) {
                                            mPortraitView.setImageUrl(model.fileUrl, 100, 100);
                                            updatePortrait(model.fileUrl);
                                            return;
                                        }
                                    }
                                }
                                ((BaseActivity) getActivity()).hideProgress();
                            }

                            public void handleError(Error error) {
                                ((BaseActivity) getActivity()).hideProgress();
                            }
                        }, photoImages);
                    }
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Saves the uploaded image address through UserPresenter; success and failure both only hide
     * the progress, and the header already shows the new image either way.
     */
    private void updatePortrait(String imgUrl) {
        presenter.updatePortrait(imgUrl, new CommonModel.Callback2<BaseEntity, Error>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                handleUpload(baseEntity);
            }

            @Override
            public void onError(Error error) {
                handleError(error);
            }

            public void handleUpload(BaseEntity baseEntity) {
                ((BaseActivity) getActivity()).hideProgress();
            }

            public void handleError(Error error) {
                ((BaseActivity) getActivity()).hideProgress();
            }
        });
    }
}
