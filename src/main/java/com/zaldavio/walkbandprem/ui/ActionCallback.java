package com.zaldavio.walkbandprem.ui;

/**
 * Notifications from the add and subtract buttons.
 */
public interface ActionCallback {
	public void onAdd();
	
	public void onSubtract();
}
