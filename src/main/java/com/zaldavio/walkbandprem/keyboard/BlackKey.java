/*
 * Draws one piano key on the flipped, upside-down side of the keyboard. The constructor turns the
 * note into a column counted from the far end of 52 white columns. draw sizes the key, picks a
 * flipped bitmap by pressed state and checks the key against the visible range mirrored within 88
 * keys. For white keys it then adds a label, drawn under a half-turned canvas.
 */
package com.zaldavio.walkbandprem.keyboard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

public final class BlackKey extends Key {
	private int minIndex;
	private int maxIndex;
	private int labelIndex;

	public BlackKey(int note) {
		super(note);
		if (!isWhite) {
			// A black key takes its column from the white key above it, mirrored: if
			// noteToKeyIndex(note + 1) is 0 the slot is 51.
			blackSlot = 52 - KeyboardBase
					.noteToKeyIndex((note + 1)) - 1;
		} else {
			// labelIndex keeps the unmirrored index so the label text still follows the note,
			// while whiteSlot counts from the far end; index 0 gives slot 51.
			labelIndex = KeyboardBase.noteToKeyIndex(note);
			whiteSlot = 52 - labelIndex - 1;
		}
	}

	// drawn upside down, mirrored against the full key range
	@Override
	public final void draw(Canvas c, int note, int minGroup, int maxGroup,
			int keyWidth, int keyHeight, int yPadding, boolean drawLabel) {
		super.draw(c, note, minGroup, maxGroup, keyWidth, keyHeight, yPadding,
				drawLabel);

		// The range is mirrored across 88 keys: rangeStart 0 and rangeEnd 9 give minIndex 78 and
		// maxIndex 87.
		minIndex = 88 - rangeEnd - 1;
		maxIndex = 88 - rangeStart - 1;

		Bitmap bmp;
		if (isWhite) {
			drawWidth = keyWidth;
			drawHeight = keyHeight;
			drawX = (whiteSlot - minGroup) * drawWidth;
			if (pressed)
				bmp = KeyBitmapCache.whiteDownFlipped;
			else
				bmp = KeyBitmapCache.whiteUpFlipped;
		} else {
			drawWidth = keyWidth / 5 * 4;
			drawHeight = (int)(keyHeight * scale);
			// With keyWidth 50, drawWidth is 40, and a black key with blackSlot equal to minGroup
			// gets drawX 30, centred on its column's right edge.
			drawX = (blackSlot - minGroup + 1) * keyWidth - drawWidth / 2;

			if (pressed)
				bmp = KeyBitmapCache.blackDownFlipped;
			else
				bmp = KeyBitmapCache.blackUpFlipped;
		}
		
		// White keys get drawY 0; a shorter black key is pushed down so its bottom meets the
		// bottom edge.
		drawY = keyHeight - drawHeight;

		boolean visible = false;
		if (isWhite) {
			if (keyIndex >= minIndex && keyIndex <= maxIndex + 1) {
				visible = true;
			}
		} else {
			if (keyIndex >= minIndex - 1 && keyIndex <= maxIndex + 1) {
				visible = true;
			}
		}
		
		if (visible) {
			c.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()),
					new Rect(drawX, drawY, drawX + drawWidth, drawY
							+ drawHeight), bitmapPaint);

			if (!isWhite || !drawLabel)
				return;

			int r = drawWidth / 5;
			int l = r * 3;
			int x = drawX + r;
			int t = drawHeight - r / 2 - l;
			int b = drawHeight - r / 2;
			RectF label = new RectF(x, t, x + l, b);
			c.save();
			Matrix matrix = c.getMatrix();
			// Half-turns the canvas about the key's centre, so the label box placed near the
			// bottom lands near the top, upside down like the flipped key.
			matrix.postRotate(180.f, drawX + drawWidth / 2, drawHeight / 2.f);
			c.setMatrix(matrix);
			c.drawRoundRect(label, 6, 6, roundRectPaint);
			textPaint.setTextSize((l / 5) * 3);
			c.drawText(labels[labelIndex], x + l / 5, b - l / 5, textPaint);
			c.restore();
		}
	}
}
