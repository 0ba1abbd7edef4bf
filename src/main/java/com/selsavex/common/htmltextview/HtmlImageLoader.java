/*
 * Html.fromHtml calls getDrawable once for each image, and each call returns an ImageDrawable
 * sized for the placeholder and starts a Fresco fetch. When the bitmap arrives on the UI thread,
 * the drawable switches to it and takes new bounds. The TextView's text is then set again, so the
 * layout makes room for the new size. The sizing rules live in ImageDrawable.setImage and depend
 * on the TextView's width at that moment.
 */
package com.selsavex.common.htmltextview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Loads the images of HTML text (&lt;img src&gt;) into a TextView with Fresco. Each image shows
 * the placeholder until it has loaded; then the text is laid out again with the image.
 */
public class HtmlImageLoader implements Html.ImageGetter {

    private final TextView textView;
    private final Drawable placeholder;
    private final String baseUrl;
    private final boolean fitWidth;

    /**
     * @param baseUrl  put in front of relative image sources; may be null
     * @param fitWidth true scales every image to the text's width; false keeps an image's own
     *                 size unless it is wider than the text
     */
    public HtmlImageLoader(TextView textView, Drawable placeholder, String baseUrl, boolean fitWidth) {
        this.textView = textView;
        this.placeholder = placeholder;
        this.baseUrl = baseUrl;
        this.fitWidth = fitWidth;
    }

    @Override
    public Drawable getDrawable(String source) {
        // The drawable is returned even when there is no url to load, so the text always has a
        // drawable for the tag.
        final ImageDrawable drawable = new ImageDrawable();
        if (placeholder != null) {
            drawable.setImage(placeholder, placeholder.getIntrinsicWidth(), placeholder.getIntrinsicHeight());
        }
        String url = resolve(source);
        if (TextUtils.isEmpty(url)) {
            return drawable;
        }
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline()
                .fetchDecodedImage(ImageRequest.fromUri(Uri.parse(url)), null);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }
                // The pipeline recycles its bitmap after this call, so a copy is kept.
                Bitmap copy = bitmap.copy(bitmap.getConfig() == null ? Bitmap.Config.ARGB_8888 : bitmap.getConfig(), false);
                BitmapDrawable image = new BitmapDrawable(textView.getResources(), copy);
                float density = textView.getResources().getDisplayMetrics().density;
                // Bitmap pixels are scaled by screen density: a 100 x 50 image on a density-3
                // screen asks for 300 x 150 before the width limits apply.
                drawable.setImage(image, (int) (copy.getWidth() * density), (int) (copy.getHeight() * density));
                // Setting the same text again makes the TextView lay it out anew with the
                // drawable's new bounds.
                textView.setText(textView.getText());
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            }
        }, UiThreadImmediateExecutorService.getInstance());
        return drawable;
    }

    private String resolve(String source) {
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        if (source.startsWith("//")) {
            return "http:" + source;
        }
        if (!source.contains("://") && baseUrl != null) {
            return baseUrl + source;
        }
        return source;
    }

    private int getTextWidth() {
        // Zero or negative before the view is laid out, which setImage treats as having no limit.
        return textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
    }

    /**
     * Stands in the text for one image: first the placeholder, then the loaded image.
     */
    private class ImageDrawable extends Drawable {

        private Drawable image;

        /**
         * Sets the bounds of both the inner image and this drawable, because the text layout
         * measures this drawable while draw hands the drawing to the image.
         */
        void setImage(Drawable image, int width, int height) {
            this.image = image;
            int maxWidth = getTextWidth();
            // An unknown size becomes the text width with half that height, for example 600 x 300;
            // before layout it becomes 0 x 0.
            if (width <= 0 || height <= 0) {
                width = maxWidth > 0 ? maxWidth : 0;
                height = width / 2;
            } else if (maxWidth > 0 && (fitWidth || width > maxWidth)) {
                // The height is scaled first, using the old width: a 600 x 300 image in text 500
                // pixels wide becomes 500 x 250, and integer math drops any fraction.
                height = height * maxWidth / width;
                width = maxWidth;
            }
            image.setBounds(0, 0, width, height);
            setBounds(0, 0, width, height);
        }

        @Override
        public void draw(Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
