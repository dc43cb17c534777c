/*
 * Header cell for one track row: a FrameLayout holding a full-size InstrumentButton. When a track
 * is given, it also holds a "more" icon at the bottom right and a hidden check icon at the top
 * right. After setCheckable(true), clicks on either the button or the check icon toggle checked;
 * otherwise button clicks go to the activity. The header decodes the divider bitmap that the
 * button draws and frees it in release.
 */
package com.zaldavio.walkbandprem.synth;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zaldavio.walkbandprem.R;

public final class TrackHeaderView extends FrameLayout {
    Paint dividerPaint;
    Bitmap dividerBitmap;
    int dividerHeight;
    SynthActivity activity;
    InstrumentTrack track;
    
    boolean selectable = false;
    boolean checked = false;
    ImageView checkIcon;
    
    private InstrumentButton instrumentButton;

    public TrackHeaderView(Context context, InstrumentTrack track) {
        super(context);
        // The context must be a SynthActivity, or this cast throws ClassCastException.
        this.activity = (SynthActivity) context;
        this.track = track;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.track_divider_bg);
        dividerHeight = dividerBitmap.getHeight();
        // The button is created after the divider fields and track are set, because its
        // constructor and onDraw read them from this header.
        instrumentButton = new InstrumentButton(this, context);
        addView(instrumentButton, -1, -1);
        
        if (track != null) {
        	ImageView moreIcon = new ImageView(context);
            moreIcon.setImageResource(R.drawable.synth_instrument_more_icon);
            FrameLayout.LayoutParams moreLayParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            moreLayParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            addView(moreIcon, moreLayParams);
            
            checkIcon = new ImageView(context);
            checkIcon.setImageResource(R.drawable.synth_instrument_unchecked_bg);
            FrameLayout.LayoutParams cLp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            cLp.gravity = Gravity.TOP | Gravity.RIGHT;
            cLp.bottomMargin = 5;
            cLp.rightMargin = 5;
            addView(checkIcon, cLp);
            checkIcon.setVisibility(GONE);
            
            // Same toggle as the button's click, so tapping either the icon or the instrument area
            // flips the checked state.
            checkIcon.setOnClickListener(new View.OnClickListener() {
    			@Override
				public void onClick(View v) {
    				if (selectable) {
    					if (selectable) {
            				if (checked) {
            					checked = false;
            					checkIcon.setImageResource(R.drawable.synth_instrument_unchecked_bg);
            				} else {
            					checked = true;
            					checkIcon.setImageResource(R.drawable.synth_instrument_checked_bg);
            				}
            			}
    				}
				}
    		});
        }
    }
   
    public void setActiveBackground() {
		setBackgroundResource(R.drawable.synth_instrument_bg);
	}
	
	public void setPausedBackground() {
		setBackgroundResource(R.drawable.synth_instrument_pause_bg);
	}
	
	public void setProgram(int program) {
		if (instrumentButton != null) {
			instrumentButton.setIcon(program); 
		}
	}
	
	public void setCheckable(boolean selectable) {
		// A header without a track has no check icon, so it never becomes selectable and always
		// reports unchecked.
		if (checkIcon != null) {
			// Switching mode in either direction clears any previous check.
			checked = false;
			checkIcon.setImageResource(R.drawable.synth_instrument_unchecked_bg);
			this.selectable = selectable;
			if (selectable) {
				checkIcon.setVisibility(VISIBLE);
			} else {
				checkIcon.setVisibility(GONE);
			}
		}
	}
	
	public boolean isChecked() {
		return checked;
	}
	
	public InstrumentTrack getTrack() {
		return track;
	}
	
    public void release() {
    	if (dividerBitmap != null) {
    		dividerBitmap.recycle();
    		dividerBitmap = null;
    	}
    }
}
