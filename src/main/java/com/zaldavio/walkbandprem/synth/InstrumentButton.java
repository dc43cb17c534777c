/*
 * Image button that fills a track header and shows the track's instrument icon, or an add icon
 * when the header has no track. While the header is selectable, clicks toggle the header's checked
 * flag and check icon. Otherwise they ask the header's activity to add a track or open the
 * existing one. When drawn, it stretches the header's divider bitmap along its bottom edge.
 */
package com.zaldavio.walkbandprem.synth;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageButton;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.sound.InstrumentSoundManager;

final class InstrumentButton extends ImageButton implements View.OnClickListener {
    final TrackHeaderView header;
    public InstrumentButton(TrackHeaderView header, Context context) {
        super(context);
        this.header = header;
        setBackgroundResource(R.drawable.synth_instrument_bg);
        setOnClickListener(this);
        
        // The header's track must already be set when this constructor runs, since it decides
        // between the instrument icon and the add icon.
        if (header.track != null) {
        	setIcon(header.track.getProgramNumber());  
        } else {
        	setImageResource(R.drawable.synth_instrument_add);
        }
    }
    
    final void setIcon(int instrument) {
    	Context context = getContext();
    	Bitmap bitmap;
    	// Program -1 takes the icon from the track's instrument type and plugin package instead of
    	// the program number, so this path needs header.track to be non-null.
    	if (instrument == -1) {
    		bitmap = InstrumentSoundManager.getSampleIcon(context, header.track.getInstrumentType(), header.track.getPluginPackage());   		
    	} else {
    		bitmap = InstrumentSoundManager.getInstrumentIcon(instrument, context);
    	}
    	setImageBitmap(bitmap);
    }

    @Override
	public final void onClick(View view) {
		if (header.selectable) {
			if (header.selectable) {
				if (header.checked) {
					header.checked = false;
					header.checkIcon.setImageResource(R.drawable.synth_instrument_unchecked_bg);
				} else {
					header.checked = true;
					header.checkIcon.setImageResource(R.drawable.synth_instrument_checked_bg);
				}
			}
		} else {
			if (header.track == null) {
	            header.activity.onAddTrackClick();
	        } else {
	            header.activity.onTrackClick(header.track);
	        }
		}
	}

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        // Copies the full-width top strip of the divider bitmap, dividerHeight pixels tall, and
        // scales it to the button's width at the bottom; this needs the header's dividerBitmap,
        // which the header's release sets to null.
        Rect source = new Rect(0, 0, header.dividerBitmap.getWidth(), header.dividerHeight);
        Rect dest = new Rect(0, height - header.dividerHeight, width, height);
        canvas.drawBitmap(header.dividerBitmap, source, dest, header.dividerPaint);
    }
}
