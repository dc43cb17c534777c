package com.zaldavio.walkbandprem.keyboard;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * One of the 88 piano keys (0 is A0, 87 is C8). The subclasses draw it; this base keeps its state
 * and the box that touches are tested against, which is the one drawn in the last frame.
 */
public abstract class Key {
	/** Label of each of the 52 natural keys, by slot: A0, B0, C1 ... C8. */
	static final String[] labels = new String[52];
	static final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	static final Paint roundRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	static final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	static {
		for (int slot = 0; slot < 52; slot++) {
			labels[slot] = "CDEFGAB".charAt((slot + 5) % 7) + String.valueOf((slot + 5) / 7);
		}
		roundRectPaint.setColor(Color.rgb(255, 224, 130));
		textPaint.setColor(Color.BLACK);
	}

	public int note;
	public int keyIndex;
	/** Hit box in view coordinates. */
	public int left, top, width, height;
	public int drawX, drawY, drawWidth, drawHeight;
	/** -1 plain, 0 right hand, 1 left hand, 2 flagged. */
	public int hand = -1;
	/** First and last key index of the visible range, from the last draw. */
	public int rangeStart, rangeEnd;
	public int whiteSlot, blackSlot;
	public boolean pressed;
	/** True for a natural key. */
	public final boolean isWhite;
	/** Height of a sharp key relative to the keyboard's height. */
	public float scale = 0.6f;

	public Key(int note) {
		this.note = note;
		this.keyIndex = note;
		int pitch = (note + 9) % 12;
		isWhite = pitch != 1 && pitch != 3 && pitch != 6 && pitch != 8 && pitch != 10;
	}

	/**
	 * Takes the visible key range and keeps the box drawn last frame as the hit box; the subclass
	 * then draws the key.
	 */
	public void draw(Canvas c, int firstKey, int firstSlot, int lastKey, int keyWidth,
			int keyHeight, int keyCount, boolean drawLabel) {
		rangeStart = firstKey;
		rangeEnd = lastKey;
		left = drawX;
		top = drawY;
		width = drawWidth;
		height = drawHeight;
	}

	public void press(int hand) {
		pressed = true;
		this.hand = hand;
	}

	public void release() {
		pressed = false;
		hand = -1;
	}

	/** Flags the key; it shows the flag image until it is released. */
	public void highlight() {
		hand = 2;
	}
}
