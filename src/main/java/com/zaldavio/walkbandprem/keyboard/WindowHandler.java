package com.zaldavio.walkbandprem.keyboard;

import android.os.Handler;
import android.os.Message;

import com.zaldavio.walkbandprem.midi.event.NoteEvent;

/**
 * Dispatches window messages by their what code; unknown codes are ignored.
 */
final class WindowHandler extends Handler {
    final MainWindow window;

    /**
     * The no-argument Handler binds to the creating thread's Looper, so messages run on that
     * thread.
     */
    WindowHandler(final MainWindow w) {
        super();
        window = w;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case 1: {
                window.onUiReady();
            }
            break;
            case 2: {
                // For code 2, obj must be a NoteEvent or the cast throws.
                final NoteEvent ne = (NoteEvent) msg.obj;
                window.playNote(ne);
            }
            break;
            case 88: {
                window.setLoadingState(true);
                window.showProgressDialog();
            }
            break;
            case 101: {
                window.onPluginReady();
            }
            break;
            case 102: {
                window.setLoadingState(true);
                window.dismissProgressDialog();
                window.initKeyboard();
                // The launch intent is handled only after initKeyboard has run.
                window.handleIntent(window.getIntent());
            }
            break;
            case 201: {
                window.dismissProgressDialog();
                // With no plugin selected, code 201 only closes the progress dialog.
                if (window.selectedPlugin != null) {
                    window.applyPlugin(window.selectedPlugin, window.pluginHandler);
                }
            }
            break;
            default: {
                break;
            }
        }
    }
}
