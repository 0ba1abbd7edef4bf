/*
 * Connects WritePostVideoActivity to its layout. The constructor finds each required view by id in
 * source, casts it into the activity's field and, for clickable views, attaches a
 * DebouncingOnClickListener that forwards to the activity's handlers. The clickable views are kept
 * so unbind can detach their listeners, null every bound field and clear target; calling unbind
 * twice throws IllegalStateException.
 */
package com.selsavex.zixun.ui.post;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsavex.common.fresco.drawee_view.JiaSimpleDraweeView;
import com.selsavex.zixun.R;
import com.selsavex.zixun.component.LocationView;

/**
 * T lets the binding serve this activity or a subclass while writing its package-visible fields
 * directly.
 */
public class WritePostVideoActivity_ViewBinding<T extends WritePostVideoActivity> implements Unbinder {
    protected T target;

    /**
     * Clicked views are held only so unbind can remove their listeners.
     */
    private View cancelView;

    private View rightView;

    private View imageView;

    private View locationLayoutView;

    private View locationTextView;

    public WritePostVideoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent; the description string names the field and
        // method for that error message.
        view = Utils.findRequiredView(source, R.id.text_view, "field 'mHeadeCancle' and method 'onViewClicked'");
        target.mHeadeCancle = Utils.castView(view, R.id.text_view, "field 'mHeadeCancle'", TextView.class);
        this.cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.heade_right_tv, "field 'mHeadeRightTv' and method 'onViewClicked'");
        target.mHeadeRightTv = Utils.castView(view, R.id.heade_right_tv, "field 'mHeadeRightTv'", TextView.class);
        this.rightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mEditTitle = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mEditTitle'", EditText.class);
        view = Utils.findRequiredView(source, R.id.img, "field 'mImg' and method 'onViewClicked'");
        target.mImg = Utils.castView(view, R.id.img, "field 'mImg'", JiaSimpleDraweeView.class);
        this.imageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mEditContent = Utils.findRequiredViewAsType(source, R.id.edit_text1, "field 'mEditContent'", EditText.class);
        target.mTextView4 = Utils.findRequiredViewAsType(source, R.id.text_view4, "field 'mTextView4'", TextView.class);
        target.mTextView5 = Utils.findRequiredViewAsType(source, R.id.text_view5, "field 'mTextView5'", TextView.class);
        // This row has two handlers; the listener calls the view-taking one and then the
        // no-argument one, in that order.
        view = Utils.findRequiredView(source, R.id.relative_layout, "field 'mRelativeLayout', method 'onViewClicked', and method 'onViewClicked'");
        target.mRelativeLayout = Utils.castView(view, R.id.relative_layout, "field 'mRelativeLayout'", RelativeLayout.class);
        this.locationLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
                target.onViewClicked();
            }
        });
        target.mRlTopbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mRlTopbar'", RelativeLayout.class);
        target.mImageView3 = Utils.findRequiredViewAsType(source, R.id.image_view3, "field 'mImageView3'", ImageView.class);
        target.mLocationView = Utils.findRequiredViewAsType(source, R.id.location_view, "field 'mLocationView'", LocationView.class);
        // The location text has no field; only its click to toLocationList is wired.
        view = Utils.findRequiredView(source, R.id.tv_location, "method 'toLocationList'");
        this.locationTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toLocationList();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a second call throws instead of touching
        // cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mHeadeCancle = null;
        target.mHeadeRightTv = null;
        target.mEditTitle = null;
        target.mImg = null;
        target.mEditContent = null;
        target.mTextView4 = null;
        target.mTextView5 = null;
        target.mRelativeLayout = null;
        target.mRlTopbar = null;
        target.mImageView3 = null;
        target.mLocationView = null;
        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the activity.
        this.cancelView.setOnClickListener(null);
        this.cancelView = null;
        this.rightView.setOnClickListener(null);
        this.rightView = null;
        this.imageView.setOnClickListener(null);
        this.imageView = null;
        this.locationLayoutView.setOnClickListener(null);
        this.locationLayoutView = null;
        this.locationTextView.setOnClickListener(null);
        this.locationTextView = null;

        this.target = null;
    }
}
