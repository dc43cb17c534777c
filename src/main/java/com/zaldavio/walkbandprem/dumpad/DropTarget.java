package com.zaldavio.walkbandprem.dumpad;

import android.graphics.Rect;

/**
 * A drop target is found by hit rect and screen position. TouchDragHelper casts it to View, so
 * implementations must be Views. The onDrop x and y are relative to the target's top-left corner.
 */
public interface DropTarget {
	/**
	 * Get the target's hit rect in its parent's coordinates.
	 * @param outRect
	 *            to hold retrieve rect.
	 */
	public abstract void getHitRect(Rect outRect);

	/**
	 * Get target view left distance from own parent view.
	 * @return left pixel of current view.
	 */
	public abstract int getLeft();

	/**
	 * Get target view top distance from own parent view.
	 * @return top pixel of current view.
	 */
	public abstract int getTop();

	/**
	 * Whether the target accepts a drop in its current state.
	 */
	public abstract boolean canDrop();

	/**
	 * Get target view screen coordinate location.
	 * @param location
	 *            will set result to this array.
	 */
	public abstract void getLocationOnScreen(int[] location);

	/**
	 * Called when the dragged object is dropped on this target.
	 */
	public abstract void onDrop(DropListener listener,
			int x,
			int y,
			int offsetX,
			int offsetY);

	/**
	 * The dragged object has moved over this target.
	 */
	public abstract void onHoverEnter();
	
	/**
	 * The dragged object has left this target.
	 */
	public abstract void onHoverExit();
}
