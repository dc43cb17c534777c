/*
 * Turns touch gestures on the roll into note edits. onDown hit-tests the blocks, selects the one
 * touched, highlights its key and posts a 300 ms long-press message to the view's handler. A touch
 * on empty space instead clears the selection and posts a message carrying the touch point, unless
 * a menu is already open. onScroll drops that message once the summed movement passes touchSlop.
 * Depending on the view's gestureMode it then stretches the block's end (LENGTH) or drags the
 * whole note (MOVE), writing the new ticks and keys back to the track. downBlock is the state the
 * two callbacks share.
 */
package com.zaldavio.walkbandprem.synth.drumpad;

import android.graphics.Rect;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zaldavio.walkbandprem.dumpad.DrumPadStorage;
import com.zaldavio.walkbandprem.midi.event.NoteOffEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOnEvent;

final class NoteGestureListener extends GestureDetector.SimpleOnGestureListener {
  final PianoRollView view;
  private NoteBlock downBlock;

  NoteGestureListener(PianoRollView view) {
    super();
    this.view = view;
  }

  /**
   * Scroll distance summed since the last down, compared against touchSlop.
   */
  private int dx = 0, dy = 0;

  @Override
  public final boolean onDown(MotionEvent e) {
    dx = 0;
    dy = 0;
    view.selLeft = 0;
    view.selRight = 0;
    view.selTop = 0;
    view.selBottom = 0;
    int x = (int) e.getX();
    int y = (int) e.getY();
    NoteBlock b;
    boolean handled = false;
    // Blocks are scanned in list order, and the first one containing the point wins.
    for (int i = 0, n = view.blocks.size(); i < n; ++i) {
      b = view.blocks.get(i);
      Rect rect = new Rect(b.left, b.top, b.right, b.bottom);
      if (rect.contains(x, y)) {
        view.cancelLongPress();
        view.editor.refresh();
        view.editor.moveTo(b.note.keyIndex,
            b.note.getVelocity());
        view.selLeft = b.left;
        view.selRight = b.right;
        view.selTop = b.top;
        view.selBottom = b.bottom;
        b.setSelected(true);
        view.invalidate();
        // If nothing cancels it within 300 ms, LongPressHandler opens the note menu for this
        // block.
        Message msg = view.handler.obtainMessage(0);
        msg.obj = b;
        view.handler.sendMessageDelayed(msg, 300L);
        // The previous selection is cleared only when a different block is hit; touching the same
        // block keeps it selected.
        if (downBlock != null) {
          if (!b.equals(downBlock)) {
            downBlock.setSelected(false);
            view.invalidate();
          }
        }
        downBlock = b;
        return true;
      }
    }
    if (downBlock != null) {
      downBlock.setSelected(false);
      view.invalidate();
    }
    downBlock = null;
    view.editor.refresh();
    view.gestureMode = EditAction.NONE;
    view.handler.removeMessages(0);
    // While a menu is open, a touch on empty space only closes it and schedules nothing. Both
    // branches return false.
    if (view.editMenu != null) {
      view.cancelLongPress();
      handled = false;
    } else {
      Message msg = view.handler.obtainMessage(0);
      msg.arg1 = x;
      msg.arg2 = y;
      view.handler.sendMessageDelayed(msg, 300L);
    }
    return handled;
  }

  @Override
  public final boolean onSingleTapUp(MotionEvent e) {
    System.out.println("onSingleTapUp");
    return true;
  }

  @Override
  public final boolean onScroll(MotionEvent e1, MotionEvent e2,
      float distanceX, float distanceY) {
    if (downBlock == null) {
      return false;
    }
    // GestureDetector reports distance as the previous position minus the current one, so dragging
    // right gives negative values; the branches below negate it.
    dx += distanceX;
    dy += distanceY;
    if (Math.abs(dx) > view.touchSlop || Math.abs(dy) > view.touchSlop) {
      view.handler.removeMessages(0);
    }
    if (view.gestureMode == EditAction.LENGTH) {
      final int dx = -(int) distanceX;
      view.cancelLongPress();
      // This is the width after the change; a drag that would leave 10 px or less is ignored.
      final int left = downBlock.right + dx - downBlock.left;
      if (left > 10) {
        downBlock.right += dx;
        NoteOffEvent note = downBlock.lengthNote;
        if (note != null) {
          // The new end tick comes from the right edge: right 300 at scale 0.25 gives tick 1200.
          // The event leaves the track before its tick changes and is added back afterwards.
          final long tick = (long) (downBlock.right / view.scale);
          view.track.removeEvent(note);
          note.setTick(tick);
          view.track.addEvent(note);
        }
        view.invalidate();
      }
    } else if (view.gestureMode == EditAction.MOVE) {
      final int dx = -(int) distanceX;
      final int dy = -(int) distanceY;
      view.cancelLongPress();
      view.selLeft += dx;
      view.selRight += dx;
      view.selTop += dy;
      view.selBottom += dy;
      NoteOnEvent onNote = downBlock.note;
      NoteOffEvent offNote = downBlock.lengthNote;
      // Ticks come from the selection rectangle, which follows the finger. A note 20 px wide at
      // scale 0.25 therefore keeps its 80-tick span; duration holds the end tick.
      final long startTick = (long) (view.selLeft / view.scale);
      final long duration = (long) (view.selRight / view.scale);
      view.track.removeEvent(onNote);
      onNote.setTick(startTick);
      view.track.addEvent(onNote);
      if (offNote != null) {
        view.track.removeEvent(offNote);
        offNote.setTick(duration);
        view.track.addEvent(offNote);
      }
      int note = onNote.keyIndex;
      // In the drum layout, the lane under the selection's top picks the note from DrumPadStorage.
      // Outside lanes 0 to 11 the key stays as it was.
      if (view.keyType == 2) {
        int padIndex = view.selTop / view.cellSize;
        if (padIndex >= 0 && padIndex < 12) {
          note = DrumPadStorage.noteNumbers[padIndex] - 21;
        }
      } else {
        // In the piano layout, key = rowCount - selBottom / cellSize: with 88 rows, cells of 20 px
        // and a bottom of 880, the key is 88 - 44 = 44, whose row top is 43 * 20.
        note = view.rowCount - view.selBottom / view.cellSize;
      }
      // The key strip is updated only when the key actually changes.
      if (onNote.keyIndex != note) {
        view.editor.refresh();
        view.editor.moveTo(note,
            onNote.getVelocity());
      }
      onNote.keyIndex = note;
      // The key index is the MIDI note number minus 21, so key 0 is note 21.
      onNote.setNote(note + 21);
      if (offNote != null) {
        offNote.keyIndex = note;
        offNote.setNote(note + 21);
      }
      // Bounds are recomputed from the events, so the block snaps to whole rows and truncated
      // ticks while the selection moves freely.
      downBlock.updateBounds();
      view.invalidate();
    } else {
      return false;
    }
    return true;
  }
}
