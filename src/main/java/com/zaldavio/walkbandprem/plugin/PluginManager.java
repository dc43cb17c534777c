/*
 * Process-wide registry of instrument plugins, found as Android services that answer one intent
 * action. loadPlugins binds each matching service and counts it in pendingCount. Each
 * PluginServiceConnection builds a PluginInfo through createPluginInfo, which files it by package
 * and by key, and serviceHandled fires onLoadFinished when the count reaches zero. Key lookups go
 * through normalizeKey, and isInstalled checks that the plugin's folder exists under the directory
 * set by loadPlugins. installPlugin hands the work to InstallTask on a background thread, and
 * disconnectAll unbinds everything and empties the maps.
 */
package com.zaldavio.walkbandprem.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.util.Log;

import com.zaldavio.pianoperfect.plugin.aidl.TonePlugin;
import com.zaldavio.walkbandprem.StorageUtils;
import com.zaldavio.walkbandprem.util.PointerMap;
import com.zaldavio.walkbandprem.sound.InstrumentStub;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PluginManager {
	/**
	 * Set on the first getInstance call, whose context then serves all later calls.
	 */
	private static PluginManager instance;
	private Context context;
	/**
	 * Services matched by the last loadPlugins call that are not yet handled; serviceHandled
	 * lowers it by one per service.
	 */
	int pendingCount = 0;
	PluginLoadListener listener;
	/**
	 * Set by installPlugin and cleared after one notification by InstallTask or
	 * PluginCallbackStub.
	 */
	PluginCallback installListener;
	private String pluginDir;
	private HashMap<String, PluginInfo> pluginsByPackage;
	private HashMap<String, PluginServiceConnection> connections;
	/**
	 * Keyed by each plugin's getVersion value; drumkits are never added.
	 */
	private PointerMap<PluginInfo> pluginsByKey;

	private PluginManager(Context context) {
		// Holds the application context, since this singleton outlives any caller's own context.
		this.context = context.getApplicationContext();
		pluginsByPackage = new HashMap<String, PluginInfo>();
		connections = new HashMap<String, PluginServiceConnection>();
		pluginsByKey = new PointerMap<PluginInfo>();
		new InstrumentStub();
	}
	
	public final PluginInfo getPluginByKey(int key) {
		int normalizeKey = normalizeKey(key);
		return pluginsByKey.get(normalizeKey);
	}

	/**
	 * With no plugin folder for the exact key, keys 40 to 79 snap to a shared key: 50 becomes 48,
	 * 60 becomes 56, 70 becomes 64, and 75 becomes 73. Keys below 40, above 79, or with files
	 * present stay unchanged.
	 */
	private int normalizeKey(int key) {
		int normalizeKey = key;
		if ((!hasPluginFiles(key)) && (key >= 40)) {
			
			if (key <= 55) {
				normalizeKey = 48;
			} else if (key <= 63) {
				normalizeKey = 56;
			} else if (key <= 71) {
				normalizeKey = 64;
			} else if(key <= 79) {	
				normalizeKey = 73;
			}
			
		}
		return normalizeKey;
	}
	
	public final PluginInfo getPluginByPackage(String packageName) {
		return pluginsByPackage.get(packageName);
	}
	
	/**
	 * Unbinds every stored connection, then clears all three
	 * maps, so a later load binds every service again.
	 */
	public final void disconnectAll() {
		Iterator<Map.Entry<String, PluginServiceConnection>> iterator = connections.entrySet().iterator();
		while(true) {
			if(!iterator.hasNext()) {
				break;
			}
			Map.Entry<String, PluginServiceConnection> entry = iterator.next();
			String info = entry.getKey();
			PluginServiceConnection conn = entry.getValue();
			// Unbinds each stored connection, including those whose bind returned false.
			this.context.unbindService(conn);
		}
		
		this.connections.clear();
		this.pluginsByPackage.clear();
		this.pluginsByKey.clear();
	}
	
	public final void loadPlugins(PluginLoadListener listener) {
		this.listener = listener;
		
		// With no storage root, returns before querying services, so the listener hears nothing
		// yet stays stored.
		String rootDirectory = StorageUtils.getRootDir();
		if (rootDirectory == null) {
			return;
		}
		
		this.pluginDir = rootDirectory + File.separator + "plugin" + File.separator;
		File pFile = new File(this.pluginDir);
		if(!pFile.exists()) {
			pFile.mkdir();
		}

		PackageManager pm = this.context.getPackageManager();
		List<ResolveInfo> rs = pm.queryIntentServices(new Intent("com.zaldavio.perfectpiano.plugin"), PackageManager.GET_META_DATA);
		int count = rs.size();
		// Every matched service must later be counted once: as already known, as a failed bind, or
		// in onServiceConnected's finally block.
		this.pendingCount = count;
		// With no matching services, loading finishes at once.
		if(this.pendingCount == 0) {
			if(this.listener != null) {
				this.listener.onLoadFinished();
				this.listener = null;
			}
		}
		
		for (int i = 0; i < count; ++i) {
			ResolveInfo info = rs.get(i);
			ComponentInfo ci = info.serviceInfo;
			String serviceName = info.serviceInfo.name;
			String packageName = ci.packageName;
			// A package seen in an earlier load is reported again from the map without binding a
			// second time.
			if (this.pluginsByPackage.containsKey(packageName)) {
				PluginInfo pinfo = this.pluginsByPackage.get(packageName);
				if (this.listener != null) {
					this.listener.onPluginLoaded(pinfo);
				}

				serviceHandled();
				// Stops the loop once every service counts as handled.
				if(this.pendingCount == 0) {
					break;
				}
				continue;
				
			}

			PluginServiceConnection porConnection = new PluginServiceConnection(this);
			Intent porIntent = new Intent();
			porIntent.setClassName(packageName, serviceName);
			// A failed bind never reaches onServiceConnected, so it is counted here to let
			// pendingCount reach zero.
			if (!this.context.bindService(porIntent, porConnection, Context.BIND_AUTO_CREATE)) {
				serviceHandled();
			}
			this.connections.put(packageName, porConnection);
		}

	}

	/** One service is handled; at zero pending, the listener hears onLoadFinished and is dropped. */
	final void serviceHandled() {
		--this.pendingCount;
		if (this.pendingCount == 0 && this.listener != null) {
			this.listener.onLoadFinished();
			this.listener = null;
		}
	}

	public final void installPlugin(PluginInfo plugin, PluginCallback callback) {
		this.installListener = callback;
		TonePlugin instrument = plugin.getInstrument();
		// For example, directory piano under plugin directory root/plugin/ gives
		// root/plugin/piano/.
		String target = this.pluginDir + plugin.getDirectory() + File.separator;
		

		// The remote call runs on a new thread, so the caller does not wait on the plugin process.
		new Thread(new InstallTask(this, instrument, target)).start();
	}

	/**
	 * Normalizes the key first, so a shared fallback plugin counts as installed for the keys it
	 * covers.
	 */
	public final boolean isInstalled(int key) {
		int normalizeKey = normalizeKey(key);
		boolean isInstalled = false;
		if (this.pluginsByKey.containsKey(normalizeKey)) {
			PluginInfo pinfo = this.pluginsByKey.get(normalizeKey);
			File fp = new File(this.pluginDir + pinfo.getDirectory() + File.separator);
			if (fp.exists()) {
				isInstalled = true;
			}
		}

		return isInstalled;
	}

	public final boolean hasPluginFiles(int key) {
		boolean hasPlugin = false;
		if (this.pluginsByKey.containsKey(key)) {
			PluginInfo pinfo = this.pluginsByKey.get(key);
			File fp = new File(this.pluginDir + pinfo.getDirectory() + File.separator);
			if (fp.exists()) {
				hasPlugin = true;
			}	
		}
		
		return hasPlugin;
	}

	PluginInfo createPluginInfo(TonePlugin plugin) {
		PluginInfo info = new PluginInfo();
		String name ="";
		info.setInstrument(plugin); 
		
		try {
			name = plugin.getDescription();
			// Rejects names such as ../x that resolve outside the plugin directory; a null name
			// skips the check.
			if (name != null && !isInsidePluginDir(name)) {
				Log.e("PluginManager", "Plugin directory error");
				return null;
			}
			info.setDirectory(name);
			// The plugin's getVersion value becomes the lookup key, and getAuthor becomes the
			// package name that keys pluginsByPackage.
			info.setKey(plugin.getVersion());
			info.setPackageName(plugin.getAuthor());
			String path = this.pluginDir + name;
			info.setDescription(path);
			Bitmap bmp;
			
			bmp = plugin.getIcon();
			info.setIcon(bmp);
			bmp = plugin.getPreview();
			info.setPreview(bmp);
			info.setSounds(plugin.getSampleNames());
			// A null name throws NullPointerException at the first comparison, which the catch
			// below turns into a null result.
			String type = plugin.getName();
			// instrument type codes: 511 keyboard, 767 drumkit, 1023 guitar, 1279 bass
			if (type.equalsIgnoreCase("keyboard")) {
				info.setType(511);
				info.setKeyRanges(plugin.getKeyIndexes());
				info.setKeyOffsets(plugin.getScaleArray());
				
			} else if(type.equalsIgnoreCase("drumkit")) {
				info.setType(767);
				
			} else if(type.equalsIgnoreCase("guitar")) {
				info.setType(1023);
				info.setKeyRanges(plugin.getKeyIndexes());
				info.setKeyOffsets(plugin.getScaleArray());
			} else if(type.equalsIgnoreCase("bass")) {
				info.setType(1279);
				info.setKeyRanges(plugin.getKeyIndexes());
				info.setKeyOffsets(plugin.getScaleArray());
				
			} else {
				Log.e("PluginManager", "Instrument Type error");
				return null;
			}
			
		} catch (Exception ex) {
			// Any failure from the remote calls leaves both maps untouched and returns null.
			ex.printStackTrace();
			return null;
		}
		
		this.pluginsByPackage.put(info.getPackageName(), info);
		if (info.getType() != 767) {
			// A later plugin with the same key replaces the earlier one in this map.
			this.pluginsByKey.put(info.getKey(), info);
		}
		
		return info;
	}

	/**
	 * Canonical paths resolve .. and links before the prefix test. The appended separator keeps a
	 * sibling such as root/plugin2 from matching base root/plugin.
	 */
	private boolean isInsidePluginDir(String name) {
		try {
			File base = new File(this.pluginDir).getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			String basePath = base.getPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			return target.equals(base) || target.getPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	public static PluginManager getInstance(Context context) {
		if (instance == null) {
			instance = new PluginManager(context);
		}
		return instance;
	}
}
