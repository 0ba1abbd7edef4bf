/*
 * Collects a title, body text, community and location for a video post and, on send, posts a
 * PosterSendEvent on RxBus and closes. initViews reads the VideoFileEntity and posting context
 * from the intent, picks a preview image, locks the community row when an id was passed in, wires
 * the text watchers and starts location. initListeners loads the community list that the picker
 * needs. The location comes either from the location client's first callback or from
 * LocationListActivity through request code 3000. buildPostEntity fills the reused postEntity
 * field from the current fields at send time.
 */
package com.selsavex.zixun.ui.post;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.core.RxBus;
import com.selsavex.core.network.event.LoginRequiredEvent;
import com.selsavex.share.core.BitmapUtil;
import com.selsavex.zixun.LocationHelper;
import com.selsavex.zixun.R;
import com.selsavex.zixun.component.LocationView;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.event.PosterSendEvent;
import com.selsavex.zixun.util.CommonUtils;
import com.selsavex.zixun.util.VideoUtils;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.KeyboardUtils;
import com.selsavex.zixun.util.PopWindowHelper;
import com.selsavex.zixun.model.city.LocationInfo;
import com.selsavex.zixun.model.post.PostContentEntity;
import com.selsavex.zixun.model.post.PostEntity;
import com.selsavex.zixun.model.post.VideoFileEntity;
import com.selsavex.zixun.model.quanzi.CommunityItemBean;
import com.selsavex.zixun.model.quanzi.CommunityListEntity;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.community.SimpleContract;
import com.selsavex.zixun.ui.diary.LocationListActivity;
import com.selsavex.zixun.ui.post.presenter.PostUploadPresenter;
import com.selsavex.zixun.ui.post.video.VideoPlayActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is also the location listener registered with LocationHelper's client and the
 * simple contract view given to PostUploadPresenter.
 */
public class WritePostVideoActivity extends BaseActivity<PostUploadPresenter> implements com.baidu.location.BDLocationListener, SimpleContract.SimpleContractView {
    @BindView(R.id.text_view)
    TextView mHeadeCancle;
    @BindView(R.id.heade_right_tv)
    TextView mHeadeRightTv;
    @BindView(R.id.edit_text)
    EditText mEditTitle;
    @BindView(R.id.img)
    JiaSimpleDraweeView mImg;
    @BindView(R.id.edit_text1)
    EditText mEditContent;
    @BindView(R.id.text_view4)
    TextView mTextView4;
    @BindView(R.id.text_view5)
    TextView mTextView5;
    @BindView(R.id.relative_layout)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.topbar)
    RelativeLayout mRlTopbar;
    @BindView(R.id.image_view3)
    ImageView mImageView3;
    @BindView(R.id.location_view)
    LocationView mLocationView;

    /**
     * Entity received from the preview screen; cacheVideoPreview may fill its preview url, and it
     * is attached to the post as is.
     */
    private VideoFileEntity videoFile;
    /**
     * One instance is reused by buildPostEntity, so the community id set in initViews is
     * overwritten at send time.
     */
    PostEntity postEntity = new PostEntity();
    int index = 0;
    private String communityId;
    /**
     * Null until loadCommunityList succeeds; the picker will not open while it is null or empty.
     */
    private List<CommunityItemBean> communityItems;
    private String communityTitle;
    private boolean isFromChild;
    private boolean isFromForum;

    /**
     * One watcher serves both the title and the body field; only afterTextChanged acts.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitButton();
        }
    };

    private void addTextWatchers() {
        mEditTitle.addTextChangedListener(textWatcher);
        mEditContent.addTextChangedListener(textWatcher);
    }

    @Override
    protected void initViews() {
        // The "video" extra is required: without it the getVideoPreviewUrl call below throws.
        videoFile = getIntent().getParcelableExtra("video");
        communityId = getIntent().getStringExtra("communityId");
        communityTitle = getIntent().getStringExtra("communityTitle");
        isFromChild = getIntent().getBooleanExtra("isFromChild", false);
        isFromForum = getIntent().getBooleanExtra("isFromForum", false);
        boolean isimprot = getIntent().getBooleanExtra("isimprot", false);
        // With no preview url a frame is pulled from the video, cached to a file and shown;
        // otherwise an imported video's preview is loaded as is and a recorded one is rotated by
        // the entity's direction.
        if (TextUtils.isEmpty(videoFile.getVideoPreviewUrl())) {
            Bitmap bitmap = VideoUtils.extractFrame(videoFile.getVideoUrl());
            cacheVideoPreview(bitmap);
            mImg.setImageBitmap(bitmap);
        } else {
            if (isimprot) {
                mImg.setLocalImage(videoFile.getVideoPreviewUrl());
            } else {
                mImg.setImageBitmap(BitmapUtil.rotateFileInPlace(videoFile.getVideoPreviewUrl(), videoFile.getDirection()));
            }
        }
        // A community passed in fixes the target: the picker row is disabled and shows that title;
        // the id must parse as an integer or Integer.valueOf throws.
        if (CommonUtils.isNotEmpty(communityId)) {
            postEntity.setCommunityId(Integer.valueOf(communityId));
            mRelativeLayout.setEnabled(false);
            mTextView4.setText(getResources().getString(R.string.post_to));
            mTextView5.setText(communityTitle);
        } else {
            mRelativeLayout.setEnabled(true);
        }
        addTextWatchers();
        KeyboardUtils.showKeyboardDelayed(this, mEditTitle);
        startLocation();
    }
    /**
     * Opens the location list seeded with the current location under request code 3000, which
     * onActivityResult matches.
     */
    @OnClick(R.id.tv_location)
    void toLocationList(){
        LocationInfo info = mLocationView.getLocation();
        startActivityForResult(LocationListActivity.createIntent(getContext(), info),3000);
    }



    private void cacheVideoPreview(Bitmap bitmap) {
        // The millisecond suffix keeps each cached preview distinct, as in
        // videopreview_<millis>.jpg under the cache directory.
        String path = getCacheDir() + "/videopreview_" + System.currentTimeMillis() + ".jpg";
        File previewImage = new File(path);
        if (!previewImage.exists()) {
            try {
                previewImage.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The entity gets the path only when saving succeeded; otherwise its preview url stays
        // empty.
        boolean save = BitmapUtil.saveBitmap(bitmap, path);
        if (save) {
            videoFile.setVideoPreviewUrl(path);
        }
    }

    @Override
    protected void initListeners() {
        // Creates the presenter and loads the community list once; success feeds communityItems
        // and an error shows a toast.
        presenter2 = new PostUploadPresenter(this);
        presenter2.loadCommunityList(new CommonModel.Callback2<CommunityListEntity, Error>() {
            @Override
            public void onError(Error error) {
                handleError(error);
            }

            @Override
            public void onSuccess(CommunityListEntity communityListEntity) {
                handleSuccess(communityListEntity);
            }

            public void handleSuccess(CommunityListEntity communityListEntity) {
                if (communityListEntity != null) {
                    communityItems = communityListEntity.getList();
                }
            }


            public void handleError(Error error) {
                Toast.makeText(WritePostVideoActivity.this, "" + error.toString(), Toast.LENGTH_SHORT).show();
            }

        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_write_post_video;
    }

    @OnClick({R.id.heade_right_tv, R.id.img, R.id.text_view, R.id.relative_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.relative_layout:
                // The keyboard is hidden first and the picker opens 100 ms later; choosing an item
                // shows its title and stores its id as text for the send checks.
                KeyboardUtils.hideKeyboard(WritePostVideoActivity.this);
                if (null != communityItems && communityItems.size() > 0) {
                    this.mEditTitle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PopWindowHelper.showCommunityPicker(WritePostVideoActivity.this.mImageView3, WritePostVideoActivity.this, WritePostVideoActivity.this.communityItems, new PopWindowHelper.CommunityItemMapper() {
                                @Override
                                public CommunityItemBean select(CommunityItemBean item) {
                                    WritePostVideoActivity.this.mTextView4.setText(WritePostVideoActivity.this.getResources().getString(R.string.post_to));
                                    WritePostVideoActivity.this.mTextView5.setText(item.getTitle());
                                    WritePostVideoActivity.this.communityId = "" + item.getId();
                                    return null;
                                }
                            });
                        }
                    }, 100);
                } else {
                    Toast.makeText(WritePostVideoActivity.this, "暂无圈子信息", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.heade_right_tv:
                // Checks run in order: login, where a LoginRequiredEvent is posted, then a
                // non-blank title, then a chosen community; any failure leaves the screen open.
                if (!DataManager.isLogin()) {
                    RxBus.getInstance().post(new LoginRequiredEvent());
                    return;
                }
                if (mEditTitle.getText().toString().trim().length() == 0) {
                    PopWindowHelper.showErrorPopup(mRlTopbar, this, getResources().getString(R.string.send_post_title_no_write));
                    return;
                }
                if (communityId == null || communityId.equals("")) {
                    PopWindowHelper.showErrorPopup(mRlTopbar, this, getResources().getString(R.string.send_post_circle));
                    return;
                }

                PostEntity postEntity = buildPostEntity();
                // The event type follows how the community was set: an enabled row, picked here,
                // gives 4 from the forum or 1 otherwise; a disabled row, passed in, gives 3 from a
                // child screen or 2 otherwise.
                if (mRelativeLayout.isEnabled()) {
                    RxBus.getInstance().post(new PosterSendEvent(postEntity, isFromForum ? 4 : 1));
                } else {
                    RxBus.getInstance().post(new PosterSendEvent(postEntity, isFromChild ? 3 : 2));
                }
                finish();
                break;
            case R.id.img:
                // Tapping the preview opens VideoPlayActivity with the same entity.
                Intent intent = new Intent(WritePostVideoActivity.this, VideoPlayActivity.class);
                intent.putExtra("video", videoFile);
                startActivity(intent);
                break;
            case R.id.text_view:
                finish();
                break;
        }
    }


    /**
     * The body becomes a single content item of type 1 with the trimmed text; city and street are
     * copied only when non-empty, so a missing location leaves those fields as they were on the
     * reused entity.
     */
    private PostEntity buildPostEntity() {
        List<PostContentEntity> contents = new ArrayList<>();

        PostContentEntity videoContent = new PostContentEntity();
        videoContent.setType(1);
        videoContent.setText(mEditContent.getText().toString().trim());
        contents.add(videoContent);

        postEntity.setContent(contents);
        postEntity.setCommunityId(Integer.valueOf(communityId));
        postEntity.setTitle(mEditTitle.getText().toString().trim());
        postEntity.setVideo(videoFile);
        LocationInfo info = mLocationView.getLocation();
        if(info != null){
            String city = info.getCity();
            String street = info.getStreet();
            if(!TextUtils.isEmpty(city)){
                postEntity.setCity(city);
            }
            if(!TextUtils.isEmpty(street)){
                postEntity.setStreet(street);
            }
        }
        return postEntity;
    }

    /**
     * Enables send when either trimmed field has text; a title of spaces with an empty body keeps
     * it disabled, and sending still needs a title.
     */
    private void updateSubmitButton() {
        int length1 = mEditTitle.getText().toString().trim().length();
        int length = mEditContent.getText().toString().trim().length();
        if (length1 > 0 || length > 0) {
            mHeadeRightTv.setEnabled(true);
        } else {
            mHeadeRightTv.setEnabled(false);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding fills the @BindView fields and click handlers through
        // WritePostVideoActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    /**
     * Bound to the same row as the view-taking overload; it runs after that one and does nothing.
     */
    @OnClick(R.id.relative_layout)
    public void onViewClicked() {

    }

    private void startLocation(){
        // The listener is registered before the client starts, so the first fix reaches
        // onReceiveLocation.
        LocationHelper.getInstance().getLocationClient().registerListener(this);
        LocationHelper.getInstance().getLocationClient().start();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here also covers leaving before any location arrived.
        LocationHelper.getInstance().getLocationClient().unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // The first callback stops the client and unregisters, so the screen takes one fix; a null
        // location sets state -1.
        LocationHelper.getInstance().getLocationClient().stop();
        LocationHelper.getInstance().getLocationClient().unregisterListener(this);
        if(bdLocation == null){
            mLocationView.setState(-1);
            return ;
        }
        int type = bdLocation.getLocType();
        // Only these three type codes count as success; LocationInfo is built from the street, the
        // city and the address string, in that order.
        if(type == 61 || type == 66 || type == 161) {
            String city = bdLocation.getStreet();    //获取城市
            String name = bdLocation.getCity();    //获取具体位置
            mLocationView.setLocation(new LocationInfo(city, name, bdLocation.getAddrStr()), true);
            mLocationView.setVisibility(View.VISIBLE);
            mLocationView.setState(1);
        } else {
            mLocationView.setState(-1);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                // A null "location" result clears the view and sets state -1, otherwise the chosen
                // place is shown with state 1; data is assumed non-null when the result is OK.
                case 3000:{
                    LocationInfo info = data.getParcelableExtra("location");
                    if(info == null){
                        mLocationView.setState(-1);
                        mLocationView.setLocation(null,true);
                    } else {
                        mLocationView.setLocation(info, true);
                        mLocationView.setState(1);
                    }
                }
                break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
