/*
 * Turns page, URL, click and user-action events into analytics track calls, and runs on the
 * dispatcher's background thread. Start events are stored in a map keyed by id and matched with
 * later events of the same id, and durations come from their millisecond "time" values. A page end
 * removes its entry. The same map holds the app-stopped event, whose time onAppForeground compares
 * with its own to decide whether to assign a new session id.
 */
package com.selsavex.tracking;

import android.content.Context;

import com.segment.analytics.Analytics;
import com.segment.analytics.JiaAnalyticsContext;
import com.segment.analytics.Properties;
import com.segment.analytics.internal.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class PageEventTracker {
    private boolean appForeground = true;
    /**
     * Gap in milliseconds (30 s) beyond which returning to the foreground starts a new session.
     */
    private long sessionTimeout = 30 * 1000;
    private boolean sessionResetEnabled = true;
    /**
     * Keyed by EventParams id. A later start with the same id replaces the earlier entry.
     */
    private Map<String, EventParams> pages;
    private Analytics analytics = null;

    PageEventTracker(Analytics analytics) {
        this.analytics = analytics;
        pages = new HashMap<>();
    }

    void performScreenStart(EventParams data) {
        Logger.debug("performScreenStart");
        pages.put(data.getId(), data);

        Map map = new HashMap();
        map.put("app_page_id", data.getId());
        // "time" must hold a boxed Long; unboxing a missing value throws NullPointerException.
        map.put("start_time", Utils.msToDate((long) data.get("time")));

        Properties properties = new Properties();
        properties.putAll(map);

        analytics.track("page_begin", properties);
    }

    void performScreenLoaded(EventParams data) {
        Logger.debug("performScreenLoaded");
        EventParams param = pages.get(data.getId());
        // With no recorded start, the loaded event itself becomes the page entry, so its time
        // serves as the baseline for a later end.
        if (param == null) {
            pages.put(data.getId(), data);
            data.put("time", data.get("time"));
        } else {
            // Example: start at 1000 ms and loaded at 1800 ms store load_duration 800 on the start
            // entry, which is reported at page end.
            long loaded = (long) data.get("time") - (long) param.get("time");
            param.put("load_duration", loaded);
        }
    }

    void performScreenEnd(EventParams data) {
        Logger.debug("performScreenEnd");
        EventParams pageParam = pages.get(data.getId());
        if (pageParam == null) {
            Logger.debug("JiaTrack", "the screen your loaded id = " + data.getId() + " is not exist");
            return;
        }
        long startTime = (long) pageParam.get("time");
        long endTime = (long) data.get("time");

        // Example: start at 1000 ms and end at 4000 ms give app_page_duration 3000.
        Map map = new HashMap();
        map.put("app_page_id", pageParam.getId());
        map.put("app_page_duration", endTime - startTime);
        if (pageParam.get("load_duration") != null) {
            map.put("load_duration", pageParam.get("load_duration"));
        }

        Properties properties = new Properties();
        // The end event's own fields go in first, so computed keys and the formatted start/end
        // times override any same-named keys supplied by the caller.
        properties.putAll(data.getData());
        properties.putAll(map);
        properties.put("start_time", Utils.msToDate(startTime));
        properties.put("end_time", Utils.msToDate(endTime));

        // After removal, a second end for the same id hits the missing-entry branch and sends
        // nothing.
        pages.remove(data.getId());
        analytics.track("page_end", properties);
    }

    void performUrlStart(EventParams data) {
        Logger.debug("performUrlStart");
        pages.put(data.getId(), data);
    }

    void performUrlEnd(EventParams data) {
        Logger.debug("performUrlEnd");
        EventParams pageParam = pages.get(data.getId());
        if (pageParam == null) {
            Logger.error("JiaTrack", "the url " + data.getId() + " is not start");
        } else {
            // url_type is read from the start event and url_status_code from the end event.
            long time = (long) data.get("time") - (long) pageParam.get("time");

            Map map = new HashMap();
            map.put("url", data.getId());
            map.put("url_begin_time", Utils.msToDate((long) pageParam.get("time")));
            map.put("url_end_time", Utils.msToDate((long) data.get("time")));
            map.put("url_duration", time);
            map.put("url_type", pageParam.get("url_type"));
            map.put("url_status_code", data.get("url_status_code"));

            Properties properties = new Properties();
            properties.putAll(map);

            analytics.track("api_request", properties);
        }
    }

    /**
     * Forwards every field of the event unchanged.
     */
    void performButtonClick(EventParams data) {
        Logger.debug("performButtonClick");
        Properties properties = new Properties();
        properties.putAll(data.getData());
        analytics.track("button_click", properties);
    }

    void performUserAction(EventParams data) {
        Logger.debug("performUserAction");
        Properties properties = new Properties();
        properties.putAll(data.getData());
        analytics.track("user_action", properties);
    }

    void onAppStopped(EventParams data) {
        // Stored under its own id so onAppForeground with the same id can find the stop time. The
        // background flag is set only when the Context stored under "context" reports the app is
        // not in the foreground.
        pages.put(data.getId(), data);
        if(!Utils.isAppOnForeground((Context) data.get("context"))) {  // App 进入后台
            Logger.debug("app 进入后台");
            appForeground = false;
        }
    }

    void onAppForeground(EventParams data) {
        // Acts only after a stop has marked the app as backgrounded. Example: stop at 10000 ms and
        // foreground at 45000 ms differ by 35000, which exceeds 30000, so a random session id
        // replaces the old one. A gap of 25000 keeps the session.
        if(!appForeground) {  // App  切换到前台
            Logger.debug("app 切换到前台");
            appForeground = true;
            EventParams pageParam = pages.get(data.getId());
            if (pageParam == null) {
                Logger.error("StatsTrack", "you should be use to onBaseActivityStop() method.");
            } else {
                long startTime = (long)pageParam.get("time");
                long endTime = (long)data.get("time");
                if ((endTime - startTime) > sessionTimeout && sessionResetEnabled) {
                    Logger.debug("超时了->" + (endTime - startTime) + "ms");
                    ((JiaAnalyticsContext)analytics.getAnalyticsContext()).setSessionId(UUID.randomUUID().toString());
                }
            }
        }
    }
}
