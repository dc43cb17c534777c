/*
 * Callbacks that ScrollContainer and its gesture listeners send to each registered view on touch,
 * scroll and pinch.
 */
package com.zaldavio.walkbandprem.synth.drumpad;

public interface ViewportListener {
	public void onDown();

	public void onFling();

	public void onScrolled(int currX, int currY);

	public boolean onScale(float direction);
	
	public boolean onScaleBegin();

	public void onScaleEnd();
}
