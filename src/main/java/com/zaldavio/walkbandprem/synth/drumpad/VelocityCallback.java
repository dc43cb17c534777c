/*
 * Receives the value chosen in VolumeDialog and writes it to one block. The block keeps the
 * velocity as a percent, and both of its events get velocity / 100 as volume, so 80 becomes 0.8.
 */
package com.zaldavio.walkbandprem.synth.drumpad;

import com.zaldavio.walkbandprem.synth.InstrumentControl;

final class VelocityCallback implements InstrumentControl {

  final PianoRollView editor;
  private final NoteBlock block;

  VelocityCallback(PianoRollView editor, NoteBlock block) {
    super();
    this.editor = editor;
    this.block = block;
  }

  @Override
  public final void setVolume(int velocity) {
    this.block.velocity = velocity;
    this.block.note.setVolume(this.block.velocity / 100.0f);
    if (this.block.lengthNote != null) {
      this.block.lengthNote.setVolume(this.block.velocity / 100.0f);
    }
  }
}
