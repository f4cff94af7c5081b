/*
 * Drives the Categories grid through Harness: categories are stored in the fresh database before
 * the activity is built, then cells, dialogs and the database are checked after each action. Grid
 * cells are rebuilt from the adapter to read their text and icon.
 */
package com.telromex.pmanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CategoriesTest extends Harness {

	Categories start() {
		return Robolectric.buildActivity(Categories.class).setup().get();
	}

	String cell(Categories c, int pos) {
		// Builds a new cell view for pos and returns the text of the TextView it finds there.
		return ((TextView) c.adapter.getView(pos, null, null).findViewById(668)).getText().toString();
	}

	int icon(Categories c, int pos) {
		ImageView v = (ImageView) c.adapter.getView(pos, null, null).findViewById(667);
		// The shadow reports which drawable resource the image came from, so icons compare with
		// R.drawable ids.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void gridShowsStoredCategoriesAndTheAddCell() {
		db.insertCategory("Work");
		Categories c = start();
		GridView grid = (GridView) c.findViewById(R.id.gridview);
		// One stored category plus the trailing "Add New ..." cell gives 2.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("Work", cell(c, 0));
		assertEquals("Add New ...", cell(c, 1));
		assertEquals(R.drawable.ic_menu_archive, icon(c, 0));
		assertEquals(R.drawable.ic_menu_add, icon(c, 1));
	}

	@Test
	public void addDialogRefusesListedNamesAndStoresTrimmedName() {
		db.insertCategory("Work");
		Categories c = start();
		c.findViewById(R.id.add).performClick();
		// " wORK " still disables OK, so the check ignores surrounding spaces and letter case.
		dialogEdit().setText(" wORK ");
		assertFalse(dialog().getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
		dialogEdit().setText(" Home ");
		assertTrue(dialog().getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
		press(DialogInterface.BUTTON_POSITIVE);
		// Index 1 because "Work" is at 0; the name is stored without the spaces.
		assertEquals("Home", db.getCategories().get(1).getName());
		assertEquals("Home", cell(c, 1));
		assertEquals("Add New ...", cell(c, 2));

		// The "Add New ..." cell opens the same dialog
		GridView grid = (GridView) c.findViewById(R.id.gridview);
		// Position 2 is the "Add New ..." cell after Work and Home; the dialog opens with an empty
		// field.
		grid.performItemClick(null, 2, 0);
		assertEquals("", dialogEdit().getText().toString());
	}

	@Test
	public void longPressRenames() {
		db.insertCategory("Work");
		Categories c = start();
		GridView grid = (GridView) c.findViewById(R.id.gridview);
		assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0));
		pick(0);
		dialogEdit().setText("Job");
		press(DialogInterface.BUTTON_POSITIVE);
		// "Work" went into an empty database first, so its id is "1".
		assertEquals("Job", db.getCategory("1").getName());
		assertEquals("Job", cell(c, 0));
	}

	@Test
	public void deleteRemovesTheCategoryAndOnlyItsSecrets() {
		db.insertCategory("Work");
		db.insertCategory("Home");
		db.insertSecret("pw", "1", "mail", "u", "p", "");
		db.insertSecret("pw", "2", "door", "u", "p", "");
		Categories c = start();
		GridView grid = (GridView) c.findViewById(R.id.gridview);
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		// Item 1 of the long-press menu is delete, and the positive button confirms it.
		pick(1);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, db.getCategories().size());
		assertEquals("Home", cell(c, 0));
		// Only category 1's secret goes; category 2's "door" stays.
		assertTrue(db.getSecrets("pw", "1").isEmpty());
		assertEquals("door", db.getSecrets("pw", "2").get(0).getName());
	}
}
