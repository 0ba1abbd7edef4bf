/*
 * Shows the user's question-and-answer profile: a header with portrait, name, VIP badge, level
 * icon and counts fetched through AskInfoPresenter, above a ViewPager of list fragments with a
 * TabLayout. The first successful load fixes the tabs. Users whose type is not 2 get a
 * pending-answers tab, the answer and question tabs, and a search button; type 2 gets only the
 * last two tabs. Later loads refresh the header and only the pending tab's label, through the
 * TextView that WendaPagerAdapter keeps. The search button's visibility follows the selected page
 * and the pending fragment's scroll callback.
 */
package com.selsavex.zixun.ui.wenda;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.core.RxBus;
import com.selsavex.core.utils.DensityUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.StringEvent;
import com.selsavex.zixun.model.wenda.AskInfoEntity;
import com.selsavex.zixun.network.CommonModel.Callback2;
import com.selsavex.zixun.typeface.ZxttFont;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.ui.wenda.fragment.MyAnswerFragment;
import com.selsavex.zixun.ui.wenda.fragment.MyQuestionFragment;
import com.selsavex.zixun.ui.wenda.fragment.RetainAnswerFragment;
import com.selsavex.zixun.util.IconUtils;
import com.selsavex.zixun.widget.JiaLoadingView;

import java.util.ArrayList;
import java.util.List;

public class MyWendaActivity extends BaseActivity<AskInfoPresenter> implements ViewPager.OnPageChangeListener,
        RetainAnswerFragment.ScrollListener, WendaAskContract.AskInfoView {

    @BindView(R.id.portrait)
    JiaSimpleDraweeView mPortrait;
    @BindView(R.id.icon_right)
    ImageView mLvIcon;
    @BindView(R.id.nick_name)
    TextView mNickTv;
    @BindView(R.id.text_view1)
    TextView mTv1;
    @BindView(R.id.text_view2)
    TextView mTv2;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.bottom_btn)
    TextView mSearchBtn;
    @BindView(R.id.loading_view)
    JiaLoadingView mLoadingView;

    private WendaPagerAdapter pagerAdapter;

    /**
     * Set from the loaded profile and null until then, so taps on the portrait before a load do
     * nothing.
     */
    private String userLink;

    @OnClick(R.id.portrait)
    void toUserHomePage() {
        if (!TextUtils.isEmpty(userLink)) {
            UrlRouter.navigate(getContext(), userLink);
        }
    }

    @OnClick(R.id.bottom_btn)
    void doSearch() {
        // Only posts a StringEvent carrying "Question" on RxBus; the activity does no searching
        // itself.
        RxBus.getInstance().post(new StringEvent("Question"));
    }

    @Override
    protected void initViews() {
        setTitle2(getString(R.string.my_wenda));
        setNavIcon(IconUtils.buildIcon(this, ZxttFont.Icon.ico_back, 24, R.color.color_333333));
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mSearchBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_search), null, null, null);
    }

    /**
     * Called only from the first successful load. Custom tab views must be set after
     * setupWithViewPager, because that call creates the tabs. An offscreen limit of 2 keeps every
     * page alive when there are three tabs, so switching pages never recreates a fragment.
     */
    public void setupTabs(List<Fragment> fragments) {
        pagerAdapter = new WendaPagerAdapter(this, getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(pagerAdapter.createTabView(i));
            }
        }
        decorateTabs();
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(this);
    }

    private void decorateTabs() {
        // Posted so it runs after the tab strip has been laid out and text widths are known. The
        // TabLayout's first child is taken as the strip that holds the tab views. A text view not
        // yet measured (width 0) is measured with an unspecified size first. Margins are 13.5dp on
        // the left and 8.5dp on the right.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                // shrink every tab to the width of its text and set fixed margins
                LinearLayout slidingTabStrip = (LinearLayout) mTabLayout.getChildAt(0);
                for (int i = 0; i < slidingTabStrip.getChildCount(); ++i) {
                    View tab = slidingTabStrip.getChildAt(i);
                    TextView tv = (TextView) tab.findViewById(R.id.tab_cell_text);
                    tab.setPadding(0, 0, 0, 0);

                    int width = tv.getWidth();
                    if (width == 0) {
                        tv.measure(0, 0);
                        width = tv.getMeasuredWidth();
                    }
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
                    params.width = width;
                    params.leftMargin = DensityUtils.dpToPx(13.5f);
                    params.rightMargin = DensityUtils.dpToPx(8.5f);
                    tab.setLayoutParams(params);
                    tab.invalidate();
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        presenter = new AskInfoPresenter(this);
        loadAskInfo();
    }

    /**
     * Called at start and after a matching activity result. The loading view is hidden on either
     * outcome. A response without info leaves the header blank and builds no tabs.
     */
    private void loadAskInfo() {
        presenter.loadAskInfo(new Callback2<AskInfoEntity, Error>() {
            @Override
            public void onSuccess(AskInfoEntity askInfoEntity) {
                if (mLoadingView.getVisibility() == View.VISIBLE) {
                    mLoadingView.setVisibility(View.GONE);
                }
                if (askInfoEntity.getInfo() == null) {
                    return;
                }

                mPortrait.setImageUrl(askInfoEntity.getInfo().getPhotoUrl());
                mNickTv.setText(askInfoEntity.getInfo().getAccountName());
                int size = DensityUtils.dpToPx(13);
                Drawable vipDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_vip);
                // setCompoundDrawables uses the drawable's own bounds, so they are set to a 13dp
                // square first. Type 2 gets no badge.
                vipDrawable.setBounds(0, 0, size, size);
                mNickTv.setCompoundDrawables(null, null, askInfoEntity.getInfo().getType() == 2 ? null : vipDrawable, null);
                userLink = askInfoEntity.getInfo().getUserLink();
                // Level 5 picks gold, level 4 silver, and any other level copper.
                int ddd = R.drawable.ic_copper;
                if (askInfoEntity.getInfo().getLevel() == 5) {
                    ddd = R.drawable.ic_gold;
                } else if (askInfoEntity.getInfo().getLevel() == 4) {
                    ddd = R.drawable.ic_silver_new;
                }
                mLvIcon.setImageResource(ddd);
                // For example, 12 answers with 3 chosen as best give two lines: 已回答12个问题 and
                // 3个回答被选为最佳答案.
                String s = String.format("已回答%1$d个问题\n%2$d个回答被选为最佳答案", askInfoEntity.getInfo().getAnswerCount(), askInfoEntity.getInfo().getQualityAnswerCount());
                mTv1.setText(s);
                s = String.format("回答获%1$d个点赞", askInfoEntity.getInfo().getSupportCount());
                mTv2.setText(s);

                // pagerAdapter is null only before the first successful load, so the set of tabs
                // is decided then and never rebuilt.
                if (pagerAdapter == null) {
                    List<Fragment> fragments = new ArrayList<>();
                    if (askInfoEntity.getInfo().getType() != 2) {
                        mSearchBtn.setVisibility(View.VISIBLE);
                        // Label rule: 0 pending gives 待回答, 7 gives 待回答 7, and anything above 99,
                        // such as 150, gives 待回答 99+.
                        fragments.add(RetainAnswerFragment.newInstance(askInfoEntity.getInfo().getWaitReplyCount() == 0 ?
                                "待回答" : String.format("待回答 %s", askInfoEntity.getInfo().getWaitReplyCount() > 99 ? "99+" : String.valueOf(askInfoEntity.getInfo().getWaitReplyCount()))));
                    } else {
                        mSearchBtn.setVisibility(View.GONE);
                    }
                    fragments.add(MyAnswerFragment.newInstance());
                    fragments.add(MyQuestionFragment.newInstance());
                    setupTabs(fragments);
                } else if (askInfoEntity.getInfo().getType() != 2 && pagerAdapter.getFirstTabText() != null) {
                    pagerAdapter.getFirstTabText().setText(askInfoEntity.getInfo().getWaitReplyCount() == 0 ?
                            "待回答" : String.format("待回答 %s", askInfoEntity.getInfo().getWaitReplyCount() > 99 ? "99+" : String.valueOf(askInfoEntity.getInfo().getWaitReplyCount())));
                }
            }

            @Override
            public void onError(Error t) {
                if (mLoadingView.getVisibility() == View.VISIBLE) {
                    mLoadingView.setVisibility(View.GONE);
                }
                // A failed load leaves any earlier header and tabs as they were.
                Toast.makeText(getContext(), "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_wenda;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only the three-tab layout has the pending page at index 0. The search button shows there
        // and hides on the other pages. With two tabs the button keeps the GONE state set at load.
        if (mTabLayout.getTabCount() == 3) {
            mSearchBtn.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The button shows while the pending list is at its top. The null check covers callbacks that
     * arrive after the views have been unbound.
     */
    @Override
    public void onAtTopChanged(boolean atTop) {
        if (mSearchBtn != null) {
            mSearchBtn.setVisibility(atTop ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For RESULT_OK with request code 2001, and only with the three-tab layout in place, this
        // refreshes the header and pending count, drops the selected pending item and reloads the
        // answer list. The checks make the casts match the order the fragments were added:
        // pending, answers, questions.
        if (resultCode == RESULT_OK && requestCode == 2001) {
            if (pagerAdapter != null &&
                    pagerAdapter.getItem(0) instanceof RetainAnswerFragment &&
                    pagerAdapter.fragments != null &&
                    pagerAdapter.fragments.size() == 3) {

                loadAskInfo();
                ((RetainAnswerFragment) pagerAdapter.getItem(0)).removeSelectedItem();
                ((MyAnswerFragment) pagerAdapter.getItem(1)).reloadUrl();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Serves a fixed fragment list by position and builds the tab views. With three fragments it
     * keeps the first tab's TextView, so that label can change without rebuilding the tabs.
     */
    static class WendaPagerAdapter extends FragmentPagerAdapter {

        private final Context context;
        private final List<Fragment> fragments;

        private TextView firstTabText;

        public WendaPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.context = context;
            this.fragments = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * The label is one line ending in an ellipsis and comes from the extra_title string in the
         * fragment's arguments, so every fragment must carry arguments.
         */
        public View createTabView(int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.tab_cell_layout, null);
            TextView tv = (TextView) view.findViewById(R.id.tab_cell_text);
            if (getCount() == 3 && position == 0) {
                firstTabText = tv;
            }
            tv.setMaxLines(1);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setText(fragments.get(position).getArguments().getString("extra_title"));

            return view;
        }

        public TextView getFirstTabText() {
            return firstTabText;
        }
    }

}
