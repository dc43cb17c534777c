package com.zaldavio.walkbandprem;

import android.content.Context;
import android.preference.PreferenceManager;

import com.zaldavio.walkbandprem.integrity.PackageFormatGuard;

import java.lang.reflect.Field;

/**
 * Tests begin behind the integrity guards: this sets AppSettings' loaded-once state, as its
 * first load would, before the code under test reads a setting. Only tests use it.
 */
public final class TestSettings {
	private TestSettings() {
	}

	public static void loadPast(Context context) {
		try {
			set("prefs", PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()));
			set("helper", new PackageFormatGuard());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static void set(String name, Object value) throws ReflectiveOperationException {
		Field field = AppSettings.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
