/*
 * Completion hook for playFile: cancels the pending progress tick and posts code 3, so the handler
 * resets the UI and stops the engine.
 */
package com.zaldavio.walkbandprem.audio;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPlayerEngine engine;
    
    CompletionListener(AudioPlayerEngine engine){
        this.engine = engine;
    }
    
    @Override
    public final void onCompletion(MediaPlayer mp) {
        engine.handler.removeMessages(1);
        engine.handler.sendEmptyMessage(3);
    }

}
