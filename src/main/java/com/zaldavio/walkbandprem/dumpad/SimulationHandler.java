/*
 * Turns message 123 into a shake of the matching pad. arg1 is looked up with indexOfPanel and,
 * when it is found, that child starts its shake and flash.
 */
package com.zaldavio.walkbandprem.dumpad;

import android.os.Handler;
import android.os.Message;

final class SimulationHandler extends Handler {
    SimulationHandler(DrumpadSimulationView simulationView) {
        this.s = simulationView;
    }

    private DrumpadSimulationView s;

    @Override
    public final void handleMessage(Message msg) {
        int index = 0;
        switch (msg.what) {
        case 123:
            index = s.indexOfPanel(msg.arg1);
            // A negative index is ignored and no child is touched; the cast requires the found
            // child to be a ShakeView.
            if (index >= 0) {
                final DrumpadSimulationView view = s;
                ShakeView child = (ShakeView) view.getChildAt(index);
                child.startShake();
            }
            break;
        default:
            break;
        }
    }
}
