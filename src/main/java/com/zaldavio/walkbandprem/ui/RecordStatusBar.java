/*
 * Builds a 50-pixel-high status strip inside a RelativeLayout that callers take from getContainer;
 * the View itself only holds it. The constructor picks one of three layouts from the state and the
 * count-down setting. For state 1 it shows an animated play icon, a playing label and a running
 * timer. For any other state it either builds the recording views straight away or, with
 * count-down on, shows a RecordLedView whose end callback swaps in the recording views. Building
 * the recording views notifies the StatusListener with the track index, and release stops and
 * frees the icons and timer.
 */
package com.zaldavio.walkbandprem.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Chronometer;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldavio.walkbandprem.AppSettings;
import com.zaldavio.walkbandprem.R;

public final class RecordStatusBar extends View implements
        AnimationEndListener {
    private Context context;
    private Chronometer timer;
    private TextView label;
    private RecordLedView ledView;
    private final int iconId = 1000;
    private final int labelId = 1001;
    /**
     * When false, the end of the count-down clears the strip without building the recording views,
     * and the StatusListener is not notified.
     */
    public boolean autoRestart;
    private int mode;
    private int trackIndex;
    private StatusListener statusListener;
    private RelativeLayout container;
    private TrackStatusIconView iconView;
    private TrackStatusIconView trailingIcon;

    public RecordStatusBar(final Context context, final int state,
            final int trackIdx,
            final StatusListener statusListener) {
        super(context);
        this.autoRestart = true;
        this.context = context;
        this.mode = state;
        this.trackIndex = trackIdx;
        this.statusListener = statusListener;
        this.container = new RelativeLayout(context);
        // Sizes here are raw pixels: the strip is 50 high and the icon slot is 50 wide.
        this.container.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, 50));
        this.container.setBackgroundColor(this.getResources().getColor(
                R.color.rec_bg));
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                50, LayoutParams.WRAP_CONTENT);
        // 15 and 9 are RelativeLayout's CENTER_VERTICAL and ALIGN_PARENT_LEFT rules; below, rule 1
        // is RIGHT_OF and rule 11 is ALIGN_PARENT_RIGHT.
        layoutParams.addRule(15);
        layoutParams.addRule(9);
        if (state != 1 && AppSettings.isRecordCountDown(this.context)) {
            // Show the count-down LED first; the status views are built when it ends
            this.ledView = new RecordLedView(context);
            this.ledView.setListener(this);
            // Id 1000 marks the icon slot; the label and timer are chained to its right by id.
            this.ledView.setId(1000);
            this.container.addView((View) this.ledView, (ViewGroup.LayoutParams) layoutParams);
        } else if (state != 1 && !AppSettings.isRecordCountDown(this.context)) {
            this.buildViews();
        } else {
            // State 1 (playing) never calls the StatusListener.
            this.iconView = new TrackStatusIconView(context, state);
            this.iconView.setId(1000);
            this.container.addView((View) this.iconView, (ViewGroup.LayoutParams) layoutParams);
            final RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams2.addRule(15);
            // The label sits right of the view with id 1000, and the timer sits right of the
            // label, which has id 1001.
            layoutParams2.addRule(1, 1000);
            (this.label = new TextView(context)).setId(1001);
            this.label.setTextSize(16.0f);
            this.label.setTextColor(this.getResources().getColor(R.color.add_recod_song_color));
            this.label.setText(this.getResources().getString(R.string.rec_text_playing));
            this.container.addView((View) this.label, (ViewGroup.LayoutParams) layoutParams2);
            final RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams3.addRule(15);
            layoutParams3.addRule(1, 1001);
            (this.timer = new Chronometer(context)).setTextSize(16.0f);
            this.timer.setTextColor(this.getResources().getColor(R.color.add_recod_song_color));
            // The timer counts from its creation, since its base is left at the default.
            this.timer.start();
            this.container.addView((View) this.timer, (ViewGroup.LayoutParams) layoutParams3);
        }
    }

    private void buildViews() {
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(50, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(15);
        layoutParams.addRule(9);
        // Mode 2 shows the recording LED on the left and adds a microphone icon on the right;
        // other modes use their own icon on the left.
        if (this.mode == 2) {
            this.iconView = new TrackStatusIconView(this.context, 0);
        } else {
            this.iconView = new TrackStatusIconView(this.context, this.mode);
        }
        this.iconView.setId(1000);
        this.container.addView((View) this.iconView, (ViewGroup.LayoutParams) layoutParams);
        final RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(15);
        layoutParams2.addRule(1, 1000);
        (this.label = new TextView(this.context)).setId(1001);
        this.label.setTextSize(16.0f);
        this.label.setTextColor(this.getResources().getColor(R.color.add_recod_song_color));
        this.label.setText(this.getResources().getString(R.string.rec_text_recording));
        this.container.addView((View) this.label, (ViewGroup.LayoutParams) layoutParams2);
        final RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams3.addRule(15);
        layoutParams3.addRule(1, 1001);
        (this.timer = new Chronometer(this.context)).setTextSize(16.0f);
        this.timer.setTextColor(this.getResources().getColor(R.color.add_recod_song_color));
        this.timer.start();
        this.container.addView((View) this.timer, (ViewGroup.LayoutParams) layoutParams3);
        if (this.mode == 2) {
            final RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams4.addRule(15);
            layoutParams4.addRule(11);
            this.trailingIcon = new TrackStatusIconView(this.context, this.mode);
            this.container.addView((View) this.trailingIcon, (ViewGroup.LayoutParams) layoutParams4);
        }
        // Runs on every build, including the build that follows the count-down.
        this.statusListener.onStatusChanged(this.trackIndex);
    }

    /**
     * Called by the LED's handler after its last frame; removing all views drops the LED before
     * the recording views are added.
     */
    @Override
    public final void onAnimationEnd() {
        this.container.removeAllViews();
        if (this.autoRestart) {
            this.buildViews();
        }
    }

    public final View getContainer() {
        return (View) this.container;
    }

    /**
     * Stops each icon loop before recycling its bitmaps and nulls each field, so a second call
     * skips the parts already released.
     */
    public final void release() {
        this.container.removeAllViews();
        if (this.iconView != null) {
            this.iconView.stop();
            this.iconView.recycleBitmaps();
            this.iconView = null;
        }
        if (this.trailingIcon != null) {
            this.trailingIcon.stop();
            this.trailingIcon.recycleBitmaps();
            this.trailingIcon = null;
        }
        if (this.timer != null) {
            this.timer.stop();
            this.timer.setVisibility(View.GONE);
            this.timer = null;
        }
    }

    /**
     * Takes effect only if called before the count-down ends.
     */
    public final void disableAutoRestart() {
        this.autoRestart = false;
    }
}
