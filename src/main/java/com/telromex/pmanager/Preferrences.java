/*
 * Thin static helpers over one private SharedPreferences file named PREF_NAME, storing string
 * values by key. Writes use commit, which saves at once, and reads fall back to an empty string
 * unless a default is given.
 */
package com.telromex.pmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Preferrences {
	
	public static final String PREF_NAME = "com.telromex.pmanager";
	
	/**
	 * Key-Value preference
	 * @param ctx
	 * @param key
	 * @param value
	 */
	public static void put(Context ctx, String key, String value) {
		// Every call reopens the same preferences file by name.
		SharedPreferences settings = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		// commit writes synchronously before returning.
		editor.commit();
	}
	
	public static String get(Context ctx, String key) {
		SharedPreferences settings = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// A missing key yields an empty string.
		return settings.getString(key, "");
	}
	
	public static String get(Context ctx, String key, String defaultValue) {
		SharedPreferences settings = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return settings.getString(key, defaultValue);
	}
	
	public static boolean listPrefs(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		Map<String, ?> entryset = settings.getAll();
		Set<String> keys = entryset.keySet();
		Iterator<String> i = keys.iterator();
		while(i.hasNext()) {
			String key = i.next();
			// Logs each value with its key as the tag, reading it back through get.
			Log.d(key, get(ctx, key));
		}
		// The result is false in every case.
		return false;
	}
	
	public static void resetAllPrefs(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		Map<String, ?> entryset = settings.getAll();
		Set<String> keys = entryset.keySet();
		Iterator<String> i = keys.iterator();
		while(i.hasNext()) {
			String key = i.next();
			// Removals are queued on one editor and saved by a single commit after the loop.
			editor.remove(key);
		}
		editor.commit();
	}

}
