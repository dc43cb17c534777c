/*
 * A dialog preference that edits one stored setting, integer or float, with a SeekBar. In float
 * mode values are kept in hundredths: min, max and current are scaled by 100 to seek-bar integers
 * and divided back as the bar moves. Each time the dialog opens the stored setting is reread into
 * the bar, onProgressChanged tracks it, and a positive close persists the current value and calls
 * notifyChanged.
 */
package com.zaldavio.walkbandprem.ui;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaldavio.walkbandprem.AppSettings;
import com.zaldavio.walkbandprem.R;

public final class  SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {

	boolean isIntType;
    private int valueType;
    
    /* Minimum value of our seek bar */
    private int minIntValue;
    private float minFloatValue;
    
    /* Maximum value of our seek bar */
    private int maxIntValue;
    private float maxFloatValue;
    
    private int defaultIntValue;
    private float defaultFloatValue;
    
    /* Current value of our seek bar */
    private int currentIntValue;
    private float currentFloatValue;
    
    private SeekBar seekBar;
    private TextView valueText;
	
	public SeekBarPreference(Context context, AttributeSet attrs){
		super(context,attrs);
		// A value_type of 0, or none, selects integer mode; any other value selects float mode.
		valueType = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/com.zaldavio.walkbandprem", "value_type", 0);
		isIntType = (valueType == 0) ? true : false;
		if(isIntType){
			minIntValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/com.zaldavio.walkbandprem", "minIntValue", 0);
			maxIntValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/com.zaldavio.walkbandprem", "maxIntValue", 100);
			defaultIntValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "defaultIntValue", 10);
		}
		else{
			minFloatValue = attrs.getAttributeFloatValue("http://schemas.android.com/apk/res/com.zaldavio.walkbandprem", "minFloatValue", 0);
			// The casts truncate; the defaults 0.0 and 1.0 give a 0..100 bar.
			minIntValue = (int) (minFloatValue * 100);
			maxFloatValue = attrs.getAttributeFloatValue("http://schemas.android.com/apk/res/com.zaldavio.walkbandprem", "maxFloatValue", 1.0f);
			maxIntValue = (int) (maxFloatValue * 100);
			defaultFloatValue = attrs.getAttributeFloatValue("http://schemas.android.com/apk/res/android", "defaultFloatValue", (float)(0.190d));
			defaultIntValue = (int) (defaultFloatValue* 100);
		}
	}

	@Override
	public final CharSequence getSummary() {
		final String summary = super.getSummary().toString();
		// The summary is the base summary plus the stored value, which is also loaded into the
		// current fields.
		if(isIntType){
			currentIntValue = AppSettings.getSettingByKey(getContext(), getKey());
			return summary.concat(String.valueOf(currentIntValue));
		}
		else{
			currentFloatValue = AppSettings.getSettingFloatByKey(getContext(), getKey());
			currentIntValue = (int) (currentFloatValue * 100);
			return summary.concat(String.valueOf(currentFloatValue));
		}
	}

	@Override
	protected final View onCreateDialogView() {
		View relativeLayout = null;
		if(isIntType){
			currentIntValue = AppSettings.getSettingByKey(getContext(), getKey());
		}
		else{
			currentFloatValue = AppSettings.getSettingFloatByKey(getContext(), getKey());
			currentIntValue = (int) (currentFloatValue * 100);
		}
		// The view is rebuilt on every open, after the stored value is reread.
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		relativeLayout = li.inflate(R.layout.prefs_dialog_slider, null);
		((TextView) relativeLayout.findViewById(R.id.min_value)).setText(isIntType ? Integer.toString(minIntValue)
				: Float.toString(minFloatValue));
		((TextView) relativeLayout.findViewById(R.id.max_value)).setText(isIntType ? Integer.toString(maxIntValue)
				: Float.toString(maxFloatValue));
		
		seekBar = (SeekBar) relativeLayout.findViewById(R.id.seek_bar);
		// The bar runs 0..max−min: min 10, max 100 and current 40 give max 90 and progress 30.
		seekBar.setMax(maxIntValue - minIntValue);
		// SeekBar clamps progress into its range, so a stored value outside min..max shows at an
		// end.
		seekBar.setProgress(currentIntValue - minIntValue);
		seekBar.setOnSeekBarChangeListener(this);
		
		valueText = (TextView) relativeLayout.findViewById(R.id.current_value);
		// The label shows the stored value, not the clamped bar position.
		valueText.setText(isIntType ? Integer.toString(currentIntValue) : Float.toString(currentFloatValue));
		return relativeLayout;
	}

	@Override
	protected final void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);

		// A negative close persists nothing.
		if (positiveResult) {
			// notifyChanged runs on any positive close, even when nothing is persisted.
			if (shouldPersist()) {
				if(isIntType){
					persistInt(currentIntValue);
				}
				else{
					persistFloat(currentFloatValue);
				}
			}
			notifyChanged();
		}
	}

	@Override
	public final void onProgressChanged(SeekBar seek, int value, boolean fromTouch) {
		if(isIntType){
			// Progress is an offset from min: min 10 and progress 30 give 40.
			currentIntValue = minIntValue + value;
			valueText.setText(Integer.toString(currentIntValue));
		}
		else{
			// In float mode, min 0 and progress 25 give 25 hundredths, shown as 0.25.
			currentIntValue = minIntValue + value;
			currentFloatValue = (float) currentIntValue / 100;
			valueText.setText(Float.toString(currentFloatValue));
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seek) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seek) {
	}
}
