package com.zaldavio.walkbandprem.learn;

import android.view.View;

import com.zaldavio.walkbandprem.keyboard.KeyboardController;
import com.zaldavio.walkbandprem.midi.event.MidiEvent;
import com.zaldavio.walkbandprem.midi.event.NoteEvent;

/**
 * The lesson's note view: it takes the song's notes as they come, shows them on their way to the
 * keyboard and plays or waits for them there. It reports to the screen's handler: 8 (obj false)
 * to pause until the awaited key is pressed, 8 (obj true) to go on, 8 (no obj) for a tap, and 4,
 * 5, 6 when the next key is in view, left or right of it.
 */
public interface NoteInputListener extends HandlerReceiver {
	void reset();

	void startPlayback(int mode, long position);

	void onNoteInput(NoteEvent note, MidiEvent event);

	void setKeyboard(KeyboardController keyboard);

	void setSplitValue(String split, int mode);

	boolean onNoteProcessed(NoteEvent note);

	void release();

	void pause();

	void resume();

	View getView();

	void recycle();
}
