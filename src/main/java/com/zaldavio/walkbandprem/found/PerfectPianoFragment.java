/*
 * Second pager page: a layout whose one clickable block opens an app-store link, with openMarket
 * showing a short toast when no app can handle the URI.
 */
package com.zaldavio.walkbandprem.found;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zaldavio.walkbandprem.R;

public final class PerfectPianoFragment extends Fragment {

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.found_layout_second, container, false);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		LinearLayout ppLayout = (LinearLayout) view.findViewById(R.id.ll_perfectpiano);
		// Set in onViewCreated because the layout from onCreateView exists by then.
		ppLayout.setOnClickListener(new PerfectPianoClickListener(this));
	}

	final void openMarket(String path) {
		// startActivity throws ActivityNotFoundException when no installed app handles the
		// ACTION_VIEW URI, and that case becomes the no_market toast instead of a crash.
		try {
			Uri uri = Uri.parse(path);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getActivity(), R.string.no_market, Toast.LENGTH_SHORT).show();
		}
	}
	
}
