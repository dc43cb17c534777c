/*
 * Turns a click in the file-actions dialog into an action code. It then passes that code to
 * RecordingsListFragment.handleFileAction, along with the file and name captured at construction.
 */
package com.zaldavio.walkbandprem.ui;

import android.content.DialogInterface;

import java.io.File;

/**
 * A listener that responds to the buttons in the File Actions long-press dialog.
 */
final class FileActionDialogListener
    implements DialogInterface.OnClickListener
{
    final RecordingsListFragment fragment;
    
    private final File file;

    private final String name;

    FileActionDialogListener(RecordingsListFragment recordingslistfragment, File file1, String s)
    {
        super();
        fragment = recordingslistfragment;
        file = file1;
        name = s;
    }

    @Override
	public final void onClick(DialogInterface theTrampoline, int button)
    {
        int action;
        // Index 0 maps to action 1 and index 1 maps to action 2; every other value falls through
        // to 7.
        switch (button)
        {
            default:
                action = 7;
                break;

            case 0:
                action = 1;
                break;

            case 1:
                action = 2;
                break;
        }
        RecordingsListFragment.handleFileAction(fragment, file, name, action);
    }
}
