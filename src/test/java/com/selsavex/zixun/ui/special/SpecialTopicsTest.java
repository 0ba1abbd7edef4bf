/*
 * Signs in through SignInSteps to reach home, then walks from the recommend feed's special section
 * to the topic list and into one topic's page, waiting on each screen with driver.runUntil. The
 * list and the page are RecyclerViews whose rows load from the server, so each check waits until
 * the needed view holder exists or the texts show.
 */
package com.selsavex.zixun.ui.special;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.login.SignInSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The recommend feed's special section "more" opens the special topics (POST
 * special/list), and a tapped one opens its page (GET special/{id}).
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialTopicsTest {

    @Test
    public void moreListsTheSpecialsAndOneOpensItsPage() {
        StartDriver driver = new StartDriver();
        HomeActivity home = SignInSteps.toHome(driver);
        // section3 is looked up on the current activity, so this holds once the feed has loaded
        // that section.
        assertTrue("the recommend feed is shown", driver.runUntil(a -> a.findViewById(R.id.section3) != null, 20000));

        home.findViewById(R.id.section3).findViewById(R.id.linear_layout).performClick();
        SpecialTopicsActivity topics = driver.runUntil(SpecialTopicsActivity.class, 5000);
        assertNotNull("the special section's more opens the special topics", topics);
        RecyclerView list = topics.findViewById(R.id.recycler_view);
        // Position 1 must have a view holder, bound and laid out, before its item can be tapped
        // below.
        assertTrue("the server's three specials are listed",
                driver.runUntil(a -> list.getAdapter().getItemCount() >= 3 && list.findViewHolderForAdapterPosition(1) != null, 10000));

        // The second item is tapped; the texts checked on the page are that topic's.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        SpecialDetailActivity detail = driver.runUntil(SpecialDetailActivity.class, 5000);
        assertNotNull("a tapped special opens its page", detail);
        // From the top of the page: its header, then the articles.
        RecyclerView page = detail.findViewById(R.id.recycle_view);
        assertTrue("its description and articles show", driver.runUntil(a -> {
            // Scrolling again on every pass keeps the header in view even when rows arrive after
            // the first try.
            page.scrollToPosition(0);
            return SignInSteps.shows(detail, "专题：北欧风客厅怎么配色") && SignInSteps.shows(detail, "小户型收纳的十个办法");
        }, 10000));
    }
}
