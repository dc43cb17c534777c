/*
 * Base for pages that show a list of T in a ListView built in the constructor. A caller passes the
 * list as the first argument of setArguments and clears it with reset. Subclasses can report
 * choices through the stored OnResultListener.
 */
package com.zaldavio.walkbandprem.ui;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.zaldavio.walkbandprem.R;

import java.util.List;
import java.util.Random;

public abstract class ListPage<T> extends BasePage {
	public ListPage(Context context) {
		super(context);
		listView = new ListView(context);
		listView.setCacheColorHint(context.getResources().getColor(R.color.transparent));
		// Style 0 is SCROLLBARS_INSIDE_OVERLAY, which draws the scroll bar over the content
		// without adding padding.
		listView.setScrollBarStyle(0);
		listView.setBackgroundResource(R.drawable.my_song_right);
		listView.setBackgroundResource(R.color.song_listpage_right_bgcolor);
		listView.setDivider(context.getResources().getDrawable(R.drawable.songpage_list_right_horizontal_divider));
	}
	
	@Override
	public final View getView() {
		return listView;
	}
	
	@Override
	public void reset() {
		items = null;
	}
	
	@Override
	public void setArguments(Object... args) {
		super.setArguments(args);
		// This cast is unchecked, so a wrong element type shows up only when elements are read.
		// Calling with no arguments throws ArrayIndexOutOfBoundsException.
		items = (List<T>) args[0];
	}
	
	public final void setListener(OnResultListener listener) {
		this.listener = listener;
	}
	
	public final int randomPlaceholder() {
		// Picks one of the five placeholder ids, each with equal chance.
		int r = new Random().nextInt(placeholderImages.length);
		return placeholderImages[r];
	}
	
	public List<T> items;
	
	public ListView listView;
	
	public OnResultListener listener;
	
	protected int[] placeholderImages = new int[] { 
		R.drawable.match_song_image_0,
		R.drawable.match_song_image_1,
		R.drawable.match_song_image_2,
		R.drawable.match_song_image_3,
		R.drawable.match_song_image_4 
	};
}
