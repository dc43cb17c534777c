/*
 * Scrollable target driven by playback, exposing an offset, a scale and a step size.
 */
package com.zaldavio.walkbandprem.synth;

public interface SynthEvent {

	void adjustOffset(int position);

	void setOffset(int offset);

	int getOffset();

	double getScale();

	int getStep();
	
}
