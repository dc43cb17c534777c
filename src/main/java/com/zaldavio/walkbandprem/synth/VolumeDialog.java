/*
 * Slider dialog for a volume between 50% and 200%. The seek bar runs from 0 to 150, and each value
 * is offset by 50 to get the percentage. That percentage is shown in a label and sent to the
 * InstrumentControl on every change. show and setOnDismissListener pass straight through to the
 * built dialog.
 */
package com.zaldavio.walkbandprem.synth;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.ui.CustomDialog;
import com.zaldavio.walkbandprem.ui.DialogBuilder;

public final class VolumeDialog implements SeekBar.OnSeekBarChangeListener {
    private CustomDialog dialog;
    private TextView valueText;
    private SeekBar seekBar;
    private InstrumentControl control;

    public VolumeDialog(Context context, int initial, InstrumentControl control) {
        View view = LayoutInflater.from(context).inflate(R.layout.prefs_dialog_slider, null);

        DialogBuilder builder = new DialogBuilder(context);
        builder.setMessage(R.string.synth_adjust_volume_title);
        builder.setView(view);
        dialog = builder.create();
        
        this.control = control;

        TextView minText = (TextView) view.findViewById(R.id.min_value);
        minText.setText("50%");

        TextView maxText = (TextView) view.findViewById(R.id.max_value);
        maxText.setText("200%");
        
        seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
        seekBar.setMax(150);
        // The initial percentage becomes progress by subtracting 50; e.g. 100% becomes 50, the
        // bar's midpoint.
        seekBar.setProgress(initial - 50);
        // The listener is attached after the initial setProgress, so building the dialog does not
        // call setVolume.
        seekBar.setOnSeekBarChangeListener(this);

        valueText = (TextView) view.findViewById(R.id.current_value);
        valueText.setText(String.valueOf(initial) + "%");
    }
    
    public void show() {
    	dialog.show();
    }
    
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
    	dialog.setOnDismissListener(listener);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // e.g. progress 0 gives 50% and progress 150 gives 200%.
        int percent = progress + 50;
        valueText.setText(String.valueOf(percent) + "%");
        // fromUser is not checked, so programmatic changes also reach the control; with a null
        // control, only the label updates.
        if (control != null) {
        	control.setVolume(percent);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
