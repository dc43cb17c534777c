/*
 * A single-line text button that ellipsizes long text, is sized from dimension resources and sits
 * in a LinearLayout with equal side margins. Callers attach a Chords value and set a selected
 * flag. A click reports the button and the index given at construction to an OnFretTouchListener.
 */
package com.zaldavio.walkbandprem.bass;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavio.walkbandprem.R;

public final class ChordButton extends TextView implements View.OnClickListener {
    Chords chords;
    private int index;
    OnFretTouchListener listener;
    private Context context;
    boolean selected = false;
    int buttonWidth;
    int buttonHeight;
    int sideMargin;
    int padding;
    int textSize;

    public ChordButton(Context context, int i, OnFretTouchListener onFretTouchListener) {
        super(context);
        this.index = i;
        this.context = context;
        this.listener = onFretTouchListener;
        // getDimension returns pixels as a float; each value is truncated to int before it is used
        // for layout params, padding and text size.
        this.buttonWidth = (int) this.context.getResources()
                .getDimension(R.dimen.chords_bt_width);
        this.buttonHeight = (int) this.context.getResources()
                .getDimension(R.dimen.chords_bt_height);
        this.sideMargin = (int) this.context.getResources()
                .getDimension(R.dimen.margin_padding_5);
        this.padding = (int) this.context.getResources()
                .getDimension(R.dimen.margin_padding_3);
        this.textSize = (int) this.context.getResources()
                .getDimension(R.dimen.text_size_10);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.buttonWidth, this.buttonHeight);
        // 17 is Gravity.CENTER (CENTER_HORIZONTAL 1 | CENTER_VERTICAL 16), so the button centres
        // within its parent LinearLayout.
        layoutParams.gravity = 17;
        layoutParams.leftMargin = this.sideMargin;
        layoutParams.rightMargin = this.sideMargin;
        this.setLayoutParams(layoutParams);
        // COMPLEX_UNIT_PX takes the size as the pixels getDimension already returned, so the size
        // is not scaled a second time.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.textSize);
        this.setEllipsize(TextUtils.TruncateAt.END);
        this.setSingleLine(true);
        this.setPadding(this.padding, 0, this.padding, 0);
        // The button starts with the unselected drawable; setChordSelected below changes only the
        // flag, not this background.
        this.setBackgroundResource(R.drawable.chords_item_bt_unselect);
        this.setGravity(17);
        this.setOnClickListener(this);
    }

    public final void setChords(Chords chords) {
        this.chords = chords;
    }

    /**
     * Stores the flag that isChordSelected returns. This field is separate from View's own
     * selected state.
     */
    public final void setChordSelected(boolean bl) {
        this.selected = bl;
    }

    public final boolean isChordSelected() {
        return this.selected;
    }

    public final void onClick(View view) {
        // With no listener a click does nothing. Otherwise the listener receives this button and
        // its fixed index.
        if (this.listener != null) {
            OnFretTouchListener listener = this.listener;
            getParent();
            listener.onFretTouched(this, this.index);
        }
    }
}
