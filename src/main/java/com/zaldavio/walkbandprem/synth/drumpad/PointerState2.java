/*
 * Touch record for one pointer: the key it targets and plays, that Key, and pressure, with 99
 * meaning no key.
 */
package com.zaldavio.walkbandprem.synth.drumpad;

final class PointerState2{
	final PianoKeysView synth;
	Key keyView;
	int slot = 999;
	int targetKey = 99;
	int pressedKey = 99;
	float pressure = 1.0f;
	
	PointerState2(PianoKeysView synth) {
		this.synth = synth;
		slot = 999;
		targetKey = 99;
		pressedKey = 99;
		keyView = null;
		pressure = 1.0f;
	}
}
