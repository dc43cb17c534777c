/*
 * Keeps the screen rectangle for one note of the roll, bound to its NoteOnEvent and, once paired,
 * its NoteOffEvent. updateBounds turns ticks into x pixels through scale and the key index into a
 * row. It has to run again after the tick, key, mode or scale changes; setScale does this itself.
 * draw fills the rectangle, and a selected block also gets an outline and, in LENGTH mode, a
 * resize handle. copy rebuilds both events, so moving a pasted block never moves the original's
 * events.
 */
package com.zaldavio.walkbandprem.synth.drumpad;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.zaldavio.walkbandprem.dumpad.CellLayout;
import com.zaldavio.walkbandprem.midi.event.NoteOffEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOnEvent;

public final class NoteBlock {

  public NoteBlock(NoteOnEvent note, int rows, double scale, int cellSize,
      int resolution, Bitmap image) {
    super();
    this.note = note;
    this.rows = rows;
    this.scale = scale;
    this.cellSize = cellSize;
    this.resolution = resolution;
    this.image = image;
    this.imageRect = new Rect(0, 0, image.getWidth(), image.getHeight());
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.FILL);
    updateBounds();
  }

  int left, right, top, bottom;

  NoteOffEvent lengthNote;
  /**
   * Layout flag copied from the view's keyType: 2 means drum lanes, and any other value means
   * piano rows.
   */
  int mode = 0;

  NoteOnEvent note;

  /**
   * Volume in percent, shown in VolumeDialog; VelocityCallback writes velocity / 100 to the
   * events.
   */
  int velocity = 100;

  public final void updateBounds() {
    // Mode 2 uses the lane CellLayout gives for the key. For an unknown key (-1) the method
    // returns before touching any bound, so the old rectangle stays.
    if (mode == 2) {
      int lane = CellLayout.getSoundIndex(note.keyIndex);
      if (lane == -1) {
        return;
      }
      top = lane * cellSize;
      bottom = top + cellSize;
    } else {
      // Rows count up from the bottom: with 88 rows, key 0 is row 87, so top = 87 * cellSize.
      top = (rows - note.keyIndex - 1) * cellSize;
      bottom = (rows - note.keyIndex) * cellSize;
    }
    left = (int) (note.getTick() * scale);
    // With no off event the block is a sixth of resolution wide: 480 / 6 = 80 ticks, which is 20
    // px at scale 0.25.
    if (lengthNote == null) {
      double w = this.resolution / 6.0f;
      right = (int) (left + w * scale);
    } else {
      right = (int) (lengthNote.getTick() * scale);
    }
  }

  private boolean selected = false;
  private Bitmap image;
  private Rect imageRect;

  public final void draw(Canvas canvas, EditAction mode) {
    int color = selected ? selectedColor : normalColor;
    paint.setColor(color);
    paint.setStyle(Paint.Style.FILL);
    canvas.drawRect(left, top, right, bottom, paint);
    if (selected) {
      paint.setColor(strokeColor);
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(3.0f);
      canvas.drawRect(left, top, right, bottom, paint);
      if (mode == EditAction.LENGTH) {
        // The handle is a third of the block's height, with its width kept in the image's aspect
        // ratio. It sits in the middle third against the right edge and is skipped when it is not
        // narrower than the block.
        int h = (bottom - top) / 3;
        final int w = imageRect.width() * h / imageRect.height();
        if (w < right - left) {
          int l = right - 1 - w;
          int t = top + h;
          int r = right - 1;
          int b = t + h;
          Rect rect = new Rect(l, t, r, b);
          canvas.drawBitmap(image, imageRect, rect, paint);
        }
      }
    }
  }

  private int rows;
  private double scale;
  private int cellSize;
  private int resolution;

  private Paint paint;

  int normalColor;
  int selectedColor;
  int strokeColor;

  public final void setSelected(boolean selected) {
    this.selected = selected;
  }

  public final void setScale(double scale) {
    this.scale = scale;
    updateBounds();
  }

  public final NoteBlock copy() {
    // Both events are built afresh from the old ones' fields, so the copy and the original can be
    // moved in the track independently.
    NoteOnEvent on =
        new NoteOnEvent(note.getTick(), note.getDelta(),
            note.getChannel(), note.getNote(), note.getVelocity());
    NoteBlock b =
        new NoteBlock(on, rows, scale, cellSize, resolution, image);
    if (lengthNote != null) {
      NoteOffEvent end =
          new NoteOffEvent(lengthNote.getTick(), lengthNote.getDelta(),
              lengthNote.getChannel(), lengthNote.getNote(), lengthNote.getVelocity());
      b.lengthNote = end;
    }
    b.mode = mode;
    b.velocity = velocity;
    b.normalColor = normalColor;
    b.selectedColor = selectedColor;
    b.strokeColor = strokeColor;
    return b;
  }

}
