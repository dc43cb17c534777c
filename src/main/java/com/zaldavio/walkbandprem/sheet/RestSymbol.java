/*
 * Draws one rest for the sheet. It holds the rest's start time, its kind and an x offset, and
 * paints the rest with fixed pixel shapes measured from the given cornerY. The offset starts equal
 * to the 20 px width, so until setOffset is called the rest draws at x 0.
 */
package com.zaldavio.walkbandprem.sheet;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public final class RestSymbol  implements RestRenderer {
    private int startTime;
    private RestKind restType;
    private int offset;

    public RestSymbol(int startTime, RestKind restType) {
        super();
        this.startTime = startTime;
        this.restType = restType;
        offset = getWidth();
    }

    @Override
    public final void setOffset(int offset) {
        this.offset = offset;

    }

    @Override
    public final void draw(Canvas canvas, Paint paint, int cornerY) {

        // The rest is drawn at offset minus its 20 px width, plus a 4 px margin.
        int x = offset - getWidth();
        canvas.translate(x, 0);
        canvas.translate(4, 0);
        // Whole and half rests are the same filled 10 by 4 box, with the half one 4 px lower; the
        // fill style is set back to stroke afterwards.
        if (restType == RestKind.Whole) {
            int sy = cornerY + 4*2;
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(0, sy, 10, sy+4, paint);
            paint.setStyle(Paint.Style.STROKE);
        } else if (restType == RestKind.Half) {
            int sy = cornerY + 4*2 + 4;
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(0, sy, 10, sy+4, paint);
            paint.setStyle(Paint.Style.STROKE);
        } else if (restType == RestKind.Quarter) {
            // Alternating 1 px and 3 px strokes with butt caps; the paint is left at width 1 with
            // a butt cap.
            paint.setStrokeCap(Paint.Cap.BUTT);
            int sy = cornerY+4;
            paint.setStrokeWidth(1);
            canvas.drawLine(2, sy, 6, sy+8-1, paint);
            paint.setStrokeWidth(3);
            sy = cornerY + 4*2 + 1;
            canvas.drawLine(5, sy, 2, sy + 8, paint);
            paint.setStrokeWidth(1);
            sy = cornerY+ 4*4 - 1;
            canvas.drawLine(0, sy, 9, sy + 8, paint);
            paint.setStrokeWidth(3);
            canvas.drawLine(7, sy + 6, 1, sy + 6, paint);
            paint.setStrokeWidth(1);
            canvas.drawLine(0, sy + 5+1, 6, sy + 4*3, paint);
        } else if (restType == RestKind.Eighth) {
            // A filled oval plus two 1 px lines.
            int sy = cornerY + 8-1;
            RectF r = new RectF(0, sy+1, 6, sy+1+7-1);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawOval(r, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            canvas.drawLine(2, sy + 7-1, 10, sy+3, paint);
            canvas.drawLine(10, sy+3, 5, sy+4*4, paint);
        }
        // Undoing both shifts restores the canvas origin, even for kinds that draw nothing.
        canvas.translate(-4, 0);
        canvas.translate(-x, 0);
    }

    @Override
    public final int getStartTime() {
        return startTime;
    }

    @Override
    public final int getWidth() {
        return 10 * 2;
    }

    @Override
    public final int getOffset() {
        return offset;
    }

    @Override
    public final int getPadTop() {
        return 0;
    }

    @Override
    public final int getPadBottom() {
        return 0;
    }

    @Override
    public final String toString() {
        // The value printed as width is the current offset.
        return String.format("RestSymbol starttime=%1$s duration=%2$s width=%3$s",
                startTime, restType, offset);
    }

}
