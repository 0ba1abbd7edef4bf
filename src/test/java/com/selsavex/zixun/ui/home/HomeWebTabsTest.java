/*
 * Tests check the URLs that the home screen's web pages load, both for the current city and after
 * another city is picked from the city list. The helper page searches the home activity's
 * fragments and their children for a given type. webView and mainTabs find the first matching view
 * depth-first, and loaded reads a page's last loaded URL through Robolectric's WebView shadow.
 */
package com.selsavex.zixun.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.city.CityListActivity;
import com.selsavex.zixun.ui.login.SignInSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home screen's web pages: the city channel (CityWebFragment) and the second main tab load the
 * page of the current city; picking another city from the home screen's city label (CityListActivity,
 * from the stand-in server's city list) renames the label and the city channel and loads that city's
 * page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeWebTabsTest {

    private StartDriver driver;
    private HomeActivity home;

    @Before
    public void startToHome() {
        driver = new StartDriver();
        home = SignInSteps.toHome(driver);
        driver.runFor(300);
    }

    /**
     * Checks each top-level fragment, then its child fragments one level down; deeper fragments
     * are not reached, and null means none was made.
     */
    private <T extends Fragment> T page(Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return type.cast(child);
                }
            }
        }
        return null;
    }

    /**
     * Depth-first, returning the first WebView found in child order, or null when the tree holds
     * none.
     */
    public static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Same depth-first search for the first TabLayout; the home screen's first match is taken as
     * the main tabs.
     */
    private static TabLayout mainTabs(View view) {
        if (view instanceof TabLayout) {
            return (TabLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TabLayout found = mainTabs(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Reads the last URL given to the page's WebView; it throws if the page has no view or WebView
     * yet.
     */
    private static String loaded(Fragment page) {
        return shadowOf(webView(page.getView())).getLastLoadedUrl();
    }

    @Test
    public void cityChannelAndSecondTabShowTheCurrentCitysPages() {
        ((View) StartDriver.findText(home.getWindow().getDecorView(), "上海").getParent()).performClick();
        // The "上海" channel tab is clicked through its parent, then given time for the pager to
        // make the city fragment.
        driver.runFor(300);
        CityWebFragment city = page(CityWebFragment.class);
        assertNotNull("the city channel is made", city);
        // The city channel loads the Shanghai city page.
        assertEquals("http://m.news.example/city/shanghai", loaded(city));

        // The second main tab loads the Shanghai news page through its own fragment.
        mainTabs(home.getWindow().getDecorView()).getTabAt(1).select();
        driver.runFor(300);
        SecondTabFragment second = page(SecondTabFragment.class);
        assertNotNull("the second tab is made", second);
        assertEquals("http://m.news.example/news/toutiao/shanghai/", loaded(second));
    }

    @Test
    public void pickingACityRenamesTheLabelAndLoadsItsPages() {
        // The city label opens the city list screen.
        home.findViewById(R.id.tv_location).performClick();
        CityListActivity cities = driver.runUntil(CityListActivity.class, 5000);
        assertNotNull("the city list opens", cities);
        assertTrue("the server's cities show", driver.runUntil(a -> SignInSteps.shows(a, "成都"), 10000));
        StartDriver.findText(cities.getWindow().getDecorView(), "成都").performClick();
        driver.runFor(300);
        // Picking a city finishes the list screen.
        assertTrue("the list closes", cities.isFinishing());

        assertEquals("成都", ((TextView) home.findViewById(R.id.tv_location)).getText().toString());
        // The city channel's tab text now reads "成都", found anywhere under the pager's root view.
        assertNotNull("the city channel is renamed", StartDriver.findText(home.findViewById(R.id.view_pager).getRootView(), "成都"));
        CityWebFragment city = page(CityWebFragment.class);
        // The city fragment is found again and now holds the Chengdu page.
        assertEquals("http://news.m.home.example/news/city/chengdu", loaded(city));
    }
}
