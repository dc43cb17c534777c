/*
 * A vertical layout showing an icon and a title from text_prefer_view. The constructor reads the
 * icon resource and the title from styled attributes, onFinishInflate looks up both views and
 * applies them, and the setters change them afterwards, relying on that lookup.
 */
package com.zaldavio.walkbandprem.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.ResourceIdArrays;

public class TextPreference extends LinearLayout 
	implements Indexed{
	
	Context context;
	int iconResId;
	ImageView icon;
	TextView titleView;
	CharSequence title;
	
	public TextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray a = this.context.obtainStyledAttributes(attrs, ResourceIdArrays.iconIds);
		// Entry 0 is the icon, defaulting to device_manager; entry 1 is the title.
		iconResId = a.getResourceId(0, R.drawable.device_manager);
        title = a.getText(1);
        a.recycle();
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        this.setOrientation(VERTICAL);
        LayoutInflater.from(this.context).inflate(R.layout.text_prefer_view, this);
	}
	
	@Override
	public final int getIndex(){
		// The index is the view id.
		return getId();
	}
	
	public final void setIconResource(int value){
		icon.setImageResource(value);
	}

	public final void setTitleResource(int value){
		// Takes a string resource id, not text.
		titleView.setText(value);
	}

	public final void setTitleColor(int color){
		titleView.setTextColor(color);
	}
	
	@Override
	protected void onFinishInflate(){
		super.onFinishInflate();
		icon = (ImageView) findViewById(R.id.item_icon);
		icon.setImageResource(iconResId);
		titleView = (TextView) findViewById(R.id.item_title);
		titleView.setText(title);
	}
}
