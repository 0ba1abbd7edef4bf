/*
 * Builds Fresco controllers for network, local-file and asset images and installs them on the
 * view. Every setImageUrl overload falls through to the five-argument one. Each new controller is
 * given the current one as its old controller, so Fresco can reuse it.
 */
package com.selsavex.common.fresco.drawee_view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * A SimpleDraweeView that loads an image url, optionally decoded down to a target size.
 */
public class JiaSimpleDraweeView extends SimpleDraweeView {

    public JiaSimpleDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public JiaSimpleDraweeView(Context context) {
        super(context);
    }

    public JiaSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url) {
        setImageUrl(url, null, null, 0, 0);
    }

    /**
     * Decodes the image at most width x height; a size of 0 or less loads it as it is.
     */
    public void setImageUrl(String url, int width, int height) {
        setImageUrl(url, null, null, width, height);
    }

    public void setImageUrl(String url, Context context, ControllerListener<ImageInfo> listener) {
        setImageUrl(url, context, listener, 0, 0);
    }

    /**
     * The context argument is not needed: the view's own context is used.
     */
    public void setImageUrl(String url, Context context, ControllerListener<ImageInfo> listener, int width, int height) {
        // An empty or null url clears the controller, leaving the view with no image.
        if (TextUtils.isEmpty(url)) {
            setController(null);
            return;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        // Both sizes must be positive. A size with only one side, such as 300 x 0, is ignored and
        // the full image is decoded.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(builder.build())
                .setControllerListener(listener)
                .setOldController(getController())
                .build();
        setController(controller);
    }

    /**
     * Shows a file from local storage; the path may already carry the file:// scheme.
     */
    public void setLocalImage(String path) {
        // An empty path goes through setImageUrl, which clears the image.
        if (TextUtils.isEmpty(path)) {
            setImageUrl(path);
        } else {
            setImageUrl("file://" + path.replace("file://", ""));
        }
    }

    /**
     * Shows a file from the app's assets, playing it when it is animated (a GIF).
     */
    public void setAssets(String name) {
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("asset:///" + name))
                .setAutoPlayAnimations(true)
                .setOldController(getController())
                .build();
        setController(controller);
    }
}
