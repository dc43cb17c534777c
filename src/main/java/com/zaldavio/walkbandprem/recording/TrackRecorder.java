package com.zaldavio.walkbandprem.recording;

import com.zaldavio.walkbandprem.AppSettings;
import com.zaldavio.walkbandprem.BaseInstrumentActivity;
import com.zaldavio.walkbandprem.StorageUtils;
import com.zaldavio.walkbandprem.midi.MidiFile;
import com.zaldavio.walkbandprem.midi.MidiTrack;
import com.zaldavio.walkbandprem.midi.event.ControlChangeMessage;
import com.zaldavio.walkbandprem.midi.event.MidiEvent;
import com.zaldavio.walkbandprem.midi.event.meta.ChannelEvent;
import com.zaldavio.walkbandprem.midi.event.meta.PitchBendEvent;
import com.zaldavio.walkbandprem.midi.util.MidiUtils;
import com.zaldavio.walkbandprem.synth.SynthController;
import com.zaldavio.walkbandprem.synth.SynthManager;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * TrackRecorder
 */
public final class TrackRecorder implements Recorder, TrackFactory {
	boolean realtime = false;
	BaseInstrumentActivity activity;

	int bpm;
	private int mode = -1;
	private List<Track> tracks;
	long startTime;
	private String defaultName;
	boolean stopped;
    long pedalOffset;	// in ticks
    long delayOffset; // in ticks
	SynthController synth;
	private boolean writeFailed;
	
	/**
	 * Constructor
	 * 
	 * @param activity
	 * @param realtime
	 */
	public TrackRecorder(BaseInstrumentActivity activity, boolean realtime) {
		// In realtime mode events are timed by the shared synth and handed to it on saveDefault
		// instead of being written to a file.
		this.activity = activity;
		if (realtime) {
			this.realtime = true;
			synth = SynthManager.getInstance();
		}

		// The default name is fixed when the recorder is built; start() does not change it.
		DateFormat df = new SimpleDateFormat("yyyy.MM.dd-HH.mm.ss-aaa");
		defaultName = df.format(new Date());
		tracks = new ArrayList<Track>();
		int sustainTime = AppSettings.getSustainTime(activity);
		bpm = AppSettings.getMetronomeBmp(activity);
		// Offsets are converted from milliseconds to ticks at the metronome BPM. delayTime is 800
		// ms minus sustain, floored at 0: sustain 300 gives 500 ms, sustain 1000 gives 0.
		pedalOffset = (long) MidiUtils.millisToTicks(sustainTime, 1f / bpm);
		int delayTime = 800 - sustainTime;
		if (delayTime <= 0) {
			delayTime = 0;
		}
		delayOffset = (long) MidiUtils.millisToTicks(delayTime, 1f / bpm);
	}
	
	/** Names the recording, in place of the date-stamped default name. */
	public final void setName(String name) {
		defaultName = name;
	}

	/**
	 * write file
	 */
	private void writeFile(File file) {
		// Nothing is written when no track was ever created. Empty tracks are skipped below, but
		// the tempo track is always written.
		int validCount = tracks.size();
		if (validCount == 0) {
			return;
		}
		
		ArrayList<MidiTrack> tracks = new ArrayList<MidiTrack>();
		// The first track carries the time signature and the tempo event that loaders read
		// back to rescale ticks.
		MidiTrack tempoTrack = new MidiTrack(120);

		ChannelEvent ts = new ChannelEvent();
		ts.setTimeSignature(4, 4, 24, 8);
		
		PitchBendEvent tempoEvent = new PitchBendEvent();
		tempoEvent.setBpm(bpm);
		
		tempoTrack.addEvent(ts);
		tempoTrack.addEvent(tempoEvent);

		tracks.add(tempoTrack);
		
		for (int i = 0; i < validCount; ++i) {
			Track track = this.tracks.get(i);
			List<MidiEvent> trackEvents = track.events;
			int trackEventCount = trackEvents.size();
			
			if (trackEventCount == 0) {
				continue;
			}
			
			MidiTrack eventTrack = new MidiTrack(120);

			// Each track starts with its program so playback picks the right instrument.
			ControlChangeMessage programEvent = new ControlChangeMessage(0, track.program); // program change
			
			eventTrack.addEvent(programEvent);

			for (int j = 0; j < trackEventCount; ++j) {
				eventTrack.addEvent(trackEvents.get(j));
			}
			tracks.add(eventTrack);
		}
		MidiFile midi = new MidiFile(120, tracks);
		try {
			midi.save(file);
		} catch (IOException e) {
            System.err.println(e);
            writeFailed = true;
        }
	}
	
	/***** interface TrackFactory start *****/
	
	@Override
	public final Track createTrack(boolean sustained) {
		Track track = new Track(this, sustained);
		tracks.add(track);
		return track;
	}
	
	/***** interface TrackFactory end *****/

	/***** interface Recorder start *****/
	
	/**
	 * Save MultiTrack midi file
	 */
	@Override
	public final String save(String fileName, String location) {
		activity = null;
		// A null name means auto-save: the default name is used and then sanitised below.
		boolean showDialog = fileName == null;
		if (location == null) {
			location = "Guitar";
		}
		if (showDialog) {
			fileName = defaultName;
		}

        String rootDir = StorageUtils.getRootDir();
		if (rootDir == null) {
			return null;
		}
        if (fileName==null) {
            return null;
        }
		File dir = new File(rootDir + File.separator + location);
        if (!dir.exists()) {
            // mkdir creates only the last directory level, so the root directory must already
            // exist.
            dir.mkdir();
        }

        if (showDialog) {
            fileName = fileName.replace(':', '.').replace(',', '-').replace(' ', '.'); 
        }
        writeFailed = false;
        writeFile(new File(dir.getAbsolutePath(), fileName + ".mid"));
        if (writeFailed) {
            return null;
        }
        if (fileName==null) {
            return defaultName;
        }

		return fileName;
	}
	
	/**
	 * Clear cache
	 */
	@Override
	public final void start() {
		// Restarting the clock makes wall-clock ticks count from this call.
		startTime = System.currentTimeMillis();
		tracks.clear();
		stopped = false;
	}

	/**
	 * Ends the take: events that come later are not recorded.
	 */
	@Override
	public final void stop() {
		stopped = true;
	}
	
	/**
	 * Set the mode passed to the synth with recorded events
	 */
	@Override
	public final void setMode(int mode) {
		this.mode = mode;
	}
	
	/**
	 * Not used by the multi-track recorder
	 */
	@Override
	public final void recordEvent(int note, int type, int velocity,
			int channel) {
		// tracks are recorded through createTrack instead
		System.out.println("mul track don't call this function");
	}
	
	/**
	 * Save MultiTrack midi file to default location
	 */
	@Override
	public final String saveDefault() {
		activity = null;

		if (realtime) {
			if (synth != null) {
				int validCount = tracks.size();
				for (int i = 0; i < validCount; ++i) {
					Track track = tracks.get(i);
					List<MidiEvent> trackEvents = track.events;
					if (trackEvents.size() != 0) {
						// The program change goes into the track's own list at position 0, so the
						// synth receives it before any note. The track keeps it afterwards.
						trackEvents.add(0, new ControlChangeMessage(0,
								track.program));
						synth.addEvents(trackEvents, mode);
					}
				}
			}
			// Realtime recordings go to the synth and produce no file, hence null.
			return null;
		}
		else {
			return save(null, null);
		}
	}
	
	@Override
	public final String getName() {
		return defaultName;
	}
	
	/***** interface Recorder end *****/
}
