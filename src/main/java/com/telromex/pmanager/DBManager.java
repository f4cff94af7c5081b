/*
 * Wraps all SQL access to the category and secret tables behind one SQLite connection, held in the
 * static field db and shared by every DBManager instance. getDB opens it lazily through
 * DatabaseHelper, which creates both tables from string resources on first use and keeps the
 * connection open. Category names are stored as plain text, while the four secret fields pass
 * through SimpleProtector.encrypt on write and decrypt on read with the caller's key. Values are
 * bound through ? placeholders rather than written into the SQL text.
 */
package com.telromex.pmanager;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telromex.pmanager.entities.Category;
import com.telromex.pmanager.entities.Secret;

import java.util.ArrayList;

public class DBManager {

	static String TAG = "PManager DB";
	private Context context = null;
	private static final String DB_NAME = "pmanager.db";
	
	/**
	 * Static, so a connection opened through one instance serves all later instances.
	 */
	private static SQLiteDatabase db = null;
	
	public DBManager(Context ctx) {
		context = ctx;
	}
	
	//the database
	public SQLiteDatabase getDB() {
		// DatabaseHelper.open stores the connection into this static field as a side effect.
		if(db == null)
			new DatabaseHelper(context).open();
		return db;
	}
	
	/**
	 * Checks if a category exists with the given name
	 * @param name
	 * @return
	 */
	public boolean categoryExists(String name) {
		int res = 0;
		String[] args={name};
		// count(*) always yields one row; the plain = compares names case-sensitively under
		// SQLite's default collation, unlike Categories.categoryExists.
		Cursor c = getDB().rawQuery("SELECT count(*) as nr FROM category WHERE name=?", args);
		if(c.getCount() > 0)
		{
			c.moveToFirst();
			int nr = c.getColumnIndex("nr");
			res = c.getInt(nr);
		}
		c.close();
		return res != 0;
	}
	
	/**
	 * Get all the Secrets in a category
	 * @param encryptionKey
	 * @param categoryId
	 * @return
	 */
	public ArrayList<Secret> getSecrets(String encryptionKey, String categoryId) {
		ArrayList<Secret> secs = new ArrayList<Secret>();
		String[] args = {categoryId};
		Cursor c = getDB().rawQuery("SELECT * FROM secret WHERE category_id=? ORDER BY id", args);
		if(c.getCount()>0)
		{
			c.moveToFirst();
			int id = c.getColumnIndex("id");
			int name = c.getColumnIndex("name");
			int username = c.getColumnIndex("username");
			int password = c.getColumnIndex("password");
			int extra = c.getColumnIndex("extra");
			// Each row is decrypted on its own, so one failing row does not stop the rest.
			while(!c.isAfterLast()) {
				Secret sec = new Secret();
				sec.setId(c.getInt(id));
				try {
					sec.setName(SimpleProtector.decrypt(encryptionKey, c.getString(name)));
					sec.setUsername(SimpleProtector.decrypt(encryptionKey, c.getString(username)));
					sec.setPassword(SimpleProtector.decrypt(encryptionKey, c.getString(password)));
					sec.setExtra(SimpleProtector.decrypt(encryptionKey, c.getString(extra)));
					secs.add(sec); // a row that this key cannot decrypt is left out, not listed half empty
				}catch(Exception e) {e.printStackTrace();}
				c.moveToNext();
			}
		}
		c.close();
		return secs;
	}
	
	/**
	 * Changes the password used by encrypting all the record with the new password.
	 */
	public void changePassword(String oldKey, String newKey) {
		String[] args = {};
		// Reads every secret in all categories, not just one category.
		Cursor c = getDB().rawQuery("SELECT * FROM secret ORDER BY id", args);
		if(c.getCount()>0)
		{
			c.moveToFirst();
			int id = c.getColumnIndex("id");
			int name = c.getColumnIndex("name");
			int username = c.getColumnIndex("username");
			int password = c.getColumnIndex("password");
			int extra = c.getColumnIndex("extra");
			while(!c.isAfterLast()) {
				Secret sec = new Secret();
				// The id is kept so updateSecret overwrites the same row.
				sec.setId(c.getInt(id));
				try {
					sec.setName(SimpleProtector.decrypt(oldKey, c.getString(name)));
					sec.setUsername(SimpleProtector.decrypt(oldKey, c.getString(username)));
					sec.setPassword(SimpleProtector.decrypt(oldKey, c.getString(password)));
					sec.setExtra(SimpleProtector.decrypt(oldKey, c.getString(extra)));
					updateSecret(newKey, sec); // Writes the secret again, encrypted with the new password; a row that does not decrypt stays as it is
				}catch(Exception e) {e.printStackTrace();}
				c.moveToNext();
			}
		}
		c.close();
	}
	
	public ArrayList<Category> getCategories() {
		ArrayList<Category> cats = new ArrayList<Category>();
		String[] args = {};
		Cursor c = getDB().rawQuery("SELECT * FROM category ORDER BY id", args);
		if(c.getCount()>0)
		{
			c.moveToFirst();
			int id = c.getColumnIndex("id");
			int name = c.getColumnIndex("name");
			while(!c.isAfterLast()) {
				Category cat = new Category();
				cat.setId(c.getInt(id));
				cat.setName(c.getString(name));
				cats.add(cat);
				c.moveToNext();
			}
		}
		c.close();
		return cats;
	}
	
	public Category getCategory(String catId) {
		Category cat = new Category();
		String[] args = {catId};
		// If several rows matched, the last one would win; if none match, the freshly built
		// Category is returned as it is.
		Cursor c = getDB().rawQuery("SELECT * FROM category WHERE id=?", args);
		if(c.getCount()>0)
		{
			c.moveToFirst();
			int id = c.getColumnIndex("id");
			int name = c.getColumnIndex("name");
			while(!c.isAfterLast()) {
				cat.setId(c.getInt(id));
				cat.setName(c.getString(name));
				c.moveToNext();
			}
		}
		c.close();
		return cat;
	}
	
	public void renameSecret(String id, String name) {
		String[] args = {name, id};
		// The argument order, name then id, matches the order of the placeholders.
		getDB().execSQL("UPDATE secret SET name=? WHERE id=?", args);
	}
	
	public void renameCategory(String id, String name) {
		String[] args = {name, id};
		getDB().execSQL("UPDATE category SET name=? WHERE id=?", args);
	}
	
	public void updateSecret(String encryptionKey, String id, String name, String username, String password, String extra) {
		try {
			name = SimpleProtector.encrypt(encryptionKey, name);
			username = SimpleProtector.encrypt(encryptionKey, username);
			password = SimpleProtector.encrypt(encryptionKey, password);
			extra = SimpleProtector.encrypt(encryptionKey, extra);
		}catch(Exception e) {e.printStackTrace(); return;} // nothing is stored unencrypted
		String[] args = {name, username, password, extra, id};
		getDB().execSQL("UPDATE secret SET name=?, username=?, password=?, extra=? WHERE id=?", args);
	}
	
	public void updateSecret(String encryptionKey, Secret s) {
		// The numeric id is turned into a String for binding.
		updateSecret(encryptionKey, s.getId()+"", s.getName(), s.getUsername(), s.getPassword(), s.getExtra());
	}
	
	/**
	 * The category row is removed together with all its secrets.
	 */
	public void deleteCategory(String id) {
		String[] args = {id};
		// Secrets are removed before their category, using the same id for both statements.
		getDB().execSQL("DELETE FROM secret WHERE category_id=?", args);
		getDB().execSQL("DELETE FROM category WHERE id=?", args);
	}
	
	public void insertCategory(String name) {
		String[] args = {name};
		getDB().execSQL("INSERT INTO category(name) VALUES (?)", args);
	}
	
	public void insertSecret(String encryptionKey, String categoryId, String name, String username, String password, String extra) {
		try {
			name = SimpleProtector.encrypt(encryptionKey, name);
			username = SimpleProtector.encrypt(encryptionKey, username);
			password = SimpleProtector.encrypt(encryptionKey, password);
			extra = SimpleProtector.encrypt(encryptionKey, extra);
		}catch(Exception e) {e.printStackTrace(); return;} // nothing is stored unencrypted
		String args[] = {categoryId, name, username, password, extra};
		// The new row's id is left to the database.
		getDB().execSQL("INSERT INTO secret(category_id, name, username, password, extra) VALUES(?,?,?,?,?)", args);
	}
	
	public void insertSecret(String encryptionKey, Secret s) {
		insertSecret(encryptionKey, s.getCategoryId(), s.getName(), s.getUsername(), s.getPassword(), s.getExtra());
	}
	
	public void deleteSecret(String id) {
		String[] args = {id};
		getDB().execSQL("DELETE FROM secret WHERE id=?", args);
	}
	
	
	/**
	 * 
	 * Database Helper, inner class that actually opens the connection to the database
	 *
	 */
	 private static class DatabaseHelper extends SQLiteOpenHelper {
		 
		 Context ctx;
	     private static final int DATABASE_VERSION = 1;

	     DatabaseHelper(Context context) {
	            super(context, DB_NAME, null, DATABASE_VERSION);
	            this.ctx = context;
	     }

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the database file does not exist yet; the table statements come from
			// string resources.
			db.execSQL(ctx.getString(R.string.table_category));
			db.execSQL(ctx.getString(R.string.table_secret));
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	               
		public DatabaseHelper open() throws SQLException {
			// Writes the connection into DBManager's static field, which is how getDB receives it.
			DBManager.db = getWritableDatabase();
	        return this;
	    }
	              
	    // the shared connection is kept open
	    @Override
	    public void close() {
	    }
	 }
}
