package com.telromex.pmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Changing the password, and the FAQ.
 */
public class Settings extends Activity {
	EditText pass=null, pass2=null;
	boolean starting=false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings);

		pass=findViewById(R.id.pass);
		pass2=findViewById(R.id.pass2);
		findViewById(R.id.change).setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				changePassword();
			}});

		// Each FAQ entry is HTML
		LinearLayout faq = findViewById(R.id.faq);
		for(String entry: G.FAQ) {
			TextView t = new TextView(this);
			t.setPadding(0, 8, 0, 8);
			t.setText(Html.fromHtml(entry));
			faq.addView(t);
		}
		starting=true;
	}

	/**
	 * Every secret is encrypted again with the new password, and the verification value with it.
	 */
	void changePassword() {
		String p = pass.getText().toString();
		if(p.length() == 0 || !p.equals(pass2.getText().toString())) {
			Splash.popup(this, "The password is empty or the two passwords differ");
			return;
		}
		new DBManager(this).changePassword(((MainApp)getApplication()).pass, p);
		try {
			Splash.storePassword(this, p);
		}catch(Exception e) {e.printStackTrace();}
		pass.setText("");
		pass2.setText("");
		Toast.makeText(this, "The password has been changed", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, Categories.class));
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// As in Categories: every resume but the first after creation locks the app.
		if(!starting)
			Splash.lock(this);
	}

	@Override
	public void onPostResume() {
		super.onPostResume();
		starting=false;
	}
}
