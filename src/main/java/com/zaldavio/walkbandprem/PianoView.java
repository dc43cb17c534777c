/*
 * Builds the keyboard area on inflation. A flipped layout gets a PianoKeyboard view inserted
 * before the inflated children; otherwise a FullKeyboardLayout view is appended after them. It
 * then finds the child with id navigator and passes it the same model, so the model and navigator
 * are only ready after onFinishInflate.
 */
package com.zaldavio.walkbandprem;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zaldavio.walkbandprem.keyboard.FullKeyboardLayout;
import com.zaldavio.walkbandprem.keyboard.KeyboardBase;
import com.zaldavio.walkbandprem.keyboard.Navigator;
import com.zaldavio.walkbandprem.keyboard.PianoKeyboard;

public class PianoView extends LinearLayout {
    public KeyboardBase pianoModel;
    public Navigator navigator;
    /**
     * Read from attribute 0 of the PianoView styleable, defaulting to false. It decides both the
     * keyboard class and where its view is inserted.
     */
    private boolean flipped;

    public PianoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public PianoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PianoView);
        flipped = a.getBoolean(0, false);
        a.recycle();
    }

    public final KeyboardBase getPianoModel() {
        return pianoModel;
    }

    /**
     * Valid only after onFinishInflate has assigned the navigator.
     */
    public final void setNavigatorEnabled(boolean enabled) {
        navigator.setShowHint(enabled);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The keyboard view shares the layout's spare space with the other weighted children, with
        // a weight of 0.9.
        layoutParams.weight = 0.9F;

        if (flipped) {
            pianoModel = new PianoKeyboard(getContext());
            // Index 0 places the keyboard ahead of the children inflated from XML.
            addView(pianoModel.getKeyboardView(), 0, layoutParams);
        } else {
            pianoModel = new FullKeyboardLayout(getContext());
            addView(pianoModel.getKeyboardView(), layoutParams);
        }
        // The inflated layout must contain a Navigator with this id, or the cast and the following
        // call fail.
        navigator = (Navigator) findViewById(R.id.navigator);
        navigator.setPianoModel(pianoModel);
    }
}
