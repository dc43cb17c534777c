/*
 * A pattern picker. A DrumPanel pager shows six categories, titled from a resource array, and
 * fills each page through getItems with PatternItems built from the name arrays of the matching
 * preset class. Picking a row returns the category and pattern positions as result extras with
 * RESULT_OK and finishes. Tab clicks move the pager through onItemClick.
 */
package com.zaldavio.walkbandprem;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.zaldavio.walkbandprem.dumpad.BeatPresets;
import com.zaldavio.walkbandprem.dumpad.BluesPatterns;
import com.zaldavio.walkbandprem.dumpad.CountryTracks;
import com.zaldavio.walkbandprem.dumpad.JazzTracks;
import com.zaldavio.walkbandprem.dumpad.RnbTracks;
import com.zaldavio.walkbandprem.dumpad.RockTracks;
import com.zaldavio.walkbandprem.pattern.PatternItem;
import com.zaldavio.walkbandprem.pattern.PatternListPage;
import com.zaldavio.walkbandprem.ui.DrumDataSource;
import com.zaldavio.walkbandprem.ui.DrumPanel;
import com.zaldavio.walkbandprem.ui.ItemClickListener;
import com.zaldavio.walkbandprem.ui.OnResultListener;

import java.util.ArrayList;
import java.util.List;

public class DrumKitPatternListActivity extends Activity implements DrumDataSource, OnResultListener, ItemClickListener {

	private DrumPanel pagerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		PatternListPage page = new PatternListPage(this);
		page.setListener(this);
		
		pagerView = new DrumPanel(this, page, this, 0);
		pagerView.setClickListener(this);
		setContentView(pagerView.getView());
	}

	@Override
	public final List getItems(int pos) {
		List list = new ArrayList();
		switch (pos) {
		case 0:
			int count = BeatPresets.beatNames.length;
			for (int i = 0; i < count; i++) {
				PatternItem item = new PatternItem(BeatPresets.beatNames[i]); 
				list.add(item);
			}
			break;
		case 1:
			int count2 = BluesPatterns.bluesNames.length;
			for (int i = 0; i < count2; i++) {
				PatternItem item = new PatternItem(BluesPatterns.bluesNames[i]); 
				list.add(item);
			}
			break;
		case 2:
			int count3 = CountryTracks.songNames.length;
			for (int i = 0; i < count3; i++) {
				PatternItem item = new PatternItem(CountryTracks.songNames[i]); 
				list.add(item);
			}
			break;
		case 3:
			int count4 = JazzTracks.songNames.length;
			for (int i = 0; i < count4; i++) {
				PatternItem item = new PatternItem(JazzTracks.songNames[i]); 
				list.add(item);
			}
			break;
		case 4:
			int count5 = RnbTracks.songNames.length;
			for (int i = 0; i < count5; i++) {
				PatternItem item = new PatternItem(RnbTracks.songNames[i]); 
				list.add(item);
			}
			break;
		case 5:
			int count6 = RockTracks.songNames.length;
			for (int i = 0; i < count6; i++) {
				PatternItem item = new PatternItem(RockTracks.songNames[i]); 
				list.add(item);
			}
			break;
		}
		return list;
	}
	
	@Override
    public final void onResult(Object... args) {
		// args[0] is the page and args[1] the row on it; a caller reads them back under the two
		// extra keys.
		int catPosition = (Integer)args[0];
		int patternPosition = (Integer)args[1];
		Intent data = new Intent();
		data.putExtra("category_position", catPosition);
		data.putExtra("pattern_position", patternPosition);
		setResult(RESULT_OK, data);
		finish();
    }
	
	@Override
    public final void onItemClick(int index) {
	    pagerView.selectItem(index);
    }

	@Override
    public final String[] getTitles() {
		return getResources().getStringArray(R.array.drum_demo_category_array);
    }

    @Override
    public final Drawable getSelectedBackground() {
        return getResources().getDrawable(R.drawable.bt_press_bg);
    }

    @Override
    public final Drawable getBackground() {
        return getResources().getDrawable(R.color.transparent);
    }
    
    /**
     * Index order matches the page order of getItems.
     */
    private static final int[] demoIcons = new int[] {
    	R.drawable.drum_demo_icon, // DEMO
    	R.drawable.drum_blues_icon, // BLUES
	    R.drawable.drum_country_icon, // COUNTRY
	    R.drawable.drum_jazz_icon, // JAZZ
	    R.drawable.drum_rnb_icon, // RnB
	    R.drawable.drum_rock_icon // ROCK
    };

    private static final int[] lockedIcons = new int[] {
	    R.drawable.drum_blues_icon_lock, // BLUES
	    R.drawable.drum_country_icon_lock, // COUNTRY
	    R.drawable.drum_jazz_icon_lock, // JAZZ
	    R.drawable.drum_rnb_icon_lock, // RnB
	    R.drawable.drum_rock_icon_lock // ROCK
    };

    @Override
    public final int[] getIcons() {
        // Index 0 is drum_demo_icon and indices 1 to 5 are copied from demoIcons, so the result
        // equals demoIcons and has one icon per page.
        int[] icons = new int[6];
        icons[0] = R.drawable.drum_demo_icon;
        for (int i = 1; i < 6; ++i) {
            icons[i] = demoIcons[i];
        }
        return icons;
    }
}
