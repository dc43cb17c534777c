/*
 * A fixed-size, single-line, ellipsized chord label whose size, margins, padding and text size
 * come from dimension resources. It holds a selected flag and an optional Chords object. The
 * static selectIn helper walks a bar of these buttons and marks only the one at a given position.
 * A click reports the button and its constructor index to the listener.
 */
package com.zaldavio.walkbandprem.guitar;

import com.zaldavio.walkbandprem.bass.Chords;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaldavio.walkbandprem.R;

public final class ChordButton extends TextView
    implements android.view.View.OnClickListener
{
    /**
     * Only a flag: changing it here does not alter the look, which selectIn sets separately.
     */
    boolean selected;
    Chords chords;
    OnChordClickListener listener;
    private Context context;
    /**
     * Index passed to the listener on click; fixed at construction.
     */
    private int index;
    int width;
    int height;
    int margin;
    int padding;
    int textSize;
    
    public ChordButton(Context context1, int i, OnChordClickListener onchordclicklistener)
    {
        super(context1);
        selected = false;
        index = i;
        context = context1;
        listener = onchordclicklistener;
        width = (int)context.getResources().getDimension(R.dimen.chords_bt_width);
        height = (int)context.getResources().getDimension(R.dimen.chords_bt_height);
        margin = (int)context.getResources().getDimension(R.dimen.margin_padding_5);
        padding = (int)context.getResources().getDimension(R.dimen.margin_padding_3);
        textSize = (int)context.getResources().getDimension(R.dimen.text_size_10);
        // These are LinearLayout params, so the margins and gravity take effect only inside a
        // LinearLayout parent; gravity 17 is CENTER.
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(width, height);
        layoutparams.gravity = 17;
        layoutparams.leftMargin = margin;
        layoutparams.rightMargin = margin;
        setLayoutParams(layoutparams);
        // getDimension already returns pixels, so the unit is PX to avoid scaling the size a
        // second time.
        setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize);
        setEllipsize(android.text.TextUtils.TruncateAt.END);
        setSingleLine(true);
        setPadding(padding, 0, padding, 0);
        setBackgroundResource(R.drawable.chords_item_bt_unselect);
        setGravity(17);
        setOnClickListener(this);
    }

    public final void setChords(Chords chords1)
    {
        chords = chords1;
    }

    public final void setChordSelected(boolean flag)
    {
        selected = flag;
    }

    public final boolean isChordSelected()
    {
        return selected;
    }

    /** Marks the button at position selected in the bar, and the others unselected. */
    static void selectIn(android.view.ViewGroup bar, int position)
    {
        // Every child is cast to ChordButton, so the bar must hold nothing else. A position
        // outside 0 to count-1 leaves every button unselected.
        for(int i = 0; i < bar.getChildCount(); i++)
        {
            ChordButton button = (ChordButton)bar.getChildAt(i);
            button.setChordSelected(i == position);
            button.setBackgroundResource(i == position ? R.drawable.chords_item_bt_select : R.drawable.chords_item_bt_unselect);
            button.setTextColor(i == position ? android.graphics.Color.BLACK : android.graphics.Color.WHITE);
        }
    }
    public final void onClick(View view1)
    {
        // With no listener set, a click does nothing.
        if(listener != null){
        	listener.onChordClick(this, index);
        	getParent();
        }
    }
}
