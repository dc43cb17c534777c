/*
 * Callback that LearnSongsView notifies with the tab index each time getItems is asked for a tab's
 * list.
 */
package com.zaldavio.walkbandprem.learn;

public interface TabChangeListener {
	public void onTabChanged(int tabIndex);
}
