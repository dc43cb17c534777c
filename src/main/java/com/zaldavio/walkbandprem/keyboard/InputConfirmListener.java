/*
 * When the dialog button this is attached to is pressed, reads the field's text, trims surrounding
 * whitespace and hands it to the window's stopRecordingAndSave, whichever button was pressed.
 */
package com.zaldavio.walkbandprem.keyboard;

import android.content.DialogInterface;
import android.widget.EditText;

import com.zaldavio.walkbandprem.MainWindow;

public final class InputConfirmListener implements DialogInterface.OnClickListener {
	
	private final EditText input;
	final MainWindow window;

	public InputConfirmListener(final MainWindow mainwindow, EditText editText) {
		window = mainwindow;
		input = editText;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String str = input.getText().toString();
		window.stopRecordingAndSave(str.trim());
	}
}
