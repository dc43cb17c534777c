/*
 * Single callback invoked once a readiness point is reached, such as a ServiceDriver finishing its
 * setup.
 */
package com.zaldavio.walkbandprem.device;

public interface OnReadyListener {
	void onReady();
}
