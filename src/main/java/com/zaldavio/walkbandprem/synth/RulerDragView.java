/*
 * Layout used inside a ruler bar. It holds a drag-handle image centred on an offset, draws a
 * translucent fill over the ruler height while the ruler is selecting, and reports its horizontal
 * scroll position to the ruler's scroll listener.
 */
package com.zaldavio.walkbandprem.synth;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaldavio.walkbandprem.R;

final class RulerDragView extends LinearLayout {
	final RulerBar ruler;
	private Paint paint;
	
	public RulerDragView(RulerBar ruler, Context context) {
		super(context);
		this.ruler = ruler;
		
		int offset = getResources().getDimensionPixelSize(R.dimen.synth_ruler_drag_width_offset);
		
		ImageView img = new ImageView(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ruler.dragWidth, LayoutParams.FILL_PARENT);
		img.setBackgroundResource(R.drawable.synth_pointer_drag);
		// Shifts the handle left by half its width so its centre sits at the offset; e.g. offset
		// 20 and dragWidth 30 give a left margin of 5.
		lp.leftMargin = offset + -ruler.dragWidth / 2; 
		addView(img, lp);
		
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xC10101);
		paint.setStyle(Paint.Style.FILL);
		paint.setAlpha(100);
		
		// LinearLayout skips onDraw by default; without this call, the selection fill would never
		// be drawn.
		setWillNotDraw(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(ruler.selecting) {
			canvas.drawRect(getScrollX(), 0, 0, ruler.rulerHeight, paint);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The listener is optional; when none is set, scrolling is not reported.
		if(ruler.scrollListener != null) {
			ruler.scrollListener.onScroll(l);
		}		
	}	
}
