package com.zaldavio.walkbandprem.midi;

import com.zaldavio.walkbandprem.midi.util.MidiUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * In-memory Standard MIDI File: a 14-byte MThd header followed by its tracks.
 */
public final class MidiFile {

	public static final byte[] HEADER_MAGIC = new byte[] { 0x4d, 0x54, 0x68, 0x64 }; // "MThd"
	private int format;
	private int trackCount;
	private int initialTrackCount = 0;
	private int ticksPerQuarter;
	private ArrayList<MidiTrack> tracks;

	/**
	 * Construct a new MidiFile object containing no tracks.
	 */
	public MidiFile()
	{
		this(480, new ArrayList<MidiTrack>());
	}

	public MidiFile(int ticksPerQuarter, ArrayList<MidiTrack> tracks)
	{
		// Negative values fall back to 480. Zero is kept.
		if (ticksPerQuarter < 0)
		{
			ticksPerQuarter = 480;
		}
		this.ticksPerQuarter = ticksPerQuarter;
		if (tracks != null)
		{
			// The given list is used as is. Later outside changes to it do not update trackCount
			// or format.
			this.tracks = tracks;
			this.trackCount = this.tracks.size();
		} else
		{
			this.tracks = new ArrayList<MidiTrack>();
			this.trackCount = 0;
		}

		// Format 1 when there is more than one track, otherwise 0. Every add and remove re-derives
		// it.
		this.format = this.trackCount > 1 ? 1 : 0;
	}

	/**
	 * Construct a new MidiFile from the given file.
	 */
	public MidiFile(File file) throws IOException
	{

		this(new FileInputStream(file));

	}

	/**
	 * Construct a new MidiFile from the given input stream, which is closed afterwards.
	 */
	public MidiFile(InputStream stream) throws IOException
	{
		BufferedInputStream in = new BufferedInputStream(stream);
		try
		{
			// Header layout is magic at bytes 0-3, chunk length at 4-7, format at 8, track count at 10
			// and division at 12.
			byte[] bytes = new byte[14];
			in.read(bytes);
			if (!MidiUtils.startsWithBytes(bytes, HEADER_MAGIC, 4))
			{
				// no header bytes.
				this.format = 0;
				this.trackCount = 0;
				this.initialTrackCount = 0;
				this.ticksPerQuarter = 480;
			} else
			{
				this.format = MidiUtils.readBigEndianInt(bytes, 8, 2);
				this.trackCount = MidiUtils.readBigEndianInt(bytes, 10, 2);
				this.initialTrackCount = this.trackCount;
				this.ticksPerQuarter = MidiUtils.readBigEndianInt(bytes, 12, 2);
			}
			this.tracks = new ArrayList<MidiTrack>();
			for (int i = 0; i < this.trackCount; i++)
			{
				// Tracks are parsed one after another from the same buffered stream, so each MidiTrack
				// must consume exactly its own chunk.
				this.tracks.add(new MidiTrack(in, this.ticksPerQuarter, i));
			}
		} finally
		{
			in.close();
		}
	}

	/**
	 * Get the number of MidiTrack objects contained in this container. This
	 * value may be 0 if the MidiFile object is new.
	 */
	public int getTrackCount()
	{
		return this.trackCount;
	}

	/**
	 * Out-of-range indexes are ignored silently.
	 */
	public void removeTrack(int trackNo)
	{
		if (trackNo >= 0 && trackNo < this.tracks.size())
		{
			this.tracks.remove(trackNo);
			this.trackCount = this.tracks.size();
			this.format = this.trackCount > 1 ? 1 : 0;
		}
	}

	/**
	 * Add a single new track to the MIDI file.
	 */
	public void addTrack(MidiTrack track)
	{
		this.insertTrack(track, tracks.size());
	}

	/**
	 * Insert a single new track to the MIDI file at the given position.
	 */
	public void insertTrack(MidiTrack track, int position)
	{
		// The position is clamped to [0, size], so any int is accepted.
		if (position > this.tracks.size())
		{
			position = this.tracks.size();
		} else if (position < 0)
		{
			position = 0;
		}
		this.tracks.add(position, track);
		this.trackCount = this.tracks.size();
		this.format = this.trackCount > 1 ? 1 : 0;
	}

	/**
	 * Save this MIDI file to a file.
	 */
	public void save(File fp) throws IOException
	{
		FileOutputStream fstream = new FileOutputStream(fp);
		fstream.write(HEADER_MAGIC);
		fstream.write(MidiUtils.intToBytes(6, 4)); // size of header (always 6)
		fstream.write(MidiUtils.intToBytes(this.format, 2));
		// trackCount equals tracks.size() after every mutation here, so the header count matches
		// the chunks written below.
		fstream.write(MidiUtils.intToBytes(this.trackCount, 2));
		fstream.write(MidiUtils.intToBytes(this.ticksPerQuarter, 2));
		for (MidiTrack track : this.tracks)
		{
			track.writeTo(fstream);
		}
		fstream.flush();
		fstream.close();
	}

	public int getDivision()
	{
		return this.ticksPerQuarter;
	}

	/**
	 * Return the length of the longest track, or 0 if this MIDI file
	 * contains no tracks.
	 */
	public long getMaxTrackLength()
	{
		long maxLength = 0L;
		for (MidiTrack track : this.tracks)
		{
			long curTitleLength = track.getLength();
			if (curTitleLength > maxLength)
			{
				maxLength = curTitleLength;
			}
		}
		return maxLength;
	}

	/**
	 * Get the list of MidiTrack objects contained within this MidiFile object.
	 */
	public ArrayList<MidiTrack> getTracks()
	{
		return this.tracks;
	}

	/**
	 * Returns true if the track count differs from the count read from the
	 * header, or if any track reports itself as modified.
	 */
	public boolean hasAllTracks()
	{
		// A file built in memory has initialTrackCount 0, so with two tracks 0 != 2 and this
		// returns true.
		if (this.initialTrackCount != this.trackCount)
		{
			return true;
		}
		for (MidiTrack t : this.tracks)
		{
			if (t.isModified())
			{
				return true;
			}
		}
		return false;
	}
}
