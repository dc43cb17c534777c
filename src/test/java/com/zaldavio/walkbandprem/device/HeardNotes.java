package com.zaldavio.walkbandprem.device;

import android.content.Context;

import com.zaldavio.walkbandprem.TestSettings;
import com.zaldavio.walkbandprem.midi.event.NoteEvent;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Test helper: an instrument's note listener that keeps the notes it hears. */
public final class HeardNotes implements NoteEventListener {
	public final List<NoteEvent> notes = new ArrayList<NoteEvent>();

	@Override
	public void onNoteOn(NoteEvent e) {
		notes.add(e);
	}

	@Override
	public void onNoteOff(NoteEvent e) {
		notes.add(e);
	}

	/** Each test begins behind the guards with a new process-wide DeviceManager. */
	public static void freshManager(Context context) {
		ReflectionHelpers.setStaticField(DeviceManager.class, "instance", null);
		TestSettings.loadPast(context);
	}
}
