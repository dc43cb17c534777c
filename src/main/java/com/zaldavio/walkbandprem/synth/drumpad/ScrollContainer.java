/*
 * Hosts the piano roll in a viewport that scrolls both ways and can be pinched, and shares its
 * scroll state with registered listeners. Touches feed a ScaleGestureDetector and a
 * GestureDetector, whose listener classes read the scroller, the flinging flag and the listener
 * list directly. computeScroll animates both flings and the spring-back started when a finger
 * lifts. Every scroll change is passed to each listener, which is how DrumPad follows the vertical
 * offset.
 */
package com.zaldavio.walkbandprem.synth.drumpad;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.zaldavio.walkbandprem.synth.ScrollHeader;
import com.zaldavio.walkbandprem.synth.Scrollable;

import java.util.ArrayList;

public final class ScrollContainer extends FrameLayout implements Scrollable {

	boolean  flinging = false;
	Scroller scroller;

	private ScaleGestureDetector  scaleDetector;
	private GestureDetector gestureDetector;

	ArrayList<ViewportListener> listeners = new ArrayList<ViewportListener>();

	private ScrollHeader header;
	private int touchSlop;

	private final ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener = new ScaleListener(this);

	private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureListener(this);
	
	public ScrollContainer(Context context) {
		super(context);
		scroller = new Scroller(context);

		gestureDetector = new GestureDetector(context, gestureListener);

		setOverScrollMode(OVER_SCROLL_ALWAYS);

		header = new ScrollHeader(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scaleDetector = new ScaleGestureDetector(context, scaleListener);
	}

	public void clearListeners() {
		listeners.clear();
	}

	public void addListener(ViewportListener callback) {
		listeners.add(callback);
	}
	
	public void addTrackView(PianoRollView trackView) {
		// The track view must be added first, because the gesture and spring-back code measure
		// child 0 as the content. The header, sized to the track's content, is added over it.
		addView(trackView);
		addView(header, trackView.getContentWidth(), trackView.getContentHeight());
	}

	@Override
	public void scrollToX(int x) {
		scrollTo(x, getScrollY());
	}
	
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int x = scroller.getCurrX();
			int y = scroller.getCurrY();
			// Each step scrolls and asks for another frame until the scroller finishes; then the
			// fling flag is cleared.
			scrollTo(x, y);
			postInvalidate();
		} else
			flinging = false;
	}

	@Override
	public void scrollHeaderTo(int headerX) {
		header.scrollTo(headerX, 0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The scale detector sees every event before any child handles it, so pinches are caught
		// even over the roll.
		scaleDetector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int len = listeners.size();
		for (int i = 0; i < len; i++)
			listeners.get(i).onScrolled(l, t);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (getChildCount() > 0) {
				int scrollX = getScrollX();
				int scrollY = getScrollY();

				View target = getChildAt(0);

				int actualWidth = getWidth();
				int actualHeight = getHeight();

				int visibleWidth = target.getWidth();
				int visibleHeight = target.getHeight();

				// xLeft is how far the right edge has been dragged past. With a 2000-pixel child
				// in an 800-pixel container, scrollX 1250 gives 50, so the view springs back by
				// -50 to 1200; scrollX -40 instead springs back by 40 to 0.
				int xLeft = visibleWidth <= actualWidth ? 0 : scrollX
						+ actualWidth - visibleWidth;
				int yTop = visibleHeight <= actualHeight ? 0 : scrollY
						+ actualHeight - visibleHeight;

				int overScrollX = 0;
				int overScrollY = 0;

				if (scrollX < 0)
					overScrollX = -scrollX;

				if (xLeft > 0)
					overScrollX = -xLeft;

				if (scrollY < 0)
					overScrollY = -scrollY;

				if (yTop > 0)
					overScrollY = -yTop;

				if (overScrollX != 0 || overScrollY != 0) {
					// The correction runs over 350 milliseconds through computeScroll.
					scroller.startScroll(scrollX, scrollY, overScrollX,
							overScrollY, 350);
					invalidate();
				}
			}
		}

		gestureDetector.onTouchEvent(event);

		// Returning true keeps this view receiving the rest of each gesture.
		return true;
	}
}
