/*
 * Page that lists saved files for one category, using tabs whose labels and icons come from
 * getTitles and getIcons. When a tab is chosen, getItems stores its position, maps the category
 * and tab to a mode through resolveMode, and refills fileList from the StorageUtils directories
 * and suffixes for that mode. The DrumPanel controller, built around the list helper and this page
 * as its data source, provides the view and the selection. refresh lists files again under the
 * last resolved mode and reselects the stored tab.
 */
package com.zaldavio.walkbandprem.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class RecordsPanel extends BasePage implements
		DrumDataSource, ItemClickListener {
	/**
	 * Built from listHelper with this page as its data source and click listener; getView and
	 * reset delegate to it.
	 */
	private DrumPanel controller;
	private int category;
	/**
	 * The same list instance is cleared and refilled each time, and getItems returns it, so a list
	 * a caller holds changes on the next refresh.
	 */
	private ArrayList<File> fileList;
	private int selection;
	private int fileMode;
	private RecordingsListFragment listHelper;

	private RecordsPanel(Context context, int category, OnResultListener listener) {
		super(context);
		// Holds RECORDING_AUDIO until the first getItems call resolves the mode from the
		// category and tab.
		this.fileMode = RECORDING_AUDIO;
		this.selection = 0;
		this.fileList = new ArrayList<File>();
		this.category = category;
		this.listHelper = new RecordingsListFragment(context, this.category, this);
		listHelper.setOnResultListener(listener);
		// Category 2 passes 1 to DrumPanel, and every other category passes 0.
		int thres = 0;
		if (category == 2) {
			thres = 1;
		}
		controller = new DrumPanel(context, listHelper, this, thres);
		controller.setClickListener(this);
	}

	/**
	 * Each of the values 0 to 13 selects exactly one branch in refreshFiles.
	 */
	private static final int RECORDING_AUDIO = 1;
	private static final int RECORDING_MIDI = 0;

	private static final int DRUM_PAD_MIDI = 2;
	private static final int DRUM_PAD_AUDIO = 3;

	private static final int DRUM_PAD_PATTERN = 4;
	private static final int DRUM_TUNE = 5;
	private static final int DRUM_TUNE_MIDI = 6;
	private static final int LEARNING_MIDI = 7;
	private static final int LEARN_MODE_MIDI = 8;
	private static final int LEARN_MODE_AUDIO = 9;
	private static final int GUITAR_MIDI = 10;
	private static final int GUITAR_AUDIO = 11;
	private static final int BASS_MIDI = 12;
	private static final int BASS_AUDIO = 13;

	// Maps a panel category and the selected tab to the set of files to list.
	public static int resolveMode(int category, int selection) {
		// The default is 0 (RECORDING_MIDI), which an unknown category gets, as do categories 4 to
		// 7 with a tab other than 0 or 1; for example, category 4 with tab 2 lists keyboard MIDI
		// files.
		int mode = 0;
		switch (category) {
		case 0:
			if (selection == 0) {
				mode = RECORDING_MIDI;
			} else if (selection == 1) {
				mode = RECORDING_AUDIO;
			} else {
				// Any tab other than 0 or 1, including a negative one, selects LEARNING_MIDI.
				mode = LEARNING_MIDI;
			}
			break;
		case 1:
			if (selection == 0) {
				mode = DRUM_PAD_MIDI;
			} else if (selection == 1) {
				mode = DRUM_PAD_AUDIO;
			} else {
				mode = DRUM_PAD_PATTERN;
			}
			break;
		// Categories 2 and 3 share a mapping, and any tab other than 0 gives DRUM_TUNE.
		case 2:
		case 3:
			if (selection == 0) {
				mode = DRUM_TUNE_MIDI;
			} else {
				mode = DRUM_TUNE;
			}
			break;
		case 4:
			if (selection == 0) {
				mode = LEARN_MODE_MIDI;
			} else if (selection == 1) {
				mode = LEARN_MODE_AUDIO;
			}
			break;
		// Categories 5 and 6 map to the same guitar modes, even though getTitles gives them
		// different labels.
		case 5:
			if (selection == 0) {
				mode = GUITAR_MIDI;
			} else if (selection == 1) {
				mode = GUITAR_AUDIO;
			}
			break;
		case 6:
			if (selection == 0) {
				mode = GUITAR_MIDI;
			} else if (selection == 1) {
				mode = GUITAR_AUDIO;
			}
			break;
		case 7:
			if (selection == 0) {
				mode = BASS_MIDI;
			} else if (selection == 1) {
				mode = BASS_AUDIO;
			}
			break;
		}
		return mode;
	}

	public static RecordsPanel create(Context context, int category, OnResultListener listener) {
		return new RecordsPanel(context, category, listener);
	}

	/**
	 * Listing order follows the call order; for example, RECORDING_MIDI gives ".mid" files from
	 * the keyboards folder first, then ".recording" files from the root folder.
	 */
	private void refreshFiles() {
		fileList.clear();
		switch (fileMode) {
		case RECORDING_MIDI: {
			StorageUtils.listFilesWithSuffix(fileList,
					StorageUtils.getKeyboardsDir(), ".mid");
			StorageUtils.listFilesWithSuffix(fileList,
					StorageUtils.getRootDir(), ".recording");
		}
			break;

		case RECORDING_AUDIO: {
			StorageUtils.listFilesWithSuffix(fileList,
					StorageUtils.getRootDir(), ".aac");
			StorageUtils.listFilesWithSuffix(fileList,
					StorageUtils.getKeyboardsDir(), ".aac");
		}
			break;
		case DRUM_PAD_MIDI: {
			StorageUtils.listFilesWithSuffix(fileList, StorageUtils.getDrumPadDir(), ".mid");
			StorageUtils.listFilesWithSuffix(fileList,StorageUtils.getRootDir(), ".drum");
		}
			break;
		case DRUM_PAD_AUDIO: {
			StorageUtils.listFilesWithSuffix(fileList,
					StorageUtils.getRootDir(), ".aac");
			StorageUtils.listFilesWithSuffix(fileList,
					StorageUtils.getDrumPadDir(), ".aac");
		}
			break;
		case DRUM_PAD_PATTERN: {
			StorageUtils.listFilesWithSuffix(fileList,
			 StorageUtils.getRootDir(), ".pattern");
			StorageUtils.listFilesWithSuffix(fileList,
					StorageUtils.getDrumPadDir(), ".pattern");
		}
			break;
		case DRUM_TUNE: {
			StorageUtils.listFilesWithSuffix(fileList,
					StorageUtils.getDrumTuneDir(), ".pat");
		}
			break;
		case DRUM_TUNE_MIDI: {
			StorageUtils.listFilesWithSuffix(fileList,
					StorageUtils.getDrumTuneDir(), ".mid");
		}
			break;
		case LEARNING_MIDI: 
		{
			StorageUtils.listFilesWithSuffix(fileList, StorageUtils.getLearningDir(), ".mid");
		}
			break;
		case LEARN_MODE_MIDI: {
			StorageUtils.listFilesWithSuffix(fileList, StorageUtils.getLearnModeDir(), ".mid");
		}
			break;

		case LEARN_MODE_AUDIO: {
			StorageUtils.listFilesWithSuffix(fileList, StorageUtils.getLearnModeDir(), ".aac");
		}
			break;

		case GUITAR_MIDI: {
			StorageUtils.listFilesWithSuffix(fileList, StorageUtils.getGuitarDir(), ".mid");
		}
			break;

		case GUITAR_AUDIO: {
			StorageUtils.listFilesWithSuffix(fileList, StorageUtils.getGuitarDir(), ".aac");
		}
			break;

		case BASS_MIDI: {
			StorageUtils.listFilesWithSuffix(fileList, StorageUtils.getBassDir(), ".mid");
		}
			break;

		case BASS_AUDIO: {
			StorageUtils.listFilesWithSuffix(fileList, StorageUtils.getBassDir(), ".aac");
		}
			
			break;
		}
		
	}

	@Override
	public final List getItems(int position) {
		// Stored so that refresh can reselect the same tab later.
		selection = position;
		fileMode = resolveMode(category,position);
		refreshFiles();
		return fileList;
	}

	@Override
	public final void reset() {
		controller.reset();
	}

	/**
	 * params is ignored; the listing uses the mode from the last getItems call, or RECORDING_AUDIO
	 * if getItems has not run yet.
	 */
	public final void refresh(Object... params) {
		refreshFiles();
		controller.selectItem(selection);
	}

	@Override
	public final Drawable getSelectedBackground() {
		return context.getResources().getDrawable(R.drawable.bt_press_bg);
	}

	@Override
	public final void onItemClick(int position) {
		controller.selectItem(position);
	}

	@Override
	public final Drawable getBackground() {
		return context.getResources().getDrawable(R.color.transparent);
	}

	@Override
	public final String[] getTitles() {
		// Categories without a case, such as 8, get null.
		String[] titles = null;
		switch (category) {
		case 1:
			titles = new String[3];
			titles[0] = context.getString(R.string.records_menu_midi);
			titles[1] = context.getString(R.string.records_sound);
			titles[2] = context.getString(R.string.pads_patterns);
			break;
		case 2:
		case 3:
			titles = new String[2];
			titles[0] = context.getString(R.string.drum_machine_midi);
			titles[1] = context.getString(R.string.drum_tune_file);
			break;
		case 6:
			titles = new String[2];
			titles[0] = context.getString(R.string.learn_preload);
			titles[1] = context.getString(R.string.learn_save);
			break;
		case 0:
			titles = new String[3];
			titles[0] = context.getString(R.string.records_menu_midi);
			titles[1] = context.getString(R.string.records_sound);
			titles[2] = context.getString(R.string.learn_save);
			break;
		case 7:
			titles = new String[2];
			titles[0] = context.getString(R.string.records_menu_midi);
			titles[1] = context.getString(R.string.records_sound);
			break;
		case 4:
			titles = new String[2];
			titles[0] = context.getString(R.string.leanr_mode_midi);
			titles[1] = context.getString(R.string.records_sound);
			break;
		case 5:
			titles = new String[2];
			titles[0] = context.getString(R.string.records_menu_midi);
			titles[1] = context.getString(R.string.records_sound);
			break;
		}
		return titles;

	}

	@Override
	public final int[] getIcons() {
		// For each category the array has the same length as the one getTitles returns, so titles
		// and icons pair up by index; categories without a case get null.
		int[] icons = null;
		switch (category) {
		case 1:
			icons = new int[3];
			icons[0] = R.drawable.piano_action_records_icn;
			icons[1] = R.drawable.common_icon_glance_speaker_open_on;
			icons[2] = R.drawable.pads_icn;
			break;
		case 2: 
		case 3: 
			icons = new int[2]; 
			icons[0] = R.drawable.piano_action_records_icn;
			icons[1] = R.drawable.pads_icn;
			break; 
		case 0:
			icons = new int[3];
			icons[0] = R.drawable.piano_action_records_icn;
			icons[1] = R.drawable.common_icon_glance_speaker_open_on;
			icons[2] = R.drawable.saved_songs;
			break;
		case 6:
			icons = new int[2];
			icons[0] = R.drawable.ic_phone_internal;
			icons[1] = R.drawable.saved_songs;
			break;
		case 7:
			icons = new int[2];
			icons[0] = R.drawable.piano_action_records_icn;
			icons[1] = R.drawable.common_icon_glance_speaker_open_on;
			break;
		case 4:
			icons = new int[2];
			icons[0] = R.drawable.piano_action_records_icn;
			icons[1] = R.drawable.common_icon_glance_speaker_open_on;
			break;
		case 5:
			icons = new int[2];
			icons[0] = R.drawable.piano_action_records_icn;
			icons[1] = R.drawable.common_icon_glance_speaker_open_on;
			break;
		}
		return icons;
	}

	public final void reload() {
		// Delegates to the list helper, without re-reading files through refreshFiles.
		listHelper.reloadList();
	}

	@Override
	public final View getView() {
		return controller.getView();
	}
}
