/*
 * Opens either the platform options menu or the activity's own menu panel, chosen by the static
 * useMenuPanel flag read at each click.
 */
package com.zaldavio.walkbandprem.drummachine;

import android.view.View;

final class OptionsMenuClickListener implements View.OnClickListener {

    final DrumMachineActivity activity;

    OptionsMenuClickListener(DrumMachineActivity val) {
        activity = val;
    }

    @Override
    public final void onClick(View view) {
        if (!DrumMachineActivity.useMenuPanel) {
            activity.openOptionsMenu();
        } else {
            activity.showMenuPanel();
        }
    }
}
