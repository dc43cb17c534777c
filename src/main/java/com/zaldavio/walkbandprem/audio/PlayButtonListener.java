/*
 * Toggles playback from the dialog's single button according to the activity's state. Playing
 * pauses and cancels progress ticks, paused resumes and restarts them at once, and stopped starts
 * the file again.
 */
package com.zaldavio.walkbandprem.audio;

import android.view.View;

import com.zaldavio.walkbandprem.R;

final class PlayButtonListener implements View.OnClickListener {
    final AudioPlayerFloatingActivity activity;
    
    PlayButtonListener(AudioPlayerFloatingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        if (activity.state == 1) {
            activity.state = 2;
            AudioPlayerFloatingActivity.engine.pause();
            activity.playButton.setImageResource(R.drawable.play_item);
            activity.handler.removeMessages(1);
        }else if (activity.state == 2) {
            activity.state = 1;
            AudioPlayerFloatingActivity.engine.resume();
            activity.playButton.setImageResource(R.drawable.action_stop);
            // Sent without delay so the bar catches up immediately; the handler then reschedules
            // itself.
            activity.handler.sendEmptyMessage(1);
        }else if (activity.state == 3) {
            activity.startPlayback();
        }
    }
}
