/*
 * Checks that Settings re-encrypts stored secrets under the new password, updates the unlock check
 * to match, and shows the FAQ as rendered HTML.
 */
package com.telromex.pmanager;

import static org.junit.Assert.*;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends Harness {

	void change(Settings s, String pass, String pass2) {
		((EditText) s.findViewById(R.id.pass)).setText(pass);
		((EditText) s.findViewById(R.id.pass2)).setText(pass2);
		s.findViewById(R.id.change).performClick();
	}

	@Test
	public void changedPasswordReencryptsSecretsAndUnlocks() throws Exception {
		db.insertCategory("Work");
		db.insertSecret("pw", "1", "bank", "me", "1234", "");
		// Encrypted with "old", not the current "pw", to show the change leaves secrets it cannot
		// read as they were.
		db.insertSecret("old", "1", "mail", "me", "abcd", "");
		Settings s = Robolectric.buildActivity(Settings.class).setup().get();
		// Different passwords: a warning pops up and neither app.pass nor the secrets change.
		change(s, "new", "other");
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("pw", app.pass);
		assertEquals("bank", db.getSecrets("pw", "1").get(0).getName());

		change(s, "new", "new");
		assertEquals("new", app.pass);
		assertEquals("1234", db.getSecrets("new", "1").get(0).getPassword());
		// Nothing is readable with "pw" any more.
		assertTrue(db.getSecrets("pw", "1").isEmpty());
		assertEquals("abcd", db.getSecrets("old", "1").get(0).getPassword());
		// Relocking: the stored verification value now accepts only "new".
		app.pass = null;
		Splash lock = Robolectric.buildActivity(Splash.class).setup().get();
		lock.pass.setText("pw");
		lock.handleOk();
		// The old password is refused, so app.pass stays null.
		assertNull(app.pass);
		lock.pass.setText("new");
		lock.handleOk();
		assertEquals("new", app.pass);
	}

	@Test
	public void faqShowsEveryEntryRendered() {
		Settings s = Robolectric.buildActivity(Settings.class).setup().get();
		LinearLayout faq = (LinearLayout) s.findViewById(R.id.faq);
		assertEquals(G.FAQ.length, faq.getChildCount());
		String first = ((TextView) faq.getChildAt(0)).getText().toString();
		assertTrue(first.startsWith("Is there a paid version for this app?"));
		// Html.fromHtml has turned the tags into styling, so no markup is left in the text.
		assertFalse(first.contains("<b>"));
	}
}
