package com.telromex.pmanager;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption keyed by the user's password. The key is the SHA-256 digest of the password; the
 * output is Base64 of a random IV followed by the ciphertext.
 */
public class SimpleProtector {

	private static final String CIPHER = "AES/CBC/PKCS5Padding";

	public static String encrypt(String key, String text) throws Exception {
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		Cipher c = cipher(Cipher.ENCRYPT_MODE, key, iv);
		byte[] enc = c.doFinal(text.getBytes("UTF-8"));
		byte[] out = new byte[iv.length + enc.length];
		System.arraycopy(iv, 0, out, 0, iv.length);
		System.arraycopy(enc, 0, out, iv.length, enc.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	/**
	 * Throws when the text was not made with this key (most often as a padding error).
	 */
	public static String decrypt(String key, String text) throws Exception {
		byte[] in = Base64.decode(text, Base64.NO_WRAP);
		Cipher c = cipher(Cipher.DECRYPT_MODE, key, java.util.Arrays.copyOf(in, 16));
		return new String(c.doFinal(in, 16, in.length - 16), "UTF-8");
	}

	private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
		byte[] k = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
		Cipher c = Cipher.getInstance(CIPHER);
		c.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(iv));
		return c;
	}
}
