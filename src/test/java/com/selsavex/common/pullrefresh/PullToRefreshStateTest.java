/*
 * Checks under Robolectric when PullToRefreshLayout starts a refresh. autoRefresh must call the
 * handler once per refresh, not again while one runs, and not at all while pulling or the view
 * itself is disabled. Each assertion follows its call directly, so the state change and handler
 * call are expected before autoRefresh returns.
 */
package com.selsavex.common.pullrefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshStateTest {

    private static class CountingHandler implements PtrHandler {
        /**
         * Counts onRefreshBegin calls; the tests assert on nothing else from the handler.
         */
        int refreshBegins;

        @Override
        public boolean checkCanDoRefresh(PtrFrame frame, View content, View header) {
            return PtrUtils.canPullDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrame frame) {
            refreshBegins++;
        }
    }

    private PullToRefreshLayout layout;
    private CountingHandler handler;

    @Before
    public void setUp() {
        layout = new PullToRefreshLayout(RuntimeEnvironment.getApplication());
        layout.addView(new FrameLayout(RuntimeEnvironment.getApplication()));
        handler = new CountingHandler();
        layout.setPtrHandler(handler);
    }

    @Test
    public void autoRefreshCallsHandlerOnceAndHoldsUntilComplete() {
        layout.autoRefresh();
        assertTrue(layout.isRefreshing());
        assertEquals(1, handler.refreshBegins);

        // A second start while refreshing does not call the handler again.
        layout.autoRefresh();
        assertTrue(layout.isRefreshing());
        assertEquals(1, handler.refreshBegins);

        layout.refreshComplete();
        assertFalse(layout.isRefreshing());

        // After refreshComplete the layout accepts a new start, raising the count to 2.
        layout.autoRefresh();
        assertEquals(2, handler.refreshBegins);
    }

    @Test
    public void disabledLayoutDoesNotStart() {
        layout.setPullToRefreshEnabled(false);
        layout.autoRefresh();
        assertFalse(layout.isRefreshing());

        // Pulling is switched back on so that the second case tests setEnabled(false) alone; the
        // final count of 0 covers both cases.
        layout.setPullToRefreshEnabled(true);
        layout.setEnabled(false);
        layout.autoRefresh();
        assertFalse(layout.isRefreshing());
        assertEquals(0, handler.refreshBegins);
    }
}
