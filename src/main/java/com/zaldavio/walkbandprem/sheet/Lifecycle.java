/*
 * Receives the host's resume and pause callbacks.
 */
package com.zaldavio.walkbandprem.sheet;

public interface Lifecycle {
	public void onResume();
	public void onPause();
}
