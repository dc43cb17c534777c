/*
 * Contract for the key strip beside the roll: PianoKeysView implements it, and the roll calls
 * refresh and then moveTo to highlight a note's key.
 */
package com.zaldavio.walkbandprem.synth.drumpad;

import android.view.View;

public interface EditorView extends ViewportListener {

  void setListener(EditorListener listener);

  View getView();

  int getContentHeight();

  void refresh();

  void moveTo(int note, int velocity);

  void releaseBitmaps();
}
