/*
 * Lazily creates one analytics tracker on first request and returns that same instance afterwards;
 * synchronized stops two threads racing to create it.
 */
package com.elsatia.track;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

// The application: holds the analytics tracker that the screens report to
public class AnalyticsApplication extends Application {

	private Tracker mTracker;

	synchronized public Tracker getDefaultTracker() {
		if (mTracker == null) {
			mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId));
		}
		return mTracker;
	}
}
