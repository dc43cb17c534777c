package com.zaldavio.walkbandprem.dumpad;

import android.os.Handler;
import android.os.Message;

import com.zaldavio.walkbandprem.midi.event.NoteEvent;

/**
 * For the item codes, arg1 is a child index in itemsLayout, so pad indices and child order must
 * stay aligned.
 */
final class DrumPanelHandler extends Handler {
    final DrumPanelView panel;

    DrumPanelHandler(DrumPanelView panel) {
        this.panel = panel;
    }

    @Override
    public final void handleMessage(Message msg) {
        DrumPanelItemView item = null;
        switch (msg.what) {
        case 123:
            // An arg1 past the last child makes getChildAt return null, so senders must keep it in
            // range.
            item = (DrumPanelItemView) panel.itemsLayout.getChildAt(msg.arg1);
            item.showDown();
            break;
        case 158: {
            item = (DrumPanelItemView) panel.itemsLayout.getChildAt(msg.arg1);
            // DrumkitSoundThread sends its style key in arg1 and 2 in arg2.
            item.showPressed(msg.arg1, msg.arg2);
        }
            break;
        case 321: {
            item = (DrumPanelItemView) panel.itemsLayout.getChildAt(msg.arg1);
            item.showUp();
        }
            break;
        case 132: {
            // obj must be a NoteEvent for this code.
            NoteEvent event = (NoteEvent) msg.obj;
            panel.updatePaintNote(event);
        }
            break;
        default:
            super.handleMessage(msg);
        }
    }

}
