/*
 * Plain holder for one share's content. clone delegates to copy, which uses Object.clone, so the
 * copy is shallow: the strings and the thumbnail Bitmap are shared, not duplicated.
 */
package com.selsavex.share;

import android.graphics.Bitmap;

/**
 * 分享用的对象
 */

public class ShareData implements Cloneable {
    public String title;
    public String summary;
    public String imageUrl;
    public Bitmap thumbnail;
    public String targetUrl;
    public String appName;
    public String imagePath;
    public String miniProgramPath;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public ShareData copy() throws CloneNotSupportedException {
        return (ShareData) super.clone();
    }
}
