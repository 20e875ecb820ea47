/*
 * Keeps one Google Analytics Tracker for the whole app, created on the first getTracker call; the
 * method is synchronized so two first calls at once still build only one tracker.
 */
package jp.cyladex.diabeteslite;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsApplication extends Application {
    private static final String PROPERTY_ID = "UA-XXXXXXXX-X";
    Tracker mTracker;

    synchronized Tracker getTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(PROPERTY_ID);
        }
        return mTracker;
    }
}
