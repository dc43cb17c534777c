/*
 * Small dialog-style activity that plays one recorded file through the shared engine and shows its
 * title and a progress bar. The file path arrives in the FULLNAME extra and playback starts in
 * onCreate. The state field (1 playing, 2 paused, 3 stopped) is read and changed by
 * PlayButtonListener and PlayerHandler. Pausing the activity or pressing Back stops playback.
 */
package com.zaldavio.walkbandprem.audio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldavio.walkbandprem.R;

public class AudioPlayerFloatingActivity extends Activity {
    
    /**
     * Static, so PlayButtonListener and PlayerHandler reach the engine through the class; it is
     * set in onCreate before any playback starts.
     */
    static AudioPlayerEngine engine = null;
    Handler handler = new PlayerHandler(this);
    ProgressBar progressBar;
    ImageView playButton;
    private TextView titleView;
    private String fileName;
    private String fullName;
    int state = 3;
    
    final void startPlayback() {
        // Does nothing while the file is already playing, so a repeated call won't restart it.
        if (state != 1) {
            state = 1;
            engine.playFile(fullName);
            playButton.setImageResource(R.drawable.action_stop);
        }
    }
    
    private void stopPlayback() {
        engine.stop();
        state = 3;
    }
    
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        Intent intent = getIntent();
        fileName = intent.getStringExtra("FILENAME");
        fullName = intent.getStringExtra("FULLNAME");
        
        engine = AudioPlayerEngine.getInstance(handler);
        
        setContentView(R.layout.audio_player_dialog_view);
        progressBar = (ProgressBar) findViewById(R.id.audio_player_progress);
        titleView = (TextView) findViewById(R.id.audio_player_title);
        titleView.setText(fileName);
        playButton = (ImageView) findViewById(R.id.audio_player_play_btn);
        playButton.setOnClickListener(new PlayButtonListener(this));
        
        startPlayback();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopPlayback();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch event that reaches the activity, so the default touch handling
        // never runs.
        return true;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Stopping and finishing here means the player never outlives the visible dialog.
        stopPlayback();
        finish();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    
}
