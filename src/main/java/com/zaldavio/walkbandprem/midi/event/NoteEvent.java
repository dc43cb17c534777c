package com.zaldavio.walkbandprem.midi.event;

import com.zaldavio.walkbandprem.midi.event.channel.ChannelEvent;

/**
 * A note played or recorded. The type is 9 for note on and 8 for note off; recorders also keep
 * keyboard actions (types 1 to 6) in it. note is the MIDI note number and keyIndex the piano key
 * (note 21 is key 0).
 */
public class NoteEvent extends ChannelEvent {
	public int note;
	public int keyIndex;
	public int style;
	public int part;
	public int pianoIndex;
	public int trackIndex;
	public boolean played;
	public boolean muted;
	public boolean fromAutoPlay;
	public boolean fromUser;
	private int index;
	private long startTick;
	private long endTick;
	private int noteShape;
	private float volume = 1f;
	private int state;

	public NoteEvent() {
		this(0L, 9, 0, 0, 0);
	}

	public NoteEvent(long tick, int type, int channel, int note, int velocity) {
		this(tick, 0L, type, channel, note, velocity);
	}

	protected NoteEvent(long tick, long delta, int type, int channel, int note, int velocity) {
		super(tick, delta, type, channel, 0, velocity);
		setNote(note);
	}

	public int getNote() {
		return note;
	}

	public void setNote(int note) {
		this.note = note;
		this.keyIndex = note - 21;
	}

	public int getVelocity() {
		return value2;
	}

	public void setVelocity(int velocity) {
		this.value2 = velocity;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public long getStartTick() {
		return startTick;
	}

	public void setStartTick(long startTick) {
		this.startTick = startTick;
	}

	public long getEndTick() {
		return endTick;
	}

	public void setEndTick(long endTick) {
		this.endTick = endTick;
	}

	/** Ticks from the note's start to its end. */
	public int getDuration() {
		return (int) (endTick - startTick);
	}

	public void setNoteShape(int noteShape) {
		this.noteShape = noteShape;
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}

	/** Scale of the velocity on playback (1 unchanged), set by the song editor. */
	public float getVolume() {
		return volume;
	}

	public void setState(int state) {
		this.state = state;
	}

	@Override
	protected int getValue1() {
		return note;
	}

	/** A file holds the velocity that plays: scaled by the volume, at most 127. */
	@Override
	protected int getValue2() {
		return Math.min(127, Math.round(value2 * volume));
	}
}
