/*
 * Redraws the keyboard about every 25 ms while running is true. Each frame locks the surface's
 * canvas, draws every white key and then every black key, and posts the frame. KeyboardBase.onShow
 * starts it, onHide clears running and joins it, and setViewSize supplies the per-key size.
 */
package com.zaldavio.walkbandprem.keyboard;

import android.graphics.Canvas;

import com.zaldavio.walkbandprem.ui.CanvasSurface;

final class RefreshThread extends Thread {

	final KeyboardBase owner;

	/**
	 * volatile, so the false written by onHide on another thread ends the loop.
	 */
	public volatile boolean running;
	private CanvasSurface surface;
	private KeyboardBase keyboard;

	private int viewWidth;
	private int viewHeight;

	public RefreshThread(KeyboardBase owner, CanvasSurface surface,
			KeyboardBase keyboard) {
		this.owner = owner;
		this.surface = surface;
		this.keyboard = keyboard;
		this.running = true;
	}

	public final void setViewSize(int width, int height) {
		viewWidth = width;
		viewHeight = height;
	}

	@Override
	public final void run() {
		Canvas c;
		while (running) {
			c = null;
			try {
				synchronized (surface) {
					c = surface.lockCanvas();
					if (c != null) {
						// The keyboard's range fields are read once per frame, so every key in a
						// frame is drawn with the same values.
						int leftKey = keyboard.leftKey;
						int firstKey = keyboard.firstKey;
						int rightKey = keyboard.rightKey;
						int keyCount = keyboard.keyCount;
						boolean drawLabels = keyboard.drawLabels;
						int size = keyboard.whiteKeys.size();
						// The whiteKeys list is drawn first, so blackKeys entries paint over it
						// where they overlap.
						for(int i = 0; i < size; i++){
							Key key = keyboard.whiteKeys.get(i);
							key.draw(c, leftKey, firstKey, rightKey, viewWidth,
									viewHeight, keyCount, drawLabels);
							
						}
						size = keyboard.blackKeys.size();
						for(int i = 0; i < size; i++){
							Key key = keyboard.blackKeys.get(i);
							key.draw(c, leftKey, firstKey, rightKey, viewWidth,
									viewHeight, keyCount, drawLabels);
						}
					}
				}
			} catch (Exception e) {
				// A failed frame is only printed; the finally block still posts any locked canvas
				// and the loop continues.
				e.printStackTrace();
			} finally {
				if (c != null) {
					surface.unlockCanvasAndPost(c);
				}
			}
			try {
				sleep(25);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
