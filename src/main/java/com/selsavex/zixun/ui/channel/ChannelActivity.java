/*
 * Lists the names of MyApp's channels, scrolls to the position passed in the intent, and on a tap
 * posts a CodeEvent carrying that row's position on RxBus before closing.
 */
package com.selsavex.zixun.ui.channel;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;

import com.selsavex.core.RxBus;
import com.selsavex.zixun.MyApp;
import com.selsavex.zixun.R;
import com.selsavex.zixun.event.CodeEvent;
import com.selsavex.zixun.model.ChannelEntity;
import com.selsavex.zixun.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel screen of the home tab: lists the home channels; picking one asks the home screen to
 * rebuild its channel tabs and show that channel.
 */
public class ChannelActivity extends BaseActivity {

    @BindView(R.id.list_view)
    ListView mListView;

    public static Intent newIntent(Context context, int position) {
        Intent intent = new Intent(context, ChannelActivity.class);
        intent.putExtra("extra_position", position);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel;
    }

    @Override
    protected void initViews() {
        setTitle2(getString(R.string.channel_title));
        List<String> names = new ArrayList<>();
        // Names are added in channel order, so a row position is also the channel's index in
        // getChannels.
        for (ChannelEntity channel : MyApp.getInstance().getChannels()) {
            names.add(channel.getChannelName());
        }
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // Scrolls to the row; a missing extra falls back to row 0.
        mListView.setSelection(getIntent().getIntExtra("extra_position", 0));
    }

    @Override
    protected void initListeners() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes the screen without posting an event.
                finish();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is sent; a receiver must map it against the same channel list,
                // which holds as long as that list does not change while this screen is open.
                RxBus.getInstance().post(new CodeEvent(position));
                finish();
            }
        });
    }
}
