/*
 * Tests Splash's two modes, first start and unlock, and how other screens hand control to it.
 * relocks builds a screen, checks that its first resume leaves the password alone, then pauses and
 * resumes it and checks that the password is cleared and a Splash intent with "fromApp" is
 * started. That intent is then used to build Splash and unlock again.
 */
package com.telromex.pmanager;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;

import com.telromex.pmanager.entities.Category;
import com.telromex.pmanager.entities.Secret;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class SplashTest extends Harness {

	Splash type(Splash s, String pass, String pass2) {
		((EditText) s.findViewById(R.id.pass)).setText(pass);
		((EditText) s.findViewById(R.id.pass2)).setText(pass2);
		s.findViewById(R.id.ok).performClick();
		return s;
	}

	Splash start(Intent i) {
		return Robolectric.buildActivity(Splash.class, i).setup().get();
	}

	@Test
	public void firstStartStoresTheVerificationValueOfMatchingPasswords() throws Exception {
		// Nothing is stored under G.VERIFICATION_KEY yet, so Splash opens in first-start mode.
		app.pass = null;
		Splash s = start(null);
		type(s, "secret", "other");
		// Empty passwords are refused as well, with a popup and no next screen.
		type(s, "", "");
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		// An unset key reads as "", which is also how Splash detects a first start.
		assertEquals("", Preferrences.get(app, G.VERIFICATION_KEY));
		assertNull(next());

		type(s, "secret", "secret");
		String stored = Preferrences.get(app, G.VERIFICATION_KEY);
		// The stored value is ciphertext, neither the password nor the verification string.
		assertFalse(stored.contains("secret") || stored.contains(G.VERIFICATION_STRING));
		assertEquals(G.VERIFICATION_STRING, SimpleProtector.decrypt("secret", stored));
		assertEquals("secret", app.pass);
		assertEquals(Categories.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void unlockNeedsTheRightPasswordAndClearsTheTask() throws Exception {
		// With a stored value, Splash is in unlock mode and ignores the second field.
		Preferrences.put(app, G.VERIFICATION_KEY, SimpleProtector.encrypt("secret", G.VERIFICATION_STRING));
		app.pass = null;
		Splash s = start(null);
		type(s, "wrong", "");
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(app.pass);
		assertNull(next());

		type(s, "secret", "");
		assertEquals("secret", app.pass);
		Intent i = next();
		assertEquals(Categories.class.getName(), i.getComponent().getClassName());
		// CLEAR_TASK removes the locked screen that lay under Splash.
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
	}

	Intent relocks(ActivityController<?> c) {
		app.pass = "pw";
		// setup runs creation and the first resume, which must not lock.
		c.setup();
		assertNull(next());
		// The second resume locks, clearing app.pass.
		c.pause().resume();
		assertNull(app.pass);
		Intent lock = next();
		assertEquals(Splash.class.getName(), lock.getComponent().getClassName());
		assertTrue(lock.getBooleanExtra("fromApp", false));
		return lock;
	}

	@Test
	public void everyScreenRelocksOnItsSecondResume() {
		// Id left at 0; a name is all Secrets needs to start.
		Category cat = new Category();
		cat.setName("Work");
		relocks(Robolectric.buildActivity(Categories.class));
		relocks(Robolectric.buildActivity(Secrets.class, new Intent().putExtra("cat", cat)));
		relocks(Robolectric.buildActivity(Settings.class));
	}

	@Test
	public void viewSecretRelocksAndUnlockReopensItsSecret() throws Exception {
		Preferrences.put(app, G.VERIFICATION_KEY, SimpleProtector.encrypt("pw", G.VERIFICATION_STRING));
		Secret secret = new Secret();
		secret.setName("bank");
		Intent open = new Intent(app, ViewSecret.class).putExtra("catId", "3").putExtra("secret", secret);
		// Splash is built from ViewSecret's lock intent, so the secret travels through it and
		// comes back after unlocking with "pw".
		type(start(relocks(Robolectric.buildActivity(ViewSecret.class, open))), "pw", "");
		Intent i = next();
		assertEquals(ViewSecret.class.getName(), i.getComponent().getClassName());
		assertEquals("bank", ((Secret) i.getSerializableExtra("secret")).getName());
		// Splash copies "catId" from the secret's categoryId, which this test never set, so "3"
		// shows the secret in the lock intent carries the category ViewSecret was opened with.
		assertEquals("3", i.getStringExtra("catId"));
	}
}
