/*
 * Callback for a chord button click, given the button and its index.
 */
package com.zaldavio.walkbandprem.guitar;

import android.view.View;

public abstract interface OnChordClickListener
{

	public abstract void onChordClick(View view, int position);
}
