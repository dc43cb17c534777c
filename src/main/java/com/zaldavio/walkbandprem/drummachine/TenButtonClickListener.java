/*
 * Click handler that sends every click on its view to the activity's action 10, ignoring the view
 * argument.
 */
package com.zaldavio.walkbandprem.drummachine;

import android.view.View;

final class TenButtonClickListener implements View.OnClickListener {

    final DrumMachineActivity activity;

    TenButtonClickListener(DrumMachineActivity activity2) {
        activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        activity.performAction(10);
    }
}
