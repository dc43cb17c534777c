/*
 * Plain holder for one key's layout and touch values, starting from fixed defaults.
 */
package com.zaldavio.walkbandprem.keyboard;

public final class KeyLayoutParams {
	int keyIndex = 999;
	
	int minVelocity = 99;
	int maxVelocity = 99;
	
	Key currentView = null;
	int streamId = -1;
	
	float scale = 1.f;
}
