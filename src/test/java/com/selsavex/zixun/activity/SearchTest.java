/*
 * Drives the app from sign-in to the home screen, taps the search box, and checks what the search
 * screen does with typed and tapped keywords. The @Before step leaves a SearchActivity whose hot
 * words have already loaded, and each test then acts on that screen. Tests read the outcome
 * through resultUrl, which finds the results fragment and reports the last url its web view
 * loaded. A null from resultUrl means no results page exists yet, so tests poll it with
 * driver.runUntil before asserting on the url.
 */
package com.selsavex.zixun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.fragment.search.SearchResultFragment;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.home.HomeWebTabsTest;
import com.selsavex.zixun.ui.login.SignInSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Search from the home screen's search box: the search screen shows the stand-in server's hot
 * words; a typed keyword or a tapped hot word opens the results page for it, and a blank keyword
 * does nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private StartDriver driver;
    private SearchActivity search;

    @Before
    public void openSearchFromHome() {
        driver = new StartDriver();
        HomeActivity home = SignInSteps.toHome(driver);
        // Lets the home screen run for 300 ms of driver time before the tap, so the search
        // container is laid out and can be clicked.
        driver.runFor(300);
        home.findViewById(R.id.search_container).performClick();
        search = driver.runUntil(SearchActivity.class, 5000);
        assertNotNull("the search screen opens", search);
        // Pins the extra_index value "1" that the home search box passes when it opens the search
        // screen.
        assertEquals("1", search.getIntent().getStringExtra("extra_index"));
        // Waits up to 10 s for a known hot word to show, so every test starts with the hot-word
        // list already loaded from the server.
        assertTrue("the hot words show", driver.runUntil(a -> SignInSteps.shows(a, "北欧风"), 10000));
    }

    private String resultUrl() {
        SearchResultFragment results = null;
        // Scans every attached fragment and keeps the last SearchResultFragment found. When none
        // is attached, the method returns null.
        for (android.support.v4.app.Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchResultFragment) {
                results = (SearchResultFragment) f;
            }
        }
        // A results fragment that has no view yet counts as no results page, so a polling caller
        // keeps waiting instead of failing.
        if (results == null || results.getView() == null) {
            return null;
        }
        return shadowOf(HomeWebTabsTest.webView(results.getView())).getLastLoadedUrl();
    }

    @Test
    public void aTypedKeywordShowsItsResults() {
        EditText box = search.findViewById(R.id.et_search);
        // The surrounding spaces are deliberate. The asserted url carries the bare keyword, so the
        // screen must trim the text before it searches.
        box.setText("  吊顶 ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(driver.runUntil(a -> resultUrl() != null, 5000));
        assertTrue(resultUrl(), resultUrl().startsWith("http://news.m.homedeco.example/news/search_list/吊顶"));
    }

    @Test
    public void aTappedHotWordIsSearched() {
        StartDriver.findText(search.getWindow().getDecorView(), "北欧风").performClick();
        assertTrue(driver.runUntil(a -> resultUrl() != null, 5000));
        assertTrue(resultUrl(), resultUrl().startsWith("http://news.m.homedeco.example/news/search_list/北欧风"));
        // Tapping a hot word also writes that word into the search box.
        assertEquals("北欧风", ((EditText) search.findViewById(R.id.et_search)).getText().toString());
    }

    @Test
    public void aBlankKeywordDoesNothing() {
        EditText box = search.findViewById(R.id.et_search);
        box.setText("   ");
        // The keyword is only spaces, so nothing is left to search once the text is trimmed.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Gives the screen 300 ms, which is long enough for a search started by mistake to attach
        // its results fragment.
        driver.runFor(300);
        assertNull("no results page", resultUrl());
        assertNotNull("the hot words stay", StartDriver.findText(search.getWindow().getDecorView(), "北欧风"));
    }
}
