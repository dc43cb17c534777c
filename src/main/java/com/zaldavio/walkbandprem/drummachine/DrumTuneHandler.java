/*
 * On any message, whatever its what code, builds a fresh pattern adapter and attaches it to the
 * activity's list. The no-argument Handler binds to the creating thread's looper, so it must be
 * built on the UI thread.
 */
package com.zaldavio.walkbandprem.drummachine;

import android.os.Handler;
import android.os.Message;

final class DrumTuneHandler extends Handler {
    final DrumTuneInternalActivity activity;

    DrumTuneHandler(DrumTuneInternalActivity tuneInternalActivity) {
        activity = tuneInternalActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        activity.adapter = new DrumPatternAdapter(activity);
        activity.listView.setAdapter(activity.adapter);
    }
}
