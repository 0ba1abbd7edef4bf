/*
 * Runs the question-and-answer home tab: an index child fragment fills the main container, and a
 * locked left drawer lists categories. Each category row expands to label chips that open the
 * answer screen for that label. The categories are fetched through the presenter when data is
 * first set up and again on a tab click while the list is still empty. A search only posts a
 * "Question" string event on the bus.
 */
package com.selsavex.zixun.ui.home;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.core.RxBus;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.StringEvent;
import com.selsavex.zixun.model.wenda.WendaCategoryListEntity;
import com.selsavex.zixun.model.wenda.WendaCategotyEntity;
import com.selsavex.zixun.model.wenda.WendaLabelEntity;
import com.selsavex.zixun.network.CommonModel;
import com.selsavex.zixun.ui.base.BaseHomeTabFragment;
import com.selsavex.zixun.ui.home.wenda.WendaContract;
import com.selsavex.zixun.ui.home.wenda.WendaPresenter;
import com.selsavex.zixun.ui.home.wenda.WenDaIndexFragment;
import com.selsavex.zixun.ui.wenda.AnswerCategoryActivity;

import java.util.ArrayList;
import java.util.List;

public class WendaFragment extends BaseHomeTabFragment<WendaPresenter> implements WendaContract.WendaView {
    /**
     * A tab click records a tracking event when a tracker is present and opens the drawer from the
     * left.
     */
    @Override
    protected void onTabClick() {
        if (tracker != null){
            tracker.trackButtonClick("category_answer");
        }
        mDrawerLayout.openDrawer(Gravity.LEFT);
        // Categories load once in initData; reload here only when that load failed or
        // returned nothing.
        if (categories.isEmpty()){
            loadCategories();
        }
    }

    /**
     * These views are assigned by the generated view binding and are null once it unbinds.
     */
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * A single list instance shared with the category adapter; the load callback refills it in
     * place, so it must exist before any load returns.
     */
    private List<WendaCategotyEntity> categories;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wenda;
    }

    @Override
    protected void initViews() {
        super.initViews();
        categories = new ArrayList<>();
        mLeftIcon.setVisibility(View.VISIBLE);
        mLeftIcon.setImageResource(R.drawable.ic_toggle);
        // Locking closed turns off the edge swipe; onTabClick opens it from code.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Fixed size lets RecyclerView skip re-measuring itself when items change.
        mRecyclerView.setHasFixedSize(true);
        addIndexFragment();
    }

    @Override
    public void handleEvent(Object data) {

    }

    @Override
    protected void initData() {
        presenter = new WendaPresenter(this);
        loadCategories();
    }

    private void addIndexFragment(){
        // Allowing state loss stops the commit from throwing after the state has been saved,
        // though the child fragment can then be missing after a restore.
        getChildFragmentManager().beginTransaction().add(R.id.container, WenDaIndexFragment.newInstance()).commitAllowingStateLoss();
    }

    /**
     * On success the list is replaced only when the result and its records are non-null, and a new
     * adapter is set either way. Errors change nothing, so the list stays empty after a failed
     * first load and onTabClick tries again.
     */
    private void loadCategories() {
        ((WendaPresenter)presenter).loadCategories(new CommonModel.Callback2<WendaCategoryListEntity, Error>(){

            @Override
            public void onSuccess(WendaCategoryListEntity result) {
                handleList(result);
            }

            @Override
            public void onError(Error error) {
                handleError(error);
            }

            public void handleList(WendaCategoryListEntity result) {
                if (result != null && result.getRecords() != null) {
                    categories.clear();
                    categories.addAll(result.getRecords());
                }
                mRecyclerView.setAdapter(createCategoryAdapter());
            }

            public void handleError(Error error) {

            }
        });
    }

    private BaseQuickAdapter<WendaCategotyEntity, BaseViewHolder> createCategoryAdapter() {
        // The adapter is backed by the categories list itself rather than a copy.
        return new BaseQuickAdapter<WendaCategotyEntity, BaseViewHolder>(R.layout.item_collapse_tags, categories){

            @Override
            protected void convert(BaseViewHolder helper, WendaCategotyEntity item) {
                bindCategory(helper, item);
            }

            // Binds the icon and name and makes the row header toggle the label area, switching
            // the arrow's selected state to match.
            protected void bindCategory(BaseViewHolder helper, final WendaCategotyEntity item) {
                final JiaSimpleDraweeView iconLeft = helper.getView(R.id.icon_left);
                TextView tvLeft = helper.getView(R.id.tv_left);
                final ImageView rowIcon = helper.getView(R.id.row_icon);
                final FlexboxLayout flexboxLayout = helper.getView(R.id.flexbox_layout);
                iconLeft.setImageUrl(item.getIconUrl());
                tvLeft.setText(item.getCategoryName());
                ((ViewGroup) rowIcon.getParent()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (flexboxLayout.getVisibility() == View.VISIBLE) {
                            flexboxLayout.setVisibility(View.GONE);
                            rowIcon.setSelected(false);
                        } else {
                            flexboxLayout.setVisibility(View.VISIBLE);
                            rowIcon.setSelected(true);
                        }
                    }
                });
                // Each bind starts with the arrow marked selected.
                rowIcon.setSelected(true);

                flexboxLayout.removeAllViews();
                List<WendaLabelEntity> labels = item.getLabelList();
                if (labels != null && !labels.isEmpty()){
                    for (final WendaLabelEntity label : labels){
                        // Label chips are added on each bind after the old ones are removed,
                        // so a reused holder shows only this row's labels.
                        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_label, null, false);
                        TextView textView = (TextView) itemView.findViewById(R.id.text_view);
                        textView.setText(label.getLabelName());
                        flexboxLayout.addView(itemView);
                        // A label click opens the answer category screen with that label's name.
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startActivity(AnswerCategoryActivity.newIntent(getContext(), label.getLabelName()));
                            }
                        });
                    }
                }
            }
        };
    }

    @Override
    protected void doSearch() {
        // The search action is sent on the bus as a "Question" event instead of being handled
        // here.
        RxBus.getInstance().post(new StringEvent("Question"));
    }
}
