/*
 * Callback with a single no-argument update notification.
 */
package com.zaldavio.walkbandprem.synth;

public interface SynthCallback {
	
	void onUpdate();

}
