/*
 * Shows a dismissible panel that greets a logged-in user by nickname, with a greeting chosen from
 * the current hour. Views and clicks are bound through annotations, and the close icon dismisses
 * the panel.
 */
package com.selsavex.zixun.ui.home.homepage.fragment;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selsavex.zixun.R;
import com.selsavex.zixun.ui.base.BaseFragment;
import com.selsavex.zixun.util.DataManager;

import java.util.Calendar;

public class ConstructionFragment extends BaseFragment {
    @BindView(R.id.nick_name)
    TextView nameTv;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_construction;
    }

    @Override
    protected void initViews() {
        if (DataManager.isLogin()) {
            // When the user is logged out, the nickname is never read and the text view keeps the
            // layout's own text.
            nameTv.setText(String.format("%1$s，%2$s！", DataManager.getUserEntity().getNike_name(), getGreeting()));
        }
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.bottom_btn)
    void managerConstruction() {
    }

    @OnClick(R.id.icon_close)
    void close() {
        dismiss();
    }

    private String getGreeting() {
        String greeting = "";
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // HOUR_OF_DAY runs from 0 to 23, so one branch always matches: 10 gives the morning
        // greeting, 12 the noon one, 17 the afternoon one and 20 the evening one.
        if (hour < 11) {
            greeting = "早上好";
        } else if (hour < 13) {
            greeting = "中午好";
        } else if (hour < 18) {
            greeting = "下午好";
        } else if (hour < 24) {
            greeting = "晚上好";
        }
        return greeting;
    }
}
