/*
 * Handles the player's messages for the activity: code 1 refreshes the progress bar, code 2 sets
 * its maximum, and code 3 returns the dialog to the stopped state.
 */
package com.zaldavio.walkbandprem.audio;

import android.os.Handler;
import android.os.Message;

import com.zaldavio.walkbandprem.R;

final class PlayerHandler extends Handler {
    final AudioPlayerFloatingActivity activity;
    
    PlayerHandler(AudioPlayerFloatingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        switch(msg.what) {
            case 1:
                if (activity.progressBar != null) {
                    activity.progressBar.setProgress(AudioPlayerFloatingActivity.engine.getProgress());
                    if (AudioPlayerFloatingActivity.engine.isPlaying()) {
                        // Rescheduling only while playing ends the 500 ms loop after a pause or
                        // stop without any extra cancelling.
                        activity.handler.sendEmptyMessageDelayed(1, 500);
                    }
                }else {
                    // With no progress bar yet, the message is dropped before it reaches the base
                    // handler.
                    return;
                }
                break;
            case 2:
                if (activity.progressBar != null) {
                    int max = msg.arg1;
                    activity.progressBar.setMax(max);
                }else {
                    return;
                }
                break;
            case 3:
                activity.progressBar.setProgress(0);
                activity.playButton.setImageResource(R.drawable.play_item);
                // Stopping here releases the player, so the next playback builds a new one.
                AudioPlayerFloatingActivity.engine.stop();
                activity.state = 3;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
