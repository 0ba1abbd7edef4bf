/*
 * Records a video from the camera with the TXUGCRecord recorder and hands a successful result to a
 * preview screen. initViews reads the launch extras, starts the camera preview, wires the
 * VideoControlView buttons to recorder calls and starts an accelerometer listener. The fields
 * recorder, firstRecord, direction and recordTime carry state between those callbacks. A finished
 * recording reaches openPreview through recordListener. The result that comes back from the
 * preview or from the video picker is either forwarded or returned to the caller, depending on
 * fromSource. Bus events can close the screen, and onDestroy releases the recorder and removes the
 * sensor listener.
 */
package com.selsavex.zixun.ui.post;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.selsavex.core.RxBus;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.PopWindowEvent;
import com.selsavex.zixun.event.PosterSendEvent;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.post.presenter.PostUploadPresenter;
import com.selsavex.zixun.ui.post.video.OrientationSensorListener;
import com.selsavex.zixun.ui.post.video.OrientationTracker;
import com.selsavex.zixun.widget.VideoControlView;
import com.tencent.rtmp.ugc.TXRecordCommon;
import com.tencent.rtmp.ugc.TXUGCRecord;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class VideoActivity extends BaseActivity<PostUploadPresenter>{

    /**
     * Surface the recorder draws the camera preview into. It must be assigned before
     * startCameraPreview runs.
     */
    TXCloudVideoView previewView;

    /**
     * Read from the "from" extra, default 0. With 0, onActivityResult starts the returned intent;
     * with 1, it passes the intent back as this screen's result; with any other value it only
     * overrides the transition.
     */
    int fromSource;
    private TXUGCRecord recorder;
    private TXRecordCommon.TXUGCSimpleConfig recordConfig;
    private VideoControlView controlView;

    /**
     * Length reported by the control view's finishRecord. It is stored before stopRecord so
     * openPreview can pass it on as the time extra.
     */
    private float recordTime;
    private String communityId;
    private String communityTitle;

    boolean fromChild;
    boolean fromForum;

    /**
     * Orientation sampled from sensorTracker on the first startVideo of a recording cycle and sent
     * to the preview as the direction extra. The initial 4 stays until the first sample.
     */
    int direction = 4;
    /**
     * When true, the next startVideo samples direction and clears this flag; onRecordComplete sets
     * it again. This keeps one direction per finished recording even if startVideo fires more than
     * once.
     */
    boolean firstRecord = true;

    /**
     * 记录录制结果，播放录制的文件是用到
     * */
    private TXRecordCommon.TXRecordResult recordResult;
    private OrientationTracker sensorTracker;
    private SensorManager mSensorManager;
    private OrientationSensorListener mOrientationSensorListener;
    /**
     * Toggled by switchCamera and copied into the fresh config on each startCameraPreview, so a
     * restart after a failed recording keeps the chosen camera.
     */
    boolean frontCamera = false;

    /**
     * 录制回调
     */
    TXRecordCommon.ITXVideoRecordListener recordListener = new TXRecordCommon.ITXVideoRecordListener() {

        @Override
        public void onRecordEvent(int event, Bundle bundle) {
            Log.e("video","Bundle:");
        }

        @Override
        public void onRecordProgress(long milliSecond) {

        }

        @Override
        public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
            // Stored before the branch because openPreview reads this field rather than the
            // parameter.
            recordResult = result;
            firstRecord = true;
            // A nonzero retCode means the recording failed; the recorder is stopped and dropped,
            // then the preview is restarted through startCameraPreview, which reassigns recorder
            // and leaves the next recording to the user.
            if (recordResult.retCode != 0) {
                controlView.setType(0);
                Toast.makeText(VideoActivity.this, "录制失败，原因：" + recordResult.descMsg, Toast.LENGTH_SHORT).show();
                recorder.setVideoRecordListener(null);
                recorder.stopRecord();
                recorder = null;
                startCameraPreview();
            } else {
                Log.e("video","code:"+result.retCode+"   msg"+result.descMsg + "   path:" + result.videoPath);
                // openPreview only launches when retCode is 0, which this branch already ensures.
                openPreview();
            }
        }
    };

    /**
     * All overloads target this activity. A missing extra falls back to the defaults read in
     * initViews: null community fields, false flags and from 0.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, VideoActivity.class);
    }

    public static Intent newIntent(Context context,boolean isFromForum) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("isFromForum",isFromForum);
        return intent;
    }

    public static Intent newIntent(Context context,int from) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("from",from);
        return intent;
    }

    /**
     * Starts from the plain intent. Both community values are later passed unchanged to the
     * preview and picker screens.
     */
    public static Intent newIntent(Context context,String communityId,String communityTitle){
        Intent intent = newIntent(context);
        intent.putExtra("communityId",communityId);
        intent.putExtra("communityTitle",communityTitle);
        return intent;
    }
    public static Intent newIntent(Context context,String communityId,String communityTitle,boolean isFromChild){
        Intent intent = newIntent(context,communityId,communityTitle);
        intent.putExtra("isFromChild",isFromChild);
        return intent;
    }


    /**
     * The preview and the picker are both started with request code 1002, and the code is not
     * looked at here, so both results share this handling. Only an OK result with data is acted
     * on. For example, from 0 with an OK result starts the returned intent as a new screen and
     * closes this one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            if (fromSource == 0){
                startActivity(data);
                finish();
            }else if (fromSource == 1){
                setResult(RESULT_OK,data);
                finish();
            }
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        }
    }

    @Override
    protected void initViews() {
        communityId = getIntent().getStringExtra("communityId");
        communityTitle = getIntent().getStringExtra("communityTitle");
        fromChild = getIntent().getBooleanExtra("isFromChild",false);
        fromForum = getIntent().getBooleanExtra("isFromForum",false);
        // An intent built without "from" gets 0 here and therefore forwards results in
        // onActivityResult.
        fromSource = getIntent().getIntExtra("from",0);

        previewView = (TXCloudVideoView) findViewById(R.id.video_show);
        controlView = (VideoControlView) findViewById(R.id.video_control);
        // The preview starts before the control view is wired, so startVideo normally finds
        // recorder already set.
        startCameraPreview();
        initControlView();
        initSensor();
        // Events are observed on the main thread, so finish and postDelayed run there. A
        // PosterSendEvent closes this screen at once; a PopWindowEvent of the default type closes
        // it after 100 ms.
        addSubscription(RxBus.getInstance().toObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(new rx.functions.Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof PosterSendEvent){
                    finish();
                }
                if (o instanceof PopWindowEvent && ((PopWindowEvent) o).getType() == PopWindowEvent.defaultType) {
                    controlView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    },100);
                }
            }
        }).subscribe());
    }

    @Override
    protected void initListeners() {

    }

    /**
     * Takes the recorder from getInstance, stops any recording in progress and starts a simple
     * preview with the current frontCamera. It is also called after a failed recording, so each
     * call reassigns recorder and builds a new config. Any exception is printed and leaves the
     * screen without a preview.
     */
    private void startCameraPreview() {
        try{
            recorder = TXUGCRecord.getInstance(getApplicationContext());
            previewView.enableHardwareDecode(true);
            recordConfig = new TXRecordCommon.TXUGCSimpleConfig();
            recorder.stopRecord();
            recordConfig.videoQuality = 1;
            recordConfig.isFront = frontCamera;
            recorder.startCameraSimplePreview(recordConfig, previewView);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The listener is registered at UI rate and unregistered in onDestroy.
     */
    private void initSensor(){
        sensorTracker = new OrientationTracker(this);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor mRotationVectorSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mOrientationSensorListener = new OrientationSensorListener(sensorTracker);
        mSensorManager.registerListener(mOrientationSensorListener, mRotationVectorSensor, SensorManager.SENSOR_DELAY_UI);
    }

    private void initControlView(){
        controlView.setOnViewControlListener(new VideoControlView.OnViewControlListener() {
            //开始录制
            @Override
            public void startVideo() {
                // The listener is attached before startRecord so that onRecordComplete reaches
                // this screen. A nonzero result shows the error code, detaches the listener again
                // and stops the recorder.
                recorder.setVideoRecordListener(recordListener);
                int result = recorder.startRecord();
                // direction is sampled whether or not startRecord succeeded.
                if (firstRecord) {
                    direction = sensorTracker.getDirection();
                    firstRecord = false;
                }
                if (result != 0) {
                    Toast.makeText(VideoActivity.this, "录制失败，错误码：" + result, Toast.LENGTH_SHORT).show();
                    recorder.setVideoRecordListener(null);
                    recorder.stopRecord();
                }
            }

            //录制结束
            @Override
            public void finishRecord(float time) {
                // Stored before stopRecord so the value is in place when openPreview reads it.
                recordTime = time;
                Log.e("time","time:"+recordTime);
                if (recorder != null){
                    recorder.stopRecord();
                }
            }

            //关闭页面
            @Override
            public void closeActivity() {
                finish();
            }

            //切换摄像头
            @Override
            public void switchVideo() {
                switchCamera();
            }

            @Override
            public void submitVideo() {

            }

            //选择视频
            @Override
            public void improtVideo() {
                tracker.trackButtonClick("insert_video");
                // Opens the picker with the same community and from extras plus isimprot set to
                // true. Its result returns to onActivityResult under request code 1002.
                Intent intent = new Intent(VideoActivity.this,ChooseVideoActivity.class);
                intent.putExtra("communityId",communityId);
                intent.putExtra("communityTitle",communityTitle);
                intent.putExtra("from",fromSource);
                intent.putExtra("isimprot",true);
                startActivityForResult(intent,1002);
            }

            @Override
            public void delReturnRecord() {

            }

            @Override
            public void stopVideo() {
            }
        });
    }

    /**
     * Stops the preview and any recording, then detaches the listener and drops the reference, so
     * a second call does nothing.
     */
    private void releaseRecorder() {
        if (recorder != null) {
            recorder.stopCameraPreview();
            recorder.stopRecord();
            recorder.setVideoRecordListener(null);
            recorder = null;
        }
    }

    /**
     * frontCamera flips even when recorder is null, so the next startCameraPreview opens the newly
     * chosen camera.
     */
    private void switchCamera() {
        frontCamera = !frontCamera;
        if (recorder != null)
            recorder.switchCamera(frontCamera);
    }

    /**
     * 打开预览界面
     * */
    void openPreview() {
        // Does nothing unless the last recording completed with retCode 0. The extras come from
        // fields set earlier: the result fields from recordListener, time from finishRecord,
        // direction from startVideo, and the rest from the launch intent.
        if (recordResult != null && recordResult.retCode == 0) {
            Intent intent = new Intent(getApplicationContext(), VideoPreviewActivity2.class);
            intent.putExtra("result", recordResult.retCode);
            intent.putExtra("descmsg", recordResult.descMsg);
            intent.putExtra("path", recordResult.videoPath);
            intent.putExtra("coverpath", recordResult.coverPath);
            intent.putExtra("from",fromSource);
            intent.putExtra("time",recordTime);
            intent.putExtra("communityId",communityId);
            intent.putExtra("communityTitle",communityTitle);
            intent.putExtra("direction",direction);
            intent.putExtra("isFromChild",fromChild);
            intent.putExtra("isFromForum",fromForum);
            // Started for a result with request code 1002, so the preview's outcome comes back
            // through onActivityResult.
            startActivityForResult(intent,1002);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The control view is reset on every resume, including the return from the preview or the
        // picker.
        controlView.setType(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_viedo_record;
    }

    @Override
    protected void onDestroy() {
        // releaseRecorder runs after super.onDestroy. The sensor listener is removed only if
        // initSensor got far enough to create both the manager and the listener.
        super.onDestroy();
        releaseRecorder();
        if (mSensorManager != null && mOrientationSensorListener != null) {
            mSensorManager.unregisterListener(mOrientationSensorListener);
        }
    }
}
