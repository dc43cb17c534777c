package com.zaldavio.walkbandprem.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped list row goes to the item listener. Plain lists then close; single choice lists stay
 * open until a button closes them.
 */
final class ItemClickHandler implements AdapterView.OnItemClickListener {
	private final DialogParams params;
	private final DialogController controller;

	ItemClickHandler(DialogParams params, DialogController controller) {
		this.params = params;
		this.controller = controller;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		params.itemClickListener.onClick(controller.dialogInterface, position);
		if (!params.singleChoice) {
			controller.dialogInterface.dismiss();
		}
	}
}
