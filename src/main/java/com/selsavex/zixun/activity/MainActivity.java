/*
 * Builds the home screen: a header with logo, profile and search buttons, and a tab strip over a
 * ViewPager with one CategoryFragment per category from CategoryManager. On creation it also asks
 * ApiClient for version info and, when the status is "100", shows an update dialog whose buttons
 * depend on whether the update is forced. The views must be looked up in initViews before initTabs
 * binds the adapter to them. Back must be pressed twice within two seconds to exit.
 */
package com.selsavex.zixun.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.common.android.base.util.DeviceUtils;
import com.alibaba.fastjson.JSON;
import com.astuetz.PagerSlidingTabStrip;
import com.selsavex.widget.dialog.ActionDialog;
import com.selsavex.common.qopenengine.ApiResponse;
import com.selsavex.zixun.R;
import com.selsavex.zixun.activity.base.HeadActivity;
import com.selsavex.zixun.fragment.CategoryFragment;
import com.selsavex.zixun.util.ApiClient;
import com.selsavex.zixun.util.ApkDownloader;
import com.selsavex.zixun.util.CategoryManager;
import com.selsavex.zixun.util.ToastUtil;
import com.selsavex.zixun.model.CategoryEntity;
import com.selsavex.zixun.model.VersionUpEntity;

import java.util.List;

import org.json.JSONObject;

public class MainActivity extends HeadActivity implements View.OnClickListener {

    /**
     * Time of the last Back press that only showed the exit hint; it starts at zero, so the first
     * press always shows the hint.
     */
    private long lastBackPressTime;

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    /**
     * Set in initTabs before the adapter is attached; the adapter reads it for the page count, the
     * titles and each fragment.
     */
    private List<CategoryEntity> categories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before initTabs, which uses tabStrip and viewPager found here.
        initViews();
        //初始化分类
        initTabs();
        //更新版本信息
        loadVersionInfo();
    }

    private void loadVersionInfo() {
        // 更新版本信息
        ApiClient.INSTANCE.checkVersion(new ApiClient.ResponseCallback<JSONObject>() {
            @Override
            public void onResponse(ApiResponse response) {
                if (response.isSuccess()) {
                    // The response data is turned back into JSON text and parsed into
                    // VersionUpEntity.
                    final VersionUpEntity versionInfo = JSON.parseObject(response.data.toString(), VersionUpEntity.class);
                    // Only status "100" opens the dialog; a failed response, a null result or any
                    // other status does nothing.
                    if (versionInfo != null && "100".equals(versionInfo.status)) {
                        ActionDialog dialog = new ActionDialog(context);
                        dialog.builder()
                                .setTitle("发现新版本:" + versionInfo.version)
                                .setMessage(versionInfo.message)
                                .setCanceledOnTouchOutside(!true);
                        // The dismiss button is offered only when the update is not forced.
                        if (!versionInfo.is_auto_update) {
                            dialog.setNegativeButton("以后再说", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                        // True only when the update is forced and DeviceUtils allows auto update;
                        // for example, a forced update where it is not allowed still gives a
                        // cancelable dialog.
                        boolean allowAutoUpdate = versionInfo.is_auto_update && DeviceUtils.isAutoUpdateAllowed(context) ? true : false;
                        // When allowAutoUpdate is true, Back cannot close the dialog and, with no
                        // "以后再说" button, only the update button remains.
                        dialog.setCancelable(!allowAutoUpdate)
                                .setPositiveButton("马上更新", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ApkDownloader.download(context, versionInfo);
                                    }
                                }).show();
                    }
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void initTabs() {
        categories = CategoryManager.getCategories();
        viewPager.setAdapter(new CategoryPagerAdapter(getSupportFragmentManager()));
        tabStrip.setViewPager(viewPager);
        //设置选项卡标题下划线高度
        tabStrip.setIndicatorHeight(0);
        //设置logo图标
        logoImage.setImageResource(R.drawable.nav_icon_logo);
        //设置头部导航栏背景颜色
        RelativeLayout layout_heade = (RelativeLayout) findViewById(R.id.layout_heade);
        layout_heade.setBackgroundColor(getResources().getColor(R.color.color_ee2d1b));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
                super.onPageScrollStateChanged(arg0);
            }
        });
    }

    private void initViews() {
        //初始化顶部条
        initHeadView();
        logoImage.setVisibility(View.VISIBLE);
        profileButton.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setImageResource(R.drawable.nav_icon_search);
        profileButton.setBackgroundResource(R.drawable.nav_icon_porfile);
        profileButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        //分类标签
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpage);
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms shows the hint; a press at 11500 ms is 1500 ms later and
        // exits, while a press at 12500 ms would show the hint again and reset the time.
        if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            ExitActivity.exit(context);
            super.onBackPressed();
        } else {
            ToastUtil.show("再次点击退出");
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    /**
     * Builds a new CategoryFragment for a position when the pager asks for one; the category's URL
     * and name travel in the fragment arguments, so they are kept if the fragment is recreated.
     */
    class CategoryPagerAdapter extends FragmentPagerAdapter {

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            CategoryEntity category = categories.get(position);
            CategoryFragment fragment = new CategoryFragment();
            Bundle bundle = new Bundle();
            bundle.putString("HttpUrl", category.getUrl());
            bundle.putString("TagName", category.getCate_name());
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).getCate_name();
        }
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two header images are ignored.
        switch (v.getId()) {
            case R.id.heade_left_img:
                startActivity(new Intent(context, UserActivity.class));
                break;
            case R.id.heade_right_img:
                startActivity(new Intent(context, SearchActivity.class));
                break;
        }
    }
}
