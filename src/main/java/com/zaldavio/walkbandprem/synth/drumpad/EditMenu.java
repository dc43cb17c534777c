package com.zaldavio.walkbandprem.synth.drumpad;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.zaldavio.walkbandprem.R;

/**
 * The edit menu controller
 */
public final class EditMenu implements View.OnClickListener {

	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;

	// menu dimensions, cached
	private int menuWidth, menuHeight;
	private int topOffset, trackHeight;

	private boolean showing = false;
	private View menuView;
	private PianoRollView editor;
	private NoteBlock target;
	// the position in request
	private int tick, pitch;

	private Context context;

	/**
	 * Constructor for editing an existing note
	 * 
	 * @param activity
	 *            the context
	 * @param editor
	 *            the piano roll view
	 * @param target
	 *            the target note
	 */
	public EditMenu(Context activity, PianoRollView editor, NoteBlock target) {
		// This constructor is for an existing note, so tick and pitch stay 0.
		this.context = activity;
		this.editor = editor;
		this.target = target;

		loadDimensions(false);

		// where the block is, we calculate the position of the menu likewise
		int posX = trackHeight + target.left
				+ (target.right - target.left) / 2 - editor.lastDx - menuWidth
				/ 2;
		// The menu is centered over the block: the key strip width plus the block's middle, less
		// the horizontal scroll and half the menu. With trackHeight 100, a block from 200 to 300,
		// lastDx 50 and menuWidth 160, x is 100+250-50-80 = 220. It sits one menu height above the
		// block's top.
		int posY = topOffset + target.top - editor.lastDy - menuHeight;

		createLayoutParams(posX, posY);

		inflateMenu(false);
	}

	/**
	 * Constructor for creating or pasting notes
	 * 
	 * @param activity
	 *            the context
	 * @param editor
	 *            the piano roll view
	 * @param tick
	 *            position in tick
	 * @param pitch
	 *            y position
	 * @param show
	 *            if we are pasting, a value of true means there should be a
	 *            "paste" option otherwise, we are adding a note
	 */
	public EditMenu(Context activity, PianoRollView editor, int tick,
			int pitch, boolean show) {
		this.context = activity;
		this.editor = editor;

		// Always uses the simple-menu width here, whatever show says.
		loadDimensions(true);

		// keep the position for later use
		this.tick = tick;
		this.pitch = pitch;

		// the pitch is just the y, we need x which is the tick here
		int posX = trackHeight + tick - editor.lastDx;
		// The menu's left edge sits at the touched tick, shifted right by the key strip and back
		// by the scroll.
		int posY = pitch + topOffset - editor.lastDy - menuHeight;

		createLayoutParams(posX, posY);

		inflateMenu(show);
	}

	private void createLayoutParams(int posX, int posY) {
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.width = menuWidth;
		lp.height = menuHeight;
		lp.x = posX;
		lp.y = posY;
		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		// TOP|LEFT makes x and y offsets from the window's top-left corner.
		lp.gravity = Gravity.TOP | Gravity.LEFT;
		lp.format = PixelFormat.TRANSLUCENT;
		// Not focusable, so the menu takes no key focus and touches outside it reach the windows
		// behind.
		lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

		lp.windowAnimations = R.style.cling_anim_style;
		layoutParams = lp;
	}

	// load the relevant dimensions we need
	private void loadDimensions(boolean show) {
		// retrieve the resources
		Resources res = context.getResources();

		// the simple menu has its own width
		menuWidth = res
				.getDimensionPixelSize(show ? R.dimen.synth_edit_menu_simple_width
						: R.dimen.synth_edit_menu_width);

		menuHeight = res.getDimensionPixelSize(R.dimen.synth_edit_menu_height);
		// The action bar and ruler bar sit above the roll, so their sum is the roll's top edge on
		// screen.
		int actionBarHeight = res.getDimensionPixelSize(R.dimen.action_bar_height);
		int rulerBarHeight = res.getDimensionPixelSize(R.dimen.synth_ruler_bar_height);
		trackHeight = res.getDimensionPixelSize(R.dimen.synth_track_height);
		
		// top offset
		topOffset = actionBarHeight + rulerBarHeight;
	}

	// show the relevant menu
	private void inflateMenu(boolean show) {
		// A null target is what selects the create/paste menu; only the second constructor leaves
		// it null.
		if (target == null) {
			// paste or create note
			menuView = LayoutInflater.from(context).inflate(
					R.layout.synth_edit_track_menu_layout_simple, null);

			View pasteLayout = menuView.findViewById(R.id.paste_note);
			View createLayout = menuView.findViewById(R.id.create_note);
			if (show) {
				// show paste option
				pasteLayout.setOnClickListener(this);
			} else {
				// remove paste option
				pasteLayout.setVisibility(View.GONE);
			}
			createLayout.setOnClickListener(this);

		} else {
			// edit an existing note
			menuView = LayoutInflater.from(context).inflate(
					R.layout.synth_edit_track_menu_layout, null);

			View mv = menuView.findViewById(R.id.move);
			View dv = menuView.findViewById(R.id.delete);
			View vv = menuView.findViewById(R.id.adjust_velocity);
			View lv = menuView.findViewById(R.id.adjust_ticks_length);
			View cv = menuView.findViewById(R.id.copy);
			mv.setOnClickListener(this);
			dv.setOnClickListener(this);
			vv.setOnClickListener(this);
			lv.setOnClickListener(this);
			cv.setOnClickListener(this);
		}
	}

	/**
	 * Show the menu
	 */
	public void show() {
		// The flag stops the view being added twice, which the window manager rejects with an
		// exception.
		if (!showing) {
			windowManager.addView(menuView, layoutParams);
			showing = true;
		}
	}

	/**
	 * Hide the menu
	 */
	public void hide() {
		// Removing a view that was never added would throw, hence the check.
		if (showing) {
			windowManager.removeView(menuView);
			showing = false;
		}
	}

	@Override
	public void onClick(View v) {
		// menu item clicked
		EditAction action = EditAction.NONE;
		switch (v.getId()) {
		case R.id.copy:
			action = EditAction.COPY;
			break;

		case R.id.move:
			action = EditAction.MOVE;
			break;

		case R.id.delete:
			action = EditAction.DELETE;
			break;

		case R.id.adjust_velocity:
			action = EditAction.VELOCITY;
			break;

		case R.id.adjust_ticks_length:
			action = EditAction.LENGTH;
			break;

		case R.id.paste_note:
			action = EditAction.PASTE;
			break;

		case R.id.create_note:
			action = EditAction.CREATE;
			break;

		default:
			break;
		}

		// tick and pitch only mean something for create and paste; for an existing note they are
		// 0.
		if (action != EditAction.NONE)
			// ask the editor to handle the action requested
			editor.applyAction(action, target, tick, pitch);

		// hide the menu regardless of the result of the action
		hide();
	}

}
