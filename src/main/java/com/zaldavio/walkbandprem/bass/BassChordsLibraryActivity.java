/*
 * Shows a bass chord library screen: a column of group buttons built from ChordCatalog.entries, a
 * list of the chosen group's chords, a diagram view with the chord name, and a grid of chords
 * shared with BassActivity.chordsList. A group button tap highlights that button alone and passes
 * a message (what 0, arg1 the group index) straight to the ChordsLibraryHandler's handleMessage.
 * onCreate sends the same message for group 0. Taps in the list or the grid show that chord in the
 * diagram. The back key saves the shared list and returns it as the activity result.
 */
package com.zaldavio.walkbandprem.bass;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldavio.walkbandprem.R;

import java.util.ArrayList;

public class BassChordsLibraryActivity extends Activity implements AdapterView.OnItemClickListener, OnFretTouchListener {

    /**
     * Button i is built from entry i, and i is later sent as the group index, so button order and
     * catalog order must stay the same.
     */
    ChordEntry[] chordEntries = ChordCatalog.entries;
    Resources resources;
    
    /**
     * Read in onCreate before addChordButtons, because every group button takes this as its fixed
     * height.
     */
    int itemHeight;
    
    LinearLayout chordsLayout;
    ListView childChordsListView;
    /**
     * onItemClick reads this by list position, so it must hold the chords the list adapter is
     * showing.
     */
    ArrayList<Chords> childChords;
    ChordsLibraryAdapter childAdapter = null;
    
    ScrollView chordScrollView;
    ShowBassChordsView chordsView;
    TextView chordNameView;
    GridView selectedChordsGrid;
    /**
     * The same list object as BassActivity.chordsList, so both screens see the same changes and
     * the grid shows them.
     */
    ArrayList<Chords> selectedChords;
    SelectedChordsAdapter selectedAdapter = null;
    Chords currentChord;
    
    /**
     * Adds one button per catalog entry, in order, with each button's index as its group. Only
     * button 0 gets the highlight colours, to match group 0, which onCreate shows at startup.
     */
    private void addChordButtons(){
        int chordGroupSize = chordEntries.length;
        
        for (int i=0; i<chordGroupSize; i++) {
            ChordButton chordButton = new ChordButton(this, i, this);
            
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.weight = 1;
            
            chordButton.setText(chordEntries[i].name);
            if (i == 0) {
                chordButton.setBackgroundColor(getResources().getColor(R.color.chordslibrary_item_bg_color));
                chordButton.setTextColor(Color.WHITE);
            } else {
                chordButton.setBackgroundColor(Color.TRANSPARENT);
                chordButton.setTextColor(Color.parseColor("#333333"));
            }
            chordButton.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
            
            // Replaces the WRAP_CONTENT height given to the constructor, so every button is
            // exactly itemHeight tall.
            lp.height = itemHeight;
            
            chordsLayout.addView(chordButton, lp);
        }
    }
    
    @Override
    public void onFretTouched(View view, int group) {
        ChordButton button = (ChordButton) view;
        // Tapping the group that is already selected returns early, so the same group is not
        // reloaded.
        if(!button.isChordSelected())
        {
            button.setBackgroundColor(getResources().getColor(R.color.chordslibrary_item_bg_color));
            button.setTextColor(Color.WHITE);
            button.setChordSelected(true);
        }else{
            return;
        }
        
        int count = chordsLayout.getChildCount();
        for (int i=0; i<count; i++) {
            // This skips by child index, which works because addChordButtons adds the buttons in
            // group order.
            if(i!=group){
                ChordButton b = (ChordButton) chordsLayout.getChildAt(i);
                b.setBackgroundColor(Color.TRANSPARENT);
                b.setTextColor(Color.parseColor("#333333"));
                b.setChordSelected(false);
             }
        }
        
        Message msg = new Message();
        msg.what = 0;
        msg.arg1 = group;
        // Calls handleMessage directly instead of sending the message, so the group is loaded at
        // once on the UI thread and not queued.
        handler.handleMessage(msg);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bass_chords_library_layout);
        itemHeight = (int)getResources().getDimension(R.dimen.base_chords_item_height);
        resources = getResources();
        // Creates the shared list when it does not exist yet, so the grid adapter and the back-key
        // result always get a non-null list.
        if(BassActivity.chordsList == null){
            BassActivity.chordsList = new ArrayList<Chords>();
       }
        selectedChords = BassActivity.chordsList;
        selectedAdapter = new SelectedChordsAdapter(this);
        
        childChordsListView = (ListView)findViewById(R.id.child_chords_listView);
        // Must be found before addChordButtons runs, since that method adds the buttons to this
        // layout.
        chordsLayout = (LinearLayout)findViewById(R.id.base_chords_layout);
        addChordButtons();
    
        chordsView = (ShowBassChordsView)findViewById(R.id.show_chords_view);
        chordNameView = (TextView)findViewById(R.id.current_show_chords_name);
        chordScrollView = (ScrollView)findViewById(R.id.showChordScrollView);
        selectedChordsGrid = (GridView)findViewById(R.id.selected_chords_list);
        selectedChordsGrid.setAdapter(selectedAdapter);
        
        chordsView.setScrollView(chordScrollView);
        
        // Both views share one listener, and onItemClick tells them apart by the parent's view id.
        childChordsListView.setOnItemClickListener(this);
        selectedChordsGrid.setOnItemClickListener(this);
        
        // 默认显示第一组和弦
        Message msg = new Message();
        // This must come after every findViewById, because the handler sets the adapter of
        // childChordsListView once the group's chords are read.
        msg.what = 0;
        msg.arg1 = 0;
        handler.handleMessage(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the diagram view's bitmaps when the activity is destroyed.
        chordsView.recycleBitmaps();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(parent.getId() == R.id.child_chords_listView){
            currentChord = childChords.get(position);
            chordsView.setChords(currentChord);
            chordNameView.setText(currentChord.getName());
            
            // Updates the highlight and redraws the list only when the tapped row is not already
            // the selected one.
            if(childAdapter.getSelectedPosition() != position)
            {
                childAdapter.setSelectedPosition(position);
                childAdapter.notifyDataSetChanged();
            }
        }else if(parent.getId() == R.id.selected_chords_list){
            // Grid taps only change the displayed chord and leave the list's selected row as it
            // was.
            currentChord = selectedChords.get(position);
            chordsView.setChords(currentChord);
            chordNameView.setText(currentChord.getName());
            
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BassActivity.saveChordsList(selectedChords);

            Intent i = new Intent();
            // An ArrayList is not Parcelable, so it goes into the intent as a Serializable extra.
            i.putExtra("selected_chords_list", selectedChords);
            setResult(RESULT_OK, i);
            this.finish();
        }
        // super runs for every key, including back after finish.
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * As a field initializer, this is created when the activity object is built, so it already
     * exists when onCreate calls handleMessage.
     */
    Handler handler = new ChordsLibraryHandler(this);

}
