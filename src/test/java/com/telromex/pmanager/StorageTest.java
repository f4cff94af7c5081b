/*
 * Covers key-value storage defaults and reset, and that SimpleProtector round-trips text only with
 * the same password.
 */
package com.telromex.pmanager;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Preferrences and SimpleProtector, which the password checks rest on.
 */
public class StorageTest extends Harness {

	@Test
	public void preferrencesPutGetAndReset() {
		assertEquals("", Preferrences.get(app, "k"));
		// The second argument is returned when the key is unset.
		assertEquals("d", Preferrences.get(app, "k", "d"));
		Preferrences.put(app, "k", "v");
		Preferrences.put(app, "k2", "v2");
		assertEquals("v", Preferrences.get(app, "k", "d"));
		assertFalse(Preferrences.listPrefs(app));
		Preferrences.resetAllPrefs(app);
		assertEquals("", Preferrences.get(app, "k"));
		assertEquals("", Preferrences.get(app, "k2"));
	}

	@Test
	public void encryptionNeedsTheSamePassword() throws Exception {
		String enc = SimpleProtector.encrypt("pw", "text");
		assertNotEquals("text", enc);
		assertEquals("text", SimpleProtector.decrypt("pw", enc));
		try {
			// A wrong password may throw or return other text; either passes.
			assertNotEquals("text", SimpleProtector.decrypt("other", enc));
		}catch(Exception refused) {
		}
	}
}
