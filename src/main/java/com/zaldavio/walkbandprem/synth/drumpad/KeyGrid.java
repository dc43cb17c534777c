/*
 * Draws the drum pad's twelve rows and turns multi-touch input into drum hits. Each touch pointer
 * gets a PointerState keyed by its id. A down, or a move onto a new row, releases the row that
 * pointer held and presses the new one, which plays a note through the owner's track. Row bounds
 * are set in onDraw and read by findCellAt, so hit tests only match after the first draw. The
 * count of twelve is shared with DrumPad's image tables and DrumPadStorage.noteNumbers.
 */
package com.zaldavio.walkbandprem.synth.drumpad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.zaldavio.walkbandprem.dumpad.DrumPadStorage;
import com.zaldavio.walkbandprem.util.PointerMap;

import java.util.ArrayList;

final class KeyGrid extends View {
    final DrumPad owner;
    private PointerMap<PointerState> pointers;
    ArrayList<GridCell> cells = null;
    private int gridHeight;

    public KeyGrid(DrumPad drumPad, Context context) {
        super(context);
        pointers = new PointerMap<PointerState>();
        this.owner = drumPad;
       
        // With a keyHeight of 60 the grid is 720 pixels tall.
        gridHeight = owner.keyHeight * 12;
        
        cells = new ArrayList<GridCell>(12);
        createCells();
    }
    
    private GridCell findCellAt(MotionEvent event, int pointerIndex) {
        int touchX, touchY;
        touchX = (int) event.getX(pointerIndex);
        touchY = (int) event.getY(pointerIndex);

        // Integer division picks the row: with keyHeight 60, touchY 130 gives row 2. A touch just
        // above the top, such as -10, also gives row 0 because division truncates toward zero, so
        // the rectangle test below must reject it; that test also rejects touches right of the
        // row.
        int row = touchY / owner.keyHeight;
        GridCell cell = null;
        if (row >= 0 && row <= 11) {
            cell = cells.get(row);
            Rect rect = new Rect(cell.left, cell.top, cell.right, cell.bottom);
            if (!rect.contains(touchX, touchY))
                cell = null;
        }
        return cell;
    }

    private void createCells() {
        for (int i = 0; i < 12; i++) {
            GridCell cell = new GridCell(owner,i);
            cells.add(cell);
        }
    }
    
    private void pressCell(int index) {
        // Indices outside 0 to 11 are ignored, so the 99 that PointerState uses for no row does
        // nothing on a pointer's first press.
        if (index < 0 || index > 11)
            return;
        // mark the cell pressed
        GridCell cell = cells.get(index);
        cell.pressed = true;
        invalidate();
        
        // stored notes are 21 above the note played
        int sound = DrumPadStorage.noteNumbers[index] - 21;
        // Every hit plays at velocity 110; touch pressure is not used.
        owner.track.noteOn(sound, 110);
    }

    private void releaseCell(int index) {
        if (index < 0 || index > 11)
            return;
        // mark the cell released
        GridCell cell = cells.get(index);
        // Only the flag and a redraw change here; no call reaches the track on release.
        cell.pressed = false;
        invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < 12; i++) {
            GridCell cell = cells.get(i);
            // Bounds are recomputed on every draw from the row index, and findCellAt depends on
            // them.
            cell.top = cell.index * owner.keyHeight;
            cell.bottom = cell.top + owner.keyHeight;
            cell.paint.setColor(Color.GRAY);
            
            canvas.drawRect(cell.left, cell.top, cell.right, cell.bottom, cell.paint);
            
            int id = -1;
            if (cell.pressed) {
                id = DrumPad.downImages[cell.index];
            } else {
                id = DrumPad.upImages[cell.index];
            }
            Bitmap bitmap = BitmapFactory.decodeResource(cell.resources, id);
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();
            Rect src = new Rect(0, 0, bw, bh);
            int left, top, right, bottom;
            // The image is drawn as a square keyHeight wide, centred in the width: with trackIndex
            // 200 and keyHeight 60, left is 70 and right is 130.
            left = (owner.trackIndex - owner.keyHeight) / 2;
            top = cell.top;
            right = owner.trackIndex - left;
            bottom = cell.bottom;
            Rect dst = new Rect(left, top, right, bottom);
            
            canvas.drawBitmap(bitmap, src, dst, cell.paint);
            cell.paint.setColor(Color.BLACK);
            canvas.drawLine(0, cell.top, cell.right, cell.top, cell.paint);
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sizes are exact and the parent's specs are ignored: width is trackIndex and height
        // is twelve rows.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(owner.trackIndex, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(gridHeight, MeasureSpec.EXACTLY));
    }
    
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        int pointerId = 0;
        PointerState state = null;
        GridCell cell = null;
        
        if (actionCode == MotionEvent.ACTION_POINTER_DOWN) {
            // The shifted action gives the pointer index, which is used for the hit test and then
            // mapped to the pointer id that keys the map.
            pointerId = action >> MotionEvent.ACTION_POINTER_ID_SHIFT;
            cell = findCellAt(event, pointerId);
            if (cell == null)
                return true;
            
            pointerId = event.getPointerId(pointerId);
            if (!pointers.containsKey(pointerId))
                pointers.put(pointerId, new PointerState(owner));
            state = pointers.get(pointerId);
            
            state.targetIndex = cell.index;
            // A pointer already on this row does not strike it again, so a held finger plays once.
            if (state.currentIndex != state.targetIndex) {
                releaseCell(state.currentIndex);
                pressCell(state.targetIndex);
                state.currentIndex = state.targetIndex;
                state.cell = cell;
            }
        } else if (actionCode == MotionEvent.ACTION_DOWN) { 
            cell = findCellAt(event, 0); 
            if (cell == null)
                Log.e("KeyBoard", "can't find view");
            else {
                pointerId = event.getPointerId(0);
                if (!pointers.containsKey(pointerId))
                    pointers.put(pointerId, new PointerState(owner));
                state = pointers.get(pointerId);
                
                state.targetIndex = cell.index;
                if (state.currentIndex != state.targetIndex) {
                    releaseCell(state.currentIndex);
                    pressCell(state.targetIndex);
                    state.currentIndex = state.targetIndex;
                    state.cell = cell;
                }
            }
        } else if (actionCode == MotionEvent.ACTION_UP) {
            // Index 0 here is the last finger to lift; its row is released and its state dropped,
            // so a later down starts with a fresh state.
            pointerId = event.getPointerId(0);
            state = pointers.get(pointerId);
            if (state != null) {
                releaseCell(state.currentIndex);
                pointers.remove(pointerId);
                state.currentIndex = state.targetIndex = 99;
                state.cell = null;
            }
        } else if (actionCode == MotionEvent.ACTION_POINTER_UP) {
            pointerId = action >> MotionEvent.ACTION_POINTER_ID_SHIFT;
            pointerId = event.getPointerId(pointerId);
        
            state = pointers.get(pointerId);
            if (state != null) {
                releaseCell(state.currentIndex);
                pointers.remove(pointerId);
                state.currentIndex = state.targetIndex = 99;
                state.cell = null;
            }
        } else if (actionCode == MotionEvent.ACTION_CANCEL) {
            // Cancel releases every held row at once and forgets all pointers.
            for (int i = 0; i < pointers.size(); i++)
                releaseCell(pointers.valueAt(i).currentIndex);
            pointers.clear();
        } else if (actionCode == MotionEvent.ACTION_MOVE) {
            int pointerCount = event.getPointerCount();
            pointerId = 0;
            for (int i = 0; i < pointerCount; i++) {
                pointerId = event.getPointerId(i);
                cell = findCellAt(event, i);
                // A pointer outside every row ends handling of this move event, so pointers after
                // it in the event are not checked until the next move.
                if (cell == null) {
                    return true;
                }
                
                if (!pointers.containsKey(pointerId))
                    pointers.put(pointerId, new PointerState(owner));
                state = pointers.get(pointerId);
                state.targetIndex = cell.index;
                
                // Sliding a finger onto another row releases the old row and strikes the new one,
                // so dragging across the pad plays each row entered.
                if (state.currentIndex != state.targetIndex) {
                    releaseCell(state.currentIndex);
                    pressCell(state.targetIndex);
                    state.currentIndex = state.targetIndex;
                    state.cell = cell;
                }
            }
        }
        return true;
    }
}
