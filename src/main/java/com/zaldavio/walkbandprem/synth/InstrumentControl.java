/*
 * Callback that receives a volume percentage, as sent by the volume dialog's slider.
 */
package com.zaldavio.walkbandprem.synth;

public interface InstrumentControl {
	
	void setVolume(int percent);

}
