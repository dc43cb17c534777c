/*
 * Supplies list rows for the pattern names in the activity's assetNames array, each row inflated
 * from the pattern list layout with its name in one text view. Count, items and ids all come
 * straight from that array, so its order is the list order.
 */
package com.zaldavio.walkbandprem.drummachine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldavio.walkbandprem.R;

/**
 * 列表适配器
 */
final class DrumPatternAdapter extends BaseAdapter {

    final DrumTuneInternalActivity activity;

    DrumPatternAdapter(DrumTuneInternalActivity drumTuneInternalActivity) {
        activity = drumTuneInternalActivity;
    }

    @Override
    public final int getCount() {
        // assetNames must be set before this adapter is attached, or getCount fails.
        return activity.assetNames.length;
    }

    @Override
    public final Object getItem(int position) {
        return activity.assetNames[position];
    }

    @Override
    public final long getItemId(int position) {
        // The id is the row position, so ids stay stable only while assetNames is unchanged.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        RelativeLayout layout = (RelativeLayout) convertView;
        // A recycled row is reused as is and only its text is reset; a row is inflated only when
        // none is handed in.
        if (layout == null)
            layout = (RelativeLayout) LayoutInflater.from(activity.self).inflate(R.layout.drum_pattern_list_item, null);
        TextView textView = (TextView) layout.findViewById(R.id.pattern_name);
        String patternName = activity.assetNames[position];
        textView.setText(patternName);
        return layout;
    }
}
