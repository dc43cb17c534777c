/*
 * Callback that ConfirmDeleteListener runs after deleting a recording.
 */
package com.zaldavio.walkbandprem.guitar;

public interface OnRecordingsChangedListener {
	void onChanged();
}
