/*
 * Serializable, so it can be put whole into an Intent extra. The showInput flag defaults to false
 * until set.
 */
package com.selsavex.zixun.model;

import java.io.Serializable;

/**
 * Opening parameters of the post detail page.
 */
public class PosterDetailOpenParams implements Serializable {

    private String id;

    private boolean showInput;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isShowInput() {
        return showInput;
    }

    public void setShowInput(boolean showInput) {
        this.showInput = showInput;
    }
}
