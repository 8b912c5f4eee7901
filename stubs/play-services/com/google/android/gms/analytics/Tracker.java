// Stand-in for Google Analytics' Tracker (play-services-analytics is not served here): it sends no hit.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

	public void setScreenName(String screenName) {
	}

	/**
	 * Sends nothing, unlike the real Tracker.
	 */
	public void send(Map<String, String> params) {
	}
}
