package com.zaldavio.walkbandprem.ui;

import android.content.Context;
import android.view.LayoutInflater;

/**
 * BasePage
 * Basic page class
 */
public abstract class BasePage implements Page {
	/**
	 * Keeps the context, plus an inflater built from it, for subclasses to inflate their layouts.
	 */
	public BasePage(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	
	/**
	 * Receives extra arguments; does nothing by default
	 */
	public void setArguments(Object ... args) {
	}
	
	public LayoutInflater inflater;
	
	public Context context;
}
