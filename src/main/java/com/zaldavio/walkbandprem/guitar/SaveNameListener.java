package com.zaldavio.walkbandprem.guitar;

import android.content.DialogInterface;
import android.widget.EditText;

final class SaveNameListener implements DialogInterface.OnClickListener
{
	final GuitarActivity activity;
	private final EditText input;

	SaveNameListener(GuitarActivity activity, EditText input)
	{
		this.activity = activity;
		this.input = input;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		// The name is trimmed; an empty name is passed on as is.
		String recordPath = input.getText().toString().trim();
		// Type 0 saves the MIDI take under "Guitar", type 1 renames the audio take, any other
		// type saves nothing.
		if(activity.saveType == 0)
		{
			activity.recordSaver.save(recordPath, "Guitar");
			return;
		} 
		if(activity.saveType == 1)
			activity.audioRecorder.renameRecording(recordPath);
	}
}
