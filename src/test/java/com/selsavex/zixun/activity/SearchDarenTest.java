/*
 * Tests the expert search screen reached from the self-media channel. openSearch() goes home, taps
 * the channel header's find button, opens DarenCategotyActivity's search box, and waits for the
 * popular list to show a known row. listOf() waits until the fragment in fl_layout is the expected
 * class and has a view, then returns its RecyclerView. The tests type into et_search and check
 * which fragment and rows show, a follow, and the kept history.
 */
package com.selsavex.zixun.activity;

import static com.selsavex.zixun.ui.home.qijiahao.ChannelSteps.follows;
import static com.selsavex.zixun.ui.home.qijiahao.ChannelSteps.waitForRow;
import static com.selsavex.zixun.ui.login.SignInSteps.shows;
import static com.selsavex.zixun.ui.login.SignInSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.fragment.search.daren.MostPopularDarenFragment;
import com.selsavex.zixun.ui.home.DarenCategotyActivity;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.home.daren.DarenListFragment2;
import com.selsavex.zixun.ui.home.qijiahao.ChannelSteps;
import com.selsavex.zixun.ui.qjaccount.InfoUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The expert search, opened from the expert categories' search box without a
 * keyword (GET answer-user/popularity while nothing is typed, POST answer-user/search/by-key for
 * a typed word); a result can be followed and opened. A blank search keeps the popular list.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchDarenTest {

    /**
     * A new driver per test, since JUnit makes an instance per test; building it pauses the
     * choreographer before anything launches.
     */
    private final StartDriver driver = new StartDriver();

    private SearchDarenActivity openSearch(boolean signedIn) {
        // signedIn picks whether the channel is reached with an account; only the follow test
        // passes true.
        HomeActivity home = ChannelSteps.selfMediaChannel(driver, signedIn);
        RecyclerView channel = ChannelSteps.channelList(home);
        ChannelSteps.tapHeader(channel, R.id.find_daren);
        DarenCategotyActivity categories = driver.runUntil(DarenCategotyActivity.class, 5000);
        assertNotNull(categories);
        categories.findViewById(R.id.et_search).performClick();
        SearchDarenActivity search = driver.runUntil(SearchDarenActivity.class, 5000);
        assertNotNull("the search box opens the expert search", search);
        // The row's text comes from the server's popular list, so waiting for it means the list
        // request has been answered.
        waitForRow(listOf(search, MostPopularDarenFragment.class), "木作老周");
        assertTrue("the popular experts show first", shows(search, "本周最受欢迎达人"));
        return search;
    }

    /** The list of the fragment the search shows, once it is the given one. */
    private RecyclerView listOf(SearchDarenActivity search, Class<?> fragment) {
        // A fragment can be in the container before its view exists, so the view is required too;
        // the next line reads the RecyclerView from it.
        assertTrue(fragment.getSimpleName() + " shows", driver.runUntil(a -> showing(search, fragment)
                && search.getSupportFragmentManager().findFragmentById(R.id.fl_layout).getView() != null, 10000));
        // Looked up again after the wait, so it is the fragment showing now rather than one seen
        // earlier.
        return search.getSupportFragmentManager().findFragmentById(R.id.fl_layout).getView().findViewById(R.id.recycler_view);
    }

    private static boolean showing(SearchDarenActivity search, Class<?> fragment) {
        // isInstance is false for null, so an empty container counts as not showing.
        return fragment.isInstance(search.getSupportFragmentManager().findFragmentById(R.id.fl_layout));
    }

    @Test
    public void aTypedWordFindsExpertsToFollowAndOpen() {
        SearchDarenActivity search = openSearch(true);
        ((EditText) search.findViewById(R.id.et_search)).setText("设计");
        View row = waitForRow(listOf(search, DarenListFragment2.class), "小户型设计");
        assertTrue("only the matching expert", !shows(search, "水电改造答疑"));

        row.findViewById(R.id.attention_btn).performClick();
        // Polls the server's follow list for the expert's id for up to 10000 ms.
        assertTrue("the found expert is followed", waitFor(() -> follows().has("20002"), 10000));

        // The expert's page itself is another job's (its post list still fails to start): only
        // the intent the row starts is looked at.
        row.performClick();
        // peekNextStartedActivity reads the intent without taking it, and no runFor follows, so
        // the driver never builds the expert page.
        Intent opened = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertNotNull(opened);
        assertEquals("a result opens the expert's page", InfoUserActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aBlankSearchKeepsThePopularListAndASearchAfterClearingShowsItsOwn() {
        SearchDarenActivity search = openSearch(false);
        EditText box = search.findViewById(R.id.et_search);
        // Spaces only count as blank: after 300 ms the popular list must still be the fragment
        // shown.
        box.setText("   ");
        driver.runFor(300);
        assertTrue("blank, the popular list stays", showing(search, MostPopularDarenFragment.class));

        box.setText("老陈");
        waitForRow(listOf(search, DarenListFragment2.class), "水电改造答疑");
        // Clearing the box must bring back the popular fragment with its heading within the wait.
        box.setText("");
        assertTrue("cleared, the popular list is back", driver.runUntil(
                a -> showing(search, MostPopularDarenFragment.class) && shows(a, "本周最受欢迎达人"), 10000));

        // The list shown again after clearing searches anew.
        box.setText("设计");
        waitForRow(listOf(search, DarenListFragment2.class), "小户型设计");
        assertTrue("the old results are gone", !shows(search, "水电改造答疑"));
    }

    @Test
    public void theFiveNewestSearchesAreKept() {
        SearchDarenActivity search = openSearch(false);
        EditText box = search.findViewById(R.id.et_search);
        // Six words are typed with no wait between them; history is read right after, with no time
        // passing.
        for (String word : new String[] {"水电", "木作", "油漆", "瓷砖", "吊顶", "设计"}) {
            box.setText(word);
        }
        // The oldest word drops out and the rest stay oldest-first, so five are kept.
        assertEquals(Arrays.asList("木作", "油漆", "瓷砖", "吊顶", "设计"), search.getHistory());
    }
}
