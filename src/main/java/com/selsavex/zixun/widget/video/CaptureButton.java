/*
 * Round shutter button that draws an outer and an inner filled circle and, during a long press, a
 * progress arc. A press starts in STATE_PRESSED_CLICK and, if recording is allowed, posts
 * LongPressRunnable for 500 ms. When that runs, the circles animate for 100 ms, and the end of
 * that animation calls recordStart and posts RecordRunnable, which runs mRecordAnim to sweep the
 * arc over mDurationSecond. Release, cancel or regained window focus all go through
 * handlerUnpressedByState, which reports takePictures for a short press or ends recording through
 * recordEnd. onLayout sizes every radius from the width, so it must run before drawing.
 */
package com.selsavex.zixun.widget.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.IntDef;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.selsavex.core.utils.DensityUtils;
import com.selsavex.zixun.R;

public class CaptureButton extends View {

    /**
     * Values of mState; onDraw draws the arc only in STATE_PRESSED_LONG_CLICK, and STATE_EDIT
     * stops the next press from scheduling a long press.
     */
    public static final int STATE_NULL = 0;//无任何状态
    public static final int STATE_PRESSED_CLICK = 1;//按下状态
    public static final int STATE_UNPRESSED_CLICK = 2;//松开状态
    public static final int STATE_PRESSED_LONG_CLICK = 3;//长按状态
    public static final int STATE_UNPRESSED_LONG_CLICK = 4;//长按松开状态
    public static final int STATE_EDIT = 5;//编辑状态

    /**
     * Threshold in milliseconds of play time: recordEnd reports a manual stop under 1000 ms as
     * recordShort.
     */
    private static final long ONE_MINUTE = 1000;

    //只有拍照
    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    //只能录像
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;
    //两者都可以
    public static final int BUTTON_STATE_BOTH = 0x103;

    /**
     * The int members mirror the hex constants: 0x101 = 257, 0x102 = 258, 0x103 = 259.
     */
    @IntDef({BUTTON_STATE_BOTH, BUTTON_STATE_ONLY_CAPTURE, BUTTON_STATE_ONLY_RECORDER})
    public @interface CaptureState {
        int both = 259;
        int only_recorder = 258;
        int only_capture = 257;
    }

    private Context mContext;
    private Paint mPaint;
    private CaptureListener mCaptureListener;
    private RecordRunnable mRecordRunnable;
    private LongPressRunnable mLongPressRunnable;
    /**
     * Its values are sweep degrees for drawArc; the same animator is reused for every recording
     * and cancelled in resetRecordAnim.
     */
    private ValueAnimator mRecordAnim = ValueAnimator.ofFloat(0, 362);

    private float mProgress;//录制视频的进度
    private int mBtnSize;//按钮大小
    private int mState;//当前按钮状态

    private float mStrokeSize;
    private float mMaxExRadius; //外圆最大半径
    private float mExCircleRadius;//外圆半径
    private float mMinInnerRadius; //内圆最小半径
    private float mInnerCircleRadius; //内圆半径
    private int mInnerCircleBgColor;
    private int mExCircleBgColor;
    private int mStrokeColor;

    private float mCenterX, mCenterY; //圆心
    private RectF mRectF;//绘制弧形的矩形区域
    private float mDurationSecond;//录制视频最大时间长度
    private boolean isRecorder = false;//是否正在录像
    /**
     * Decides whether a short press may report takePictures and whether a long press is scheduled;
     * BUTTON_STATE_BOTH unless setButtonFeatures changes it.
     */
    @CaptureState
    private int mBtnState;

    public boolean isRecorderEnable() {
        return isRecorder;
    }

    public void setCaptureListener(CaptureListener captureListener) {
        this.mCaptureListener = captureListener;
    }

    public CaptureButton(Context context) {
        this(context, null);
    }

    public CaptureButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptureButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The 60 dp default is the minimum size and the AT_MOST measure until onLayout replaces it
        // with the real width.
        mBtnSize = DensityUtils.dpToPx(60);
        TypedArray array = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CaptureButton, defStyleAttr, 0);
        // Attributes are read by index, so the order of R.styleable.CaptureButton must
        // match 0..4.
        mDurationSecond = array.getFloat(0, 5.0f);
        mExCircleBgColor = array.getColor(1, 0xFFFFFFFF);
        mInnerCircleBgColor = array.getColor(2, 0xFFEE2D1B);
        mStrokeColor = array.getColor(3, 0x9900CC00);
        mStrokeSize = array.getDimension(4, DensityUtils.dpToPx(3));
        setMinimumWidth(mBtnSize);
        setMinimumHeight(mBtnSize);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mProgress = 0;
        mLongPressRunnable = new LongPressRunnable();
        mRecordRunnable = new RecordRunnable();
        mState = STATE_NULL;
        mBtnState = BUTTON_STATE_BOTH;
    }

    /**
     * Takes seconds; the animator length is read only when RecordRunnable runs, so a change
     * mid-recording leaves the running arc alone, but recordEnd(true) reports the new value times
     * 1000.
     */
    public void setDuration(float duration) {
        mDurationSecond = duration;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if(getWidth() > 0){
            mBtnSize = getWidth();
        }
        //外圆半径
        mMaxExRadius = mBtnSize / 2;
        // Worked example: width 180 and stroke 6 give a max radius of 90, outer 63, inner 42,
        // minimum inner 31.5 and an arc rect of 6..174; mBtnSize / 2 is integer division, so width
        // 181 also gives 90.
        mExCircleRadius = (mMaxExRadius - mStrokeSize) * 0.75f;
        mInnerCircleRadius = (mMaxExRadius - mStrokeSize) * 0.5f;
        mMinInnerRadius = mInnerCircleRadius * 0.75f;
        mRectF = new RectF(mStrokeSize, mStrokeSize, mBtnSize - mStrokeSize, mBtnSize - mStrokeSize);
        mCenterX = mBtnSize / 2;
        mCenterY = mBtnSize / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
    }

    /**
     * AT_MOST returns the preferred mBtnSize even if the parent allows less; EXACTLY and
     * UNSPECIFIED return the spec size as given.
     */
    private int measureSize(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.AT_MOST) {
            result = mBtnSize;
        } else {
            result = specSize;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //外圆
        mPaint.setStyle(Paint.Style.FILL);
        // Style is reset to FILL on each frame because the arc branch leaves the shared paint in
        // STROKE.
        mPaint.setColor(mExCircleBgColor);
        canvas.drawCircle(mCenterX, mCenterY, mExCircleRadius, mPaint);
        //内圆
        mPaint.setColor(mInnerCircleBgColor);
        canvas.drawCircle(mCenterX, mCenterY, mInnerCircleRadius, mPaint);
        //外框
        if (mState == STATE_PRESSED_LONG_CLICK) {
            mPaint.setAntiAlias(true);
            mPaint.setColor(mStrokeColor);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mStrokeSize);
            // Starts at -90 degrees (12 o'clock) and sweeps clockwise by mProgress degrees, so 181
            // draws about half the ring.
            canvas.drawArc(mRectF, -90, mProgress, false, mPaint);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Regaining focus runs the release path, so a press still marked as down is finished: a
        // plain press then reports takePictures and a long press ends recording.
        if (hasWindowFocus) {
            handlerUnpressedByState();
        }
    }

    private void handlerUnpressedByState() {
        // Removed first so that a release before 500 ms cannot start a long press later.
        removeCallbacks(mLongPressRunnable);
        switch (mState) {
            case STATE_PRESSED_CLICK:
                if (mCaptureListener != null
                        && (mBtnState == BUTTON_STATE_ONLY_CAPTURE ||
                        mBtnState == BUTTON_STATE_BOTH)) {
                    mCaptureListener.takePictures();
                }
                break;
            case STATE_PRESSED_LONG_CLICK:
                mState = STATE_UNPRESSED_LONG_CLICK;
                // Also drops a RecordRunnable that is posted but has not run, so recording cannot
                // start after the release.
                removeCallbacks(mRecordRunnable);
                recordEnd(false);
                break;
            default:
                break;
        }
        // Every branch ends in STATE_NULL, overwriting the UNPRESSED_LONG_CLICK set by recordEnd,
        // so the end listener of the resting-size animation finds no long press.
        mState = STATE_NULL;
    }

    public void setType(int type) {
        mState = type;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getPointerCount() <= 1) {
                    // Read before mState is overwritten, because the edit state is lost once the
                    // press begins.
                    boolean isEdit = mState == STATE_EDIT;
                    mState = STATE_PRESSED_CLICK;
                    if (isRecorder) {
                        return true;
                    }
                    if ((mBtnState == BUTTON_STATE_ONLY_RECORDER ||
                            mBtnState == BUTTON_STATE_BOTH) && !isEdit) {
                        postDelayed(mLongPressRunnable, 500);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                handlerUnpressedByState();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled plain press is cleared first so the release path below does not
                // report takePictures; a long press still ends recording.
                if (mState == STATE_PRESSED_CLICK) {
                    mState = STATE_NULL;
                }
                handlerUnpressedByState();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Animates the outer and inner radii in parallel for 100 ms and redraws on every frame.
     */
    private void startAnimation(float exStart, float exEnd,
                                float innerStart, float innerEnd) {
        ValueAnimator exAnimator = ValueAnimator.ofFloat(exStart, exEnd);
        ValueAnimator innerAnimator = ValueAnimator.ofFloat(innerStart, innerEnd);
        exAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mExCircleRadius = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        innerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mInnerCircleRadius = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        exAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only the outer animator can start recording, and only if the long press still
                // holds when it ends; a release during the 100 ms, or the resting-size animation
                // from resetRecordAnim, does nothing here.
                if (mState == STATE_PRESSED_LONG_CLICK) {
                    if(mCaptureListener != null) {
                        mCaptureListener.recordStart();
                    }
                    post(mRecordRunnable);
                }
            }
        });
        exAnimator.setDuration(100);
        innerAnimator.setDuration(100);
        exAnimator.start();
        innerAnimator.start();
    }

    /**
     * close is true when the animator ran out. Examples: a release at 800 ms of play time gives
     * recordShort(800), one at 3200 gives recordEnd(3200), and a run-out with 5.0 s gives
     * recordEnd(5000).
     */
    private void recordEnd(boolean close) {
        // Set before resetRecordAnim cancels the animator, so its end listener, which checks for
        // PRESSED_LONG_CLICK, does not call recordEnd again.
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
     * Restores the resting radii with the onLayout formula, then animates from the max outer and
     * minimum inner radii back to them.
     */
    private void resetRecordAnim() {
        mRecordAnim.cancel();
        mProgress = 0;
        invalidate();
        mExCircleRadius = (mMaxExRadius - mStrokeSize) * 0.75f;
        mInnerCircleRadius = (mMaxExRadius - mStrokeSize) * 0.5f;
        startAnimation(mMaxExRadius, mExCircleRadius, mMinInnerRadius, mInnerCircleRadius);
    }

    public void setButtonFeatures(@CaptureState int state) {
        this.mBtnState = state;
    }

    /**
     * Runs 500 ms after a qualifying press: it marks the long press, grows the outer circle to its
     * max and shrinks the inner one.
     */
    private class LongPressRunnable implements Runnable {
        @Override
        public void run() {
            mState = STATE_PRESSED_LONG_CLICK;
            startAnimation(mExCircleRadius, mMaxExRadius, mInnerCircleRadius, mMinInnerRadius);
        }
    }

    /**
     * Posted when the grow animation ends; mRecordAnim runs linearly for mDurationSecond * 1000
     * ms, so 5.0 s sweeps 362 degrees at 72.4 per second.
     */
    private class RecordRunnable implements Runnable {
        @Override
        public void run() {
            mRecordAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (mState == STATE_PRESSED_LONG_CLICK) {
                        mProgress = (float) animation.getAnimatedValue();
                    }
                    invalidate();
                }
            });
            mRecordAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Reaching the end while still pressed means the full duration elapsed, so
                    // recordEnd(true) reports the maximum length.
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
     * Callbacks shared with CaptureLayout; every time is in milliseconds, taken from the record
     * animator or from the duration setting.
     */
    public interface CaptureListener {
        void takePictures();

        void recordStart();

        void recordShort(long time);

        void recordEnd(long time);

        void recordError();
    }
}
