/*
 * Starts a selection action mode on a long press, for list types other than 0 and 2 on API 11 or
 * later. For types 1, 3 and 4 it first asks the selection listener to hide its content.
 */
package com.zaldavio.walkbandprem.learn;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

final class FileItemLongClickListener implements
		AdapterView.OnItemLongClickListener {

	final FileListView owner;

	FileItemLongClickListener(final FileListView listPage) {
		owner = listPage;
	}

	@Override
	public final boolean onItemLongClick(final AdapterView<?> parent,
			final View view, final int position, final long id) {
		// While a mode is stored, further long presses do nothing until the field is set back to
		// null.
		if (owner.actionMode == null) {
			if (owner.listType != 0 && owner.listType != 2
					&& Build.VERSION.SDK_INT >= 11) {

				if ((owner.listType == 1 || owner.listType == 3 || owner.listType == 4)
						&& owner.selectionListener != null) {
					owner.selectionListener.hideContent();
				}

				owner.actionMode = owner.listView
						.startActionMode(new SelectionActionCallback(this));
			}
		}

		return false;
	}

}
