/*
 * Marks the clicked row's file and type as the fragment's selection. It then asks
 * RecordingsListFragment.setRingtone to use that file and its name.
 */
package com.zaldavio.walkbandprem.ui;

import android.view.View;

import java.io.File;

/**
 * Click listener for ringtone buttons.
 */
final class RingtoneClickListener
    implements View.OnClickListener
{
    final RecordingsAdapter adapter;
    
    private final File file;
    private final String fileName;

    private final int fileType;

    RingtoneClickListener(RecordingsAdapter recordingsadapter, File file1, int j, String n)
    {
        super();
        adapter = recordingsadapter;
        file = file1;
        fileType = j;
        // The adapter passes file.getName() as this name.
        fileName = n;
    }

    @Override
	public final void onClick(View v)
    {
        // Selection is updated first, so the fragment's selected fields match the file handed to
        // setRingtone.
        adapter.fragment.selectedFile = file;
        adapter.fragment.selectedFileType = fileType;
        RecordingsListFragment.setRingtone(adapter.fragment, file, fileName);
    }
}
