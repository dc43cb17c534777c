/*
 * Draws one bass string as a bitmap stretched across the view's width. It can add a pointer where
 * a finger pressed and, when bass play mode is on, a rivet at the right end. Animations go through
 * animHandler: a shake or press message makes the handler submit a task to the shared executor,
 * and that task moves stringRect or pointerRect and sends redraw messages back. onMeasure must run
 * before the first draw, because it sets the rects from the measured size. The view follows the
 * bass_play_mode preference until releaseBitmaps unregisters it.
 */
package com.zaldavio.walkbandprem.bass;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;

import com.zaldavio.walkbandprem.AppSettings;
import com.zaldavio.walkbandprem.R;

import java.util.concurrent.ExecutorService;

public final class BassStringView extends View implements
		SharedPreferences.OnSharedPreferenceChangeListener
{

	// 资源
	private Bitmap stringBitmap; // 弦
	private Bitmap pointerBitmap; // 手指点下弦指示器
	private Bitmap rivetBitmap; // 弦钉

	/**
	 * Normal string bounds. onMeasure resets them and the shake task resizes them.
	 */
	Rect stringRect;
	/**
	 * Pointer bounds. A width of zero or less means no pointer is drawn, and the fade task shrinks
	 * the rect until it reaches that.
	 */
	Rect pointerRect;
	private Rect rivetRect;
	/**
	 * Bounds for the lower style. They start at the vertical center and reach a full string height
	 * down instead of being centered.
	 */
	private Rect lowerRect;

	private Paint paint; // 画笔

	private Context context; // 上下文

	
	int shakeRange; // 摇动弦的幅度
	int stringHeight; // 弦的高度
	int viewWidth; // 自定义View宽度
	int viewHeight; // 自定义View高度
	/**
	 * Fret spacing in pixels. It sets the pointer's size and the step by which the fade task
	 * shrinks it.
	 */
	int capoDistance; // 品间距
	private int bassIndex;  //第几根弦
	private boolean bassPlayMode;  //弦的模式
	
	/**
	 * Shared pool that runs the shake and fade tasks. Once it is shut down, the handler starts no
	 * new animation.
	 */
	ExecutorService executor; //动画线程池
	
	private boolean lowerMode = false;  //更换指板样式标志位

	/* 消息码 */
	// 弦摇动动画
	public static final int SHAKE_MESSAGE = 0;
	// 重绘
	public static final int INVALIDATE_MESSAGE = 1;
	// 手指点下动画
	public static final int SHOW_PRESS_POINTER_MESSAGE = 2;

	Handler animHandler;  //动画控制Handler
	
	public BassStringView(Context context, int stringIndex,
			int stringHeightResId, ExecutorService executor) {
		super(context);
		this.context = context;
		animHandler = new StringViewHandler(this);
		bassIndex = stringIndex;
		this.executor = executor;
		// The caller picks the dimension resource, so each string can have its own thickness.
		stringHeight = (int) (this.context.getResources()
				.getDimension(stringHeightResId));
		initAttrs();
	}

	private void initAttrs() {
		this.bassPlayMode = AppSettings.isBassPlayMode(this.context);
		// Registered here at construction; releaseBitmaps does the matching unregister.
		AppSettings.registerPrefsListener(this.context, this);
		stringBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.bass_string_img);
		pointerBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.press_pointer);
		rivetBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.string_rivet);
		shakeRange = (int) (this.context.getResources()
				.getDimension(R.dimen.string_shake_range));
		capoDistance = (int) (this.context.getResources()
				.getDimension(R.dimen.bass_capo_distance));
		stringRect = new Rect();
		pointerRect = new Rect();
		rivetRect = new Rect();
		lowerRect = new Rect();
		paint = new Paint();
		paint.setDither(true);
		paint.setAntiAlias(true);
	}

	/** 摇动弦 */
	public final void startShakeAnimation() {
		animHandler.sendEmptyMessage(SHAKE_MESSAGE);
	}

	// 显示手指点下指板时的点下指示动画
	public final void showPressPointer(int fretIndex, int stringIndex,
			int fretboardWidth) {
		// For fret 0 the pointer runs from x 0 to stringIndex. For any other fret it is one fret
		// wide and starts at capoDistance*(fretIndex-1)+stringIndex-fretboardWidth. With
		// capoDistance 100, fretIndex 3, stringIndex 150 and fretboardWidth 100 it spans 250 to
		// 350. In both cases it reaches capoDistance/6 above and below the center, which is 16
		// each way for 100.
		if (fretIndex == 0) {
			pointerRect.left = capoDistance * fretIndex;
			pointerRect.right = pointerRect.left + stringIndex;
			pointerRect.top = viewHeight / 2 - capoDistance / 6;
			pointerRect.bottom = viewHeight / 2 + capoDistance / 6;
		} else {
			pointerRect.left = capoDistance * (fretIndex - 1) + stringIndex
					- fretboardWidth;
			pointerRect.right = pointerRect.left + capoDistance;
			pointerRect.top = viewHeight / 2 - capoDistance / 6;
			pointerRect.bottom = viewHeight / 2 + capoDistance / 6;
		}
		// The handler then starts the fade task, which shrinks this rect until nothing is drawn.
		animHandler.sendEmptyMessage(SHOW_PRESS_POINTER_MESSAGE);
	}

	/** 两种指板样式切换 */
	public final void setLowerMode(boolean lower) {
		lowerMode = lower;
		postInvalidate();
	}
	
	/** 释放位图并注销监听 */
	public final void releaseBitmaps()
	{
		// onDraw uses these bitmaps without a null check, so call this only once the view will
		// draw no more.
		if (stringBitmap != null && !stringBitmap.isRecycled())
		{
			stringBitmap.recycle();
			stringBitmap = null;
		}
		if (pointerBitmap != null && !pointerBitmap.isRecycled())
		{
			pointerBitmap.recycle();
			pointerBitmap = null;
		}
		if (rivetBitmap != null && !rivetBitmap.isRecycled())
		{
			rivetBitmap.recycle();
			rivetBitmap = null;
		}
		AppSettings.unregisterPrefsListener(context, this);
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (lowerMode) {
			canvas.drawBitmap(stringBitmap, null, lowerRect, paint);
		} else {
			canvas.drawBitmap(stringBitmap, null, stringRect, paint);
		}
		// Only a pointer of positive width is drawn, so the fade task hides it by shrinking its
		// width.
		if (pointerRect.width() > 0) {
			canvas.drawBitmap(pointerBitmap, null, pointerRect, paint);
		}

		// 该模式下画金属扣
		if (bassPlayMode) {
			canvas.drawBitmap(rivetBitmap, null, rivetRect, paint);
		}
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		this.viewWidth = this.getMeasuredWidth();
		this.viewHeight = this.getMeasuredHeight();

		// The string is centered vertically. With viewHeight 60 and stringHeight 10 it spans 25 to
		// 35.
		stringRect.top = this.viewHeight / 2 - stringHeight / 2;
		stringRect.left = 0;
		stringRect.right = this.viewWidth;
		stringRect.bottom = this.viewHeight / 2 + stringHeight / 2;
		lowerRect.top = this.viewHeight / 2;
		lowerRect.left = 0;
		lowerRect.right = this.viewWidth;
		lowerRect.bottom = this.viewHeight / 2 + stringHeight;

		// 金属扣位置、大小
		int capoWidth = (int) (viewWidth * BassActivity.chordsScale);
		int rivetWidth = (int) (capoWidth * 0.73f);
		rivetRect.top = viewHeight / 2 - rivetWidth / 2;
		rivetRect.bottom = viewHeight / 2 + rivetWidth / 2;
		rivetRect.right = viewWidth - (capoWidth - rivetWidth) / 2;
		rivetRect.left = rivetRect.right - rivetWidth;
	}

	@Override
	public final void onSharedPreferenceChanged(
			SharedPreferences sharedpreferences, String key) {
		// Only the play-mode key matters here, because it toggles the rivet. postInvalidate can be
		// called from any thread.
		if (key.equals("bass_play_mode")) {
			this.bassPlayMode = AppSettings.isBassPlayMode(this.context);
			postInvalidate();
		}
	}

}
