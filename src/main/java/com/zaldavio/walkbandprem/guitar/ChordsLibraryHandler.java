/*
 * Main-thread handler for the chords library. Message 0 starts a loader thread for the asset at
 * index arg1. Message 1 receives the parsed list, installs it, and either creates the adapter or
 * resets the existing one.
 */
package com.zaldavio.walkbandprem.guitar;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class ChordsLibraryHandler extends Handler
{
	final ChordsLibraryActivity activity;

	ChordsLibraryHandler(ChordsLibraryActivity activity)
	{
		this.activity = activity;
	}

	public final void handleMessage(Message message)
	{
		switch(message.what)
		{
		case 0:
			int i = message.arg1;
			String json = (new StringBuilder("guitarchords/")).append(activity.assetFiles[i]).append(".json").toString();
			ChordsLoaderThread thread = new ChordsLoaderThread(activity, json);
			thread.start();
		// Case 0 falls through to this return; message 2 and unknown codes do nothing.
		case 2:
		
		default:
			return;
		case 1:
			activity.chordsList = (ArrayList)message.obj;
			// With a null list the adapter is neither created nor refreshed.
			if(activity.chordsList != null)
			{
				if(activity.libraryAdapter == null)
				{
					activity.libraryAdapter = new ChordsLibraryAdapter(activity);
					activity.libraryView.setAdapter(activity.libraryAdapter);
				} else
				{
					// The highlight is cleared because its old index would point at a different
					// chord in the new list.
					activity.libraryAdapter.setSelectedPosition(-1);
					activity.libraryAdapter.notifyDataSetChanged();
				}
			}
			return;
		}
	}
}
