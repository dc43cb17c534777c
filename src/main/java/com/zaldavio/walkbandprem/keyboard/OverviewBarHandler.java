/*
 * On message 1, requests a new layout pass and a redraw of the overview bar, on the looper the
 * handler was built on; other codes are ignored.
 */
package com.zaldavio.walkbandprem.keyboard;

import android.os.Handler;
import android.os.Message;

import com.zaldavio.walkbandprem.OverviewBar;

public final class OverviewBarHandler extends Handler {
	final OverviewBar overviewBar;

	public OverviewBarHandler(OverviewBar overviewbar) {
		overviewBar = overviewbar;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			overviewBar.forceLayout();
			overviewBar.invalidate();
			break;
		}

	}
}
