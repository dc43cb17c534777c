/*
 * Maps instrument codes to type codes, icons and program numbers, and hands out shared
 * InstrumentPlayer objects from one process-wide instance. Each player is stored in players under
 * a string key: the type as a decimal, or the plugin directory when the type's low byte is 0xFF
 * and a plugin is given. refCounts holds a matching count under the same key. createOrGetPlayer
 * builds or reuses a player, adds a reference and records the last sound for the type's category.
 * It also works with SoundCacher, which may release the oldest cached key and hold an extra
 * reference. releasePlayer and releasePlayerKey drop references and release a player when its
 * count reaches zero.
 */
package com.zaldavio.walkbandprem.sound;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zaldavio.walkbandprem.AppSettings;
import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.plugin.PluginCallback;
import com.zaldavio.walkbandprem.plugin.PluginInfo;
import com.zaldavio.walkbandprem.plugin.PluginLoadListener;
import com.zaldavio.walkbandprem.plugin.PluginManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class InstrumentSoundManager implements PluginLoadListener {
	
	/**
	 * Created by the first getInstance call.
	 */
	private static InstrumentSoundManager instance = null;
	
	/**
	 * Returns the program number of a built-in instrument type, or 0 for other types.
	 */
	public final static int getProgramNumber(int instrumentCode) {
		// Only the listed type codes have numbers, e.g. 769 gives 25 and 1536 gives 0.
		switch (instrumentCode) {
		case 258: return 1;
		case 259: return 10;
		case 260: return 19;
		case 261: return 5;
		case 262: return 80;
		
		case 769: return 25;
		case 770: return 24;
		case 771: return 27;
		
		case 1025: return 32;
		case 1026: return 34;
		case 1027: return 36;
		default: return 0;
		}
	}
	
	/**
	 * Converts a code in the 0..39 program range, or 80, into a type code; a plugin with files
	 * under that code wins over the translation. Example: 26 gives 771, 35 gives 1025 through the
	 * default branch, 6 and any negative code give 258. Other codes take an installed plugin's
	 * type, else 258.
	 */
	public final static int getInstrumentType(Context context, int instrumentCode) {
		
		if (PluginManager.getInstance(context).hasPluginFiles(instrumentCode)) {
			return PluginManager.getInstance(context).getPluginByKey(instrumentCode).getType();
		}
		
		// translate.
		if (instrumentCode <= 7) {
			// pianos.
			switch (instrumentCode) {
			case 0: return 257;
			case 5: return 261;
			default: return 258;
			}
		}
		
		if (instrumentCode <= 15) {
			return 259;
		}
		
		if (instrumentCode <= 23) {
			return 260;
		}
		
		if (instrumentCode <= 31) {
			switch (instrumentCode) { 
			case 24: return 770;
			case 25: return 769;
			case 26:
			case 27:
			case 28:
			case 29:
			case 30: return 771;
			default: return 769;
			}
		}
		
		if (instrumentCode <= 39) {
			switch (instrumentCode) {
			case 32: return 1025;
			case 33:
			case 34: return 1026;
			case 36:
			case 37: return 1027;
			default: return 1025;
			}
		}
		
		if (instrumentCode == 80) {
			return 262;
		}
		
		if (PluginManager.getInstance(context).isInstalled(instrumentCode)) {
			final int type = PluginManager.getInstance(context).getPluginByKey(instrumentCode).getType();
			return type;
		}
			
		return 258;
	}
	
	/**
	 * Returns the instrument image. Plugin instruments take their icon from the plugin.
	 */
	public final static Bitmap getInstrumentIcon(int instrumentCode, final Context context) {
		// Starts from bright_piano, which covers 258 and any unlisted type.
		int resId = R.drawable.bright_piano;
		final int type = getInstrumentType(context, instrumentCode);
		// Plugin types end in 0xFF (511, 767, 1023, 1279), so their icon comes from the plugin
		// found by this code.
		if ((type & 0xFF) == 0xFF) {
			return PluginManager.getInstance(context).getPluginByKey(instrumentCode).getIcon();
		}
		
		switch (type) {
		case 257: resId = R.drawable.grand_piano; break;
		case 259: resId = R.drawable.musicbox; break;
		case 260: resId = R.drawable.organ; break;
		case 261: resId = R.drawable.rhodes; break;
		case 262: resId = R.drawable.synth; break;
		
		case 513: resId = R.drawable.jazz_pad; break;
		case 514: resId = R.drawable.dance_pad; break;
		case 515: resId = R.drawable.hiphop_pad; break;
		case 516: resId = R.drawable.percussion_pad; break;
		case 517: resId = R.drawable.rock_pad; break;
		
		case 769: resId = R.drawable.steel_icon; break;
		case 770: resId = R.drawable.nylon_icon; break;
		case 771: resId = R.drawable.electric_guitar; break;
		
		case 1025: resId = R.drawable.acoustic_bass; break;
		case 1026: resId = R.drawable.picked_bass; break;
		case 1027: resId = R.drawable.slap_bass; break;
		}
		
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}
	
	public final static Bitmap getSampleIcon(final Context context, final int type, String packageKey) {
		int resId = R.drawable.rock_pad;
		// Type 767 tries the plugin found by package; with no plugin or no icon it falls through
		// to rock_pad, since 767 has no case below.
		if (type == 767) {
			PluginInfo info = PluginManager.getInstance(context).getPluginByPackage(packageKey);
			Bitmap plug = info != null ? info.getIcon() : null;
			if (plug != null) return plug;
		}
		
		switch (type) {
		case 513: resId = R.drawable.jazz_pad; break;
		case 514: resId = R.drawable.dance_pad; break;
		case 515: resId = R.drawable.hiphop_pad; break;
		case 516: resId = R.drawable.percussion_pad; break;
		}
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}
	
	/**
	 * The context is used only on the first call; later calls return the existing instance and
	 * ignore it.
	 */
	public static InstrumentSoundManager getInstance(Context activity) {
		if (instance == null) {
			instance = new InstrumentSoundManager(activity);
		}
		return instance;
	}
	
	/**
	 * Takes a type code, not a program number; 257 and unknown codes keep grand_piano_icon.
	 */
	public final static int getIconResource(int instrumentCode) {
		int iconRes = R.drawable.grand_piano_icon;
		switch (instrumentCode) {
		case 258: iconRes = R.drawable.bright_piano_icon; break;
		case 259: iconRes = R.drawable.musicbox_icon; break;
		case 260: iconRes = R.drawable.organ_icon; break;
		case 261: iconRes = R.drawable.rhodes_icon; break;
		case 262: iconRes = R.drawable.synth_icon; break;
		
		case 513: iconRes = R.drawable.jazz_pad_icon; break;
		case 514: iconRes = R.drawable.dance_pad_icon; break;
		case 515: iconRes = R.drawable.hiphop_pad_icon; break;
		case 516: iconRes = R.drawable.percussion_pad_icon; break;
		case 517: iconRes = R.drawable.rock_pad_icon; break;
		
		case 769: iconRes = R.drawable.change_guitar_instrument_minyao; break;
		case 770: iconRes = R.drawable.change_guitar_instrument_gudian; break;
		case 771: iconRes = R.drawable.change_guitar_instrument; break;
		
		case 1025: iconRes = R.drawable.acoustic_bass_icon; break;
		case 1026: iconRes = R.drawable.picked_bass_icon; break;
		case 1027: iconRes = R.drawable.slap_bass_icon; break;
		} 
		return iconRes;
	}
	
	private Context appContext;
	private SoundCacher cacher;
	/**
	 * Keyed like refCounts; logState requires both maps to have the same size.
	 */
	private HashMap<String, InstrumentPlayer> players;
	
	/**
	 * Number of holders per player key. Package-visible because SoundCacher reads and increments
	 * it.
	 */
	HashMap<String, Integer> refCounts;
	
	public final static int getCategoryMask(final int instrumentCode) {
		// Keeps bits 8 to 11, e.g. 770 (0x302) gives 0x300 and 1025 (0x401) gives 0x400.
		return instrumentCode & 0x00000F00;
	}
	
	/**
	 * Constructor for the Instrument Manager.
	 */
	private InstrumentSoundManager(final Context context) {
		// The application context is stored so the long-lived instance does not hold the caller's
		// activity.
		this.appContext = context.getApplicationContext();
		this.players = new HashMap<String, InstrumentPlayer>();
		this.refCounts = new HashMap<String, Integer>();
		this.cacher = new SoundCacher(this);
		
		new InstrumentStub();
	}
	
	/**
	 * Loads a player and then sets its count to exactly 1, discarding the reference
	 * createOrGetPlayer added and any extra one from the cacher. The key uses the plugin directory
	 * when data is given, as createOrGetPlayer does for plugin types.
	 */
	private void reloadInstrument(int instrumentCode, final PluginInfo data) {
		createOrGetPlayer(instrumentCode, data, null);
		
		String generatedKey;
		if (data == null) {
			generatedKey = String.valueOf(instrumentCode);
		} else {
			generatedKey = data.getDirectory();
		}
		
		if (refCounts.containsKey(generatedKey)) {
			refCounts.put(generatedKey, 1);
		}
		
		logState();
	}
	/**
	 * Throws RuntimeException when players and refCounts differ in size; createOrGetPlayer catches
	 * it, but releasePlayerKey, reloadInstrument and loadDefaultPiano let it propagate.
	 */
	private final void logState() {
		if (players.size() != refCounts.size()) {
			throw new RuntimeException();
		}
		Log.w("InstrumentsSoundManager", "PlayerMap - Size" + players.size());
		Log.w("InstrumentsSoundManager", "RefCount - Size" + refCounts.size());
		Log.w("InstrumentsSoundManager", "PlayerMap: " + players.toString());
		Log.w("InstrumentsSoundManager", "RefCount: " + refCounts.toString());
		Log.w("InstrumentsSoundManager", "mSoundCacher: " + this.cacher.toString());
	}
	
	public final InstrumentPlayer getPlayer(int instrumentCode, final Handler completionHandler) {
		final int type = getInstrumentType(appContext, instrumentCode);
		// A low byte of 0xFF marks a plugin type, whose player needs the plugin found by the
		// original code.
		final int nCode = type & 0xFF;
		PluginInfo data = null;
		if (nCode == 0xFF) {
			data = PluginManager.getInstance(appContext).getPluginByKey(instrumentCode);
		}
		return createOrGetPlayer(type, data, completionHandler);
	}
	
	public final InstrumentPlayer getPlayerByName(final int type, final String sndName, final Handler completionHandler) {
		PluginInfo data = null;
		// Only 0x02FF (767) looks up a plugin by package; for other types sndName is ignored.
		if (type == 0x02FF) {
			data = PluginManager.getInstance(appContext).getPluginByPackage(sndName);
		}
		return createOrGetPlayer(type, data, completionHandler);
	}
	
	/**
	 * Returns the given player if it already plays the given type, else releases it
	 * and returns a player for that type.
	 */
	public final InstrumentPlayer switchPlayerIfNeeded(InstrumentPlayer stock, final int keyModeIndex, Handler completionHandler) {
		// Switches when the wanted type differs from the player's instrumentId; the old player's
		// reference is dropped first, and releasePlayer skips a null stock.
		if (stock == null || keyModeIndex != stock.instrumentId) {
			Log.e("InstrumentSoundPlayer", "swith to preload sound: " + keyModeIndex);
			releasePlayer(stock);
			stock = createOrGetPlayer(keyModeIndex, null, completionHandler);
		}
		return stock;
	}
	
	public final InstrumentPlayer switchPlayerForData(InstrumentPlayer stock, final int instrumentType, final PluginInfo data, Handler completionHandler) {
		Log.e("InstrumentSoundPlayer", "fuck u");
		// Accepts only plugin types; any other type throws NullPointerException. When stock
		// exists, data must be non-null, and players are matched by directory ignoring case.
		boolean shouldSwitch = (instrumentType & 0xFF) == 0xFF;
		if (!shouldSwitch) throw new NullPointerException();
		if (stock == null || (!stock.getIdString().equalsIgnoreCase(data.getDirectory()))) {
			releasePlayer(stock);
			stock = createOrGetPlayer(instrumentType, data, completionHandler);
		}
		return stock;
	}
	
	public final void loadDefaultPiano() {
		// Same steps as reloadInstrument(257, null): the grand piano key ends with a count of 1.
		createOrGetPlayer(257, null, null);
		final String defKey = String.valueOf(257);
		if (this.refCounts.containsKey(defKey)) {
			this.refCounts.put(defKey, 1);
		}
		logState();
	}
	
	public final void registerListener(final PluginLoadListener listener) {
		// The given listener, not this manager, receives the plugin events.
		PluginManager.getInstance(appContext).loadPlugins(listener);
	}

	@Override
	public final void onPluginLoaded(PluginInfo plugin) {
	}

	/**
	 * Installs the given plugin; the callback is told about the result.
	 */
	public final void loadInstrument(PluginInfo plugin, PluginCallback callback) {
		PluginManager.getInstance(appContext).installPlugin(plugin, callback);
	}
	
	/**
	 * Releases one reference to the given player.
	 */
	public final void releasePlayer(final InstrumentPlayer player) {
		if (player != null) {
			final String keyModeIndex = player.getIdString();
			releasePlayerKey(keyModeIndex);
		}
	}
	
	/**
	 * An unknown key, or a key without a count, leaves both maps unchanged. A count of 1 removes
	 * the key and releases the player; a higher count is reduced by one.
	 */
	public final void releasePlayerKey(final String key) {
		InstrumentPlayer preset = players.get(key);
		Integer refCount = null;
		if (preset != null) {
			refCount = refCounts.get(key);
			
			if (refCount == null) {
				return;
			}
			
			int amount = refCount;
			amount--;
			
			if (amount <= 0) {
				refCounts.remove(key);
				preset.release();
				players.remove(key);
			} else {
				refCounts.put(key, amount);
			}
		}
		logState();
	}
	
	public final void releaseAll() {
		// Resets counts and the cacher, releases every player, then disconnects plugins; the
		// instance itself stays.
		this.refCounts.clear();
		this.cacher.clear();
		Iterator<Map.Entry<String, InstrumentPlayer>> entries = players.entrySet().iterator();
		while (entries.hasNext()) {
			entries.next().getValue().release();
		}
		this.players.clear();
		PluginManager.getInstance(appContext).disconnectAll();
	}

	/**
	 * Reloads the last used keyboard sound once the plugins are loaded.
	 */
	@Override
	public final void onLoadFinished() {
		// 511 is the plugin keyboard type; any other stored code is reloaded as given. For 511 the
		// stored package picks the plugin, and if it is gone the default keyboard sound loads
		// instead.
		int key = AppSettings.getLastKeyboardSound(appContext);
		if (key != 511) {
			reloadInstrument(key, null);
			return;
		}
		
		String pckey = AppSettings.getLastKeyboardPluginSoundKey(appContext);
		PluginInfo data = PluginManager.getInstance(appContext).getPluginByPackage(pckey);
		
		if (data != null) {
			reloadInstrument(key, data);
		} else {
			reloadInstrument(AppSettings.getDefaultKeyboardSound(), null);
		}
	}
	
	/**
	 * Example: type 770 without a plugin uses key "770". A first call creates a NylonGuitarPlayer,
	 * counts it 1 and saves 770 as the last guitar sound; if the cache has room, touch raises the
	 * count to 2. A plugin type with a null plugin keeps the numeric key.
	 */
	public final InstrumentPlayer createOrGetPlayer(final int type, final PluginInfo plugin, final Handler completionHandler) {
		InstrumentPlayer player = null;
		
		String key = String.valueOf(type);
		boolean plugIt = false;
		String pluginKey = null;
		
		if ((type & 0xFF) == 0xFF) {
			if (plugin != null) {
				pluginKey = plugin.getPackageName();
				plugIt = true;
			}
		}
		
		if (plugIt) {
			key = plugin.getDirectory();
		}
		
		// Runs before the lookup: if key is not cached and two keys already are, the oldest loses
		// one reference, possibly releasing its player.
		cacher.evictOldest(key);
		
		player = players.get(key);
		// A ready player gets no new instance; the completion message is sent at once. A player
		// that is present but has not started loading is replaced by a new one.
		if (player != null && player.loadStarted) {
			if (player.ready) {
				if (completionHandler != null) {
					Message m = Message.obtain();
					m.what = PlayerHandler.MSG_LOADED;
					// arg1 is the requested type, as the loaders put their own type in arg1.
					m.arg1 = type;
					completionHandler.sendMessage(m);
				}
			} else {
				// bind completion handler anyway
				player.bindHandler(completionHandler);
			}
		} else {
			// create the player
			switch (type) {
			case 257: player = new GrandPianoPlayer(appContext, completionHandler); break;
			case 258: player = new BrightPianoPlayer(appContext, completionHandler); break;
			case 259: player = new MusicBoxPlayer(appContext, completionHandler); break;
			case 260: player = new OrganPlayer(appContext, completionHandler); break;
			case 261: player = new RhodesPianoPlayer(appContext, completionHandler); break;
			case 262: player = new SynthPianoPlayer(appContext, completionHandler); break;
			case 511: player = new PluginKeyboardPlayer(appContext, plugin, completionHandler); break;
			
			case 513: player = new JazzDrumPlayer(appContext, completionHandler); break;
			case 514: player = new DanceDrumPlayer(appContext, completionHandler); break;
			case 515: player = new HipHopDrumPlayer(appContext, completionHandler); break;
			case 516: player = new PercussionDrumPlayer(appContext, completionHandler); break;
			case 517: player = new RockDrumPlayer(appContext, completionHandler); break;
			case 767: player = new FileSoundPlayer(appContext, plugin, completionHandler); break;
				
			case 769: player = new SteelGuitarPlayer(appContext, completionHandler); break;
			case 770: player = new NylonGuitarPlayer(appContext, completionHandler); break;
			case 771: player = new CleanGuitarPlayer(appContext, completionHandler); break;
			case 1023: player = new KeyboardSoundPlayer(appContext, plugin, completionHandler); break;
			
			case 1025: player = new AcousticBassPlayer(appContext, completionHandler); break;
			case 1026: player = new PickedBassPlayer(appContext, completionHandler); break;
			case 1027: player = new SlapBassPlayer(appContext, completionHandler); break;
			case 1279: player = new KeyboardPluginPlayer(appContext, plugin, completionHandler); break;
			
			case 1536: player = new MetronomePlayer(appContext, completionHandler); break;
			
			// Unknown types fall back by category. The type must be in category 0x100 to 0x400, or
			// player stays null.
			default:
				final int category = type & 0x00000F00;
				if (category == 0x100) player = new GrandPianoPlayer(appContext, completionHandler);
				else if (category == 0x200) player = new RockDrumPlayer(appContext, completionHandler);
				else if (category == 0x300) player = new SteelGuitarPlayer(appContext, completionHandler);
				else if (category == 0x400) player = new AcousticBassPlayer(appContext, completionHandler);
			}
			player.startWorker();
			this.players.put(key, player);
		}
		
		// Each call adds one reference, which callers balance with releasePlayer.
		Integer refInt = this.refCounts.get(key);
		if (refInt == null) {
			this.refCounts.put(key, 1);
		} else {
			int amount = refInt.intValue();
			this.refCounts.put(key, ++amount);
		}
		
		// Remembers the last sound for each category. Plugin types also store the plugin's
		// package name, the key that getPluginByPackage looks up, or null when no plugin was given.
		if (type == 511) {
			AppSettings.setLastKeyboardSound(appContext, type);
			AppSettings.setLastKeyboardPluginSoundKey(appContext, pluginKey);
		} else if (type == 767) {
			AppSettings.setLastDrumKitSound(appContext, type);
			AppSettings.setLastDrumKitPluginSoundKey(appContext, pluginKey);
		} else if (type == 1023) {
			AppSettings.setLastGuitarSound(appContext, type);
			AppSettings.setLastGuitarPluginSoundKey(appContext, pluginKey);
		} else if (type == 1279) {
			AppSettings.setLastBassSound(appContext, type);
			AppSettings.setLastBassPluginSoundKey(appContext, pluginKey);
		} else {
			// Types outside categories 0x100..0x400, such as 1536 (0x600), record nothing.
			final int category = type & 0x00000F00;
			if (category == 0x100) AppSettings.setLastKeyboardSound(appContext, type);
			else if (category == 0x200) AppSettings.setLastDrumKitSound(appContext, type);
			else if (category == 0x300) AppSettings.setLastGuitarSound(appContext, type);
			else if (category == 0x400) AppSettings.setLastBassSound(appContext, type);
		}
		
		// touch may add one more reference held by the cache; it keeps the player alive after its
		// holders release it, until eviction.
		cacher.touch(key);

		// An exception from logState or a null player is caught and printed here, so this method
		// still returns.
		try {
			logState();
			Log.e("InstrumentsSoundManager", "Get Player: " + player.toString());
		} catch (Exception x) {
			x.printStackTrace();
		}
		return player;
	}
}
