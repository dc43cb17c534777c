/*
 * Bridges chord-playback callbacks into the bass activity: note events go to its static
 * dispatcher, the end of playback posts code 6 to its handler, and seeks are ignored.
 */
package com.zaldavio.walkbandprem.bass;

import com.zaldavio.walkbandprem.midi.event.MidiEvent;
import com.zaldavio.walkbandprem.midi.util.ChordEventListener;

final class BassCallbackListener implements ChordEventListener
{
	final BassActivity activity;

	BassCallbackListener(BassActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onNoteEvent(int chordIndex, MidiEvent chordInfo, MidiEvent otherChordInfo)
	{
		// Only the first event is used; events other than notes are ignored.
		BassActivity.dispatchMidiEvent(activity, chordInfo);
	}

	@Override
	public final void onPlaybackEnd(boolean isPlaying)
	{
		// Code 6 makes the activity's message handler dismiss the loading dialog on the handler's
		// thread.
		activity.handler.sendEmptyMessage(6);
	}

	@Override
	public final void onPlaybackSeek(boolean isPlaying, int progress)
	{}
}
