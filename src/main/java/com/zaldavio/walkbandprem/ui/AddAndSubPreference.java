/*
 * A vertical layout with a title and add and subtract image buttons, inflated from
 * add_sub_preference_view; button clicks are forwarded to an ActionCallback as onAdd or
 * onSubtract. The constructor reads the title from styled attributes, and onFinishInflate looks up
 * the views, shows the title and registers this as the click listener, so setTitle relies on it
 * having run.
 */
package com.zaldavio.walkbandprem.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.ResourceIdArrays;

public class AddAndSubPreference extends LinearLayout 
	implements View.OnClickListener, Indexed{
	
	Context context;
	TextView titleView;
	ImageButton addButton;
	ImageButton subButton;
	CharSequence title;
	ActionCallback listener;
	
	public AddAndSubPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Attributes are read through ResourceIdArrays.iconIds; entry 1 is taken as the title.
		TypedArray a = this.context.obtainStyledAttributes(attrs, ResourceIdArrays.iconIds);
        title = a.getText(1);
        a.recycle();
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        this.setOrientation(VERTICAL);
        LayoutInflater.from(this.context).inflate(R.layout.add_sub_preference_view, this);
	}
	
	@Override
	public final int getIndex(){
		// The index is the view id assigned in layout or code.
		return getId();
	}
	
	public final void setListener(ActionCallback act){
		listener = act;
	}

	public final void setTitle(CharSequence value){
		titleView.setText(value);
	}

	@Override
	public void onClick(View v) {
		// Without a listener clicks are dropped; the two buttons are told apart by id.
		if(listener != null){
			if(v.getId() == R.id.add_tempo_bt){
				getId();
				listener.onAdd();
			}
			if(v.getId() == R.id.sub_tempo_bt){
				getId();
				listener.onSubtract();
			}
		}
	}
	
	@Override
	protected void onFinishInflate(){
		super.onFinishInflate();
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(title);
		addButton = (ImageButton)findViewById(R.id.add_tempo_bt);
		subButton = (ImageButton)findViewById(R.id.sub_tempo_bt);
		addButton.setOnClickListener(this);
		subButton.setOnClickListener(this);
	}
}
