package com.zaldavio.walkbandprem.learn;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One choice of the play-mode dialog: an icon or a title, shown selected or not.
 */
public final class DialogSelectItemView extends TextView {
	public DialogSelectItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setIcon(int resId) {
		setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
	}

	public final void setTitle(int resId) {
		setText(resId);
	}

	public final void select() {
		setSelected(true);
	}

	public final void deselect() {
		setSelected(false);
	}
}
