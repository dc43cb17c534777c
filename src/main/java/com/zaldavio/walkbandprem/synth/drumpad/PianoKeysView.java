/*
 * Shows the vertical keyboard strip beside the piano roll. The constructor loads four key images,
 * rotates each a quarter turn counterclockwise so the keys lie sideways, and takes key heights
 * from dimension resources. It then adds a KeyboardView that is handed this view and fills the
 * layout. The EditorView calls map onto it: onScrolled follows only the vertical offset, refresh
 * releases all keys, and moveTo presses one key. releaseBitmaps recycles and clears the four
 * rotated images, after which they can no longer be drawn.
 */
package com.zaldavio.walkbandprem.synth.drumpad;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.LinearLayout;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.midi.MidiTrack;
import com.zaldavio.walkbandprem.synth.InstrumentTrack;
import com.zaldavio.walkbandprem.util.BitmapLoader;

public final class PianoKeysView extends LinearLayout implements EditorView {

  private EditorListener listener;
  private KeyboardView keysView;
  int keyHeight;
  private int minKeyHeight;
  private int maxKeyHeight;
  InstrumentTrack keyboard;
  private int defaultKeyHeight;
  private MidiTrack song;
  int keyCount;
  Bitmap whiteUp, whiteDown, blackUp, blackDown;

  public PianoKeysView(Context context, InstrumentTrack keyboard, int count) {
    super(context);
    this.keyboard = keyboard;
    this.song = keyboard.getTrack();
    keyCount = count;
    Resources res = getResources();
    Bitmap bitmap;

    // Each source image is loaded once and then used only as input to the rotated copies below.
    bitmap = BitmapLoader.loadBitmap(res, R.drawable.white_up);
    Bitmap wupBitmap = bitmap;
    bitmap = BitmapLoader.loadBitmap(res, R.drawable.white_down);
    Bitmap wdownBitmap = bitmap;
    bitmap = BitmapLoader.loadBitmap(res, R.drawable.black_up);
    Bitmap bupBitmap = bitmap;
    bitmap = BitmapLoader.loadBitmap(res, R.drawable.black_down);
    Bitmap bdownBitmap = bitmap;
    Matrix matrix = new Matrix();
    matrix.preRotate(-90.0f);
    whiteUp =
        Bitmap.createBitmap(wupBitmap, 0, 0,
            wupBitmap.getWidth(),
            wupBitmap.getHeight(), matrix, false);
    whiteDown =
        Bitmap.createBitmap(wdownBitmap, 0, 0,
            wdownBitmap.getWidth(),
            wdownBitmap.getHeight(), matrix, false);
    blackUp =
        Bitmap.createBitmap(bupBitmap, 0, 0,
            bupBitmap.getWidth(),
            bupBitmap.getHeight(), matrix, false);
    blackDown =
        Bitmap.createBitmap(bdownBitmap, 0, 0, bdownBitmap.getWidth(),
            bdownBitmap.getHeight(), matrix, false);
    // defaultKeyHeight keeps the unrounded resource value; only keyHeight is rounded below.
    defaultKeyHeight = keyHeight =
        res.getDimensionPixelSize(R.dimen.synth_paino_note_height);
    minKeyHeight =
        res.getDimensionPixelSize(R.dimen.synth_paino_note_min_height);
    maxKeyHeight =
        res.getDimensionPixelSize(R.dimen.synth_paino_note_max_height);
    // 键高取整到 7 的倍数
    int remain = keyHeight % 7;
    if (remain != 0) {
      if (remain < 4) {
        keyHeight -= remain;
      } else {
        keyHeight += (7 - remain);
      }
    }

    keysView = new KeyboardView(this, context);
    // -1 is MATCH_PARENT, so the keyboard fills this layout in both directions.
    this.addView(keysView, -1, -1);
  }


  @Override
  public final View getView() {
    return this;
  }

  @Override
  public final boolean onScale(float ratio) {
    return false;
  }

  @Override
  public final boolean onScaleBegin() {
    return false;
  }

  @Override
  public final void onScaleEnd() {
    defaultKeyHeight = this.keyHeight;
  }

  @Override
  public final int getContentHeight() {
    // This returns the height of one key, not of the whole strip.
    return this.keyHeight;
  }

  @Override
  public final void setListener(EditorListener listener) {
    this.listener = listener;
  }

  @Override
  public final void onDown() {
  }

  @Override
  public final void onFling() {
  }

  @Override
  public final void onScrolled(int dx, int dy) {
    this.scrollTo(0, dy);
  }

  @Override
  public final void refresh() {
    this.keysView.releaseAllKeys();
  }

  @Override
  public final void moveTo(int note, int velocity) {
    this.keysView.pressKey(note, velocity);
  }

  @Override
  public final void releaseBitmaps() {
    if (whiteUp != null) {
      whiteUp.recycle();
      whiteUp = null;
    }
    if (whiteDown != null) {
      whiteDown.recycle();
      whiteDown = null;
    }
    if (blackUp != null) {
      blackUp.recycle();
      blackUp = null;
    }
    if (blackDown != null) {
      blackDown.recycle();
      blackDown = null;
    }
  }
}
