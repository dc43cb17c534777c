/*
 * A list page of File rows that holds the state its click, long-click and selection helpers read
 * directly: list type, multi-select flag, checked rows, selection listener and the running action
 * mode. setArguments reads the list type from the second argument, appends the items held by the
 * superclass to the adapter, ends any running action mode and attaches the adapter. reset empties
 * both the adapter and the checked rows.
 */
package com.zaldavio.walkbandprem.learn;

import android.content.Context;
import android.os.Build;
import android.view.ActionMode;

import com.zaldavio.walkbandprem.ui.ListPage;

import java.io.File;
import java.util.HashMap;

public final class FileListView extends ListPage<File> {

	int listType = -1;
	boolean multiSelectEnabled = false;
	/**
	 * Maps row position to checked state; FileItemClickListener treats a present key as checked.
	 */
	HashMap<Integer, Boolean> checkedItems = new HashMap<Integer,Boolean>();
	ListTabCallback listTabCallback;
	SelectionListener selectionListener;
	ActionMode actionMode;

	private FileListAdapter itemAdapter;

	public FileListView(Context context, final ListTabCallback callback) {
		super(context);
		itemAdapter = new FileListAdapter(this);
		listTabCallback = callback;
		listView.setOnItemClickListener(new FileItemClickListener(this));
		listView.setOnItemLongClickListener(new FileItemLongClickListener(this));
	}

	@Override
	public final void setArguments(final Object... args) {
		super.setArguments(args);

		// args[1] must be an Integer; a missing or differently typed value throws.
		listType = (Integer) args[1];
		
		if (items != null) {
			// Items are appended to whatever the adapter already holds; only reset empties it, so
			// callers reset before reloading.
			if (Build.VERSION.SDK_INT > 11) {
				itemAdapter.addAll(items);
			} else {
				for (int i = 0; i < items.size(); i++) {
					itemAdapter.add((File) items.get(i));
				}
			}
			if (actionMode != null) {
				actionMode.finish();
			}
		}

		listView.setAdapter(itemAdapter);
	}

	@Override
	public final void reset() {
		super.reset();
		itemAdapter.clear();
		checkedItems.clear();
	}

	final void notifySelectionChanged() {
		if (selectionListener != null) {
			selectionListener.showContent();
		}
	}

	public final void setSelectionListener(final SelectionListener listener) {
		selectionListener = listener;
	}

}
