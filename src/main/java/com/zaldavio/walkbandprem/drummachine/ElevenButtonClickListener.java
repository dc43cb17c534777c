/*
 * Click handler that sends every click on its view to the activity's action 11, ignoring the view
 * argument.
 */
package com.zaldavio.walkbandprem.drummachine;

import android.view.View;

final class ElevenButtonClickListener implements View.OnClickListener {

    final DrumMachineActivity activity;

    ElevenButtonClickListener(DrumMachineActivity activity2) {
        activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        activity.performAction(11);
    }
}
