package com.telromex.pmanager;

import android.app.Application;

/**
 * Application class used to store general variables like the current password chosen by the user
 *
 */
public class MainApp extends Application{
	/**
	 * Current password, kept only in memory. Null or empty means the user must log in again.
	 */
	public String pass;
}
