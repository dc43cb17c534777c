package com.zaldavio.walkbandprem.sound;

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
		}
	}
}
