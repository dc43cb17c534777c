/*
 * Saves the pending recording under the name typed in the dialog; the text is trimmed of
 * surrounding whitespace before it goes to stopWithName.
 */
package com.zaldavio.walkbandprem;

import android.content.DialogInterface;
import android.widget.EditText;

final class SaveNameClickListener implements DialogInterface.OnClickListener {

    final DrumKitActivity activity;
    
    private final EditText editText;

    SaveNameClickListener(DrumKitActivity owner, EditText text) {
        activity = owner;
        editText = text;
    }
    
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		// 获取名字
		String patternName = editText.getText().toString().trim();
		
		// 保存录音
		activity.stopWithName(patternName);
	}
}
