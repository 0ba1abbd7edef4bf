/*
 * Shows a list of strategy entries passed in through fragment arguments, each with a cover image,
 * title and description; tapping a row navigates to that entry's target page through UrlRouter.
 * newInstance stores a non-empty list as a serializable argument, and initViews reads it back and
 * attaches the adapter only when the list is present and non-empty. Otherwise the RecyclerView
 * gets no adapter or layout manager, and initData does nothing.
 */
package com.selsavex.zixun.ui.home.homepage;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.StrategyEntity;
import com.selsavex.zixun.ui.base.BaseFragment;
import com.selsavex.zixun.ui.base.adapter.BaseRecyclerAdapter;
import com.selsavex.zixun.ui.router.UrlRouter;

import java.util.ArrayList;

public class StrategyFragment extends BaseFragment<StrategyPresenter> implements StrategyContract.View2 {
  @BindView(R.id.recycle_view)
  RecyclerView recyclerView;

  private static final String STRATEGY_KEY = "strategy_List_key";

  /**
   * A null or empty list yields a fragment that shows nothing.
   */
  public static StrategyFragment newInstance(ArrayList<StrategyEntity.StrategyListBean> list) {
    StrategyFragment strategyFragment = new StrategyFragment();
    if (list != null && !list.isEmpty()) {
      Bundle data = new Bundle();
      data.putSerializable(STRATEGY_KEY, list);
      strategyFragment.setArguments(data);
    }
    return strategyFragment;
  }

  private ArrayList<StrategyEntity.StrategyListBean> strategies;
  private StrategyAdapter adapter;

  @Override
  protected int getLayoutId() {
    return R.layout.recycler_view;
  }

  @Override
  protected void initData() {

  }

  @Override
  protected void initViews() {
    presenter = new StrategyPresenter(this);
    // arguments are only set when newInstance received a non-empty list
    Bundle arguments = getArguments();
    // The unchecked cast relies on newInstance having stored an ArrayList under this key.
    strategies = arguments != null ? (ArrayList<StrategyEntity.StrategyListBean>) arguments.getSerializable(STRATEGY_KEY) : null;
    if (strategies != null && !strategies.isEmpty()) {
      adapter = new StrategyAdapter(getContext());
      adapter.setData(strategies);

      recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
      recyclerView.setAdapter(adapter);
    }
  }

  public static class StrategyAdapter extends BaseRecyclerAdapter<StrategyEntity.StrategyListBean,
      StrategyViewHolder> {

    public StrategyAdapter(Context context) {
      super(context);
    }

    @Override
    public StrategyViewHolder createHolder(ViewGroup parent, int viewType) {
      return new StrategyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
          .strategy_item, parent, false));
    }

    @Override
    public void bindHolder(StrategyViewHolder holder, int position) {
      holder.bind(position, dataList.get(position));
    }
  }

  public static class StrategyViewHolder extends RecyclerView.ViewHolder {
    private JiaSimpleDraweeView coverView;
    private TextView titleView;
    private TextView descView;
    /**
     * Set by bind and read by the click listener, so a recycled holder navigates to whichever
     * entry it last showed.
     */
    private StrategyEntity.StrategyListBean strategy;

    public StrategyViewHolder(View itemView) {
      super(itemView);

      coverView = (JiaSimpleDraweeView) itemView.findViewById(R.id.image_view1);
      titleView = (TextView) itemView.findViewById(R.id.text_view3);
      descView = (TextView) itemView.findViewById(R.id.text_view4);

      // Attached once per holder; it reads strategy at click time instead of capturing one bean.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          UrlRouter.navigate(v.getContext(), strategy.getTargetPage());
        }
      });
    }

    public void bind(int position, StrategyEntity.StrategyListBean strategyListBean) {
      this.strategy = strategyListBean;

      coverView.setImageUrl(strategyListBean.getCoverImage(), 230, 154);
      titleView.setText(strategyListBean.getTitle());
      descView.setText(strategyListBean.getDescription());
    }
  }
}
