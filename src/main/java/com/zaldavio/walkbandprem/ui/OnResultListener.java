package com.zaldavio.walkbandprem.ui;

/**
 * A listener waits for a result becomes available
 */
public interface OnResultListener {
	/**
	 * Fired when result become available
	 */
	public abstract void onResult(Object ... args);
}
