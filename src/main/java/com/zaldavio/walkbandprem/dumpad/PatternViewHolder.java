/*
 * Caches the pattern name TextView of one list row, so DrumPatternAdapter can fill recycled rows
 * without looking the view up again.
 */
package com.zaldavio.walkbandprem.dumpad;

import android.view.View;
import android.widget.TextView;

import com.zaldavio.walkbandprem.R;

final class PatternViewHolder {
    final PatternListView owner;
    public TextView patternName;

    public PatternViewHolder(PatternListView owner, View v) {
        this.owner = owner;
        patternName = (TextView) v.findViewById(R.id.pattern_name);
    }

}
