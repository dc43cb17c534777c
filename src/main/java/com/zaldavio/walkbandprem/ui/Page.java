/*
 * Minimal contract for a page: supply its root view and reset its state.
 */
package com.zaldavio.walkbandprem.ui;

import android.view.View;

public interface Page {
	/* 获取视图 */
	View getView();
	/* 重置 */
	void reset();
}
