package com.zaldavio.walkbandprem.ui;

/**
 * Paired start and stop notifications for an action.
 */
public interface ActionCallback {
	public void onStart();
	
	public void onStop();
}
