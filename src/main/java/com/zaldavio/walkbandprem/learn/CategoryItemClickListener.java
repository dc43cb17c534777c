/*
 * Forwards a tap on a category row to the owning page's listener as the page's category index and
 * the tapped row position; taps do nothing while no listener is set.
 */
package com.zaldavio.walkbandprem.learn;

import android.view.View;
import android.widget.AdapterView;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final SongListHost owner;

	CategoryItemClickListener(final SongListHost listPage) {
		owner = listPage;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {

    if (owner.listener != null) {
      owner.listener.onResult(owner.categoryIndex, position);
    }	
	}
}
