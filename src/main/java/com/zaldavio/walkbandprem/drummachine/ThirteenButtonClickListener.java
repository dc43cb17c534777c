/*
 * Click handler that sends every click on its view to the activity's action 13, ignoring the view
 * argument.
 */
package com.zaldavio.walkbandprem.drummachine;

import android.view.View;

final class ThirteenButtonClickListener implements View.OnClickListener {
    final DrumMachineActivity activity;

    ThirteenButtonClickListener(DrumMachineActivity val) {
        activity = val;
    }

    public final void onClick(View view) {
        activity.performAction(13);
    }
}
