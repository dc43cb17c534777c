/*
 * Per-row delete handler created by RecordingsAdapter. It opens a confirmation dialog whose OK
 * button runs ConfirmDeleteListener with the same path and name, while Cancel only closes the
 * dialog. Nothing is deleted until OK is pressed.
 */
package com.zaldavio.walkbandprem.guitar;

import android.view.View;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.ui.DialogBuilder;

final class DeleteClickListener implements View.OnClickListener
{
    private final String parentPath;
    private final String fileName;
    final RecordingsAdapter adapter;

    DeleteClickListener(RecordingsAdapter recordingsadapter, String s, String s1)
    {
    	adapter = recordingsadapter;
    	parentPath = s;
    	fileName = s1;
    }

    public final void onClick(View view)
    {
    	new DialogBuilder(adapter.owner.context).setMessage(R.string.delete).setTitle(R.string.really_delete).setPositiveButton(R.string.ok, new ConfirmDeleteListener(this, parentPath, fileName)).setNegativeButton(R.string.cancel, null).create().show();
    }
}
