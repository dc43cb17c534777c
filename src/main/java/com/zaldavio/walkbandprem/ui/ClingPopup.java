/*
 * Shows a full-screen overlay that highlights one view, and stores a per-key boolean flag in the
 * default shared preferences. The popup owns a ClingView that draws the overlay and reads this
 * object's resources, showButton flag and listeners, so these must be in place before the view is
 * built and touched. Callers check isShown, call showAt with an anchor and text, and mark the key
 * with setShown.
 */
package com.zaldavio.walkbandprem.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.zaldavio.walkbandprem.R;

public final class ClingPopup {
	boolean showButton = false;
	
	public ClingPopup(Context context) {
		this.context = context;
		resources = context.getResources();
		
		popupWindow = new PopupWindow(context);
		// This is set before the ClingView is created because the ClingView constructor reads the
		// flag to load the button dimensions.
		showButton = true;
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.MATCH_PARENT);
		popupWindow.setAnimationStyle(R.style.cling_anim_style);
		popupWindow.setBackgroundDrawable(null);
		clingView = new ClingView(this, context);
		popupWindow.setContentView(clingView);
	}
	
	public static void setShown(Context context, String key) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = prefs.edit();
		editor.putBoolean(key, true);
		editor.commit();
	}
	
	public static boolean isShown(Context context, String key) {
		// Below Honeycomb the key counts as already shown, so callers that check it skip the
		// overlay there.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			return true;
		}
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getBoolean(key, false);
	}
	
	public final void dismiss() {
		popupWindow.dismiss();
	}
	
	public final void showAt(View anchor, String text) {
		int[] location = new int[2];
		
		anchor.getLocationInWindow(location);
		clingView.setTarget(anchor, location[0], location[1], text);
		// showAsDropDown places the popup under the anchor's bottom-left corner. Offsetting by
		// minus the anchor's window x, and by minus its height plus its window y, moves the popup
		// to the window origin. For example, an anchor at (100, 300) with height 50 gives offsets
		// (-100, -350).
		popupWindow.showAsDropDown(anchor, -location[0], -anchor.getHeight() - location[1]);
	}
	
	public final void setDismissListener(OnDismissListener listener) {
		dismissListener = listener;
	}
	
	OnDismissListener dismissListener;
	
	public OnButtonClickListener buttonListener;
	
	Resources resources;
	
	private ClingView clingView;
	
	private Context context;
	
	private PopupWindow popupWindow;
}
