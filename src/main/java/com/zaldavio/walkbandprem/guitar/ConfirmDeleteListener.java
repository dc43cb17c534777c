/*
 * OK-button handler of the delete confirmation. It deletes fileName under parentPath, then calls
 * the browser's change listener if one is set.
 */
package com.zaldavio.walkbandprem.guitar;

import android.content.DialogInterface;

import com.zaldavio.walkbandprem.StorageUtils;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener
{
    private final String parentPath;
    private final String fileName;
    final DeleteClickListener clickListener;

    ConfirmDeleteListener(DeleteClickListener deleteclicklistener, String s, String s1)
    {
    	clickListener = deleteclicklistener;
    	parentPath = s;
    	fileName = s1;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
    	// A null or empty parent path skips both the deletion and the notification.
    	if(parentPath == null || parentPath.equals(""))
    	    return;
    	StorageUtils.deleteFile(parentPath, fileName);
    	if(clickListener.adapter.owner.changeListener != null)
    	    clickListener.adapter.owner.changeListener.onChanged();
    }
}
