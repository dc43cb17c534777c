/*
 * Callback that reports which fret index was touched on a given view.
 */
package com.zaldavio.walkbandprem.bass;

import android.view.View;

public interface OnFretTouchListener
{
	void onFretTouched(View v, int fretIndex);
}
