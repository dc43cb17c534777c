/*
 * Drives the file manager under Robolectric the way a user would. Each test creates files under
 * the storage folders, opens the screen from the home menu's files button, taps a category and
 * then its rows. It then checks the intent started, the result set, or the files left on disk. The
 * helpers read whichever list is currently shown under the content root, so a test reads it again
 * after any tap that swaps the list's contents. Each test first passes the application to
 * TestSettings.loadPast, before any activity is built.
 */
package com.zaldavio.walkbandprem;

import static com.zaldavio.walkbandprem.TestViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldavio.walkbandprem.audio.AudioPlayerFloatingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
	/**
	 * Row positions in the category list; the first test asserts that row KEYBOARD reads Keyboard.
	 */
	private static final int KEYBOARD = 1;
	private static final int DRUM_MACHINE = 3;
	private static final int MIDI_FILES = 6;

	@Before
	public void behindTheGuards() {
		TestSettings.loadPast(RuntimeEnvironment.getApplication());
	}

	/**
	 * Fails the test if the file already existed, since createNewFile returns false then; the
	 * parent folder must already exist or an IOException is thrown.
	 */
	private static File file(String dir, String name) throws IOException {
		File f = new File(dir, name);
		assertTrue(f.createNewFile());
		return f;
	}

	/** Opens the file manager from the home menu's button. */
	private static FileManagerActivity open(boolean forResult) {
		NavigationMenuActivity menu = Robolectric.buildActivity(NavigationMenuActivity.class).setup().get();
		menu.findViewById(R.id.nav_files).performClick();
		// The menu button's start is only recorded by the shadow, so its intent is taken and used
		// to build the file manager, giving the screen the extras the menu sends.
		Intent intent = shadowOf(menu).getNextStartedActivity();
		ActivityController<FileManagerActivity> controller = Robolectric.buildActivity(FileManagerActivity.class, intent);
		// A calling activity set before setup makes the screen see itself as started for a result;
		// the pick-mode test relies on this to get a path back instead of a new screen.
		if (forResult) {
			shadowOf(controller.get()).setCallingActivity(new ComponentName(menu, NavigationMenuActivity.class));
		}
		return controller.setup().get();
	}

	private static ListView content(FileManagerActivity activity) {
		ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
		// The list is either the root's first child or, when that child is a group, that group's
		// second child.
		return (ListView) (root.getChildAt(0) instanceof ListView ? root.getChildAt(0)
				: ((ViewGroup) root.getChildAt(0)).getChildAt(1));
	}

	private static ListView openCategory(FileManagerActivity activity, int position) {
		ListView categories = content(activity);
		// The row position doubles as the item id, and no row view is passed.
		categories.performItemClick(null, position, position);
		// Runs what the tap posted to the main looper, so the category's file list is in place
		// before it is looked up again.
		shadowOf(Looper.getMainLooper()).idle();
		return content(activity);
	}

	/**
	 * Throws when the name is absent, so calls that ignore the returned index act as assertions
	 * that the file is listed.
	 */
	private static int row(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((File) list.getAdapter().getItem(i)).getName().equals(name)) {
				return i;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	private static void tap(ListView list, int position) {
		list.performItemClick(null, position, position);
	}

	@Test
	public void listsTheCategoriesAndACategoryListsItsFolder() throws IOException {
		file(StorageUtils.getKeyboardsDir(), "take.mid");
		file(StorageUtils.getRootDir(), "old.recording");
		file(StorageUtils.getKeyboardsDir(), "sound.aac");
		FileManagerActivity activity = open(false);
		ListView categories = content(activity);
		// Seven categories in all; building row KEYBOARD's view through the adapter checks its
		// label without a layout pass.
		assertEquals(7, categories.getAdapter().getCount());
		View keyboard = categories.getAdapter().getView(KEYBOARD, null, categories);
		assertEquals("Keyboard", ((TextView) keyboard.findViewById(R.id.filemanager_category_name)).getText().toString());

		ListView files = openCategory(activity, KEYBOARD);
		// The keyboard category lists the .mid take from the keyboards folder and the .recording
		// file from the root folder, but not the .aac sound, which only the second tab shows.
		assertEquals(2, files.getAdapter().getCount());
		row(files, "take.mid");
		row(files, "old.recording");
		// The second tab lists the sound recordings.
		((ViewGroup) activity.recordsPanel.getView()).findViewById(1).performClick();
		// The tab reuses the same ListView, so files is not read again.
		assertEquals(1, files.getAdapter().getCount());
		row(files, "sound.aac");

		// Back from a file list brings back the very same categories view object and leaves the
		// activity open.
		activity.onBackPressed();
		assertTrue(content(activity) == categories);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aTakeOpensInItsScreenWithNameAndPath() throws IOException {
		File take = file(StorageUtils.getKeyboardsDir(), "take.mid");
		FileManagerActivity activity = open(false);
		ListView files = openCategory(activity, KEYBOARD);
		tap(files, row(files, "take.mid"));
		// Outside pick mode, tapping a take starts MainWindow with the file name under NAME and
		// the full path under PATH.
		Intent screen = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.zaldavio.walkbandprem.MainWindow", screen.getComponent().getClassName());
		assertEquals("take.mid", screen.getStringExtra("NAME"));
		assertEquals(take.getPath(), screen.getStringExtra("PATH"));
	}

	@Test
	public void pickModeReturnsThePathAndHidesTheSoundTab() throws IOException {
		File tune = file(StorageUtils.getDrumTuneDir(), "beat.mid");
		FileManagerActivity activity = open(true);
		ListView files = openCategory(activity, DRUM_MACHINE);
		// In pick mode the sound-recordings tab is hidden.
		assertEquals(View.GONE, activity.recordsPanel.getView().findViewById(1).getVisibility());
		tap(files, row(files, "beat.mid"));
		// Tapping the tune sets RESULT_OK with its path and finishes the screen instead of
		// starting another one.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(tune.getPath(), shadowOf(activity).getResultIntent().getStringExtra("PATH"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anAudioTakeOpensThePlayer() throws IOException {
		File sound = file(StorageUtils.getKeyboardsDir(), "sound.aac");
		FileManagerActivity activity = open(false);
		openCategory(activity, KEYBOARD);
		activity.recordsPanel.getView().findViewById(1).performClick();
		// The tab click swaps the list's contents, so the list is read again before looking for
		// the sound.
		ListView files = content(activity);
		tap(files, row(files, "sound.aac"));
		Intent player = shadowOf(activity).getNextStartedActivity();
		assertEquals(AudioPlayerFloatingActivity.class.getName(), player.getComponent().getClassName());
		// The player gets the full path under FULLNAME and the bare name under FILENAME.
		assertEquals(sound.getPath(), player.getStringExtra("FULLNAME"));
		assertEquals("sound.aac", player.getStringExtra("FILENAME"));
	}

	/**
	 * Builds a fresh row view through the adapter, so its buttons can be clicked without the list
	 * being laid out.
	 */
	private static View rowView(ListView files, String name) {
		return files.getAdapter().getView(row(files, name), null, files);
	}

	private static ListView dialogList() {
		// Takes the most recently shown dialog and finds the first ListView in its decor view.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return find(dialog.getWindow().getDecorView(), ListView.class);
	}

	@Test
	public void fileActionsShareRingtoneDeleteAndRename() throws IOException {
		File take = file(StorageUtils.getKeyboardsDir(), "take.mid");
		// Three bytes are written so the ringtone copy's length can be checked below.
		try (FileOutputStream out = new FileOutputStream(take)) {
			out.write(new byte[] { 1, 2, 3 });
		}
		file(StorageUtils.getKeyboardsDir(), "keep.mid");
		FileManagerActivity activity = open(false);
		ListView files = openCategory(activity, KEYBOARD);

		rowView(files, "take.mid").findViewById(R.id.share_btn).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// The share button starts a chooser; the SEND intent wrapped inside it carries the file's
		// file: Uri as the stream.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(take), send.getParcelableExtra(Intent.EXTRA_STREAM));

		// The ringtone is a copy in the media store.
		Uri ringtone = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1);
		// Writes to the media-store row with id 1 are captured in memory. The test expects the
		// ringtone to land at that row and to be copied in full, all 3 bytes.
		ByteArrayOutputStream copy = new ByteArrayOutputStream();
		shadowOf(activity.getContentResolver()).registerOutputStream(ringtone, copy);
		rowView(files, "take.mid").findViewById(R.id.ringtone_btn).performClick();
		assertEquals(ringtone, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
		assertEquals(3, copy.size());

		rowView(files, "take.mid").findViewById(R.id.menu_btn).performClick();
		ListView actions = dialogList();
		// Row 1 of the file's action menu deletes it; the file is gone and the list refreshes to
		// the single file left.
		actions.performItemClick(null, 1, 1);
		assertFalse(take.exists());
		assertEquals(1, files.getAdapter().getCount());
		row(files, "keep.mid");

		rowView(files, "keep.mid").findViewById(R.id.menu_btn).performClick();
		// Row 0 opens a rename dialog, and the typed name gets the .mid extension, so kept becomes
		// kept.mid.
		dialogList().performItemClick(null, 0, 0);
		Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) findType(rename.getWindow().getDecorView(), EditText.class)).setText("kept");
		rename.findViewById(R.id.dialog_positive).performClick();
		row(files, "kept.mid");

		// The name of another recording leaves both files as they are.
		File other = file(StorageUtils.getKeyboardsDir(), "other.mid");
		rowView(files, "kept.mid").findViewById(R.id.menu_btn).performClick();
		dialogList().performItemClick(null, 0, 0);
		rename = ShadowDialog.getLatestDialog();
		((EditText) findType(rename.getWindow().getDecorView(), EditText.class)).setText("other");
		rename.findViewById(R.id.dialog_positive).performClick();
		assertTrue(other.exists() && new File(StorageUtils.getKeyboardsDir(), "kept.mid").exists());
	}

	/**
	 * Depth-first search that returns the first view of the given type, the starting view
	 * included, or null when none is found.
	 */
	private static View findType(View view, Class<?> type) {
		if (type.isInstance(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findType(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void theMidiBrowserOpensAMidiFileAndShowsAnEmptyFolder() throws IOException {
		// Mounted external storage lets the MIDI browser list the folders under it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Called for its effect before browsing; the count below includes one folder besides
		// songs.
		StorageUtils.getRootDir();
		File dir = new File(Environment.getExternalStorageDirectory(), "songs");
		assertTrue(dir.mkdirs());
		File song = file(dir.getPath(), "song.mid");
		FileManagerActivity activity = open(false);
		ListView browser = openCategory(activity, MIDI_FILES);
		// Row 0 goes up, then the folders: PerfectPiano, songs.
		assertEquals(3, browser.getAdapter().getCount());
		// Row 2 is songs; inside it, row 0 goes up and row 1 is song.mid.
		tap(browser, 2);
		assertEquals(2, browser.getAdapter().getCount());
		tap(browser, 1);
		Intent screen = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.zaldavio.walkbandprem.MainWindow", screen.getComponent().getClassName());
		assertEquals("song.mid", screen.getStringExtra("NAME"));
		assertEquals(song.getPath(), screen.getStringExtra("PATH"));

		assertTrue(song.delete());
		// Back moves the browser up one folder in the same ListView, so tapping row 2 reopens
		// songs, which is now empty.
		activity.onBackPressed();
		tap(browser, 2);
		// An empty folder shows only the row that goes up.
		assertEquals(1, browser.getAdapter().getCount());
	}
}
