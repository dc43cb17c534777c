/*
 * Array adapter that renders the browser's files as rows whose look depends on browseMode. In mode
 * 0, rows have no delete icon and carry a section image chosen by comparing the index with divider
 * positions from MatchSongSections. Other modes show a checkbox in selection mode, and otherwise a
 * delete icon wired to DeleteClickListener. Mode 2 also hides delete and shows up-arrow, folder or
 * song icons.
 */
package com.zaldavio.walkbandprem.guitar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldavio.walkbandprem.R;

import java.io.File;

final class RecordingsAdapter extends ArrayAdapter<File>
{
    final RecordingsBrowser owner;
    int listMode;
    
    public RecordingsAdapter(RecordingsBrowser browser)
    {
    	super(browser.context, R.layout.recordings_list_item);
    	// The list type is read once here, so a later change needs a new adapter.
    	listMode = MatchSongSections.getListType();
    	owner = browser;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
    	Object obj = view;
    	// Recycled rows arrive with another row's state, so the visibility and image setters below
    	// overwrite it.
    	if(obj == null)
    	    obj = owner.inflater.inflate(R.layout.files_list_item, null);
    	TextView textview = (TextView)((View) (obj)).findViewById(R.id.title);
    	String parentPath = getItem(i).getParent();
    	String itemName = getItem(i).getName();
    	textview.setText(itemName);
    	ImageView imageview = (ImageView)((View) (obj)).findViewById(R.id.icon_file);
    	imageview.setImageResource(R.drawable.song_icn);
    	ImageView imageview1 = (ImageView)((View) (obj)).findViewById(R.id.delete_file);
    	ImageView imageview2 = (ImageView)((View) (obj)).findViewById(R.id.img_check);
    	RelativeLayout relativelayout = (RelativeLayout)((View) (obj)).findViewById(R.id.rl_list_item);
    	// 8 is GONE and 0 is VISIBLE.
    	if(owner.browseMode == 0)
    	    imageview1.setVisibility(8);
    	else
    	{
    	    if(owner.selectionMode)
    	    {
    		imageview2.setVisibility(0);
    		imageview1.setVisibility(8);
    		// A missing entry counts as unselected, so the row takes the unchecked look.
    		if(owner.selectedItems.get(i) != null && ((Boolean)owner.selectedItems.get(i)).booleanValue())
    		{
    		    if(((Boolean)owner.selectedItems.get(i)).booleanValue())
    		    {
    			// An opaque blue background marks a checked row.
    			relativelayout.setBackgroundColor(Color.argb(255, 69, 142, 221));
    			imageview2.setBackgroundResource(android.R.drawable.checkbox_on_background);
    		    }
    		} else
    		{
    		    relativelayout.setBackgroundColor(Color.parseColor("#00000000"));
    		    imageview2.setBackgroundResource(android.R.drawable.checkbox_off_background);
    		}
    	    } else
    	    {
    		imageview2.setVisibility(8);
    		imageview1.setVisibility(0);
    	    }
    	    // The listener is attached even in selection mode, where the icon is hidden.
    	    imageview1.setOnClickListener(new DeleteClickListener(this, parentPath, itemName));
    	}
    	if(owner.browseMode == 0)
    	{
    	    // List types 1 and 2 use the alternate divider pair and any other type uses the first
    	    // pair. Row 0 and the divider rows get no image.
    	    if(listMode != 1 && listMode != 2)
    	    if(i == 0 || i == MatchSongSections.firstDivider || i == MatchSongSections.secondDivider)
    	    {
    		imageview.setVisibility(8);
    	    } else
    	    {
    		imageview.setVisibility(0);
    		// With firstDivider 5 and secondDivider 12, row 3 gets image 4, row 8 gets image 1 and
    		// row 15 gets image 0.
    		if(i <= MatchSongSections.firstDivider)
    		    imageview.setImageResource(R.drawable.match_song_image_4);
    		else
    		if(i <= MatchSongSections.secondDivider)
    		    imageview.setImageResource(R.drawable.match_song_image_1);
    		else
    		    imageview.setImageResource(R.drawable.match_song_image_0);
    	    }
    	    else
    	    if(i == 0 || i == MatchSongSections.altFirstDivider || i == MatchSongSections.altSecondDivider)
    	    {
    		imageview.setVisibility(8);
    	    } else
    	    {
    		imageview.setVisibility(0);
    		if(i <= MatchSongSections.altFirstDivider)
    		    imageview.setImageResource(R.drawable.match_song_image_4);
    		else
    		if(i <= MatchSongSections.altSecondDivider)
    		    imageview.setImageResource(R.drawable.match_song_image_1);
    		else
    		    imageview.setImageResource(R.drawable.match_song_image_0);
    	    }
    	}
    	if(owner.browseMode == 2)
    	{
    	    File file = getItem(i);
    	    imageview1.setVisibility(8);
    	    // In mode 2, row 0 is drawn as an up arrow whatever its file is, pinned to the start
    	    // with side padding.
    	    if(i == 0)
    	    {
    		Bitmap bitmap = BitmapFactory.decodeResource(owner.context.getResources(), R.drawable.up_arrow);
    		imageview.setPadding(10, 0, 10, 0);
    		imageview.setScaleType(android.widget.ImageView.ScaleType.FIT_START);
    		imageview.setImageBitmap(bitmap);
    	    } else
    	    if(file.isDirectory())
    	    {
    		imageview.setPadding(10, 0, 10, 0);
    		imageview.setImageResource(R.drawable.folder_icon);
    	    } else
    	    {
    		imageview.setPadding(0, 0, 0, 0);
    		imageview.setImageResource(R.drawable.song_icn);
    	    }
    	}
    	return ((View) (obj));
    }
}
