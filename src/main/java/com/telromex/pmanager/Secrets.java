/*
 * Lists the secrets of the category passed in the "cat" extra, reading them through DBManager with
 * the password kept in MainApp. loadSecrets fills secs and names in the same order, so a list
 * position picks its Secret straight from secs, and each rename or delete calls it again to
 * rebuild both. Opening a secret, adding one or pressing back starts the next screen and finishes
 * this one. The starting flag is set at the end of onCreate and cleared in onPostResume, so only
 * the resume that follows creation passes without Splash.lock.
 */
package com.telromex.pmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telromex.pmanager.entities.Category;
import com.telromex.pmanager.entities.Secret;

import java.util.ArrayList;

/**
 * The secrets of one category, by name. Picking one opens it in ViewSecret, and a long press
 * offers rename or delete.
 */
public class Secrets extends Activity {

	/**
	 * Its id, as a string such as "1", selects the secrets here and goes to ViewSecret as "catId".
	 */
	Category cat = null;
	/**
	 * Kept the same length and order as names by loadSecrets, so index pos in the list is index
	 * pos here.
	 */
	ArrayList<Secret> secs = null;
	ArrayList<String> names = new ArrayList<String>();
	/**
	 * Backed by names itself, so changing names and calling notifyDataSetChanged is enough to
	 * redraw the list.
	 */
	ArrayAdapter<String> adapter = null;
	DBManager db = null;
	/**
	 * True only from the end of onCreate until the first onPostResume.
	 */
	boolean starting = false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.secrets);

		// The intent must carry a Category under "cat"; the title, the query and every intent
		// below read it.
		cat = (Category)getIntent().getSerializableExtra("cat");
		((TextView)findViewById(R.id.title)).setText(cat.getName());
		db = new DBManager(this);
		ListView list = findViewById(R.id.list);
		// Built before loadSecrets, which notifies it.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		list.setAdapter(adapter);
		loadSecrets();

		list.setOnItemClickListener(new OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				// Valid because names was filled from secs in the same order.
				openSecret(secs.get(pos));
			}
		});
		list.setOnItemLongClickListener(new OnItemLongClickListener(){
			public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
				handleLongClick(secs.get(pos));
				// True consumes the long press, so the ordinary item click does not fire as well.
				return true;
			}
		});
		findViewById(R.id.add).setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				// A null secret makes ViewSecret open with only "catId", as a new entry.
				openSecret(null);
			}});
		// Set last, so the onResume that follows creation does not lock.
		starting = true;
	}

	void loadSecrets() {
		secs = db.getSecrets(((MainApp)getApplication()).pass, cat.getId()+"");
		// Cleared and refilled in place, not replaced, because the adapter holds this very list.
		names.clear();
		for(Secret s: secs)
			names.add(s.getName());
		adapter.notifyDataSetChanged();
	}

	/**
	 * Opens ViewSecret on the given secret, or on a new one when it is null.
	 */
	void openSecret(Secret s) {
		Intent i = new Intent(this, ViewSecret.class);
		i.putExtra("catId", cat.getId()+"");
		if(s != null)
			i.putExtra("secret", s);
		startActivity(i);
		// Finished, so coming back means a fresh screen that loads the list again.
		finish();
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
		// From here on, any later resume, such as a return from another app, locks.
		starting = false;
	}

	void handleLongClick(final Secret s) {
		final String[] items = {"Rename", "Delete"};
		new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int selected) {
				// The index follows items: 0 is Rename, 1 is Delete.
				if(selected == 0)
					renameSecret(s);
				if(selected == 1)
					deleteSecret(s);
			}
		}).setTitle("Change item").setNegativeButton("Cancel", null).create().show();
	}

	void renameSecret(final Secret s) {
		LinearLayout ll = new LinearLayout(this);
		ll.setPadding(16, 0, 16, 0);
		final EditText edit = new EditText(this);
		edit.setText(s.getName());
		ll.addView(edit, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		new AlertDialog.Builder(this).setTitle("Rename item").setMessage("Enter new name   ").setView(ll)
				.setPositiveButton("OK", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						// renameSecret stores what it is given, so the name is encrypted here.
						try {
							db.renameSecret(s.getId()+"", SimpleProtector.encrypt(((MainApp)getApplication()).pass, edit.getText().toString()));
						}catch(Exception e) {e.printStackTrace();}
						// Reading back from the database, not editing names, keeps secs and names
						// matched.
						loadSecrets();
					}
				}).setNegativeButton("Cancel", null).create().show();
	}

	void deleteSecret(final Secret s) {
		new AlertDialog.Builder(this).setTitle("Warning").setMessage("This item will be deleted. Are you sure you want to continue?")
				.setPositiveButton("Delete", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						// After the delete, reloading drops the entry from both secs and names, so
						// the positions stay right.
						db.deleteSecret(s.getId()+"");
						loadSecrets();
					}
				}).setNegativeButton("Cancel", null).create().show();
	}
}
