/*
 * Holds two process-wide static values, a share scene that starts at -1 and a source channel
 * string, which ShareSender writes before a WeChat share and any caller can read back.
 */
package com.selsavex.share.core;

import android.app.Activity;

public abstract class JiaWXEntryActivity extends Activity {

    private static int shareScene = -1;
    private static String sourceChannel;

    public static void setShareScene(int shareScene) {
        JiaWXEntryActivity.shareScene = shareScene;
    }

    public static void setSourceChannel(String sourceChannel) {
        JiaWXEntryActivity.sourceChannel = sourceChannel;
    }

    public static int getShareScene() {
        return shareScene;
    }

    public static String getSourceChannel() {
        return sourceChannel;
    }

}
