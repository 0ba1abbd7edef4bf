/*
 * Exercises the picture gallery from the home screen's inspiration section, section5, with a fresh
 * StartDriver and home for every test. The section's link opens MeituListActivity, whose list and
 * label filter are checked against the server's pictures; a picture of the section's grid opens
 * MultiPicDetailActivity for set p1. Collecting needs a sign-in: signed out the phone sign-in
 * opens, signed in the collect is written to and removed from the server's state for user 10001,
 * which collects() reads.
 */
package com.selsavex.zixun.ui.meitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.selsavex.zixun.AccountScreens;
import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.login.SignInSteps;
import com.selsavex.zixun.ui.login.phone.LoginByPhoneActivity;
import com.selsavex.zixun.widget.filter.FilterCellLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The picture gallery as the home screen's "找灵感" section opens it: the "more" link opens the
 * gallery's three tabs with the server's pictures and label filters; a picture of the section
 * opens that set; collecting a set needs a sign-in and is kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Set anew before every test, so no test sees another's screens.
     */
    private StartDriver driver;
    private HomeActivity home;

    @Before
    public void startHome() {
        driver = new StartDriver();
        home = GallerySteps.home(driver);
        // section5 is absent or hidden until the server's sections have loaded, so the tests wait
        // for it to be visible.
        assertTrue("the inspiration section shows", driver.runUntil(
                a -> home.findViewById(R.id.section5) != null
                        && home.findViewById(R.id.section5).getVisibility() == View.VISIBLE, 20000));
    }

    private MeituListActivity openGallery() {
        // The section's linear_layout is the link that opens the full gallery.
        home.findViewById(R.id.section5).findViewById(R.id.linear_layout).performClick();
        MeituListActivity gallery = driver.runUntil(MeituListActivity.class, 5000);
        assertNotNull("the gallery opens", gallery);
        return gallery;
    }

    private MultiPicDetailActivity openFirstInspiration() {
        RecyclerView grid = home.findViewById(R.id.section5).findViewById(R.id.recycler_view);
        driver.runUntil(a -> grid.getChildCount() > 0, 5000);
        // Sent as touch events to the grid, because the grid's touch handling, not the row's click
        // listener, opens the set.
        GallerySteps.tap(grid.getChildAt(0));
        MultiPicDetailActivity set = driver.runUntil(MultiPicDetailActivity.class, 5000);
        assertNotNull("the picture set opens", set);
        return set;
    }

    @Test
    public void galleryShowsPicturesAndALabelNarrowsThem() {
        MeituListActivity gallery = openGallery();
        assertTrue(GallerySteps.waitForText(driver, "白色客厅"));
        assertTrue(GallerySteps.shows(gallery, "原木卧室"));
        assertTrue(GallerySteps.shows(gallery, "美图"));
        assertTrue(GallerySteps.shows(gallery, "套图"));

        View tab = StartDriver.findText(gallery.getWindow().getDecorView(), "空间");
        // Climbs from the view showing the text to the enclosing TrianglesTabView, whose click
        // opens that tab's labels.
        while (!(tab instanceof FilterCellLayout.TrianglesTabView)) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        assertTrue("the labels of 空间 show", GallerySteps.waitForText(driver, "卧室"));
        GallerySteps.tapText(gallery, "卧室");
        // With the label set, the list must drop 白色客厅 and show 白色卧室; 原木卧室 stays, as the next check
        // shows.
        assertTrue("the list is reloaded with the label", driver.runUntil(
                a -> !GallerySteps.shows(a, "白色客厅") && GallerySteps.shows(a, "白色卧室"), 10000));
        assertTrue(GallerySteps.shows(gallery, "原木卧室"));
    }

    @Test
    public void aPictureOfTheListOpensItsDetail() {
        MeituListActivity gallery = openGallery();
        assertTrue(GallerySteps.waitForText(driver, "原木卧室"));
        GallerySteps.tapText(gallery, "原木卧室");
        MeituDetailActivity detail = driver.runUntil(MeituDetailActivity.class, 5000);
        assertNotNull("the picture opens", detail);
        // Index 1 is the second picture of the list, counting from zero; -1 would mean the extra
        // is missing.
        assertEquals("at the tapped picture", 1, detail.getIntent().getIntExtra("extra_index", -1));
        RecyclerView pictures = detail.findViewById(R.id.recycler_view);
        // The detail pages through all three pictures of the list, not only the one tapped.
        assertTrue("the pictures of the list are paged through", driver.runUntil(
                a -> pictures.getAdapter() != null && pictures.getAdapter().getItemCount() == 3, 5000));
    }

    @Test
    public void aSetOfTheHomeSectionShowsItsPictures() {
        MultiPicDetailActivity set = openFirstInspiration();
        // p1 is the id of the first set in the section.
        assertEquals("p1", set.getIntent().getStringExtra("extra_id"));
        assertTrue(GallerySteps.waitForText(driver, "奶油风卧室"));
    }

    @Test
    public void collectNeedsASignInThenTheServerKeepsIt() {
        MultiPicDetailActivity set = openFirstInspiration();
        assertTrue(GallerySteps.waitForText(driver, "奶油风卧室"));
        set.findViewById(R.id.icon_collect).performClick();
        // Signed out, the collect icon opens the phone sign-in instead of collecting.
        assertNotNull("logged out, the login screen opens", driver.runUntil(LoginByPhoneActivity.class, 5000));

        GallerySteps.signIn(driver);
        // After sign-in the set is opened again from the home section, and its collect icon must
        // start unselected.
        set = openFirstInspiration();
        assertTrue(GallerySteps.waitForText(driver, "奶油风卧室"));
        View collect = set.findViewById(R.id.icon_collect);
        assertFalse(collect.isSelected());
        collect.performClick();
        // The server keeps the collect under the key 15:p1, which joins 15 and the set id p1.
        assertTrue("the server keeps the collect", SignInSteps.waitFor(() -> collects().has("15:p1"), 10000));
        assertTrue(collect.isSelected());

        collect.performClick();
        // A second click removes the same key.
        assertTrue("the server drops it again", SignInSteps.waitFor(() -> !collects().has("15:p1"), 10000));
    }

    private static JsonObject collects() {
        JsonObject acts = AccountScreens.store().state("articleActs").getAsJsonObject("10001");
        // Gives an empty object when user 10001 has no entry or no collects, so has() returns
        // false instead of failing on null.
        return acts == null || acts.getAsJsonObject("collects") == null ? new JsonObject() : acts.getAsJsonObject("collects");
    }
}
