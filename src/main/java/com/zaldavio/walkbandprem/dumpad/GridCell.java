/*
 * Describes a placed view's cell position, size and bounds, together with a reusable list of
 * vacant cells, and searches that list for a spot of a requested span. It implements
 * ContextMenuInfo, so it can be handed to Android's context menu.
 */
package com.zaldavio.walkbandprem.dumpad;

import android.graphics.Rect;
import android.view.ContextMenu;
import android.view.View;

import java.util.ArrayList;

final class GridCell implements ContextMenu.ContextMenuInfo {
    View view;
    int x;
    int y;

    int width;
    int height;

    int left;
    int top;
    int right;
    int bottom;

    boolean enabled;

    int index;

    final Rect bounds = new Rect();
    
    final ArrayList<VacantCell> cells = new ArrayList<VacantCell>(100);
    
    final void recycleCells() {
    	// recycle is called on each cell before the list is cleared, so the list itself is reused.
    	final ArrayList<VacantCell> cells = this.cells;    	
        for (int i = 0, N = cells.size(); i < N; i++) {
            cells.get(i).recycle();
        }
        cells.clear();
    }
    
    final boolean findCell(int[] xy, int spanX, int spanY) {
        boolean found = false;
        final ArrayList<VacantCell> cells = this.cells;
        int cellSize = cells.size();
        
        // Each later match overwrites xy, so the last passing check decides: the cell's own span,
        // then an exact vacant cell, then the first large-enough vacant cell. With vacant cells
        // 3x3 at (0,0) and 2x2 at (5,5) and a 2x2 request, the exact pass writes (5,5) and the
        // second pass overwrites it with (0,0).
        if (width >= spanX && height >= spanY) {
        	xy[0] = x;
        	xy[1] = y;
        	found = true;
        }
        
        // Look for an exactly sized cell
        for (int i = 0; i < cellSize; i++) {
            final VacantCell cell = cells.get(i);
            if (cell.spanX == spanX && cell.spanY == spanY) {
            	xy[0] = cell.x;
            	xy[1] = cell.y;
                found = true;
                break;
            }
        }

        // Look for a large vacant cell
        for (int i = 0; i < cellSize; i++) {            
            final VacantCell cell = cells.get(i);
            if (cell.spanX >= spanX && cell.spanY >= spanY) {
            	xy[0] = cell.x;
            	xy[1] = cell.y;
                found = true;
                break;
            }
        }
        
        return found;
	}

    @Override
    public final String toString() {
        return "Cell[view=" + (view == null ? "null" : view.getClass()) + ", x=" + x + ", y=" + y + "]";
    }
}
