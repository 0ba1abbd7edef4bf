/*
 * Shows a video page by hosting a HomeWebFragment declared in the layout and handing it a tag name
 * and a page URL. The screen sits under a white title bar with a dark back icon and the video
 * title.
 */
package com.selsavex.zixun.ui.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selsavex.zixun.R;
import com.selsavex.zixun.fragment.HomeWebFragment;
import com.selsavex.zixun.typeface.ZxttFont;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.mikepenz.iconics.IconicsDrawable;

public class VideoListActivity extends BaseActivity {

    /**
     * No extras are needed, because initViews sets everything the screen shows.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, VideoListActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_list;
    }

    @Override
    protected void initViews() {

        hideLogo();
        setTitleBarColor(R.color.color_white);
        setTitleColor(R.color.color_text_black);
        setNavIcon(new IconicsDrawable(getContext()).icon(ZxttFont.Icon.ico_back).sizeDp(24).colorRes(R.color.color_333333));
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon behaves like the system back button.
                onBackPressed();
            }
        });
        setTitle2(getString(R.string.video));

        // The fragment is looked up from the inflated layout, so its tag and URL reach it through
        // readArguments on that instance rather than as arguments supplied before it is created.
        HomeWebFragment mHomeWebFragment = (HomeWebFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        Bundle bundle = new Bundle();
        bundle.putString("TagName", "视频");
        bundle.putString("HttpUrl", "http://m.homedecor.example/news/video/");
        mHomeWebFragment.readArguments(bundle);
    }

    @Override
    protected void initListeners() {

    }
}
