/*
 * Concrete 88-note keyboard: builds one BlackKey per note, splits them into white and black lists,
 * and maps white-key positions to notes.
 */
package com.zaldavio.walkbandprem.keyboard;

import android.content.Context;

import com.zaldavio.walkbandprem.AppSettings;

public final class PianoKeyboard extends KeyboardBase {

	private static int initialLeftIndex;

	public PianoKeyboard(Context context) {
		super(context);
		int currentKeycount = AppSettings.getKeysNumber(context);
		// Example: 14 keys gives 52 - 14 - 23 = 15; counts above 29 clamp to 0.
		firstKey = 52 - currentKeycount - 23;
		if (firstKey < 0) {
			firstKey = 0;
		}
		initialLeftIndex = firstKey;
		setKeyCount( currentKeycount );
		int size = 88;
		// Keys are added from note 87 down to 0, which is why getKey(v) reads position 88 - v - 1.
		for (int i = size - 1; i >= 0; i--) {
			BlackKey key = new BlackKey(i);
			allKeys.add(key);
			if (key.isWhite) {
				whiteKeys.add(key);
			} else {
				blackKeys.add(key);
			}
		}
	}

	@Override
	protected final int keyToNote(int j) {
		int i = 0;
		if (j == 0) {
			return 0;
		} else {
			// Each group of 7 white positions adds 12 notes, and whiteKeySemitones supplies the
			// offset within the group.
			int a = (j + 6) / 7;
			int b = (j + 6) % 7;
			i = 1 + 12 * (a - 1) + whiteKeySemitones[b];
			return i;
		}
	}

	final public Key getKey(int v) {
		int offset = 88 - v - 1;
		return allKeys.get(offset);
	}

}
