package com.zaldavio.walkbandprem.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.zaldavio.walkbandprem.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * The file list of one RecordsPanel tab. A tap hands the tab's file mode and the file to the
 * result listener; the row buttons share a file, set it as the ringtone or open its actions
 * (rename, delete, select several to delete).
 */
final class RecordingsListFragment extends ListPage<File> implements
		AdapterView.OnItemClickListener, ActionMode.Callback {
	boolean selectMode;
	/** Checked rows by position while selectMode is on. */
	HashMap<Integer, Boolean> checkedItems = new HashMap<Integer, Boolean>();
	File selectedFile;
	int selectedFileType;
	private final int category;
	private final RecordsPanel panel;
	private final RecordingsAdapter adapter;
	private int tab;

	RecordingsListFragment(Context context, int category, RecordsPanel panel) {
		super(context);
		this.category = category;
		this.panel = panel;
		adapter = new RecordingsAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	final void setOnResultListener(OnResultListener listener) {
		setListener(listener);
	}

	/** args: the tab's files and the tab index. */
	@Override
	public final void setArguments(Object... args) {
		super.setArguments(args);
		tab = (Integer) args[1];
		adapter.addAll(items);
	}

	@Override
	public final void reset() {
		super.reset();
		adapter.clear();
		checkedItems.clear();
	}

	final void reloadList() {
		panel.refresh();
	}

	/** The icon of the tab that is shown. */
	final int getFileIconResource() {
		return panel.getIcons()[tab];
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (selectMode) {
			if (checkedItems.get(position) != null) {
				checkedItems.remove(position);
			} else {
				checkedItems.put(position, true);
			}
			adapter.notifyDataSetChanged();
		} else if (listener != null) {
			listener.onResult(RecordsPanel.resolveMode(category, tab), adapter.getItem(position));
		}
	}

	/** Offers the actions for selectedFile. */
	static void onFileSelected(RecordingsListFragment f) {
		new DialogBuilder(f.context).setTitle(R.string.file_actions)
				.setItems(R.array.file_actions, new FileActionDialogListener(f, f.selectedFile,
						f.selectedFile.getName())).show();
	}

	/** Copies the file into the media store's ringtones and makes it the phone's ringtone. */
	static void setRingtone(RecordingsListFragment f, File file, String name) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
		values.put(MediaStore.MediaColumns.MIME_TYPE, f.selectedFileType == 2 ? "audio/aac" : "audio/midi");
		values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
		ContentResolver resolver = f.context.getContentResolver();
		boolean set = false;
		try (InputStream in = new FileInputStream(file)) {
			Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
			try (OutputStream out = resolver.openOutputStream(uri)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			}
			RingtoneManager.setActualDefaultRingtoneUri(f.context, RingtoneManager.TYPE_RINGTONE, uri);
			set = true;
		} catch (IOException | RuntimeException e) {
			// Without storage or the right to change system settings the ringtone stays as it was.
		}
		Toast.makeText(f.context, set ? R.string.ringtone_set : R.string.ringtone_not_set,
				Toast.LENGTH_SHORT).show();
	}

	/** action: 1 rename, 2 delete, 7 select several files. */
	static void handleFileAction(RecordingsListFragment f, File file, String name, int action) {
		switch (action) {
		case 1:
			EditText input = new EditText(f.context);
			int dot = name.lastIndexOf('.');
			input.setText(dot > 0 ? name.substring(0, dot) : name);
			new DialogBuilder(f.context).setTitle(R.string.rename).setView(input)
					.setPositiveButton(R.string.ok, new RenameListener(f, file, input))
					.setNegativeButton(R.string.cancel, null).show();
			break;
		case 2:
			file.delete();
			f.reloadList();
			break;
		default:
			f.listView.startActionMode(f);
			break;
		}
	}

	@Override
	public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
		menu.add(R.string.delete);
		selectMode = true;
		checkedItems.clear();
		adapter.notifyDataSetChanged();
		return true;
	}

	@Override
	public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	/** The only item deletes the checked files. */
	@Override
	public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		for (Integer position : checkedItems.keySet()) {
			adapter.getItem(position).delete();
		}
		mode.finish();
		reloadList();
		return true;
	}

	@Override
	public final void onDestroyActionMode(ActionMode mode) {
		selectMode = false;
		checkedItems.clear();
		// Set again, so that no recycled row keeps its check box.
		listView.setAdapter(adapter);
	}
}
