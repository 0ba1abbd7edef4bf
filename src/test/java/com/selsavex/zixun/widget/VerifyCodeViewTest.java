/*
 * Builds a four-box VerifyCodeView from attributes and types into its child boxes. A listener
 * records what the view reports once every box is filled. finished stays null until the listener
 * fires.
 */
package com.selsavex.zixun.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.selsavex.zixun.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VerifyCodeViewTest {

    private VerifyCodeView view;
    private String finished;
    private View finishedView;

    @Before
    public void setUp() {
        // vcv_count 4 makes four boxes, each inflated from the item layout named here.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.vcv_count, "4")
                .addAttribute(R.attr.vcv_item_layout, "@layout/view_verify_code_box")
                .build();
        view = new VerifyCodeView(RuntimeEnvironment.getApplication(), attrs);
        // The listener keeps the view and content of the last report, so a missing report leaves
        // both null.
        view.setInputStateListener(new VerifyCodeView.InputStateListener() {
            @Override
            public void onInputFinish(View v, String content) {
                finishedView = v;
                finished = content;
            }
        });
    }

    /**
     * The view's children are taken to be the boxes themselves, with child i as box i.
     */
    private EditText box(int i) {
        return (EditText) view.getChildAt(i);
    }

    @Test
    public void oneBoxPerDigitEachTakingOneCharacter() {
        assertEquals(4, view.getChildCount());
        box(0).requestFocus();
        box(0).setText("12");
        // maxLength 1 in the box layout keeps only the first character
        assertEquals("1", box(0).getText().toString());
    }

    @Test
    public void typingMovesOnAndReportsTheWholeCodeOnceEveryBoxIsFilled() {
        box(0).requestFocus();
        box(0).setText("1");
        // One character in a box moves focus to the next box.
        assertTrue(box(1).isFocused());
        box(1).setText("2");
        box(2).setText("3");
        // Three of four boxes filled: no report yet.
        assertNull(finished);
        box(3).setText("4");
        assertEquals("1234", finished);
        // The report names the VerifyCodeView itself, not the last box typed into.
        assertSame(view, finishedView);
        assertEquals("1234", view.getInputContent());
    }

    @Test
    public void clearTextEmptiesEveryBoxAndFocusesTheFirst() {
        box(0).requestFocus();
        box(0).setText("5");
        box(1).setText("6");
        // clearText empties every box, so the content becomes empty, and focus returns to the
        // first box.
        view.clearText();
        assertEquals("", view.getInputContent());
        assertTrue(box(0).isFocused());
    }
}
