/*
 * Confirmation handler for deleting a multi-selection. Each key of the browser's selectedItems map
 * is used as an index into its files list, and that file is deleted. The action mode is then
 * finished.
 */
package com.zaldavio.walkbandprem.guitar;

import android.content.DialogInterface;
import android.view.ActionMode;

import com.zaldavio.walkbandprem.StorageUtils;

import java.io.File;

final class DeleteSelectedListener implements DialogInterface.OnClickListener
{
    private final ActionMode actionMode;
    final SongListController owner;

    DeleteSelectedListener(SongListController songlistcontroller, ActionMode actionmode)
    {
	owner = songlistcontroller;
	actionMode = actionmode;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
	for(Integer integer : owner.modeCallback.browser.selectedItems.keySet())
	{
	    File file = (File)owner.modeCallback.browser.files.get(integer);
	    String s = file.getName();
	    StorageUtils.deleteFile(file.getParent(), s);
	}
	actionMode.finish();
	// The browser's reference is cleared after finish so it no longer points at the ended mode.
	owner.modeCallback.browser.actionMode = null;
    }
}
