/*
 * Remembers, for each touch pointer id, which panel pad that finger pressed, so its up event
 * releases that same pad even if the finger has moved. It never intercepts or drags. Once the
 * panel exists, every event is consumed.
 */
package com.zaldavio.walkbandprem;

import android.view.MotionEvent;

/**
 * Sends each finger's touches to the pad under it: a finger down presses that pad with the
 * finger's pressure, a finger up releases it.
 */
final class DrumTouchHandler implements TouchInterceptor {
	private final DrumKitActivity activity;
	/**
	 * Indexed by pointer id. A slot holds the pad that id pressed and is null once the pad is
	 * released.
	 */
	private final DrumPanelItemView[] pressed = new DrumPanelItemView[16];

	DrumTouchHandler(DrumKitActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean isDragging() {
		return false;
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent ev) {
		DrumPanelView panel = activity.drumPanel;
		if (panel == null) {
			return false;
		}
		int action = ev.getActionMasked();
		int pointer = ev.getActionIndex();
		int id = ev.getPointerId(pointer);
		// Ids 16 and above are consumed but play nothing, because they have no slot.
		if (id >= pressed.length) {
			return true;
		}
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
			DrumPanelItemView item = panel.itemAt(ev.getX(pointer), ev.getY(pointer));
			if (item != null) {
				item.onTouchDown(ev.getPressure(pointer), id);
				pressed[id] = item;
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
			if (pressed[id] != null) {
				pressed[id].onTouchUp();
				pressed[id] = null;
			}
		} else if (action == MotionEvent.ACTION_CANCEL) {
			// A cancel brings no per-finger up event, so every held pad is released here.
			for (int i = 0; i < pressed.length; i++) {
				if (pressed[i] != null) {
					pressed[i].onTouchUp();
					pressed[i] = null;
				}
			}
		}
		return true;
	}
}
