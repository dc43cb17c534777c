package com.zaldavio.walkbandprem.recording;

import com.zaldavio.walkbandprem.AppSettings;
import com.zaldavio.walkbandprem.midi.event.MidiEvent;
import com.zaldavio.walkbandprem.midi.event.NoteEvent;
import com.zaldavio.walkbandprem.midi.util.MidiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * MIDI track for TrackRecorder
 */
public final class Track {
	/**
	 * Timing source, offsets and realtime mode are read from the owning recorder each time an
	 * event is added.
	 */
	final TrackRecorder recorder;
	List<MidiEvent> events;
	int program;
	private boolean sustained;
	
	/**
	 * Constructor
	 * 
	 * @param recorder	recorder owning this track
	 */
	public Track(TrackRecorder recorder, boolean sustained) {
		this.recorder = recorder;
		this.sustained = sustained;
		this.events = new ArrayList<MidiEvent>();
		this.program = 0;
	}
	
	public final void setProgram(int program) {
		this.program = program;
	}
	
	/**
	 * Add event to track
	 * 
	 * @param event
	 */
	public final void addEvent(MidiEvent event) {
		// In realtime mode ticks come from the synth position, otherwise from wall-clock time
		// since the recorder's last start(). Events that arrive while the synth is missing, paused
		// or stopped are dropped.
		long tick;
		if (recorder.stopped) {
			return;
		}
		if (recorder.realtime) {
			if (recorder.synth == null || recorder.synth.isPaused() || recorder.synth.isStopped()) {
				return;
			}
			else {
				tick = (long) recorder.synth.getPosition();
			}
		}
		else {
			long time = System.currentTimeMillis() - recorder.startTime;
			tick = (long) MidiUtils.millisToTicks(time, 1f / recorder.bpm);
		}

		// Type 8 is a note-off; on sustained tracks it is pushed later by pedalOffset ticks so the
		// note rings for the sustain time.
		if (sustained && event instanceof NoteEvent && ((NoteEvent) event).getType() == 8) {
			tick += recorder.pedalOffset;
		}
		event.setTick(tick);
		events.add(event);
	}

	/**
	 * Add event to track
	 * 
	 * @param event
	 */
	public final void addEventWithOffset(MidiEvent event, boolean needOffsetTime) {
		long tick;
		if (recorder.stopped) {
			return;
		}
		if (recorder.realtime) {
			if (recorder.synth == null || recorder.synth.isPaused() || recorder.synth.isStopped()) {
				return;
			}
			else {
				tick = (long) recorder.synth.getPosition();
			}
		}
		else {
			long time = System.currentTimeMillis() - recorder.startTime;
			tick = (long) MidiUtils.millisToTicks(time, 1f / recorder.bpm);
		}

		// delayOffset comes from 800 ms minus the sustain time and is never negative.
		if (needOffsetTime) {
			tick += recorder.delayOffset;
		}
		event.setTick(tick);
		events.add(event);
	}
	
	/**
	 * When MIDI device response is on, the activity's program is used, clamped to 0 if negative;
	 * otherwise defaultId is used.
	 */
	public final void resetProgram(int defaultId) {
		if (AppSettings.isMidiDeviceResponse(recorder.activity)) {
			program = recorder.activity.getMidiProgram();
			if (program < 0) {
				program = 0;
			}
		}
		else {
			program = defaultId;
		}
	}
}
