/*
 * One piano key's index, colour, pressed flag, size and last drawn bounds, with its own
 * anti-aliased Paint; KeyboardView sets the size and bounds.
 */
package com.zaldavio.walkbandprem.synth.drumpad;

import android.graphics.Paint;

final class Key{
	final PianoKeysView synth;
	Paint paint;
    int width;
    int height;
    int left;
    int right;    
    int top, bottom;
    int keyIndex;
    boolean pressed;
    boolean white;
    
	public Key(PianoKeysView synth, int keyIndex){
		this.synth = synth;
		this.left = 0;
		this.top = 0;
		this.right = 0;
		this.bottom = 0;
		this.pressed = false;
		this.keyIndex = keyIndex;
		this.white = PianoRollView.isWhiteKey(keyIndex);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}
}
