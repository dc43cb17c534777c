package com.zaldavio.walkbandprem;

/** Shows the random-play guide once the random key is laid out. */
final class RandomGuideRunnable implements Runnable {
	final DrumKitActivity activity;

	RandomGuideRunnable(DrumKitActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		DrumKitActivity.showRandomPlayGuide(activity, activity.randomKey);
	}
}
