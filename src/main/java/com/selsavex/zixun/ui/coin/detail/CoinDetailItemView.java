/*
 * Renders one coin record row. The constructor inflates coin_detail_item_view into this
 * LinearLayout and binds the icon, name, date and amount views, and setData fills them from a
 * CoinDetailItemEntity.
 */
package com.selsavex.zixun.ui.coin.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.model.coin.CoinDetailItemEntity;

public class CoinDetailItemView extends LinearLayout {
    /**
     * Kept so that setData can read color resources.
     */
    private Context context;
    @BindView(R.id.iv_icon)
    JiaSimpleDraweeView mIvIcon;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.tv_number)
    TextView mTvNumber;
    public CoinDetailItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.coin_detail_item_view, this);
        ButterKnife.bind(this);
    }

    public void setData(CoinDetailItemEntity entity){
        // A null entity leaves every view in the row at its layout defaults.
        if(entity != null){
            mIvIcon.setImageUrl(entity.getIconUrl());
            mTvName.setText(entity.getName());
            mTvDate.setText(entity.getDate());
            // Gains get one color and a plus sign, so 30 shows as "+30". Losses get the other
            // color and keep the minus from String.valueOf, so -5 shows as "-5". A zero amount
            // matches neither branch, so the amount view keeps its layout text and color.
            if(entity.getCoins() > 0){
                mTvNumber.setTextColor(context.getResources().getColor(R.color.color_f37a00));
                mTvNumber.setText("+"+String.valueOf(entity.getCoins()));
            } else if(entity.getCoins() < 0){
                mTvNumber.setTextColor(context.getResources().getColor(R.color.color_61ba4a));
                mTvNumber.setText(String.valueOf(entity.getCoins()));
            }
        }
    }
}
