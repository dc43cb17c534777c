/*
 * Wraps one shared MediaPlayer and reports playback to whichever Handler was supplied last, using
 * three message codes: 1 schedules a progress tick, 2 carries the duration, and 3 signals that
 * playback finished or prepare failed. Positions and durations are sent in 500 ms units, so they
 * can feed a ProgressBar directly. Callers get the single instance through getInstance, start a
 * source with play or playFile, and control it with pause, resume and stop. stop releases the
 * player, and the next play call builds a new one.
 */
package com.zaldavio.walkbandprem.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

public final class AudioPlayerEngine {
    
    /**
     * Created lazily by getInstance, and each call also swaps in the caller's handler, so messages
     * go to the most recent caller.
     */
    private static AudioPlayerEngine instance = null;
    MediaPlayer player = new MediaPlayer();
    Handler handler;
    
    private AudioPlayerEngine() {
        
    }
    public static AudioPlayerEngine getInstance(Handler audioHandler) {
        if (instance == null) {
            instance = new AudioPlayerEngine();
        }
        instance.handler = audioHandler;
        return instance;
    }
    
    private void sendDuration() {
        if (player != null) {
            // Duration in 500 ms steps, so a 90,000 ms clip gives a maximum of 180, the same units
            // getProgress uses.
            int max = (player.getDuration() / 500);
            Message msg = new Message();
            msg.what = 2;
            msg.arg1 = max;
            handler.sendMessage(msg);
        }
    }
    
    public final int getProgress() {
        if (player != null) {
            return (int) (player.getCurrentPosition() / 500);
        }
        return 0;
    }
    
    public final void play(Context context, Uri uri) {
        
        if (player == null) {
            player = new MediaPlayer();
        }else if (player.isPlaying()) {
            player.stop();
            player.release();
            player = null;
            player = new MediaPlayer();
        }
        
        try {
            player.reset();
            player.setDataSource(context, uri);
            player.prepare();
            sendDuration();
            player.setOnCompletionListener(new ReleaseOnCompletionListener(this));
            player.start();
            // First progress tick; from then on the handler re-posts code 1 every 500 ms while
            // playing.
            handler.sendEmptyMessageDelayed(1, 500);
            Log.e("PianoAudioPlayerEngine", "Send msg: update progress");
        } catch (IOException e) {
            Log.e("AudioRecorderPlayer", "prepare() failed");
            handler.sendEmptyMessage(3);
        }
    }
    
    public final void playFile(String path) {
        if (player == null) {
            player = new MediaPlayer();
        }
        try {
            player.setDataSource(path);
            player.prepare();
            sendDuration();
            player.setOnCompletionListener(new CompletionListener(this));
            player.start();
            handler.sendEmptyMessageDelayed(1, 500);
            
        } catch (IOException e) {
            Log.e("AudioRecorderPlayer", "prepare() failed");
            // When prepare fails the player is dropped, so the next call starts with a fresh
            // instance.
            player.release();
            player = null;
            handler.sendEmptyMessage(3);
        }
    }
    
    public final void stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
    
    public final void setHandler(Handler handler) {
        this.handler = handler;
    }
    
    public final void pause() {
        if (player != null) {
            player.pause();
        }
    }
    
    public final void resume() {
        if (player != null) {
            player.start();
        }
    }
    
    public final boolean isPlaying() {
        if (player == null) {
            return false;
        }
        return player.isPlaying();
    }
    
}
