/*
 * Feeds a BaseActivity's menuTitles and menuIcons arrays to a list, one row per title. Rows are
 * inflated from menu_item_view or taken from the recycled convertView, and then the icon and title
 * are filled in.
 */
package com.zaldavio.walkbandprem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class MenuAdapter extends BaseAdapter {
	
	MenuAdapter(BaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return activity.menuTitles.length;
	}

	@Override
	public Object getItem(int position) {
		return activity.menuTitles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout layout = (LinearLayout) convertView;
		if (layout == null) {
			final LayoutInflater inflater = LayoutInflater.from(activity);
			layout = (LinearLayout) inflater.inflate(R.layout.menu_item_view, null);
		}
		ImageView icon = (ImageView) layout.findViewById(R.id.item_icon);
		TextView title = (TextView) layout.findViewById(R.id.item_title);
		// Icons are set only when the icon array is non-null and has exactly as many entries as
		// there are titles. Otherwise every row hides its icon; for example, 5 titles with 4 icons
		// show none.
		if(activity.menuIcons != null && activity.menuIcons.length == activity.menuTitles.length) {
			icon.setImageResource(activity.menuIcons[position]);
		}else{
			icon.setVisibility(View.GONE);
		}
		title.setText(activity.menuTitles[position]);
		return layout;
	}
	
	final BaseActivity activity;
}
