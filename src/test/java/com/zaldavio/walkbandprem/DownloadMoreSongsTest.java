/*
 * Runs DownloadMoreSongsActivity under Robolectric against a SongServer that serves files from a
 * temporary folder. setUp writes a two-category catalogue and its song files, points the
 * "song_list_url" preference at that catalogue, and binds a real DownloadService. Each test opens
 * the screen, then waits on background work with await, which alternates real sleeps with
 * advancing the main looper. Rows and category tabs are read straight from the view tree. The
 * tests cover the download, search, error, early-exit and help paths.
 */
package com.zaldavio.walkbandprem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import songserver.SongServer;

/** The download screen against the stand-in song server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class DownloadMoreSongsTest {
	private SongServer server;
	private File folder;
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestSettings.loadPast(app);
		// Creates the external storage root so the screen has somewhere to write the learning
		// folder.
		Environment.getExternalStorageDirectory().mkdirs();
		folder = Files.createTempDirectory("songserver").toFile();
		server = new SongServer(folder, 0);
		// The base URL uses the port the server reports, so every URL in the catalogue points back
		// at this server.
		String base = "http://127.0.0.1:" + server.getPort();
		// The files written below match these fields. MIDI files sit under midi/<ci>/<na>, and the
		// .xml lesson sits under songs/<na>. "Canon" and "Hit" carry a non-zero "pr", while the
		// other two songs carry "0".
		write("list/songs.json", "{\"url\":\"" + base + "/songs\",\"url_midi\":\"" + base + "/midi\","
				+ "\"catgs\":[{\"cat_na\":\"Classical\",\"ci\":\"7\",\"songs\":["
				+ "{\"ti\":\"Ode to Joy\",\"na\":\"ode to joy.mid\",\"pr\":\"0\"},"
				+ "{\"ti\":\"Canon\",\"na\":\"canon.mid\",\"pr\":\"2\"}]},"
				+ "{\"cat_na\":\"Pop\",\"ci\":\"8\",\"songs\":["
				+ "{\"ti\":\"Joyride\",\"na\":\"joyride.xml\",\"pr\":\"0\"},"
				+ "{\"ti\":\"Hit\",\"na\":\"hit.mid\",\"pr\":\"1.99\"}]}]}");
		write("midi/7/ode to joy.mid", "MThd ode");
		write("midi/7/canon.mid", "MThd canon");
		write("songs/joyride.xml", "<lesson/>");
		setListUrl(base + "/list/songs.json");
		// The service is created here, and its binder is handed to the shadow application, so a
		// bindService call for DownloadService connects to this instance.
		DownloadService service = Robolectric.setupService(DownloadService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, DownloadService.class), service.onBind(null));
	}

	@After
	public void tearDown() {
		// Stops the server after each test so the next test starts its own.
		server.stop();
	}

	private void write(String path, String text) throws Exception {
		File file = new File(folder, path);
		// Creates the nested folders, such as midi/7, before writing.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private void setListUrl(String url) {
		// commit() writes synchronously, so the activity sees the URL as soon as it is created.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("song_list_url", url)
				.commit();
	}

	/**
	 * Polls up to 500 rounds of 20 ms, about 10 s in all. The sleep lets worker threads run, and
	 * idleFor runs whatever they posted to the paused main looper. The final assert fails the test
	 * if the condition never held.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Searches the view tree depth first and returns the first ListView found, or null when none
	 * is shown.
	 */
	private static ListView shownList(View view) {
		if (view instanceof ListView) return (ListView) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView list = shownList(((ViewGroup) view).getChildAt(i));
				if (list != null) return list;
			}
		}
		return null;
	}

	/** The titles the shown list's rows show. */
	private static List<String> rows(ListView list) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Passing a null convertView makes the adapter build a fresh row for each position.
			View row = list.getAdapter().getView(i, null, list);
			titles.add(((TextView) row.findViewById(R.id.title)).getText().toString());
		}
		return titles;
	}

	private DownloadMoreSongsActivity openCatalogue() throws InterruptedException {
		DownloadMoreSongsActivity activity =
				Robolectric.buildActivity(DownloadMoreSongsActivity.class).setup().get();
		// The list exists only once the catalogue has loaded, so its appearance marks the end of
		// loading.
		await(() -> shownList(activity.findViewById(android.R.id.content)) != null);
		return activity;
	}

	@Test
	public void catalogueListsItsSongsByCategory() throws Exception {
		DownloadMoreSongsActivity activity = openCatalogue();
		View content = activity.findViewById(android.R.id.content);
		// The category tabs are found by ids 0 and 1, in the order the categories appear in the
		// JSON.
		assertEquals("Classical", ((TextView) activity.findViewById(0)).getText().toString());
		assertEquals("Pop", ((TextView) activity.findViewById(1)).getText().toString());
		// The first category is shown before any tab is tapped.
		assertEquals(List.of("Ode to Joy", "Canon"), rows(shownList(content)));
		activity.findViewById(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("Joyride", "Hit"), rows(shownList(content)));
		// A .temp file in the learning folder is left behind after a successful load; the error
		// test checks that it is absent.
		assertTrue(new File(StorageUtils.getLearningDir(), ".temp").isFile());
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void aChineseLocaleFetchesTheListAfterTheScan() throws Exception {
		DownloadMoreSongsActivity activity = openCatalogue();
		// Under the zh-rCN locale the activity sets serverRegion to 1 and still loads the same
		// catalogue.
		assertEquals(1, activity.serverRegion);
		assertEquals(List.of("Ode to Joy", "Canon"),
				rows(shownList(activity.findViewById(android.R.id.content))));
	}

	@Test
	public void searchShowsTheMatchingSongsOfAllCategories() throws Exception {
		DownloadMoreSongsActivity activity = openCatalogue();
		SearchView search = (SearchView) shadowOf(activity).getOptionsMenu()
				.findItem(R.id.search_song).getActionView();
		// "JOY" in capitals still matches "Ode to Joy" and "Joyride" across both categories,
		// leaving out "Canon" and "Hit". The category tabs are removed while results are shown.
		search.setQuery("JOY", true);
		shadowOf(Looper.getMainLooper()).idle();
		ListView results = shownList(activity.findViewById(android.R.id.content));
		assertEquals(List.of("Ode to Joy", "Joyride"), rows(results));
		assertNull(activity.findViewById(0));
		// A search that finds nothing leaves the shown results answering taps.
		search.setQuery("zzz", true);
		// With the file already in place, tapping the first result takes the "song already exists"
		// path.
		assertTrue(new File(StorageUtils.getLearningDir(), "ode to joy.mid").createNewFile());
		results.performItemClick(null, 0, 0);
		assertEquals(app.getString(R.string.song_exist), ShadowToast.getTextOfLatestToast());
		// Back leaves the search and shows the first category's rows again.
		activity.onKeyUp(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(List.of("Ode to Joy", "Canon"),
				rows(shownList(activity.findViewById(android.R.id.content))));
	}

	@Test
	public void aFreeSongDownloadsIntoTheLearnSongList() throws Exception {
		DownloadMoreSongsActivity activity = openCatalogue();
		ListView list = shownList(activity.findViewById(android.R.id.content));
		// Row 1 is "Canon", priced at 2; the later listing shows that only the free first row's
		// file was saved.
		list.performItemClick(null, 1, 1);
		list.performItemClick(null, 0, 0);
		await(() -> app.getString(R.string.download_complete)
				.equals(ShadowToast.getTextOfLatestToast()));
		ArrayList<File> songs = new ArrayList<>();
		StorageUtils.listFilesWithSuffix(songs, StorageUtils.getLearningDir(), ".mid");
		assertEquals(List.of(new File(StorageUtils.getLearningDir(), "ode to joy.mid")), songs);
		assertEquals("MThd ode",
				new String(Files.readAllBytes(songs.get(0).toPath()), StandardCharsets.UTF_8));
		// Tapping a song that is already downloaded shows song_exist rather than downloading it
		// again.
		list.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.song_exist), ShadowToast.getTextOfLatestToast());

		// A listed .xml lesson is fetched from "url" and saved as .learning.
		activity.findViewById(1).performClick();
		// The toast count is taken before the tap because the latest toast already reads
		// download_complete. Waiting for a new toast avoids passing on the old one.
		int toasts = ShadowToast.shownToastCount();
		shownList(activity.findViewById(android.R.id.content)).performItemClick(null, 0, 0);
		await(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals(app.getString(R.string.download_complete), ShadowToast.getTextOfLatestToast());
		songs.clear();
		StorageUtils.listFilesWithSuffix(songs, StorageUtils.getLearningDir(), ".learning");
		// "joyride.xml" is stored as "joyride.learning".
		assertEquals(List.of(new File(StorageUtils.getLearningDir(), "joyride.learning")), songs);
	}

	@Test
	public void aServerErrorShowsTheNetworkError() throws Exception {
		// The catalogue URL points at a file the server lacks, so loading fails.
		setListUrl("http://127.0.0.1:" + server.getPort() + "/list/missing.json");
		DownloadMoreSongsActivity activity =
				Robolectric.buildActivity(DownloadMoreSongsActivity.class).setup().get();
		await(() -> app.getString(R.string.network_error)
				.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.progressDialog.isShowing());
		assertNull(shownList(activity.findViewById(android.R.id.content)));
		assertFalse(new File(StorageUtils.getLearningDir(), ".temp").exists());
	}

	@Test
	public void leavingBeforeTheServiceConnectsClosesTheScreen() {
		ActivityController<DownloadMoreSongsActivity> controller =
				Robolectric.buildActivity(DownloadMoreSongsActivity.class).create();
		assertNull(controller.get().downloadService);
		controller.destroy();
		assertTrue(controller.get().isDestroyed());
	}

	@Test
	public void theHelpDialogOpensTheDmcaNotice() throws Exception {
		DownloadMoreSongsActivity activity = openCatalogue();
		// Menu item 3 opens the help dialog, and its negative button starts DMCAActivity.
		assertTrue(shadowOf(activity).clickMenuItem(3));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DMCAActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
