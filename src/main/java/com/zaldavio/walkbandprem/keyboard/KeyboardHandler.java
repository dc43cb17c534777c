/*
 * Ends notes that onKeyTouch and setKeyState posted 200 ms earlier: a what == 1 message releases
 * key arg2 and stops stream arg1.
 */
package com.zaldavio.walkbandprem.keyboard;

import android.os.Handler;
import android.os.Message;

final class KeyboardHandler extends Handler {

	final KeyboardBase owner;

	KeyboardHandler(KeyboardBase owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			int index = msg.arg2;
			int streamId = msg.arg1;
			Key view = owner.getKey(index);
			if (view != null) {
				view.release();
				owner.device.stopStream(streamId);
			}
			break;
		}
	}
}
