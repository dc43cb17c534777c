/*
 * Draws one key of the unflipped keyboard. The constructor gives a white key its own column, and a
 * black key the column of the white key below. draw picks a bitmap by pressed state and hand,
 * places it by column and checks it against the visible range. It then draws a label box and text
 * on white keys when asked.
 */
package com.zaldavio.walkbandprem.keyboard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

public final class WhiteKey extends Key {
	
	public WhiteKey(int note) {
		super(note);
		if (!isWhite) {
			// The black key later centres on the right edge of this column.
			blackSlot = KeyboardBase.noteToKeyIndex(note - 1);
		} else {
			whiteSlot = KeyboardBase.noteToKeyIndex(note);
		}
	}

	// hand: 0 right, 1 left, 2 flagged key
	@Override
	public final void draw(Canvas c, int note, int minGroup, int maxGroup,
			int keyWidth, int keyHeight, int yPadding, boolean drawLabel) {
		super.draw(c, note, minGroup, maxGroup, keyWidth, keyHeight, yPadding,
				drawLabel);

		Bitmap bmp;
		if (isWhite) {
			drawWidth = keyWidth;
			drawHeight = keyHeight;
			drawX = (whiteSlot - minGroup) * drawWidth;
			drawY = 0;
			// A flagged key shows the flag bitmap whether pressed or not; when pressed, a hand
			// value other than 0, 1 or 2 falls back to the plain down bitmap.
			if (hand == 2)
				bmp = KeyBitmapCache.whiteFlagKey;
			else if (pressed) {
				if (hand == 0) {
					bmp = KeyBitmapCache.whiteDownRight;
				} else if (hand == 1) {
					bmp = KeyBitmapCache.whiteDownLeft;
				} else {
					bmp = KeyBitmapCache.whiteDown;
				}
			} else
				bmp = KeyBitmapCache.whiteUp;
		} else {
			drawWidth = keyWidth / 5 * 4;
			drawHeight = (int)(keyHeight * scale);
			drawY = 0;
			// With keyWidth 50, drawWidth is 40, and a black key in column minGroup gets drawX 30,
			// straddling the line to the next column.
			drawX = (blackSlot - minGroup + 1) * keyWidth - drawWidth / 2;

			if(hand == 2)
				bmp = KeyBitmapCache.blackFlagKey;
			else if (pressed) {
				if (hand == 0) {
					bmp = KeyBitmapCache.blackDownRight;
				} else if (hand == 1) {
					bmp = KeyBitmapCache.blackDownLeft;
				} else {
					bmp = KeyBitmapCache.blackDown;
				}
			} else
				bmp = KeyBitmapCache.blackUp;
		}

		boolean visible = false;
		if (isWhite) {
			// White keys pass up to two slots past rangeEnd; black keys pass from one before
			// rangeStart to one past rangeEnd.
			if (keyIndex >= rangeStart && keyIndex <= rangeEnd + 2) {
				visible = true;
			}
		} else {
			if (keyIndex >= rangeStart - 1 && keyIndex <= rangeEnd + 1) {
				visible = true;
			}
		}
		
		if (visible) {
			c.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()),
					new Rect(drawX, drawY, drawX + drawWidth, drawY
							+ drawHeight), bitmapPaint);

			if (!isWhite || !drawLabel)
				return;

			// With drawWidth 50: r is 10 and l is 30, so the box runs from drawX + 10 to drawX +
			// 40 and from drawHeight - 35 to drawHeight - 5.
			int r = drawWidth / 5;
			int l = r * 3;
			int x = drawX + r;
			int t = drawHeight - r / 2 - l;
			int b = drawHeight - r / 2;
			RectF label = new RectF(x, t, x + l, b);
			c.drawRoundRect(label, 6, 6, roundRectPaint);
			textPaint.setTextSize((l / 5) * 3);
			// labels needs an entry for every whiteSlot that reaches this line.
			c.drawText(labels[whiteSlot], x + l / 5, b - l / 5, textPaint);
		}
	}
}
