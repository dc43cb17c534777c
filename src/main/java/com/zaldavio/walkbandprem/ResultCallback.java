/*
 * Declares a callback that is handed an InstrumentPlayer when a result is ready.
 */
package com.zaldavio.walkbandprem;

import com.zaldavio.walkbandprem.sound.InstrumentPlayer;

public interface ResultCallback {
    void onResultReady(InstrumentPlayer player);
}
