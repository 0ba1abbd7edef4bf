/*
 * Hosts the forum index fragment under a title bar that has back and search buttons. The search
 * button opens nothing itself. It only posts a string event on the bus, and subscribers decide
 * what searching does.
 */
package com.selsavex.zixun.ui.community;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.selsavex.core.RxBus;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.StringEvent;
import com.selsavex.zixun.ui.base.BaseActivity;
import com.selsavex.zixun.ui.home.quanzi.ForumIndexFragment;

public class ForumActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, ForumActivity.class);
    }

    @OnClick(R.id.iv_search)
    protected void doSearch() {
        // The "Forum" string is what subscribers match on to tell this search request apart from
        // others.
        RxBus.getInstance().post(new StringEvent("Forum"));
    }

    @Override
    protected void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("论坛");

        // The fragment is told it is hidden before it is added to the frame layout. Any
        // hidden-state handling inside it therefore runs once, before attachment.
        ForumIndexFragment fragment = ForumIndexFragment.newInstance();
        fragment.onHiddenChanged(true);
        getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, fragment).commit();
    }


    @Override
    protected void initListeners() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forum;
    }

}
