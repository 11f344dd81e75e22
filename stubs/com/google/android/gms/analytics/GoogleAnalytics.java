/*
 * Stand-in for Google Play services analytics (com.google.android.gms.analytics.GoogleAnalytics),
 * which is not served. It creates trackers that log their hits instead of sending them.
 */
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context replaces the instance; the library keeps its first one.
        if (instance == null || instance.context != app) {
            instance = new GoogleAnalytics(app);
        }
        return instance;
    }

    /**
     * Reads the tracking id ("ga_trackingId") from the tracker configuration xml.
     */
    public Tracker newTracker(int configResId) {
        // Only ga_trackingId is read; the library applies the file's other settings too.
        String trackingId = null;
        XmlResourceParser parser = context.getResources().getXml(configResId);
        try {
            int event = parser.getEventType();
            while (event != XmlResourceParser.END_DOCUMENT) {
                if (event == XmlResourceParser.START_TAG && "string".equals(parser.getName())
                        && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
                    trackingId = parser.nextText();
                }
                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }
        return new Tracker(trackingId);
    }
}
