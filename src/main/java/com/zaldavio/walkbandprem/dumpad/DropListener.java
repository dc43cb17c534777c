package com.zaldavio.walkbandprem.dumpad;

import android.view.View;

/**
 * Told of every release over a hit target, whether accepted or refused.
 */
public interface DropListener {
	/**
	 * Called when the dragged object is released over a target.
	 * @param success, whether the target accepted the drop.
	 */
	public void onDrop(View dropView, boolean success);
}
