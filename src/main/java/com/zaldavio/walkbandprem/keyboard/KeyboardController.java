/*
 * Declares what a keyboard view offers the rest of the app: touch handling, key range and count,
 * per-key press state and highlighting, and recording via TrackFactory and Track. It also covers
 * listener setup and show, hide, save and recycle. Semitone and index tables are shared as
 * interface constants.
 */
package com.zaldavio.walkbandprem.keyboard;

import android.view.MotionEvent;
import android.view.View;

import com.zaldavio.walkbandprem.midi.event.NoteEvent;
import com.zaldavio.walkbandprem.recording.Track;
import com.zaldavio.walkbandprem.recording.TrackFactory;

public interface KeyboardController {

	int[] whiteKeySemitones = {0, 2, 4, 6, 7, 9, 11};

	/**
	 * Semitone offsets of the seven major-scale degrees; FullKeyboardLayout adds 12 per octave to
	 * these.
	 */
	int[] majorScaleSemitones = {0, 2, 4, 5, 7, 9, 11};

	/**
	 * One entry per semitone 0 to 11; in the Low table semitone 4 gives 2 and semitone 5 gives 3.
	 */
	int[] blackKeyIndexLow = {0, 0, 1, 1, 2, 3, 3, 4, 4, 5, 5, 6};
	int[] blackKeyIndexHigh = {0, 0, 0, 1, 1, 2, 2, 2, 3, 3, 4, 4};

	void reset();

	void setChannel(int channel);

	void setKeyRange(int start, int end);

	void onKeyTouch(int key, int formX, int toX);

	void setKeyState(int key, boolean leftHand, int hand);

	void handleTouch(MotionEvent event, int mode);

	void onResultReady(TrackFactory trackFactory);

	void setKeyStateListener(KeyStateListener listener);

	void setKeyEventListener(KeyEventListener listener);

	void refresh();

	void setKeyCount(int keyCount);

	int getKeyX(int key);

	void updateLayout();

	void bindTrack(NoteEvent noteEvent);

	void stop();

	void scrollToKey(int firstKey);

	int getFirstKey();
	
	void highlightKey(int key);
	
	int getLastKey();
	
	Key getKey(int index);
	
	int getKeyCount();	
	
	void layout();
	
	void recycle();

	View getKeyboardView();

	Track getTrack();
	
	void show();
	
	void hide();

	void save();
}
