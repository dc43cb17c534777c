package com.zaldavio.walkbandprem.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * What DialogBuilder collects before create() copies it into a dialog's controller.
 */
final class DialogParams {
	final Context context;
	final LayoutInflater inflater;
	int gravity;
	/** Window size; 0 keeps the size the dialog theme gives. */
	int width;
	int height;
	CharSequence title;
	CharSequence message;
	Drawable icon;
	int iconId = -1;
	View view;
	CharSequence positiveText;
	DialogInterface.OnClickListener positiveListener;
	CharSequence negativeText;
	DialogInterface.OnClickListener negativeListener;
	CharSequence neutralText;
	DialogInterface.OnClickListener neutralListener;
	/** Icon list: text ids, and the icon ids beside them. */
	int[] multiChoiceItems;
	int[] multiChoiceChecked;
	CharSequence[] multiChoiceLabels;
	CharSequence[] items;
	boolean[] checkedItems;
	ListAdapter adapter;
	boolean multiChoice;
	boolean singleChoice;
	int checkedItem = -1;
	DialogInterface.OnClickListener itemClickListener;
	DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
	AdapterView.OnItemSelectedListener itemSelectedListener;
	boolean cancelable = true;
	DialogInterface.OnCancelListener cancelListener;

	DialogParams(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
}
