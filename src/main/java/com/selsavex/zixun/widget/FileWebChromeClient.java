/*
 * Adds the three chooser signatures older web views look up by name. Each shorter one fills in
 * blanks and calls the next.
 */
package com.selsavex.zixun.widget;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * WebChromeClient with the file chooser hooks that web views before Lollipop call for
 * &lt;input type="file"&gt;; later versions call onShowFileChooser.
 */
public class FileWebChromeClient extends WebChromeClient {

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        openFileChooser(uploadMsg, "");
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        openFileChooser(uploadMsg, acceptType, "");
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // Answering null at once releases the web view's pending callback, and the page sees no
        // file picked.
        uploadMsg.onReceiveValue(null);
    }
}
