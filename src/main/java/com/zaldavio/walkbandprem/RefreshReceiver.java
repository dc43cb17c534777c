/*
 * On each broadcast it receives, reloads the instrument activity's sounds, then its menu, then its
 * views, in that order; the intent's contents are not read.
 */
package com.zaldavio.walkbandprem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RefreshReceiver extends BroadcastReceiver {
    
    RefreshReceiver(BaseInstrumentActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshSounds();
        activity.refreshMenu();
        activity.refreshViews();
    }
    
    final BaseInstrumentActivity activity;
}
