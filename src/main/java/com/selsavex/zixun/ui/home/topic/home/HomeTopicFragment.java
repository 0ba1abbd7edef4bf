/*
 * Hosts the topic home page: a hot/newest sort toggle, a filter popup, and an embedded
 * TopicListFragment that shows the topics. initViews wires the views and the popup, and embeds the
 * list fragment. initData then creates the presenter and loads the filter groups, which the
 * presenter passes back through bindFilterGroups into the popup. Both the sort radios and the
 * popup's confirm button push a sort value, and in the popup's case the chosen filters, into the
 * list fragment before calling reloadData. Loading and error visibility are switched by the
 * presenter through the contract methods.
 */
package com.selsavex.zixun.ui.home.topic.home;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsavex.zixun.R;
import com.selsavex.zixun.model.topic.TopicFilterGroupEntity;
import com.selsavex.zixun.model.topic.TopicFilterItemEntity;
import com.selsavex.zixun.network.home.MainModel;
import com.selsavex.zixun.ui.base.BaseFragment2;
import com.selsavex.zixun.ui.topic.list.TopicListFragment;
import com.selsavex.zixun.widget.JiaLoadingView;
import com.selsavex.zixun.widget.JiaNetWorkErrorView;
import com.selsavex.zixun.widget.popupwindow.TopicFilterPopupWindow;

import java.util.List;

public class HomeTopicFragment extends BaseFragment2 implements HomeTopicContract.HomeTopicView,
    TopicFilterPopupWindow.OnFilterConfirmClickListener {

  @BindView(R.id.radio_group) RadioGroup mRadioGroup;
  @BindView(R.id.radio_btn1) RadioButton mHotBtn;
  @BindView(R.id.radio_btn2) RadioButton mTimeBtn;

  @BindView(R.id.loading_view) protected JiaLoadingView mLoadingView;
  @BindView(R.id.error_view) protected JiaNetWorkErrorView mErrorView;
  @BindView(R.id.tv_filter_count) TextView mTvFilterCount;

  private HomeTopicPresenter homePresenter;
  /**
   * The embedded TopicListFragment. It holds the current filters and sort value and performs the
   * reloads.
   */
  private TopicListFragment filterManager;
  private TopicFilterPopupWindow filterPopup;
  /**
   * The window's decor view, used as the anchor view when the popup is shown at the bottom of the
   * window.
   */
  private View decorView;

  @OnClick(R.id.layout_filter) public void clickFilter() {
    tracker.trackButtonClick("topic_index_select");
    // The popup is pre-filled with the filters the list fragment is using, so reopening it shows
    // the last applied selection.
    if (filterManager != null && filterManager.getFilters() != null) {
      filterPopup.setSelectFilterLabels(filterManager.getFilters());
    }
    filterPopup.showAtLocation(decorView, Gravity.BOTTOM, 0, 0);
  }

  @OnClick({ R.id.radio_btn1, R.id.radio_btn2 })
  void filterClick(View view) {
    switch (view.getId()) {
      case R.id.radio_btn1:
        tracker.trackButtonClick("topic_index_hot");
        break;
      case R.id.radio_btn2:
        tracker.trackButtonClick("topic_index_new");
        break;
      default:
        break;
    }
    // Tracking runs first, then the sort is applied for the tapped radio button.
    applySortOrder(view.getId());
  }

  private void applySortOrder(int id) {
    // radio_btn1 maps to 0 and so to "hot"; any other id maps to 1 and so to "time_desc".
    String orderValue = toOrderValue(id == R.id.radio_btn1 ? 0 : 1);
    filterManager.loadByKeyword(orderValue);
    filterManager.reloadData();
    // The popup is told the new order so its own sort choice matches the radios the next time it
    // opens.
    filterPopup.setOrderBy(orderValue);
  }

  public static HomeTopicFragment newInstance() {
    HomeTopicFragment fragment = new HomeTopicFragment();
    return fragment;
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_home_topic;
  }

  @Override protected void initViews() {
    mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the checked button is bold. The listener also runs when check() is called from
        // onFilterConfirmClick, so the typefaces follow the popup's choice too.
        mHotBtn.setTypeface(null, (checkedId == R.id.radio_btn1) ? Typeface.BOLD : Typeface.NORMAL);
        mTimeBtn.setTypeface(null, (checkedId == R.id.radio_btn2) ? Typeface.BOLD : Typeface.NORMAL);
      }
    });

    filterManager = TopicListFragment.newInstance();
    replaceFragment(filterManager);
    mErrorView.setOnRefreshClickListener(new JiaNetWorkErrorView.OnRefreshClickListener() {
      @Override public void refreshClick() {
        // Retrying reloads the filter groups through the presenter. homePresenter is created in
        // initData, so this relies on initData having run before the error view is tapped.
        homePresenter.loadFilterGroups();
      }
    });

    // Needs the fragment to be attached to its activity when initViews runs.
    decorView = getActivity().getWindow().getDecorView();
    filterPopup = new TopicFilterPopupWindow(getContext());
    filterPopup.setOnFilterConfirmClickListener(this);

    // INVISIBLE keeps the badge's space in the layout while no filters are applied.
    mTvFilterCount.setVisibility(View.INVISIBLE);
  }

  @Override protected void initData() {
    homePresenter = new HomeTopicPresenter(MainModel.getInstance(), this);
    homePresenter.loadFilterGroups();
  }

  @Override public void showContent() {
    mLoadingView.setVisibility(View.GONE);
    mErrorView.setVisibility(View.GONE);
  }

  @Override public void showNetworkError() {
    mErrorView.setVisibility(View.VISIBLE);
    mLoadingView.setVisibility(View.GONE);
  }

  @Override public void showLoading() {
    mLoadingView.setVisibility(View.VISIBLE);
    mErrorView.setVisibility(View.GONE);
  }

  @Override public void bindFilterGroups(List<TopicFilterGroupEntity> groups) {
    // The groups go straight to the popup, which builds its filter options from them.
    filterPopup.bindView(groups);
  }

  @Override
  public void onFilterConfirmClick(int count, List<TopicFilterItemEntity> selected, int orderBy) {
    // A count of 0 or less hides the badge, and a positive count shows it as text, for example 3
    // shows "3".
    if (count > 0) {
      mTvFilterCount.setText(String.valueOf(count));
      mTvFilterCount.setVisibility(View.VISIBLE);
    } else {
      mTvFilterCount.setVisibility(View.INVISIBLE);
    }
    // check() only changes the checked state and fires the checked-change listener, not the
    // buttons' click handlers, so filterClick is not called and only the reload below runs.
    mRadioGroup.check(orderBy == 0 ? R.id.radio_btn1 : R.id.radio_btn2);
    // The sort value and the filters are both set before reloadData, so the one reload uses both
    // new values.
    filterManager.loadByKeyword(toOrderValue(orderBy));
    filterManager.setFilters(selected);
    filterManager.reloadData();
  }

  /**
   * Maps the popup and radio index to the server sort value: 0 gives "hot", 1 gives "time_desc",
   * and any other value falls back to "hot".
   */
  private String toOrderValue(int orderBy) {
    String orderValue;
    switch (orderBy) {
      case 0:
        orderValue = "hot";
        break;
      case 1:
        orderValue = "time_desc";
        break;
      default:
        orderValue = "hot";
        break;
    }
    return orderValue;
  }

  @Override protected String getTitleTag() {
    return "index_topic";
  }
}
