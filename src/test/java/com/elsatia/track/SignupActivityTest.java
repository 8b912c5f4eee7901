/*
 * Robolectric tests for SignupActivity, the parent registration form, run against a StubBackend
 * process started with no children. Each test opens the screen through open, which also takes away
 * the account-picker request the screen starts on creation. It then fills the four fields, clicks
 * sign up and waits with idleUntil for the toast or started activity that the background request
 * produces. The helpers fill, clickButton and started are also used by EditDelmobileActivityTest.
 */
package com.elsatia.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SignupActivityTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		StubBackend.start();
	}

	@AfterClass
	public static void stopBackend() throws Exception {
		StubBackend.stop();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.example.mlapp", 0);
	}

	// The screen as it opens, with the account picker's request taken off the started list
	static SignupActivity open() {
		SignupActivity a = Robolectric.buildActivity(SignupActivity.class).setup().get();
		// The screen starts the account picker for a result when it is created, under this request
		// code; clearing the list afterwards means started() sees only the activities that a test
		// itself triggers.
		assertEquals(990913, shadowOf(a).getNextStartedActivityForResult().requestCode);
		shadowOf(a).clearNextStartedActivities();
		return a;
	}

	static void fill(Activity a, String name, String email, String pwd, String mobile) {
		((EditText) a.findViewById(R.id.parentnametxt)).setText(name);
		((EditText) a.findViewById(R.id.parentemailtxt)).setText(email);
		((EditText) a.findViewById(R.id.parentpwdtxt)).setText(pwd);
		((EditText) a.findViewById(R.id.parentmobiletxt)).setText(mobile);
	}

	static void clickButton(Activity a, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// findViewsWithText matches visible text as a case-insensitive substring and can return
		// plain text views too, so the first Button among the matches is clicked, and no Button
		// fails the test.
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) {
			if (v instanceof Button) {
				v.performClick();
				return;
			}
		}
		fail("no button " + text);
	}

	static String started(Activity a) {
		// Pops the next started intent, so successive calls walk through the activities in the
		// order they were started.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void opensWithTermsAndPrivacyLinks() {
		SignupActivity a = open();
		// On open, the status bar is coloured, the progress bar stays hidden until a submit, and
		// the email field carries a leading icon.
		assertEquals(a.getColor(R.color.Statusbarcolor), a.getWindow().getStatusBarColor());
		assertEquals(View.GONE, a.findViewById(R.id.signupprogressBar).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.backbtn).getVisibility());
		assertNotNull(((EditText) a.findViewById(R.id.parentemailtxt)).getCompoundDrawables()[0]);

		TextView terms = a.findViewById(R.id.termcondtextView);
		Spanned text = (Spanned) terms.getText();
		ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
		// The terms text holds two clickable spans in this order, and clicking each one opens its
		// own page.
		assertEquals("Terms and Conditions", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
		assertEquals("Privacy Policy", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
		links[0].onClick(terms);
		assertEquals(TermsnConditionActivity.class.getName(), started(a));
		links[1].onClick(terms);
		assertEquals(PrivacyPolicyActivity.class.getName(), started(a));

		// Once a childname is stored, the back button is hidden the next time the screen opens.
		prefs().edit().putString("childname", "my").commit();
		assertEquals(View.GONE, open().findViewById(R.id.backbtn).getVisibility());
	}

	@Test
	public void accountPickerAnswerFillsTheEmail() {
		// Built without open so that the picker request is still on the list and can be answered.
		SignupActivity a = Robolectric.buildActivity(SignupActivity.class).setup().get();
		ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
		// Answering the picker with an account name fills the email field and stores the address
		// as useremailid.
		shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "picked@example.com"));
		assertEquals("picked@example.com", ((EditText) a.findViewById(R.id.parentemailtxt)).getText().toString());
		assertEquals("picked@example.com", prefs().getString("useremailid", null));
	}

	@Test
	public void signUpRegistersTheParentThenRefusesTheSameEmail() throws Exception {
		SignupActivity a = open();
		// The push id is read from the MainActivity preferences file and sent as pushid.
		a.getSharedPreferences("MainActivity", 0).edit().putString("registration_id", "push-7").commit();
		// The mobile is sent without its plus sign and spaces but keeps #12, so "+91 98765
		// 43210#12" appears as 919876543210#12 in the log below.
		fill(a, "Pat", "pat@example.com", "secret1", "+91 98765 43210#12");
		a.findViewById(R.id.signup_btn).performClick();
		StubBackend.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(PChildActivity.class.getName(), started(a));
		assertTrue(a.isFinishing());
		// The parent id from the backend, a plain number, is saved under SessionManager's email
		// key.
		String id = new SessionManager(a).getUserDetails().get("email");
		assertTrue(id, id.matches("[0-9]+"));
		// log is filled from the process's output on a reader thread, so it has to be awaited
		// separately.
		StubBackend.idleUntil(() -> !StubBackend.log.isEmpty());
		assertEquals("registered " + id + " pat@example.com mobile 919876543210#12 pushid push-7 name Pat", StubBackend.log.get(0));
		// Sign-up writes the account type "parent" to the private file mlapptype.
		try (FileInputStream in = a.openFileInput("mlapptype")) {
			assertEquals("parent", new String(in.readAllBytes()));
		}

		SignupActivity again = open();
		fill(again, "Pat", "pat@example.com", "secret1", "9876543210");
		Button submit = again.findViewById(R.id.signup_btn);
		// The button stays disabled while the request is running; the duplicate-email answer
		// enables it again, and the session keeps the first id.
		submit.performClick();
		assertFalse(submit.isEnabled());
		StubBackend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("exist"));
		assertTrue(submit.isEnabled());
		assertEquals(id, new SessionManager(again).getUserDetails().get("email"));
	}

	@Test
	public void aWrongFormMarksItsFieldsAndSendsNothing() throws Exception {
		SignupActivity a = open();
		// The empty name, the bad address and the 3-letter password each get an error; the 5-digit
		// mobile gets none, and the form is refused with a toast.
		fill(a, "", "not-an-address", "abc", "98765");
		a.findViewById(R.id.signup_btn).performClick();
		StubBackend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(a.getString(R.string.AppSignup_formerror), ShadowToast.getTextOfLatestToast());
		assertNotNull(((EditText) a.findViewById(R.id.parentnametxt)).getError());
		assertNotNull(((EditText) a.findViewById(R.id.parentemailtxt)).getError());
		assertNotNull(((EditText) a.findViewById(R.id.parentpwdtxt)).getError());
		assertNull(((EditText) a.findViewById(R.id.parentmobiletxt)).getError());
		assertTrue(a.findViewById(R.id.signup_btn).isEnabled());
		// A refused form stores no session.
		assertNull(new SessionManager(a).getUserDetails().get("email"));
	}

	@Test
	public void noNetworkShowsTheConnectionAlert() throws Exception {
		SignupActivity a = open();
		// The network is cut after opening, so the check runs on submit, and the button is enabled
		// again afterwards.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		fill(a, "Pat", "net@example.com", "secret1", "98765");
		a.findViewById(R.id.signup_btn).performClick();
		StubBackend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(a.getString(R.string.NetconnectioncheckAlert), ShadowToast.getTextOfLatestToast());
		assertTrue(a.findViewById(R.id.signup_btn).isEnabled());
	}

	@Test
	public void backLoginAndTermsButtonsOpenTheirScreens() {
		SignupActivity a = open();
		// Terms opens its page and leaves the form open; back goes to MainActivity and login to
		// LoginActivity, and both close the form.
		clickButton(a, a.getString(R.string.AppSignup_termsbtn));
		assertEquals(TermsnConditionActivity.class.getName(), started(a));
		assertFalse(a.isFinishing());
		a.findViewById(R.id.backbtn).performClick();
		assertEquals(MainActivity.class.getName(), started(a));
		assertTrue(a.isFinishing());

		SignupActivity b = open();
		clickButton(b, b.getString(R.string.AppSignup_loginbtn));
		assertEquals(LoginActivity.class.getName(), started(b));
		assertTrue(b.isFinishing());
	}

	@Test
	public void callingCodeComesFromTheSimCountry() {
		SignupActivity a = open();
		TelephonyManager tm = (TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE);
		// GetCountrycallingCode maps the SIM's ISO country to its dialing code, "in" giving 91; an
		// unknown code such as "zz" gives an empty string.
		shadowOf(tm).setSimCountryIso("in");
		assertEquals("91", a.GetCountrycallingCode());
		shadowOf(tm).setSimCountryIso("zz");
		assertEquals("", a.GetCountrycallingCode());
	}
}
