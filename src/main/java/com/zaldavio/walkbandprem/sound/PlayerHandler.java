/*
 * Runs queued requests against one InstrumentPlayer, which it holds by weak reference; once that
 * player has been collected, messages are dropped. MSG_RELEASE passes stream arg1 to startRelease
 * and MSG_STOP_AGAIN passes it to startLoader. A NullPointerException from either call becomes
 * MSG_LOST_FOCUS, which shows the failure toast. MSG_LOADED is not handled here; loaders post it
 * to the separate handler each player is given.
 */
package com.zaldavio.walkbandprem.sound;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zaldavio.walkbandprem.R;

import java.lang.ref.WeakReference;

public final class PlayerHandler extends Handler {
	protected static final int MSG_RELEASE = 1;
	protected static final int MSG_STOP_AGAIN = 3;

	public static final int MSG_LOADED = 102;
	public static final int MSG_LOST_FOCUS = 2;
	WeakReference<InstrumentPlayer> playerRef;

	public PlayerHandler(InstrumentPlayer owner) {
		playerRef = new WeakReference<InstrumentPlayer>(owner);
	}

	@Override
	public final void handleMessage(Message msg) {
		InstrumentPlayer owner = playerRef.get();
		if (owner == null)
			return;
		switch (msg.what) {
		case MSG_RELEASE: {
			try {
				owner.startRelease(msg.arg1);
			} catch (NullPointerException e) {
				sendEmptyMessage(MSG_LOST_FOCUS);
			}
			break;
		}
		case MSG_LOST_FOCUS:
			// failureShown is static, so the failure toast shows at most once until the flag is
			// cleared.
			if (!InstrumentPlayer.failureShown) {
				Toast.makeText(owner.context, R.string.fail, Toast.LENGTH_LONG).show();
				InstrumentPlayer.failureShown = true;
			}

			break;
		case MSG_STOP_AGAIN:
			try {
				owner.startLoader(msg.arg1);
			} catch (NullPointerException e) {
				sendEmptyMessage(MSG_LOST_FOCUS);
			}
			break;
		default:
			break;
		}
	}
}
