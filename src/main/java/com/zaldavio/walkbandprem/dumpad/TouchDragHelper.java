/*
 * Tracks a touch drag over a list of drop targets and delivers the drop. onInterceptTouch
 * refreshes the display metrics on each down event, records the down point, and drops on up or
 * cancel. onDragTouch acts only while dragging: it moves the shadow view, sends hover enter and
 * exit as the finger crosses targets, schedules the edge scroller near the scroll view's sides,
 * and on up drops on the topmost target that is hit. Both methods share the metrics, the down
 * point, the hover target and scrollState.
 */
package com.zaldavio.walkbandprem.dumpad;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;

public final class TouchDragHelper {
	public static int MODE_IDLE = 0;
	public static int MODE_DRAG = 1;
	private boolean dragging;
	private View hintView;
	private float downX;
	private float downY;
	private float offsetX;
	private float offsetY;
	/**
	 * Region where edge scrolling is suppressed; a null value means no such region.
	 */
	private RectF dropArea;
	private IBinder windowToken;
	private DragShadowView dragShadow;
	private Handler handler;
	private Context context;
	/**
	 * Filled only on down events in onInterceptTouch and reused by onDragTouch for clamping.
	 */
	private DisplayMetrics metrics = new DisplayMetrics();
	/**
	 * Hit-tested from the end, so a later-added target wins where targets overlap.
	 */
	private ArrayList<DropTarget> targets = new ArrayList<DropTarget>();
	private Rect hitRect = new Rect();
	/**
	 * Reused by findTargetAt to return the hit point relative to the target, which handleDrop then
	 * passes on.
	 */
	private final int[] location = new int[2];
	private final Vibrator vibrator;
	private DragTargetListener targetListener;
	private DropListener dropListener;
	private Object dragData;
	private DropTarget hoverTarget;
	private View scrollView;
	/**
	 * Set to 1 while an edge scroll is pending and 0 otherwise; EdgeScrollRunnable also resets it.
	 */
	int scrollState = 0;
	ScrollEdgeListener edgeListener;
	private EdgeScrollRunnable edgeScroller = new EdgeScrollRunnable(this);

	/**
	 * Creates a helper that tracks touch drags over the registered drop targets.
	 * @param context, used to reach the window and vibrator services.
	 */
	public TouchDragHelper(Context context) {
		this.context = context;
		// Handler binds to the constructing thread's looper, so edge-scroll callbacks run on that
		// thread.
		this.handler = new Handler();
		this.vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public final void setWindowToken(IBinder windowToken) {
		this.windowToken = windowToken;
	}

	/**
	 * Keeps v inside 0 to s-1: with s 1080, -5 gives 0 and 1200 gives 1079. With s 0, any
	 * non-negative v becomes -1.
	 */
	private static int clamp(int v, int s) {
		if (v < 0)
			v = 0;
		else if (v >= s)
			v = s - 1;
		return v;
	}

	/**
	 * Returns the topmost target under the point; screenCoords then holds the
	 * point relative to that target.
	 */
	private DropTarget findTargetAt(int x, int y, int[] screenCoords) {
		DropTarget target, hitTarget = null;
		ArrayList<DropTarget> targets = this.targets;
		Rect r = this.hitRect;
		for (int i = targets.size() - 1; i >= 0; --i) {
			target = targets.get(i);
			target.getHitRect(r);
			target.getLocationOnScreen(screenCoords);
			// The hit rect is in parent coordinates, and shifting it by screen position minus left
			// and top moves it into screen coordinates: with left 10 at screen x 110, a rect
			// spanning 10 to 60 becomes 110 to 160.
			r.offset(screenCoords[0] - target.getLeft(),
					screenCoords[1] - target.getTop());
			if (r.contains(x, y)) {
				hitTarget = target;
				// screenCoords becomes target-relative only on a hit; on a miss it still holds the
				// screen location of the last target checked.
				screenCoords[0] = x - screenCoords[0];
				screenCoords[1] = y - screenCoords[1];
				break;
			}
		}
		return hitTarget != null ? hitTarget : null;
	}

	/**
	 * Drops the dragged object on the topmost target under the point.
	 */
	private boolean handleDrop(float x, float y) {
		int l, t;
		DropTarget targetView = findTargetAt((int) x, (int) y, this.location);
		if (targetView != null) {
			// Hover ends before the accept check, so the target clears its hover state in either
			// outcome.
			targetView.onHoverExit();
			if (targetView.canDrop()) {
				l = (int) this.offsetX;
				t = (int) this.offsetY;
				targetView.onDrop(this.dropListener, this.location[0],
						this.location[1], l, t);
				// dropListener is called in both branches, so it must be set whenever a target can
				// be hit.
				this.dropListener.onDrop((View) targetView, true);
			} else {
				this.dropListener.onDrop((View) targetView, false);
			}
			// Returns true for any hit target, whether or not it accepted the drop, and false only
			// when the point misses every target.
			return true;
		}
		return false;
	}

	public final boolean isDragging() {
		return this.dragging;
	}
	
	/**
	 * Does nothing unless dragging; otherwise it shows the source view again, removes the shadow
	 * window and clears the shadow reference.
	 */
	private void endDrag() {
		if (this.dragging) {
			this.dragging = false;

			// show the source view again
			if (this.hintView != null)
				this.hintView.setVisibility(View.VISIBLE);

			DragTargetListener dragTargetListener = this.targetListener;
			if (dragTargetListener != null) {
			}
			DragShadowView dragImageView = this.dragShadow;
			if (dragImageView != null) {
				dragImageView.removeFromWindow();
				this.dragShadow = null;
			}
		}
	}

	public final boolean onInterceptTouch(MotionEvent event) {
		int action = event.getAction();
		// refresh the display size at the start of each gesture
		if (action == 0)
			((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getMetrics(this.metrics);
		int screenWidth = this.metrics.widthPixels;
		int screenHeight = this.metrics.heightPixels;
		// Raw screen coordinates are clamped, so a point past an edge counts as that edge's last
		// pixel.
		int x = clamp((int) event.getRawX(), screenWidth);
		int y = clamp((int) event.getRawY(), screenHeight);
		switch (action) {
		case 0:
			this.downX = (float) x;
			this.downY = (float) y;
			this.hoverTarget = null;
			break;
		// Up (1) and cancel (3) both attempt a drop here while dragging.
		case 1:
		case 3:
			if (this.dragging) {
				handleDrop((float) x, (float) y);
			}
			endDrag();
			break;
		}
		// Returns the drag flag as it stands after handling, so after up or cancel it is false.
		return dragging;
	}

	/**
	 * Sets the view whose left and right edges trigger edge scrolling.
	 */
	public final void setScrollView(View scrollView){
		this.scrollView = scrollView;
	}

	public final void addTarget(DropTarget target) {
		this.targets.add(target);
	}

	public final void removeTarget(DropTarget target) {
		this.targets.remove(target);
	}

	public final boolean onDragTouch(MotionEvent event) {
		boolean done = false;
		View scrollView = this.scrollView;
		// Outside a drag, nothing is consumed and false is returned.
		if (dragging) {
			done = true;
			int action = event.getAction();
			// These metrics come from onInterceptTouch's last down event. Before one arrives the
			// width is 0, and clamping then turns every non-negative coordinate into -1.
			int screenWidth = this.metrics.widthPixels;
			int screenHeight = this.metrics.heightPixels;
			int x = clamp((int) event.getRawX(), screenWidth);
			int y = clamp((int) event.getRawY(), screenHeight);
			switch (action) {
			case 0:
				this.downX = (float) x;
				this.downY = (float) y;
				// A down within 20 pixels of either side of scrollView schedules the edge scroller
				// after 600 ms, so scrollView must be set.
				if (x < 20 || x > scrollView.getWidth() - 20) {
					this.scrollState = 1;
					this.handler.postDelayed(this.edgeScroller, 600);
				} else
					this.scrollState = 0;
				break;
			case 1:
				// The pending edge scroll is removed before the drop and the end of the drag.
				this.handler.removeCallbacks(this.edgeScroller);
				if (this.dragging) {
					handleDrop((float) x, (float) y);
				}
				endDrag();
				break;
			case 2:
				// The shadow follows the unclamped raw position, while hit testing uses the
				// clamped one.
				this.dragShadow.moveTo((int) event.getRawX(), (int) event.getRawY());
				DropTarget hitTarget = findTargetAt(x, y, this.location);
				if (hitTarget != null) {
					// Hover events fire only on a change: moving from target A to B sends an exit
					// to A and then an enter to B, and staying over A sends nothing.
					if (this.hoverTarget == hitTarget) {
						// still over the same target
					} else {
						if (this.hoverTarget != null)// exit the original target.
							this.hoverTarget.onHoverExit();
						hitTarget.onHoverEnter();
					}
				} else if (this.hoverTarget != null)// exit the original target.
					this.hoverTarget.onHoverExit();
				// This becomes null when the finger is over no target.
				this.hoverTarget = hitTarget;

				boolean inDropArea = false;
				if (this.dropArea != null)
					inDropArea = this.dropArea.contains(x, y);
				// Edge zones are 20 pixels wide. On a 720-wide scroll view, x 10 posts direction 0
				// and x 705 posts direction 1, and the scrollState check stops a second post while
				// one is pending.
				if (!inDropArea && x < 20) {
					if (this.scrollState == 0) {
						this.scrollState = 1;
						EdgeScrollRunnable r = this.edgeScroller;
						r.setDirection(0);
						this.handler.postDelayed(r, 600);
					}
				} else if (!inDropArea && x > scrollView.getWidth() - 20) {
					if (this.scrollState == 0) {
						this.scrollState = 1;
						EdgeScrollRunnable r = this.edgeScroller;
						r.setDirection(1);
						this.handler.postDelayed(r, 600);
					}
				} else if (this.scrollState == 1) {
					this.scrollState = 0;
					EdgeScrollRunnable r = this.edgeScroller;
					r.setDirection(1);
					this.handler.removeCallbacks(r);
				}
				break;
			case 3:
				// Cancel ends the drag without attempting a drop.
				endDrag();
			}
		}
		return done;
	}
}
