/*
 * Lets the user pick one decoration stage from a carousel of images and post it on the event bus.
 * initData inflates one page per entry of the stage_bgs array and shows the pages in a ViewPager.
 * onPageSelected leaves only the image on the current page clickable. Tapping that image makes it
 * the single selection, updates both texts and enables the next button; tapping it again clears
 * the selection. The button posts a StageSelectedEvent carrying the chosen name from stage_names,
 * which is matched to the backgrounds by index.
 */
package com.selsavex.zixun.ui.userlabel;

import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.selsavex.core.RxBus;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.StageSelectedEvent;
import com.selsavex.zixun.ui.base.BaseFragment;
import com.selsavex.zixun.widget.listener.NoDoubleClickListener;
import com.selsavex.zixun.widget.viewpager.transforms.DepthPageTransformer;
import com.selsavex.zixun.widget.viewpager.JiaViewPager;
import com.mikepenz.iconics.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SecondStageFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    @BindView(R.id.view_pager)
    JiaViewPager mViewPager;
    @BindView(R.id.text_view1)
    TextView mRemindText;
    @BindView(R.id.text_view2)
    TextView mStageText;
    @BindView(R.id.bottom_btn)
    Button mButton;

    /**
     * The image currently enabled for clicks, which is the one on the page last passed to
     * onPageSelected.
     */
    private View selectedView;
    /**
     * Index of the selected stage, or -1 when none; the next button is enabled only while this is
     * set.
     */
    private int selectedIndex = -1;
    /**
     * Previously selected index, used to clear that image's checked state when another image is
     * chosen.
     */
    private int lastSelectedIndex = -1;
    private String[] stageNames;
    private List<View> pageViews;

    public static SecondStageFragment newInstance() {
        return new SecondStageFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_second_stage;
    }

    @Override
    protected void initViews() {
        mRemindText.setText(R.string.choose_yours);
        mStageText.setText(R.string.decoration_stage);
        mButton.setText(R.string.next_step);
        // Stays disabled until a stage is selected, so selectedIndex is valid when the click
        // handler indexes stageNames.
        mButton.setEnabled(false);

        mButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Posts the event with 0 and the chosen stage name; subscribers on RxBus receive
                // it.
                StageSelectedEvent event = new StageSelectedEvent(0);
                event.setStageName(stageNames[selectedIndex]);
                RxBus.getInstance().post(event);
            }
        });

        // 48dp side padding with clipToPadding off lets the neighbouring pages show at the edges,
        // and the depth transformer animates them as they move.
        int padding = Utils.convertDpToPx(getContext(), 48.0f);
        mViewPager.setPadding(padding, 0, padding, 0);
        mViewPager.setClipToPadding(false);
        mViewPager.setPageTransformer(false, new DepthPageTransformer(getContext()));
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void initData() {
        pageViews = new ArrayList<>();
        // Backgrounds and names are separate arrays matched by index, so stage_names needs at
        // least as many entries as stage_bgs.
        TypedArray array = getResources().obtainTypedArray(R.array.stage_bgs);
        stageNames = getResources().getStringArray(R.array.stage_names);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag set in the loop below is the page index of the tapped image.
                int index = (int) v.getTag();
                //取消勾勾
                if (index == selectedIndex) {
                    pageViews.get(index).findViewById(R.id.row_image).setSelected(false);
                    mRemindText.setText(R.string.choose_yours);
                    mStageText.setText(R.string.decoration_stage);
                    mButton.setText(R.string.next_step);
                    mButton.setEnabled(false);
                    selectedIndex = -1;
                    lastSelectedIndex = -1;
                } else {
                    // Switching selection: the previous image, if any, is unchecked, this one is
                    // checked, and its stage name is shown.
                    selectedIndex = index;
                    if (lastSelectedIndex != -1) {
                        pageViews.get(lastSelectedIndex).findViewById(R.id.row_image).setSelected(false);
                    }
                    pageViews.get(index).findViewById(R.id.row_image).setSelected(true);
                    mRemindText.setText(R.string.already_selected_stages);
                    mStageText.setText(stageNames[selectedIndex]);
                    mButton.setEnabled(true);
                    lastSelectedIndex = selectedIndex;
                }
            }
        };
        // One page per background. Each image is square, with its side set to 57.3% of the screen
        // width; for example, 1080px gives 618px.
        for (int i = 0; i < array.length(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(
                    R.layout.layout_stage_view_pager_item, mViewPager, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.row_image);
            imageView.setTag(i);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.573f);
            layoutParams.height = layoutParams.width;
            // Every image starts disabled, and onPageSelected enables only the one on the current
            // page.
            imageView.setEnabled(false);
            imageView.setOnClickListener(onClickListener);
            imageView.setLayoutParams(layoutParams);
            // -1 is the default returned when the entry holds no resource id.
            imageView.setBackgroundResource(array.getResourceId(i, -1));
            pageViews.add(view);
        }
        mViewPager.setAdapter(new PageViewsAdapter(pageViews));
        // Called directly so that page 0's image is enabled as soon as the pager is shown.
        onPageSelected(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // only the image of the current page can be clicked
        if (selectedView != null) {
            selectedView.setEnabled(false);
        }
        View targetView = pageViews.get(position).findViewById(R.id.row_image);
        targetView.setEnabled(true);
        selectedView = targetView;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Pager adapter over views that are built in advance. Each view serves as its own key object
     * and is added to or removed from the container by position, so pages are reused rather than
     * inflated again.
     */
    public static class PageViewsAdapter extends PagerAdapter {

        private final List<View> pages;

        public PageViewsAdapter(List<View> pages) {
            super();
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

    }
}
