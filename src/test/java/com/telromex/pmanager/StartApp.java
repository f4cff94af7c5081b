/*
 * Resolves the app's launcher activity from the package manager, builds it with Robolectric,
 * prints the visible texts in view-tree order and saves the laid-out screen as a PNG. Native
 * graphics mode makes drawing produce real pixels.
 */
package com.telromex.pmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android's launcher would, prints the texts of its first screen and writes the
 * screen to target/screen.png. Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		// The class comes from the launch intent, so the test follows whatever the manifest marks
		// as launcher.
		Class<? extends Activity> c = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity a = Robolectric.buildActivity(c, launch).setup().get();
		View root = a.getWindow().getDecorView();
		print(root);
		// The decor view has its size because setup has already laid it out.
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	void print(View v) {
		// Hidden views and everything inside them are skipped, for example pass2 when a password
		// exists.
		if(v.getVisibility() != View.VISIBLE)
			return;
		if(v instanceof TextView) {
			TextView t = (TextView)v;
			// Empty fields print their hint in brackets.
			System.out.println(t.getText().length() > 0 ? t.getText() : "[" + t.getHint() + "]");
		}
		if(v instanceof ViewGroup)
			for(int i = 0; i < ((ViewGroup)v).getChildCount(); i++)
				print(((ViewGroup)v).getChildAt(i));
	}
}
