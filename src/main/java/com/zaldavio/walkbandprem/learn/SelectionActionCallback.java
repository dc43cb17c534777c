/*
 * Runs the action mode of a FileListView reached through owner.owner: starting it turns on
 * multi-select and adds Delete, Delete removes the files at the checked positions, and ending it
 * clears the selection state.
 */
package com.zaldavio.walkbandprem.learn;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import java.io.File;
import java.util.ArrayList;

/**
 * The selection bar of a saved-song tab: rows are checked by tapping them, and Delete removes the
 * checked files.
 */
final class SelectionActionCallback implements ActionMode.Callback {
	final FileItemLongClickListener owner;

	SelectionActionCallback(FileItemLongClickListener owner) {
		this.owner = owner;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		owner.owner.multiSelectEnabled = true;
		menu.add(0, 1, 0, com.zaldavio.walkbandprem.R.string.delete);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		FileListView list = owner.owner;
		// Files are looked up by their checked positions before any is deleted or the list is
		// refreshed.
		ArrayList<File> checked = new ArrayList<File>();
		for (Integer position : list.checkedItems.keySet()) {
			checked.add(list.items.get(position));
		}
		for (File file : checked) {
			file.delete();
		}
		// Finishing first runs onDestroyActionMode, which clears the checks before the tab reloads
		// its lists.
		mode.finish();
		list.listTabCallback.refresh();
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		FileListView list = owner.owner;
		list.multiSelectEnabled = false;
		list.actionMode = null;
		list.checkedItems.clear();
		list.notifySelectionChanged();
	}
}
