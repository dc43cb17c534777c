/*
 * Handles taps on the file manager's category list. The tapped position selects a RecordsPanel for
 * one kind of file, or a FileBrowser for MIDI, and the new panel's view replaces the activity
 * content. The listener reads and writes the FileManagerActivity fields directly. panelDepth and
 * selectedIndex change only when a view was actually produced.
 */
package com.zaldavio.walkbandprem;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zaldavio.walkbandprem.ui.FileBrowser;
import com.zaldavio.walkbandprem.ui.RecordsPanel;
import com.zaldavio.walkbandprem.util.BitmapLoader;

final class FileListClickListener implements AdapterView.OnItemClickListener {
    
    FileListClickListener(FileManagerActivity manager) {
        this.manager = manager;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        View view_add = null;
        // Runs on every tap before the branch, including the no-SD-card case where no new view is
        // shown.
        FileManagerActivity.prepareContentSwitch(manager);
        
        // Without the recordings item, the list starts at the second entry.
        switch (manager.hasRecordingItem ? position : position + 1) {
        case 0: // 录音文件
            manager.recordsPanel = RecordsPanel.create(manager, 4,
                    new AudioFileOpener(manager));
            view_add = manager.recordsPanel.getView();
            if (manager.selectMode == true) {
                // In select mode the child view with id 1 is hidden in every panel case; the
                // drum-kit case also hides id 2.
                view_add.findViewById(1).setVisibility(View.GONE);
            }
            break;
        case 1: // 乐器制作文件
            manager.recordsPanel = RecordsPanel.create(manager, 0,
                    new MainWindowFileOpener(manager));
            view_add = manager.recordsPanel.getView();
            if (manager.selectMode == true) {
                view_add.findViewById(1).setVisibility(View.GONE);
            }
            break;
        case 2: // 打击乐文件
            manager.recordsPanel = RecordsPanel.create(manager, 1,
                    new DrumKitFileOpener(manager));
            view_add = manager.recordsPanel.getView();
            if (manager.selectMode == true){
                view_add.findViewById(1).setVisibility(View.GONE);
            }
            if (manager.selectMode == true){
                view_add.findViewById(2).setVisibility(View.GONE);
            }
            break;
        case 3: // 音序器文件
            manager.recordsPanel = RecordsPanel.create(manager, 3,
                    new DrumMachineFileOpener(manager));
            view_add = manager.recordsPanel.getView();
            if (manager.selectMode == true) {
                view_add.findViewById(1).setVisibility(View.GONE);
            }
            break;
        case 4: // 吉他文件
        	manager.recordsPanel = RecordsPanel.create(manager, 5,
                    new GuitarFileOpener(manager));
            view_add = manager.recordsPanel.getView();
        	if (manager.selectMode == true) {
                view_add.findViewById(1).setVisibility(View.GONE);
            }
        	break;
        case 5: // 贝斯文件
        	manager.recordsPanel = RecordsPanel.create(manager, 7,
                    new BassFileOpener(manager));
            view_add = manager.recordsPanel.getView();
        	if (manager.selectMode == true) {
                view_add.findViewById(1).setVisibility(View.GONE);
            }
        	break;
        case 6: // MIDI文件
            // Without an SD card the toast shows and break leaves view_add null, so depth, index
            // and content stay unchanged.
            if(!BitmapLoader.hasSdCard()){
            	Toast.makeText(manager, R.string.check_sdcard,
						Toast.LENGTH_SHORT).show();
            	break;
            }
            // FileBrowser takes selectMode itself, instead of having child views hidden afterwards
            // as in the panel cases.
            manager.fileBrowser = new FileBrowser(manager,
                    new FilePathResultListener(manager), manager.selectMode);
            view_add = manager.fileBrowser.getView();
            break;
        }
        // view_add stays null for the no-SD-card case and for any mapped position outside 0 to 6.
        if (view_add != null) {
        	manager.panelDepth++;
        	// Stores the raw list position, not the shifted case number used by the switch.
        	manager.selectedIndex = position;
            manager.setContentView(view_add);
        }
    }
    
    final FileManagerActivity manager;
}
