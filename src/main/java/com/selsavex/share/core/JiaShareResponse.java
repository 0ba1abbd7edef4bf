/*
 * Carries the type, source and status of one share; only the status can be read back.
 */
package com.selsavex.share.core;

import java.io.Serializable;

/**
 * The outcome of a share, sent in the "action.jia.share" broadcast. Status 1 is success, 2 is
 * failure and 3 is cancel.
 */
public class JiaShareResponse implements Serializable {

    private int shareType;
    private String shareSource;
    /**
     * Status codes are plain ints: 1, 2 or 3 as in the class comment; 0 until set.
     */
    private int status;

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setShareSource(String shareSource) {
        this.shareSource = shareSource;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
