/*
 * Owns the open MIDI file, the SynthTracks built from it and the MidiPlayer that plays it, as a
 * single instance made by create and torn down by destroy. open reads the file, and loadTracks
 * turns its tracks into a TempoTrack and InstrumentTracks. initPlayer then starts a MidiPlayer,
 * whose note events SynthPlayerListener routes back to tracks by index. The tracks list is kept in
 * the same order as the file's tracks, because removal and event routing use one index for both.
 * Playback state lives in the stopped and paused flags, and UI effects are posted to SynthHandler.
 */
package com.zaldavio.walkbandprem.synth;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.midi.MidiFile;
import com.zaldavio.walkbandprem.midi.MidiTrack;
import com.zaldavio.walkbandprem.midi.event.MidiEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOffEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOnEvent;
import com.zaldavio.walkbandprem.midi.event.meta.ChannelEvent;
import com.zaldavio.walkbandprem.midi.event.meta.PitchBendEvent;
import com.zaldavio.walkbandprem.midi.util.ChordEventListener;
import com.zaldavio.walkbandprem.midi.util.MidiPlayer;
import com.zaldavio.walkbandprem.midi.util.PlaybackEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 合成管理器的默认实现
 */
public final class SynthManager implements SynthController {
	private SynthHost host;
	/**
	 * Set by create and cleared by destroy; getInstance returns null outside that span.
	 */
	private static SynthManager instance;

	MidiPlayer player;

	private SynthListener listener;
	private Context context;

	/**
	 * Shared with SynthHandler, which drives it on every playback message.
	 */
	SynthPlaybackController playbackController;
	SynthCallback callback;

	private int division;
	List<PlaybackListener> playbackListeners;
	private MidiFile project;

	private TempoTrack currentTrack;
	private SynthTrack pendingInstrumentTrack;
	private MidiTrack pendingTrack;
	/**
	 * Index i matches the project's track i; SynthPlayerListener and removeTrack depend on this.
	 */
	List<SynthTrack> tracks;
	private boolean recording = false;

	/**
	 * Both start true; initPlayer clears them, pause and play toggle paused, and stopping sets
	 * both back.
	 */
	boolean paused = true;
	boolean stopped = true;

	private final ChordEventListener playerListener = new SynthPlayerListener(this);
	final Handler uiHandler = new SynthHandler(this);

	/**
	 * Cleared once the first non-instrument track becomes the TempoTrack.
	 */
	private boolean firstTrackPending = true;

	private SynthManager(Context context, SynthHost host) {
		this.context = context.getApplicationContext();
		this.host = host;
		tracks = new ArrayList<SynthTrack>();
		playbackListeners = new ArrayList<PlaybackListener>();
		playbackController = new SynthPlaybackController(this);
	}

	public static void create(Context context, SynthHost host) {
		// Later calls are ignored, so the first context and host stay in use.
		if (instance == null) {
			instance = new SynthManager(context, host);
		}
	}

	public static void destroy() {
		if (instance != null) {
			// Playback stops and each track returns its player before the lists are cleared.
			instance.stopPlayback();
			for (SynthTrack track : instance.tracks) {
				if (track != null) {
					track.release();
				}
			}
			instance.tracks.clear();
			instance.playbackListeners.clear();
			instance.playbackController.setTarget(null);
			instance.playbackController = null;
			instance.project = null;
			instance.tracks = null;

			instance = null;
		}
	}

	public static SynthController getInstance() {
		return instance;
	}

	@Override
	public int indexOfTrack(InstrumentTrack track) {
		return tracks.indexOf(track);
	}

	@Override
	public int mergeTracks(List<InstrumentTrack> tl) {
		final int count = tl.size();
		// Fewer than two tracks yields error_0 without changes.
		if (count < 2) {
			return R.string.synth_merge_tracks_error_0;
		}

		// The first selected track receives the others' events.
		InstrumentTrack tt = tl.get(0);
		int destProgramNumber = tt.getProgramNumber();
		int destInstrumentType = 0;
		String destPackageName = null;
		if (destProgramNumber == -1) {
			destInstrumentType = tt.getInstrumentType();
			destPackageName = tt.getPluginPackage();
		}

		// program number must match
		for (int i = 1; i < count; i++) {
			final InstrumentTrack track = tl.get(i);
			final int programNumber = track.getProgramNumber();
			if (destProgramNumber != programNumber) {
				return R.string.synth_merge_tracks_error_1;
			}

			// With program -1, instrument types must match, and packages must match too if the
			// first track has one; for example, equal types with packages "a" and "b" fail with
			// error_1.
			if (destProgramNumber == programNumber && programNumber == -1) {
				if (destInstrumentType !=  track.getInstrumentType() ||
				    (destPackageName != null &&
				    !destPackageName.equals(track.getPluginPackage()))) {
					return R.string.synth_merge_tracks_error_1;
				}
			}
		}

		// merge the overflow tracks into the destination track
		for (int i = 1; i < count; i++) {
			final InstrumentTrack itt = tl.get(i);
			List<MidiEvent> events = itt.getTrack().getEvents();
			for (MidiEvent e : events) {
				tt.applyEvent(e);
			}
			// removeTrack also releases the merged track's player and notifies the listener.
			removeTrack(itt);
		}

		// process the data
		tt.commit();

		return R.string.synth_merge_tracks_success;
	}

	/**
	 * 加载project里所有的track。包括TempoTrack和InstrumentTrack
	 * 因为所有track的事件都存在project里。所以此方法将所有track的事件取出。再创建相应的track对象
	 */
	@Override
	public void loadTracks() {
		if (project != null) {
			ArrayList<MidiTrack> ts = project.getTracks();
			int size = ts.size();
			SynthTrack newTrack;
			//遍历所有track
			for (int i = 0; i < size; i++) {
				MidiTrack t = ts.get(i);
				//如果是乐器音轨。创建乐器音轨实例
				if (t.isInstrumentTrack()) {
					newTrack = new InstrumentTrack(t, host);
				} else if (!firstTrackPending) {
					//只有第一个非乐器音轨作为节拍器track，其余的作为乐器音轨加入
					InstrumentTrack _track = new InstrumentTrack(t, host);
					// Later non-instrument tracks still get an InstrumentTrack so that list
					// positions keep matching the project.
					tracks.add(_track);
					notifyTrackAdded(_track);
					continue;
				} else {
					//节拍器track，加入TempoTrack实例
					currentTrack = new TempoTrack(t, division);
					newTrack = currentTrack;
					firstTrackPending = false;
				}
				tracks.add(newTrack);
				notifyTrackAdded(newTrack);
			}

			//如果音轨列表中没有节拍器track，应该插入一个新的。并添加到合成器列表中
			if (currentTrack == null) {
				// With no tempo track in the file, a new one is put first in both the list and the
				// project, keeping indices aligned.
				currentTrack = new TempoTrack(null, division);
				tracks.add(0, currentTrack);
				project.insertTrack(currentTrack.getTrack(), 0);
				notifyTrackAdded(currentTrack);
			}
		}
	}

	/**
	 * 通知{@link #listener}：添加了一个track
	 * @param track 处理的track
	 */
	private void notifyTrackAdded(SynthTrack track) {
		if (listener != null) {
			listener.onSynthTrackChanged(track);
		}
	}

	@Override
	public void seek(double progress) {
		if (player != null) {
			player.seek(progress);
		}
	}

	/**
	 * Appends bars at the end of the song.
	 * @param beats beats in a bar
	 * @param unit  the note value that gets a beat
	 * @param bars how many bars
	 * @param bpm beats per minute
	 */
	@Override
	public void addBars(int beats, int unit, int bars, int bpm) {
		//初始化一个ChannelEvent
		ChannelEvent ce = new ChannelEvent();
		// The bars start at the end of the longest track. The signature's meter is in MIDI clocks
		// (unit 1 gives 96, 24 a quarter); the tempo track gives the bar its ticks in the song's
		// division. This needs currentTrack, so loadTracks() must have run.
		int barResolution = SynthUtils.getBeatResolution(unit);
		ce.setTimeSignature(beats, unit, barResolution, 8);
		//设置Tick
		long tick = getLength();
		ce.setTick(tick);

		//设置一个PitchBend事件。音符开始时刻
		PitchBendEvent evt = new PitchBendEvent();
		evt.setBpm(bpm);
		evt.setTick(tick);
		//向当前track添加两个事件。ce,evt
		currentTrack.applyEvent(ce);
		currentTrack.applyEvent(evt);

		//计算PitchBend事件Tick
		tick += ce.getDuration() * bars;
		//设置一个PitchBend事件。音符结束时刻
		PitchBendEvent bendOff = new PitchBendEvent();
		// The closing event lands bars times one bar's duration later: length 1920, duration 480
		// and 4 bars give 3840.
		bendOff.setBpm(bpm);
		bendOff.setTick(tick);
		currentTrack.applyEvent(bendOff);

		//如果listener存在，调用listener的onRefresh()方法
		if (listener != null) {
			listener.onRefresh();
		}
	}

	@Override
	public void addPlaybackListener(PlaybackListener l) {
		playbackListeners.add(l);
	}

	@Override
	public void setListener(SynthListener listener) {
		this.listener = listener;
	}

	@Override
	public void setCallback(SynthCallback callback) {
		this.callback = callback;
	}

	@Override
	public void sendEvent(SynthEvent event) {
		if (playbackController != null) {
			playbackController.setTarget(event);
		}
	}

	@Override
	public void addEvents(List<MidiEvent> events, int track) {
		// A non-negative index adds to that track only when it is in range and is an
		// InstrumentTrack; otherwise the events are dropped.
		if (track >= 0) {
			final int trackCount = tracks.size();
			SynthTrack st = null;
			if (track >= 0 && track < trackCount) {
				st = tracks.get(track);
			}
			if (st != null && st instanceof InstrumentTrack) {
				MidiTrack mt = st.getTrack();
				for (MidiEvent e : events) {
					mt.addEvent(e);
				}
				// commit lets the track's listener react to the added notes.
				st.commit();
			}
		} else {
			if (pendingTrack == null) {
				// The pending track is created lazily with the current division.
				pendingTrack = new MidiTrack(division);
			}

			// These buffered events become a track only when startRecording runs.
			for (MidiEvent e : events) {
				pendingTrack.addEvent(e);
			}
		}
	}

	@Override
	public boolean open(String path) {
		boolean success = false;

		if (path != null) {
			try {
				// On any failure, project and division keep their previous values and false is
				// returned.
				project = new MidiFile(new File(path));
				// The file's division is passed to every track created later.
				division = project.getDivision();
				success = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return success;
	}

	@Override
	public TempoTrack getCurrentTrack() {
		return currentTrack;
	}


	@Override
	public void removePlaybackListener(PlaybackListener l) {
		playbackListeners.remove(l);
	}

	@Override
	public void removeTrack(InstrumentTrack track) {
		int index = indexOfTrack(track);
		// The same index removes the track from the project, the running player and the list.
		if (index != -1) {
			if (project != null) {
				project.removeTrack(index);
			}

			if (player != null) {
				player.removeTrack(index);
			}

			tracks.remove(index);

			if (track != null) {
				track.release();
			}

			if (listener != null) {
				listener.onInstrumentTrackChanged(track);
			}
		}
	}

	@Override
	public boolean save(String path) {
		// With no file open, nothing is written and true is returned.
		if (project != null) {
			try {
				project.save(new File(path));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	@Override
	public void rewind() {
		// Controller state is reset before the player is moved to the start.
		playbackController.reset();
		seek(0.0);
	}

	@Override
	public void initPlayer() {
		// Only a stopped manager with an open file starts a player; it listens for NoteOn,
		// NoteOff, PitchBend and Playback events and begins at 0.
		if (stopped && project != null) {
			stopped = false;
			paused = false;
			player = new MidiPlayer(project);
			player.addListener(playerListener, NoteOnEvent.class);
			player.addListener(playerListener, NoteOffEvent.class);
			player.addListener(playerListener, PitchBendEvent.class);
			player.addListener(playerListener, PlaybackEvent.class);
			player.start(0);
		}
	}

	@Override
	public void play() {
		// Resuming acts only while paused; after initPlayer paused is false, so play has no effect
		// until pause runs.
		if (paused) {
			if (player != null) {
				player.play();
			}

			uiHandler.sendEmptyMessage(SynthHandler.HANDLER_RESUME);
			paused = false;
		}
	}

	@Override
	public void pause() {
		// Pausing acts only while running; the UI side learns of it through HANDLER_PAUSE.
		if (!paused) {
			if (player != null) {
				player.pause();
			}

			uiHandler.sendEmptyMessage(SynthHandler.HANDLER_PAUSE);
			paused = true;
		}
	}

	@Override
	public void stopPlayback() {
		// The stop message is posted before the flags change, and the handler later drops the
		// player.
		if (!stopped) {
			if (player != null) {
				player.stop();
			}

			Message m = uiHandler.obtainMessage(SynthHandler.HANDLER_STOP);
			// arg1 is 0 here; onPlaybackEnd() may send 1 as its reset flag.
			m.arg1 = 0;
			uiHandler.sendMessage(m);
			stopped = true;
			paused = true;
		}
	}

	@Override
	public int getDivision() {
		return division;
	}

	@Override
	public boolean isStopped() {
		return stopped;
	}

	@Override
	public boolean isPaused() {
		return paused;
	}

			@Override
	public double getPosition() {
		// Returns 0.0 when no player exists, for example after a stop has been handled.
		return player != null ? player.getPosition() : 0.0;
	}

	@Override
	public  long getLength() {
		// Length in ticks of the longest track, or 0 without a file.
		return project != null ? project.getMaxTrackLength() : 0;
	}

	@Override
	public void startRecording() {
		// Needs events buffered by addEvents with a negative index; the new track is appended to
		// both the list and the project so indices stay aligned.
		if (pendingTrack != null && !recording) {
			recording = true;
			pendingInstrumentTrack = new InstrumentTrack(pendingTrack, host);
			tracks.add(pendingInstrumentTrack);
			project.addTrack(pendingTrack);
		}
	}

	@Override
	public void stopRecording() {
		// The listener hears of the recorded track only here, not in startRecording.
		if (pendingInstrumentTrack != null) {
			// notify track made
			notifyTrackAdded(pendingInstrumentTrack);
		}

		recording = false;
		pendingTrack = null;
		pendingInstrumentTrack = null;
	}

	@Override
	public boolean isDirty() {
		// False when no file is open; otherwise whatever the project reports.
		return project == null ? false : project.hasAllTracks();
	}

	@Override
	public boolean isEditable() {
		// Same as stopped, so paused playback is not editable.
		return stopped;
	}

	@Override
	public void clearCallback() {
		this.callback = null;
	}
}
