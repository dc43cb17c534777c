package com.zaldavio.walkbandprem.keyboard;

import android.content.Context;

import com.zaldavio.walkbandprem.AppSettings;

public final class FullKeyboardLayout extends KeyboardBase {
	public FullKeyboardLayout(Context context) {
		super(context);
		
		firstKey = 23;
		
		setKeyCount(AppSettings.getKeysNumber(context));
		
		// Creates 88 keys and also files each under whiteKeys or blackKeys by its isWhite flag.
		for (int i = 0; i < 88; ++i) {
			Key k = new WhiteKey(i);
			allKeys.add(k);
			if (k.isWhite)
				whiteKeys.add(k);
			else
				blackKeys.add(k);
		}
	}

	// the first group holds only the two lowest keys, then full octaves follow
	@Override
	protected final int keyToNote(int key) {
		// Example: key 1 gives 2, key 2 gives 3 (octave 1, step 0), key 9 gives 15.
		int octave = (key + 5) / 7;
		int note = 0;
		
		if (octave == 0) {
			note = key == 0 ? 0 : 2;
		} else {
			int n = (key + 5) % 7;
			note = majorScaleSemitones[n] + (octave - 1) * 12 + 3;
		}
		
		return note;
	}
	
	@Override
	public final Key getKey(int index) {
		return allKeys.get(index);
	}
}
