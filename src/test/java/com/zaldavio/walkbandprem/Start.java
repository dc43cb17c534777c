/*
 * Starts one activity the way the launcher or a named class would, in native graphics mode on an
 * 800x480dp landscape configuration, and prints what it shows instead of checking anything. start
 * works out the intent and passes it to launch, which builds the activity through its whole setup.
 * The loop then hands each finishing activity's next started intent back to launch until one stays
 * open. The last decor view is drawn to a PNG, and printTexts walks the same tree for its visible
 * text.
 */
package com.zaldavio.walkbandprem;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its launcher would (the host's part only: the integrity guards are not
 * passed), follows each screen that finishes into the one it starts, draws the last one into
 * target/start.png and prints what it shows. -Dstart=<class> starts that activity instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class Start {
	@Test
	public void start() throws Exception {
		// With no start property, the intent is the package's launcher entry. A short name such as
		// "Splash" gets the app package put in front of it, while a name already starting with
		// "com." is used as given.
		String name = System.getProperty("start", "");
		Intent intent;
		if (name.isEmpty()) {
			intent = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		} else {
			if (!name.startsWith("com.")) name = "com.zaldavio.walkbandprem." + name;
			intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
		}
		Activity activity = launch(intent);
		// The loop ends when an activity does not finish during setup, or when one finishes
		// without starting anything; in that case the finished activity is the one drawn.
		while (activity.isFinishing()) {
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next == null) break;
			System.out.println("start: " + activity.getClass().getSimpleName() + " finished, opening "
					+ next.getComponent().getClassName());
			activity = launch(next);
		}
		View root = activity.getWindow().getDecorView();
		// A decor view that has not been laid out reports 0, so the bitmap falls back to 1600x960
		// pixels for that side.
		int width = root.getWidth() > 0 ? root.getWidth() : 1600;
		int height = root.getHeight() > 0 ? root.getHeight() : 960;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File out = new File("target/start.png");
		// Creates target/ when it does not exist yet, so the stream below can open the file.
		out.getParentFile().mkdirs();
		try (FileOutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("start: showing " + activity.getClass().getName() + " (" + width + "x"
				+ height + "), screenshot " + out.getAbsolutePath());
		printTexts(root);
	}

	/**
	 * Loads the class named by the intent's component and fails with ClassCastException if it is
	 * not an Activity. setup drives it through create, start, resume and becoming visible before
	 * it is returned.
	 */
	private static Activity launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
		controller.setup();
		return controller.get();
	}

	private static void printTexts(View view) {
		// A hidden or gone view is skipped together with its whole subtree, so only text on screen
		// is printed.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) System.out.println("start:   \"" + text + "\"");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
		}
	}
}
