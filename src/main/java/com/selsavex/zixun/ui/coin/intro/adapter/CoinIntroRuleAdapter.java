/*
 * Shows a list of coin rules, one row each, with the rule's name followed by its coin count.
 * setRules stores the list, works out halfCount and refreshes. Binding then maps each position to
 * a row index and hides the divider on the rows whose index equals halfCount.
 */
package com.selsavex.zixun.ui.coin.intro.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selsavex.zixun.R;
import com.selsavex.zixun.model.coin.CoinLevelRuleEntity;

import java.util.List;

/**
 * <p>
 * 积分规则列表Adapter
 * </P>
 */
public class CoinIntroRuleAdapter extends RecyclerView.Adapter {

    private List<CoinLevelRuleEntity> rules;
    private int halfCount;

    public static class CoinIntroRuleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.v_line)
        View mVLine;

        CoinIntroRuleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((CoinIntroRuleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public void setRules(List<CoinLevelRuleEntity> rules) {
        this.rules = rules;
        // halfCount is size/2 rounded up: 5 rules give 2 + 1 = 3 and 4 rules give 2. A null list
        // throws here because size() is called on it.
        halfCount = rules.size() / 2 + (rules.size() % 2);
        notifyDataSetChanged();
    }

    public CoinIntroRuleViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coin_intro_get_icon_rule_item, parent, false);
        return new CoinIntroRuleViewHolder(view);
    }

    public void bindViewHolder(CoinIntroRuleViewHolder holder, int position) {
        if (rules != null) {

            CoinLevelRuleEntity entity = rules.get(position);
            if (entity != null) {
                // A null entry leaves the text untouched, so the row keeps whatever the recycled
                // holder showed before.
                holder.mTvName.setText(
                        entity.getName() + "  +" + entity.getCoinCount() + "安宅币");
            }
            // Positions are paired: 0 gives 0 + 1 = 1, 1 gives 1 + 0 = 1, 2 gives 1 + 1 = 2 and 3
            // gives 2 + 0 = 2. With 4 rules, halfCount is 2, so positions 2 and 3 hide their line.
            int layoutIndex = ((position + 1) / 2) + ((position + 1) % 2);
            holder.mVLine.setVisibility(layoutIndex == halfCount ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Reports no rows until setRules has been called.
        return rules == null ? 0 : rules.size();
    }
}
