/*
 * Opens the comment-order popup with time_asc as the current order. Its listener records each
 * call, in order, in calls, and clicks are made directly on views in the popup's content. The test
 * compares the list as a string.
 */
package com.selsavex.zixun.widget.popupwindow;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.selsavex.zixun.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PostCommentFilterPopupWindowTest {

    private final List<String> calls = new ArrayList<>();
    private PostCommentFilterPopupWindow popup;

    @Before
    public void setUp() {
        // time_asc is the order the popup treats as already chosen.
        popup = new PostCommentFilterPopupWindow(RuntimeEnvironment.getApplication(), "time_asc",
                new PostCommentFilterPopupWindow.OnOrderByClickListener() {
                    @Override
                    public void orderBy(String type) {
                        calls.add("orderBy:" + type);
                    }

                    @Override
                    public void locateComment() {
                        calls.add("locate");
                    }
                });
    }

    private void click(int id) {
        View v = popup.getContentView().findViewById(id);
        v.performClick();
    }

    @Test
    public void aNewOrderIsReportedWithItsKey() {
        // container2 and container3 report time_desc and owner. Both clicks are reported, in
        // order.
        click(R.id.container2);
        click(R.id.container3);
        assertEquals("[orderBy:time_desc, orderBy:owner]", calls.toString());
    }

    @Test
    public void pickingTheCurrentOrderAsksToLocateInstead() {
        // container1 is the order already chosen (time_asc), so only locateComment is called and
        // no orderBy.
        click(R.id.container1);
        assertEquals("[locate]", calls.toString());
    }
}
