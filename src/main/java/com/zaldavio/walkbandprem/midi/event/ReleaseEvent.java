package com.zaldavio.walkbandprem.midi.event;

/**
 * A note whose string is let go without a note off of its own (bass).
 */
public class ReleaseEvent extends NoteEvent {
}
