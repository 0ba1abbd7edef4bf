/*
 * Each test starts with clean settings and no guest labels on the server, launches the app, and
 * waits for the splash to hand over to UserLabelActivity. Tests move through the pick by tapping
 * on-screen texts, or a list position on the picture-only stage page, and pause after each tap for
 * the page to change. Results are checked in two places: the "guest" entry of the server's
 * "labels" state, which appears only when a submit is kept, and SettingsStore's chosen-label flag.
 * driver and labels are set afresh for every test.
 */
package com.selsavex.zixun.ui.userlabel;

import static com.selsavex.zixun.ui.login.SignInSteps.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selsavex.server.Store;
import com.selsavex.zixun.R;
import com.selsavex.zixun.StartDriver;
import com.selsavex.zixun.ui.home.HomeActivity;
import com.selsavex.zixun.ui.login.SignInSteps;
import com.selsavex.zixun.util.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The interest labels, the first screen after the splash: stage, then the decoration
 * detail (for "装修中") or straight the house type, then up to two styles; the choices go to the
 * stand-in server (POST user/label/submit, kept with the device's guest labels) and the app's
 * settings mark the labels chosen, and the app goes on to home. Skipping with nothing chosen
 * sends an empty choice, which the server refuses, marks nothing and goes on all the same.
 */
@RunWith(RobolectricTestRunner.class)
public class UserLabelTest {

    private StartDriver driver;
    private UserLabelActivity labels;

    @Before
    public void startToTheLabelPick() {
        // Fresh settings clear a chosen-label flag left by an earlier test, which would otherwise
        // skip the pick.
        SignInSteps.freshSettings();
        // With the guest entry removed, a null afterwards means this test's submit was not kept.
        SignInSteps.server().store().state("labels").remove("guest");
        driver = new StartDriver();
        driver.launch();
        // The 20 s covers the splash screen before the pick opens.
        labels = driver.runUntil(UserLabelActivity.class, 20000);
        assertNotNull("the splash opens the label pick", labels);
        // The pause lets the stage list lay out so its view holders exist for tapStage.
        driver.runFor(300);
    }

    private static JsonObject guestLabels() {
        // This returns null until the server has kept a submit.
        return SignInSteps.server().store().state("labels").getAsJsonObject("guest");
    }

    private void tapText(String text) {
        // findText returns the first view with the text. The click goes straight to it, and the
        // pause lets the page change.
        View view = StartDriver.findText(labels.getWindow().getDecorView(), text);
        assertNotNull(text + " shows", view);
        view.performClick();
        driver.runFor(400);
    }

    /** The stage page shows pictures only: the stage at that place of its list. */
    private void tapStage(int position) {
        RecyclerView list = labels.findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition gives null for a position not laid out, which the
        // assertion reports.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("stage " + position + " shows", holder);
        // The row's picture is what takes the click.
        holder.itemView.findViewById(R.id.image_view).performClick();
        driver.runFor(400);
    }

    @Test
    public void decoratingStageDetailHouseTypeAndStylesAreSentAndKept() {
        assertTrue(shows(labels, "跳过"));
        // Position 1 is the stage that leads to the decoration detail page.
        tapStage(1);
        assertTrue("装修中 asks the decoration detail", shows(labels, "选择装修阶段"));
        tapText("水电");
        assertTrue("then the house type", shows(labels, "选择您家户型"));
        tapText("二居");
        assertTrue("then the styles", shows(labels, "选择您喜欢的风格"));
        tapText("现代");
        tapText("简约");
        // The finish button submits the stage detail, house type and styles to the server.
        tapText("完成");

        assertNotNull("the app goes on to home", driver.runUntil(HomeActivity.class, 20000));
        assertTrue("the server keeps the labels", SignInSteps.waitFor(() -> guestLabels() != null, 10000));
        JsonObject sent = guestLabels();
        assertEquals("水电", Store.text(sent, "decorationStage"));
        assertEquals("二居", Store.text(sent, "houseType"));
        JsonArray styles = sent.getAsJsonArray("decorationStyleList");
        assertEquals(2, styles.size());
        // The styles are kept in the order they were tapped.
        assertEquals("现代", styles.get(0).getAsString());
        assertEquals("简约", styles.get(1).getAsString());
        assertTrue("the settings mark the labels chosen", SettingsStore.hasChosenUserLabel());
    }

    @Test
    public void otherStageGoesStraightToHouseTypeAndBackReturnsToTheStages() {
        tapStage(0);
        assertTrue("准备 goes straight to the house type", shows(labels, "选择您家户型"));
        assertFalse(shows(labels, "选择装修阶段"));

        // Back on the house-type page returns to the stage list instead of closing the activity.
        labels.onBackPressed();
        driver.runFor(400);
        assertFalse("back returns to the stages", shows(labels, "选择您家户型"));
        assertFalse("the label pick stays open", labels.isFinishing());
        // A holder at position 2 shows that the stage list is laid out again.
        assertNotNull(((RecyclerView) labels.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(2));
    }

    @Test
    public void stylesNeedOneAndKeepTheLastTwo() {
        // The stage at position 2 is the one the final assertion expects to be sent.
        tapStage(2);
        tapText("三居");
        View submit = labels.findViewById(R.id.submit_btn);
        assertTrue("the style page shows its button", submit.getVisibility() == View.VISIBLE);
        assertFalse("nothing chosen yet", submit.isEnabled());

        tapText("中式");
        // A second tap on the same style deselects it.
        tapText("中式");
        assertFalse("untaking the only style leaves nothing", submit.isEnabled());
        // performClick calls the listener even on a disabled view, so the page itself has to
        // refuse the empty choice.
        submit.performClick();
        driver.runFor(300);
        assertFalse("with nothing chosen the pick stays", labels.isFinishing());

        tapText("田园");
        tapText("欧式");
        // A third style drops the oldest, so only the last two taps stay chosen.
        tapText("美式");
        TextView dropped = (TextView) StartDriver.findText(labels.getWindow().getDecorView(), "田园");
        TextView chosen = (TextView) StartDriver.findText(labels.getWindow().getDecorView(), "美式");
        assertFalse("the oldest of three is dropped", dropped.isSelected());
        assertNotEquals("a chosen style's name stands out", dropped.getCurrentTextColor(), chosen.getCurrentTextColor());
        // Compound drawables come in left, top, right, bottom order, so index 1 is the picture
        // above the text. Its state drawable 0 shows the chosen look and 1 the other.
        StateListDrawable picture = (StateListDrawable) chosen.getCompoundDrawables()[1];
        assertSame("and its picture shows it chosen", picture.getStateDrawable(0), picture.getCurrent());
        StateListDrawable other = (StateListDrawable) dropped.getCompoundDrawables()[1];
        assertSame(other.getStateDrawable(1), other.getCurrent());
        tapText("完成");
        assertTrue("the server keeps the last two", SignInSteps.waitFor(() -> guestLabels() != null, 10000));
        JsonArray styles = guestLabels().getAsJsonArray("decorationStyleList");
        // The exact JSON checks both which two styles were sent and their order.
        assertEquals("[\"欧式\",\"美式\"]", styles.toString());
        assertEquals("入住", Store.text(guestLabels(), "decorationStage"));
    }

    @Test
    public void aStartAfterTheLabelsWereChosenGoesOnWithoutThePick() {
        // Setting the flag and launching again restarts the app, so this second start must reach
        // home without the pick.
        SettingsStore.setChosenUserLabel();
        driver.launch();
        assertNotNull("the start goes on to home", driver.runUntil(HomeActivity.class, 20000));
    }

    @Test
    public void skipWithNothingChosenGoesHomeWithoutLabels() {
        // Skip is tapped on the stage page before anything is chosen.
        tapText("跳过");
        assertNotNull("the app goes on to home", driver.runUntil(HomeActivity.class, 20000));
        // Absence can't be polled for, so the test waits a fixed 500 ms for the refused submit to
        // finish.
        driver.runFor(500);
        assertNull("the server keeps no labels for an empty choice", guestLabels());
        assertFalse("the settings do not mark labels chosen", SettingsStore.hasChosenUserLabel());
    }
}
