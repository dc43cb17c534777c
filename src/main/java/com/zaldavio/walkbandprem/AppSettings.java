/*
 * Stores the app's settings as static typed accessors over the default SharedPreferences, one key
 * per setting, with each getter passing its own default for when the key is absent. Every method
 * that reads or writes a setting first calls ensurePrefsLoaded, which fills the static prefs field
 * on first use and at that point runs the KeyGuard, SignatureGuard and PackageFormatGuard checks.
 * Setters finish with commit, so the value is written before they return. A few values are kept as
 * strings and parsed to int on read. The auto-play value lives under one of two keys, picked by
 * the sheet-music flag.
 */
package com.zaldavio.walkbandprem;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Build;
import android.preference.PreferenceManager;

import com.zaldavio.walkbandprem.integrity.KeyGuard;
import com.zaldavio.walkbandprem.integrity.PackageFormatGuard;
import com.zaldavio.walkbandprem.integrity.SignatureGuard;

/**
 * Reads and writes the simple app settings.
 */
public final class AppSettings {
	/**
	 * Sets whether recording is in progress.
	 * @param context The application context.
	 * @param recording Whether in recording.
	 */
	public static void setRecording(Context context, boolean recording) {
		// Loading must come first: prefs stays null until ensurePrefsLoaded runs, and edit() on a
		// null prefs would throw NullPointerException.
		ensurePrefsLoaded(context);
		Editor editor = prefs.edit();
		editor.putBoolean("IS_RECORDING", recording);
		// commit blocks until the value is written; each setter in this class ends this way and
		// drops commit's boolean result.
		editor.commit();
	}

	/**
	 * Returns whether in recording.
	 * @return Whether in recording.
	 */
	public static boolean isRecording(Context context) {
		ensurePrefsLoaded(context);
		// Reads false when the key has never been written.
		return prefs.getBoolean("IS_RECORDING", false);
	}
	
	/**
	 * Each static field gates its own step. The first call loads prefs and runs KeyGuard and
	 * SignatureGuard, then creates helper and runs validatePackage. Later calls find both fields
	 * non-null and return without doing anything.
	 */
	private static void ensurePrefsLoaded(Context context) {
		if (prefs == null) {
			// Taking prefs from the application context keeps the static reference independent of
			// the lifetime of the component that made the first call.
			prefs = PreferenceManager
					.getDefaultSharedPreferences(context.getApplicationContext());
            KeyGuard.checkMetaKey(context);
            SignatureGuard.checkEnvironment(context);
		}
		if (helper == null) {
			helper = new PackageFormatGuard();
			PackageFormatGuard.validatePackage(context);
		}
	}
	
    /**
     * Returns the default keyboard sound, which depends on the platform version.
     * 
     * @return The default keyboard sound.
     */
    public static int getDefaultKeyboardSound() {
        // Jelly Bean is API 16, so on API 15 or lower the default is 0x102, and on 16 or higher it
        // is 0x101.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) ? 0x102 : 0x101;
    }
    
	/**
	 * Besides its own use, this flag selects which auto-play key setAutoPlayValue and
	 * getAutoPlayValue use.
	 */
	public static void setSheetMusic(Context context, boolean isSheetMusic) {
		ensurePrefsLoaded(context);
		Editor editor = prefs.edit();
		editor.putBoolean("sheet_music", isSheetMusic);
		editor.commit();
	}

	public static boolean isSheetMusic(Context context) {
		ensurePrefsLoaded(context);
		return prefs.getBoolean("sheet_music", false);
	}
	
	public static void setDropRect(Context context, boolean curvedPiano) {
		ensurePrefsLoaded(context);
		Editor editor = prefs.edit();
		editor.putBoolean("DROP_RECT", curvedPiano);
		editor.commit();
	}

	public static boolean isDropRect(Context context) {
		ensurePrefsLoaded(context);
		return prefs.getBoolean("DROP_RECT", false);
	}

	public static void setGuitarMode(Context context, boolean mode) {
		ensurePrefsLoaded(context);
		Editor editor = prefs.edit();
		editor.putBoolean("guitar_mode", mode);
		editor.commit();
	}

	public static boolean isGuitarMode(Context context) {
		ensurePrefsLoaded(context);
		// Guitar mode, bass play mode, both press-point flags and a few others default to true, so
		// they read true until a false is stored.
		return prefs.getBoolean("guitar_mode", true);
	}

	public static void setBassPlayMode(Context context, boolean mode) {
		ensurePrefsLoaded(context);
		Editor editor = prefs.edit();
		editor.putBoolean("bass_play_mode", mode);
		editor.commit();
	}

	public static boolean isBassPlayMode(Context context) {
		ensurePrefsLoaded(context);
		return prefs.getBoolean("bass_play_mode", true);
	}

	public static void setDrumKitMode(Context context, boolean mode) {
		ensurePrefsLoaded(context);
		Editor editor = prefs.edit();
		editor.putBoolean("drum_kit_mode", mode);
		editor.commit();
	}

	public static boolean isDrumKitMode(Context context) {
		ensurePrefsLoaded(context);
		return prefs.getBoolean("drum_kit_mode", false);
	}


	public static void setKeyboardLock(Context context, boolean screenLock) {
		ensurePrefsLoaded(context);
		Editor editor = prefs.edit();
		editor.putBoolean("keyboard_lock", screenLock);
		editor.commit();
	}

	public static boolean isKeyboardLock(Context context) {
		ensurePrefsLoaded(context);
		return prefs.getBoolean("keyboard_lock", false);
	}
	
	/**
	 * The key follows the current sheet-music flag read through isSheetMusic: with it off the
	 * value goes to AUTOPLAY_S, and with it on to AUTOPLAY_SHEET, so each mode keeps its own
	 * value.
	 */
	public static void setAutoPlayValue(Context context, int value) {
		ensurePrefsLoaded(context);
		Editor editor = prefs.edit();
		if (isSheetMusic(context) == false) {
			// Stored as a string, not an int, so getAutoPlayValue has to parse it back.
			editor.putString("AUTOPLAY_S", String.valueOf(value));
		} else {
			editor.putString("AUTOPLAY_SHEET", String.valueOf(value));
		}
		editor.commit();
	}

	/**
	 * Unset, this gives 0 without sheet music and 1 with it. For example, after
	 * setSheetMusic(true) and setAutoPlayValue(3) it returns 3, and after setSheetMusic(false) it
	 * returns AUTOPLAY_S, 0 if that was never written. A stored string that is not an integer
	 * makes Integer.parseInt throw NumberFormatException.
	 */
	public static int getAutoPlayValue(Context context) {
		ensurePrefsLoaded(context);
		if (isSheetMusic(context) == false) {
			return Integer.parseInt(prefs.getString("AUTOPLAY_S", "0"));
		} else {
			return Integer.parseInt(prefs.getString("AUTOPLAY_SHEET", "1"));
		}
	}

	public static void setShowPressPoint(Context context, boolean state) {
		ensurePrefsLoaded(context);
		Editor editor = prefs.edit();
		editor.putBoolean("is_show_press_point", state);
		editor.commit();
	}

	public static boolean isShowPressPoint(Context context) {
		ensurePrefsLoaded(context);
		return prefs.getBoolean("is_show_press_point", true);
	}

	public static void setBassShowPressPoint(Context context, boolean state) {
		ensurePrefsLoaded(context);
		Editor editor = prefs.edit();
		editor.putBoolean("bass_show_press_point", state);
		editor.commit();
	}

	public static boolean isBassShowPressPoint(Context context) {
		ensurePrefsLoaded(context);
		return prefs.getBoolean("bass_show_press_point", true);
	}

	public static void setPitchBendEnabled(Context context, boolean enable) {
		ensurePrefsLoaded(context);
		Editor editor = prefs.edit();
		editor.putBoolean("is_enable_pitch_bend", enable);
		editor.commit();
	}

	public static boolean isPitchBendEnabled(Context context) {
		ensurePrefsLoaded(context);
		return prefs.getBoolean("is_enable_pitch_bend", false);
	}

	public static void setBassPitchBend(Context context, boolean enable) {
		ensurePrefsLoaded(context);
		Editor editor = prefs.edit();
		editor.putBoolean("bass_is_pitch_bend", enable);
		editor.commit();
	}

	public static boolean isBassPitchBend(Context context) {
		ensurePrefsLoaded(context);
		return prefs.getBoolean("bass_is_pitch_bend", false);
	}

	public static void setLastKeyboardSound(Context context, int sound) {
		ensurePrefsLoaded(context);
		Editor editor = prefs.edit();
		editor.putInt("LASTKEYBOARDSOUNDS1", sound);
		editor.commit();
	}

	public static int getLastKeyboardSound(Context context) {
		ensurePrefsLoaded(context);
		// When no sound was saved, the default follows the platform version through
		// getDefaultKeyboardSound.
		return prefs.getInt("LASTKEYBOARDSOUNDS1", getDefaultKeyboardSound());
	}

	public static void setLastDrumKitSound(Context context, int sound) {
		ensurePrefsLoaded(context);
		Editor editor = prefs.edit();
		editor.putInt("LASTDRUMKITSOUND1", sound);
		editor.commit();
	}

    public static int getLastDrumKitSound(Context context) {
		ensurePrefsLoaded(context);
		// Falls back to 0x201 when nothing is stored; the guitar and bass getters below use 0x301
		// and 0x401 in the same way.
		return prefs.getInt("LASTDRUMKITSOUND1", 0x201);
	}

	public static void setLastGuitarSound(Context context, int sound) {
		ensurePrefsLoaded(context);
		Editor editor = prefs.edit();
		editor.putInt("LASTGUITARSOUND", sound);
		editor.commit();
	}

    public static int getLastGuitarSound(Context context) {
		ensurePrefsLoaded(context);
		return prefs.getInt("LASTGUITARSOUND", 0x301);
	}

	public static void setLastBassSound(Context context, int sound) {
		ensurePrefsLoaded(context);
		Editor editor = prefs.edit();
		editor.putInt("LASTBASSSOUND", sound);
		editor.commit();
	}

    public static int getLastBassSound(Context context) {
		ensurePrefsLoaded(context);
		return prefs.getInt("LASTBASSSOUND", 0x401);
	}

	public static void setLastInstrumentMode(Context context, int mode) {
		ensurePrefsLoaded(context);
		Editor editor = prefs.edit();
		editor.putInt("LASTINSTRUMENTMODE1", mode);
		editor.commit();
	}

	public static void setLastKeyboardPluginSoundKey(Context context, String key) {
		ensurePrefsLoaded(context);
		Editor editor = prefs.edit();
		editor.putString("lastkeyboardpluginsoundkey", key);
		editor.commit();
	}

	public static String getLastKeyboardPluginSoundKey(Context context) {
		ensurePrefsLoaded(context);
		// Returns null, not an empty string, when no plugin key was stored; the other plugin-key
		// getters behave the same.
		return prefs.getString("lastkeyboardpluginsoundkey", null);
	}

	public static void setLastDrumKitPluginSoundKey(Context context, String key) {
		ensurePrefsLoaded(context);
		Editor editor = prefs.edit();
		editor.putString("lastdrumkitpluginsoundkey", key);
		editor.commit();
	}

	public static String getLastDrumKitPluginSoundKey(Context context) {
		ensurePrefsLoaded(context);
		return prefs.getString("lastdrumkitpluginsoundkey", null);
	}

	public static void setLastGuitarPluginSoundKey(Context context, String key) {
		ensurePrefsLoaded(context);
		Editor editor = prefs.edit();
		editor.putString("lastguitarpluginsoundkey", key);
		editor.commit();
	}

	public static String getLastGuitarPluginSoundKey(Context context) {
		ensurePrefsLoaded(context);
		return prefs.getString("lastguitarpluginsoundkey", null);
	}

	public static void setLastBassPluginSoundKey(Context context, String key) {
		ensurePrefsLoaded(context);
		Editor editor = prefs.edit();
		editor.putString("lastbasspluginsoundkey", key);
		editor.commit();
	}

	public static String getLastBassPluginSoundKey(Context context) {
		ensurePrefsLoaded(context);
		return prefs.getString("lastbasspluginsoundkey", null);
	}

	/**
	 * The download screen's song list URL. Unset, it is defaultUrl, the one the locale picks.
	 */
	public static String getSongListUrl(Context context, String defaultUrl) {
		ensurePrefsLoaded(context);
		return prefs.getString("song_list_url", defaultUrl);
	}

	public static void setDiffNotesHandsKey(Context context, int diffNotesHandsKey) {
		ensurePrefsLoaded(context);
		Editor editor = prefs.edit();
		editor.putInt("diff_notes_hands_key", diffNotesHandsKey);
		editor.commit();
	}

	public static int getDiffNotesHandsKey(Context context) {
		ensurePrefsLoaded(context);
		// Reads 2 when the key is unset.
		return prefs.getInt("diff_notes_hands_key", 2);
	}

	public static void setShowMp3Bar(Context context, boolean bshowmp3bar) {
		ensurePrefsLoaded(context);
		Editor editor = prefs.edit();
		editor.putBoolean("SHOWMP3BAR", bshowmp3bar);
		editor.commit();
	}

	public static boolean isShowMp3Bar(Context context) {
		ensurePrefsLoaded(context);
		return prefs.getBoolean("SHOWMP3BAR", false);
	}

	public static void setLastSongPath(Context context, String songpath) {
		ensurePrefsLoaded(context);
		Editor editor = prefs.edit();
		editor.putString("last_SONG_path", songpath);
		editor.commit();
	}

	public static String getLastSongPath(Context context) {
		ensurePrefsLoaded(context);
		return prefs.getString("last_SONG_path", null);
	}

	public static boolean isLearnModeRemoveNotice(Context context) {
		ensurePrefsLoaded(context);
		return prefs.getBoolean("learn_mode_remove_notice", false);
	}

	public static void setDrawLabel(Context context, boolean path) {
		ensurePrefsLoaded(context);
		Editor editor = prefs.edit();
		editor.putBoolean("DRAWLABEL", path);
		editor.commit();
	}

	public static boolean isDrawLabel(Context context) {
		ensurePrefsLoaded(context);
		return prefs.getBoolean("DRAWLABEL", true);
	}

	public static void setLastSongLeftKey(Context context, int leftKey) {
		ensurePrefsLoaded(context);
		Editor editor = prefs.edit();
		editor.putInt("last_SONG_left_key", leftKey);
		editor.commit();
	}

	public static int getLastSongLeftKey(Context context) {
		ensurePrefsLoaded(context);
		return prefs.getInt("last_SONG_left_key", 0);
	}

	/**
	 * Gets whether simulated touch pressure status.
	 * 
	 * @param context The application context.
	 * @return Whether simulated touch pressure status.
	 */
	public static boolean isPressureStatus(Context context) {
		ensurePrefsLoaded(context);
		return prefs.getBoolean("PRESSURESTATUS", true);
	}

	public static float getPressureRatio(Context context) {
		ensurePrefsLoaded(context);
		return prefs.getFloat("PRESSURERATIO", 0.19f);
	}

	/**
	 * Sets whether vibrator in keyboard playing.
	 * 
	 * @param context The application context.
	 * @param isOn Whether vibrator in keyboard playing.
	 */
	public static void setVibratorState(Context context, boolean isOn) {
		ensurePrefsLoaded(context);
		Editor editor = prefs.edit();
		editor.putBoolean("VIBRATOR_STATE", isOn);
		editor.commit();
	}

	public static boolean isVibratorState(Context context) {
		ensurePrefsLoaded(context);
		return prefs.getBoolean("VIBRATOR_STATE", false);
	}

	public static void setKeysNumber(Context context, int number) {
		ensurePrefsLoaded(context);
		Editor editor = prefs.edit();
		editor.putInt("KEYSNUMBER", number);
		editor.commit();
	}

	/**
	 * A stored value always wins. Otherwise the default comes from getScreenSizeClass: 0 gives 8, 1
	 * gives 9, 4 gives 11, and any other status gives 10.
	 */
	public static int getKeysNumber(Context context) {
		ensurePrefsLoaded(context);
		// getScreenSizeClass runs on every call, even when KEYSNUMBER is stored. getInt uses the
		// computed default only when the key is absent.
		int status = BaseInstrumentActivity.getScreenSizeClass(context);
		int defaultnum = 10;
		switch (status) {
		case 0:
			defaultnum = 8;
			break;
		case 1:
			defaultnum = 9;
			break;
		case 4:
			defaultnum = 11;
			break;
		}
		// Example: with screen class 4 and nothing stored this returns 11, and after
		// setKeysNumber(7) the same call returns 7.
		return prefs.getInt("KEYSNUMBER", defaultnum);
	}

    public static int getSustainTime(Context context) {
        ensurePrefsLoaded(context);
        // Reads 200 when unset.
        return prefs.getInt("SUSTAINTIME2", 200);
    }

	public static boolean isRecordCountDown(Context context) {
		ensurePrefsLoaded(context);
		return prefs.getBoolean("RECORD_COUNT_DOWN", false);
	}

	public static void setDrumMachineMeasureNum(Context context, int number) {
		ensurePrefsLoaded(context);
		Editor editor = prefs.edit();
		editor.putInt("drummachine_measure_num", number);
		editor.commit();
	}

	public static int getDrumMachineMeasureNum(Context context) {
		ensurePrefsLoaded(context);
		return prefs.getInt("drummachine_measure_num", 1);
	}

	public static void setMetronomeBmp(Context context, int bmp) {
		ensurePrefsLoaded(context);
		Editor editor = prefs.edit();
		editor.putInt("METRONOME_BMP", bmp);
		editor.commit();
	}

	public static int getMetronomeBmp(Context context) {
		ensurePrefsLoaded(context);
		// Reads 88 when unset.
		return prefs.getInt("METRONOME_BMP", 88);
	}

	public static void setMetronomeMode(Context context, int mode) {
		ensurePrefsLoaded(context);
		Editor editor = prefs.edit();
		// Like the auto-play value, the mode is stored as a string and parsed when read.
		editor.putString("METRONOME_MODE", String.valueOf(mode));
		editor.commit();
	}

	public static int getMetronomeMode(Context context) {
		ensurePrefsLoaded(context);
		// Unset, this parses the default "4"; a stored string that is not numeric throws
		// NumberFormatException.
		return Integer.parseInt(prefs.getString("METRONOME_MODE", "4"));
	}

	public static void setMidiDeviceResponse(Context context, boolean isResponse) {
		ensurePrefsLoaded(context);
		Editor editor = prefs.edit();
		editor.putBoolean("midi_device_is_response", isResponse);
		editor.commit();
	}

	public static boolean isMidiDeviceResponse(Context context) {
		ensurePrefsLoaded(context);
		return prefs.getBoolean("midi_device_is_response", true);
	}

	public static void setOpenMetronome(Context context, boolean open) {
		ensurePrefsLoaded(context);
		Editor editor = prefs.edit();
		editor.putBoolean("OPEN_METRONOME", open);
		editor.commit();
	}

	public static boolean isOpenMetronome(Context context) {
		ensurePrefsLoaded(context);
		return prefs.getBoolean("OPEN_METRONOME", false);
	}

	public static void setKeyBoardMode(Context context, int mode) {
		ensurePrefsLoaded(context);
		Editor editor = prefs.edit();
		editor.putInt("KeyBoard_Mode", mode);
		editor.commit();
	}

	public static int getKeyBoardMode(Context context) {
		ensurePrefsLoaded(context);
		return prefs.getInt("KeyBoard_Mode", 1);
	}

	public static boolean isSheetVerScroll(Context context) {
		ensurePrefsLoaded(context);
		return prefs.getBoolean("sheet_ver_scroll", false);
	}

	public static void enableCopyAssertFile(Context context) {
		ensurePrefsLoaded(context);
		Editor editor = prefs.edit();
		// This class only ever writes true here, so once enabled, isCopyAssertFile keeps returning
		// true.
		editor.putBoolean("COPY_ASSERT_FILE", true);
		editor.commit();
	}

	public static boolean isCopyAssertFile(Context context) {
		ensurePrefsLoaded(context);
		return prefs.getBoolean("COPY_ASSERT_FILE", false);
	}

	public static void enableLearnModeRemoveNotice(Context context) {
		ensurePrefsLoaded(context);
		Editor editor = prefs.edit();
		editor.putBoolean("learn_mode_remove_notice", true);
		editor.commit();
	}

	public static void enableWritePresetTrackSongEn(Context context) {
		ensurePrefsLoaded(context);
		Editor editor = prefs.edit();
		editor.putBoolean("write_preset_track_song_en", true);
		editor.commit();
	}

	public static boolean isWritePresetTrackSongEn(Context context) {
		ensurePrefsLoaded(context);
		return prefs.getBoolean("write_preset_track_song_en", false);
	}
	public static void enableWritePresetTrackSongCn(Context context) {
		ensurePrefsLoaded(context);
		Editor editor = prefs.edit();
		editor.putBoolean("write_preset_track_song_cn", true);
		editor.commit();
	}

	public static boolean isWritePresetTrackSongCn(Context context) {
		ensurePrefsLoaded(context);
		return prefs.getBoolean("write_preset_track_song_cn", false);
	}
	public static void clearDrumkitFirstRandom(Context context) {
		ensurePrefsLoaded(context);
		Editor editor = prefs.edit();
		// The flag defaults to true and this class only writes false, so isDrumkitFirstRandom
		// returns true until the first call to this method.
		editor.putBoolean("DRUMKIT_FIRST_RANDOM", false);
		editor.commit();
	}

	public static boolean isDrumkitFirstRandom(Context context) {
		ensurePrefsLoaded(context);
		return prefs.getBoolean("DRUMKIT_FIRST_RANDOM", true);
	}

	/**
	 * Turns off the app update prompt.
	 */
	public static void disableNotifyAppUpdate(Context context) {
		ensurePrefsLoaded(context);
		Editor editor = prefs.edit();
		editor.putBoolean("notify_app_update", false);
		editor.commit();
	}



	/**
	 * @param listener listener to register
	 */
	public static void registerPrefsListener(Context context,
			OnSharedPreferenceChangeListener listener) {
		ensurePrefsLoaded(context);
		// SharedPreferences holds registered listeners weakly, so the caller must keep its own
		// reference to the listener for callbacks to keep arriving.
		prefs.registerOnSharedPreferenceChangeListener(listener);
	}

	/**
	 * @param listener listener to unregister
	 */
	public static void unregisterPrefsListener(Context context,
			OnSharedPreferenceChangeListener listener) {
		ensurePrefsLoaded(context);
		prefs.unregisterOnSharedPreferenceChangeListener(listener);
	}

	/**
	 * Maps three keys to their typed getters, so their defaults and the screen-size logic of
	 * getKeysNumber still apply. Any other key returns 0 without loading prefs, and a null key
	 * throws NullPointerException at key.equals.
	 */
	public static int getSettingByKey(Context context, String key){
		if(key.equals("METRONOME_BMP"))
		{
			return getMetronomeBmp(context);
		}else if(key.equals("SUSTAINTIME2"))
		{
			return getSustainTime(context);
		}else if(key.equals("KEYSNUMBER"))
		{
			return getKeysNumber(context);
		}else 
		{
			return 0;
		}
	}

	/**
	 * Only PRESSURERATIO is looked up. Every other key returns 0.19f, the same value as that
	 * setting's default, so an unknown key and an unset ratio read alike.
	 */
	public static float getSettingFloatByKey(Context context, String key){
		if(key.equals("PRESSURERATIO"))
		{
			return getPressureRatio(context);
		}else
		{
			return 0.19f;
		}
	}

	/**
	 * Shared by every accessor and assigned once, by ensurePrefsLoaded; it stays null until the
	 * first call that reads or writes a setting.
	 */
	private static SharedPreferences prefs;
	/**
	 * Non-null only after validatePackage has run; it acts as the run-once flag for that check,
	 * and its instance is not otherwise used here.
	 */
	private static PackageFormatGuard helper;
}
