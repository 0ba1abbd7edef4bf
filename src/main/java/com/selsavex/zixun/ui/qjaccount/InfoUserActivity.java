/*
 * Shows a user's profile page: a collapsing header with account details and three tabs for posts,
 * articles and questions. The user id comes in as JSON in the launch intent and is parsed in
 * onCreate. initViews then builds the fragment list, finds the views, sets up the pager and tabs,
 * and wires the listeners. initListeners asks the presenter for the profile. On success the
 * activity fills the header, the tab badges and the share data, with the layout chosen by the
 * account type. A scroll state, taken from the app bar offset, switches the toolbar between two
 * looks. For the signed-in user's own profile, the attention buttons give way to an edit button.
 * Follow changes from either attention button update both buttons and the fan count.
 */
package com.selsavex.zixun.ui.qjaccount;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.widget.MsgView;
import com.selsavex.common.ui.ComponentInjector;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.core.utils.DensityUtils;
import com.selsavex.share.ShareData;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.ShareEntity;
import com.selsavex.zixun.model.hybrid.DataEntity;
import com.selsavex.zixun.model.qjaccount.InfoUserEntity;
import com.selsavex.zixun.model.qjaccount.InfoUserResultEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.share.SharePop;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.component.AttentionBtn;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.util.CommonUtils;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.util.FormatUtils;
import com.selsavex.zixun.widget.JiaPortraitView;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号个人页
 */
public class InfoUserActivity extends BaseActivity<UserInfoPresenter> implements View.OnClickListener, AttentionBtn.AttentionChangeListener, AccountContract.AccountView {
    private  AppBarLayout appBarLayout;
    private AttentionBtn attentionBtn1;
    private AttentionBtn attentionBtn2;
    private JiaSimpleDraweeView headerImage;
    private JiaPortraitView portraitView;
    private TextView userNameView;
    private ImageButton backButton;
    private ImageView shareButton;
    private TextView seeButton;
    private TextView titleView2;
    private ImageView vIconView;
    private LinearLayout countsLayout;
    private TextView fansCountView;
    private TextView attentionCountView;
    private TextView koubeiView;
    private TextView infoView;
    private JiaSimpleDraweeView lvIconView;
    private ImageView typeIconView;
    private TextView expertView;
    private TextView countView1;
    private TextView countView2;
    private TextView countView3;
    /**
     * Shown only when the profile belongs to the logged-in user; see updateToolbarState.
     */
    TextView editButton;
    LinearLayout designerLabsLayout;
    LinearLayout addLabelLayout;
    private ViewPager viewPager;
    private View tranBarView;
    private TextView subtitleView;
    private SlidingTabLayout tabLayout;
    /**
     * Tab positions used for the badge counts; position 2, the questions tab, is used as a
     * literal.
     */
    private final int TAB_POSTS = 0;
    private final int TAB_ARTICLES = 1;
    /**
     * Null until the profile request succeeds; handlers that read it check for null first.
     */
    InfoUserEntity userInfo;
    /**
     * 1 while the app bar is fully expanded and 0 once it is fully collapsed; it starts at 0.
     */
    private int scrollState = 0;
    /**
     * Titles share their order with the fragments added in initFragments, so index i names page i.
     */
    private final String[] tabTitles = new String[]{"帖子", "文章", "问答"};
    /**
     * Stays empty when the intent carries no parameters.
     */
    String userId = "";
    ShareData shareParams;
    ShareEntity shareEntity;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * The user id travels as a JSON DataEntity under "open_params_key", which onCreate decodes.
     */
    public static Intent newIntent(Context context, String userId) {
        Intent intent = new Intent(context, InfoUserActivity.class);
        intent.putExtra("open_params_key", encodeParams(userId));
        return intent;
    }

    public static String encodeParams(String userId) {
        DataEntity entity = new DataEntity();
        entity.setId(userId);
        return CommonUtils.toJson(entity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.ibtn_right:
                // Sharing does nothing until a profile with share data has loaded.
                if (shareEntity != null) {
                    if (shareParams == null) {
                        shareParams = new ShareData();
                    }
                    shareParams.imageUrl = shareEntity.getShareImgUrl();
                    shareParams.summary = shareEntity.getShareLink();
                    shareParams.title = shareEntity.getShareTitle();
                    shareParams.targetUrl = shareEntity.getShareDesc();
                    SharePop.show(this, shareParams);

                }
                break;
            case R.id.tv_edit:
                UrlRouter.navigate(this, "http://m.portal.example/member/person/");
                break;
            case R.id.tv_see:
                // Opens the profile's view link only when one is present; bindUserInfo also hides
                // this button when the link is empty.
                if (userInfo != null) {
                    if (!TextUtils.isEmpty(userInfo.getViewLink())) {
                        UrlRouter.navigate(this, userInfo.getViewLink());
                    }
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_info_user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // userId is read before super.onCreate. initViews and initListeners, which use it, are
        // base-class hooks, so setting it first keeps it available if the base onCreate calls
        // them.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("open_params_key"))) {
            DataEntity paramEntity = CommonUtils.fromJson(getIntent().getStringExtra("open_params_key"),
                    DataEntity.class);
            userId = paramEntity.getId();
        }
        super.onCreate(savedInstanceState);
        ComponentInjector.inject(this);
    }


    /**
     * The fragments are built before initViews2 because the pager adapter set up there reads the
     * fragments list for its count.
     */
    @Override
    protected void initViews() {
        showLoading();
        presenter = new UserInfoPresenter(this);
        initFragments();
        initViews2();
        initListeners2();
    }

    /**
     * Starts the profile request; userId may be empty if the intent carried no parameters.
     */
    @Override
    protected void initListeners() {
        ((UserInfoPresenter) presenter).loadUserInfo(userId, new CommonModel.Callback2<InfoUserResultEntity, Error>() {

            // On failure only the progress is hidden; the header keeps its layout defaults.
            @Override
            public void onError(Error error) {
                hideProgress();
            }

            @Override
            public void onSuccess(InfoUserResultEntity data) {
                handleUserInfo(data);
            }

            public void handleUserInfo(InfoUserResultEntity data) {
                // A reply that is not successful changes nothing, so the default toolbar and views
                // stay.
                if (data.isSuccess()) {
                    userInfo = data.getAnswerUser();
                    // Both attention buttons get the same state, 1 if already followed and 0
                    // otherwise, so either one can be shown depending on scroll.
                    attentionBtn1.setAttention("" + userInfo.getUserId(), userInfo.isHasAttention() ? 1 : 0);
                    attentionBtn2.setAttention("" + userInfo.getUserId(), userInfo.isHasAttention() ? 1 : 0);

                    // Puts the post, article and answer counts as badges on tabs 0, 1 and 2, each
                    // with the same margins.
                    tabLayout.showMsg(TAB_POSTS, userInfo.getNoteCount());
                    tabLayout.setMsgMargin(TAB_POSTS, -8, 5);

                    tabLayout.showMsg(TAB_ARTICLES, userInfo.getArticleCount());
                    tabLayout.setMsgMargin(TAB_ARTICLES, -8, 5);

                    tabLayout.showMsg(2, userInfo.getAnswerCount());
                    tabLayout.setMsgMargin(2, -8, 5);

                    headerImage.setImageUrl(userInfo.getPhotoUrl());
                    portraitView.setPortraitUrl(userInfo.getPhotoUrl());
                    // The portrait ring is shown only for the forum level string "V5".
                    portraitView.setShowRing("V5".equals(userInfo.getForumLevel()));
                    titleView2.setText("" + userInfo.getAccountName());
                    userNameView.setText("" + userInfo.getAccountName());
                    bindUserInfo(userInfo.getType(), userInfo);
                    shareEntity = userInfo.getShare();
                    // Reapplied so the own-profile check in updateToolbarState runs now that
                    // userInfo is set.
                    updateToolbarState(scrollState);
                }
            }
        });

    }

    /**
     * Fills the counts, tags, level and honor icons, then picks which header blocks are visible
     * from the account type. Type 5 shows the V icon, the praise value and three counts. Type 8
     * shows two counts and hides the third. Type 2 hides the V icon and the counts and shows the
     * description. Any other type does the same as type 2 but keeps the V icon.
     */
    private void bindUserInfo(int type, InfoUserEntity data) {
        fansCountView.setText("粉丝\n" + FormatUtils.formatCount(data.getFansCount()));
        attentionCountView.setText("关注\n" + FormatUtils.formatCount(data.getFollowingCount()));
        String forumLevelIcon = data.getForumLevelIcon();
        if (!TextUtils.isEmpty(data.getProfessorTag())) {
            expertView.setVisibility(View.VISIBLE);
            expertView.setText(data.getProfessorTag());
        } else {
            expertView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(forumLevelIcon)) {
            lvIconView.setVisibility(View.GONE);
        } else {
            lvIconView.setImageUrl(forumLevelIcon);
            lvIconView.setVisibility(View.VISIBLE);
        }
        // A null or empty description hides the subtitle rather than showing a blank line.
        if (data.getDescription() != null && data.getDescription().length() > 0) {
            subtitleView.setText(data.getDescription());
            subtitleView.setVisibility(View.VISIBLE);
        } else {
            subtitleView.setVisibility(View.GONE);
        }
        updateTypeIcon(type, typeIconView);
        addHonorIcons(data.getForumHonorIcons());

        // The see button appears only when there is a link for onClick to open.
        if (!TextUtils.isEmpty(data.getViewLink())) {
            seeButton.setVisibility(View.VISIBLE);
        } else {
            seeButton.setVisibility(View.GONE);
        }

        switch (type) {
            case 2:
                vIconView.setVisibility(View.INVISIBLE);
                countsLayout.setVisibility(View.GONE);
                koubeiView.setVisibility(View.GONE);
                infoView.setVisibility(View.VISIBLE);
                infoView.setText(data.getDescription());
                break;
            case 5://公司
                vIconView.setVisibility(View.VISIBLE);
                countsLayout.setVisibility(View.VISIBLE);
                koubeiView.setVisibility(View.VISIBLE);
                koubeiView.setText("口碑值\n" + FormatUtils.formatCount(data.getPublicPraise()));
                infoView.setVisibility(View.GONE);
                countView1.setText("案例 " + FormatUtils.formatCount(data.getCaseCount()));
                countView2.setText("设计师 " + FormatUtils.formatCount(data.getDesignerCount()));
                countView3.setText("工长 " + FormatUtils.formatCount(data.getWorkerCount()));
                seeButton.setText(getResources().getString(R.string.see_service));
                break;
            case 8://设计师
                vIconView.setVisibility(View.VISIBLE);
                koubeiView.setVisibility(View.GONE);
                infoView.setVisibility(View.GONE);
                countsLayout.setVisibility(View.VISIBLE);
                countView1.setText("案例 " + FormatUtils.formatCount(data.getCaseCount()));
                countView2.setText("从业 " + FormatUtils.formatCount(data.getWorkingTimes()));
                countView3.setVisibility(View.GONE);
                seeButton.setText(getResources().getString(R.string.see_case));
                break;
            default:
                vIconView.setVisibility(View.VISIBLE);
                countsLayout.setVisibility(View.GONE);
                koubeiView.setVisibility(View.GONE);
                infoView.setVisibility(View.VISIBLE);
                infoView.setText(data.getDescription());
        }

    }

    private void updateTypeIcon(int type, ImageView typeIconView) {
        switch (type) {
            case 2:
                typeIconView.setVisibility(View.GONE);
                break;
            case 5://公司
                typeIconView.setVisibility(View.VISIBLE);
                typeIconView.setImageResource(R.drawable.icon_ifl_company);
                break;
            case 8://设计师
                typeIconView.setVisibility(View.VISIBLE);
                typeIconView.setImageResource(R.drawable.icon_ifl_designer);
                break;
            default:
                typeIconView.setVisibility(View.GONE);
        }
    }

    /**
     * Each URL adds an 11 by 13 dp image with a 4 dp right margin to the label row. Earlier icons
     * are not removed, so every call appends; a null list adds nothing.
     */
    private void addHonorIcons(List<String> honorIcons) {
        if (honorIcons != null) {
            for (String url : honorIcons) {
                JiaSimpleDraweeView draweeView = new JiaSimpleDraweeView(this);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.width = DensityUtils.dpToPx(11.0F);
                layoutParams.height = DensityUtils.dpToPx(13.0F);
                layoutParams.setMargins(0, 0, DensityUtils.dpToPx(4.0F), 0);
                draweeView.setLayoutParams(layoutParams);
                draweeView.setImageUrl(url);
                addLabelLayout.addView(draweeView);
            }
        }
    }


    private void initViews2() {
        tranBarView = findViewById(R.id.tranbar);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabs);
        backButton = (ImageButton) findViewById(R.id.ibtn_back);
        shareButton = (ImageView) findViewById(R.id.ibtn_right);
        headerImage = (JiaSimpleDraweeView) findViewById(R.id.img_heard1);
        portraitView = (JiaPortraitView) findViewById(R.id.img_heard2);
        countsLayout = (LinearLayout) findViewById(R.id.ly_counts);
        vIconView = (ImageView) findViewById(R.id.img_is_v);
        seeButton = (TextView) findViewById(R.id.tv_see);
        titleView2 = (TextView) findViewById(R.id.tv_title);
        infoView = (TextView) findViewById(R.id.tv_info);
        fansCountView = (TextView) findViewById(R.id.tv_fans);
        attentionCountView = (TextView) findViewById(R.id.tv_attention);
        koubeiView = (TextView) findViewById(R.id.tv_koubei);
        subtitleView = (TextView) findViewById(R.id.tv_subtitle);
        attentionBtn1 = (AttentionBtn) findViewById(R.id.attention_btn1);
        attentionBtn2 = (AttentionBtn) findViewById(R.id.attention_btn2);
        editButton = (TextView) findViewById(R.id.tv_edit);
        designerLabsLayout = (LinearLayout) findViewById(R.id.ly_designer_labs);
        addLabelLayout = (LinearLayout) findViewById(R.id.ly_add_label);
        lvIconView = (JiaSimpleDraweeView) findViewById(R.id.img_lvicon2);
        typeIconView = (ImageView) findViewById(R.id.img_typeicon);
        expertView = (TextView) findViewById(R.id.tv_expert);
        countView1 = (TextView) findViewById(R.id.tv_count1);
        countView2 = (TextView) findViewById(R.id.tv_count2);
        countView3 = (TextView) findViewById(R.id.tv_count3);
        userNameView = (TextView) findViewById(R.id.tv_user_name);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        appBarLayout=(AppBarLayout) findViewById(R.id.appbar);
        FragmentPagerAdapter adapter = new InfoPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 3 keeps every tab's fragment alive while switching tabs.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setViewPager(viewPager, tabTitles);
        // Restyles each tab's badge as plain small text: background from the colour literal, no
        // stroke, the app's dark colour, 10 sp.
        for (int i = 0; i < tabTitles.length; i++) {
            MsgView msgView = tabLayout.getMsgView(i);
            if (msgView != null) {
                msgView.setBackgroundColor(Color.parseColor("#00000000"));
                msgView.setStrokeWidth(0);
                msgView.setTextColor(getResources().getColor(R.color.color_000028));
                msgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

            }
        }
        // Marks the first tab as selected so the tab strip matches the pager's starting page.
        tabLayout.onPageSelected(0);
    }

    private void initListeners2() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        headerImage.setOnClickListener(this);
        portraitView.setOnClickListener(this);
        seeButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        attentionBtn1.setAttentionChangeListener(this);
        attentionBtn2.setAttentionChangeListener(this);
        // Offset 0 means fully expanded, giving state 1; an offset whose size reaches the total
        // scroll range means fully collapsed, giving state 0. Example: with a range of 300, an
        // offset of -150 keeps the previous state, while -300 sets 0. The toolbar is refreshed on
        // every offset change.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (i == 0) {
                    scrollState = 1;
                } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                    scrollState = 0;
                }
                updateToolbarState(scrollState);
            }
        });
    }

    /**
     * The order here fixes the page order: posts, articles, then questions, matching tabTitles.
     */
    private void initFragments() {
        fragments.add(UserPostFragment.newInstance(userId));
        fragments.add(InfoPostFragment.newInstance(userId));
        fragments.add(UserQuestionTabFragment.newInstance(userId));
    }

    /**
     * State 0 shows the dark icons, name, header image and the first attention button. State 1
     * shows the light icons and only the second attention button. Other values change nothing in
     * the switch.
     */
    private void updateToolbarState(int scrollState) {
        switch (scrollState) {
            case 0:
                backButton.setImageResource(R.drawable.icon_ifl_back_black);
                shareButton.setImageResource(R.drawable.icon_ifl_share_black);
                userNameView.setVisibility(View.VISIBLE);
                headerImage.setVisibility(View.VISIBLE);
                attentionBtn1.setVisibility(View.VISIBLE);
                attentionBtn2.setVisibility(View.GONE);
                break;
            case 1:
                backButton.setImageResource(R.drawable.icon_ifl_back);
                shareButton.setImageResource(R.drawable.icon_ifl_share);
                userNameView.setVisibility(View.GONE);
                headerImage.setVisibility(View.GONE);
                attentionBtn1.setVisibility(View.GONE);
                attentionBtn2.setVisibility(View.VISIBLE);
                break;
        }
        // Runs after the switch so that, on the user's own profile, it overrides whichever
        // attention button the state just showed and reveals the edit button instead.
        if (userInfo != null) {
            if (DataManager.isLogin() && DataManager.getId().equals(userInfo.getUserId() + "")) {
                attentionBtn1.setVisibility(View.GONE);
                attentionBtn2.setVisibility(View.GONE);
                editButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onAttentionChanged(int result) {
        // Both buttons are synced only once userInfo has loaded.
        // The local flag and fan count change only on a real transition; the count never goes
        // below 0.
        if (userInfo != null) {
            attentionBtn1.setAttention("" + userInfo.getUserId(), result);
            attentionBtn2.setAttention("" + userInfo.getUserId(), result);
            if (userInfo.isHasAttention()) {
                if (result == 0) {
                    userInfo.setHasAttention(false);
                    // Example: a followed profile with 0 fans that gets result 0 computes -1,
                    // which is clamped to 0.
                    int count = userInfo.getFansCount() - 1;
                    count = count >= 0 ? count : 0;
                    userInfo.setFansCount(count);
                }
            } else {
                if (result == 1) {
                    userInfo.setHasAttention(true);
                    userInfo.setFansCount(userInfo.getFansCount() + 1);
                }
            }
            // Refreshed even when the result matches the current state, so the text always
            // reflects the stored count.
            fansCountView.setText("粉丝\n" + FormatUtils.formatCount(userInfo.getFansCount()));

        }
    }

    /**
     * Serves pages straight from the fragments list by position, with titles taken from tabTitles
     * at the same index.
     */
    private class InfoPagerAdapter extends FragmentPagerAdapter {

        public InfoPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

}
