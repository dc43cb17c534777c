/*
 * Checks the shared instrument-screen base class and the app's dialog and hint widgets under
 * Robolectric. A minimal BaseInstrumentActivity subclass supplies only an action bar and logs the
 * record actions it receives. Through it, tests drive the base class's sidebar, recording bar,
 * store fallback and instrument loading directly. The dialog and hint tests run on a plain
 * Activity and check that button, row and touch events reach their listeners and dismiss the
 * dialog or popup.
 */
package com.zaldavio.walkbandprem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaldavio.walkbandprem.sound.InstrumentPlayer;
import com.zaldavio.walkbandprem.ui.ClingPopup;
import com.zaldavio.walkbandprem.ui.CustomDialog;
import com.zaldavio.walkbandprem.ui.DialogBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreenBaseTest {
	/** An instrument screen whose layout has just the action bar. */
	public static class Screen extends BaseInstrumentActivity {
		/**
		 * Record actions, in the order the base class passed them to onRecordAction.
		 */
		final List<Integer> actions = new ArrayList<>();

		@Override
		public void onRecordAction(int action) {
			actions.add(action);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			LinearLayout actionBar = new LinearLayout(this);
			// The bar carries the id that the tests look up and click, and to which the recording
			// state is added.
			actionBar.setId(R.id.cus_action_bar);
			setContentView(actionBar);
			registerAppId("YOUR_APP_ID");
		}
	}

	@Test
	public void withNoAdTheActionBarOpensTheStorePage() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		// With no ad shown, tapping the bar starts a VIEW intent with a market-scheme Uri.
		screen.findViewById(R.id.cus_action_bar).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market", intent.getData().getScheme());
	}

	@Test
	public void theSidebarOpensAndClosesAndTheRecordingRowRunsItsAction() {
		TestSettings.loadPast(RuntimeEnvironment.getApplication());
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		screen.setSidebarCotentView(new View(screen));
		screen.toggleSidebar();
		assertTrue(screen.sidebarOpen);
		// While the sidebar is open, the back key is consumed and closes it.
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(screen.sidebarOpen);

		LinearLayout actionBar = (LinearLayout) screen.findViewById(R.id.cus_action_bar);
		// The request passes action 7 to onRecordAction and adds one child, the recording state,
		// to the action bar; hideRecordingState removes it again.
		screen.requestRecordAction(0, 7);
		assertEquals(List.of(7), screen.actions);
		assertEquals(1, actionBar.getChildCount());
		screen.hideRecordingState();
		assertEquals(0, actionBar.getChildCount());
	}

	@Test
	public void aLoadedInstrumentReachesThePlayersCallbacks() {
		TestSettings.loadPast(RuntimeEnvironment.getApplication());
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		final List<InstrumentPlayer> players = new ArrayList<>();
		// No player exists before an instrument loads, so obtainPlayer returns null; the callback
		// still receives the players of later loads.
		assertNull(screen.obtainPlayer(players::add));
		// Loading with a main-looper handler gives the callback a player on program 32. Loading
		// 771 without a handler still reaches the callback, this time with program 27.
		screen.loadInstrument(1025, new Handler(Looper.getMainLooper()));
		assertEquals(32, players.get(0).getProgram());
		assertEquals(32, screen.getMidiProgram());
		screen.loadInstrument(771, null);
		assertEquals(2, players.size());
		assertEquals(27, screen.getMidiProgram());
		assertNull(screen.getPluginPackageName());
	}

	@Test
	public void dialogButtonsAndIconListReachTheirListeners() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Integer> clicks = new ArrayList<>();
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				clicks.add(which);
			}
		};
		CustomDialog dialog = new DialogBuilder(activity).setTitle(R.string.save_as_text)
				.setPositiveButton(listener).setNegativeButton(listener).setNeutralButton(listener).show();
		Button save = (Button) dialog.findViewById(R.id.dialog_positive);
		assertEquals("Save", save.getText().toString());
		// The neutral button dismisses the dialog; show brings it back before the positive click.
		dialog.findViewById(R.id.dialog_neutral).performClick();
		assertFalse(dialog.isShowing());
		dialog.show();
		save.performClick();
		// Clicks arrive as the standard DialogInterface button constants, neutral first and then
		// positive.
		assertEquals(List.of(DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE), clicks);

		clicks.clear();
		CustomDialog list = new DialogBuilder(activity).setMultiChoiceItems(
				new int[] {R.string.save, R.string.discard}, new int[] {R.drawable.record, R.drawable.stop},
				listener).show();
		// The choice list is the first child of the dialog's content frame. Its row views are
		// TextViews holding the item text, and a row click reports the row's position and
		// dismisses the dialog.
		ListView rows = (ListView) ((FrameLayout) list.findViewById(R.id.dialog_content)).getChildAt(0);
		assertEquals("Discard", ((TextView) rows.getAdapter().getView(1, null, rows)).getText().toString());
		rows.performItemClick(null, 1, 1);
		assertEquals(List.of(1), clicks);
		assertFalse(list.isShowing());
	}

	@Test
	public void aHintShowsUntilItIsConfirmedAndNotAgain() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TestSettings.loadPast(activity);
		View anchor = new View(activity);
		// The anchor gets a fixed 100 by 100 size, and idling runs what the content change posted
		// before the popup is shown on it.
		activity.setContentView(anchor, new FrameLayout.LayoutParams(100, 100));
		shadowOf(activity.getMainLooper()).idle();
		assertFalse(ClingPopup.isShown(activity, "bass_guide_key"));

		final ClingPopup hint = new ClingPopup(activity);
		hint.showAt(anchor, "tap here");
		// The listener is set after showAt and marks the hint as shown only on confirmation.
		hint.buttonListener = new com.zaldavio.walkbandprem.ui.OnButtonClickListener() {
			@Override
			public void onButtonClick() {
				hint.dismiss();
				ClingPopup.setShown(activity, "bass_guide_key");
			}
		};
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(window.isShowing());
		long now = SystemClock.uptimeMillis();
		// A touch on the popup's content reaches the listener, which dismisses the popup and
		// records the key, so isShown is true from then on.
		window.getContentView().dispatchTouchEvent(
				MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
		assertFalse(window.isShowing());
		assertTrue(ClingPopup.isShown(activity, "bass_guide_key"));
	}
}
