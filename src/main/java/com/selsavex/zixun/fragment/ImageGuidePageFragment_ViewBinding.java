package com.selsavex.zixun.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;

/**
 * Binds imageView on construction and clears it on unbind; a second unbind throws.
 */
public class ImageGuidePageFragment_ViewBinding<T extends ImageGuidePageFragment> implements Unbinder {
    protected T target;

    public ImageGuidePageFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", JiaSimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled below, so a repeated unbind fails here instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imageView = null;

        this.target = null;
    }
}
