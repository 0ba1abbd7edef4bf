/*
 * Builds the message list in a bare Activity and checks the rows BaseQuickAdapter makes from it:
 * the header first, then the data rows, then a load-more row last. setUp fills three messages,
 * puts a screen-tall header on top, records item clicks and counts load-more requests. The tests
 * scroll with showRow so that only rows near the target position are bound. Binding the end row is
 * what drives the load-more callback.
 */
package com.selsavex.zixun.ui.home.quanzi.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selsavex.zixun.model.quanzi.MessageEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The message list as AllMessageActivity sets it up: a MessageAdapter over the activity's list,
 * with a load-more listener bound to the RecyclerView; here with a header view on top.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageAdapterTest {

    private RecyclerView recyclerView;
    private MessageAdapter adapter;
    private final List<MessageEntity> dataList = new ArrayList<>();
    /**
     * Data positions handed to the click listener, in click order.
     */
    private final List<Integer> clicked = new ArrayList<>();
    /**
     * Bumped each time the adapter calls the load-more listener.
     */
    private int loadMoreRequests;

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(recyclerView);
        for (int i = 0; i < 3; i++) {
            dataList.add(message(i));
        }
        adapter = new MessageAdapter(dataList);
        TextView header = new TextView(activity);
        header.setText("header");
        // As tall as the screen: with the list at the top only the header is laid out.
        header.setHeight(activity.getResources().getDisplayMetrics().heightPixels);
        adapter.addHeaderView(header);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                clicked.add(position);
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreRequests++;
            }
        }, recyclerView);
    }

    private static MessageEntity message(int i) {
        MessageEntity m = new MessageEntity();
        m.setEntityId(100 + i);
        m.setSenderName("user" + i);
        // Types cycle through 0 to 3, so message 1 has type 1; the click test reads the type text
        // of message 1.
        m.setMessageType(i % 4);
        m.setContent("content" + i);
        return m;
    }

    /** Scrolls the list to the row and lays it out; rows far from it stay unbound. */
    private void showRow(int pos) {
        recyclerView.scrollToPosition(pos);
        // Running the main looper lets the RecyclerView do the layout the scroll asked for, which
        // binds the rows now in view.
        ShadowLooper.idleMainLooper();
    }

    private void showEnd() {
        // The last adapter position is the load-more row, so binding it is what asks for a page.
        showRow(adapter.getItemCount() - 1);
    }

    @Test
    public void rowsAreHeaderThenDataThenLoadMore() {
        // One header, three messages and the load-more row. Data rows use view type 0 and sit at
        // positions 1 to 3.
        assertEquals(1 + 3 + 1, adapter.getItemCount());
        assertEquals(BaseQuickAdapter.HEADER_VIEW, adapter.getItemViewType(0));
        assertEquals(0, adapter.getItemViewType(1));
        assertEquals(BaseQuickAdapter.LOADING_VIEW, adapter.getItemViewType(4));
    }

    @Test
    public void anItemClickReportsTheDataPosition() {
        showRow(2);
        // adapter position 2 is the second message, data position 1
        View row = recyclerView.findViewHolderForAdapterPosition(2).itemView;
        row.performClick();
        assertEquals("[1]", clicked.toString());
        // getItem takes the data position, so 1 maps back to dataList's second message even though
        // the header comes first.
        assertSame(dataList.get(1), adapter.getItem(clicked.get(0)));
        TextView type = row.findViewById(com.selsavex.zixun.R.id.tv_type);
        assertEquals("回复了你的评论", type.getText().toString());
    }

    @Test
    public void reachingTheEndAsksForMoreOnceUntilThePageArrives() {
        showRow(0);
        // The screen-tall header keeps the end row off screen, so nothing has been asked for yet.
        assertEquals(0, loadMoreRequests);
        showEnd();
        assertEquals(1, loadMoreRequests);
        // binding the rows again while the page is loading asks no more
        adapter.notifyDataSetChanged();
        showEnd();
        assertEquals(1, loadMoreRequests);

        // the page arrives: loadMoreComplete lets the end row ask for the next one
        adapter.addData(message(3));
        // After addData, loadMoreComplete ends the loading state, so the next bind of the end row
        // asks again and the count goes from 1 to 2.
        adapter.loadMoreComplete();
        showEnd();
        assertEquals(2, loadMoreRequests);

        // no more pages: the end row stays and asks nothing more
        adapter.loadMoreEnd();
        adapter.notifyDataSetChanged();
        showEnd();
        assertEquals(2, loadMoreRequests);
        // One header, four messages and the end row; the end row stays after loadMoreEnd instead
        // of being removed.
        assertEquals(1 + 4 + 1, adapter.getItemCount());
    }
}
