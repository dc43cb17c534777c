/*
 * Records the clicked row's file and type on the adapter's fragment, then calls
 * RecordingsListFragment.onFileSelected.
 */
package com.zaldavio.walkbandprem.ui;

import android.view.View;

import java.io.File;

/**
 * Click listener for menu buttons.
 */
final class MenuClickListener
    implements View.OnClickListener
{
    final RecordingsAdapter adapter;
    
    private final File file;

    private final int fileType;

    MenuClickListener(RecordingsAdapter recordingsadapter, File file1, int j)
    {
        super();
        adapter = recordingsadapter;
        file = file1;
        fileType = j;
    }

    @Override
	public final void onClick(View v)
    {
        // Both fields are assigned before the call because onFileSelected receives only the
        // fragment.
        adapter.fragment.selectedFile = file;
        adapter.fragment.selectedFileType = fileType;
        RecordingsListFragment.onFileSelected(adapter.fragment);
    }
}
