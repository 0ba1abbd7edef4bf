/*
 * Checks that a share started through ShareSender ends in the matching callback. share() builds a
 * plain host activity, lets the sender start its screen, and builds ShareActivity from the intent
 * the host captured. shareAndAnswer() then feeds that activity an SDK BaseResponse and drains the
 * main looper so the result reaches the callback. Each callback appends one word to heard, so a
 * test reads the order of outcomes from a single string.
 */
package com.selsavex.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.selsavex.share.core.JiaShareResponse;
import com.selsavex.share.core.ShareCallback;
import com.selsavex.share.core.ShareSender;
import com.sina.weibo.sdk.api.share.BaseResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A Weibo or QQ share as ShareSender starts it: ShareActivity reports the SDK's answer, and the
 * sender's callback hears success, cancel or failure as ShareActivity meant it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareResultTest {

    /**
     * Shared by every share started in one test, so successive answers pile up in call order;
     * JUnit makes a new instance per test, so each test starts with it empty.
     */
    private final List<String> heard = new ArrayList<>();

    /** Shares as ShareSender does with the given type and builds the share screen it starts. */
    private ShareActivity share(int type) {
        ShareData data = new ShareData();
        data.title = "小户型收纳的十个办法";
        data.targetUrl = "http://m.decor.example/page/spring.html";
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ShareSender sender = new ShareSender(host, 0);
        sender.share(type, data, new ShareCallback() {
            @Override
            public void onSuccess(JiaShareResponse response) {
                heard.add("success");
            }

            @Override
            public void onFail(JiaShareResponse response) {
                heard.add("fail");
            }

            @Override
            public void onCancel(JiaShareResponse response) {
                heard.add("cancel");
            }
        });
        // The sender shows nothing itself: the intent it started on the host is the only way to
        // reach the share screen, so it is taken from the host's shadow before ShareActivity is
        // built.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull("the share screen starts", started);
        // Only create() runs, so the screen exists and can take onResponse without being started
        // or resumed.
        return Robolectric.buildActivity(ShareActivity.class, started).create().get();
    }

    private void shareAndAnswer(int errCode) {
        ShareActivity activity = share(4);
        BaseResponse response = new BaseResponse();
        response.errCode = errCode;
        // errCode 0 must add "success", 1 "cancel" and 2 "fail", which is the order the assertion
        // below checks.
        activity.onResponse(response);
        // The callback is reached through the main looper, so without idle() heard would still be
        // empty when it is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void successCancelAndErrorReachTheMatchingCallback() {
        shareAndAnswer(0);
        shareAndAnswer(1);
        shareAndAnswer(2);
        assertEquals("[success, cancel, fail]", heard.toString());
    }

    /** QQ's answer (here the stand-in's "not installed" error) reaches the callback as it is. */
    @Test
    public void aQqShareReportsItsOwnResult() {
        // Share type 2 gets no fed answer: the single "fail" must come from the screen itself once
        // the looper runs.
        share(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[fail]", heard.toString());
    }
}
