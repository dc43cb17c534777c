/*
 * Draws the overlay: it darkens the whole screen, cuts a clear circle around the target, places a
 * drawable and the hint text around that circle, and can draw a button near a corner. setTarget
 * stores the target's window position and size and asks for a redraw. draw derives every position
 * from those values and from the screen size read once in the constructor. onTouchEvent tests down
 * events against the target and button rectangles and calls the owning popup's listeners.
 */
package com.zaldavio.walkbandprem.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.zaldavio.walkbandprem.R;

final class ClingView extends View {
	public ClingView(ClingPopup popup, Context context) {
		super(context);
		owner = popup;
		icon = owner.resources.getDrawable(R.drawable.cling);
		screenWidth = owner.resources.getDisplayMetrics().widthPixels;
		screenHeight = owner.resources.getDisplayMetrics().heightPixels;
		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// CLEAR mode erases the pixels under the circle, so it becomes a hole in the dark layer
		// instead of paint on top of it.
		circlePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		circlePaint.setColor(0x00FFFFFF);
		circlePaint.setAlpha(0);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(owner.resources.getDimensionPixelSize(R.dimen.cling_text_size));
		textPaint.setColor(owner.resources.getColor(R.color.cling_text_color));
		textX = owner.resources.getDimensionPixelSize(R.dimen.cling_text_x_offset);
		textY = owner.resources.getDimensionPixelSize(R.dimen.cling_text_y_offset);
		if (owner.showButton) {
			buttonTextSize = owner.resources.getDimensionPixelSize(R.dimen.cling_button_text_size);
			buttonWidth = owner.resources.getDimensionPixelSize(R.dimen.cling_button_width);
			buttonMarginRight = owner.resources.getDimensionPixelSize(R.dimen.cling_button_margin_right);
			buttonMarginBottom = owner.resources.getDimensionPixelSize(R.dimen.cling_button_margin_bottom);
			buttonVerPadding = owner.resources.getDimensionPixelSize(R.dimen.cling_button_ver_pading);
			// The button is right-aligned: its left edge sits buttonWidth plus the right margin in
			// from the screen's right edge.
			buttonX = screenWidth - buttonWidth - buttonMarginRight;
		}
	}
	
	public void draw(Canvas canvas) {
		// hole
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xAA000000);
		canvas.drawRect(0, 0, screenWidth, screenHeight, paint);
		int circleCenterX = anchorX + targetWidth / 2;
		int circleCenterY = anchorY + targetHeight / 2;
		canvas.drawCircle(circleCenterX, circleCenterY, circleRadius, circlePaint);
		// image
		int dw = (int) (3.5f * circleRadius);
		int dh = (int) (3.5f * circleRadius);
		icon.setBounds(circleCenterX - dw, circleCenterY - dh, circleCenterX + dw, circleCenterY + dh);
		icon.draw(canvas);
		// text
		Rect bounds = new Rect();
		textPaint.getTextBounds(text, 0, text.length(), bounds);
		int tw = (bounds.right - bounds.left);
		int th = (bounds.bottom - bounds.top);
		
		// The text is centred on the circle, then clamped. If it would start left of 0 it starts
		// at textX; if it would pass the right edge it ends textX before that edge.
		int tx = circleCenterX - tw / 2;
		if(tx < 0) {
			tx = textX;
		} else if (tx + tw > screenWidth) {
			tx = screenWidth - tw - textX;
		}
		
		// The baseline goes textY below the drawable. When that point is below the screen, the
		// baseline moves to textY above the drawable's top.
		int ty = circleCenterY + dh + textY;
		boolean overflow = ty > screenHeight;
		if (overflow) {
			ty = circleCenterY - dh - textY;
		}
		canvas.drawText(text, tx, ty, textPaint);
		// button
		if (owner.showButton) {
			Paint buttonTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			buttonTextPaint.setTextSize(owner.resources.getDimensionPixelSize(R.dimen.cling_button_text_size));
			String buttonText = owner.resources.getString(R.string.ok);
			Paint.FontMetrics fontMetrics = buttonTextPaint.getFontMetrics();
			// The height is the font's full line height plus vertical padding on both sides. It is
			// recomputed on each draw, so the touch test sees it only after a first draw.
			buttonHeight = fontMetrics.bottom - fontMetrics.top + buttonVerPadding * 2;
			buttonY = screenHeight - buttonHeight - buttonMarginBottom;
			
			// The button moves to the top when its left edge lies left of the drawable's right
			// edge and it would sit above the text baseline or the drawable's bottom. The bottom
			// margin then serves as its top offset.
			if (buttonX < circleCenterX + dw && (buttonY < ty || buttonY < circleCenterY + dh)) {
				buttonY = buttonMarginBottom;
			}
			
			buttonTextPaint.setColor(owner.resources.getColor(R.color.cling_text_color));
			int round = owner.resources.getDimensionPixelSize(R.dimen.cling_button_round);
			canvas.drawRoundRect(new RectF(buttonX, buttonY, buttonX + buttonWidth, buttonY +  buttonHeight), round, round, buttonTextPaint);
			float textX = buttonX + buttonWidth / 2f;
			// The baseline is placed so that the font's bottom extent ends at the lower padding.
			float textY = buttonY + buttonHeight - buttonVerPadding - fontMetrics.bottom;
			buttonTextPaint.setColor(owner.resources.getColor(R.color.white));
			buttonTextPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(buttonText, textX, textY, buttonTextPaint);
		}
		
		super.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Without any listener, a down event is consumed here and neither listener fires.
			if (owner.buttonListener == null && owner.dismissListener == null) return true;
			Rect target = new Rect(anchorX, anchorY, anchorX + targetWidth, anchorY + targetHeight);
			RectF button = new RectF(buttonX, buttonY, buttonX + buttonWidth, buttonY + buttonHeight);
			int evX = (int) event.getRawX();
			int evY = (int) event.getRawY();
			
			// The target check comes first, so a touch inside both rectangles fires only
			// buttonListener.
			if (target.contains(evX, evY) && owner.buttonListener != null) {
				owner.buttonListener.onButtonClick();
			} else if (button.contains(evX, evY) && owner.dismissListener != null) {
				owner.dismissListener.onDismiss();
			}
		}
		
		// All other actions, and down events when a listener is set, still reach the default View
		// handling.
		return super.onTouchEvent(event);
	}
	
	public void setTarget(View target,int xOffset, int yOffset, String text) {
		this.text = text;
		anchorX = xOffset;
		anchorY = yOffset;
		targetWidth = target.getWidth();
		targetHeight = target.getHeight();
		int maxSide = Math.max(targetWidth, targetHeight);
		// The radius is half the target's longer side, so the circle spans both width and height.
		circleRadius = maxSide / 2f;
		invalidate();
	}
	
	private Drawable icon;
	
	private Paint circlePaint;
	private Paint textPaint;
	private String text;
	private int screenWidth;
	private int screenHeight;
	private int textX, textY;
	private int anchorX, anchorY;
	private int targetWidth, targetHeight;
	private float circleRadius;
	
	private int buttonTextSize;
	private float buttonWidth;
	private float buttonHeight;
	private float buttonX, buttonY;
	private int buttonMarginRight;
	private int buttonMarginBottom;
	private int buttonVerPadding;
	
	final ClingPopup owner;
}
