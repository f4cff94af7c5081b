package com.telromex.pmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/**
 * Shared set-up: a fresh database for each test, the app unlocked with "pw", and dialog helpers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {
	MainApp app;
	DBManager db;

	@Before
	public void setUp() throws Exception {
		// DBManager keeps one static connection, while each test has a database of its own.
		Field f = DBManager.class.getDeclaredField("db");
		f.setAccessible(true);
		f.set(null, null);
		app = (MainApp) RuntimeEnvironment.getApplication();
		app.pass = "pw";
		db = new DBManager(app);
	}

	static AlertDialog dialog() {
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The text field that Categories and Secrets put in their dialogs. */
	static EditText dialogEdit() {
		return (EditText) ((ViewGroup) shadowOf(dialog()).getView()).getChildAt(0);
	}

	static void press(int button) {
		dialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void pick(int item) {
		shadowOf(dialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}
}
