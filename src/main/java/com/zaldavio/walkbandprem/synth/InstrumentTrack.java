package com.zaldavio.walkbandprem.synth;

import com.zaldavio.walkbandprem.midi.MidiTrack;
import com.zaldavio.walkbandprem.midi.event.MidiEvent;
import com.zaldavio.walkbandprem.midi.event.NoteEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOffEvent;
import com.zaldavio.walkbandprem.midi.event.NoteOnEvent;
import com.zaldavio.walkbandprem.midi.event.meta.TextEvent;
import com.zaldavio.walkbandprem.plugin.PluginManager;
import com.zaldavio.walkbandprem.sound.InstrumentPlayer;

import java.util.List;

/**
 * One MIDI track paired with an InstrumentPlayer borrowed from the host, which must be returned
 * through releasePlayer().
 */
public final class InstrumentTrack extends SynthTrack implements InstrumentControl {
	private TrackListener listener;
	private SynthHost host;

	private boolean muted = false;

	private int programNumber = 0;
	private int instrumentType = -1;
	private int volume = 100;
	private String pluginPackage;

	private InstrumentPlayer player;

	public InstrumentTrack(MidiTrack track, SynthHost host) {
		super(track);

		this.host = host;

		// Non-instrument tracks keep program 0 and never get a player, so handleEvent() ignores
		// them.
		if (track.isInstrumentTrack()) {
			programNumber = track.getInstrument();

			// -1 表示通过乐器类型和插件包名指定乐器
			if (programNumber == -1) {
				final List<MidiEvent> events = this.track.getEvents();
				for (MidiEvent e : events) {
					if (e instanceof TextEvent) {
						String str = ((TextEvent) e).getText();

						if (str.startsWith("instrument_type:")) {
							int pos = str.indexOf(":");
							String it = str.substring(pos + 1);
							instrumentType = Integer.parseInt(it);
						} else if (str.startsWith("instrument_plugin_packagename:")) {
							int pos = str.indexOf(":");
							pluginPackage = str.substring(pos + 1);
						}
					}
				}

				// 未指定乐器类型时使用默认值
				if (instrumentType == -1) {
					// Falls back to 517 when no type text event was found.
					instrumentType = 517;
				}
			}

			applyInstrument();
		}
	}

	private void applyInstrument() {
		// The old player is returned to the host before a new one is taken.
		if (player != null) {
			host.releasePlayer(player);
			player = null;
		}

		if (programNumber == -1) {
			// Type 767 depends on its plugin package being installed; without it, the type falls
			// back to 517.
			if (instrumentType == 767) {
				PluginManager pm =  PluginManager.getInstance(host.getContext());
				if (pm.getPluginByPackage(pluginPackage) == null) {
					instrumentType = 517;
				}
			}
			player = host.getPlayerByName(instrumentType, pluginPackage);
		} else {
			player = host.getPlayer(programNumber);
		}
	}

	public int getInstrumentType() {
		return instrumentType;
	}

	public void noteOff(int note) {
		if (player != null) {
			player.stopNote(note);
		}
	}

	public void noteOn(int note, int velocity) {
		if (player != null) {
			player.playNote(note, velocity);
		}
	}

	public void setInstrument(int programNumber, int instrumentType, String pluginPackage) {
		this.programNumber = programNumber;
		this.instrumentType = instrumentType;
		this.pluginPackage = pluginPackage;

		// host is null after release(), so the player is not rebuilt, but the new instrument is
		// still written to the track.
		if (host != null) {
			applyInstrument();
		}

		if (track != null) {
			track.setInstrument(this.programNumber, this.instrumentType, this.pluginPackage);
		}

		if (listener != null) {
			listener.onInstrumentChanged(programNumber);
		}
	}

	@Override
	public void setListener(TrackListener listener) {
		this.listener = listener;
	}

	public String getPluginPackage() {
		return pluginPackage;
	}

	@Override
	public void setVolume(int volume) {
		this.volume = volume;
		final List<MidiEvent> events = track.getEvents();
		for (MidiEvent e : events) {
			if (e instanceof NoteEvent) {
				((NoteEvent)e).setVolume((float)this.volume / 100);
			}
		}
	}

	@Override
	public void handleEvent(MidiEvent e) {
		if (player == null) {
			return;
		}

		if (e instanceof NoteOnEvent) {
			NoteOnEvent noe = (NoteOnEvent)e;
			int note = noe.keyIndex;
			// Keys (MIDI note - 21) outside 0..87 are dropped before reaching the player.
			if (note < 0 || note > 87) {
				return;
			}

			int velocity = noe.getVelocity();
			player.playNote(note, velocity);
		} else if (e instanceof NoteOffEvent) {
			int note = ((NoteOffEvent) e).keyIndex;
			if (note < 0 || note > 87) {
				return;
			}

			player.stopNote(note);
		}
	}

	public int getVolume() {
		return volume;
	}

	@Override
	public boolean isSilenced() {
		return muted;
	}

	@Override
	public void mute() {
		// The listener fires only on an actual state change.
		if (!muted) {
			muted = true;
			if (listener != null) {
				listener.onMute();
			}
		}
	}

	@Override
	public void unmute() {
		if (muted) {
			muted = false;
			if (listener != null) {
				listener.onUnmute();
			}
		}
	}

	@Override
	public void commit() {
		if (listener != null) {
			listener.onCommit();
		}
	}

	@Override
	public void release() {
		// host is cleared only when a player existed. After that, setInstrument() skips
		// applyInstrument().
		if (player != null) {
			host.releasePlayer(player);
			host = null;
			player = null;
		}
	}

	@Override
	public int getProgramNumber() {
		return programNumber;
	}
}
