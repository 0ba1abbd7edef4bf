/*
 * Serves as the public entry point for tracking. A lazily created singleton builds the analytics
 * client, a background HandlerThread, and an EventDispatcher wrapping a PageEventTracker, and
 * installs CrashHandler as the default uncaught-exception handler. Each track method validates its
 * arguments on the caller's thread, packs them with a timestamp into EventParams, and posts them
 * with a numeric event code. The dispatcher then runs the matching PageEventTracker method on the
 * background thread in posting order, so the page map is used from that one thread.
 */
package com.selsavex.tracking;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.segment.analytics.Analytics;
import com.segment.analytics.ButtonInfo;
import com.segment.analytics.ObjectInfo;
import com.segment.analytics.internal.Utils;

import java.util.Date;
import java.util.Map;
import java.util.UUID;

public class ScreenTracker {

    /**
     * Package-private so CrashHandler can read it at crash time.
     */
    boolean debug = false; //为true时交给系统默认处理崩溃，否则上报崩溃并重启app

    private final Analytics analytics;
    private final Context context;
    private final EventDispatcher dispatcher;

    private static ScreenTracker instance = null;

    /**
     * Set once at creation, with the same value handed to the Analytics builder.
     */
    private String sessionId;

    private ScreenTracker(Analytics analytics, Context context, EventDispatcher handler) {
        this.analytics = analytics;
        this.context = context.getApplicationContext();
        this.dispatcher = handler;
    }

    /**
     * Synchronized so that concurrent first calls build just one instance. The context and url are
     * used only on the first call; later calls ignore them. A null or empty url builds the client
     * without calling url().
     */
    public synchronized static ScreenTracker getInstance(Context context, String url) {
        if (instance == null) {
            String sessionId = UUID.randomUUID().toString();

            Analytics analytics;

            if (!TextUtils.isEmpty(url)) {
                analytics = new Analytics.Builder(context, "YOUR_WRITE_KEY").setSessionId(sessionId).url(url).build();
            }else {
                analytics = new Analytics.Builder(context, "YOUR_WRITE_KEY").setSessionId(sessionId).build();
            }

            // Runs at background priority. Its Looper backs the dispatcher, so events are handled
            // one at a time in the order they were posted.
            HandlerThread handlerThread = new HandlerThread("screenTrack",
                    Process.THREAD_PRIORITY_BACKGROUND);
            handlerThread.start();

            EventDispatcher dispatcher = new EventDispatcher(handlerThread.getLooper(),
                    new PageEventTracker(analytics));

            instance = new ScreenTracker(analytics, context, dispatcher);
            instance.sessionId = sessionId;

            // Runs only when the singleton is first created, and replaces the process-wide default
            // handler.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context, instance));
        }
        return instance;
    }

    /**
     * 开启DEBUG模式
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * 设置渠道
     *
     * @param channel 渠道
     */
    public void setChannel(String channel) {
        // Removes any old value, then stores the new one. A null or empty channel is stored as "",
        // so the key is present after every call.
        if (analytics.getAnalyticsContext().get("channel") != null) {
            analytics.getAnalyticsContext().remove("channel");
        }
        
        if (TextUtils.isEmpty(channel)) {
            analytics.getAnalyticsContext().put("channel", "");
        }else {
            analytics.getAnalyticsContext().put("channel", channel);
        }
    }

    /**
     * 统计用户行为事件
     * @param action_id 行为事件ID
     * @param objectInfo 用户定义的Key和Value
     */
    public void trackAction(String action_id, ObjectInfo objectInfo) {
        if (objectInfo == null || action_id == null || action_id.length() == 0) {
            Logger.error("objectInfo or actionid can not be null!");
            return;
        }

        // ObjectInfo entries are copied first, then action_id and a formatted start_time overwrite
        // any same-named keys. Code 6 routes to performUserAction.
        EventParams data = new EventParams();
        copyProperties(objectInfo, data);
        data.put("action_id", action_id);
        data.put("start_time", Utils.msToDate(new Date().getTime()));
        dispatch(data, 6);
    }

    public void trackButtonClick(String id) {
        if (id == null) {
            Logger.error("button id can not be null");
            return;
        }

        // button_param is always an empty string. Code 5 routes to performButtonClick.
        ButtonInfo buttonInfo = new ButtonInfo();
        buttonInfo.put("button_id", id);
        buttonInfo.put("button_param", "");

        EventParams data = new EventParams();
        copyProperties(buttonInfo, data);
        data.put("start_time", Utils.msToDate(new Date().getTime()));
        dispatch(data, 5);
    }

    public void trackScreenStart(String id) {
        if (id == null || id.length() == 0) {
            Logger.error("JiaTrack", "id can not be null");
            return;
        }
        EventParams data = new EventParams();
        // Screen events carry a raw millisecond "time", which PageEventTracker subtracts to get
        // durations.
        data.setId(id);
        data.put("time", System.currentTimeMillis());
        dispatch(data, 0);
    }

    public void trackScreenLoaded(String id) {
        if (id == null || id.length() == 0) {
            Logger.error("JiaTrack", "id can not be null");
            return;
        }
        EventParams data = new EventParams();
        data.setId(id);
        data.put("time", System.currentTimeMillis());
        dispatch(data, 1);
    }

    public void trackScreenEnd(String id, ObjectInfo info) {
        if (id == null || id.length() == 0) {
            Logger.error("JiaTrack", "id can not be null");
            return;
        }
        EventParams data = new EventParams();
        // A null info copies nothing. setId runs after the copy, so the id argument wins over any
        // "id" key in info.
        copyProperties(info, data);
        data.setId(id);
        data.put("time", System.currentTimeMillis());
        dispatch(data, 2);
    }


    /**
     * obtainMessage takes a Message from the pool bound to this handler, and sendMessage queues it
     * on the background Looper with "what" set to the event code.
     */
    void dispatch(EventParams data, int what) {
        Message msg = dispatcher.obtainMessage();
        msg.obj = data;
        msg.what = what;
        dispatcher.sendMessage(msg);
    }

    static class EventDispatcher extends Handler {

        private PageEventTracker eventTracker;

        public EventDispatcher(Looper looper, PageEventTracker tracker) {
            super(looper);
            this.eventTracker = tracker;
        }

        @Override
        public void handleMessage(Message msg) {
            EventParams param = (EventParams) msg.obj;
            // msg.what 为事件类型码
            switch (msg.what) {
                case 0:
                    eventTracker.performScreenStart(param);
                    break;

                case 1:
                    eventTracker.performScreenLoaded(param);
                    break;

                case 2:
                    eventTracker.performScreenEnd(param);
                    break;

                case 3:
                    eventTracker.performUrlStart(param);
                    break;

                case 4:
                    eventTracker.performUrlEnd(param);
                    break;

                case 5:
                    eventTracker.performButtonClick(param);
                    break;

                case 6:
                    eventTracker.performUserAction(param);
                    break;

                case 7:
                    eventTracker.onAppStopped(param);
                    break;

                case 8:
                    eventTracker.onAppForeground(param);
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    Analytics getAnalytics() {
        return this.analytics;
    }

    /**
     * Does nothing if either map is null. Keys already in target are overwritten.
     */
    private void copyProperties(Map<String, Object> source, EventParams target) {
        if (target == null || source == null)
            return;
        for (Map.Entry<String, Object> entry : source.entrySet()) {
            target.put(entry.getKey(), entry.getValue());
        }
    }
}
