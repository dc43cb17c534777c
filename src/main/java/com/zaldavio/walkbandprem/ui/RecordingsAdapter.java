package com.zaldavio.walkbandprem.ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.RecordingsListActivity;

import java.io.File;

/**
 * An {@link ArrayAdapter} that attaches the names of saved recording files to ListView items.
 */
final class RecordingsAdapter extends ArrayAdapter<File>
{
    final RecordingsListFragment fragment;    
    
    public RecordingsAdapter(RecordingsListFragment recordingslistfragment)
    {
        super(recordingslistfragment.context, R.layout.recordings_list_item);
        fragment = recordingslistfragment;
    }

    @Override
	public final View getView(int position, View convertView, ViewGroup parent)
    {
        // Reuse the recycled row when one is given. A new row is inflated with the parent for
        // layout params but not attached, because the ListView attaches it.
        if (convertView == null)
            convertView = fragment.inflater.inflate(R.layout.recordings_list_item, parent, false);
        
        ImageView shareButton;
        ImageView ringtoneButton;
        ImageView menuButton;

        final File file = getItem(position);
        final String name = file.getName();

        // Set the text in a the TextView to be the name of the file.
        final TextView textView = (TextView) convertView.findViewById(R.id.title);
        textView.setText(name);

        // Show a "file" icon.
        final ImageView icon = (ImageView) convertView.findViewById(R.id.file_icon);
        icon.setImageResource(fragment.getFileIconResource());

        // The type is worked out from the file name and passed to every listener below. Listeners
        // are rebuilt on each bind so a recycled row never acts on the file it showed before.
        final int fileType = RecordingsListActivity.getFileType(name);
        
        // Set the onClickListener that displays file actions.
        menuButton = (ImageView) convertView.findViewById(R.id.menu_btn);
        menuButton.setOnClickListener(new MenuClickListener(this, file, fileType));
                
        // Set the onClickListener that sets the file as ringtone.
        ringtoneButton = (ImageView) convertView.findViewById(R.id.ringtone_btn);
        // The ringtone button shows only for names ending exactly in ".mid" or ".aac". The match
        // is case-sensitive, so ".MID" hides it.
        if(getItem(position).getName().endsWith(".mid") || getItem(position).getName().endsWith(".aac")){
        	ringtoneButton.setVisibility(View.VISIBLE);
        } else {
        	ringtoneButton.setVisibility(View.GONE);
        }
        ringtoneButton.setOnClickListener(new RingtoneClickListener(this, file, fileType, name));

        
        // Set the onClickListener that share file.
        shareButton = (ImageView) convertView.findViewById(R.id.share_btn);
        shareButton.setOnClickListener(new ShareClickListener(this, fileType, file));
        
        /*
         * Selection mode: show the check mark and hide the action buttons.
         */                
        RelativeLayout fileItem = (RelativeLayout) convertView.findViewById(R.id.rl_file_item);
        ImageView imgCheck = (ImageView) convertView.findViewById(R.id.img_check);
        // This runs after the visibility settings above, so in selection mode it overrides them
        // and hides all three action buttons.
        if (fragment.selectMode)
        {
        	imgCheck.setVisibility(View.VISIBLE);
        	// A null or false entry counts as unchecked and gets a transparent background and an
        	// empty checkbox.
        	if(fragment.checkedItems.get(position)!=null && ((Boolean) fragment.checkedItems.get(position)).booleanValue())
        	{
                if( ((Boolean) fragment.checkedItems.get(position)).booleanValue() )
                {
                	// Opaque blue with RGB 69, 142, 221 marks a checked row.
                	fileItem.setBackgroundColor(Color.argb(255, 69, 142, 221));
                	imgCheck.setBackgroundResource(android.R.drawable.checkbox_on_background);                	
                }
        	}else
        	{
        		fileItem.setBackgroundColor(Color.parseColor("#00000000"));
        		imgCheck.setBackgroundResource(android.R.drawable.checkbox_off_background);
        	}
        	shareButton.setVisibility(View.GONE);
        	ringtoneButton.setVisibility(View.GONE);
        	menuButton.setVisibility(View.GONE);
        }
        else
        {
        	imgCheck.setVisibility(View.GONE);
        	fileItem.setBackgroundColor(Color.parseColor("#00000000"));
        	shareButton.setVisibility(View.VISIBLE);
        	menuButton.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

}
