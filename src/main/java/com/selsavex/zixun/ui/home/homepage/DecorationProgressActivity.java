/*
 * Lets the user pick one of eight decoration stages from a three-column grid and submit it.
 * initListeners builds the stage list and the adapter, then loads the current progress and marks
 * as selected the entry the server flags. Tapping a cell moves the highlight, stores its position
 * in selectedIndex and posts a SelectEvent on RxBus. The confirm button sends the name of the
 * loaded item at selectedIndex as next_stage and, on success, finishes with RESULT_OK.
 * selectedIndex and selectedStageView are shared by the load callback, the cell click listener and
 * the confirm handler.
 */
package com.selsavex.zixun.ui.home.homepage;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selsavex.core.RxBus;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.SelectEvent;
import com.selsavex.zixun.model.BaseEntity;
import com.selsavex.zixun.model.DecorationProgressItemEntity;
import com.selsavex.zixun.model.home.DecorationProgressEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.userlabel.StageFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class DecorationProgressActivity extends BaseActivity<DecorationPresenter> implements ViewPager.OnPageChangeListener, View.OnClickListener,DecorationContract.View2 {

    /**
     * Filled in by DecorationProgressActivity_ViewBinding.
     */
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    protected RelativeLayout headerLayout;
    protected TextView titleText;
    protected ImageView leftImage;
    protected TextView leftText;
    protected TextView rightText2;
    protected TextView confirmButton;

    /**
     * Fixed list of eight stages; its order gives the positions that selectedIndex and the loaded
     * items are matched against by index.
     */
    ArrayList<StageFragment.StageItem> stages;
    /**
     * Kept so the next tap can clear the old highlight before setting a new one.
     */
    View selectedStageView;

    /**
     * Null until loading succeeds, and the confirm button does nothing while it is null.
     */
    private ArrayList<DecorationProgressItemEntity> items;
    /**
     * Starts at 0, so confirming before any tap or flagged entry sends the first item's name.
     */
    private int selectedIndex;

    public static Intent newIntent(Context context, String openParams) {
        Intent intent = new Intent(context, DecorationProgressActivity.class);
        // The extra is added only for a non-empty value, and nothing in this class reads it.
        if(!TextUtils.isEmpty(openParams)) {
            intent.putExtra("open_params_key",openParams);
        }
        return intent;
    }

    @Override
    protected void initViews() {
        headerLayout = (RelativeLayout) findViewById(R.id.layout_heade);
        titleText = (TextView) findViewById(R.id.heade_title_text);
        leftImage = (ImageView) findViewById(R.id.heade_left_img);
        leftText = (TextView) findViewById(R.id.heade_left_text);
        rightText2 = (TextView) findViewById(R.id. heade_right_text);

        // The header shows only the back image and the title.
        leftText.setVisibility(View.GONE);
        rightText2.setVisibility(View.GONE);
        leftImage.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        headerLayout.setBackgroundColor(ContextCompat.getColor(this,R.color.color_white));
        leftImage.setImageResource(R.drawable.ic_back);
        titleText.setText(getString(R.string.modify_decoration_progress));
        titleText.setTextColor(ContextCompat.getColor(this,R.color.color_333333));

        leftImage.setOnClickListener(this);

        confirmButton = (TextView) findViewById(R.id.text_view1);
        confirmButton.setOnClickListener(this);

        // The grid has three columns, and ItemOffsetDecoration relies on this to space every row
        // after the first.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setPadding((int) getResources().getDimension(R.dimen.dp39), 0, (int) getResources().getDimension(R.dimen.dp11), 0);
        recyclerView.addItemDecoration(createItemDecoration());
    }

    @Override
    protected void initListeners() {
        stages = new ArrayList<>();
        stages.add(new StageFragment.StageItem(getString(R.string.prepare_stage),R.drawable.zhunbei_drawable));
        stages.add(new StageFragment.StageItem(getString(R.string.chaigai),R.drawable.chaigai_drawable));
        stages.add(new StageFragment.StageItem(getString(R.string.shuidian),R.drawable.shuidian_drawable));
        stages.add(new StageFragment.StageItem(getString(R.string.nimu),R.drawable.nimu_drawable));
        stages.add(new StageFragment.StageItem(getString(R.string.youqi),R.drawable.youqi_drawable));
        stages.add(new StageFragment.StageItem(getString(R.string.jungong),R.drawable.jungong_drawable));
        stages.add(new StageFragment.StageItem(getString(R.string.ruanzhuang),R.drawable.ruanzhuang_drawable));
        stages.add(new StageFragment.StageItem(getString(R.string.live_in),R.drawable.ruzhu_drawable));
        recyclerView.setAdapter(createStageAdapter());
        // presenter2 is the instance onClick later uses to send the update.
        presenter2 = new DecorationPresenter(this);
        presenter2.loadProgress(new CommonModel.Callback2() {
            @Override
            public void onSuccess(Object object) {
                onProgressLoaded((DecorationProgressEntity) object);
            }

            @Override
            public void onError(Object object) {
                onLoadFailed((Error) object);
            }

            // Failures are ignored: items stays null, so confirm has no effect.
            public void onLoadFailed(Error error) {

            }

            public void onProgressLoaded(DecorationProgressEntity o) {
                items = o.getList();
                // The loop runs over the length of the decorationProgress array resource, and the
                // i<items.size() check keeps it from reading past the server list.
                TypedArray imgsType = getResources().obtainTypedArray(R.array.decorationProgress);
                for (int i = 0; i < imgsType.length(); i++) {
                    // Each flagged entry overwrites selectedIndex, so the last one wins; with
                    // entries 2 and 5 flagged, selectedIndex ends as 5.
                    if(i<items.size()&&items.get(i).isIsSelected()){
                        selectedIndex = i;
                        // getChildAt counts the grid's current child views, so child is null when
                        // that cell is not laid out, and then only selectedIndex changes.
                        View child = recyclerView.getChildAt(selectedIndex);
                        if(child!=null){
                            selectedStageView = child.findViewById(R.id.stage_name);
                            selectedStageView.setSelected(true);
                        }
                    }
                }
            }

        });
    }


    /**
     * Positions 0 to 2 fill the first row, so from position 3 on each cell gets a dp15 top gap;
     * for example, position 4 sits in the second row and is spaced.
     */
    class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildPosition(view);
            if(position>=3){
                outRect.top = (int) getResources().getDimension(R.dimen.dp15);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.decoration_progress;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.heade_left_img:
                onBackPressed();
                break;
            case R.id.text_view1:
                // No request is sent until items is loaded and the index is in range; with 6
                // server items, picking the seventh stage and confirming does nothing.
                if(items!=null&&selectedIndex<items.size()){
                    presenter2.updateProgress(buildParams(), new CommonModel.Callback2() {
                        @Override
                        public void onSuccess(Object object) {
                            onSaveSuccess((BaseEntity) object);
                        }

                        @Override
                        public void onError(Object object) {
                            onLoadFailed((Error) object);
                        }

                        public void onLoadFailed(Error error) {

                        }

                        public void onSaveSuccess(BaseEntity o) {
                            // RESULT_OK tells the calling screen that the progress was saved.
                            setResult(RESULT_OK);
                            finish();
                        }

                    });
                }
                break;
        }
    }

    /**
     * Sends the name from the server item at selectedIndex, not the stage title; it relies on the
     * range check in onClick.
     */
    HashMap<String,Object> buildParams(){
        HashMap<String,Object> params = new HashMap<>();
        params.put("next_stage",items.get(selectedIndex).getName());
        return params;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    protected BaseQuickAdapter createStageAdapter() {
        return new BaseQuickAdapter(R.layout.item_stage, stages){
            @Override
            protected void convert(final BaseViewHolder holder, Object item) {
                bindStage(holder, (StageFragment.StageItem) item);
            }

            protected void bindStage(final BaseViewHolder holder,final StageFragment.StageItem item) {
                final TextView stageName = (TextView) holder.getView(R.id.stage_name);
                stageName.setText(item.title);
                Drawable topDrawable = getResources().getDrawable(item.imageRes);
                int topDrawableWidth =  (int) getResources().getDimension(R.dimen.dp78);
                // setCompoundDrawables uses the bounds already set, so the drawable is sized here
                // to a dp78 square first.
                topDrawable.setBounds(0, 0, topDrawableWidth, topDrawableWidth);
                stageName.setCompoundDrawables(null, topDrawable, null, null);
                stageName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the previous highlight so only one cell appears selected.
                        if(selectedStageView!=null){
                            selectedStageView.setSelected(false);
                        }
                        selectedStageView = stageName;
                        selectedStageView.setSelected(true);
                        // The adapter position of the tapped cell becomes the index into items
                        // used on confirm.
                        selectedIndex = holder.getPosition();

                        String title = item.title;
                        // The event is posted only for a non-empty title.
                        if(!TextUtils.isEmpty(title)) {
                            SelectEvent selectEvent = new SelectEvent(0);
                            selectEvent.setTitle(title);
                            RxBus.getInstance().post(selectEvent);
                        }
                    }
                });
            }
        };
    }

    public RecyclerView.ItemDecoration createItemDecoration() {
        return new ItemOffsetDecoration();
    }

}
