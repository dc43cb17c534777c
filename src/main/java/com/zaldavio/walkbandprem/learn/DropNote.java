package com.zaldavio.walkbandprem.learn;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zaldavio.walkbandprem.midi.event.NoteEvent;

import java.util.ArrayList;

/**
 * The notes falling onto one key (0 = A0). Each note starts at the top and moves down by the
 * ticks it is given; at the keyboard line it is handed to the controller. Notes are balls, or
 * rectangles when setDropRect(true).
 */
final class DropNote {
	/** Black keys from A: A, A#, B, C, C#, D, D#, E, F, F#, G, G#. */
	private static final boolean[] BLACK = { false, true, false, false, true, false, true,
			false, false, true, false, true };
	private static boolean dropRect;

	private final int key;
	private final int whiteIndex;
	private final ArrayList<NoteEvent> notes = new ArrayList<NoteEvent>();
	private final ArrayList<Integer> heights = new ArrayList<Integer>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private DropAreaController controller;
	private boolean pressed;
	private int left;
	private int width;
	private int lineY;
	boolean visible;

	DropNote(int key) {
		this.key = key;
		int whites = 0;
		for (int i = 0; i < key; i++) {
			if (!BLACK[i % 12]) {
				whites++;
			}
		}
		whiteIndex = whites;
	}

	final void setController(DropAreaController controller) {
		this.controller = controller;
	}

	static void setDropRect(boolean rect) {
		dropRect = rect;
	}

	final synchronized void reset() {
		notes.clear();
		heights.clear();
		pressed = false;
		visible = false;
	}

	final synchronized void setPressed(boolean pressed) {
		this.pressed = pressed;
		visible = pressed || !notes.isEmpty();
	}

	/** A new note of this key starts to fall. */
	final synchronized void press(NoteEvent note) {
		notes.add(note);
		heights.add(0);
		visible = true;
	}

	/**
	 * columnWidth is one white key's width, firstWhite and lastWhite the white keys shown first
	 * and last; notes land on lineY.
	 */
	final void updateLayout(int columnWidth, int bottomY, int firstWhite, int lastWhite, int lineY) {
		boolean black = BLACK[key % 12];
		width = black ? columnWidth * 2 / 3 : columnWidth;
		left = (whiteIndex - firstWhite) * columnWidth - (black ? width / 2 : 0);
		this.lineY = Math.min(lineY, bottomY);
	}

	/** Moves every falling note down by dy; those that reach the line are processed. */
	final void tick(int dy) {
		ArrayList<NoteEvent> landed = new ArrayList<NoteEvent>();
		synchronized (this) {
			for (int i = 0; i < heights.size(); i++) {
				int y = heights.get(i) + dy;
				if (y >= lineY) {
					landed.add(notes.remove(i));
					heights.remove(i--);
				} else {
					heights.set(i, y);
				}
			}
			visible = pressed || !notes.isEmpty();
		}
		for (NoteEvent note : landed) {
			controller.onNoteProcessed(note);
		}
	}

	final synchronized void draw(Canvas canvas) {
		paint.setColor(pressed ? 0xFFFFC107 : BLACK[key % 12] ? 0xFF42A5F5 : 0xFF66BB6A);
		for (int y : heights) {
			if (dropRect) {
				canvas.drawRect(left + 1, y - width, left + width - 1, y, paint);
			} else {
				canvas.drawCircle(left + width / 2f, y - width / 2f, width / 2f - 1, paint);
			}
		}
		if (pressed) {
			canvas.drawRect(left, lineY - 4, left + width, lineY, paint);
		}
	}
}
