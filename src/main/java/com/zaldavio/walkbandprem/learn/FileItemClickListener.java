/*
 * Handles a tap on a file row. Outside multi-select it reports the page's list type and the row
 * position to the page's listener. In multi-select it toggles the row's entry in the page's
 * checked map and repaints that row's highlight and checkbox to match.
 */
package com.zaldavio.walkbandprem.learn;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaldavio.walkbandprem.R;

final class FileItemClickListener implements AdapterView.OnItemClickListener {
	final FileListView owner;

	FileItemClickListener(final FileListView listPage) {
		owner = listPage;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		if (!owner.multiSelectEnabled) {
			if (owner.listener != null) {
				owner.listener.onResult(owner.listType, position);
			}
		} else {
			RelativeLayout view_lay = (RelativeLayout)view.findViewById(R.id.rl_list_item);
			ImageView view_img = (ImageView)view.findViewById(R.id.img_check);
			
			if (owner.multiSelectEnabled){
				// A present entry has only ever been put as true here, so a second tap removes it
				// and clears the highlight; an absent entry means unchecked.
				if (owner.checkedItems.get(position) != null){
					if (owner.checkedItems.get(position)){
						owner.checkedItems.remove(position);
						view_lay.setBackgroundColor(Color.parseColor("#00000000"));
						view_img.setBackgroundResource(android.R.drawable.checkbox_off_background);
						
					}
				}else{
					// Rows are keyed by position, so the map stays valid only while the adapter
					// keeps the same order.
					owner.checkedItems.put(position, true);
					view_lay.setBackgroundColor(Color.argb(255, 69, 142, 221));
					view_img.setBackgroundResource(android.R.drawable.checkbox_on_background);
					
					
				}
			}
		}
	}
}
