/*
 * Turns a tap in the action list into an activity action: the list is hidden, then the row
 * position indexes actionIds to pick the action, so the list rows and that array must stay in the
 * same order and length.
 */
package com.zaldavio.walkbandprem.drummachine;

import android.view.View;
import android.widget.AdapterView;

final class PatternSelectListener implements AdapterView.OnItemClickListener {

    final DrumMachineActivity activity;

    PatternSelectListener(DrumMachineActivity activity2) {
        activity = activity2;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.hideActionList();
        activity.performAction(DrumMachineActivity.actionIds[position]);
    }
}
