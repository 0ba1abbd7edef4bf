/*
 * Renders one row of the level table. The constructor inflates coin_about_level_item_view into
 * this LinearLayout and binds its three text views, after which setData fills them.
 */
package com.selsavex.zixun.ui.coin.about_level;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selsavex.zixun.R;

public class CoinAboutLevelItemView extends LinearLayout{

    @BindView(R.id.tv_column_level_number)
    TextView mTvNumber;
    @BindView(R.id.tv_column_level_name)
    TextView mTvName;
    @BindView(R.id.tv_column_level_coin)
    TextView mTvCoin;

    public CoinAboutLevelItemView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.coin_about_level_item_view, this);
        // Binding must come after inflation, because the bound ids exist only once the layout is
        // inside this view.
        ButterKnife.bind(this);
    }

    public void setData(String number, String name ,String coin){
        mTvNumber.setText(number);
        mTvName.setText(name);
        mTvCoin.setText(coin);
    }
}
