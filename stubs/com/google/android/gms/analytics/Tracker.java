/*
 * Stand-in for Google Play services analytics (com.google.android.gms.analytics.Tracker), which is
 * not served. send() logs each hit, merged with the tracker's own fields, instead of sending it.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final Map<String, String> fields = new HashMap<>();
    private boolean exceptionReporting;

    Tracker(String trackingId) {
        if (trackingId != null) {
            fields.put("&tid", trackingId);
        }
    }

    public void enableExceptionReporting(boolean enable) {
        // Only stores the flag; the library then reports uncaught exceptions.
        exceptionReporting = enable;
    }

    public void setLanguage(String language) {
        set("&ul", language);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void set(String key, String value) {
        if (value == null) {
            fields.remove(key);
        } else {
            fields.put(key, value);
        }
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        if (params != null) {
            hit.putAll(params);
        }
        Log.i("GAv4", "hit: " + hit);
    }
}
