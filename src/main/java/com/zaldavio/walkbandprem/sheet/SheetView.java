/*
 * Contract for a rendered sheet-music view. It takes a score with options, maps times and points
 * to offsets, and exposes its Android View and layout.
 */
package com.zaldavio.walkbandprem.sheet;

import android.graphics.Point;
import android.view.View;

public interface SheetView {
	public int getOffsetForX(int startTime);
	public int getOffsetForPoint(Point pos);
	public void clear();
	public void setRange(long start, long end, int cursorTime);
	public void setScore(MidiFile score, MidiOptions player);
	public void refresh();
	public View getView();
	public int getHeight();
	public SheetLayout getLayout();
}
