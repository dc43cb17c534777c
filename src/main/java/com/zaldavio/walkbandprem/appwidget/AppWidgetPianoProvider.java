/*
 * Builds the piano widget's views and wires each key button to a PendingIntent that starts
 * AppWidgetPianoPlayService with the play action and that key's index. A separate button opens the
 * Splash activity. After every update, and when the first widget is placed, the service is asked
 * to load sounds; when the last widget is removed the service is stopped, and its onDestroy frees
 * the sounds.
 */
package com.zaldavio.walkbandprem.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.Splash;

public class AppWidgetPianoProvider extends AppWidgetProvider {
	/**
	 * Values of the "action_key" extra read by the service; 0 stays unused because the service
	 * treats a missing extra as 0.
	 */
	public static final int ACTION_LOAD_PRESSED = 0x1;
	public static final int ACTION_PLAY_PRESSED = 0x2;


	// Piano key buttons of the widget, one per note
	public static final int[] widgetButtonIds = new int[] {
			R.id.app_widget_c4, R.id.app_widget_c4_x, R.id.app_widget_d4,
			R.id.app_widget_d4_x, R.id.app_widget_e4, R.id.app_widget_f4,
			R.id.app_widget_f4_x, R.id.app_widget_g4, R.id.app_widget_g4_x,
			R.id.app_widget_a4, R.id.app_widget_a4_x, R.id.app_widget_b4 };


	@Override
	public void onAppWidgetOptionsChanged(Context context,
			AppWidgetManager appWidgetManager, int appWidgetId,
			Bundle newOptions) {
		super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId,
				newOptions);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		Log.e("AppWidgetPianoProvider", "onDeleted");
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		Log.e("AppWidgetPianoProvider", "onDisabled");
		Intent service = new Intent(context, AppWidgetPianoPlayService.class);
		// Stopping the service runs its onDestroy, which releases the SoundPool and the worker
		// thread.
		context.stopService(service);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		Log.e("AppWidgetPianoProvider", "onEnable");
		// notify the service to load sounds
		Intent intent = new Intent(context, AppWidgetPianoPlayService.class);
		// Loading here and again in onUpdate costs little, because loadSounds returns early once
		// the pool exists.
		intent.putExtra("action_key", ACTION_LOAD_PRESSED);
		context.startService(intent);

	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		Log.e("AppWidgetPianoProvider", "onUpdate");

		// Every widget instance gets its own RemoteViews with the same wiring before it is pushed
		// to the manager.
		for (int appWidgetId : appWidgetIds) {
			// Button positions match NotePlayer's sound table, so button i plays sound i; both
			// tables hold 12 entries.
			final int noteCount = widgetButtonIds.length;

			RemoteViews views = new RemoteViews(context.getPackageName(),
					R.layout.appwidget_piano_layout);

			// setup piano for widget start play
			for (int note = 0; note < noteCount; note++) {
		
				Intent buttonIntent = new Intent(context,AppWidgetPianoPlayService.class);
				buttonIntent.putExtra("action_key", ACTION_PLAY_PRESSED);
				buttonIntent.putExtra("no_key", note);
	
				// The request code is the note index because PendingIntents that differ only in
				// extras count as the same; with one shared code, all twelve keys would send a
				// single note index.
				PendingIntent pendingIntent = PendingIntent.getService(context, note, buttonIntent,
						PendingIntent.FLAG_IMMUTABLE);
				// Register the onClickListener for the piano buttons
				views.setOnClickPendingIntent(widgetButtonIds[note],
						pendingIntent);
			}

			// init intent
			Intent captureImageIntent = new Intent(Intent.ACTION_MAIN);  
            captureImageIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            captureImageIntent.setClass(context, Splash.class);
            // NEW_TASK is needed because the activity is started from the widget host, not from an
            // activity.
            captureImageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
            PendingIntent pendingIntent1 = PendingIntent.getActivity(context, 0, captureImageIntent,
            		PendingIntent.FLAG_IMMUTABLE);
			views.setOnClickPendingIntent(R.id.app_widget_full_screen, pendingIntent1);

			// setup piano for widget end
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
		// notify the service to load sounds
		Intent intent = new Intent(context, AppWidgetPianoPlayService.class);
		intent.putExtra("action_key", ACTION_LOAD_PRESSED);
		context.startService(intent);
	}
}
