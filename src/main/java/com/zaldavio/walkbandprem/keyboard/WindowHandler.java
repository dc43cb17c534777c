/*
 * Handles, on the looper of the thread that creates it, the message codes sent to the window. Code
 * 1 restores the window after playback, code 2 plays a note, and 88 and 101 show and advance the
 * loading dialog. MSG_LOADED closes that dialog and refreshes the piano, and 201 closes it and
 * loads any saved plugin instrument.
 */
package com.zaldavio.walkbandprem.keyboard;

import android.os.Handler;
import android.os.Message;

import com.zaldavio.walkbandprem.MainWindow;
import com.zaldavio.walkbandprem.midi.event.NoteEvent;
import com.zaldavio.walkbandprem.sound.PlayerHandler;

public final class WindowHandler extends Handler {
    final MainWindow window;

    public WindowHandler(final MainWindow w) {
        super();
        window = w;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1: {
                window.restoreAfterPlayback();
            }
            break;
            case 2: {
                // Code 2 must carry a NoteEvent in obj; any other object type throws here.
                final NoteEvent ne = (NoteEvent) msg.obj;
                window.playNote(ne);
            }
            break;
            case 88: {
                window.setProgressCancelable(true);
                MainWindow.showLoadingDialog(window);
            }
            break;
            case 101: {
                MainWindow.incrementLoadingProgress(window);
            }
            break;
            case PlayerHandler.MSG_LOADED: {
                window.setProgressCancelable(true);
                MainWindow.dismissLoadingDialog(window);
                window.refreshPiano();
                // The launch intent is handled only after the instrument has loaded.
                window.handleIntent(window.getIntent());
            }
            break;
            case 201: {
                MainWindow.dismissLoadingDialog(window);
                // When a built-in sound cleared savedPlugin, code 201 only closes the dialog.
                if (window.savedPlugin != null) {
                    window.loadPluginInstrument(511, window.savedPlugin, window.handler);
                }
            }
            break;
            // Codes not listed are ignored.
            default: {
                break;
            }
        }
    }
}
