package com.zaldavio.walkbandprem.drummachine;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.sound.PlayerHandler;

/**
 * The drum machine's messages: 3 carries a loaded Tune to show, 4 tells that a load failed, 102
 * that a kit (arg1) has loaded.
 */
final class DrumMachineHandler extends Handler {
	final DrumMachineActivity activity;

	DrumMachineHandler(DrumMachineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 3:
			activity.applyTune((Tune) msg.obj);
			break;
		case 4:
			Toast.makeText(activity, R.string.drum_machine_load_failed, Toast.LENGTH_SHORT).show();
			break;
		case PlayerHandler.MSG_LOADED:
			activity.onKitLoaded(msg.arg1);
			break;
		default:
			break;
		}
	}
}
