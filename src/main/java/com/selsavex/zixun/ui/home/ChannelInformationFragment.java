/*
 * Runs the news feed for one channel by connecting an information presenter to the shared list
 * fragment and handling its callbacks. A pull-to-refresh calls loadList(true) and scrolling to the
 * end calls loadList(false). showList then either inserts the fresh page below the header rows,
 * followed by a placeholder marker, or appends the page at the end of the list. A row's
 * not-interested action opens a popup of reason chips, and the picks are stored on that row's
 * entity, held in selectedInfo. The confirm button asks the presenter for the un-interest load,
 * removes the row and shows a toast, while initialState counts the non-empty pages and is returned
 * as the page.
 */
package com.selsavex.zixun.ui.home;

import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavex.core.utils.ToastUtils;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.ChannelEntity;
import com.selsavex.zixun.model.home.BannerAdEntity;
import com.selsavex.zixun.model.home.InformationEntity;
import com.selsavex.zixun.model.home.InformationListEntity;
import com.selsavex.zixun.model.home.NotInterestEntity;
import com.selsavex.zixun.model.home.UnInterestModel;
import com.selsavex.zixun.network.home.MainModel;
import com.selsavex.zixun.typeface.ZxttFont;
import com.selsavex.zixun.ui.home.information.HotAreaListener;
import com.selsavex.zixun.ui.home.information.InformationContract;
import com.selsavex.zixun.ui.home.information.InformationPresenter;
import com.selsavex.zixun.ui.home.information.PositionListener;
import com.selsavex.zixun.ui.home.parent.InformationListFragment;
import com.selsavex.zixun.widget.BasePopupWindow;
import com.selsavex.zixun.widget.flowlayout.FlowLayout;
import com.selsavex.zixun.widget.flowlayout.TipAdapter;
import com.selsavex.zixun.widget.flowlayout.TipFlowLayout;

import java.util.ArrayList;

public class ChannelInformationFragment extends InformationListFragment<InformationPresenter> implements InformationContract.InformationPresenterContract, PositionListener, HotAreaListener {
    private TipAdapter<NotInterestEntity> tipAdapter;
    private BasePopupWindow popupWindow;
    /**
     * The row whose not-interested popup was opened last; chip clicks, the popup title and
     * getUnInterestModel all read its select list.
     */
    private InformationEntity selectedInfo;
    /**
     * Inflated on the first popup and then reused; the title, confirm and container views below
     * are looked up once from it.
     */
    private View popupView;
    private TextView titleText;
    private TextView confirmText;
    private LinearLayout tipContainer;

    /**
     * The channel set here is what getChannelTag and getChannelId read; both return a fallback
     * when it is null.
     */
    public static ChannelInformationFragment newInstance(ChannelEntity channel) {
        ChannelInformationFragment fragment = new ChannelInformationFragment();
        fragment.setChannel(channel);
        return fragment;
    }

    /**
     * Toggles one reason chip: a chip already in the row's select list is unselected and removed,
     * and any other chip is marked selected and added, so clicking twice undoes the pick.
     */
    private View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NotInterestEntity tag = (NotInterestEntity) v.getTag();
            // The select list starts as null on a fresh entity, so it is created on the first chip
            // click.
            if (selectedInfo.getSelectList() == null){
                selectedInfo.setSelectList(new ArrayList<NotInterestEntity>());
            }
            if (tag != null && selectedInfo.getSelectList().contains(tag)) {
                tag.setSelected(false);
                selectedInfo.getSelectList().remove(tag);
            } else {
                tag.setSelected(true);
                selectedInfo.getSelectList().add(tag);
            }
            // Updates the title count and redraws the chips so each one shows its new selected
            // state.
            updatePopupText();
            tipAdapter.notifyDataChanged();
        }
    };

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void initData() {
        super.initData();
        // The presenter has to exist before it is passed to the adapter as the browse-here
        // listener; otherwise the adapter would get null.
        presenter = new InformationPresenter(MainModel.getInstance(), this);
        adapter.setBrowseHereListener(presenter);
        adapter.setHotAreaListener((HotAreaListener) this);
        presenter.initData();
    }

    @Override
    protected void refreshData() {
        presenter.loadList(true);
    }

    @Override
    public String getChannelTag() {
        // Drops the first character of the channel URL, so "/abc" gives "abc".
        return channel != null ? channel.getUrl().substring(1, channel.getUrl().length()) : null;
    }

    @Override
    public void showList(InformationListEntity data, boolean isRefresh) {
        // A refresh ends the pull indicator; a load-more hides the footer and lets the scroll
        // listener trigger again.
        if (isRefresh) {
            mRefreshLayout.refreshComplete();
        } else {
            adapter.hideLoadMore();
            scrollListener.setDoneLoading();
        }
        // An empty or null page ends paging, and initialState is not advanced.
        if (data.getRecords() == null || data.getRecords().isEmpty()) {
            hasMore = false;
        } else {
            if (!isRefresh) {
                for (InformationEntity information : data.getRecords()) {
                    // Only the first record with modal type 3 is dropped from an appended page;
                    // the loop breaks right after the removal, so the iterator never moves on over
                    // the changed list.
                    if (information.getModalType() == 3) {
                        data.getRecords().remove(information);
                        break;
                    }
                }
                int start = items.size();
                items.addAll(data.getRecords());
                // The start index is taken before addAll, so it points at the first new row.
                adapter.notifyItemRangeInserted(start, data.getRecords().size());
            } else {
                // The reminder shows the fetched count when the network is connected and the
                // no-internet text otherwise.
                String text = getString(R.string.plz_check_your_internet);
                if (com.common.android.base.util.NetworkUtil.isConnected(getActivity())) {
                    text = getString(R.string.recommended_reminder_format, data.getRecords().size());
                }

                mReminderText.setText(text);
                showReminder();

                // On every refresh after the first non-empty one, the old placeholder and the
                // first type-3 row are removed and then re-added around the new records.
                if (initialState != 0) {
                    if (items.contains(placeholderEntity)) {
                        int placeholderPosition = items.indexOf(placeholderEntity);
                        items.remove(placeholderEntity);
                        adapter.notifyItemRemoved(placeholderPosition);
                    }
                    for (InformationEntity item : items) {
                        if (item.getModalType() == 3) {
                            int position = items.indexOf(item);
                            items.remove(item);
                            adapter.notifyItemRemoved(position);
                            break;
                        }
                    }
                    // With headerState 1 and 10 records, the records go to positions 1 to 10 and
                    // the placeholder to 11, and the range 1 to 11 is announced.
                    items.addAll(headerState, data.getRecords());
                    items.add(data.getRecords().size() + headerState, placeholderEntity);
                    adapter.notifyItemRangeInserted(headerState, data.getRecords().size() + 1);
                } else {
                    // The first non-empty load has no placeholder yet and redraws the whole list.
                    items.addAll(headerState, data.getRecords());
                    adapter.notifyDataSetChanged();
                }
            }
            // Counts only pages that returned records; getPage reports this count to the
            // presenter.
            initialState++;
        }
    }

    @Override
    public void reloadData() {
        mRecyclerView.smoothScrollToPosition(0);
        mRefreshLayout.autoRefresh();
    }

    @Override
    public int getChannelId() {
        // Returns -1 when no channel is set.
        return channel != null ? channel.getChannelType() : -1;
    }

    @Override
    public UnInterestModel getUnInterestModel() {
        UnInterestModel model = new UnInterestModel();
        // Returns null before any popup has opened; otherwise it sends the reasons the user
        // picked, or all of the row's offered reasons when none were picked.
        if (selectedInfo != null) {
            if (selectedInfo.getSelectList() != null && !selectedInfo.getSelectList().isEmpty()) {
                model.setNotLike(selectedInfo.getSelectList());
            } else {
                model.setNotLike(selectedInfo.getNotLike());
            }
        } else {
            model = null;
        }
        return model;
    }

    @Override
    public int getPage() {
        return initialState;
    }

    @Override
    public void showBanner(BannerAdEntity bannerAdEntity) {
        // Binds the banner only when the icon list or the banner list has at least one entry.
        if (bannerAdEntity != null
                && (
                (bannerAdEntity.getIconList() != null && !bannerAdEntity.getIconList().isEmpty())
                        || (bannerAdEntity.getBannerList() != null && !bannerAdEntity.getBannerList().isEmpty())
        )) {
            bindBanner(bannerAdEntity);
        }
    }

    @Override
    public void showEmpty() {
        // The reminder view may not exist yet, and then the failure is not shown.
        if (mReminderText != null) {
            mReminderText.setText(R.string.recommended_failed);
            showReminder();
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {
        mRefreshLayout.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // Stops any fling before the footer appears and the next page is requested.
        mRecyclerView.stopScroll();
        adapter.showLoadMore();
        presenter.loadList(false);
    }

    @Override
    public void showNotInterestPopup(View rowAction, InformationEntity item, int cardType) {
        // selectedInfo changes even when the row has no reasons and no popup is shown.
        selectedInfo = item;
        if (item.getNotLike() == null || item.getNotLike().isEmpty()) {
            return;
        }
        // The window and its view are created once and reused on later calls.
        if (popupWindow == null) {
            popupWindow = new BasePopupWindow(getActivity());
        }
        if (popupView == null) {
            popupView = LayoutInflater.from(getContext()).inflate(R.layout.layout_popupwindow_not_like, null);
            titleText = (TextView) popupView.findViewById(R.id.row_title);
            confirmText = (TextView) popupView.findViewById(R.id.row_btn);
            confirmText.setOnClickListener(reduceClickListener);
            tipContainer = (LinearLayout) popupView.findViewById(R.id.container);
        }
        updatePopupText();

        // 判断popupwindow是弹在上方还是下方
        int[] location = new int[2];
        rowAction.getLocationOnScreen(location);
        // On a 1920-pixel screen, an anchor at y 700 counts as top, so the popup drops below it;
        // an anchor at y 1500 counts as bottom.
        boolean isFromTop = location[1] < getResources().getDisplayMetrics().heightPixels / 2;
        // Card type 1 uses its own background and animation set, and every other type uses the
        // centered set.
        if (cardType == 1) {
            tipContainer.setBackgroundResource(isFromTop ? R.drawable.popup_from_down : R.drawable.popup_from_top);
        } else {
            tipContainer.setBackgroundResource(isFromTop ? R.drawable.bg_drop_down_from_center : R.drawable.bg_drop_up_from_center);
        }

        final TipFlowLayout tipFlowLayout = (TipFlowLayout) popupView.findViewById(R.id.flow_layout);
        // A new adapter is built over the row's reasons on each call, and each chip takes its
        // selected state from its entity, so picks made earlier on this row are shown again.
        tipAdapter = new TipAdapter<NotInterestEntity>(item.getNotLike()) {
            @Override
            public View getView(FlowLayout parent, int position, NotInterestEntity tip) {
                return createTipView(parent, position, tip);
            }

            public View createTipView(FlowLayout parent, int position, NotInterestEntity tip) {
                TextView tipView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_tip_item, tipFlowLayout, false);
                tipView.setText(tip.getName());
                tipView.setSelected(tip.isSelected());
                tipView.setOnClickListener(tagClickListener);
                tipView.setTag(tip);
                return tipView;
            }
        };
        tipFlowLayout.setAdapter(tipAdapter);

        popupWindow.setContentView(popupView);
        if (cardType == 1) {
            popupWindow.setAnimationStyle(isFromTop ? R.style.Animation_Popup_From_Right_Top : R.style.Animation_Popup_From_Right_Bottom);
        } else {
            popupWindow.setAnimationStyle(isFromTop ? R.style.Animation_Pop_From_Top : R.style.Animation_Pop_From_Bottom);
        }
        if (isFromTop) {
            popupWindow.showAsDropDown(rowAction);
        } else {
            // The y offset is measured from the screen bottom: with a height of 1920 and an anchor
            // at 1500, the offset is 420, so the popup's lower edge sits at the anchor's top.
            popupWindow.showAtLocation(rowAction, Gravity.BOTTOM, 0, getResources().getDisplayMetrics().heightPixels - location[1]);
        }
    }

    /**
     * The popup view has to be inflated first, because titleText and confirmText are null until
     * then.
     */
    private void updatePopupText() {
        if (selectedInfo.getSelectList() != null && !selectedInfo.getSelectList().isEmpty()) {
            titleText.setText(Html.fromHtml(getString(R.string.has_selected_reasons_html, selectedInfo.getSelectList().size())));
            confirmText.setText(R.string.sure);
        } else {
            titleText.setText(R.string.shield_exactly);
            confirmText.setText(R.string.no_interest);
        }
    }

    private View.OnClickListener reduceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
            presenter.loadUnInterestList();
            // The row's position is looked up by identity-equal lookup in items, using the entity
            // saved when the popup opened.
            adapter.notifyItemRemoved(items.indexOf(selectedInfo));
            items.remove(selectedInfo);
            // The toast carries a 30dp white icon from the app's icon font.
            com.mikepenz.iconics.IconicsDrawable icons = new com.mikepenz.iconics.IconicsDrawable(getContext())
                    .icon(ZxttFont.Icon.ico_pingbi)
                    .sizeDp(30)
                    .colorRes(R.color.color_white);
            ToastUtils.show(getString(R.string.reduce_this_kind_information), icons);
        }
    };

    @Override
    public void refreshClick() {
        mRefreshLayout.autoRefresh();
    }
}
