/*
 * Opens the edit menu when the delayed message 0 that NoteGestureListener.onDown posts arrives. A
 * message carrying a NoteBlock opens the menu for that note. One without an object opens the
 * empty-cell menu at the touch point in arg1/arg2, with paste offered only while the view holds a
 * clipboard block.
 */
package com.zaldavio.walkbandprem.synth.drumpad;

import android.os.Handler;
import android.os.Message;

final class LongPressHandler extends Handler {
  final PianoRollView view;

  LongPressHandler(PianoRollView view) {
    super();
    this.view = view;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        if (msg.obj == null) {
          view.editMenu =
              new EditMenu(view.getContext(), view,
                  msg.arg1, msg.arg2, view.clipboard != null);
        } else {
          view.editMenu =
              new EditMenu(view.getContext(), view,
                  (NoteBlock) msg.obj);
        }
        view.editMenu.show();
        break;
    }
  }
}
