/*
 * Stacks pages on one spot by moving each one back by its own width times its position. A page to
 * the left moves up as it leaves. A page to the right gets a shadow child whose alpha grows with
 * its position.
 */
package com.selsavex.zixun.widget.viewpager.transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.selsavex.zixun.R;

public class StackTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        View shadowView = view.findViewById(R.id.shadow_view);
        // Example: position 0.5 gives shadow alpha 0.5; at 0 the incoming page has no shadow.
        if (0 <= position && position <= 1) {
            if (shadowView != null) {
                shadowView.setAlpha(position);
            }
        } else if (shadowView != null) {
            shadowView.setAlpha(0);
        }

        view.setTranslationX(-view.getWidth() * position);
        // Example: position -0.5, height 800: the page moves up by 400.
        view.setTranslationY(position < 0 ? view.getHeight() * position : 0);
    }
}
