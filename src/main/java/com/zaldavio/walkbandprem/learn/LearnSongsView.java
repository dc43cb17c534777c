/*
 * A tabbed page for picking a song to learn. reloadSongLists fills five lists: built-in titles
 * under three level header rows, saved learning and MIDI files, a browsable directory, and MIDI
 * and AAC files from the learn-mode directory. getItems hands out the list for a tab index and
 * records that tab. Row taps arrive in onResult, which turns the row into a song index or file and
 * opens the play-mode dialog, or starts the floating audio player for types 3 and 4. The dialog's
 * fields are read by PlayModeClickListener when OK launches LearnModeActivity.
 */
package com.zaldavio.walkbandprem.learn;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.zaldavio.walkbandprem.AppSettings;
import com.zaldavio.walkbandprem.DownloadMoreSongsActivity;
import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.StorageUtils;
import com.zaldavio.walkbandprem.audio.AudioPlayerFloatingActivity;
import com.zaldavio.walkbandprem.ui.BasePage;
import com.zaldavio.walkbandprem.ui.DrumDataSource;
import com.zaldavio.walkbandprem.ui.DrumPanel;
import com.zaldavio.walkbandprem.ui.FileBrowser;
import com.zaldavio.walkbandprem.ui.ItemClickListener;
import com.zaldavio.walkbandprem.ui.OnResultListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class LearnSongsView extends BasePage implements ListTabCallback,
		OnResultListener, DrumDataSource, ItemClickListener {
	/**
	 * Row of the medium header in the default category list: header at 0, then one row per basic
	 * title, so 10 basic titles put it at row 11.
	 */
	public static final int easyBoundaryIndex = SongsListActivity.basicSongTitles.length + 1;
    /**
     * Row of the hard header: with 10 basic and 8 intermediate titles it is 11 + 8 + 1 = 20.
     */
    public static final int mediumBoundaryIndex = easyBoundaryIndex + SongsListActivity.intermediateSongTitles.length + 1;
    
    /**
     * The same boundaries built from the simplified title arrays; onResult uses them for both
     * Chinese variants, so the traditional list maps correctly only when its arrays have these
     * lengths.
     */
    public static final int easyBoundaryIndexAlt = SongsListActivity.basicSongTitlesSimplified.length + 1;
    public static final int mediumBoundaryIndexAlt = easyBoundaryIndexAlt + SongsListActivity.popSongTitlesSimplified.length + 1;
    
    /**
     * Index-aligned with tabTitleIds; getTitles and getIcons both report three tabs.
     */
    private static final int[] tabIconIds = {
            R.drawable.ic_phone_internal, R.drawable.saved_songs,
            R.drawable.sdcard_icon };
    
	private static final int[] tabTitleIds = { R.string.learn_preload,
			R.string.learn_save, R.string.filemanager_findfile_name };


	public static final Comparator<File> nameComparator = new FileNameComparator();

    /**
     * 0 for non-Chinese locales, 1 for Chinese in China, 2 for other Chinese locales; picks the
     * title arrays in reloadSongLists and the boundaries in onResult.
     */
    public int languageCategory = 0;
	/**
	 * 1 orders localSongs by name and 2 newest first; the sort menu item and toolbar button flip
	 * it.
	 */
	private int sortMode = 1;
	/**
	 * Built-in song index chosen for the dialog, or -1 for a file song; read by
	 * PlayModeClickListener.
	 */
	int selectedSongIndex = -1;
	boolean isLearningFile = false;
	private FileListView fileListView;

	private DrumPanel listController;

	private ArrayList<File> categoryItems;
	private ArrayList<File> localSongs;
	private ArrayList<File> browseFiles;
	private ArrayList<File> midiFiles;
	private ArrayList<File> audioFiles;
	

	/**
	 * Directory listed by the browse tab. It always ends with a separator, so a child name can be
	 * appended directly.
	 */
	private String currentDirPath;
	/**
	 * Last tab index passed to getItems; reloads and sort changes reselect it so the same tab is
	 * shown again.
	 */
	private int currentTab;
	private TabChangeListener tabListener;

	public LearnSongsView(Context context, TabChangeListener listener) {
		super(context);

		tabListener = listener;
        languageCategory = detectLanguage();

        categoryItems = new ArrayList<File>();
		localSongs = new ArrayList<File>();
		midiFiles = new ArrayList<File>();
		audioFiles = new ArrayList<File>();
		browseFiles = new ArrayList<File>();

		// The file list reports its row taps to onResult.
		fileListView = new FileListView(context, this);
		fileListView.setListener(this);

		listController = new DrumPanel(context, fileListView, this,
				0);
		listController.setClickListener(this);

		currentDirPath = Environment.getExternalStorageDirectory()
				+ File.separator;
	}
	
	/****************************************************************************
	 * The dialog shown to configure playmode for song learning
	 ***************************************************************************/
	DialogSelectItemView leftHandMode;
	DialogSelectItemView rightHandMode;
	DialogSelectItemView doubleHandMode;
	DialogSelectItemView helpMode;
	DialogSelectItemView enjoyMode;
	DialogSelectItemView waitMode;
	DialogSelectItemView notationMode;
	DialogSelectItemView dropBallMode;
	DialogSelectItemView dropRectMode;

	Button okButton;
	Dialog playModeDialog;
	
	String learningSongsPath;
	String learningSongKey;
	
	/**
	 * Stores the chosen song for PlayModeClickListener, then builds and shows the dialog with the
	 * saved settings preselected. Callers pass either a built-in index with null path and key, or
	 * -1 with a directory and file name.
	 */
	private void openPlayModeDialog(int songIndex, String path, String key){
		// Files ending in .learning cannot use sheet music, so that setting is cleared before the
		// branch below reads it.
		isLearningFile = (key == null) ? false: key.endsWith(".learning");
		if (isLearningFile){
			AppSettings.setSheetMusic(context, false);
		}
		selectedSongIndex = songIndex;
		learningSongsPath = path;
		learningSongKey = key;
		// Every call builds a new dialog and new item views, replacing the fields from any earlier
		// call.
		playModeDialog = new Dialog(context, R.style.learnModeDialogStyle);
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(
				R.layout.learnsong_playmode_dialog_layout, null);	
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		leftHandMode = (DialogSelectItemView) contentView.findViewById(R.id.left_hand_play_mode);
		rightHandMode = (DialogSelectItemView) contentView.findViewById(R.id.right_hand_play_mode);
		doubleHandMode = (DialogSelectItemView) contentView.findViewById(R.id.double_hand_play_mode);
		helpMode = (DialogSelectItemView) contentView.findViewById(R.id.help_play_mode);
		enjoyMode = (DialogSelectItemView) contentView.findViewById(R.id.enjoy_play_mode);
		waitMode = (DialogSelectItemView) contentView.findViewById(R.id.wait_play_mode);
		notationMode = (DialogSelectItemView) contentView.findViewById(R.id.notation_mode);
		dropBallMode = (DialogSelectItemView) contentView.findViewById(R.id.drop_ball_mode);
		dropRectMode = (DialogSelectItemView) contentView.findViewById(R.id.drop_rect_mode);
		
		okButton = (Button)contentView.findViewById(R.id.ok_button);
		leftHandMode.setIcon(R.drawable.left_hand_icon);
		rightHandMode.setIcon(R.drawable.right_hand_icon);
		doubleHandMode.setIcon(R.drawable.all_hand_icon);
		helpMode.setTitle(R.string.only_outside);
		enjoyMode.setTitle(R.string.play_all);
		waitMode.setTitle(R.string.key_wait);
		notationMode.setTitle(R.string.menu_sheet_music);
		dropBallMode.setTitle(R.string.learn_drop_ball_mode);
		dropRectMode.setTitle(R.string.drop_rect);
		
		// Hand and play modes are restored first; the sheet-music branch below then forces
		// double-hand mode.
		setHandMode(AppSettings.getDiffNotesHandsKey(context));
		setPlayMode(AppSettings.getAutoPlayValue(context));
		// Drop-rect wins when both it and sheet music are stored; only the sheet-music case locks
		// the hands.
		if (AppSettings.isDropRect(context)){
			dropRectMode.select();
			setHandModesEnabled(false);
			
		}else if (AppSettings.isSheetMusic(context)){
			notationMode.select();
			setHandModesEnabled(true);			

		}else{
			dropBallMode.select();
			setHandModesEnabled(false);
		}
		
		// One listener serves all items and the OK button and dispatches on view id.
		PlayModeClickListener listener = new PlayModeClickListener(this);
		leftHandMode.setOnClickListener(listener);
		rightHandMode.setOnClickListener(listener);
		doubleHandMode.setOnClickListener(listener);
		helpMode.setOnClickListener(listener);
		enjoyMode.setOnClickListener(listener);
		waitMode.setOnClickListener(listener);
		notationMode.setOnClickListener(listener);
		dropBallMode.setOnClickListener(listener);
		dropRectMode.setOnClickListener(listener);
		okButton.setOnClickListener(listener);
		playModeDialog.setContentView(contentView, params);
		playModeDialog.show();
	}

	/**
	 * Appends an up row first, a File with an empty parent whose name is the up-path text, then
	 * the subdirectories and .mid files of currentDirPath. If the directory cannot be listed,
	 * listFiles returns null and only the up row is added.
	 */
	private void addDirectoryEntries(ArrayList<File> files) {
		files.add(new File("", context.getResources().getString(
				R.string.file_up_path)));

		File dirFile = new File(currentDirPath);

		File[] midiFiles = dirFile.listFiles(new MidiFileFilter(this));
		if (midiFiles != null) {
			FileBrowser.sortFiles(midiFiles);

			for (File midiFile : midiFiles) {
				files.add(midiFile);
			}
		}
	}
	
	/**
	 * Mode 1 sorts by collated name. Mode 2 is a selection sort that moves the most recently
	 * modified remaining file to position i, giving newest first. Any other mode leaves the list
	 * unchanged.
	 */
	private static void sortFiles(List<File> list, int newMode) {
		switch (newMode) {
		case 1:
			Collections.sort(list, nameComparator);
			break;
		case 2:
			int i, j, k;

			for (i = 0; i < list.size() - 1; i++) {
				File temp;
				k = i;

				for (j = i + 1; j < list.size(); j++) {
					// Strict < keeps the earliest of equal timestamps, and remove-then-insert
					// shifts the skipped files down without reordering them, so ties keep their
					// order.
					if (list.get(k).lastModified() < list.get(j).lastModified()) {
						k = j;
					}
				}

				temp = list.get(k);
				list.remove(k);
				list.add(i, temp);
			}
			break;
		}
	}
	
	/**
	 * Returns 1 for Chinese with country CN, 2 for any other Chinese locale such as zh-TW, and 0
	 * for everything else.
	 */
	public static int detectLanguage() {
	    Locale locale = Locale.getDefault();
	    String lang = locale.getLanguage();
	    String country = locale.getCountry().toLowerCase();
	    
	    if ("zh".equalsIgnoreCase(lang)) {
	      if ("cn".equals(country)){
	    	  return 1;
	      }else {
			// other Chinese locales
	    	  return 2;
		  }
	    }else{
	    	return 0;
	    }
	  }
	
	  /**
	   * Rebuilds all five tab lists in place. In the category list each level is a header row
	   * followed by its titles. Headers and titles are all Files with an empty parent, which only
	   * serve to carry a display name.
	   */
	  private void reloadSongLists() {
		  String cat_easy, cat_medium, cat_hard;

	   String []list;
       categoryItems.clear();
       
       if (languageCategory == 1){ //zh
    		   
    		cat_easy = context.getString(R.string.cat_easy);
    		categoryItems.add(new File("", cat_easy));
    		int length = SongsListActivity.basicSongTitlesSimplified.length;
    		for (int i = 0; i < length; i++) {
    			 categoryItems.add(new File("", 
    					 SongsListActivity.basicSongTitlesSimplified[i]));
    		}
    		 
    		cat_medium = context.getString(R.string.cat_medium);
    		categoryItems.add(new File("", cat_medium));
    		length = SongsListActivity.popSongTitlesSimplified.length;
    		for (int i = 0; i <length; i++) {
    			 categoryItems.add(new File("", 
    					 SongsListActivity.popSongTitlesSimplified[i]));
    		}

    		cat_hard = context.getString(R.string.cat_hard);
    		categoryItems.add(new File("", cat_hard));
    		length = SongsListActivity.miscSongTitlesSimplified.length;
    		for (int i = 0; i < length; i++) {
    			 categoryItems.add(new File("", 
    					 SongsListActivity.miscSongTitlesSimplified[i]));
    		}    	   
       }else if (languageCategory == 2) {//Traditional
    		   
    		cat_easy = context.getString(R.string.cat_easy);
    		categoryItems.add(new File("", cat_easy));
    		int length = SongsListActivity.basicSongTitlesTraditional.length;
            for (int i = 0; i < length; i++) {
                 categoryItems.add(new File("", 
                		 SongsListActivity.basicSongTitlesTraditional[i]));
            }
    		 
    		cat_medium = context.getString(R.string.cat_medium);
    		categoryItems.add(new File("", cat_medium));
    		length = SongsListActivity.popSongTitlesTraditional.length;
            for (int i = 0; i <length; i++) {
                 categoryItems.add(new File("", 
                		 SongsListActivity.popSongTitlesTraditional[i]));
            }

    		cat_hard = context.getString(R.string.cat_hard);
    		categoryItems.add(new File("", cat_hard));
    		length = SongsListActivity.miscSongTitlesTraditional.length;
            for (int i = 0; i < length; i++) {
                 categoryItems.add(new File("", 
                		 SongsListActivity.miscSongTitlesTraditional[i]));
            }
        }else{

			cat_easy = context.getString(R.string.cat_easy);
			categoryItems.add(new File("", cat_easy));
			list = SongsListActivity.basicSongTitles;
			for (int i = 0; i < list.length; i++) {
				categoryItems.add(new File("", list[i]));
			}

			cat_medium = context.getString(R.string.cat_medium);
			categoryItems.add(new File("", cat_medium));
			list = SongsListActivity.intermediateSongTitles;
			for (int i = 0; i < list.length; i++) {
				categoryItems.add(new File("", list[i]));
			}

			cat_hard = context.getString(R.string.cat_hard);
			categoryItems.add(new File("", cat_hard));
			list = SongsListActivity.classicalSongTitles;
			for (int i = 0; i < list.length; i++){
				categoryItems.add(new File("", list[i]));
            }
		}

		// currentDirPath is kept, so a reload stays in the directory the user browsed to.
		browseFiles.clear();
		addDirectoryEntries(browseFiles);

		localSongs.clear();

		// Learning and MIDI files from both the learning directory and the root directory are
		// merged into one list, then sorted together by the current mode.
		StorageUtils.listFilesWithSuffix(localSongs, StorageUtils.getLearningDir(),
				".learning");
		
		StorageUtils.listFilesWithSuffix(localSongs, StorageUtils.getLearningDir(),
				".mid");
		
		StorageUtils.listFilesWithSuffix(localSongs, StorageUtils.getRootDir(),
				".learning");	
		StorageUtils.listFilesWithSuffix(localSongs, StorageUtils.getRootDir(),
				".mid");
		
		if (sortMode == 1) {
			sortFiles(localSongs, 1);
		} else {
			sortFiles(localSongs, 2);
		}
		
		// Tabs 3 and 4 are not re-sorted here.
		midiFiles.clear();
		StorageUtils.listFilesWithSuffix(midiFiles, StorageUtils.getLearnModeDir(),
				".mid");
		
		audioFiles.clear();
		StorageUtils.listFilesWithSuffix(audioFiles, StorageUtils.getLearnModeDir(),
				".aac");
	}

	@Override
	public final View getView() {
		return listController.getView();
	}

	@Override
	public final String[] getTitles() {
		String titles[] = new String[tabTitleIds.length];

		for (int i = 0; i < titles.length; i++) {
			titles[i] = context.getString(tabTitleIds[i]);
		}

		return titles;
	}

	@Override
	public final int[] getIcons() {
		return tabIconIds;
	}

	@Override
	public final void refresh() {
		// The lists are rebuilt before the current tab is reselected, so the panel shows the fresh
		// contents.
		reloadSongLists();
		listController.selectItem(currentTab);
	}

	@Override
	public final List getItems(int tabIndex) {
		currentTab = tabIndex;
		if (tabListener != null) {
			tabListener.onTabChanged(tabIndex);
		}
		
		if (tabIndex == 0) {
			return categoryItems;
		} else if (tabIndex == 1) {
			return localSongs;
		} else if (tabIndex == 2) {
			return browseFiles;
		} else if (tabIndex == 3) {
			return midiFiles;
		} else if (tabIndex == 4) {
			return audioFiles;
		}

		return null;
	}

	@Override
	public final void reset() {
		listController.reset();
	}

	@Override
	public final void onResult(Object... args) {
		// type follows getItems' numbering: 0 the category list, 1 localSongs, 2 browseFiles, 3
		// midiFiles, 4 audioFiles. Both arguments must be Integers.
		int type = (Integer)args[0];
		int position = (Integer)args[1];
		
        if (type == 0) {
          int actualIndex = -1;
          // Header rows return without action. Other rows subtract the headers above them: with
          // boundaries 11 and 20, row 5 gives 4, row 12 gives 10 and row 21 gives 18, so song
          // indexes run on across the levels.
          if (languageCategory == 1 || languageCategory == 2){
        	  if (position == 0 
        			  || position == easyBoundaryIndexAlt
        			  || position == mediumBoundaryIndexAlt) {
        		  return;
        	   }
              if (position > mediumBoundaryIndexAlt) {
                  actualIndex = position - 3;
               } else if (position > easyBoundaryIndexAlt) {
                  actualIndex = position - 2;
                } else {
                  actualIndex = position - 1;
               }        	  
          }else{
              if (position == 0
                      ||position == easyBoundaryIndex
                      || position == mediumBoundaryIndex) {
                 return;
                }
                
                // skip the category header rows to get the song index
                if (position > mediumBoundaryIndex) {
                    actualIndex = position - 3;
                } else if (position > easyBoundaryIndex) {
                    actualIndex = position - 2;
                } else {
                    actualIndex = position - 1;
                }
          }
            // A built-in song passes no path or key, which is how the OK handler tells it apart.
            openPlayModeDialog(actualIndex, null , null);    	  		    
		} else if (type == 1) {
			// The file's parent directory and name become the dialog's path and key.
			File learnProjectFile = localSongs.get(position);
            String fileName = learnProjectFile.getName();
            String filePath = learnProjectFile.getParent();            
            openPlayModeDialog(-1, filePath , fileName);
		} else if (type == 2) {
			// Row 0 is the up entry; at the storage root it shows a toast instead of moving up.
			if (position == 0) {
				if (currentDirPath
						.equals(Environment.getExternalStorageDirectory()
								+ File.separator)) {
					Toast toast = Toast.makeText(context,
							context.getResources().getString(
									R.string.toast_file_root), Toast.LENGTH_SHORT);
					toast.show();
				} else {
					// getParentFile drops the last name, and the separator is added back to keep
					// currentDirPath's form, e.g. /storage/music/ becomes /storage/.
					currentDirPath = new File(currentDirPath).getParentFile()
							.getPath() + File.separator;

					browseFiles.clear();
					addDirectoryEntries(browseFiles);

					listController.selectItem(currentTab);
				}
				return;
			}
			
            File file = browseFiles.get(position);
            String fileName = file.getName();
            String filePath = file.getParent();            

            if (file != null) {
                // Directories are entered by appending their name. Only a trimmed name longer than
                // four characters that ends in .mid (any case) opens the dialog, so a file named
                // just .mid is ignored.
                if (file.isDirectory()) {
                   currentDirPath = currentDirPath + fileName + File.separator;
                     browseFiles.clear();
                     addDirectoryEntries(browseFiles);
                     listController.selectItem(currentTab);
                  } else if (fileName.trim().length() > 4
                          && fileName.trim().substring(fileName.trim().length() - 4)
                                  .equalsIgnoreCase(".mid")) {
				
                	  openPlayModeDialog(-1, filePath , fileName);

				}
			}		
		  }else if (type == 3) {
			  // MIDI and audio rows both open the floating player with the file's full path and
			  // name as extras.
			  File file = midiFiles.get(position);
			  Intent intent = new Intent(context, AudioPlayerFloatingActivity.class);
		      intent.putExtra("FULLNAME", file.getPath());
		      intent.putExtra("FILENAME", file.getName());
		      context.startActivity(intent);
		  }else if (type == 4) {
			  File file = audioFiles.get(position);
			  Intent intent = new Intent(context, AudioPlayerFloatingActivity.class);
			  intent.putExtra("FULLNAME", file.getPath());
		      intent.putExtra("FILENAME", file.getName());
		      context.startActivity(intent);
		  }
	}

	/**
	 * Public entry with the same effect as refresh.
	 */
	public final void reloadSongs() {
		reloadSongLists();
		listController.selectItem(currentTab);
	}

	public final void openDownloadMoreSongs() {
		Intent intent = new Intent(context, DownloadMoreSongsActivity.class);
		// NEW_TASK lets startActivity work when context is not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	
	@Override
	public final void onItemClick(int position) {
		listController.selectItem(position);
	}

	@Override
	public final Drawable getBackground() {
		return context.getResources().getDrawable(R.color.transparent);
	}

	@Override
	public final Drawable getSelectedBackground() {
		return context.getResources().getDrawable(R.drawable.bt_press_bg);
	}

	/**
	 * Menu id 2 opens the download page. Id 3 flips the sort: switching to mode 1 shows sort_abc
	 * and switching to mode 2 shows sort_time. The item is always reported as handled.
	 */
	public final boolean onSortMenuClick(final MenuItem item) {
		int menuId = item.getItemId();

		if (menuId == 2) {
			openDownloadMoreSongs();
		} else if (menuId == 3) {
			if (sortMode == 2) {
				item.setIcon(R.drawable.sort_abc);
				sortFiles(localSongs, 1);
				sortMode = 1;
			} else {
				item.setIcon(R.drawable.sort_time);
				sortFiles(localSongs, 2);
				sortMode = 2;
			}

			listController.selectItem(currentTab);
		}

		return true;
	}

	public final void setSelectionListener(final SelectionListener listener) {
		fileListView.setSelectionListener(listener);
	}

	/**
	 * The same sort toggle as onSortMenuClick, driven by toolbar button ids.
	 */
	public final void onToolbarButtonClick(final ImageButton button) {
		if (button.getId() == R.id.download) {
			openDownloadMoreSongs();
		} else if (button.getId() == R.id.sort_abc) {
			if (sortMode == 2) {
				button.setImageResource(R.drawable.sort_abc);
				sortFiles(localSongs, 1);
				sortMode = 1;
			} else {
				button.setImageResource(R.drawable.sort_time);
				sortFiles(localSongs, 2);
				sortMode = 2;
			}

			listController.selectItem(currentTab);
		}
	}

	
	/**
	 * true disables the left and right items and forces and saves double-hand mode; false
	 * re-enables them and keeps the stored hand. Like the two setters below, it needs the views
	 * found by openPlayModeDialog.
	 */
	public final void setHandModesEnabled(boolean enabled){
		if (enabled){
			leftHandMode.setEnabled(false);
			rightHandMode.setEnabled(false);
			setHandMode(2);
		}else{
			leftHandMode.setEnabled(true);
			rightHandMode.setEnabled(true);
		}	
	}


	/**
	 * 0 selects help, 1 enjoy and any other value wait. The value is saved as given, so 5 shows
	 * wait but stores 5.
	 */
	public final void setPlayMode(int value) {
		if (value == 0) {
			helpMode.select();
			enjoyMode.deselect();
			waitMode.deselect();
		} else if (value == 1) {
			helpMode.deselect();
			enjoyMode.select();
			waitMode.deselect();
		} else {
			helpMode.deselect();
			enjoyMode.deselect();
			waitMode.select();
		}
		AppSettings.setAutoPlayValue(context, value);
	}

	/**
	 * 1 selects left hand, 0 right and 2 both; any other value changes no item but is still saved.
	 */
	public final void setHandMode(int value) {
		if (value == 1) {
			leftHandMode.select();
			rightHandMode.deselect();
			doubleHandMode.deselect();
		} else if (value == 0) {
			leftHandMode.deselect();
			rightHandMode.select();
			doubleHandMode.deselect();
		} else if (value == 2) {
			leftHandMode.deselect();
			rightHandMode.deselect();
			doubleHandMode.select();
		}
		AppSettings.setDiffNotesHandsKey(context, value);
	}
}
