package com.zaldavio.walkbandprem.synth;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.FrameLayout;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.midi.event.meta.ChannelEvent;
import com.zaldavio.walkbandprem.synth.drumpad.ViewportListener;

import java.util.Iterator;

/**
 * The bar ruler above the tracks: bar numbers and beat marks from the tempo track, and the
 * playback pointer. Playback moves it as a SynthEvent; it scrolls what it is given as Scrollable
 * (the tracks, or the note editor) a page on as the pointer runs past it.
 */
public final class RulerBar extends FrameLayout implements ViewportListener, SynthEvent {

	/** Hears the pointer handle's scroll. */
	public interface OnScrollListener {
		void onScroll(int x);
	}

	int dragWidth;
	int rulerHeight;
	boolean selecting = false;
	OnScrollListener scrollListener;

	private final SynthController controller;
	private final RulerDragView dragView;
	private final Paint paint;
	private Scrollable scrollable;
	private double scale;
	private double baseScale;
	private final double minEditScale;
	private final double maxEditScale;
	private int scrollX;
	private int offset;
	private int position;

	public RulerBar(Context context, SynthController controller) {
		super(context);
		this.controller = controller;
		Resources res = getResources();
		rulerHeight = res.getDimensionPixelSize(R.dimen.synth_ruler_bar_height);
		dragWidth = rulerHeight / 4;
		// Pixels per tick: a quarter note takes synth_resolution_width.
		scale = (double) res.getDimensionPixelSize(R.dimen.synth_resolution_width) / controller.getDivision();
		minEditScale = scale;
		maxEditScale = (double) res.getDimensionPixelSize(R.dimen.synth_edit_resolution_max_width)
				/ controller.getDivision();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(rulerHeight / 2.5f);
		setBackgroundColor(res.getColor(R.color.synth_eidt_white_bg));
		dragView = new RulerDragView(this, context);
		addView(dragView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setWillNotDraw(false);
	}

	public void setScrollable(Scrollable scrollable) {
		this.scrollable = scrollable;
	}

	public TempoTrack getSource() {
		return controller.getCurrentTrack();
	}

	public double getScale() {
		return scale;
	}

	public void setScale(double scale) {
		this.scale = scale;
		baseScale = scale;
		invalidate();
	}

	/** Follows the horizontal scroll of the tracks or the editor. */
	public void syncScroll(int x) {
		scrollX = x;
		dragView.scrollTo(position + x, 0);
		invalidate();
	}

	public void refresh() {
		dragView.scrollTo(position + scrollX, 0);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		TempoTrack source = getSource();
		if (source == null) {
			return;
		}
		Iterator<ChannelEvent> it = source.eventIterator();
		ChannelEvent current = it.next();
		ChannelEvent next = it.hasNext() ? it.next() : null;
		final long end = Math.max(controller.getLength(), 1);
		final int width = getWidth();
		long tick = 0;
		// A signature takes effect at the first bar start at or after its tick.
		for (int bar = 1; tick < end && (tick * scale) - scrollX < width; bar++) {
			if (next != null && tick >= next.getTick()) {
				current = next;
				next = it.hasNext() ? it.next() : null;
			}
			float x = (float) (tick * scale) - scrollX;
			canvas.drawRect(x, 0, x + 2, rulerHeight, paint);
			canvas.drawText(String.valueOf(bar), x + 4, rulerHeight / 2f, paint);
			int beats = current.getBeatCount();
			double beatWidth = current.getDuration() * scale / beats;
			for (int i = 1; i < beats; i++) {
				float bx = (float) (x + beatWidth * i);
				canvas.drawRect(bx, rulerHeight * 2 / 3f, bx + 1, rulerHeight, paint);
			}
			tick += Math.max(current.getDuration(), 1);
		}
	}

	// SynthEvent: playback moves the pointer.

	@Override
	public void adjustOffset(int position) {
		this.position = position;
		dragView.scrollTo(position + scrollX, 0);
		if (scrollable != null) {
			scrollable.scrollHeaderTo(position);
		}
	}

	@Override
	public void setOffset(int offset) {
		this.offset = offset;
		if (scrollable != null) {
			scrollable.scrollToX(offset);
		}
	}

	@Override
	public int getOffset() {
		return offset;
	}

	@Override
	public int getStep() {
		return Math.max(getWidth(), 1);
	}

	// ViewportListener: the note editor's scroll and zoom.

	@Override
	public void onDown() {
	}

	@Override
	public void onFling() {
	}

	@Override
	public void onScrolled(int currX, int currY) {
		syncScroll(currX);
	}

	@Override
	public boolean onScale(float ratio) {
		double s = baseScale * ratio;
		if (s < minEditScale || s > maxEditScale) {
			return false;
		}
		scale = s;
		invalidate();
		return false;
	}

	@Override
	public boolean onScaleBegin() {
		baseScale = scale;
		return false;
	}

	@Override
	public void onScaleEnd() {
		baseScale = scale;
	}
}
