/*
 * Shows the categories as a grid whose last cell is an "Add New ..." entry with id -1, and lets
 * the user open, create, rename or delete a category. The list cats is shared with
 * CategoryGridAdapter, so each change is written to the database first, then the list is updated
 * and the adapter is told to redraw. A tap on a real category opens Secrets with that Category and
 * finishes this screen, while a long tap opens a Rename/Delete menu. The starting flag, set at the
 * end of onCreate and cleared in onPostResume, lets onResume tell a fresh start from a return, and
 * a return sends the user to Splash.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.telromex.pmanager.entities.Category;

import java.util.ArrayList;

public class Categories extends Activity{
	
	GridView grid = null;
	ArrayList<Category> cats = null;
	/**
	 * Sentinel entry with id -1, appended to the end of cats after each reload so the grid ends
	 * with the add cell.
	 */
	Category addNew = null;
	CategoryGridAdapter adapter = null;
	DBManager db = null;
	/**
	 * True only between onCreate and the first onPostResume, so the first onResume does not force
	 * a new login.
	 */
	boolean starting = false;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.RGBA_8888); 
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        setContentView(R.layout.categories);
        
        grid = findViewById(R.id.gridview);
        
        // adding the banner
        AdView adView = new AdView(this, AdSize.BANNER, ""+getText(R.string.admob_id));
        LinearLayout layout = findViewById(R.id.adContent);
		layout.addView(adView);
		AdRequest adRequest = new AdRequest();
		// Registers one device as a test device for this ad request.
		adRequest.addTestDevice("73143B20F2E0F5B650B8CB524D9D335E"); 
		adView.loadAd(adRequest);
		//end of admob block
        
        
        
        // Get the categories
        db = new DBManager(this); // load the db
        cats = db.getCategories();
        // Plus the last "add" button
        addNew = new Category();
        addNew.setId(-1);
        addNew.setName("Add New ...");
        
        // The sentinel goes last, so with three stored categories positions 0 to 2 are real and
        // position 3 is the add cell.
        cats.add(addNew);
        adapter = new CategoryGridAdapter(this, cats);
        grid.setAdapter(adapter);
        grid.setOnItemLongClickListener(new OnItemLongClickListener(){

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid position is passed on, and handleLongClick looks it up in cats.
				handleLongClick(position);
				// Returning true reports the long press as consumed, so it is not taken as a click too.
				return true;
			}
        	
        });
        
        grid.setOnItemClickListener(new OnItemClickListener(){
        	
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
            	handleClick(pos);
            }
        });
        
        findViewById(R.id.add).setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				handleCreateClick();
			}});
        // Set after the listeners are wired, so the onResume that follows this onCreate skips the
        // login redirect.
        this.starting = true;
        
        
        findViewById(R.id.settings).setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
				Intent i = new Intent(Categories.this, Settings.class);
				startActivity(i);
				// This screen is finished, so coming back from Settings needs a new instance of
				// it.
				finish();
        	}
        });
    }
    
    // Force the user to login again (only when the activity was not just started)
    public void onResume() {
    	super.onResume();
    	// Runs only on a return to a live instance, for example after the app was in the
    	// background.
    	if(!starting) {
    		((MainApp)this.getApplication()).pass = null;
	    	if(((MainApp)this.getApplication()).pass == null ||
					((MainApp)this.getApplication()).pass.length() == 0) {
				Intent i = new Intent(this, Splash.class);
				i.putExtra("fromApp", true);
				startActivity(i);
			}
    	}
    }
    
    public void onPostResume() {
    	super.onPostResume();
    	// Cleared after the first full resume, so every later onResume redirects to Splash.
    	starting = false;
    }
     
    void handleClick(int pos) {
    	// The add cell is found by its id of -1, not by its position.
    	if(this.cats.get(pos).getId() == -1)
    	{
    		this.handleCreateClick();
    	}else {
    		Intent i = new Intent(Categories.this, Secrets.class);
			// Passing the object as an extra needs Category to be Serializable or Parcelable.
			i.putExtra("cat", this.cats.get(pos)); // fast way otherwise that would have to reload the cat from the DB
			startActivity(i);
			finish();
    	}
    }
    
    void handleCreateClick() {
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setIcon(R.drawable.ic_menu_archive);
		ab.setTitle("Add category");
		ab.setMessage("Enter new category name   ");
		ab.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// nothing to do on cancel
					return;
				}
			});
		LinearLayout ll = new LinearLayout(this);
		ll.setPadding(16, 0, 16, 0);
		final EditText edit = new EditText(this);
		ll.addView(edit, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		ab.setView(ll);
		ab.setPositiveButton("OK", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					 InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					 imm.hideSoftInputFromWindow(edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					 // The text is passed on untrimmed, and addCategory trims it before the
					 // insert.
					 addCategory(edit.getText().toString());
				}
			});
		// The dialog is built before the watcher is attached, so the watcher can reach its OK
		// button once the dialog is shown.
		final AlertDialog ad = ab.create();
		// For example, typing " work " while "Work" exists disables OK, because both names are
		// trimmed and compared ignoring case; "add new ..." is blocked too, since it matches the
		// sentinel.
		edit.addTextChangedListener(new TextWatcher(){
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// do nothing
				}
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					// do nothing
				}
				public void afterTextChanged(Editable s) {
					if(categoryExists(s.toString())) { // duplicate names cannot be confirmed
						ad.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
					}else {
						ad.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
					}
				}
			});
		ad.show();
	}
    
    void addCategory(String name) {
    	// The database assigns the new id, so the list is reloaded rather than patched, and then
    	// the sentinel is added back at the end.
    	db.insertCategory(name.trim());
    	cats.clear();
    	cats.addAll(db.getCategories());
    	cats.add(addNew);
    	adapter.notifyDataSetChanged();
    }
    
    /**
     * Save the changes made in the cat instance (the name)
     * @param cat
     */
    void applyRenameCategory(Category cat) {
    	// The Category in cats was already renamed in memory, so only the database row and a
    	// redraw are needed.
    	db.renameCategory(cat.getId()+"", cat.getName());
    	adapter.notifyDataSetChanged();
    }
    
    /**
     * Checks whether a category with the given name (trimmed, ignoring case) is already listed
     * @param name
     * @return
     */
    boolean categoryExists(String name) {
    	// The sentinel is in cats as well, so its name counts as taken.
    	for(Category cat: cats) {
    		if(cat.getName().trim().equalsIgnoreCase(name.trim()))
    			return true;
    	}
    	return false;
    }
    
    void handleLongClick(final int pos) {
    	// A long tap on the add cell does nothing.
    	if(this.cats.get(pos).getId() != -1)
    	{
    		final String[] items = {"Rename", "Delete"};
    		new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int selected) {
					// Index 0 and 1 follow the order of items, Rename then Delete.
					if(selected == 0)
						renameCategory(cats.get(pos));
					if(selected == 1)
						deleteCategory(cats.get(pos));
				}
			}).setTitle("Change category")
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int which) {
								// do nothing
							}
						}).create().show();
    	}
	}
    
    void renameCategory(final Category cat) {
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setIcon(R.drawable.ic_menu_archive);
		ab.setTitle("Rename category");
		ab.setMessage("Enter new category name   ");
		ab.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// nothing to do on cancel
					return;
				}
			});
		LinearLayout ll = new LinearLayout(this);
		ll.setPadding(16, 0, 16, 0);
		final EditText edit = new EditText(this);
		// The current name is set before the watcher is attached, so OK starts enabled; typing the
		// same name back disables it, because it matches itself in cats.
		edit.setText(cat.getName());
		ll.addView(edit, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		ab.setView(ll);
		ab.setPositiveButton("OK", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					 InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					 imm.hideSoftInputFromWindow(edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					 // Changes the Category held in cats, so the grid shows the new name after the
					 // redraw.
					 cat.setName(edit.getText().toString());
					 applyRenameCategory(cat);
				}
			});
		final AlertDialog ad = ab.create();
		edit.addTextChangedListener(new TextWatcher(){
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// do nothing
				}
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					// do nothing
				}
				public void afterTextChanged(Editable s) {
					if(categoryExists(s.toString())) { // duplicate names cannot be confirmed
						ad.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
					}else {
						ad.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
					}
				}
			});
		ad.show();
	}
    
    void deleteCategory(final Category cat) {
    	new AlertDialog.Builder(this).setTitle("Warning").setMessage("This category and all items contained within will be deleted. Are you sure you want to continue?")
				.setPositiveButton("Delete", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The rows go first, then the same object is removed from cats, which
							// leaves the sentinel last.
							db.deleteCategory(cat.getId()+"");
							cats.remove(cat);
							adapter.notifyDataSetChanged();
						}
			})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// nothing to do on cancel
							return;
						}
			}).create().show();
    }
    
    /**
	 * Basic popup with simple text
	 */
	void popup(String txt) {
		// A one-button dialog that only shows txt; pressing Close dismisses it.
		new AlertDialog.Builder(this).setTitle("Warning!").setMessage(txt).setPositiveButton("Close", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				// do nothing, just show the warning
			}
		}).create().show();
	}
}
