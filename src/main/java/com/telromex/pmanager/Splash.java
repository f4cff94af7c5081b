package com.telromex.pmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;

import com.telromex.pmanager.entities.Secret;

/**
 * Launcher and lock screen. On the first start the new password is typed twice; later the typed
 * password must decrypt the stored verification value back to G.VERIFICATION_STRING.
 */
public class Splash extends Activity {
	EditText pass=null, pass2=null;
	boolean firstStart=false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);

		pass=findViewById(R.id.pass);
		pass2=findViewById(R.id.pass2);
		firstStart = Preferrences.get(this, G.VERIFICATION_KEY).length() == 0;
		if(!firstStart)
			pass2.setVisibility(View.GONE);

		findViewById(R.id.ok).setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				handleOk();
			}});
	}

	void handleOk() {
		String p = pass.getText().toString();
		try {
			if(firstStart) {
				if(p.length() == 0 || !p.equals(pass2.getText().toString())) {
					popup(this, "The password is empty or the two passwords differ");
					return;
				}
				storePassword(this, p);
			}else {
				if(!G.VERIFICATION_STRING.equals(SimpleProtector.decrypt(p, Preferrences.get(this, G.VERIFICATION_KEY))))
					throw new Exception("wrong password");
				((MainApp)getApplication()).pass = p;
			}
		}catch(Exception e) {
			popup(this, "Wrong password");
			return;
		}
		// A secret comes from ViewSecret's relock: reopen it. The screen that locked lies under this
		// one, so the task is cleared.
		Secret secret = (Secret)getIntent().getSerializableExtra("secret");
		Intent i = new Intent(this, secret == null ? Categories.class : ViewSecret.class);
		if(secret != null) {
			i.putExtra("secret", secret);
			i.putExtra("catId", secret.getCategoryId());
		}
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
		finish();
	}

	/**
	 * Stores the verification value for the new password and keeps the password in memory.
	 */
	static void storePassword(Activity a, String pass) throws Exception {
		Preferrences.put(a, G.VERIFICATION_KEY, SimpleProtector.encrypt(pass, G.VERIFICATION_STRING));
		((MainApp)a.getApplication()).pass = pass;
	}

	/**
	 * Forgets the password and opens this screen over the one that locked.
	 */
	static void lock(Activity a) {
		((MainApp)a.getApplication()).pass = null;
		Intent i = new Intent(a, Splash.class);
		i.putExtra("fromApp", true);
		a.startActivity(i);
	}

	/**
	 * Basic popup with simple text
	 */
	static void popup(Context ctx, String txt) {
		new AlertDialog.Builder(ctx).setTitle("Warning!").setMessage(txt).setPositiveButton("Close", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				// do nothing, just show the warning
			}
		}).create().show();
	}
}
