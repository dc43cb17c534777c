/*
 * Adapts the owning PatternListView's patterns list for a list view, showing each pattern's name
 * in a drum_pattern_list_item row.
 */
package com.zaldavio.walkbandprem.dumpad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaldavio.walkbandprem.R;

final class DrumPatternAdapter extends BaseAdapter {
    final PatternListView owner;

    DrumPatternAdapter(PatternListView owner) {
        this.owner = owner;
    }

    @Override
    public final int getCount() {
        return owner.patterns.size();
    }

    @Override
    public final Object getItem(int position) {
        return owner.patterns.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the pattern, when the
        // list changes.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        PatternViewHolder holder = null;
        // A row is inflated only when no recycled view is passed in. Recycled rows carry their
        // PatternViewHolder in the tag, which avoids another findViewById.
        if (convertView == null) {
            convertView = owner.inflater.inflate(R.layout.drum_pattern_list_item, null);
            holder = new PatternViewHolder(owner, convertView);
            convertView.setTag(holder);
        } else {
            holder = (PatternViewHolder) convertView.getTag();
        }
        // The cast requires every entry in patterns to be a DrumPattern.
        holder.patternName.setText(((DrumPattern) owner.patterns.get(position)).getName());
        return convertView;
    }

}
