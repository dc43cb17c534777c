/*
 * Hosts a two-page pager with two tab labels and a sliding cursor image under them. onCreate sizes
 * the cursor to one sixth of the screen width and stores its width and centring offset in fields.
 * PageChangeListener reads those fields in its constructor, so they must be set before the
 * listener is built. Tab clicks move the pager through TabClickListener. Page changes animate the
 * cursor and recolour the tabs through PageChangeListener, which also writes currentPage.
 */
package com.zaldavio.walkbandprem.found;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.util.BitmapLoader;

public class FoundActivity extends FragmentActivity {

	ViewPager viewPager;
	ImageView cursorView;
	TextView pluginTab;
	TextView perfectPianoTab;
	/**
	 * Width of the scaled cursor bitmap; together with cursorOffset it sets how far the cursor
	 * slides per page.
	 */
	int cursorWidth;
	int cursorOffset = 0;
	/**
	 * Index of the page the cursor sits under; PageChangeListener reads it as the animation start
	 * and then overwrites it.
	 */
	int currentPage = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.found_activity);

		cursorView = (ImageView) findViewById(R.id.cursor);
		Bitmap cursor = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.cursor);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// One sixth of the screen width, divided as integers before widening to float; for a
		// 1080-pixel screen temp is 180.0.
		float temp = width / 6;
		Bitmap bm = BitmapLoader
				.scaleBitmap(cursor, (int) temp, cursor.getHeight());
		cursorWidth = bm.getWidth();
		// Half of the space left when the cursor sits in a half-screen slot: with temp 180 and a
		// 180-wide bitmap, (540 - 180) / 2 = 180.
		cursorOffset = (int) ((temp * 3 - cursorWidth) / 2);
		Matrix matrix = new Matrix();
		// Starts the cursor image shifted right by one sixth of the screen.
		matrix.postTranslate(temp, 0);
		cursorView.setImageBitmap(bm);
		cursorView.setImageMatrix(matrix);

		pluginTab =  (TextView) findViewById(R.id.tv_plugin);
		perfectPianoTab =  (TextView) findViewById(R.id.tv_perfectpiano);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new TabPagerAdapter(this, getSupportFragmentManager()));
		viewPager.setCurrentItem(0);
		// Built after cursorWidth and cursorOffset are set, because its constructor copies them.
		viewPager.setOnPageChangeListener(new PageChangeListener(this));

		// Indices 0 and 1 match the two pages TabPagerAdapter returns.
		pluginTab.setOnClickListener(new TabClickListener(this, 0));
		perfectPianoTab.setOnClickListener(new TabClickListener(this, 1));
	}

}
