/*
 * Tests ViewSecret's saving: both save buttons store nothing without a name or without a password
 * in MainApp, a new secret is stored encrypted, and an existing one is updated in place.
 */
package com.telromex.pmanager;

import static org.junit.Assert.*;

import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import com.telromex.pmanager.entities.Category;
import com.telromex.pmanager.entities.Secret;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ViewSecretTest extends Harness {

	ViewSecret start(Secret secret) {
		db.insertCategory("Work");
		Intent i = new Intent(app, ViewSecret.class).putExtra("catId", "1");
		if(secret != null)
			i.putExtra("secret", secret);
		return Robolectric.buildActivity(ViewSecret.class, i).setup().get();
	}

	void type(ViewSecret v, int id, String text) {
		((EditText) v.findViewById(id)).setText(text);
	}

	@Test
	public void newSecretIsStoredEncryptedOnlyWithAName() throws Exception {
		ViewSecret v = start(null);
		assertFalse(v.save.isEnabled());
		// A name of only spaces counts as empty, so neither button saves or leaves.
		type(v, R.id.name, "   ");
		v.save.performClick();
		v.save2.performClick();
		assertFalse(v.save.isEnabled());
		assertTrue(db.getSecrets("pw", "1").isEmpty());
		assertNull(next());

		type(v, R.id.name, "bank");
		type(v, R.id.username, "me");
		type(v, R.id.password, "1234");
		type(v, R.id.extra, "pin");
		assertTrue(v.save.isEnabled());
		v.save.performClick();
		Secret s = db.getSecrets("pw", "1").get(0);
		assertEquals("bank me 1234 pin", s.getName() + " " + s.getUsername() + " " + s.getPassword() + " " + s.getExtra());
		// The raw column shows the stored password is ciphertext that decrypts with "pw".
		Cursor c = db.getDB().rawQuery("SELECT password FROM secret", null);
		c.moveToFirst();
		assertEquals("1234", SimpleProtector.decrypt("pw", c.getString(0)));
		c.close();
		Intent i = next();
		assertEquals(Secrets.class.getName(), i.getComponent().getClassName());
		// After saving, ViewSecret returns to Secrets with the Category.
		assertEquals("Work", ((Category) i.getSerializableExtra("cat")).getName());

		// With no password in MainApp, saving adds no row.
		app.pass = null;
		v.save.performClick();
		assertEquals(1, db.getDB().rawQuery("SELECT id FROM secret", null).getCount());
	}

	@Test
	public void existingSecretIsShownAndUpdated() {
		db.insertSecret("pw", "1", "bank", "me", "1234", "pin");
		ViewSecret v = start(db.getSecrets("pw", "1").get(0));
		assertEquals("1234", v.password.getText().toString());
		assertEquals("pin", v.extra.getText().toString());
		type(v, R.id.password, "5678");
		// The existing row is updated, not duplicated.
		v.save2.performClick();
		assertEquals(1, db.getSecrets("pw", "1").size());
		assertEquals("5678", db.getSecrets("pw", "1").get(0).getPassword());
		assertEquals(Secrets.class.getName(), next().getComponent().getClassName());

		app.pass = null;
		type(v, R.id.password, "9999");
		v.save2.performClick();
		// Without a password the update is skipped and "5678" stays.
		assertEquals("5678", db.getSecrets("pw", "1").get(0).getPassword());
	}
}
