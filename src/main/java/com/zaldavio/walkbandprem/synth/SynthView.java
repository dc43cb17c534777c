/*
 * Builds the song view from top to bottom: a ruler row led by a blank, header-wide spacer, then a
 * frame holding the track rows, with a hidden editor container above them that EditController
 * swaps in. Each row is split into two columns kept in step by index: its header in
 * headerContainer and its notes in trackContainer. trackContainer sits inside a horizontal
 * scroller whose position is pushed to the ruler. As SynthListener the view adds an expanding row
 * for each new instrument track, collapses the matching row on a track change and resizes every
 * row on refresh. The ruler scrolls it back through Scrollable, which moves the red playback line
 * drawn in dispatchDraw.
 */
package com.zaldavio.walkbandprem.synth;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.synth.drumpad.EditController;

import java.util.ArrayList;
import java.util.List;

/**
 * The song's tracks: a ruler on top, then one row per instrument track (a header with the
 * instrument beside the notes) and the add-track header below them. The note editor takes the
 * rows' place while it is open. It follows the synth's track changes and playback.
 */
public final class SynthView extends LinearLayout implements SynthEvent, Scrollable, SynthListener {
	final Context context;
	final SynthController controller;
	final RulerBar ruler;
	final EditController editController;

	ViewGroup trackContainer;
	ViewGroup headerContainer;
	/**
	 * Same order as the rows in both containers; the add-track header always stays last in
	 * headerContainer.
	 */
	List<TrackView> trackViews = new ArrayList<TrackView>();
	/** Height of the rows, which the playback pointer spans. */
	int contentOffset = 0;
	/** Height of one row, and width of the header column. */
	int headerHeight;

	private final HorizontalScrollView trackScroll;
	private final Paint pointerPaint;
	/**
	 * Stored negated by scrollHeaderTo and added back in dispatchDraw.
	 */
	private int pointerX;

	public SynthView(SynthActivity activity, SynthController controller) {
		super(activity);
		this.context = activity;
		this.controller = controller;
		setOrientation(VERTICAL);
		// One value sets both the row height and the header column width, so headers are square.
		headerHeight = getResources().getDimensionPixelSize(R.dimen.synth_track_height);

		ruler = new RulerBar(activity, controller);
		ruler.setScrollable(this);
		LinearLayout rulerRow = new LinearLayout(activity);
		// The spacer is as wide as the header column, so the ruler starts above the note column.
		rulerRow.addView(new View(activity), headerHeight, ruler.rulerHeight);
		// Zero width with weight 1 gives the ruler all the width left after the spacer.
		rulerRow.addView(ruler, new LinearLayout.LayoutParams(0, ruler.rulerHeight, 1));
		addView(rulerRow, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		FrameLayout body = new FrameLayout(activity);
		addView(body, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		ScrollView normalView = new ScrollView(activity);
		LinearLayout rows = new LinearLayout(activity);
		normalView.addView(rows, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		headerContainer = new LinearLayout(activity);
		((LinearLayout) headerContainer).setOrientation(VERTICAL);
		// The header column has a fixed width; the scroller beside it takes the rest.
		rows.addView(headerContainer, headerHeight, LayoutParams.WRAP_CONTENT);
		trackScroll = new HorizontalScrollView(activity);
		trackScroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
			@Override
			public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
				// Scrolling the rows moves the ruler with them and redraws the pointer, whose x
				// subtracts the scroll.
				ruler.syncScroll(x);
				invalidate();
			}
		});
		rows.addView(trackScroll, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		trackContainer = new LinearLayout(activity);
		((LinearLayout) trackContainer).setOrientation(VERTICAL);
		// WRAP_CONTENT lets the container grow to the rows' width, contentWidth, so it can scroll
		// past the screen.
		trackScroll.addView(trackContainer, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		body.addView(normalView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		LinearLayout editContainer = new LinearLayout(activity);
		editContainer.setVisibility(GONE);
		body.addView(editContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// EditController gets both the rows and the editor container, to show one at a time.
		editController = new EditController(activity, normalView, editContainer, this);

		// The add-track header stays below the rows.
		headerContainer.addView(new TrackHeaderView(activity, null), headerHeight, headerHeight);

		pointerPaint = new Paint();
		pointerPaint.setColor(Color.RED);
		setWillNotDraw(false);
	}

	/**
	 * Height of all rows fully open: 3 tracks at 96 px give 288.
	 */
	int getCollapsedOffset() {
		return trackViews.size() * headerHeight;
	}

	private int contentWidth() {
		// Song length times the ruler scale, cut to an int: 3840 at 0.1 gives 384 px.
		return (int) (controller.getLength() * ruler.getScale());
	}

	private void layoutRow(TrackView tv) {
		tv.setLayout(ruler.getScale(), controller.getDivision(), controller.getLength());
	}

	/**
	 * The merge button: the first tap lets the user tick tracks, the next merges the ticked
	 * tracks and says how it went.
	 */
	static void mergeSelectedTracks(SynthView view) {
		// Becomes true when any header is already in tick mode.
		boolean selecting = false;
		List<InstrumentTrack> selected = new ArrayList<InstrumentTrack>();
		for (TrackView tv : view.trackViews) {
			TrackHeaderView header = tv.getHeaderView();
			selecting |= header.selectable;
			if (header.isChecked()) {
				selected.add(header.getTrack());
			}
		}
		for (TrackView tv : view.trackViews) {
			// Every header switches mode together. The first tap turns ticking on without merging;
			// the next merges the ticked tracks and turns ticking off.
			tv.getHeaderView().setCheckable(!selecting);
		}
		if (selecting) {
			int result = view.controller.mergeTracks(selected);
			// mergeTracks returns a string resource id, which the toast shows.
			Toast.makeText(view.context, result, Toast.LENGTH_SHORT).show();
		}
	}

	// SynthListener

	@Override
	public void onSynthTrackChanged(SynthTrack track) {
		// Tracks that are not instrument tracks, such as the tempo track, get no row.
		if (!(track instanceof InstrumentTrack)) {
			return;
		}
		InstrumentTrack it = (InstrumentTrack) track;
		TrackView tv = new TrackView(context, it);
		TrackHeaderView header = new TrackHeaderView(context, it);
		tv.setHeaderView(header);
		layoutRow(tv);
		// Using the count of rows as the index puts the new header just before the add-track
		// header, and the new notes row at the end.
		int index = trackViews.size();
		// Both parts start at zero height; the animator grows them to headerHeight.
		trackContainer.addView(tv, index, new LinearLayout.LayoutParams(contentWidth(), 0));
		headerContainer.addView(header, index, new LinearLayout.LayoutParams(headerHeight, 0));
		trackViews.add(tv);
		ValueAnimator animator = ValueAnimator.ofInt(0, headerHeight);
		animator.addUpdateListener(new ExpandAnimationUpdateListener(this, tv, header, contentOffset));
		animator.addListener(new ResetAnimationListener(this));
		animator.start();
	}

	@Override
	public void onInstrumentTrackChanged(InstrumentTrack track) {
		// Only the first row whose track matches is collapsed.
		for (TrackView tv : trackViews) {
			if (tv.isTrack(track)) {
				ValueAnimator animator = ValueAnimator.ofInt(headerHeight, 0);
				animator.addUpdateListener(new CollapseAnimationUpdateListener(this, tv,
						tv.getHeaderView(), contentOffset));
				animator.addListener(new CollapseAnimationListener(this, tv, tv.getHeaderView()));
				animator.start();
				return;
			}
		}
	}

	@Override
	public void onRefresh() {
		// Worked out once, because every row has the same width.
		int width = contentWidth();
		for (TrackView tv : trackViews) {
			layoutRow(tv);
			// A change in length or scale reaches each row through its layout params, and
			// requestLayout applies it.
			tv.getLayoutParams().width = width;
			tv.requestLayout();
			tv.invalidate();
		}
		ruler.refresh();
	}

	// SynthEvent: the ruler moves the pointer and pages the rows.

	@Override
	public void adjustOffset(int position) {
		ruler.adjustOffset(position);
	}

	@Override
	public void setOffset(int offset) {
		ruler.setOffset(offset);
	}

	@Override
	public int getOffset() {
		return ruler.getOffset();
	}

	@Override
	public double getScale() {
		return ruler.getScale();
	}

	@Override
	public int getStep() {
		return ruler.getStep();
	}

	// Scrollable

	@Override
	public void scrollToX(int x) {
		trackScroll.scrollTo(x, 0);
	}

	@Override
	public void scrollHeaderTo(int x) {
		// scrollHeaderTo(-120) puts pointerX at 120, so the line moves right as the argument
		// falls.
		pointerX = -x;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The pointer is hidden while the note editor is open.
		if (!editController.isActive()) {
			// With a 96 px header, pointerX 200 and the rows scrolled by 50, the line sits at 96 +
			// 200 − 50 = 246.
			float x = headerHeight + pointerX - trackScroll.getScrollX();
			// A 2 px line from the ruler's bottom edge down through contentOffset, the height of
			// the rows.
			canvas.drawRect(x, ruler.rulerHeight, x + 2, ruler.rulerHeight + contentOffset, pointerPaint);
		}
	}
}
