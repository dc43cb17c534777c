/*
 * Shows a downloadable song catalogue in a category pager and downloads free songs through a bound
 * DownloadService. onCreate picks a song-list URL from the default locale and binds the service.
 * The list is downloaded into a ".temp" file in the learning directory, parsed into parallel lists
 * of category names and SongItem lists, and handed to a DrumPanel that pulls each page through
 * getItems. The service reports back through onDownloadFinished, onProgress and onNetworkError,
 * and loading changes are posted to the handler as messages. A search swaps the pager for a result
 * list, and Back restores the pager.
 */
package com.zaldavio.walkbandprem;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;
import android.widget.Toast;

import com.zaldavio.walkbandprem.learn.SongListHost;
import com.zaldavio.walkbandprem.ui.DrumDataSource;
import com.zaldavio.walkbandprem.ui.DrumPanel;
import com.zaldavio.walkbandprem.ui.ItemClickListener;
import com.zaldavio.walkbandprem.ui.ListPage;
import com.zaldavio.walkbandprem.ui.OnResultListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadMoreSongsActivity extends Activity implements DownloadUiCallback, OnResultListener, DrumDataSource, ItemClickListener {

	private static final String LOG_TAG = "DownloadMoreSongsActivity";
	/**
	 * Static, so it lasts for the process rather than one activity instance. It is set only when
	 * the list download finishes, and together with the ".temp" file it decides whether onCreate
	 * shows the cached list at once and whether startDownloadIfNeeded fetches again.
	 */
	private static boolean tempDownloaded = false;
	/**
	 * Guards the unbind in onDestroy. It stays false when onCreate finishes early for missing
	 * storage, because bindService was never called then.
	 */
	private boolean serviceBound;
	
	ProgressDialog progressDialog;
	DownloadService downloadService;
	ArrayList<String> categoryNames;
	/**
	 * Entry i holds the songs of categoryNames entry i, so one pager page index selects both the
	 * title and the list.
	 */
	ArrayList<ArrayList<SongItem>> songsByCategory;
	/**
	 * The list onResult indexes while browsing; getItems swaps in the current category's list.
	 */
	ArrayList<SongItem> songs;
	int pageIndex = 0;
	int progress = 0;
	String catalogUrl;
	String midiBaseUrl;
	String downloadDir;
	public String songListUrl;
	/**
	 * 0 default, 1 mainland Chinese, 2 Korean, 3 other Chinese; regions 1 and 3 take the
	 * scan-then-delay path in startDownloadIfNeeded.
	 */
	public int serverRegion = 0;
	private ServiceConnection serviceConnection = new ServiceConnectionImpl(this);
	Handler handler = new UiHandler(this);

	private int selectedCategory = 0;
	private ListPage<SongItem> pagerAdapter;
	private DrumPanel pagerView;

	/**
	 * True while the category pager is shown. It is false while search results replace the pager,
	 * and that decides which list onResult indexes.
	 */
	boolean browsingAll = true;
	ArrayList<SongItem> searchResults = null;

	// Shows the songs of all categories whose title contains the query.
	static void filterSongs(DownloadMoreSongsActivity activity, String query) {
		// Case-insensitive substring match over every category in order, so an empty query matches
		// every song. For example, "moon" matches "Blue Moon". When nothing matches, the current
		// view and browsingAll stay as they were.
		int categoryCount = activity.songsByCategory.size();
		ArrayList<SongItem> results = new ArrayList<SongItem>();
		for (int i = 0; i < categoryCount; i++) {
			ArrayList<SongItem> category = activity.songsByCategory.get(i);
			int songCount = category.size();
			for (int j = 0; j < songCount; j++) {
				SongItem song = category.get(j);
				if (song.title.toLowerCase().contains(query.toLowerCase())) {
					results.add(song);
				}
			}
		}
		if (results.size() > 0) {
			activity.searchResults = results;
			ListPage<SongItem> resultAdapter = new SongListHost(activity);
			resultAdapter.setListener(activity);
			resultAdapter.setArguments(activity.searchResults, Integer.valueOf(-1));
			activity.setContentView(resultAdapter.getView());
			// From here onResult indexes searchResults, and releasing Back brings the pager back.
			activity.browsingAll = false;
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Locale locale = Locale.getDefault();
		final String language = locale.getLanguage();
		final String country = locale.getCountry();

		// Locale.PRC = "zh_CN"
		// Locale.TAIWAN = "zh_TW"
		if (Locale.CHINESE.getLanguage().equalsIgnoreCase(language)) {
			if (Locale.PRC.getCountry().equalsIgnoreCase(country)) {
				songListUrl = "http://cn.songs.example/list/piano_download_song_list_cn_v4.xml";
				serverRegion = 1;
			} else {
				songListUrl = "http://cn.songs.example/list/piano_download_song_list_tw_v4.xml";
				serverRegion = 3;
			}
		} else if (Locale.KOREAN.getLanguage().equalsIgnoreCase(language)) {
			songListUrl = "http://www.songs.example/list/piano_download_song_list_kr_v4.xml";
			serverRegion = 2;
		} else {
			songListUrl = "http://www.songs.example/list/piano_download_song_list_v4.xml";
			serverRegion = 0;
		}
		// The locale-chosen URL goes in as the default, and whatever AppSettings returns replaces
		// it.
		songListUrl = AppSettings.getSongListUrl(this, songListUrl);

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getText(R.string.downloading));
		progressDialog.setCancelable(true);

		categoryNames = new ArrayList<String>();
		songsByCategory = new ArrayList<ArrayList<SongItem>>();
		pagerAdapter = new SongListHost(this);
		pagerAdapter.setListener(this);

		downloadDir = StorageUtils.getLearningDir();
		// Without a learning directory nothing can be cached or downloaded, so the activity
		// finishes before binding.
		if (downloadDir == null) {
			Toast.makeText(this, R.string.sdcard_not_exist, Toast.LENGTH_SHORT)
					.show();
			finish();
			serviceBound = false;
			return;
		}

		boolean cached = StorageUtils.existsInLearningDir(".temp");

		songs = new ArrayList<SongItem>();
		songs.clear();
		// A cached list is parsed even on a first launch in this process, but the pager is shown
		// only once tempDownloaded is set; otherwise it waits for onDownloadFinished.
		if (cached) {
			loadCachedSongList();
			if (DownloadMoreSongsActivity.tempDownloaded) {
				pagerView = new DrumPanel(this, pagerAdapter, this, 0);
				pagerView.setClickListener(this);
				setContentView(pagerView.getView());
			}
		}
		serviceBound = true;
		bindService(new Intent(getApplicationContext(), DownloadService.class),
				serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The SearchView action exists only from API 11. The help item (group 1, id 3) is added on
		// every version and is handled in onOptionsItemSelected.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getMenuInflater().inflate(R.menu.download_song_action_menu, menu);
			SearchView searchView = (SearchView) menu.findItem(R.id.search_song).getActionView();
			searchView.setOnQueryTextListener(new SearchQueryListener(this, searchView));
		}
		menu.add(1, 3, 0, R.string.midi_share_title).setIcon(
				R.drawable.ic_menu_help);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (serviceBound && serviceConnection != null) {
			// With the callback cleared, DownloadService.startDownload logs and returns without
			// starting a thread.
			if (downloadService != null) {
				downloadService.setUiCallback(null);
			}
			unbindService(serviceConnection);
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while the dialog shows hides it through hideLoading, which also resets pageIndex,
		// and consumes the key instead of leaving the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && progressDialog != null
				&& progressDialog.isShowing()) {
			hideLoading();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && !browsingAll) {
			// The pager may not exist yet if search ran before the list was first displayed, so it
			// is built here.
			if (pagerView == null) {
				pagerView = new DrumPanel(this, pagerAdapter, this, 0);
				pagerView.setClickListener(this);
			}
			setContentView(pagerView.getView());
			pagerAdapter.getView().requestFocus();
			browsingAll = true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 3) {
            new AlertDialog.Builder(DownloadMoreSongsActivity.this)
            .setTitle(R.string.midi_share_title)
            .setMessage(R.string.midi_share_content)
            .setNegativeButton(R.string.dmca, new NegativeClickListener(this))
            .setPositiveButton(R.string.ok, new PositiveClickListener(this))
            .create().show();
            return true;
        }
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Expects root keys "url", "url_midi" and "catgs", with "cat_na", "ci" and "songs" per
	 * category and "ti", "na" and "pr" per song. On a JSON error the lists keep whatever was
	 * parsed so far, and the ".temp" file is deleted so the next startDownloadIfNeeded downloads
	 * it again.
	 */
	private void parseSongList(String songListText) {
		categoryNames.clear();
		songsByCategory.clear();
		catalogUrl = null;
		midiBaseUrl = null;

		try {
			JSONObject rootObj = new JSONObject(songListText);
			catalogUrl = rootObj.getString("url");
			midiBaseUrl = rootObj.getString("url_midi");
			JSONArray categories = rootObj.getJSONArray("catgs");
			int categoryCount = categories.length();
			for (int i = 0; i < categoryCount; i++) {
				JSONObject category = categories.getJSONObject(i);
				String name = category.getString("cat_na");
				String catId = category.getString("ci");
				categoryNames.add(name);
				ArrayList<SongItem> songs = new ArrayList<SongItem>();
				JSONArray songArray = category.getJSONArray("songs");
				int songCount = songArray.length();
				for (int j = 0; j < songCount; j++) {
					JSONObject songItemObj = songArray.getJSONObject(j);
					SongItem song = new SongItem(this);
					song.title = songItemObj.getString("ti");
					String fileName = songItemObj.getString("na");
					// Every ".xml" in the name is replaced, so "waltz.xml" is stored as
					// "waltz.learning".
					if (fileName.endsWith(".xml")) {
						song.fileName = fileName.replace(".xml", ".learning");
					} else {
						song.fileName = fileName;
					}
					// A name that would resolve outside downloadDir, such as "../x", drops the
					// song from the list.
					if (!isInsideDir(downloadDir, song.fileName)) {
						continue;
					}
					song.dir = downloadDir;
	                String safeFileName = fileName;
	                try {
	                    // The URL uses the original "na" name, not the renamed local file, so "My
	                    // Song.mid" becomes "My%20Song.mid".
	                    safeFileName = URLEncoder.encode(fileName, "UTF-8");
	                    // Encode spaces as %20 instead of '+'.
	                    safeFileName = safeFileName.replace("+", "%20");
	                } catch (UnsupportedEncodingException e) {
	                    e.printStackTrace();
	                }
					// MIDI files sit under their category id below url_midi, and every other file
					// sits directly under url.
					if (fileName.endsWith(".mid")) {
						song.url = midiBaseUrl + "/" + catId + "/" + safeFileName;
					} else {
						song.url = catalogUrl + "/" + safeFileName;
					}
					String priceString = songItemObj.getString("pr");
					song.price = priceString;
					// A "pr" that parses as 0 marks the song free, and only free songs are
					// downloaded from onResult. A price that is no integer is not free.
					try {
						song.isFree = (Integer.valueOf(priceString) == 0);
					} catch (NumberFormatException e) {
						song.isFree = false;
					}
					songs.add(song);
				}
				songsByCategory.add(songs);
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
			// clear the cache
	        String downloadDir = StorageUtils.getLearningDir();
	        if (downloadDir != null) {
	            File cacheFile = new File(downloadDir, ".temp");
	            if (cacheFile.exists()) {
	                cacheFile.delete();
	            }
	        }
		}
	}

	/**
	 * Both paths are canonicalized, so ".." and links are resolved first, and the target must then
	 * start with the base plus a separator. For dir "/sd/learn", the name "../x" gives "/sd/x",
	 * which is rejected; the base itself is rejected too. An IOException also gives false.
	 */
	private static boolean isInsideDir(String dir, String name) {
		try {
			File base = new File(dir).getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			String basePath = base.getPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return target.getPath().startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Returns quietly when the directory or file is missing, leaving the current lists untouched.
	 */
	private void loadCachedSongList() {
		try {
		    String downloadDir = StorageUtils.getLearningDir();
            if (downloadDir == null) {
                return;
            }

		    File cacheFile = new File(downloadDir, ".temp");
		    if (!cacheFile.exists()) {
		        return;
		    }

			// Reads the whole file in 1 KB chunks; toString decodes with the platform default
			// charset.
			FileInputStream fis = new FileInputStream(cacheFile);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buff = new byte[1024];
			int read = 0;
			do {
				read = fis.read(buff);
				if (read > 0) {
					bos.write(buff, 0, read);
				}
			} while (read != -1);
			parseSongList(bos.toString());
			fis.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The handler receives message 1 to show loading, 2 to hide it and 0 for progress.
	 */
	private void showLoading() {
	    handler.sendEmptyMessage(1);
	}

	private void hideLoading() {
	    handler.sendEmptyMessage(2);
	    pageIndex = 0;
	}

	/**
	 * The pager calls this per category. It also remembers the index and makes songs that
	 * category's list, which onResult indexes while browsing.
	 */
	@Override
	public final List getItems(int index) {
	    selectedCategory = index;
		songs = songsByCategory.get(index);
		return songs;
	}

	/**
	 * Downloads the list unless this process already downloaded it and the cache file still
	 * exists.
	 */
	final void startDownloadIfNeeded() {
		boolean cached = StorageUtils.existsInLearningDir(".temp");
		if (!DownloadMoreSongsActivity.tempDownloaded || !cached) {
			showLoading();
			if (downloadService == null) {
				Log.e(LOG_TAG, "fuck download service is null");
				return;
			}

			SongItem song = new SongItem(this);
			song.dir = downloadDir;
			song.fileName = ".temp";
			song.url = songListUrl;
			// Regions 1 and 3 first call scanFile with the list URL, then post PlayTaskRunnable
			// with the ".temp" item 300 ms later; the other regions start the download at once.
			if (serverRegion == 1 || serverRegion == 3) {
			    downloadService.scanFile(songListUrl);
			    handler.postDelayed(new PlayTaskRunnable(this, song), 300);
			} else {
			    downloadService.startDownload(song);
			}
		}
	}

	@Override
	public final void onDownloadFinished(String fileName) {
		hideLoading();
		// ".temp" is the song list; any other name is a song. The rebuilt pager reselects
		// selectedCategory, the last page index getItems saw.
		if (fileName.equals(".temp")) {
			DownloadMoreSongsActivity.tempDownloaded = true;
			loadCachedSongList();
			// show list
			pagerView = new DrumPanel(this, pagerAdapter, this, 0);
			pagerView.setClickListener(this);
			setContentView(pagerView.getView());
			pagerView.selectItem(selectedCategory);
		} else {
			Toast.makeText(this, R.string.download_complete, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public final void onResult(Object... args) {
		SongItem song = null;
		
		// args[1] is the row in whichever list is shown, and rows past its end are ignored. Only
		// free songs not already in the learning directory are downloaded; priced songs do nothing
		// here.
		int songPosition = (Integer) args[1];
		if (browsingAll) {
			if (songPosition >= songs.size())
				return;
			song = songs.get(songPosition);
		} else {
			if (songPosition >= searchResults.size())
				return;
			song = searchResults.get(songPosition);
		}
		Log.e(LOG_TAG, song.toString());
		if (song.isFree) {
			boolean isExist = StorageUtils.existsInLearningDir(song.fileName);
			if (isExist) {
				Toast.makeText(this, R.string.song_exist, Toast.LENGTH_SHORT)
						.show();
			} else {
				showLoading();
				if (downloadService == null) {
					Log.e(LOG_TAG, "fuck download service is null");
					return;
				}
				downloadService.startDownload(song);
			}
		}
	}

	@Override
	public final void onProgress() {
        handler.sendEmptyMessage(0);
	}
	
	@Override
	public final void onNetworkError() {
        hideLoading();
        Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
	}
	
	@Override
    public final void onItemClick(int index) {
	    if (pagerView != null) {
	        pagerView.selectItem(index);
	    }
    }

    @Override
    public final String[] getTitles() {
        // Names in JSON order, matching the indexes getItems uses.
        return categoryNames.toArray(new String[categoryNames.size()]);
    }

    @Override
    public final Drawable getSelectedBackground() {
        return getResources().getDrawable(R.drawable.bt_press_bg);
    }

    @Override
    public final Drawable getBackground() {
        return getResources().getDrawable(R.color.transparent);
    }

    @Override
    public final int[] getIcons() {
        return null;
    }
}
