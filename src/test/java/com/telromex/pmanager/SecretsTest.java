/*
 * Tests Secrets on a database where category 1 holds "mail" and "vpn" and category 2 holds "door",
 * all stored under "pw". Each test opens the screen for category 1 and checks the list, the
 * started intents and the database after taps, long presses and back.
 */
package com.telromex.pmanager;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.telromex.pmanager.entities.Secret;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SecretsTest extends Harness {

	Secrets start() {
		db.insertCategory("Work");
		db.insertCategory("Home");
		db.insertSecret("pw", "1", "mail", "me", "p1", "");
		db.insertSecret("pw", "1", "vpn", "me", "p2", "");
		db.insertSecret("pw", "2", "door", "me", "p3", "");
		// Read back from the database so the Category carries id 1.
		Intent i = new Intent(app, Secrets.class).putExtra("cat", db.getCategory("1"));
		return Robolectric.buildActivity(Secrets.class, i).setup().get();
	}

	ListView list(Secrets s) {
		return (ListView) s.findViewById(R.id.list);
	}

	@Test
	public void listsTheDecryptedNamesOfItsCategory() {
		Secrets s = start();
		assertEquals("Work", ((TextView) s.findViewById(R.id.title)).getText().toString());
		// Two, not three: "door" belongs to category 2.
		assertEquals(2, list(s).getAdapter().getCount());
		assertEquals("mail", list(s).getAdapter().getItem(0));
		assertEquals("vpn", list(s).getAdapter().getItem(1));
	}

	@Test
	public void tapOpensTheSecretAndAddOpensANewOne() {
		Secrets s = start();
		// Position 1 is "vpn", so the intent carries the secret with password "p2".
		list(s).performItemClick(null, 1, 0);
		Intent i = next();
		assertEquals(ViewSecret.class.getName(), i.getComponent().getClassName());
		assertEquals("1", i.getStringExtra("catId"));
		assertEquals("p2", ((Secret) i.getSerializableExtra("secret")).getPassword());
		// openSecret finishes the list once ViewSecret is started.
		assertTrue(s.isFinishing());

		// A second screen is built because the first one is already finishing.
		s = start();
		s.findViewById(R.id.add).performClick();
		i = next();
		assertEquals("1", i.getStringExtra("catId"));
		assertNull(i.getSerializableExtra("secret"));
	}

	@Test
	public void longPressRenamesEncryptedAndDeletes() {
		Secrets s = start();
		assertTrue(list(s).getOnItemLongClickListener().onItemLongClick(list(s), null, 0, 0));
		pick(0);
		// The rename field starts with the current name.
		assertEquals("mail", dialogEdit().getText().toString());
		dialogEdit().setText("email");
		press(DialogInterface.BUTTON_POSITIVE);
		// Reading with "pw" returns "email", so the new name was encrypted with that password.
		assertEquals("email", db.getSecrets("pw", "1").get(0).getName());
		assertEquals("email", list(s).getAdapter().getItem(0));

		// Position 1 is now "vpn"; picking 1 and confirming deletes it.
		list(s).getOnItemLongClickListener().onItemLongClick(list(s), null, 1, 0);
		pick(1);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, db.getSecrets("pw", "1").size());
		assertEquals(1, list(s).getAdapter().getCount());
		// Category 2's secret is untouched.
		assertEquals(1, db.getSecrets("pw", "2").size());
	}

	@Test
	public void backOpensCategories() {
		Secrets s = start();
		s.onBackPressed();
		assertEquals(Categories.class.getName(), next().getComponent().getClassName());
		assertTrue(s.isFinishing());
	}
}
