/*
 * Supplies instrument players by program number, or by number plus plugin package, takes players
 * back for release, and exposes a Context.
 */
package com.zaldavio.walkbandprem.synth;

import android.content.Context;

import com.zaldavio.walkbandprem.sound.InstrumentPlayer;

public interface SynthHost {
	
	InstrumentPlayer getPlayerByName(int instrument, String pluginPackage);
    
	void releasePlayer(InstrumentPlayer player);
    
    InstrumentPlayer getPlayer(int instrument);
    
    Context getContext();
}
