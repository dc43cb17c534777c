/*
 * Click handler that forwards any click on its view to the activity's action 11, whichever view
 * was clicked.
 */
package com.zaldavio.walkbandprem.drummachine;

import android.view.View;

final class ElevenButtonAltClickListener implements View.OnClickListener {

    final DrumMachineActivity activity;

    ElevenButtonAltClickListener(DrumMachineActivity activity2) {
        activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        activity.performAction(11);
    }
}
