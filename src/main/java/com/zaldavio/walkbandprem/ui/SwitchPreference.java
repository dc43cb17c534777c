/*
 * A vertical layout holding a check box below API 14 and a switch otherwise, which reports check
 * changes to a SelectionListener with itself as the source. The title comes from styled
 * attributes; onFinishInflate finds the toggle among the direct children and sets this as its
 * listener, and setChecked and setEnabled act on that toggle, so both rely on it having run.
 */
package com.zaldavio.walkbandprem.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.ResourceIdArrays;

public class SwitchPreference extends LinearLayout 
	implements CompoundButton.OnCheckedChangeListener, Indexed{

	Context context;
	private CompoundButton toggle;
	CharSequence title;
	SelectionListener listener;
	
	public SwitchPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray a = this.context.obtainStyledAttributes(attrs, ResourceIdArrays.iconIds);
        title = a.getText(1);
        a.recycle();
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        this.setOrientation(VERTICAL);
        if(Build.VERSION.SDK_INT < 14){
        	LayoutInflater.from(context).inflate(R.layout.checkbox_preference_view, this);
        }else{
        	LayoutInflater.from(context).inflate(R.layout.switch_preference_view, this);
        }
	}
	
	@Override
	public final int getIndex(){
		return getId();
	}
	
	public final void setListener(SelectionListener listener){
		this.listener = listener;
	}
	
	public final void setChecked(boolean value){
		toggle.setChecked(value);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked){
		if(listener != null){
			listener.onSelectionChanged(this, isChecked);
		}
	}
	
	@Override
	protected void onFinishInflate(){
		super.onFinishInflate();
		int num = this.getChildCount();
		for(int i=0; i<num; i++){
			View view = getChildAt(i);
			// The layout must supply at least one direct CompoundButton child; with several, the
			// last one is used.
			if(view instanceof CompoundButton){
				toggle = (CompoundButton)view;
			}
		}
		toggle.setOnCheckedChangeListener(this);
		// A missing title keeps the layout's own text.
		if(title != null){
			toggle.setText(title);
		}
	}
	
	@Override
	public void setEnabled(boolean enabled){
		// Without a super call, only the toggle's enabled state changes, not this layout's.
		toggle.setEnabled(enabled);
	}
}
