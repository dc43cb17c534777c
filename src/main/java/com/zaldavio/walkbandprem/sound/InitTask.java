package com.zaldavio.walkbandprem.sound;

import android.os.Message;

final class InitTask implements Runnable {
	final InstrumentPlayer player;

	InitTask(final InstrumentPlayer player) {
		this.player = player;
	}

	@Override
	public final void run() {
		player.loadStarted = true;
		if (player.handler != null)
			player.handler.sendEmptyMessage(88);
		try {
			player.loadSamples();

			player.ready = true;

		} catch (final Exception localException) {
			// A failed load shows the failure, ends the screen's wait and lets the sound be
			// loaded again.
			player.loadStarted = false;
			player.playerHandler.sendEmptyMessage(PlayerHandler.MSG_LOST_FOCUS);
			if (player.handler != null)
				Message.obtain(player.handler, PlayerHandler.MSG_LOADED, player.instrumentId, 0).sendToTarget();
		}
	}
}
