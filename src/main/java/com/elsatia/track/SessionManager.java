/*
 * Saves a name and an email into a private preferences file and reads both back as a map keyed by
 * KEY_NAME and KEY_EMAIL.
 */
package com.elsatia.track;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

// Keeps the signed-in user in shared preferences
public class SessionManager {

	public static final String KEY_NAME = "name";
	public static final String KEY_EMAIL = "email";
	private static final String PREF_NAME = "TrackSession";

	SharedPreferences pref;

	public SessionManager(Context context) {
		pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public void createLoginSession(String name, String email) {
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(KEY_NAME, name);
		editor.putString(KEY_EMAIL, email);
		// commit writes to disk before returning, unlike apply.
		editor.commit();
	}

	public HashMap<String, String> getUserDetails() {
		HashMap<String, String> user = new HashMap<String, String>();
		// A key never saved is put in the map as null rather than left out, so get returns null
		// either way; the refused sign-up test relies on that.
		user.put(KEY_NAME, pref.getString(KEY_NAME, null));
		user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
		return user;
	}
}
