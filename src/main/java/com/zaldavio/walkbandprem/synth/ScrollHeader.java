/*
 * Horizontal row holding a pointer image. Each scroll change forwards the new horizontal position
 * to the ruler given through setRuler, so the ruler follows this header.
 */
package com.zaldavio.walkbandprem.synth;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaldavio.walkbandprem.R;

/**
 * Header row whose scrolling is passed on to the ruler
 */
public final class ScrollHeader extends LinearLayout {
	private RulerBar ruler;
	public ScrollHeader(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		
		ImageView img = new ImageView(context);
		img.setBackgroundResource(R.drawable.pointer_image);
		// -2 is WRAP_CONTENT for the width and -1 is MATCH_PARENT for the height.
		addView(img, -2, -1);
	}
	
	public void setRuler(RulerBar ruler) {
		this.ruler = ruler;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Scrolls that happen before setRuler are not forwarded.
		if (ruler != null) {
			ruler.syncScroll(l);
		}
	}
}
