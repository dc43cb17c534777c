package com.zaldavio.walkbandprem.dumpad;

import android.content.DialogInterface;
import android.widget.EditText;

final class NameDialogListener implements DialogInterface.OnClickListener {

    final DrumKitActivity activity;
    
    private final EditText editText;

    NameDialogListener(DrumKitActivity owner, EditText text) {
        activity = owner;
        editText = text;
    }
    
	/**
	 * Saves under the trimmed text. Which button was pressed is ignored.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		// 获取名字
		String patternName = editText.getText().toString().trim();
		
		// 保存Pattern
		activity.savePattern(patternName);
	}
}
