/*
 * Backs the instrument list of an InstrumentDialog, with rows drawn from panel.items. Each row
 * shows the item's bitmap and name, a badge that is visible only when the item's package name
 * matches an installed package, and a highlighted background for the current choice. Dialog fields
 * are read on every getView call. The installed-package list is taken once, when the adapter is
 * built, so packages installed later are not seen until a new adapter is created.
 */
package com.zaldavio.walkbandprem.ui;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaldavio.walkbandprem.AppSettings;
import com.zaldavio.walkbandprem.R;

import java.util.List;

final class InstrumentAdapter extends BaseAdapter {
	InstrumentAdapter(InstrumentDialog instrumentDialog) {
		panel = instrumentDialog;
	    // Flag 0 asks for the plain package list without extra details.
	    installedPackages = panel.context.getPackageManager().getInstalledPackages(0);
	}
	
	@Override
	public int getCount() {
		// Reports one row more than panel.itemCount; getItem and getView read panel.items at the
		// requested position.
		return panel.itemCount + 1;
	}
	
	@Override
	public Object getItem(int position) {
		return panel.items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		// A new row is inflated only when no recycled view is offered. Its holder is stored as the
		// tag, so later reuse skips the id lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(panel.context).inflate(R.layout.instrument_item_layout, null);
			holder = new ViewHolder(panel, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		InstrumentItem item = panel.items.get(position);
		
		Bitmap bitmap = item.getBitmap();
		
		// The badge drawable depends only on panel.kind: one image for the value 4095, another for
		// every other kind.
		if (panel.kind != 4095) {
			holder.installedBadge.setBackgroundResource(R.drawable.plugin_small);
		} else {
			holder.installedBadge.setBackgroundResource(R.drawable.already_install);
		}
		
		String packageName = panel.items.get(position).getPackageName();
		boolean hasInstalled = false;
		
		// Linear scan of the snapshot taken in the constructor; an item with a null package name
		// never matches.
		for (PackageInfo pack : installedPackages) {
			if (pack.packageName.equals(packageName)) {
				hasInstalled = true;
				break;
			}
		}
		
		if (hasInstalled) {
			holder.installedBadge.setVisibility(View.VISIBLE);
		} else {
			holder.installedBadge.setVisibility(View.GONE);
		}
		
		// 选中底色       
		if (panel.currentType == 511) {
			String lastKeyboardPluginSoundKey = AppSettings.getLastKeyboardPluginSoundKey(panel.context);    
	        // A plugin row is highlighted when its PluginInfo key equals panel.selectedId. It is
	        // also highlighted when selectedId is -10086 and the row's package name equals the
	        // stored last keyboard plugin key.
	        if(item.matchesId(panel.selectedId) || (panel.selectedId==-10086 && lastKeyboardPluginSoundKey.equals(item.getPackageName()))){
	        	holder.layout.setBackgroundResource(R.drawable.sound_light_bg);
	        } else {
	        	holder.layout.setBackgroundColor(panel.context.getResources().getColor(R.color.transparent));
	        }
		} else if (panel.currentType == 767) {
			String lastDrumKitPluginSoundKey = 
					panel.tag == null ? AppSettings.getLastDrumKitPluginSoundKey(panel.context) : panel.tag; 
	        if(lastDrumKitPluginSoundKey.equals(item.getPackageName())){
	        	holder.layout.setBackgroundResource(R.drawable.sound_light_bg);
	        } else {
	        	holder.layout.setBackgroundColor(panel.context.getResources().getColor(R.color.transparent));
	        }
		} else if (panel.currentType == 1023) {
			String lastKeyboardPluginSoundKey = AppSettings.getLastGuitarPluginSoundKey(panel.context);    
	        // Same rule as the 511 branch, but checked against the stored last guitar plugin key.
	        if(item.matchesId(panel.selectedId) || (panel.selectedId==-10086 && lastKeyboardPluginSoundKey.equals(item.getPackageName()))){
	        	holder.layout.setBackgroundResource(R.drawable.sound_light_bg);
	        } else {
	        	holder.layout.setBackgroundColor(panel.context.getResources().getColor(R.color.transparent));
	        }			
		} else if (panel.currentType == 1279) {
			String lastKeyboardPluginSoundKey = AppSettings.getLastBassPluginSoundKey(panel.context);    
	        // Same rule again, with the stored last bass plugin key.
	        if(item.matchesId(panel.selectedId) || (panel.selectedId==-10086 && lastKeyboardPluginSoundKey.equals(item.getPackageName()))){
	        	holder.layout.setBackgroundResource(R.drawable.sound_light_bg);
	        } else {
	        	holder.layout.setBackgroundColor(panel.context.getResources().getColor(R.color.transparent));
	        }						
		}else if (panel.kind == 511) {
			// The position bound keeps rows past the end of pianoTypes unhighlighted instead of
			// throwing.
			if (position < panel.pianoTypes.length && panel.currentType == panel.pianoTypes[position]) {
	        	holder.layout.setBackgroundResource(R.drawable.sound_light_bg);
	        } else {
	        	holder.layout.setBackgroundColor(panel.context.getResources().getColor(R.color.transparent));
	        }				
		} else if (panel.kind == 767) {
			// As in the branch above, row i is highlighted when drumKitTypes[i] equals
			// currentType.
			if (position < panel.drumKitTypes.length && panel.currentType == panel.drumKitTypes[position]) {
	        	holder.layout.setBackgroundResource(R.drawable.sound_light_bg);
	        } else {
	        	holder.layout.setBackgroundColor(panel.context.getResources().getColor(R.color.transparent));
	        }				
		} else if (panel.kind == 1023) {
			if (position < panel.guitarTypes.length && panel.currentType == panel.guitarTypes[position]) {
	        	holder.layout.setBackgroundResource(R.drawable.sound_light_bg);
	        } else {
	        	holder.layout.setBackgroundColor(panel.context.getResources().getColor(R.color.transparent));
	        }				
		} else if (panel.kind == 1279) {
			if (position < panel.bassTypes.length && panel.currentType == panel.bassTypes[position]) {
	        	holder.layout.setBackgroundResource(R.drawable.sound_light_bg);
	        } else {
	        	holder.layout.setBackgroundColor(panel.context.getResources().getColor(R.color.transparent));
	        }				
		}
		
		holder.icon.setImageBitmap(bitmap);
		holder.title.setText(item.getName());
		
		return convertView;
	}
	
	final InstrumentDialog panel;
	List<PackageInfo> installedPackages;
}
