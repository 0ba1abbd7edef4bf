/*
 * Shows the device's videos in a four-column grid so the user can pick one to post. Videos are
 * scanned only once read-storage permission is granted; otherwise permission is requested and the
 * grid loads when it is granted. Tapping a video under the minimum length shows an error popup.
 * Any other tap opens VideoPlayActivity, passing along the community id, community title and
 * source code this screen received. The screen closes itself when a PosterSendEvent arrives on the
 * RxBus.
 */
package com.selsavex.zixun.ui.post;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selsavex.core.RxBus;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.PosterSendEvent;
import com.selsavex.zixun.model.post.VideoFileEntity;
import com.selsavex.zixun.typeface.ZxttFont;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.post.decoration.GridDividerDecoration;
import com.selsavex.zixun.ui.post.adapter.ChooseVideoAdapter;
import com.selsavex.zixun.ui.post.presenter.PostUploadPresenter;
import com.selsavex.zixun.ui.post.video.VideoPlayActivity;
import com.selsavex.zixun.util.IconUtils;
import com.selsavex.zixun.util.PopWindowHelper;

import java.util.ArrayList;

public class ChooseVideoActivity extends BaseActivity<PostUploadPresenter> {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.nav_icon)
    ImageView mNavIcon;
    @BindView(android.R.id.title)
    TextView mTitle;
    @BindView(R.id.title_bar)
    RelativeLayout mTitleBar;


    /**
     * Created with the constructing thread's looper, so posted work runs later on that same
     * thread, not in the background.
     */
    Handler handler = new Handler() {
    };
    /**
     * Starts with no data; loadVideos supplies the list once it has been read.
     */
    ChooseVideoAdapter adapter = new ChooseVideoAdapter(null);
    private VideoFileScanner videoLoader;
    private String communityId;
    private String communityTitle;
    private int fromSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the scanner is already set when anything started by
        // super.onCreate runs.
        videoLoader = VideoFileScanner.getInstance(this);
        super.onCreate(savedInstanceState);

        // Defaults to 0 when no "from" extra was sent, and is forwarded unchanged to the play
        // screen.
        fromSource = getIntent().getIntExtra("from", 0);

        ButterKnife.bind(this);

        //发贴结束后退出当前界面
        addSubscription(RxBus.getInstance().toObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(new rx.functions.Action1<Object>() {
            @Override
            public void call(Object o) {
                // Every other bus event is ignored; the subscription is registered through
                // addSubscription.
                if (o instanceof PosterSendEvent) {
                    finish();
                }
            }
        }).subscribe());
    }

    @Override
    protected void initViews() {
        this.communityId = getIntent().getStringExtra("communityId");
        // VideoActivity sends the title as "communityTitle"; it goes on to the next screen spelled
        // "communnityTitle", the key that screen reads.
        this.communityTitle = getIntent().getStringExtra("communityTitle");
        // Four columns, matching the GridDividerDecoration(4) added after loading.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapter);
        mTitle.setText(getResources().getString(R.string.camera_roll));
        mTitle.setTextColor(0xff333333);
        mNavIcon.setImageDrawable(IconUtils.buildIcon(this, ZxttFont.Icon.ico_back, 20, R.color.color_333333));
    }

    @Override
    protected void initListeners() {
        loadVideos();
        setupItemClick();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_viedo_choose;
    }

    private void setupItemClick() {
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes videoList, the same list handed to the adapter, so grid
                // positions line up with entries.
                VideoFileEntity videoFileEntity = videoList.get(position);
                // Example: a play time of 2500 shows the error popup, while 3000 or more opens the
                // play screen.
                if (videoFileEntity.getVideoPlayTime() < 3000L) {
                    PopWindowHelper.showErrorPopup(mTitleBar, ChooseVideoActivity.this, getResources().getString(R.string.small_post_videl_time));
                } else {
                    Intent intent = new Intent();
                    intent.setClass(ChooseVideoActivity.this, VideoPlayActivity.class);
                    intent.putExtra("video", videoFileEntity);
                    intent.putExtra("communityId", communityId);
                    intent.putExtra("communnityTitle", communityTitle);
                    intent.putExtra("communnityTitle", communityTitle);
                    intent.putExtra("from", fromSource);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Replaced on each load and read by the click handler to map a tapped position to its video.
     */
    private ArrayList<VideoFileEntity> videoList;
    private void loadVideos() {
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE")
                == PackageManager.PERMISSION_GRANTED) {
            // The scan is posted to the handler, so it runs after the current message finishes, on
            // the handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    videoList = videoLoader.loadVideos();
                    adapter.setNewData(videoList);
                    mRecyclerView.addItemDecoration(new GridDividerDecoration(4));
                    Message message = new Message();
                    message.obj = videoList;
                }
            });
        } else {
            // Request code 1 is what onRequestPermissionsResult matches before retrying the load.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                android.support.v4.app.ActivityCompat.requestPermissions(this,
                        new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because exactly one permission is requested. If
        // permission is denied, the grid stays empty.
        if (requestCode == 1 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadVideos();
        }
    }

    /**
     * The back icon simply closes this screen.
     */
    @OnClick(R.id.nav_icon)
    public void onViewClicked() {
        finish();
    }
}
