/*
 * When the dialog button is clicked, saves or renames a recording under the trimmed name from the
 * field, choosing by the activity's record mode.
 */
package com.zaldavio.walkbandprem.bass;

import android.content.DialogInterface;
import android.widget.EditText;

final class SaveNameDialogListener implements
		android.content.DialogInterface.OnClickListener
{
	final BassActivity activity;

	private final EditText nameInput;

	SaveNameDialogListener(BassActivity activity1, EditText editText)
	{
		activity = activity1;
		nameInput = editText;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1)
	{
		String name = nameInput.getText().toString().trim();
		// Mode 0 saves the session under the "Bass" tag, mode 1 renames the audio recording, and
		// other modes do nothing.
		if (activity.recordMode == 0)
		{
			activity.recordingSession.save(name, "Bass");
		} else if (activity.recordMode == 1)
		{
			activity.audioRecorder.renameRecording(name);
		}
	}
}
