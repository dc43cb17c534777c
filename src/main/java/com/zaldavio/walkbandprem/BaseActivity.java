package com.zaldavio.walkbandprem;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.zaldavio.walkbandprem.ui.HorizontalScrollLayout;
import com.zaldavio.walkbandprem.ui.SidebarContentView;

/**
 * The base of every screen with a sidebar. The screen's content sits in a HorizontalScrollLayout
 * above a SidebarContentView at the right edge; opening the sidebar scrolls the content left by
 * the sidebar's width.
 */
public class BaseActivity extends Activity {
	/** Titles and icons that MenuAdapter lists. */
	public int[] menuTitles;
	public int[] menuIcons;
	/** True while the sidebar is open. */
	public boolean sidebarOpen;

	private HorizontalScrollLayout contentLayout;
	private SidebarContentView sidebarLayout;

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		FrameLayout root = new FrameLayout(this);
		sidebarLayout = new SidebarContentView(this, null);
		// Hidden while closed, so that no content without a background shows it.
		sidebarLayout.setVisibility(View.INVISIBLE);
		root.addView(sidebarLayout, new FrameLayout.LayoutParams(getSidebarWidth(),
				LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		contentLayout = new HorizontalScrollLayout(this, null);
		contentLayout.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		root.addView(contentLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		super.setContentView(root);
		sidebarOpen = false;
	}

	private int getSidebarWidth() {
		return getResources().getDimensionPixelSize(R.dimen.sidebar_width);
	}

	/**
	 * Puts the view into the sidebar, replacing what it held. Call it after setContentView.
	 */
	public final void setSidebarCotentView(View view) {
		sidebarLayout.removeAllViews();
		sidebarLayout.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public final void openSidebar() {
		if (contentLayout != null && !sidebarOpen) {
			sidebarOpen = true;
			sidebarLayout.setVisibility(View.VISIBLE);
			contentLayout.smoothScrollBy(getSidebarWidth());
			sidebarLayout.slideBack();
		}
	}

	public final void closeSidebar() {
		if (contentLayout != null && sidebarOpen) {
			sidebarOpen = false;
			contentLayout.scrollBackToStart(true);
			sidebarLayout.slideOut(true);
			sidebarLayout.setVisibility(View.INVISIBLE);
		}
	}

	public final void toggleSidebar() {
		if (sidebarOpen) {
			closeSidebar();
		} else {
			openSidebar();
		}
	}

	/**
	 * Back closes an open sidebar.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && sidebarOpen) {
			closeSidebar();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
