/*
 * Plays copies of a file's tracks in real time: a worker thread turns elapsed wall-clock time into
 * ticks at the current bpm and sends due events to listeners. Per-track cursors mark each track's
 * next unsent event; dispatch merges the tracks by tick and adds a PlaybackEvent every quarter
 * note. Seek and end notices go to every listener; state sits under the player's monitor and
 * listeners are called outside it.
 */
package com.zaldavio.walkbandprem.midi.util;

import com.zaldavio.walkbandprem.midi.MidiFile;
import com.zaldavio.walkbandprem.midi.MidiTrack;
import com.zaldavio.walkbandprem.midi.event.MidiEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOnEvent;
import com.zaldavio.walkbandprem.midi.event.meta.PitchBendEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Plays the events of a MidiFile in real time, at the file's tempo, to the listeners registered
 * for each event class. Positions are in ticks.
 */
public final class MidiPlayer {
	private final int ticksPerQuarter;
	private final List<List<MidiEvent>> tracks = new ArrayList<List<MidiEvent>>();
	private final Map<Class<?>, Set<ChordEventListener>> listeners = new HashMap<Class<?>, Set<ChordEventListener>>();
	private final Set<ChordEventListener> allListeners = new LinkedHashSet<ChordEventListener>();

	/**
	 * Index of each track's next unsent event; seek rebuilds it and removeTrack keeps it aligned
	 * with tracks.
	 */
	private int[] cursors;
	private volatile double position;
	private float bpm;
	/**
	 * Tick of the next PlaybackEvent, always a multiple of the quarter length.
	 */
	private long nextBeat;
	private volatile boolean playing;
	private Thread worker;

	public MidiPlayer(MidiFile midi) {
		ticksPerQuarter = midi.getDivision();
		for (MidiTrack track : midi.getTracks()) {
			tracks.add(new ArrayList<MidiEvent>(track.getEvents()));
		}
		// Seeking here creates cursors, which play, removeTrack and nextNote need.
		seek(0);
	}

	public synchronized void addListener(ChordEventListener listener, Class<? extends MidiEvent> eventClass) {
		// Keyed by exact class: a listener added for NoteEvent gets no NoteOnEvent, since dispatch
		// looks up event.getClass().
		Set<ChordEventListener> set = listeners.get(eventClass);
		if (set == null) {
			set = new LinkedHashSet<ChordEventListener>();
			listeners.put(eventClass, set);
		}
		set.add(listener);
		allListeners.add(listener);
	}

	/** Plays from the given tick. */
	public void start(double tick) {
		seek(tick);
		play();
	}

	public void play() {
		boolean fromBeginning;
		int note;
		synchronized (this) {
			if (playing) {
				return;
			}
			playing = true;
			fromBeginning = position == 0;
			note = nextNote();
		}
		// Listeners run without the lock, so the state is checked again after: a pause in between
		// cancels the start, and an existing worker is not doubled.
		for (ChordEventListener l : listeners()) {
			l.onPlaybackSeek(fromBeginning, note);
		}
		synchronized (this) {
			if (!playing || worker != null) {
				return;
			}
			worker = new Thread(new Runnable() {
				@Override
				public void run() {
					playLoop();
				}
			}, "MidiPlayer");
			worker.start();
		}
	}

	public void pause() {
		Thread t;
		synchronized (this) {
			playing = false;
			t = worker;
			worker = null;
		}
		// A listener on the worker thread may call pause; joining its own thread would never
		// return.
		if (t != null && t != Thread.currentThread()) {
			try {
				t.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Stops, goes back to the start and tells the listeners. */
	public void stop() {
		pause();
		seek(0);
		for (ChordEventListener l : listeners()) {
			l.onPlaybackEnd(false);
		}
	}

	/** Stops and lets go of the listeners. */
	public void release() {
		stop();
		synchronized (this) {
			listeners.clear();
			allListeners.clear();
		}
	}

	public boolean isPlaying() {
		return playing;
	}

	/** Current position in ticks. */
	public double getPosition() {
		return position;
	}

	/** Moves to the given tick; the tempo in force there is taken up. */
	public synchronized void seek(double tick) {
		position = tick;
		bpm = 120f;
		cursors = new int[tracks.size()];
		for (int i = 0; i < tracks.size(); i++) {
			List<MidiEvent> events = tracks.get(i);
			int c = 0;
			// Only events strictly before tick are skipped, so one at exactly tick is still sent;
			// bpm ends as the last tempo event the scan meets, tracks taken in order.
			while (c < events.size() && events.get(c).getTick() < tick) {
				if (events.get(c) instanceof PitchBendEvent) {
					bpm = ((PitchBendEvent) events.get(c)).getBpm();
				}
				c++;
			}
			cursors[i] = c;
		}
		long beat = Math.max(ticksPerQuarter, 1);
		// Next beat at or after tick: with 120 ticks per quarter, tick 250 gives ceil(2.08) × 120
		// = 360, and tick 240 gives 240.
		nextBeat = (long) Math.ceil(tick / beat) * beat;
	}

	public synchronized void removeTrack(int index) {
		if (index >= 0 && index < tracks.size()) {
			tracks.remove(index);
			int[] c = new int[tracks.size()];
			for (int i = 0, j = 0; i < cursors.length; i++) {
				if (i != index) {
					c[j++] = cursors[i];
				}
			}
			cursors = c;
		}
	}

	private synchronized List<ChordEventListener> listeners() {
		return new ArrayList<ChordEventListener>(allListeners);
	}

	private synchronized int nextNote() {
		long best = Long.MAX_VALUE;
		int note = 0;
		for (int i = 0; i < tracks.size(); i++) {
			List<MidiEvent> events = tracks.get(i);
			for (int c = cursors[i]; c < events.size(); c++) {
				if (events.get(c) instanceof NoteOnEvent) {
					if (events.get(c).getTick() < best) {
						best = events.get(c).getTick();
						note = ((NoteOnEvent) events.get(c)).getNote();
					}
					break;
				}
			}
		}
		return note;
	}

	private void playLoop() {
		long last = System.nanoTime();
		while (playing) {
			long now = System.nanoTime();
			synchronized (this) {
				// Milliseconds × bpm × ticksPerQuarter / 60000: 2 ms at 120 bpm and 480 ticks per
				// quarter advance 1.92 ticks.
				position += (now - last) / 1e6 * bpm * ticksPerQuarter / 60000.0;
			}
			last = now;
			// Played out: worker is cleared before listeners hear finished, and position stays at
			// the end rather than being reset.
			if (!dispatchDue()) {
				synchronized (this) {
					playing = false;
					worker = null;
				}
				for (ChordEventListener l : listeners()) {
					l.onPlaybackEnd(true);
				}
				return;
			}
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * Sends every event due by the current position, earliest first, and a PlaybackEvent at each
	 * beat passed. Returns false once every track is played out.
	 */
	private boolean dispatchDue() {
		while (playing) {
			int track = -1;
			MidiEvent event = null;
			MidiEvent next = null;
			Set<ChordEventListener> targets;
			synchronized (this) {
				boolean left = false;
				for (int i = 0; i < tracks.size(); i++) {
					List<MidiEvent> events = tracks.get(i);
					if (cursors[i] < events.size()) {
						left = true;
						MidiEvent e = events.get(cursors[i]);
						// Earliest due head across tracks; strict < gives ties to the lower track
						// index.
						if (e.getTick() <= position && (event == null || e.getTick() < event.getTick())) {
							event = e;
							track = i;
						}
					}
				}
				if (!left) {
					return false;
				}
				// A beat goes out before an event at the same tick; it is reported as track 0 with
				// no next event.
				if (nextBeat <= position && (event == null || nextBeat <= event.getTick())) {
					event = new PlaybackEvent(nextBeat);
					track = 0;
					nextBeat += Math.max(ticksPerQuarter, 1);
				} else if (event == null) {
					return true;
				} else {
					List<MidiEvent> events = tracks.get(track);
					cursors[track]++;
					next = cursors[track] < events.size() ? events.get(cursors[track]) : null;
					// The new tempo governs only time elapsed after this pass.
					if (event instanceof PitchBendEvent) {
						bpm = ((PitchBendEvent) event).getBpm();
					}
				}
				targets = listeners.get(event.getClass());
				// Copied so listeners may register while being called.
				targets = targets == null ? null : new LinkedHashSet<ChordEventListener>(targets);
			}
			if (targets != null) {
				for (ChordEventListener l : targets) {
					l.onNoteEvent(track, event, next);
				}
			}
		}
		return true;
	}
}
