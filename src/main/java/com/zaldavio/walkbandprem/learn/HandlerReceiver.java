package com.zaldavio.walkbandprem.learn;

import android.os.Handler;

/**
 * Takes the screen's handler, to which it reports what it needs the screen to do.
 */
public interface HandlerReceiver {
	void setHandler(Handler handler);
}
