/*
 * Completion hook for play: like CompletionListener it cancels the progress tick and posts code 3,
 * but it also stops and releases the player and clears the engine's reference.
 */
package com.zaldavio.walkbandprem.audio;

import android.media.MediaPlayer;

final class ReleaseOnCompletionListener implements MediaPlayer.OnCompletionListener {
    final AudioPlayerEngine engine;
    
    ReleaseOnCompletionListener(AudioPlayerEngine engine){
        this.engine = engine;
    }
    
    @Override
    public final void onCompletion(MediaPlayer mp) {
        engine.handler.removeMessages(1);
        engine.handler.sendEmptyMessage(3);
        engine.player.stop();
        engine.player.release();
        engine.player = null;
    }
}
