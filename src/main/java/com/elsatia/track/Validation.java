/*
 * Static form checks: each sets the field's error from a string resource on failure and returns
 * false, so a caller can run all of them and show every failure at once.
 */
package com.elsatia.track;

import android.util.Patterns;
import android.widget.EditText;

// Form checks: each returns false and marks its field when it fails
public class Validation {

	static final int MIN_PASSWORD_LENGTH = 6;

	public static boolean hasText(EditText editText) {
		editText.setError(null);
		if (editText.getText().toString().trim().length() == 0) {
			editText.setError(editText.getContext().getString(R.string.Validation_required));
			return false;
		}
		return true;
	}

	public static boolean isEmailAddress(EditText editText, boolean required) {
		String text = editText.getText().toString().trim();
		editText.setError(null);
		// An empty required field gets the required message from hasText; an empty optional one
		// passes, because the pattern check below runs only on non-empty text.
		if (required && !hasText(editText)) return false;
		if (text.length() > 0 && !Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
			editText.setError(editText.getContext().getString(R.string.Validation_email));
			return false;
		}
		return true;
	}

	public static boolean chkpwdlength(EditText editText) {
		// Counts after trimming, so "  abc  " is 3 long and fails; when it passes, an earlier
		// error is left in place.
		if (editText.getText().toString().trim().length() < MIN_PASSWORD_LENGTH) {
			editText.setError(editText.getContext().getString(R.string.Validation_pwdlength));
			return false;
		}
		return true;
	}
}
