package com.zaldavio.walkbandprem.found;

import android.support.v4.app.Fragment;
import android.support.v4.app.l;
import android.support.v4.app.q;

public final class TabPagerAdapter extends q {
	final FoundActivity activity;

	public TabPagerAdapter(FoundActivity activity, l fm) {
		super(fm);
		this.activity = activity;
	}

	/**
	 * Index 0 yields the plugin list and every other index the Perfect Piano page. A new fragment
	 * is built on each call.
	 */
	public final Fragment a(int i) {
		Fragment fragment;
		switch (i) {
		case 0: 
			fragment = new PluginListFragment();
			break;
		default:
			fragment = new PerfectPianoFragment();
		}
		return fragment;
	}

}
