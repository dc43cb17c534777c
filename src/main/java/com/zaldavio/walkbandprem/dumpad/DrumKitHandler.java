/*
 * Runs activity work on the handler's thread, chosen by the message code: pack setup, note
 * loading, drum data and plugin setup, and showing or dismissing the loading dialog. Message 2
 * must carry a NoteEvent in obj, or the cast fails.
 */
package com.zaldavio.walkbandprem.dumpad;

import android.os.Handler;
import android.os.Message;

import com.zaldavio.walkbandprem.midi.event.NoteEvent;
import com.zaldavio.walkbandprem.sound.PlayerHandler;

final class DrumKitHandler extends Handler {
	final DrumKitActivity activity;

	DrumKitHandler(DrumKitActivity activity) {
		super();
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		int msgId = msg.what;
		switch (msgId) {
		case 1:
			this.activity.initPacks();
			break;
		case 2:
			NoteEvent event = (NoteEvent) msg.obj;
			this.activity.loadNoteEvent(event);
			break;
		case 88:
			this.activity.updatePackViews();
			this.activity.showLoadingDialog();
			break;
		// After loading, the dialog closes and the pack is applied before the activity's intent is
		// handled, so the intent sees the loaded pack.
		case PlayerHandler.MSG_LOADED:
			this.activity.updatePackViews();
			this.activity.dismissLoadingDialog();
			this.activity.applyLoadedPack();
			this.activity.handleIntent(this.activity.getIntent());
			break;
		case 201:
			this.activity.dismissLoadingDialog();
			// access$1900 is called only when a plugin is set, and the current panel is passed as
			// it is.
			if (this.activity.currentPlugin != null) {
				DrumKitActivity.access$1900(this.activity, this.activity.currentPlugin, this.activity.currentPanel);
			}
			break;
		case 101:
			this.activity.initDrumData();
			break;
		case 7:
			DrumKitActivity.initPlugin();
			break;
		// Codes not listed here are ignored.
		case 505:
			this.activity.dismissLoadingDialog();
		}
	}
}
