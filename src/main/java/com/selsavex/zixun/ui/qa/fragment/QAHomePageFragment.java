/*
 * Hosts the question-and-answer tabs as five radio buttons over a pager whose pages are
 * QAHomeListFragment instances, one per TabInfo. Selecting a radio button moves the pager, and a
 * page change checks the matching button. currentTab remembers the previous index so that button
 * can be restyled.
 */
package com.selsavex.zixun.ui.qa.fragment;

import android.graphics.Typeface;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.base.BaseFragment2;
import com.selsavex.zixun.widget.viewpager.JiaViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QAHomePageFragment extends BaseFragment2 implements ViewPager.OnPageChangeListener {

    /**
     * Entry i of this array is tab i, so its order must match tabs and the pager pages.
     */
    private static int[] radioIds = new int[]{R.id.radio_btn1, R.id.radio_btn2, R.id.radio_btn3,
            R.id.radio_btn4, R.id.radio_btn5};
    @BindView(R.id.radio_group)
    RadioGroup mRadioGroup;
    @BindView(R.id.view_pager)
    JiaViewPager mViewPager;
    private List<TabInfo> tabs;

    public QAHomePageFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_qa_home_page;
    }

    @Override
    protected void initViews() {
        tabs = new ArrayList<>();
        for (int i = 0; i < radioIds.length; i++) {
            TabInfo tab = new TabInfo();
            // Types do not follow position: the tabs carry types 0, 1, 3, 2 and 4, so the third
            // tab filters by type 3. The type-0 tab is the one that gets recommended users and a
            // banner.
            switch (i) {
                case 0:
                    tab.setType(0);
                    tab.setTitle("热门回答");
                    break;
                case 1:
                    tab.setType(1);
                    tab.setTitle("装修设计");
                    break;
                case 2:
                    tab.setType(3);
                    tab.setTitle("建材挑选");
                    break;
                case 3:
                    tab.setType(2);
                    tab.setTitle("家具软装");
                    break;
                case 4:
                    tab.setType(4);
                    tab.setTitle("家店选购");
                    break;
            }
            tabs.add(tab);
        }
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Returns the previously selected button to normal style and size, then enlarges
                // and bolds the newly checked one.
                RadioButton button = (RadioButton) group.findViewById(radioIds[currentTab]);
                button.setTypeface(null, Typeface.NORMAL);
                button.setTextSize(12.0f);
                button = (RadioButton) group.findViewById(checkedId);
                button.setTypeface(null, Typeface.BOLD);
                button.setTextSize(15.0f);
                // Arrays.binarySearch returns the right index only when radioIds is in ascending
                // order.
                currentTab = Arrays.binarySearch(radioIds, checkedId);
                // The onPageSelected that follows calls check with the id that is already checked,
                // which RadioGroup ignores, so the two listeners do not loop.
                mViewPager.setCurrentItem(currentTab);
            }
        });
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), tabs));
    }

    /**
     * Starts at 0, matching the first page, and must stay within the bounds of radioIds.
     */
    private int currentTab = 0;

    @Override
    protected void initData() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mRadioGroup.check(radioIds[position]);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    static class TabInfo {
        private int type;
        private String title;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    static class TabPagerAdapter extends FragmentPagerAdapter {

        private final List<TabInfo> tabs;

        public TabPagerAdapter(FragmentManager fm, List<TabInfo> tabList) {
            super(fm);
            this.tabs = tabList;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its own list fragment for the tab at that position.
            return QAHomeListFragment.newInstance(tabs.get(position));
        }

        @Override
        public int getCount() {
            return tabs.size();
        }
    }
}
