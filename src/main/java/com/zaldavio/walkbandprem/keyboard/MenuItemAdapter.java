/*
 * Adapts a list of icon-and-title entries to list rows, inflating action_menu_item for each row
 * and filling its icon and title views from that entry's resource ids.
 */
package com.zaldavio.walkbandprem.keyboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavio.walkbandprem.R;

import java.util.List;

/**
 * Simple {@link MenuItem2} view adapter
 */
public final class MenuItemAdapter extends ArrayAdapter<MenuItem2> {
    private final LayoutInflater inflater;
    private int layoutRes;
    
    public MenuItemAdapter(final Context context, final List<MenuItem2> itemList) {
        super(context, R.layout.action_menu_item, 0, itemList);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutRes = R.layout.action_menu_item;
    }
    
    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        View retval = convertView;
        // A recycled row is reused when the list offers one. Only when none is offered is a row
        // inflated, unattached, because the list adds it itself.
        if (null == retval) {
            retval = inflater.inflate(layoutRes, parent, false);
        }

        ((ImageView) retval.findViewById(R.id.item_icon)).setImageResource(getItem(position).iconRes);
       
        ((TextView) retval.findViewById(R.id.item_title)).setText(getItem(position).titleRes);
        return retval;
    }
}
