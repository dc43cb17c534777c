/*
 * Binds a list of MenuItem2 entries to rows inflated from action_menu_item, showing each entry's
 * icon and either its literal title or its title resource.
 */
package com.zaldavio.walkbandprem.dumpad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavio.walkbandprem.R;

import java.util.List;

public final class MenuItemAdapter extends ArrayAdapter<MenuItem2> {
	
	private final LayoutInflater inflater;
	
	private int itemLayout;
	
	public MenuItemAdapter(Context context, List<MenuItem2> items) {
		// Field id 0 is passed because getView is overridden and sets the text itself.
		super(context, R.layout.action_menu_item, 0, items);
		
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        
        itemLayout = R.layout.action_menu_item;
	}
	
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused. New rows are inflated without attaching, since the list
        // attaches them itself.
        if (convertView == null) {
            convertView = inflater.inflate(itemLayout, parent, false);
        }
        
        ImageView item_icon = (ImageView) convertView.findViewById(R.id.item_icon);
        item_icon.setImageResource(getItem(position).iconRes);
        TextView item_title = (TextView) convertView.findViewById(R.id.item_title);
        // useTitleText selects the string title; otherwise setText(int) loads the title resource.
        if (getItem(position).useTitleText)
        	item_title.setText(getItem(position).titleText);
        else
        	item_title.setText(getItem(position).titleRes);
        
        return convertView;
    }
}
