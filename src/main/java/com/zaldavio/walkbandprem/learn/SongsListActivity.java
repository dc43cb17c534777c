package com.zaldavio.walkbandprem.learn;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zaldavio.walkbandprem.AppSettings;
import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.ui.ClingPopup;
import com.zaldavio.walkbandprem.ui.DialogBuilder;

/**
 * Song tables and the list screen. On API levels below Honeycomb it uses the options menu for sort
 * and download. On newer levels it uses a full-screen layout with toolbar buttons.
 */
public class SongsListActivity extends Activity implements View.OnClickListener,
		TabChangeListener, SelectionListener {
	/**
	 * The three title arrays hold 3, 2 and 2 entries, which adds up to the 7 entries of
	 * basicSongFiles and basicSongDifficulties. Each file is a song in src/main/assets.
	 */
	public static final String[] basicSongTitles = {
		"We Wish You a Merry Christmas",
		"Happy Birthday",
		"Ode to Joy - Beethoven"
	};
	public static final String[] intermediateSongTitles = {
		"Twinkle Twinkle Little Star",
		"Jingle Bells - James Pierpont"
	};
	public static final String[] classicalSongTitles = {
		"Canon in D - johann pachelbel",
		"Turkish March - Mozart"
	};
	/**
	 * Parallel to basicSongTitles, then intermediateSongTitles, then classicalSongTitles, in that
	 * order. Index 3 starts the intermediate files and index 5 starts the classical ones. Adding
	 * or removing a song means editing the matching title array and basicSongDifficulties at the
	 * same position.
	 */
	public static final String[] basicSongFiles = {
		"We Wish You a Merry Christmas.mid",
		"Happy Birthday.mid",
		"Ode to Joy-Beethoven.mid",
		"Twinkle Twinkle Little Star.mid",
		"Jingle Bells-James Pierpont.mid",
		"Canon in D-Johann Pachelbel.mid",
		"Turkish March-Mozart.mid"
	};
	/**
	 * One value per entry of basicSongFiles, at the same index, so both arrays must stay 7 long.
	 */
	public static final int[] basicSongDifficulties = {
		38,
		43,
		32,
		51,
		44,
		44,
		46
	};
	/**
	 * The basic, pop and misc title arrays hold 3, 0 and 4 entries. Each Traditional array must
	 * match its Simplified twin entry for entry, because together they cover the 7 entries of
	 * songFileNames.
	 */
	public static final String[] basicSongTitlesTraditional = {
		"We Wish You a Merry Christmas",
		"生日快樂歌",
		"歡樂頌 - 貝多芬"
	};
	public static final String[] basicSongTitlesSimplified = {
		"We Wish You a Merry Christmas",
		"生日快乐歌",
		"欢乐颂 - 贝多芬"
	};
	public static final String[] popSongTitlesTraditional = {
	};
	public static final String[] popSongTitlesSimplified = {
	};
	public static final String[] miscSongTitlesTraditional = {
		"一閃一閃亮晶晶",
		"鈴兒響叮當 - James Pierpont",
		"D大調卡農 - johann pachelbel",
		"土耳其進行曲 - 莫紮特"
	};
	public static final String[] miscSongTitlesSimplified = {
		"一闪一闪亮晶晶",
		"铃儿响叮当 - James Pierpont",
		"D大调卡农 - johann pachelbel",
		"土耳其进行曲 - 莫扎特"
	};
	/**
	 * Parallel to the basic, pop and misc title arrays in that order. Index 3 starts the pop
	 * files and the misc files.
	 */
	public static final String[] songFileNames = {
		"We Wish You a Merry Christmas.mid",
		"Happy Birthday.mid",
		"Ode to Joy-Beethoven.mid",
		"Twinkle Twinkle Little Star.mid",
		"Jingle Bells-James Pierpont.mid",
		"Canon in D-Johann Pachelbel.mid",
		"Turkish March-Mozart.mid"
	};
	/**
	 * One value per entry of songFileNames, at the same index, so both arrays must stay 7 long.
	 */
	public static final int[] songFileDifficulties = {
		38,
		43,
		32,
		51,
		44,
		44,
		46
	};
	LearnSongsView songListController;
	private boolean legacyLayout;
	private View contentView;
	private View sortButton;
	private Menu optionsMenu;

	// Shows the one-time hint popup on the download button.
	static void showDownloadTip(SongsListActivity activity, View view) {
		// The hint appears only for a view that is currently on screen, only when no popup is
		// already open, and only while ClingPopup.isShown is false for this key.
		if (view != null && view.isShown() && activity.downloadTipPopup == null
				&& !ClingPopup.isShown(activity, "learn_download_more_songs")) {
			activity.downloadTipPopup = new ClingPopup(activity);
			activity.downloadTipPopup.showAt(view, activity.getString(R.string.menu_download));
			activity.downloadTipPopup.buttonListener = new DownloadTipClickListener(activity);
			activity.downloadTipPopup.setDismissListener(new DownloadTipDismissListener(activity));
		}
	}

	@Override
	public void onClick(View v) {
		// Both the download and the sort views registered in onCreate must be ImageButtons, or
		// this cast throws.
		songListController.onToolbarButtonClick((ImageButton)v);
	}

	@Override
	public final void onTabChanged(int position) {
		// optionsMenu is only set on the legacy layout and sortButton only on the newer one, so
		// just one branch applies. Before the legacy menu is created, neither is set and the call
		// does nothing.
		if(optionsMenu != null) {
			// Sort is offered only on tab 1. Group 2 is the sort menu item.
			if (position==1) {
				optionsMenu.setGroupVisible(2, true);
			} else {
				optionsMenu.setGroupVisible(2, false);
			}
		} else if (sortButton != null) {
			if (position==1) {
				sortButton.setVisibility(View.VISIBLE);
			} else {
				sortButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final void hideContent() {
		// contentView stays null on the legacy layout, so there this and showContent do nothing.
		if(contentView != null) {
			contentView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void showContent() {
		if(contentView != null) {
			contentView.setVisibility(View.VISIBLE);
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This flag decides between the menu-based and the toolbar-based UI for the life of the
		// activity.
		legacyLayout = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
		songListController = new LearnSongsView(this,this);
		if(legacyLayout) {
			setContentView(songListController.getView());
		} else {
			songListController.setSelectionListener(this);
			// Window features must be requested before setContentView, or the framework throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.learn_song_list_layout);
			LinearLayout psl = (LinearLayout)findViewById(R.id.content_layout);
			// The song list fills the content_layout container in the inflated layout.
			psl.addView(songListController.getView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// This view, not the song list itself, is what hideContent and showContent toggle.
			contentView = findViewById(R.id.content_);
			View downBtn = findViewById(R.id.download);
			downBtn.setOnClickListener(this);
			View sortBtn = findViewById(R.id.sort_abc);
			sortBtn.setOnClickListener(this);
			sortButton = sortBtn;
			
			// Posted so the check runs after the button is attached and laid out. Before that,
			// isShown would be false and the hint would be skipped.
			downBtn.post(new ShowDownloadTipRunnable(this, downBtn));
		}
		
		// The notice dialog is shown on every creation until the setting says it was removed. The
		// OK listener receives the checkbox to act on its state.
		if(!AppSettings.isLearnModeRemoveNotice(getApplicationContext()))
		{
			View view = View.inflate(this, R.layout.fram_checkbox_view, null);
			CheckBox noticeCheck = (CheckBox) view.findViewById(R.id.checkbox);
			
			DialogBuilder builder = new DialogBuilder(this);
			builder.setMessage(R.string.learn_remove_notice)
				.setTitle(R.string.learn_remove_content)
				.setView(view)
				.setNegativeButton(R.string.ok, new RemoveNoticeOkListener(this, noticeCheck))
				.setPositiveButton(R.string.learn_remove_get, new RemoveNoticeGetListener(this))
				.create().show();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Only the legacy layout uses menu items. The newer layout has sort and download buttons
		// instead.
		if(legacyLayout) {
			optionsMenu = menu;
			//add sort
			MenuItem sort = menu.add(2, 3, 0, R.string.order_file);
			sort.setIcon(R.drawable.sort_abc);
			//add download
			MenuItem item = menu.add(1, 2, 0, R.string.menu_download);
			item.setIcon(R.drawable.ic_menu_download);
			// Sort stays hidden until onTabChanged selects tab 1.
			optionsMenu.setGroupVisible(2, false);
		}
		
		// Returning true shows the menu even when no items were added.
		return true;
	}

	/**
	 * Set only by showDownloadTip. While it is non-null, no second hint is opened.
	 */
	ClingPopup downloadTipPopup;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Dismissed so the popup does not remain attached to the window of a destroyed activity.
		if(downloadTipPopup != null)
		{
			downloadTipPopup.dismiss();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem mi) {
		// Every menu selection is handed to the controller, including the download item.
		return songListController.onSortMenuClick(mi);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first start and on every return to the foreground, so the list reflects changes
		// made while away.
		songListController.reloadSongs();
	}
}
