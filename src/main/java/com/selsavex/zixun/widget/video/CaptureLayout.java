/*
 * Record bar: holding the inflated capture image for 500 ms starts a linear animator from 0 to the
 * view's width over mDurationSecond, and onDraw copies its values into the progress bar. A small
 * marker sits along the bar at the minimum-start fraction of the width. Release, cancel or
 * regained focus go through handlerUnpressedByState, which drops a pending start or ends the
 * recording and reports through CaptureButton.CaptureListener. Unlike CaptureButton, it never
 * reports takePictures or recordStart.
 */
package com.selsavex.zixun.widget.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.selsavex.core.utils.DensityUtils;
import com.selsavex.zixun.R;

public class CaptureLayout extends RelativeLayout {

    public static final int STATE_NULL = 0;//无任何状态
    public static final int STATE_PRESSED_CLICK = 1;//按下状态
    public static final int STATE_UNPRESSED_CLICK = 2;//松开状态
    public static final int STATE_PRESSED_LONG_CLICK = 3;//长按状态
    public static final int STATE_UNPRESSED_LONG_CLICK = 4;//长按松开状态

    /**
     * Threshold in milliseconds of play time below which a manual stop is reported as recordShort.
     */
    private static final long ONE_MINUTE = 1000;

    private Paint mPaint;
    private CaptureButton.CaptureListener mCaptureListener;
    private RecordRunnable mRecordRunnable;
    /**
     * Recreated in onLayout whenever the width is positive; its values are pixels up to that
     * width.
     */
    private ValueAnimator mRecordAnim;

    private View minStartView;
    private ProgressBar progressBar;
    private ImageView recordBtn;

    private float mDurationSecond = 5;//录制视频最大时间长度
    /**
     * Seconds; used only to place the marker along the bar.
     */
    private float mMinStartSecond = 1.5f;
    private boolean isRecorder = false;//是否正在录像

    private int mWidth;
    private int mState;//当前按钮状态
    private float mStrokeSize;
    /**
     * Progress in pixels from 0 to mWidth, copied into the progress bar in onDraw.
     */
    private int mCurrentDistance;

    public void setCaptureListener(CaptureButton.CaptureListener captureListener) {
        this.mCaptureListener = captureListener;
    }

    public CaptureLayout(Context context) {
        this(context, null);
    }

    public CaptureLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        mCurrentDistance = 0;
        mRecordRunnable = new RecordRunnable();
        mState = STATE_NULL;
        // A ViewGroup skips onDraw unless this flag is cleared, and onDraw is what moves the
        // progress into the bar.
        setWillNotDraw(false);
    }

    private void initView(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_capture, this);
        recordBtn = (ImageView) view.findViewById(R.id.capture_btn);
        recordBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (event.getPointerCount() <= 1) {
                            mState = STATE_PRESSED_CLICK;
                            if (!isRecorder) {
                                // There is no grow animation here; RecordRunnable starts recording
                                // by itself after 500 ms.
                                postDelayed(mRecordRunnable, 500);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        handlerUnpressedByState();
                        break;
                    default:
                        break;
                }
                // Returning true keeps the gesture here, so ACTION_UP and ACTION_CANCEL reach this
                // listener.
                return true;
            }
        });
        progressBar = (ProgressBar) view.findViewById(R.id.progress);

        minStartView = view.findViewById(R.id.view);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if(getWidth() > 0){
            mWidth = getWidth();
            mRecordAnim = ValueAnimator.ofInt(0, mWidth);
        }

        // Example: width 300 with 1.5 s of a 5 s duration puts a marker 3 dp wide and tall at x =
        // 90.
        int startX = (int) (mWidth * mMinStartSecond / mDurationSecond);
        minStartView.layout(startX, 0, startX + DensityUtils.dpToPx(3), DensityUtils.dpToPx(3));
        minStartView.setBackgroundColor(ContextCompat.getColor(getContext() , R.color.color_red));
        // The max equals the width, so the animator's pixel values serve as progress directly.
        progressBar.setMax(mWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each animator frame calls invalidate, so the bar follows mCurrentDistance frame by
        // frame.
        progressBar.setProgress(mCurrentDistance);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // Finishes a press still marked as down when the window regains focus.
            handlerUnpressedByState();
        }
    }

    private void handlerUnpressedByState() {
        switch (mState) {
            case STATE_PRESSED_CLICK:
                // A release before 500 ms only drops the pending start; nothing is reported.
                removeCallbacks(mRecordRunnable);
                break;
            case STATE_PRESSED_LONG_CLICK:
                // Leaving PRESSED_LONG_CLICK before cancel matters: cancel fires the end listener,
                // whose state check then fails instead of calling recordEnd(true).
                mState = STATE_UNPRESSED_LONG_CLICK;
                mRecordAnim.cancel();
                removeCallbacks(mRecordRunnable);
                recordEnd(false);
                break;
            default:
                break;
        }
        mState = STATE_NULL;
    }

    private class RecordRunnable implements Runnable {
        @Override
        public void run() {
            // The state is set here rather than on ACTION_DOWN, so only a hold of 500 ms counts as
            // a long press.
            mState = STATE_PRESSED_LONG_CLICK;
            mRecordAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (mState == STATE_PRESSED_LONG_CLICK) {
                        mCurrentDistance = (int) animation.getAnimatedValue();
                    }
                    invalidate();
                }
            });
            mRecordAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Still pressed at the end means the full duration ran; recordEnd(true)
                    // reports it.
                    if (mState == STATE_PRESSED_LONG_CLICK) {
                        recordEnd(true);
                    }
                }
            });
            mRecordAnim.setInterpolator(new LinearInterpolator());
            mRecordAnim.setDuration((long) (mDurationSecond * 1000));
            mRecordAnim.start();
        }
    }

    /**
     * Same rules as in CaptureButton: a manual stop under 1000 ms gives recordShort(time), a later
     * one gives recordEnd(time), and a run-out with 5 s gives recordEnd(5000).
     */
    private void recordEnd(boolean close) {
        mState = STATE_UNPRESSED_LONG_CLICK;
        if (mCaptureListener != null) {
            if (mRecordAnim.getCurrentPlayTime() < ONE_MINUTE && !close) {
                mCaptureListener.recordShort(mRecordAnim.getCurrentPlayTime());
            } else if (close) {
                mCaptureListener.recordEnd((long) (mDurationSecond * 1000));
            } else {
                mCaptureListener.recordEnd(mRecordAnim.getCurrentPlayTime());
            }
        }
        resetRecordAnim();
    }

    /**
     * Cancels the animator and empties the bar on the next draw.
     */
    private void resetRecordAnim() {
        mRecordAnim.cancel();
        mCurrentDistance = 0;
        invalidate();
    }
}
