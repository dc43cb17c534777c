/*
 * Provides the scrollable grid where one track's notes are edited. The constructor derives
 * pixels-per-tick scales from dimension resources and the sequence division. It picks 12 drum
 * lanes or 88 piano rows from the track's instrument and builds a NoteBlock for each note-on in
 * the track. Drawing paints row stripes, then bar and beat lines from the TempoTrack given to
 * setSource, then the blocks. Touches go through a GestureDetector to NoteGestureListener, whose
 * delayed message 0 on handler opens an EditMenu. applyAction carries out edit choices on both the
 * blocks and the track, and the ViewportListener callbacks handle scroll and pinch and cancel the
 * pending message.
 */
package com.zaldavio.walkbandprem.synth.drumpad;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Toast;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.dumpad.DrumPadStorage;
import com.zaldavio.walkbandprem.midi.MidiTrack;
import com.zaldavio.walkbandprem.midi.event.MidiEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOffEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOnEvent;
import com.zaldavio.walkbandprem.midi.event.meta.ChannelEvent;
import com.zaldavio.walkbandprem.synth.SynthController;
import com.zaldavio.walkbandprem.synth.SynthUtils;
import com.zaldavio.walkbandprem.synth.TempoTrack;
import com.zaldavio.walkbandprem.synth.VolumeDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 编辑钢琴卷帘
 *
 */
public final class PianoRollView extends View implements ViewportListener,
    EditorListener {
  MidiTrack track;
  private SynthController sequence;
  private GestureDetector gestureDetector;
  private final GestureDetector.SimpleOnGestureListener gestureListener =
      new NoteGestureListener(this);
  // 节拍可视化
  private TempoTrack segmentSource;
  private Iterator<ChannelEvent> segmentIterator;
  private int totalDx;
  private int totalDy;
  /**
   * The sequence's division, used to turn resource widths into pixels per tick.
   */
  private int resolution;
  private double baseScale;
  /**
   * Pixels per tick. A pinch multiplies baseScale, which is updated only in onScaleEnd, so each
   * ratio applies to the scale at the start of the pinch.
   */
  double scale;
  private double minScale;
  private double maxScale;
  private Bitmap triangleIcon;

  int rowCount;
  private int whiteColor;
  private int blackColor;
  private int noteColor;
  private int notePressedColor;
  private int noteStrokeColor;
  private Paint paint;

  /**
   * Holds one copied block; pasting consumes it, so each copy can be pasted once.
   */
  NoteBlock clipboard;
  /**
   * applyAction sets this for any action it doesn't carry out itself, such as MOVE or LENGTH, and
   * otherwise resets it to NONE. Blocks draw their resize handle from it, and onScroll chooses how
   * to drag from it.
   */
  EditAction gestureMode = EditAction.NONE;
  private ChannelEvent nextSegment;
  private ChannelEvent currentSegment;

  List<NoteBlock> blocks = new ArrayList<NoteBlock>();

  EditorView editor;
  int cellSize;
  int keyType;
  EditMenu editMenu;
  /**
   * Message 0 is the pending long press. Scrolling past touchSlop, pinching, flinging and
   * cancelLongPress all remove it.
   */
  final Handler handler = new LongPressHandler(this);
  int touchSlop;

  int lastDx, lastDy;

  /**
   * Selection rectangle in content pixels. During MOVE it follows the finger, and the note's ticks
   * and key are derived from it.
   */
  int selLeft = 0, selRight = 0, selTop = 0, selBottom = 0;

  // 从 C 开始一个八度内的白键
  private static final boolean[] whiteKeyPattern = {true, false, true, false,
      true, true, false, true, false, true, false, true};

  public PianoRollView(
      Context context,
      MidiTrack track,
      final SynthController sequence,
      int cellSize) {
    super(context);
    this.track = track;
    this.sequence = sequence;
    tickCount = sequence.getLength();
    resolution = sequence.getDivision();
    Resources res = getResources();
    triangleIcon =
        BitmapFactory.decodeResource(res,
            R.drawable.synth_eidt_track_triangle_ic);
    this.cellSize = cellSize;
    double baseWidth =
        res.getDimensionPixelSize(R.dimen.synth_edit_resolution_width);
    // Example: a 120 px resource width with division 480 gives 0.25 px per tick.
    scale = baseScale = baseWidth / this.resolution;
    minScale =
        (double) res.getDimensionPixelSize(R.dimen.synth_resolution_width)
            / this.resolution;
    maxScale =
        (double) res.getDimensionPixelSize(R.dimen.synth_edit_resolution_max_width)
            / this.resolution;
    this.touchSlop =
        ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
    keyType = SynthUtils.getSoundTypeIndex(this.getContext(), track.getInstrument());
    // Sound type 2 means drum pads, with 12 lanes; anything else gets 88 rows, one per piano key.
    if (keyType == 2) {
      rowCount = 12;
    } else {
      rowCount = 88;
    }
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.FILL);
    gestureDetector = new GestureDetector(context, gestureListener);
    whiteColor = res.getColor(R.color.synth_eidt_white_bg);
    blackColor = res.getColor(R.color.synth_eidt_black_bg);
    noteColor = res.getColor(R.color.synth_eidt_note_color);
    notePressedColor = res.getColor(R.color.synth_eidt_note_pressed_color);
    noteStrokeColor = res.getColor(R.color.synth_eidt_note_stroke_color);
    // This runs last because the blocks copy the scale, rowCount and colors assigned above.
    rebuildBlocks();
  }

  /**
   * Adds a block whose events are not yet in the track at (left, top). The row chooses the note
   * and left chooses the start tick, and an existing off event moves by the same amount, so the
   * length is kept. At scale 0.25, left 400 gives tick 1600, so a note spanning ticks 100 to 580
   * then ends at 2080.
   */
  private void placeBlock(NoteBlock block, final int left, final int top) {
    int noteNumber = 0;
    if (block.mode == 2) {
      // top must fall inside the lanes, because padIndex indexes noteNumbers directly.
      int padIndex = top / cellSize;
      noteNumber = DrumPadStorage.noteNumbers[padIndex] - 21;
    } else {
      // This is the same row-to-key mapping as updateBounds: with 88 rows, row 0 gives key 87,
      // which is MIDI note 108.
      noteNumber = rowCount - top / cellSize - 1;
    }
    final boolean isNoteInit = block.lengthNote == null;
    block.note.setNote(noteNumber + 21);
    long startEvent = (long) (left / scale);
    if (!isNoteInit) {
      block.lengthNote.setNote(noteNumber + 21);
      // This must run before the start tick is overwritten below, because it reads the old start.
      long endEvent = block.lengthNote.getTick() + startEvent - block.note.getTick();
      block.lengthNote.setTick(endEvent);
    }
    block.note.setTick(startEvent);
    this.track.addEvent(block.note);
    if (!isNoteInit) {
      this.track.addEvent(block.lengthNote);
    }
    block.updateBounds();
    blocks.add(block);
    this.invalidate();
  }

  /**
   * row counts keys from the bottom, and key 0 (MIDI 21) is an A, so +9 lands on index 9 of the
   * C-based pattern. Row 3 gives index 0, a C.
   */
  public static boolean isWhiteKey(int row) {
    return whiteKeyPattern[(row + 9) % 12];
  }

  /**
   * Pairs each note-off with the most recent unmatched note-on of the same channel and note, so
   * overlapping repeats of a key close last-in, first-out. A note-off with no match is skipped. A
   * note-on that is never closed keeps the default short width.
   */
  private void rebuildBlocks() {
    this.blocks.clear();
    List<MidiEvent> events = this.track.getEvents();

    ArrayList<NoteBlock> pending = new ArrayList<NoteBlock>();
    for (MidiEvent e : events) {

      if (e instanceof NoteOnEvent) {
        NoteOnEvent on = (NoteOnEvent) e;
        NoteBlock block =
            new NoteBlock(on, rowCount, scale, cellSize, resolution, triangleIcon);
        block.mode = keyType;
        block.normalColor = noteColor;
        block.selectedColor = notePressedColor;
        block.strokeColor = noteStrokeColor;
        pending.add(block);
        blocks.add(block);
      } else if (e instanceof NoteOffEvent) {
        NoteOffEvent off = (NoteOffEvent) e;
        int channel = off.getChannel();
        int key = off.getNote();

        for (int i = pending.size() - 1; i >= 0; --i) {
          NoteBlock b = pending.get(i);
          NoteOnEvent on = b.note;
          if (channel == on.getChannel() && key == on.getNote()) {
            b.lengthNote = off;
            b.updateBounds();
            pending.remove(i);
            break;
          }
        }
      }
    }
  }

  @Override
  public final boolean onScale(float ratio) {
    handler.removeMessages(0);
    double s = this.baseScale * ratio;
    if (s < minScale || s > maxScale) {
      return false;
    }
    this.scale = s;
    for (int i = 0, n = blocks.size(); i < n; ++i) {
      NoteBlock b = blocks.get(i);
      b.setScale(s);
    }
    this.invalidate();
    return true;
  }

  @Override
  public final boolean onScaleBegin() {
    return false;
  }

  @Override
  public final void onScaleEnd() {
    this.baseScale = this.scale;
  }

  @Override
  public final void onDown() {
    this.totalDx = 0;
    this.totalDy = 0;
  }

  @Override
  public final void onFling() {
    handler.removeMessages(0);
  }

  public final int getContentWidth() {
    // The width of the whole song: 19200 ticks at scale 0.25 is 4800 px.
    return (int) (this.scale * this.tickCount);
  }

  public final int getContentHeight() {
    return this.cellSize * this.rowCount;
  }

  @Override
  public final void onScrolled(int dx, int dy) {
    lastDx = dx;
    lastDy = dy;
    totalDx += dx;
    totalDy += dy;
    if (Math.abs(totalDx) > touchSlop || Math.abs(totalDy) > touchSlop) {
      handler.removeMessages(0);
    }
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(MeasureSpec.makeMeasureSpec(getContentWidth(),
        MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getContentHeight(),
        MeasureSpec.EXACTLY));
  }

  @Override
  protected final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    final int clientWidth = this.getWidth();
    if (keyType == 2) {
      for (int i = 0; i < rowCount; ++i) {
        // Drum lanes simply alternate between the two stripe colors.
        if ((i & 1) == 0) {
          useWhiteColor();
        } else {
          useBlackColor();
        }
        int top = i * cellSize;
        final int bottom = top + cellSize;
        canvas.drawRect(0, top, clientWidth, bottom, paint);
      }
    } else {
      for (int i = 0; i < rowCount; ++i) {
        final boolean isWhiteKey = isWhiteKey(i);
        if (isWhiteKey) {
          useWhiteColor();
        } else {
          useBlackColor();
        }
        // Key i is drawn from the bottom up, in the same order as NoteBlock.updateBounds.
        final int top = cellSize * (rowCount - i - 1);
        final int bottom = cellSize * (rowCount - i);
        // When key i and the key above it are both white, as with E-F or B-C, a translucent
        // one-pixel line marks their shared edge.
        if (isWhiteKey(i + 1) && isWhiteKey) {
          // 相邻两个白键之间画一条分隔线
          canvas.drawRect(0, top + 1, clientWidth, bottom, paint);
          paint.setColor(Color.WHITE);
          paint.setAlpha(100);
          canvas.drawRect(0, top, clientWidth, top + 1, paint);
        } else {
          canvas.drawRect(0, top, clientWidth, bottom, paint);
        }
      }
    }
    drawBar(canvas);
    NoteBlock b;
    int i, n;
    for (i = 0, n = blocks.size(); i < n; ++i) {
      b = blocks.get(i);
      b.draw(canvas, gestureMode);
    }
  }

  private double nextBoundary = 0;
  private double drawX = 0;

  /**
   * Walks the tempo track's segments from x 0. For each segment it draws a 2 px bar line and count
   * - 1 one-pixel beat lines spread over the segment's width, then advances by that width. The
   * next segment takes over once drawX reaches its tick times scale. A 1920-tick segment with 4
   * beats at scale 0.25 is 480 px wide, with beats at 120, 240 and 360.
   */
  private void drawBar(Canvas canvas) {
    if (segmentSource == null) {
      return;
    }
    // The walk state is reset on every call, so each draw starts again from the first segment.
    nextSegment = null;
    currentSegment = null;
    nextBoundary = 0;
    drawX = 0;
    segmentIterator = segmentSource.eventIterator();
    if (segmentIterator.hasNext()) {
      currentSegment = segmentIterator.next();
    }
    final int clipboardWidth = this.getWidth();
    final int barHeight = this.getContentHeight();
    final double scale = this.scale;
    paint.setColor(Color.WHITE);
    paint.setAlpha(80);
    while (true) {

      if (drawX >= nextBoundary) {
        if (nextSegment != null) {
          currentSegment = nextSegment;
        }
        if (segmentIterator.hasNext()) {
          nextSegment = segmentIterator.next();
          nextBoundary = nextSegment.getTick() * this.scale;
        }
      }
      int ix = (int) drawX;
      canvas.drawRect(new Rect(ix, 0, ix + 2, barHeight), paint);
      double segmentWidth = currentSegment.getDuration() * scale;
      final int count = currentSegment.getBeatCount();
      double beatWidth = segmentWidth / count;
      for (int i = 1; i < count; ++i) {
        int x = (int) (ix + beatWidth * i);
        canvas.drawRect(x, 0, x + 1, barHeight, paint);
      }
      // The check comes after drawing, so the first bar at or past the right edge is still drawn.
      if (drawX >= clipboardWidth) {
        break;
      }
      drawX += segmentWidth;
    }
  }

  private void useBlackColor() {
    paint.setColor(blackColor);
  }

  private void useWhiteColor() {
    paint.setColor(whiteColor);
  }

  /**
   * Drops the pending long press and closes any open menu; the gesture listener calls this when a
   * block is hit or dragged.
   */
  public final void cancelLongPress() {
    handler.removeMessages(0);
    if (editMenu != null) {
      editMenu.hide();
      editMenu = null;
    }
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    boolean handled = gestureDetector.onTouchEvent(event);
    return handled;
  }

  /**
   * Carries out an edit action on selectedBlock or at the touch point (x, y). When the sequence is
   * not editable it only shows a toast. DELETE, VELOCITY, COPY, PASTE and CREATE act at once; any
   * other action becomes gestureMode for the drags that follow.
   */
  final void applyAction(EditAction action, NoteBlock selectedBlock, int x, int y) {
    if (!this.sequence.isEditable()) {
      Toast.makeText(getContext(),
          R.string.synth_edit_alert_msg,
          Toast.LENGTH_SHORT).show();
    } else {
      gestureMode = EditAction.NONE;
      if (action == EditAction.DELETE) {
        if (selectedBlock != null) {
          blocks.remove(selectedBlock);
          NoteOnEvent note = selectedBlock.note;
          if (note != null) {
            track.removeEvent(note);
          }
          NoteOffEvent end = selectedBlock.lengthNote;
          if (end != null) {
            track.removeEvent(end);
          }
          this.invalidate();
          gestureMode = EditAction.NONE;
        }
      } else if (action == EditAction.VELOCITY) {
        // The new velocity reaches the block through VelocityCallback when the dialog reports a
        // value.
        new VolumeDialog(this.getContext(),
            selectedBlock.velocity,
            new VelocityCallback(this, selectedBlock)).show();
      } else if (action == EditAction.COPY) {
        clipboard = selectedBlock.copy();
        Toast.makeText(this.getContext(),
            R.string.synth_edit_copy_successful,
            Toast.LENGTH_SHORT).show();
      } else if (action == EditAction.PASTE) {
        if (clipboard != null) {
          this.placeBlock(clipboard, x, y);
          // The clipboard is cleared after pasting so the same block object is never added twice.
          clipboard = null;
        }
      } else if (action == EditAction.CREATE) {
        int drumChannel = 0;
        if (keyType == 2) {
          // Drum notes go on channel 9, the General MIDI percussion channel when channels are
          // counted from 0.
          drumChannel = 9;
        }
        // placeBlock overwrites the note and start tick from the touch point and keeps the
        // resolution-tick length. With resolution 480, scale 0.25 and x 400, the note runs from
        // tick 1600 to 2080.
        NoteOnEvent e = new NoteOnEvent(0L, drumChannel, 21, 90);
        NoteBlock b =
            new NoteBlock(e, rowCount, scale, cellSize, resolution, triangleIcon);
        b.lengthNote = new NoteOffEvent(resolution, drumChannel, 21, 90);
        b.mode = keyType;
        b.normalColor = noteColor;
        b.selectedColor = notePressedColor;
        b.strokeColor = noteStrokeColor;
        this.placeBlock(b, x, y);
      } else {
        gestureMode = action;
        this.invalidate();
      }
    }
  }

  public final void setEditor(EditorView window) {
    this.editor = window;
  }

  public final void setSource(TempoTrack metrics) {
    // Without a tempo track, drawBar draws nothing.
    this.segmentSource = metrics;
  }

  private long tickCount;

  public final void clearBlocks() {
    // Only the on-screen blocks are dropped; the track's events stay as they are.
    this.cancelLongPress();
    blocks.clear();
  }
}
