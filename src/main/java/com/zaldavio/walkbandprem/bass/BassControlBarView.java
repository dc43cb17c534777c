/*
 * Control bar that shows either a seek bar that scrolls the fretboard sideways or a horizontal
 * strip of chord buttons. setChords rebuilds the strip. A chord button tap toggles that button and
 * deselects the others, then sends the chord to the fretboard, or null when the button is turned
 * off. The library button starts BassChordsLibraryActivity for result with request code 5. Chord
 * taps call fretboardView without checking it, so setFretboardView must run before any chord
 * button is touched.
 */
package com.zaldavio.walkbandprem.bass;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.zaldavio.walkbandprem.R;

import java.util.ArrayList;

public class BassControlBarView extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, OnFretTouchListener {

    private Context context;
    private BassFretboardView fretboardView;
    private ImageButton openLibraryButton;
    private ImageButton scrollChordsButton;
    private HorizontalScrollView chordsScrollView;
    private LinearLayout chordsContentView;
    private SeekBar seekBar;
    private LinearLayout chordBarLayout;
    private ArrayList<Chords> chords;
    private int chordsContentWidth;
    
    public BassControlBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        int chordsBtWidth = (int)this.context.getResources().getDimension(R.dimen.chords_bt_width);
    	int chordsItemPadding = (int)this.context.getResources().getDimension(R.dimen.margin_padding_5);
    	// The width of seven buttons, each padded on both sides, plus padding at both ends.
    	// Example: a button width of 60 and padding of 5 give (60+10)*7+10 = 500.
    	chordsContentWidth = (chordsBtWidth+2*chordsItemPadding)*7+2*chordsItemPadding;
    }
    
    
    @Override
    public void onClick(View v) {
    	
        switch (v.getId()) {
            case R.id.open_chordslibrary:
                Intent intent = new Intent(context, BassChordsLibraryActivity.class);
                ((BassActivity) context).startActivityForResult(intent,5);
                break;
            case R.id.scroll_chords_list:
            	// Moves the strip one focus step to the right.
            	chordsScrollView.arrowScroll(View.FOCUS_RIGHT);
            	break;
        }
    }
    
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views are looked up here, so setChords, setChordBarVisible and the listeners work
        // only after inflation has finished.
        seekBar = (SeekBar)findViewById(R.id.controlbar_seek_bar);
        chordBarLayout = (LinearLayout)findViewById(R.id.control_bar_chord_layout);
        openLibraryButton = (ImageButton)findViewById(R.id.open_chordslibrary);
        chordsScrollView = (HorizontalScrollView)findViewById(R.id.chords_content_scrollview);
        chordsContentView = (LinearLayout)findViewById(R.id.chords_content_view);
        scrollChordsButton = (ImageButton)findViewById(R.id.scroll_chords_list);
        
        seekBar.setOnSeekBarChangeListener(this);
        openLibraryButton.setOnClickListener(this);
        scrollChordsButton.setOnClickListener(this);
        
    }
    //贝斯指板view
    public final void setFretboardView(BassFretboardView fretboardView) {
        this.fretboardView = fretboardView;
    }
    //设置和弦列表
    public final void setChords(ArrayList<Chords> chords) {
        // The list is kept, because onFretTouched uses a button's group index to look up its chord
        // in it.
        this.chords = chords;

        // 先清除
        chordsContentView.removeAllViews();
        
        if (chords != null && chords.size() > 0) {
        	int size = chords.size();
            for (int i = 0; i < size; i++) {
                // Index i is both the group passed back on touch and the child position in
                // chordsContentView, and onFretTouched relies on the two matching.
                ChordButton chordButton = new ChordButton(context,i, this);
                chordButton.setText(chords.get(i).getName());
                chordButton.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                chordButton.setTextColor(context.getResources().getColor(R.color.chord_item_text_color_unselect));
                chordButton.setChords(chords.get(i));
                
                chordsContentView.setGravity(Gravity.CENTER_VERTICAL);
                chordsContentView.addView(chordButton);
            }
            chordsContentView.invalidate();
        }
        // With fewer than seven chords, the scroll view wraps its content and the scroll arrow is
        // hidden. With seven or more, the view is fixed at chordsContentWidth and the arrow is
        // shown.
        if(chords.size() < 7){
            scrollChordsButton.setVisibility(View.GONE);
            //宽度自适应
            chordsScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT));
        }else{
            scrollChordsButton.setVisibility(View.VISIBLE);
            //和弦button总宽
            chordsScrollView.setLayoutParams(new LinearLayout.LayoutParams(chordsContentWidth,LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    // 设置是否显示和弦栏(true)，或进度条(false)
    public final void setChordBarVisible(boolean tabIsShow) {
        // Shows exactly one of the two: true shows the chord bar and false shows the seek bar.
        if (tabIsShow)
        {
            seekBar.setVisibility(View.GONE);
            chordBarLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            seekBar.setVisibility(View.VISIBLE);
            chordBarLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    	if (fretboardView != null){
            // The seek bar progress is passed to the fretboard scroll unchanged.
            fretboardView.setFretScrollX(progress);
    	}
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { 
    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) { }

   

    @Override
    public void onFretTouched(View view, int group) {
    	ChordButton chordButton = (ChordButton) view;
        // A second tap on the selected chord turns it off and clears the fretboard chord.
        if(chordButton.isChordSelected())
        {
        	chordButton.setBackgroundResource(R.drawable.chords_item_bt_unselect);
        	chordButton.setTextColor(context.getResources().getColor(R.color.chord_item_text_color_unselect));
        	chordButton.setChordSelected(false);
        	fretboardView.setChords(null);
        }else{
        	chordButton.setBackgroundResource(R.drawable.chords_item_bt_select);
        	chordButton.setTextColor(context.getResources().getColor(R.color.chord_item_text_color_select));
        	chordButton.setChordSelected(true);
        	fretboardView.setChords(chords.get(group));
        }
        int count = chordsContentView.getChildCount();
        for (int i=0; i<count; i++) {
            // Resets every other button, so at most one chord is selected at a time.
            if(i!=group){
                ChordButton button = (ChordButton) chordsContentView.getChildAt(i);
                button.setBackgroundResource(R.drawable.chords_item_bt_unselect);
                button.setTextColor(context.getResources().getColor(R.color.chord_item_text_color_unselect));
                button.setChordSelected(false);
            }
        }

    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	super.onSizeChanged(w, h, oldw, oldh);

    	if (fretboardView != null){
            // The scroll range is the nut position plus 22 capo distances, minus this bar's
            // measured width. Example: nut 100, capo distance 80 and width 1000 give 100+1760-1000
            // = 860 as the maximum progress.
            int paddingTop = fretboardView.getNutX() + fretboardView.getCapoDistance()*22;
	        int maxProgress = paddingTop - getMeasuredWidth();
	        seekBar.setMax(maxProgress);
    	}
    }
    
    
}
