/*
 * Supplies the two pager pages: index 0 builds the plugin list, and any other index builds the
 * second fragment.
 */
package com.zaldavio.walkbandprem.found;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public final class TabPagerAdapter extends FragmentPagerAdapter {
	final FoundActivity activity;

	public TabPagerAdapter(FoundActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	/**
	 * FragmentPagerAdapter calls this only when the manager holds no fragment for that position,
	 * so each call returns a new instance.
	 */
	public final Fragment getItem(int i) {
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

	/** The plugin list and the Perfect Piano page. */
	@Override
	public final int getCount() {
		return 2;
	}

}
