/*
 * Splash ad page that shows an image under a circular countdown and then moves on to HomeActivity,
 * also opening the ad's web page when the image was tapped. A tap or the end of the countdown
 * leads to jumpToTarget, and the clicked flag keeps it from running twice. When night mode is off,
 * onCreate opens HomeActivity and finishes at once. initViews also records the ad id in
 * DataManager.
 */
package com.selsavex.zixun.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.MyApp;
import com.selsavex.zixun.R;
import com.selsavex.zixun.activity.WebActivity;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.widget.RoundProgressBar;

public class AdPageActivity extends BaseActivity {

    @BindView(R.id.round_bar) RoundProgressBar mRoundBar;
    @BindView(R.id.ad_image) JiaSimpleDraweeView mAdImageView;

    private static final String EXTRA_HANDLE_URL = "extra_handle_url";
    private static final String EXTRA_AD_ID = "extra_ad_id";
    private String handleUrl;
    private String adId;

    /**
     * Set on the first tap only; jumpToTarget reads it to decide whether handleUrl is opened.
     */
    private boolean clicked;

    public static Intent createIntent(Context context, String url, String adId) {
        Intent intent = new Intent(context, AdPageActivity.class);
        intent.putExtra(EXTRA_HANDLE_URL, url);
        intent.putExtra(EXTRA_AD_ID, adId);
        return intent;
    }

    @OnClick(R.id.round_bar)
    void stop() {
        mRoundBar.stop();
    }

    @OnClick(R.id.ad_image)
    void clickImage() {
        // Both the flag and the disabled clickable state keep a second tap from starting the
        // targets again.
        if (!clicked) {
            clicked = true;
            mAdImageView.setClickable(false);
            jumpToTarget();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When night mode is off the page hands over to HomeActivity, but super.onCreate still
        // runs after finish() is requested.
        if (!MyApp.getInstance().isNightMode()) {
            startActivity(HomeActivity.newIntent(this));
            finish();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        handleUrl = getIntent().getStringExtra(EXTRA_HANDLE_URL);
        adId = getIntent().getStringExtra(EXTRA_AD_ID);
        mRoundBar.start();
        mRoundBar.setOnProcessFinishListener(new RoundProgressBar.OnLoadingFinishListener() {
            @Override
            public void finishLoading() {
                // When the countdown ends without a tap, only HomeActivity opens, because
                // handleUrl needs clicked to be true. A page already skipped (no ad image) has
                // opened HomeActivity in onCreate.
                if (!clicked && !isFinishing()) jumpToTarget();
            }
        });
        // Posting to the round bar runs the image load on a later main-thread pass instead of
        // inside initViews.
        mRoundBar.post(new Runnable() {
            @Override
            public void run() {
                // The image is set from the user token value held by MyApp.
                mAdImageView.setLocalImage(MyApp.getInstance().getUserToken());
            }
        });
        // Marks this ad id as seen; once the stored value is true it is not written again.
        if (!DataManager.getBoolean(adId)) {
            DataManager.putBoolean(adId, true);
        }
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ad_page;
    }

    @Override
    public String getPageName() {
        return "AdPage";
    }

    /**
     * HomeActivity starts first and the web page on top of it, so leaving the web page returns to
     * Home; with clicked true but an empty handleUrl only Home opens.
     */
    private void jumpToTarget() {
        startActivity(HomeActivity.newIntent(this));
        if (clicked && !TextUtils.isEmpty(handleUrl)) {
            startActivity(WebActivity.createIntent(this, handleUrl));
        }
        // The slide transition must follow the startActivity calls so it applies to this switch,
        // and finish() removes the ad page from the back stack.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        finish();
    }
}
