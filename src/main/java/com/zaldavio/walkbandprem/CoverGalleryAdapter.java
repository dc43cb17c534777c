/*
 * Supplies image views for a Gallery that scrolls almost without end. The count is
 * Integer.MAX_VALUE, and each position wraps into the image and frame arrays by modulo. The
 * constructor derives the item size from the screen dimension and dimension resources, and picks
 * the padding from the isTablet flag.
 */
package com.zaldavio.walkbandprem;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.zaldavio.walkbandprem.drummachine.DisplayUtils;
import com.zaldavio.walkbandprem.ui.LabeledImageView;

public final class CoverGalleryAdapter extends BaseAdapter {
	private Activity activity;
	private int[] imageIds;
	private int[] frameIds;
	private Bitmap[] bitmaps;

	private int itemWidth;
	private int itemHeight;
	private int padding;

	private float textSize;
	private float itemSpace;
	private float reflectionGap;

	public CoverGalleryAdapter(Activity activity, int[] imageIds,
			int[] frameIds) {
		this.activity = activity;
		this.imageIds = imageIds;
		this.frameIds = frameIds;
		bitmaps = new Bitmap[this.imageIds.length];

		textSize = this.activity.getResources().getDimension(
				R.dimen.nav_item_text);
		itemSpace = this.activity.getResources().getDimension(
				R.dimen.nav_item_space);
		reflectionGap = this.activity.getResources().getDimension(
				R.dimen.reflection_gap);

		// Fits two items across after taking itemSpace off both sides: a dimension of 720 with
		// itemSpace 20 gives (720 - 40) / 2 = 340. The height is then 340 + 340 / 4 = 425 plus
		// reflectionGap.
		itemWidth = (int) ((DisplayUtils.getScreenDimension(activity, false) - itemSpace * 2f) / 2f);
		itemHeight = itemWidth + itemWidth / 4 + (int) reflectionGap;

		padding = activity.getResources().getBoolean(R.bool.isTablet) ? 40 : 10;
	}

	/**
	 * Recycles each bitmap still held and not yet recycled, then clears its slot, so a second call
	 * finds nothing to do.
	 */
	public final void recycleBitmaps() {
		if (bitmaps != null) {
			for (int i = 0; i < bitmaps.length; i++) {
				if (bitmaps[i] != null && !bitmaps[i].isRecycled()) {
					bitmaps[i].recycle();
					bitmaps[i] = null;
				}
			}
		}
	}

	@Override
	public final int getCount() {
		// The huge count lets the gallery keep scrolling, and getView maps any position back into
		// range; position 7 with 3 images shows imageIds[1].
		return Integer.MAX_VALUE;
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		LabeledImageView imageView = null;
		// The frame is chosen only when a view is created, so a reused view keeps its first frame
		// and only gets a new image.
		if (convertView == null) {
			imageView = new LabeledImageView(activity,
					frameIds[position % frameIds.length]);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setPadding(padding, padding, padding, padding);
			imageView.setLayoutParams(new Gallery.LayoutParams(itemWidth,
					itemHeight));
		} else {
			imageView = (LabeledImageView) convertView;
		}
		imageView.setImageResource(imageIds[position % imageIds.length]);
		return imageView;
	}
}
