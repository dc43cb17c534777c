/*
 * Dialog button handler that resets the drum kit screen's recording state on any button, through
 * resetState on the activity given at construction.
 */
package com.zaldavio.walkbandprem;

import android.content.DialogInterface;

final class DiscardClickListener implements DialogInterface.OnClickListener {

    final DrumKitActivity activity;

    DiscardClickListener(DrumKitActivity owner) {
        activity = owner;
    }
    
	/**
	 * Discards the recording whichever button was pressed.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		// 丢弃录音
		activity.resetState();
	}
}
