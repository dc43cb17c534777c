/*
 * Holds what a custom dialog shows and builds it all in installContent, which reads the fields
 * once. Every setter and the list fields therefore have to be set before it runs. installContent
 * fills the window's custom_dialog layout: title with icon, message, a content frame with the list
 * or the caller's view, and three buttons. Button texts and listeners sit in arrays at index -1 -
 * which, so positive is 0, negative 1 and neutral 2.
 */
package com.zaldavio.walkbandprem.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldavio.walkbandprem.R;

/**
 * Lays out a CustomDialog: title with icon, message, the caller's view or list, and up to three
 * buttons. A button calls its listener, then dismisses the dialog.
 */
final class DialogController {
	final int listLayout = R.layout.dialog_list;
	final int multiChoiceLayout = R.layout.dialog_multi_choice_item;
	final int singleChoiceLayout = R.layout.dialog_single_choice_item;
	final int itemLayout = R.layout.dialog_item;
	/**
	 * 0 keeps the window's default gravity; width and height use 0 the same way.
	 */
	int gravity;
	int width;
	int height;
	ListAdapter adapter;
	/**
	 * -1 means no row is pre-checked.
	 */
	int checkedItem = -1;
	/**
	 * When set, the list shows instead of the view.
	 */
	ListView listView;

	final Context context;
	final DialogInterface dialogInterface;
	private final Window window;
	private CharSequence title;
	private CharSequence message;
	private Drawable icon;
	private int iconId;
	private View view;
	private final CharSequence[] buttonTexts = new CharSequence[3];
	private final DialogInterface.OnClickListener[] buttonListeners = new DialogInterface.OnClickListener[3];

	DialogController(Context context, DialogInterface dialogInterface, Window window) {
		this.context = context;
		this.dialogInterface = dialogInterface;
		this.window = window;
	}

	void setTitle(CharSequence title) {
		this.title = title;
	}

	void setMessage(CharSequence message) {
		this.message = message;
	}

	void setIcon(Drawable icon) {
		this.icon = icon;
	}

	void setIcon(int resId) {
		this.iconId = resId;
	}

	void setView(View view) {
		this.view = view;
	}

	/**
	 * which is DialogInterface.BUTTON_POSITIVE (-1), BUTTON_NEGATIVE (-2) or BUTTON_NEUTRAL (-3).
	 * No button shows without a text. The message is not used.
	 */
	void setButton(int which, CharSequence text, DialogInterface.OnClickListener listener, Message msg) {
		// -1 - which maps -1 to 0, -2 to 1 and -3 to 2; any other value is outside the array and
		// throws.
		buttonTexts[-1 - which] = text;
		buttonListeners[-1 - which] = listener;
	}

	void installContent() {
		window.setContentView(R.layout.custom_dialog);
		if (gravity != 0) {
			window.setGravity(gravity);
		}
		// One size may be given alone: width 600 with height 0 gives 600 wide and WRAP_CONTENT
		// high.
		if (width != 0 || height != 0) {
			window.setLayout(width != 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
					height != 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		TextView titleView = (TextView) window.findViewById(R.id.dialog_title);
		// The title row shows if there is a title, an icon drawable or an icon id above 0.
		if (title != null || icon != null || iconId > 0) {
			titleView.setText(title);
			// A resource icon takes precedence over a drawable.
			if (iconId > 0) {
				titleView.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
			} else {
				titleView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
			}
		} else {
			titleView.setVisibility(View.GONE);
		}
		TextView messageView = (TextView) window.findViewById(R.id.dialog_message);
		if (message != null) {
			messageView.setText(message);
		} else {
			messageView.setVisibility(View.GONE);
		}
		FrameLayout content = (FrameLayout) window.findViewById(R.id.dialog_content);
		if (listView != null) {
			listView.setAdapter(adapter);
			// The pre-checked row is also scrolled into view.
			if (checkedItem > -1) {
				listView.setItemChecked(checkedItem, true);
				listView.setSelection(checkedItem);
			}
			content.addView(listView);
		} else if (view != null) {
			content.addView(view);
		} else {
			content.setVisibility(View.GONE);
		}
		int[] buttonIds = {R.id.dialog_positive, R.id.dialog_negative, R.id.dialog_neutral};
		// buttonIds follow the array order, so which = -1 - i turns the index back into the
		// DialogInterface constant.
		for (int i = 0; i < 3; i++) {
			Button button = (Button) window.findViewById(buttonIds[i]);
			if (buttonTexts[i] == null) {
				button.setVisibility(View.GONE);
				continue;
			}
			button.setText(buttonTexts[i]);
			final int which = -1 - i;
			final DialogInterface.OnClickListener listener = buttonListeners[i];
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A button with no listener still closes the dialog.
					if (listener != null) {
						listener.onClick(dialogInterface, which);
					}
					// The dialog is dismissed after the listener has run.
					dialogInterface.dismiss();
				}
			});
		}
	}
}
