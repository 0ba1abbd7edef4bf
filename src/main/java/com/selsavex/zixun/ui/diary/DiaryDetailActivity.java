/*
 * Shows one diary entry, fetched by the id passed in the launching intent, as a list of paragraph
 * sections under header views. The request is sent from initListeners, and its success callback
 * stores the loaded diary in diaryDetail. It then fills the house-info header and binds both title
 * headers. Finally it looks up the diary's template key in templateMap and calls applyTemplate,
 * which shows either the plain or the styled header and recolours the list. A scroll listener
 * shows the diary title in the top bar once the header title has scrolled past a measured
 * threshold. The top-bar buttons close the screen or open a share popup built from the same
 * diaryDetail.
 */
package com.selsavex.zixun.ui.diary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.share.ShareData;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.diary.DiaryDetailBean;
import com.selsavex.zixun.model.diary.DiaryDetailResultEntity;
import com.selsavex.zixun.model.meitu.TemplateBean;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.share.SharePop;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.diary.adapters.LiveDiaryDetailAdapter;
import com.selsavex.zixun.ui.router.UrlRouter;
import com.selsavex.zixun.ui.wenda.WendaContract;
import com.selsavex.zixun.util.DataManager;
import com.selsavex.zixun.widget.JiaLoadingView;

import java.util.HashMap;

public class DiaryDetailActivity extends BaseActivity<DiaryPresenter> implements View.OnClickListener,
        WendaContract.WendaView {
    /**
     * Created in initListeners; stays null until then.
     */
    DiaryPresenter diaryPresenter;
    @BindView(R.id.ibtn_left)
    RelativeLayout mIbtnLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ibtn_right)
    ImageView mIbtnRight;
    @BindView(R.id.share_count)
    TextView mShareCount;
    @BindView(R.id.top_bar)
    RelativeLayout mTopBar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    String diaryId;
    LiveDiaryDetailAdapter adapter;
    private TextView city;
    private TextView houseArea;
    private TextView houseStyle;
    private TextView houseType;
    private TextView budget;
    private View houseInfoHeader;
    private View plainHeader;
    private TextView plainTitle;

    private View styledHeader;
    private TextView styledTitle;
    private TextView houseLabel1;
    private TextView houseLabel2;

    /**
     * Null until the detail request succeeds; share, the header binders and the scroll listener
     * all check it before use.
     */
    private DiaryDetailBean diaryDetail;
    /**
     * Set from templateMap after loading; null when the diary's template key has no entry, which
     * applyTemplate treats like the default.
     */
    protected TemplateBean currentTemplate;
    protected TemplateBean defaultTemplate;
    /**
     * Side margin in pixels for the house-info header under a styled template.
     */
    private int contentPadding;
    private LinearLayoutManager layoutManager;
    private ShareData shareInfo;
    /**
     * Maps the template key returned with a diary to its look; filled once by initTemplates.
     */
    HashMap<String, TemplateBean> templateMap = new HashMap<>();

    /**
     * Bottom edge of the header title in pixels; 0 means not yet measured, so the scroll listener
     * keeps trying until a title has a positive bottom.
     */
    private int titleThreshold;

    /**
     * Builds the launch intent; the id goes under the same "id" extra that initListeners reads
     * back.
     */
    public static Intent newIntent(Context context, String id) {
        final Intent intent = new Intent();
        intent.setClass(context, DiaryDetailActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both steps run before super.onCreate, so the padding and the template map exist before
        // any code reached from the base class's onCreate.
        setSwipeBackEnabled(true);

        contentPadding = (int) getResources().getDimension(R.dimen.dp14);

        initTemplates();

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        // Starts with no data; sections arrive later through setNewData.
        adapter = new LiveDiaryDetailAdapter(R.layout.item_diary_paragraph, null);

        // Creates the three headers and caches their child views in fields; this must happen
        // before they are added to the adapter below.
        inflateHeaders();
        // Both rows route through onClick, which tracks the tap and then navigates.
        findViewById(R.id.linear_layout1).setOnClickListener(this);
        findViewById(R.id.linear_layout2).setOnClickListener(this);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            final Rect visibleRect = new Rect();
            View firstChild;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Measured lazily because the headers start GONE and have no size until the
                // template makes one visible. For example, if plainTitle's bottom is 120, the
                // threshold stays 120 for the rest of the screen's life.
                if (titleThreshold == 0) {
                    if (plainTitle.getBottom() > 0) {
                        titleThreshold = plainTitle.getBottom();
                    } else if (styledTitle.getBottom() > 0) {
                        titleThreshold = styledTitle.getBottom();
                    }
                }

                // Only the first child matters. Its local visible rect's top grows as the header
                // scrolls up. With a threshold of 120, a top of 80 keeps the bar title hidden, and
                // a top of 150 shows it.
                firstChild = layoutManager.getChildAt(0);
                if (firstChild.getLocalVisibleRect(visibleRect)) {
                    // Once the first header has left the list entirely, this check fails and the
                    // bar title keeps its last state.
                    if (layoutManager.findFirstVisibleItemPosition() == 0) {

                        // show the title in the top bar once the header title has scrolled out of view
                        if (visibleRect.top <= titleThreshold) {
                            mTvTitle.setVisibility(View.GONE);
                        } else {
                            mTvTitle.setVisibility(View.VISIBLE);
                            if (diaryDetail != null) {
                                if (!TextUtils.isEmpty(diaryDetail.getTitle()))
                                    mTvTitle.setText(diaryDetail.getTitle());
                            }
                        }
                    }
                }
            }
        });
        // The loading view stays as the empty view until a successful load sets section data.
        adapter.setEmptyView(new JiaLoadingView(this));
        // Each later insert at index 0 goes ahead of the earlier headers, so the final order is
        // styled, plain, then house info; applyTemplate keeps only one of the first two visible.
        adapter.addHeaderView(houseInfoHeader);
        adapter.addHeaderView(plainHeader, 0);
        adapter.addHeaderView(styledHeader, 0);
    }

    /**
     * Inflates all three headers hidden, with no parent, and caches the text views that later
     * binding and styling code write to; the returned view is the house-info header.
     */
    private View inflateHeaders() {
        LayoutInflater inflater = getLayoutInflater();

        houseInfoHeader = inflater.inflate(R.layout.header_diary_house_info, null);

        plainHeader = inflater.inflate(R.layout.header_diary_without_style, null);
        plainTitle = (TextView) plainHeader.findViewById(R.id.dialy_title);

        houseInfoHeader.setVisibility(View.GONE);
        plainHeader.setVisibility(View.GONE);
        styledHeader = inflater.inflate(R.layout.header_diary_with_style, null);
        styledHeader.setVisibility(View.GONE);

        houseLabel1 = (TextView) houseInfoHeader.findViewById(R.id.diary_label1);
        houseLabel2 = (TextView) houseInfoHeader.findViewById(R.id.diary_label2);

        styledTitle = (TextView) styledHeader.findViewById(R.id.dialy_title);

        houseArea = (TextView) houseInfoHeader.findViewById(R.id.tv_house_area);
        houseStyle = (TextView) houseInfoHeader.findViewById(R.id.tv_house_style);
        houseType = (TextView) houseInfoHeader.findViewById(R.id.tv_house_type);
        budget = (TextView) houseInfoHeader.findViewById(R.id.tv_budget);
        city = (TextView) houseInfoHeader.findViewById(R.id.tv_city);

        return houseInfoHeader;
    }

    /**
     * Fills the plain header from diaryDetail and wires its author block to onClick.
     */
    private void bindPlainHeader() {
        JiaSimpleDraweeView cover = (JiaSimpleDraweeView) plainHeader.findViewById(R.id.cover_image);
        JiaSimpleDraweeView avatar = (JiaSimpleDraweeView) plainHeader.findViewById(R.id.row_portrait);
        ImageView flag = (ImageView) plainHeader.findViewById(R.id.row_flag);
        TextView title = (TextView) plainHeader.findViewById(R.id.dialy_title);
        TextView userName = (TextView) plainHeader.findViewById(R.id.user_name);
        TextView worksCount = (TextView) plainHeader.findViewById(R.id.works_count);

        if (diaryDetail != null) {
            if (!TextUtils.isEmpty(diaryDetail.getCoverUrl())) {
                if (diaryDetail.getCoverUrl().startsWith("http")) {
                    cover.setImageUrl(diaryDetail.getCoverUrl());
                } else {
                    cover.setImageUrl("file://" + diaryDetail.getCoverUrl());
                }
            }
            avatar.setImageUrl(diaryDetail.getAvatar());
            title.setText(diaryDetail.getTitle());
            userName.setText(diaryDetail.getNickName());
            // Joins the home-post count and fan count into one line with Chinese labels.
            worksCount.setText(diaryDetail.getShowHomeCount() + "篇晒家  " + diaryDetail.getFansCount() + "粉丝");
            // An identity of 1 shows the flag icon; every other value hides it.
            if (diaryDetail.getUserIdentity() == 1) {
                flag.setVisibility(View.VISIBLE);
            } else {
                flag.setVisibility(View.GONE);
            }
        }

        plainHeader.findViewById(R.id.author_info).setOnClickListener(this);
    }

    /**
     * Same binding as the plain header minus the cover image, since the styled header's background
     * comes from the template instead.
     */
    private void bindStyledHeader() {
        JiaSimpleDraweeView avatar = (JiaSimpleDraweeView) styledHeader.findViewById(R.id.row_portrait);
        ImageView flag = (ImageView) styledHeader.findViewById(R.id.row_flag);
        TextView title = (TextView) styledHeader.findViewById(R.id.dialy_title);
        TextView userName = (TextView) styledHeader.findViewById(R.id.user_name);
        TextView worksCount = (TextView) styledHeader.findViewById(R.id.works_count);

        if (diaryDetail != null) {
            worksCount.setText(diaryDetail.getShowHomeCount() + "篇晒家  " + diaryDetail.getFansCount() + "粉丝");
            avatar.setImageUrl(diaryDetail.getAvatar());
            title.setText(diaryDetail.getTitle());
            userName.setText(diaryDetail.getNickName());
            diaryDetail.isHasAttention();
            if (diaryDetail.getUserIdentity() == 1) {
                flag.setVisibility(View.VISIBLE);
            } else {
                flag.setVisibility(View.GONE);
            }
        }

        styledHeader.findViewById(R.id.author_info).setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        // The same "id" extra that newIntent writes.
        diaryId = getIntent().getStringExtra("id");

        HashMap<String, Object> map = new HashMap<>();
        map.put("id", diaryId);
        // A visitor id is sent only when DataManager holds a non-empty id.
        if (!TextUtils.isEmpty(DataManager.getId())) {
            map.put("visitor_id", DataManager.getId());
        }
        map.put("return_comment_count", 2);
        diaryPresenter = new DiaryPresenter(this);
        diaryPresenter.loadDiaryDetail(map, new CommonModel.Callback2<DiaryDetailResultEntity, Error>() {
            @Override
            public void onSuccess(DiaryDetailResultEntity diaryDetailResultEntity) {
                // A response that is not a success leaves the screen unchanged, so the loading
                // view stays.
                if (diaryDetailResultEntity.isSuccess()) {
                    // Assigned first because fillHouseInfo and both header binders read the field
                    // rather than the callback value.
                    diaryDetail = diaryDetailResultEntity.getDiary();
                    fillHouseInfo(diaryDetail);

                    adapter.setNewData(diaryDetail.getDiarySectionList());
                    adapter.setDiaryDetail(diaryDetail);
                    bindPlainHeader();
                    bindStyledHeader();

                    // An unknown or missing key yields null, which applyTemplate renders as the
                    // default look.
                    currentTemplate = templateMap.get(diaryDetail.getTemplate());
                    applyTemplate();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Error error) {
            }
        });
    }

    /**
     * Makes the house-info header visible and fills it. The null check is on the parameter but the
     * values come from the field; the only caller passes the field itself.
     */
    private void fillHouseInfo(DiaryDetailBean diaryDetail) {
        if (diaryDetail != null) {
            houseInfoHeader.setVisibility(View.VISIBLE);
            if (this.diaryDetail != null) {
                city.setText(this.diaryDetail.getCity());
                String area = this.diaryDetail.getArea();
                if (!TextUtils.isEmpty(area)) {
                    // Strips any unit the server already sent before appending one, so both "89"
                    // and "89㎡" become "89㎡".
                    String areaText = area.replace("㎡", "") + "㎡";
                    houseArea.setText(areaText);
                }
                if (this.diaryDetail.getStyle() != null) {
                    // Commas become spaces in the style text, while the house type below drops
                    // them entirely.
                    houseStyle.setText(this.diaryDetail.getStyle().replaceAll(",", " "));
                }
                budget.setText(this.diaryDetail.getBudget());
                if (this.diaryDetail.getHouseType() != null) {
                    houseType.setText(this.diaryDetail.getHouseType().replaceAll(",", ""));
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diary_detail;
    }

    /**
     * Toggles between the two header variants and restyles the house-info header, labels, title
     * and list background. The LinearLayout.LayoutParams cast needs houseInfoHeader to be
     * attached, so this must run after initViews adds it. Every branch ends by passing the
     * template, possibly null, to the adapter for its rows.
     */
    protected void applyTemplate() {
        if (currentTemplate == null || currentTemplate == defaultTemplate) {
            styledHeader.setVisibility(View.GONE);
            plainHeader.setVisibility(View.VISIBLE);

            ((LinearLayout.LayoutParams) houseInfoHeader.getLayoutParams()).setMargins(0, 0, 0, 0);
            houseInfoHeader.setBackgroundResource(R.color.color_white);
            styledTitle.setTextColor(getResources().getColor(R.color.color_text_black));
            houseLabel1.setTextColor(getResources().getColor(R.color.color_text_black));
            houseLabel2.setTextColor(getResources().getColor(R.color.color_text_black));
            mRecyclerView.setBackgroundColor(getResources().getColor(R.color.color_white));
            // Resource id 0 clears any template background left from an earlier call.
            styledHeader.setBackgroundResource(0);

        } else {
            plainHeader.setVisibility(View.GONE);
            styledHeader.setVisibility(View.VISIBLE);

            houseInfoHeader.setBackgroundResource(R.color.color_white_88);
            ((LinearLayout.LayoutParams) houseInfoHeader.getLayoutParams()).setMargins(contentPadding, 0, contentPadding, 0);
            styledHeader.setBackgroundResource(currentTemplate.getBgResid());
            styledTitle.setTextColor(currentTemplate.getTextColor());
            houseLabel1.setTextColor(currentTemplate.getTextColor());
            houseLabel2.setTextColor(currentTemplate.getTextColor());
            mRecyclerView.setBackgroundColor(currentTemplate.getBgColor());
        }
        adapter.setTemplate(currentTemplate);
    }

    /**
     * Registers one TemplateBean per template key; "normal" is stored as defaultTemplate so
     * applyTemplate can compare by identity.
     */
    private void initTemplates() {

        defaultTemplate = new TemplateBean(0,
                "", "标准", R.drawable.diary_style_normal_small,
                R.drawable.diary_style_normal_small,
                Color.parseColor("#ffffff"), Color.parseColor("#42bd56"));
        templateMap.put("normal", defaultTemplate);


        templateMap.put("chuanshi", new TemplateBean(2,
                "chuanshi", "传世", R.drawable.diary_style_chuanshi,
                R.drawable.diary_style_chuanshi_small,
                Color.parseColor("#82bb8f"), Color.parseColor("#466259")));

        templateMap.put("chuxin", new TemplateBean(3,
                "chuxin", "初心", R.drawable.diary_style_chuxin,
                R.drawable.diary_style_chuxin_small,
                Color.parseColor("#5d4b43"), Color.parseColor("#5d4b43")));

        templateMap.put("weidao", new TemplateBean(1,
                "weidao", "味道", R.drawable.diary_style_weidao,
                R.drawable.diary_style_weidao_small,
                Color.parseColor("#303038"), Color.parseColor("#3d4e7b")));

        templateMap.put("jiating",
                new TemplateBean(7,
                        "jiating", "家庭", R.drawable.diary_style_jiating,
                        R.drawable.diary_style_jiating_small,
                        Color.parseColor("#e9e9e9"), Color.parseColor("#466158")));

        templateMap.put("zhuangshi",
                new TemplateBean(9, "zhuangshi", "装饰", R.drawable.diary_style_zhuangshi,
                        R.drawable.diary_style_zhuangshi_small,
                        Color.parseColor("#d5d6db"), Color.parseColor("#3c5a88")));

        templateMap.put("pingdan",
                new TemplateBean(10, "pingdan", "平淡", R.drawable.diary_style_pingdan,
                        R.drawable.diary_style_pingdan_small,
                        Color.parseColor("#e5e5e7"), Color.parseColor("#7e7065")));

        templateMap.put("rishi",
                new TemplateBean(4, "rishi", "日式", R.drawable.diary_style_rishi,
                        R.drawable.diary_style_rishi_small,
                        Color.parseColor("#c7c9bf"), Color.parseColor("#797949")));

        templateMap.put("jiangnan", new TemplateBean(13,
                "jiangnan", "江南", R.drawable.diary_style_jiangnan,
                R.drawable.diary_style_jiangnan_small,
                Color.parseColor("#e5e5e7"), Color.parseColor("#9e897b")));

        templateMap.put("wenxin",
                new TemplateBean(8, "wenxin", "温馨", R.drawable.diary_style_wenxin,
                        R.drawable.diary_style_wenxin_small,
                        Color.parseColor("#d8c6b1"), Color.parseColor("#804d11")));

        templateMap.put("wenxindejia", new TemplateBean(14,
                "wenxindejia", "温馨的家", R.drawable.diary_style_wenxindejia,
                R.drawable.diary_style_wenxindejia_small,
                Color.parseColor("#f2f0eb"), Color.parseColor("#685136")));

        templateMap.put("yanyu",
                new TemplateBean(6, "yanyu", "烟雨", R.drawable.diary_style_yanyu,
                        R.drawable.diary_style_yanyu_small,
                        Color.parseColor("#8b8283"), Color.parseColor("#636261")));

        templateMap.put("yashua",
                new TemplateBean(12, "yashua", "牙刷", R.drawable.diary_style_yashua,
                        R.drawable.diary_style_yashua_small,
                        Color.parseColor("#ffffff"), Color.parseColor("#1e8570")));

        templateMap.put("shenghuo",
                new TemplateBean(11, "shenghuo", "生活", R.drawable.diary_style_shenghuo,
                        R.drawable.diary_style_shenghuo_small,
                        Color.parseColor("#f6f2ef"), Color.parseColor("#3f3f3f")));

        templateMap.put("tangguo",
                new TemplateBean(5, "tangguo", "糖果", R.drawable.diary_style_tangguo,
                        R.drawable.diary_style_tangguo_small,
                        Color.parseColor("#faefec"), Color.parseColor("#38535c")));

        templateMap.put("meishi",
                new TemplateBean(15, "meishi", "美式", R.drawable.diary_style_meishi,
                        R.drawable.diary_style_meishi_small,
                        Color.parseColor("#0b2926"), Color.parseColor("#2a5a4e")));
    }

    /**
     * Handles the two top-bar buttons bound in DiaryDetailActivity_ViewBinding: left closes the
     * screen, right opens sharing.
     */
    @OnClick({R.id.ibtn_left, R.id.ibtn_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
            case R.id.ibtn_right:
                share();
                break;
        }
    }

    /**
     * Does nothing until the diary has loaded. One ShareData object is reused, with every field
     * overwritten from diaryDetail on each tap; the title inserts the author's nickname.
     */
    private void share() {

        if (diaryDetail != null) {
            if (null == shareInfo) {
                shareInfo = new ShareData();
            }
            shareInfo.imagePath = diaryDetail.getCoverUrl();
            shareInfo.summary = "http://portal.example/zuimei/zxrj/" + diaryDetail.getId();
            shareInfo.title = String.format("港真，要不是「%s」家真的好看，我都懒得分享。", diaryDetail.getNickName());
            shareInfo.targetUrl = "装得漂亮靠本钱，写得漂亮靠本事。";
            SharePop.show(this, shareInfo);
        }
    }



    /**
     * Handles the two rows registered in initViews; each logs a click event under its own key
     * before routing to its page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_layout1:
                tracker.trackButtonClick("diary_list_sheji");
                UrlRouter.navigate(getContext(), "http://portal.example/page/zxtt/sheji/");
                break;
            case R.id.linear_layout2:
                tracker.trackButtonClick("diary_list_baojia");

                UrlRouter.navigate(getContext(), "http://portal.example/page/zxtt/baojia/");
                break;
        }
    }
}
