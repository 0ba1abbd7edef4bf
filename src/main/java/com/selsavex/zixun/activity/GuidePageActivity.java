package com.selsavex.zixun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.selsavex.zixun.R;
import com.selsavex.zixun.fragment.GuideLastPageFragment;
import com.selsavex.zixun.fragment.ImageGuidePageFragment;
import com.selsavex.zixun.model.AdEntity;
import com.selsavex.zixun.ui.AdPageActivity;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.util.AppDataManager;

/**
 * Four-page onboarding pager; the last page hosts the finish action that routes to the ad page or
 * home.
 */
public class GuidePageActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, GuideLastPageFragment.GuideActionListener {
    private RadioGroup indicatorGroup;

    public static Intent createIntent(Context context) {
        return new Intent(context, GuidePageActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_page);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager()));
        indicatorGroup = (RadioGroup) findViewById(R.id.radio_group);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        int selectedRadio = R.id.radio_btn1;
        // Page 3 is the last page, which has no indicator, so the radio group is hidden there.
        if (position == 3) {
            indicatorGroup.setVisibility(View.GONE);
        } else {
            indicatorGroup.setVisibility(View.VISIBLE);
            // Positions 0 to 2 map to the three radio buttons; any other value falls back to the
            // first.
            switch (position) {
                case 1:
                    selectedRadio = R.id.radio_btn2;
                    break;
                case 2:
                    selectedRadio = R.id.radio_btn3;
                    break;
                default:
                    selectedRadio = R.id.radio_btn1;
                    break;
            }
            indicatorGroup.check(selectedRadio);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onGuideFinished() {
        AdEntity.AdItem adItem = AppDataManager.getAdItem(this);

        // With no ad, or an ad without an image URL, go straight to home.
        if (adItem == null || TextUtils.isEmpty(adItem.getImageUrl())) {
            startActivity(HomeActivity.createIntent(this));
        } else {
            Intent intent;
            // roundType 为 1 时每次都跳转广告页
            if (adItem.getRoundType() == 1 || !AppDataManager.isAdShown(adItem.getId())) {
                intent = AdPageActivity.createIntent(this, adItem.getAddress(), adItem.getId());
            } else {
                intent = HomeActivity.createIntent(this);
            }
            startActivity(intent);
        }
        // The transition must follow startActivity and come before finish so the slide animation
        // applies to this switch.
        this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        finish();
    }

    static class GuidePagerAdapter extends FragmentStatePagerAdapter {

        public GuidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Must stay in step with getCount() returning 4 and with the indicator logic hiding at
            // position 3.
            if (position == 3) {
                return new GuideLastPageFragment();
            }
            return ImageGuidePageFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // Changing the page count also needs the last-page index and the guide_pages array
            // updated.
            return 4;
        }
    }
}
