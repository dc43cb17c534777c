/*
 * Handles the merge action: selected tracks are merged only while playback is stopped; otherwise a
 * short toast with the merge alert text is shown.
 */
package com.zaldavio.walkbandprem.synth;

import android.view.View;
import android.widget.Toast;

import com.zaldavio.walkbandprem.R;

final class SynthClickListener implements View.OnClickListener {
	final SynthView view;

	SynthClickListener(SynthView view) {
		this.view = view;
	}


	@Override
	public void onClick(View view) {
		if (this.view.controller.isStopped()) {
			SynthView.mergeSelectedTracks(this.view);
		} else {
			Toast.makeText(this.view.context, R.string.synth_merge_tracks_alert_text, Toast.LENGTH_SHORT).show();
		}
	}
}
