/*
 * Shows a fixed column of twelve drum rows that play notes on an InstrumentTrack, and serves as
 * the key column beside the piano roll when EditController edits a sound-type-2 track. KeyGrid,
 * the only child, draws the rows and handles touches. EditController and ScrollContainer drive
 * this view through the EditorView and viewport callbacks. The up and down image tables are
 * indexed by cell number, so both must keep the same twelve-entry order as KeyGrid's rows. Pinch
 * zoom is refused, and only vertical scrolling is followed.
 */
package com.zaldavio.walkbandprem.synth.drumpad;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.dumpad.CellLayout;
import com.zaldavio.walkbandprem.synth.InstrumentTrack;

public final class DrumPad extends LinearLayout implements EditorView {
   
    
    static final int[] upImages = {
        R.drawable.openhh_up,
        R.drawable.ride_cymbal_up,
        R.drawable.sandham_up,
        R.drawable.splash_crash_up,
        R.drawable.closehh_up,
        R.drawable.low_tom_up,
        R.drawable.mid_tom_up,
        R.drawable.high_tom_up,
        R.drawable.ring_up,
        R.drawable.clap_up,
        R.drawable.snare_tom_up,
        R.drawable.bass_drum_up
    };
    
    static final int[] downImages = {
        R.drawable.openhh_down,
        R.drawable.ride_cymbal_down,
        R.drawable.sandham_down,
        R.drawable.splash_crash_down,
        R.drawable.closehh_down,
        R.drawable.low_tom_down,
        R.drawable.mid_tom_down,
        R.drawable.high_tom_down,
        R.drawable.ring_down,
        R.drawable.clap_down,
        R.drawable.snare_tom_down,
        R.drawable.bass_drum_down
    };
   
    private int minHeight;
    private int maxHeight;
    private int lastHeight;
    
    private KeyGrid keyGrid;
    InstrumentTrack track;
    private EditorListener listener;
    
    int trackIndex;
    int keyHeight;

    public DrumPad(Context context, InstrumentTrack track, int trackIndex) {
        super(context);
        this.track = track;
        this.trackIndex = trackIndex;
        
        setOrientation(LinearLayout.VERTICAL);
     
        Resources res = context.getResources();
        // keyHeight is the height of one row; KeyGrid makes the grid twelve of these tall and
        // reads it again on every draw and hit test.
        lastHeight = keyHeight = res.getDimensionPixelSize(R.dimen.synth_paino_drum_height);
        minHeight = res.getDimensionPixelSize(R.dimen.synth_paino_drum_min_height);
        maxHeight = res.getDimensionPixelSize(R.dimen.synth_paino_drum_max_height);
        
        keyGrid = new KeyGrid(this, context);
        addView(keyGrid, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public void setListener(EditorListener listener) {
    	this.listener = listener;
    }
    
    
    @Override
    public boolean onScale(float direction) {
    	// Returning false tells ScaleListener nothing scaled here, so a pinch never moves the
    	// scroll position on this view's account.
    	return false;
    }
    
    @Override
    public int getContentHeight() {
       // EditController hands this single-row height to the PianoRollView constructor.
       return keyHeight;
    }
    
    @Override
    public void releaseBitmaps() {
        
    }

    @Override
    public View getView() {
        return this;
    }
    
    @Override
    public boolean onScaleBegin() {
    	return false;
    }
    
    @Override
    public void onScaleEnd() {
        lastHeight = keyHeight;
    }

    
    @Override
    public void onFling() {
    }

    @Override
	public void onDown() {
    }
    
    @Override
	public void onScrolled(int scrollX, int scrollY) {
    	// Only the vertical offset is copied, so the column stays fixed sideways while its rows
    	// follow the roll up and down.
    	scrollTo(0, scrollY);
	}
    
    
    @Override
    public void moveTo(int index, int velocity) {
       // A result of -1 means the index has no drum row; then nothing is highlighted and nothing
       // plays. The track receives the raw index, not the row number.
       int note = CellLayout.getSoundIndex(index);
       if (note != -1) {
           keyGrid.cells.get(note).pressed = true;
           keyGrid.invalidate();
           track.noteOn(index, velocity);
       }
    }
    
    @Override
    public void refresh() {
       // Clears the highlight on all twelve rows, the way to undo presses made by moveTo, which
       // never releases a row itself.
       for (int i = 0; i < 12; i++) {
           keyGrid.cells.get(i).pressed = false;
           keyGrid.invalidate();
       }
    }
}
