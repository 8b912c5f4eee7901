/*
 * Robolectric tests for EditDelmobileActivity, the screen that lists a signed-in parent's children
 * with save and delete buttons on each row. One StubBackend process per class is seeded with five
 * children under parents 101 to 103. Each test signs in through SessionManager and builds the
 * activity, then idleUntil pumps the main looper until the backend's answer has drawn rows or
 * closed the screen. A save or a delete ends by the screen starting a fresh copy of itself, which
 * reloaded picks up from the next started intent.
 */
package com.elsatia.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditDelmobileActivityTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		// Each line is parentid*childid*name*mobile*pin*status; parent 104 has none, which the
		// empty-list test relies on, and 103's two children let a delete leave exactly one.
		StubBackend.start(
				"101*11*Ann*5550001*1234*waiting",
				"101*12*Bob Smith*5550002*5678*active",
				"102*21*Cat*5550003*1111*waiting",
				"103*31*Dan*5550004*2222*waiting",
				"103*32*Eve*5550005*3333*active");
	}

	@AfterClass
	public static void stopBackend() throws Exception {
		StubBackend.stop();
	}

	static SharedPreferences prefs() {
		// The screen keeps its counts and account status in this preferences file, so tests seed
		// and read them here.
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.example.mlapp", 0);
	}

	// The screen for a parent signed in as sign-up leaves it: the parent id under the session's email
	static EditDelmobileActivity open(String parentId) throws InterruptedException {
		new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("uid", parentId);
		// setup runs create, start and resume; loaded then has to wait, because the list only
		// arrives once the background request has answered.
		return loaded(Robolectric.buildActivity(EditDelmobileActivity.class).setup().get());
	}

	// The screen once the children list has come back from the backend
	static EditDelmobileActivity loaded(EditDelmobileActivity a) throws InterruptedException {
		// Also stops on isFinishing, since a parent with no children closes the screen instead of
		// drawing rows; without that, idleUntil would fail on its timeout.
		StubBackend.idleUntil(() -> rows(a) > 0 || a.isFinishing());
		return a;
	}

	// The screen that a save or a delete reloads
	static EditDelmobileActivity reloaded(EditDelmobileActivity a) throws InterruptedException {
		// The old screen finishes and starts itself again; replaying that exact intent gives the
		// new instance the same extras.
		StubBackend.idleUntil(() -> a.isFinishing());
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(EditDelmobileActivity.class.getName(), intent.getComponent().getClassName());
		return loaded(Robolectric.buildActivity(EditDelmobileActivity.class, intent).setup().get());
	}

	/**
	 * Each child is one row inside ChildDetails: index 0 is the name EditText, 1 the details
	 * TextView, and 2 a group holding save (0) and delete (1).
	 */
	static ViewGroup row(EditDelmobileActivity a, int i) {
		return (ViewGroup) ((LinearLayout) a.findViewById(R.id.ChildDetails)).getChildAt(i);
	}

	static EditText name(EditDelmobileActivity a, int i) {
		return (EditText) row(a, i).getChildAt(0);
	}

	static Button button(EditDelmobileActivity a, int i, int which) {
		return (Button) ((ViewGroup) row(a, i).getChildAt(2)).getChildAt(which);
	}

	static int rows(EditDelmobileActivity a) {
		return ((LinearLayout) a.findViewById(R.id.ChildDetails)).getChildCount();
	}

	@Test
	public void listsTheChildrenWithTheAdLayoutForAFreeAccount() throws Exception {
		EditDelmobileActivity a = open("101");
		assertEquals(2, rows(a));
		assertEquals("Ann", name(a, 0).getText().toString());
		assertEquals("Mobile: 5550001  PIN: 1234", ((TextView) row(a, 0).getChildAt(1)).getText().toString());
		assertEquals("Bob Smith", name(a, 1).getText().toString());
		// Bob is active, so only his mobile is shown; Ann is still waiting, so her PIN follows it.
		assertEquals("Mobile: 5550002", ((TextView) row(a, 1).getChildAt(1)).getText().toString());
		// The name field keeps only the first word: typing "Annabelle Lee" leaves "Annabelle".
		name(a, 0).setText("Annabelle Lee");
		assertEquals("Annabelle", name(a, 0).getText().toString());
		// AchildCount holds the number of rows drawn, here 2.
		assertEquals(2, prefs().getInt("AchildCount", -1));
		assertNotNull(a.findViewById(R.id.adView));

		// A paid account status drops the ad view from the layout the next time the screen opens,
		// while the list is unchanged.
		prefs().edit().putString("PAcStatus", "paid").commit();
		EditDelmobileActivity paid = open("101");
		assertNull(paid.findViewById(R.id.adView));
		assertEquals(2, rows(paid));
	}

	@Test
	public void noChildrenClosesTheScreenAndNoNetworkShowsTheAlert() throws Exception {
		// Counts seeded at 5 must come back as 0 when parent 104 has no children and the screen
		// closes.
		prefs().edit().putInt("AchildCount", 5).putInt("PchildCount", 5).commit();
		EditDelmobileActivity a = open("104");
		assertTrue(a.isFinishing());
		assertEquals(0, prefs().getInt("AchildCount", -1));
		assertEquals(0, prefs().getInt("PchildCount", -1));

		new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession("uid", "101");
		ActivityController<EditDelmobileActivity> controller = Robolectric.buildActivity(EditDelmobileActivity.class);
		// The network is cut before setup, so the check already fails at creation: the screen
		// shows the connection toast and draws no rows.
		shadowOf((ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		EditDelmobileActivity offline = controller.setup().get();
		StubBackend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(offline.getString(R.string.NetconnectioncheckAlert), ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(offline));
	}

	@Test
	public void saveRefusesAnEmptyNameAndRenamesTheChild() throws Exception {
		EditDelmobileActivity a = open("102");
		// An empty name gives the validation toast, keeps the screen open and changes nothing on
		// the backend, as a fresh open still shows Cat.
		name(a, 0).setText("");
		button(a, 0, 0).performClick();
		assertEquals(a.getString(R.string.AppEditDelMobile_CNameValidationAlert), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertEquals("Cat", name(open("102"), 0).getText().toString());

		name(a, 0).setText("Cathy Ray");
		button(a, 0, 0).performClick();
		// A valid save restarts the screen; SavedCount rises to 1, and the reloaded row shows the
		// name the backend stored.
		EditDelmobileActivity after = reloaded(a);
		assertEquals(a.getString(R.string.AppEditDelMobile_UpdateAlert), ShadowToast.getTextOfLatestToast());
		assertEquals(1, prefs().getInt("SavedCount", 0));
		assertEquals("Cathy Ray", name(after, 0).getText().toString());
	}

	@Test
	public void deleteAsksFirstAndNoKeepsTheChild() throws Exception {
		EditDelmobileActivity a = open("103");
		button(a, 0, 1).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// No dismisses the dialog without sending anything, so a fresh open of 103 still has two
		// rows.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(a.isFinishing());
		assertEquals(2, rows(open("103")));

		// Yes removes the first row's child, 31 (Dan), so the reloaded screen shows only Eve.
		button(a, 0, 1).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		EditDelmobileActivity after = reloaded(a);
		assertEquals(1, rows(after));
		assertEquals("Eve", name(after, 0).getText().toString());
	}

	@Test
	public void upAndCancelCloseTheScreen() throws Exception {
		EditDelmobileActivity a = open("101");
		// Both the action bar's home item and the Cancel button finish the screen.
		shadowOf(a).clickMenuItem(android.R.id.home);
		assertTrue(a.isFinishing());

		EditDelmobileActivity b = open("101");
		// Finds the button by its visible text, through the sign-up tests' helper.
		SignupActivityTest.clickButton(b, b.getString(R.string.AppEditDelMobile_Cancelbtn));
		assertTrue(b.isFinishing());
	}

	@Test
	public void buttonEffectFadesAPressedViewIn() {
		View[] views = { new View(RuntimeEnvironment.getApplication()), new View(RuntimeEnvironment.getApplication()) };
		// Each screen's buttonEffect makes a press start an AlphaAnimation; one synthetic
		// ACTION_DOWN is sent to each view to check that.
		EditDelmobileActivity.buttonEffect(views[0]);
		SignupActivity.buttonEffect(views[1]);
		for (View v : views) {
			long now = SystemClock.uptimeMillis();
			v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
			assertTrue(v.getAnimation() instanceof AlphaAnimation);
		}
	}
}
