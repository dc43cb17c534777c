/*
 * Draws one instrument track's lane: a coloured bar up to the track's length, the notes as
 * rectangles placed by tick and key row, and a divider bitmap along the bottom. It listens to its
 * InstrumentTrack for mute, unmute, instrument and commit changes, then updates the colours, the
 * header icon or the bar end and redraws. setLayout must run before drawing, because it supplies
 * the pixels-per-tick scale, the track width and the content width that every position uses.
 */
package com.zaldavio.walkbandprem.synth;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.midi.MidiTrack;
import com.zaldavio.walkbandprem.midi.event.MidiEvent;
import com.zaldavio.walkbandprem.midi.event.NoteEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOffEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOnEvent;

import java.util.ArrayList;
import java.util.Iterator;

public final class TrackView extends View implements TrackListener {
	private TrackHeaderView headerView;
	private InstrumentTrack track;
	private MidiTrack midiTrack;
	
	private Paint notePaint;
    private Paint trackPaint;
    /**
     * Chosen once at construction from the MIDI track: true draws notes from matched
     * note-on/note-off pairs, false draws each note-on with a fixed width.
     */
    private boolean pairedNotes;
    private Resources resources;
    
    /**
     * Pixel x where the track's content ends, computed as track length times pixelsPerTick; both
     * setLayout and onCommit recompute it.
     */
    private int endX;
    private int contentWidth;
    private double pixelsPerTick;
    private int trackWidth;
    
    private Bitmap dividerBitmap;
    private int dividerHeight;
    /**
     * Note-ons still waiting for their note-off during one paired-notes pass; the list is cleared
     * at the start of each draw.
     */
    private ArrayList<NoteOnEvent> openNotes = new ArrayList<NoteOnEvent>();

    public TrackView(Context context, InstrumentTrack track) {
        super(context);
        resources = getResources();
        dividerBitmap = BitmapFactory.decodeResource(resources, R.drawable.track_divider_bg);
        dividerHeight = dividerBitmap.getHeight();
        
        // Registering as the track's listener lets later mute, instrument and commit events reach
        // this view.
        track.setListener(this);
        this.track = track;
        midiTrack = track.getTrack();
        pairedNotes = midiTrack.hasPairedNotes();
        
        notePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        notePaint.setColor(resources.getColor(R.color.synth_note_enabled));

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setColor(getTrackColor());
    }
	
	@Override
	public void onInstrumentChanged(int instrument) {
		if (headerView != null) {
			headerView.setProgram(instrument);
		}
	}
	
	@Override
    public void onMute() {
        // onMute and onUnmute need a header view set through setHeaderView first.
        headerView.setPausedBackground();
        notePaint.setColor(resources.getColor(R.color.synth_note_disabled));
        trackPaint.setColor(resources.getColor(R.color.synth_track_disabled));
        invalidate();
    }
	
	@Override
    public void onUnmute() {
        headerView.setActiveBackground();
        notePaint.setColor(resources.getColor(R.color.synth_note_enabled));
        trackPaint.setColor(getTrackColor());
        invalidate();
    }
    
	/**
	 * Picks the lane colour from the sound type index of the track's program: index 1 gives
	 * enabled_2, index 2 gives enabled_1, and any other value gives enabled_0.
	 */
	private int getTrackColor() {
		 Resources res = resources;
		 int color = R.color.synth_track_enabled_0;
	     switch(SynthUtils.getSoundTypeIndex(getContext(), track.getProgramNumber())){
	     case 1:
	         color = R.color.synth_track_enabled_2;
	         break;
	     case 2:
	         color = R.color.synth_track_enabled_1;
	         break;
	     default:
	       break;
	     }
	    return res.getColor(color);
	}
	
	@Override
	public void onCommit() {
		// e.g. a length of 1920 ticks at 0.05 pixels per tick ends the bar at x = 96.
		endX = (int) (midiTrack.getLength() * pixelsPerTick);
		invalidate();
	}

	public void setLayout(double pixelsPerTick, int trackWidth, long contentTicks) {
		this.pixelsPerTick = pixelsPerTick;
		this.trackWidth = trackWidth;
		
		endX = (int) (midiTrack.getLength() * pixelsPerTick);
		// contentWidth is computed from the contentTicks passed in, not from this track's length,
		// and sets how far the divider stretches.
		contentWidth = (int) (contentTicks * pixelsPerTick);
	}
	
	public boolean isTrack(InstrumentTrack track) {
		// Uses the given track's equals, so the argument must not be null.
		return track.equals(this.track);
	}
	
	public TrackHeaderView getHeaderView () {
		return headerView;
	}
	
	public void setHeaderView(TrackHeaderView headerView) {
		this.headerView = headerView;
	}
	
    public void release() {
    	if (headerView != null) {
    		headerView.release();
    		headerView = null;
    	}
    	if (dividerBitmap != null) {
    		dividerBitmap.recycle();
    		dividerBitmap = null;
    	}
    	track = null;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int height = getMeasuredHeight();
        Rect rect = new Rect(0, 4 - dividerHeight, endX, height - 4);
        canvas.drawRect(rect, trackPaint);
        drawNotes(canvas, height);
        
        // The divider is drawn last, so it lies over both the bar and the notes.
        Rect source = new Rect(0, 0, dividerBitmap.getWidth(), dividerHeight);
        Rect dest = new Rect(0, height - dividerHeight, contentWidth, height);
        canvas.drawBitmap(dividerBitmap, source, dest, trackPaint);
    }

    private void drawNotes(Canvas canvas, float height) {
        final float notePadding = 4.0f;
        final float top = notePadding;
        final float bottom = notePadding;
        // The lane height minus padding, plus the divider height, is split into 22 key rows; e.g.
        // height 100 and divider 2 give (100 - 8 + 2) / 22 ≈ 4.27 pixels per row.
        final float noteHeight = (height - (top + bottom) + dividerHeight) / 22.0f;
        final Paint paint = notePaint;

        Iterator<MidiEvent> iterator = midiTrack.getEvents().iterator();
        final double scale = pixelsPerTick;
        
        // In unpaired mode, each note is trackWidth / 6 ticks long before scaling; e.g. trackWidth
        // 600 gives 100 ticks, which is 5 pixels at a scale of 0.05.
        final float noteWidth = trackWidth / 6.0f;
        // The MIDI track's instrument value is the first argument that computeKeyRow uses to map
        // each note to a row.
        final int beginNoteId = midiTrack.getInstrument();
        if (pairedNotes) {
        	openNotes.clear();
        	for (MidiEvent event : midiTrack.getEvents()) {
        		if (event instanceof NoteOnEvent) {
        			NoteOnEvent note = (NoteOnEvent) event;
        			openNotes.add(note);
        		} else if (event instanceof NoteOffEvent) {
        			NoteOffEvent end = (NoteOffEvent) event;
        			int channel = end.getChannel();
        			int id = end.getNote();
        			// Searches from the newest open note, so a note-off closes the latest note-on
        			// with the same channel and pitch; note-ons that are never matched are not
        			// drawn.
        			for (int i = openNotes.size() - 1; i >= 0; i--) {
        				NoteOnEvent note = openNotes.get(i);
        				if (channel == note.getChannel() && id == note.getNote()) {
        					int pitch = SynthUtils.computeKeyRow(beginNoteId, note.note);
        					int left = (int) (note.getTick() * scale);
        					int right = (int) (end.getTick() * scale);
        					// With pitch 3, row height 4.27, top 4 and divider 2, this gives top
        					// 14 and bottom 21 - 2 = 19; the 2-pixel cut leaves a gap between
        					// rows.
        					int top2 = (int) (pitch * noteHeight + top - dividerHeight);
        					int bottom2 = (int) ((pitch + 1) * noteHeight + top) - 2;
        					canvas.drawRect(left, top2, right, bottom2, paint);
        					// Removing the matched entry keeps it from pairing with a later
        					// note-off.
        					openNotes.remove(i);
        					break;
        				}
        			}
        		}
        	}
        } else {
        	while(iterator.hasNext()){
            	MidiEvent me = iterator.next();
                if(me != null && me instanceof NoteOnEvent) {
                	NoteEvent noEvent = (NoteEvent) me;        
                	int pitch = SynthUtils.computeKeyRow(beginNoteId, noEvent.note);
                    int left = (int) (noEvent.getTick() * scale);
                    int right = (int) (left + noteWidth * scale);
                    // Clipped so a note never extends past the end of the track bar.
                    if (right > endX) {
                    	right = endX;
                    }
                   
                    int top2 = (int) (pitch * noteHeight + top - dividerHeight);
                    int bottom2 = (int) ((pitch + 1) * noteHeight + top) - 2;
            		canvas.drawRect(left, top2, right, bottom2, paint);
                }
            }
        }
    }
}
