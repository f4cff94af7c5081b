/*
 * Shows a form for creating or editing one stored secret (name, username, password, extra) in a
 * category. onCreate reads the category id and an optional secret from the Intent. If a secret is
 * present, its values fill the form and saving updates it; otherwise saving inserts a new secret.
 * Both save paths hand the application-wide pass to DBManager and then reopen Secrets for the
 * category. The starting flag, set at the end of onCreate and cleared in onPostResume, lets
 * onResume tell the first resume apart from later ones, which route to Splash.
 */
package com.telromex.pmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.telromex.pmanager.entities.Secret;

public class ViewSecret extends Activity {
	EditText name=null, username=null, password=null, extra=null;
	Button save=null;
	View save2=null;
	DBManager db=null;
	String catId=null;
	Secret secret = null;
	/**
	 * True only from the end of onCreate until the first onPostResume, so the resume that directly
	 * follows creation skips the Splash redirect.
	 */
	boolean starting=false;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		setContentView(R.layout.secret);
		
		name=findViewById(R.id.name);
		username=findViewById(R.id.username);
		password=findViewById(R.id.password);
		extra=findViewById(R.id.extra);
		save=findViewById(R.id.save);
		save2=findViewById(R.id.save2);
		
		// Used as the category of a new secret, reassigned to a loaded secret, and looked up again
		// when returning to Secrets.
		catId = getIntent().getStringExtra("catId");
		
		if(getIntent().getSerializableExtra("secret") != null)
			secret = (Secret) getIntent().getSerializableExtra("secret");
		
		// Ad
	    AdView adView = new AdView(this, AdSize.BANNER, getText(R.string.admob_id)+"");
		LinearLayout layout = findViewById(R.id.adContent);
	    layout.addView(adView);
        AdRequest request = new AdRequest();
        request.addTestDevice("73143B20F2E0F5B650B8CB524D9D335E");
        adView.loadAd(request);
		
		db=new DBManager(this);
		
		// Save controls are live only while the trimmed name is non-empty; for example "  "
		// disables them and " a " enables them.
		name.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				if (name.getText().toString().trim().length()>0) {
					save.setEnabled(true);
					save2.setClickable(true);
				} else {
					save.setEnabled(false);
					save2.setClickable(false);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

		});
		
		
		View.OnClickListener addListener = new View.OnClickListener() {
			public void onClick(View v) {
				// The same trimmed-name check guards the click itself, so a blank name never
				// reaches the database.
				if (name.getText().toString().trim().length() > 0){
					addSecretToDb();
				}
			}
		};
		
		save.setOnClickListener(addListener);
		save2.setOnClickListener(addListener);
		
		// A loaded secret switches both buttons to update mode, because setOnClickListener
		// replaces the insert listener set above.
		if(secret != null) {			
			// The secret takes the category from this Intent, so saving stores it under catId.
			secret.setCategoryId(catId);
			// setText fires the TextWatcher above, so the save controls match the loaded name.
			name.setText(secret.getName());
			password.setText(secret.getPassword());
			username.setText(secret.getUsername());
			extra.setText(secret.getExtra());

			View.OnClickListener saveListener = new View.OnClickListener() {
				public void onClick(View v) {
					if (name.getText().toString().trim().length() > 0){
						saveSecretToDb();
					}
				}
			};
			
			save.setOnClickListener(saveListener);
			save2.setOnClickListener(saveListener);
		}
		
		starting=true;
	}
	
	@Override
	public void onBackPressed(){
		// Back navigation reopens Secrets for the current category and finishes this screen
		// instead of simply popping it.
		Intent i=new Intent(this, Secrets.class);
		i.putExtra("cat", db.getCategory(catId));
		startActivity(i);
		finish();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Runs only on resumes after the first one, for example when returning from the
		// background; the Splash Intent carries the secret so it is not lost.
		if(!starting) {
			((MainApp) getApplication()).pass=null;
			if (((MainApp) getApplication()).pass == null || ((MainApp) getApplication()).pass.length()==0) {
				Intent i=new Intent(this, Splash.class);
				i.putExtra("fromApp", true);
				if(secret != null)
					i.putExtra("secret", secret);
				startActivity(i);
			}
		}
	}
	
	@Override
	public void onPostResume(){
		super.onPostResume();
		starting=false;
	}
	
	@Override
    public void onUserLeaveHint(){

    }
	
	/**
	 * Reached only from the update listener, which exists only when secret is non-null; the
	 * existing object keeps its identity and gets the edited fields.
	 */
	void saveSecretToDb(){
		secret.setName(name.getText().toString());
		secret.setExtra(extra.getText().toString());
		secret.setPassword(password.getText().toString());
		secret.setUsername(username.getText().toString());
		db.updateSecret(((MainApp) getApplication()).pass, secret);
		Intent i=new Intent(this, Secrets.class);
		i.putExtra("cat", db.getCategory(catId));
		startActivity(i);
		finish();
	}
	
	/**
	 * Builds a fresh Secret under catId and inserts it with the current pass.
	 */
	void addSecretToDb(){
		Secret s = new Secret();
		s.setName(name.getText().toString());
		s.setExtra(extra.getText().toString());
		s.setPassword(password.getText().toString());
		s.setUsername(username.getText().toString());
		s.setCategoryId(catId);
		db.insertSecret(((MainApp) getApplication()).pass, s);
		Intent i=new Intent(this, Secrets.class);
		i.putExtra("cat", db.getCategory(catId));
		startActivity(i);
		finish();
	}
	
	void popup(String txt) {
		new AlertDialog.Builder(this).setTitle("Warning!").setMessage(txt).setPositiveButton("Close",new DialogInterface.OnClickListener(){
	                public void onClick(DialogInterface dialog, int which) {
	                }
	           }).create().show();
	}
}
