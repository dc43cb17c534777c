/*
 * Chooses the drawing surface for a view. It returns the TextureView-based one only when the
 * device check in the static block passes and useTextureView has been set; otherwise it returns
 * the SurfaceView-based one.
 */
package com.zaldavio.walkbandprem.ui;

import android.content.Context;
import android.os.Build;

public final class RenderViewFactory {
	public static CanvasSurface create(Context context, ViewLifecycleListener callback) {
		if (supportsTextureView && useTextureView) {
			return new TextureRenderView(context, callback);
		} else {
			return new SurfaceRenderView(context, callback);
		}
	}
	
	public static boolean supportsTextureView;
	
	/**
	 * Defaults to false, so create returns a SurfaceRenderView unless a caller sets this first.
	 */
	public static boolean useTextureView = false;
	
	static {
		/* True on Android 4.3 (API 18) */
		boolean jellyBeanMr2 = false;
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2 || Build.VERSION.RELEASE.startsWith("4.3")) {
			jellyBeanMr2 = true;
		}
		supportsTextureView = jellyBeanMr2;
	}
}
