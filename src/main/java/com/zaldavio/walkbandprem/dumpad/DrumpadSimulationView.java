/*
 * Shows a drum kit as eleven shaking pad views plus drawn stands and a pedal, and turns touches
 * and incoming note events into sounds and engine notes. In landscape, onMeasure fits the 1920 by
 * 934 design into the view with equal margins and stores offsets, content size and scale, which
 * onLayout and onDraw then use to place children and bitmaps. A touch is hit-tested to a pad
 * index, played through the velocity sound player, shaken, and sent as a NoteOn to the host
 * engine. Lifting a finger or sliding to another pad sends a NoteOff.
 */
package com.zaldavio.walkbandprem.dumpad;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zaldavio.walkbandprem.R;
import com.zaldavio.walkbandprem.ResultCallback;
import com.zaldavio.walkbandprem.device.NoteEventListener;
import com.zaldavio.walkbandprem.drummachine.DisplayUtils;
import com.zaldavio.walkbandprem.midi.event.NoteEvent;
import com.zaldavio.walkbandprem.sound.InstrumentPlayer;
import com.zaldavio.walkbandprem.sound.VelocitySoundPlayer;
import com.zaldavio.walkbandprem.util.PointerMap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * initView adds the pads as children in index order, and every method finds pad i with
 * getChildAt(i). Per-finger state lives in touchPoints, keyed by pointer id, so each finger tracks
 * its own pad.
 */
public class DrumpadSimulationView extends FrameLayout implements
		NoteEventListener, ResultCallback {

	private int screenWidth; // 屏幕宽度
	private int screenHeight; // 屏幕高度
	private int offsetX = 0; // 鼓区域左边距
	private int rightInset = 0;// 鼓区域右边距
	private int offsetY = 0; // 鼓区域上边距
	private int bottomInset = 0;// 鼓区域下边距
	private float contentWidth; // 鼓区域宽度

	private float contentHeight; // 鼓区域高度

	/**
	 * Every per-pad array below has this many entries and is indexed by pad index, which is also
	 * the child index.
	 */
	public static int padCount = 11; // 打击块的数量

	// 设计稿宽度
	public static int designWidth = 1920;

	// 设计稿高度
	public static int designHeight = 934;

	// 设计稿宽高比
	public static float aspectRatio = 2.0557f;

	// 缩放的比例
	public static float scale = 1f;

	private int actionBarHeight; // ActionBar高度

	private int portraitMargin;

	private int landscapeMargin;

	public static DrumInstrument[] padTypes = { DrumInstrument.BASS_DRUM,
			DrumInstrument.LOW_TOM, DrumInstrument.LOW_TOM,
			DrumInstrument.SNARE_DRUM, DrumInstrument.MID_TOM,
			DrumInstrument.HIGH_TOM, DrumInstrument.CLOSE_HH,
			DrumInstrument.SPLASH_CYMBAL, DrumInstrument.RIDE_CYMBAL,
			DrumInstrument.OPEN_HH, DrumInstrument.CABASA, };

	// 设计稿中各个鼓的图片
	public int[] padDrawables = { R.drawable.simulation_bass_drum,
			R.drawable.simulation_low_drum1, R.drawable.simulation_low_drum2,
			R.drawable.simulation_snare_drum, R.drawable.simulation_mid_drum,
			R.drawable.simulation_hight_drum, R.drawable.simulation_close_hh,
			R.drawable.simulation_splash_cymbal, R.drawable.simulation_ride_cymbal,
			R.drawable.simulation_open_hh,
			R.drawable.simulation_sand_hammer };

	// 设计稿中，每个鼓图片位置，这里x，y是相对于设计稿宽和高的比例值
	public float[][] padPositions = { { 0.3099f, 0.2334f },
			{ 0.2208f, 0.1777f }, { 0.4786f, 0.0632f }, { 0.1469f, 0.5246f },
			{ 0.5885f, 0.3137f }, { 0.6359f, 0.5154f }, { 0.0182f, 0.4786f },
			{ 0.0614f, 0.1135f }, { 0.6729f, 0.0375f }, { 0.7917f, 0.4283f },
			{ 0.9219f, 0.0482f } };

	// 设计稿中，每个鼓图片的宽高，这里宽高的单位是pix，但是用时需要除以缩放比例
	public int[][] padSizes = { { 591, 408 }, { 359, 360 }, { 359, 360 },
			{ 413, 414 }, { 359, 360 }, { 465, 447 }, { 335, 336 },
			{ 424, 425, }, { 465, 467 }, { 335, 336 }, { 104, 174 } };

	// 设计稿中各个鼓发出的声音组
	public int[] padGroups = { 11, 5, 5, 10, 6, 7, 4, 3, 1, 0, 2 };

	/**
	 * Pedal size in screen pixels, set only by the landscape branch of onMeasure.
	 */
	private int pedalWidth;

	private int pedalHeight;

	private Bitmap pedalBitmap;

	/**
	 * Recomputed on every draw and read by hitTestPad, so touches use the pedal position from the
	 * last frame drawn.
	 */
	private Rect pedalRect;

	// 脚踏板的位置
	private float[] pedalPosition = new float[] { 0.4448f, 0.5921f };

	// 脚踏板图片的大小，这里宽高的单位是pix，但是用时需要除以缩放比例
	private int[] pedalSize = new int[] { 152, 195 };

	// 画笔
	private Paint paint;

	// 脚架图片资源
	private int[] trestleDrawables = new int[] { R.drawable.trestle_left_top,
			R.drawable.trestle_left_center, R.drawable.trestle_left_bottom,
			R.drawable.trestle_right_top, R.drawable.trestle_right_center,
			R.drawable.trestle_right_bottom, };

	// 脚架位置，这里x，y是相对于设计稿宽和高的比例值
	private float[][] trestlePositions = new float[][] { { 0.1745f, 0.0450f },
			{ 0.1974f, 0.4636f }, { 0.0125f, 0.6756f }, { 0.6500f, 0.2163f },
			{ 0.8719f, 0.3308f }, { 0.9193f, 0.6452f }, };

	// 架子大小，这里宽高的单位是pix，但是用时需要除以缩放比例
	private int[][] trestleSizes = new int[][] { { 65, 112 }, { 82, 110 },
			{ 103, 87 }, { 110, 56 }, { 108, 90 }, { 104, 83 }, };

	/**
	 * Reused for each stand, so drawing allocates no rectangles.
	 */
	private Rect trestleRect;

	// 脚架图片
	private Bitmap[] trestleBitmaps;

	// 上下文
	private Context context;


	// 各触摸点当前所在的鼓
	private PointerMap<CellPosition> touchPoints;

	// MIDI播放控制引擎
	private VelocitySoundPlayer midiController;

	/**
	 * One pool shared by all pad views; release shuts it down.
	 */
	private ExecutorService executor;

	/**
	 * activity and engine are the same context cast to two types, so the host must be both a
	 * DrumKitActivity and a DrumPadHost or initView throws ClassCastException.
	 */
	private DrumKitActivity activity;

	private DrumPadHost engine;

	public DrumpadSimulationView(Context context) {
		super(context);

		// 初始化
		initView(context);
	}

	public DrumpadSimulationView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 初始化
		initView(context);
	}

	//
	// 判断点在哪一个Pad内，返回Pad索引
	// -1 : 两个Pad间的空白处
	//
	private int hitTestPad(float x, float y) {
		// 脚踏板上的点要算在脚踏板上
		if (x >= pedalRect.left && x <= pedalRect.right && y >= pedalRect.top
				&& y <= pedalRect.bottom)
			return 0;

			// 循环子View，判断点是否在子View内
		for (int i = padCount - 1; i >= 0; i--) {
			// Children are scanned from the last index down, so where pads overlap, the one added
			// later and drawn on top wins. The pedal check before the loop maps pedal touches to
			// pad 0, the bass drum.
			View v = getChildAt(i);
			int left = v.getLeft();
			int right = v.getRight();
			int top = v.getTop();
			int bottom = v.getBottom();
			// 第一个和最后一个按矩形判断，其余按圆形判断
			if (i == 0 || i == padCount - 1) {
				// Pads 0 and 10 are hit-tested as rectangles covering their whole bounds.
				if (x >= left && x <= right) {
					if (y >= top && y <= bottom)
						return i;
				}
			} else {
				float width = right - left;
				float height = bottom - top;
				// Other pads count as circles centred in their bounds, with half the shorter side
				// as radius. For a 300 by 300 child at (100, 100), the point (360, 360) lies
				// inside the bounds but 155.6 from the centre (250, 250), beyond radius 150, so it
				// misses.
				float radius = (width < height ? width : height) / 2;
				float cy = top + height / 2;
				float dis = (float) Math.sqrt(Math.pow(x - (left + width / 2),
						2) + Math.pow(y - cy, 2));
				if (dis <= radius) {
					return i;
				}
			}
		}

		// Points in gaps between pads return -1, which callers treat as no pad.
		return -1;
	}

	//
	// Pad ID转换为Pad索引
	//
	private int indexOfPad(int gridIndex) {
		// Returns the first pad whose sound group matches. Group 5 is shared by pads 1 and 2, so
		// it always resolves to pad 1, and groups 8 and 9 give -1.
		for (int i = 0; i < padGroups.length; i++) {
			if (gridIndex == padGroups[i])
				return i;
		}

		return -1;
	}

	//
	// 播放Pad
	//
	private int playPadWithPressure(int column, float pressure) {
		// Pressure is turned into a velocity by DrumPadStorage before the shared trigger path; the
		// result is always 0.
		return triggerPad(column, DrumPadStorage.volumeFromLevel(pressure));
	}

	//
	// 发送NoteOn和播放鼓，直接调用
	//
	private int triggerPad(int column, int velocity) {

		// 播放鼓
		if (midiController != null) {
			// Without a player yet the sound is skipped, but the shake and the engine NoteOn still
			// happen.
			midiController.playVelocity(padGroups[column],
					VelocitySoundPlayer.velocityBand(velocity));
		}

		// 触发鼓的抖动
		ShakeView v = (ShakeView) getChildAt(column);
		v.startShake();

		// 发送NoteOn到引擎
		sendPadEvent(column, velocity, 1);

		return 0;
	}

	// 发送到引擎，type: 1 为 NoteOn（状态 9），2 为 NoteOff（状态 8）
	private void sendPadEvent(int column, int velocity, int type) {
		// Nothing is sent until the host engine reports ready. The MIDI note comes from the pad's
		// sound group, not from the pad index.
		if (engine.isReady()) {
			int note = DrumPadStorage.noteNumbers[padGroups[column]];
			// Type 1 sends status 9 with the velocity, type 2 sends status 8 with velocity 0, and
			// any other type sends nothing.
			if (type == 1)
				engine.getSession().sendEvent(note, 9,
						velocity, -1);
			else if (type == 2)
				engine.getSession().sendEvent(note, 8,
						0, -1);
		}
	}

	//
	// 初始化自定义的View
	//
	private void initView(Context context) {
		// 初始化
		this.context = context;

		// 创建线程池
		executor = Executors.newCachedThreadPool();
		// 添加打击块
		for (int i = 0; i < padCount; i++) {
			// Children must be added in pad order, since every other method finds pad i with
			// getChildAt(i).
			ShakeView sv = new ShakeView(this.context, executor, i,
					padTypes[i], padDrawables[i]);
			addView(sv);
		}
		// 获取宿主Activity
		activity = (DrumKitActivity) this.context;
		engine = (DrumPadHost) this.context;
		// 更新ActionBar高度
		actionBarHeight = (int) this.context.getResources().getDimension(
				R.dimen.action_bar_height);
		// 计算边距
		portraitMargin = DisplayUtils.computeMargin(activity, false);
		landscapeMargin = DisplayUtils.computeMargin(activity, true);
		//
		touchPoints = new PointerMap<CellPosition>();

		// MIDI播放控制引擎
		midiController = (VelocitySoundPlayer) activity.attachSimulation(this);
		// 读入脚踏板的资源
		pedalBitmap = BitmapFactory.decodeResource(this.context.getResources(),
					R.drawable.pedal_img);

		// 脚踏板绘制区域
		pedalRect = new Rect();

		// 图片画笔
		paint = new Paint();
		paint.setDither(true);
		paint.setAntiAlias(true);

		// 读入架子资源
		trestleRect = new Rect();
		// Stand bitmaps are decoded once here and drawn every frame until release frees them.
		trestleBitmaps = new Bitmap[trestleDrawables.length];
		for (int i = 0; i < trestleDrawables.length; i++) {
			trestleBitmaps[i] = BitmapFactory.decodeResource(this.context
					.getResources(), trestleDrawables[i]);
		}
	}

	// 释放资源
	public final void release() {
		// 脚踏板资源回收
		if (pedalBitmap != null && !pedalBitmap.isRecycled()) {
			// The bitmap and executor steps check for null first, so a second release skips them.
			pedalBitmap.recycle();
			pedalBitmap = null;
		}

		// 架子资源回收
		if (trestleBitmaps != null) {
			for (int i = 0, count = trestleBitmaps.length; i < count; i++) {
				if (trestleBitmaps[i] != null && !trestleBitmaps[i].isRecycled()) {
					trestleBitmaps[i].recycle();
					trestleBitmaps[i] = null;
				}
			}
			trestleBitmaps = null;
		}

		// Each pad view frees its own bitmaps.
		for (int i = 0; i < padCount; i++) {
			ShakeView sv = (ShakeView) getChildAt(i);
			sv.recycleBitmaps();
		}

		// 关闭线程池
		if (executor != null) {
			// shutdown lets submitted tasks finish but refuses new ones.
			executor.shutdown();
			executor = null;
		}
	}

	/**
	 * scale is static, so the last landscape measure of any instance sets it for all instances. In
	 * portrait, the offsets, content size and scale keep their previous values, which start at
	 * zero and 1.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// 横屏时按设计稿比例重新计算整个Pad
		Configuration config = context.getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			// 父控件传过来的宽度和高度和大小
			screenWidth = MeasureSpec.getSize(widthMeasureSpec);
			screenHeight = MeasureSpec.getSize(heightMeasureSpec);

			// 分两种情况，一种需要左右两边有空，一种需要上下两边有空，
			// 如何判断？如果设计稿的宽高比大于当前传进来的宽高比，则这时就需要上下两边有空；反之亦然。
			// 两种情况都需要计算一个缩放比例。

			// 当前的宽高比
			float scaleAspectRatio = (float) screenWidth / screenHeight;

			// 
			// 重新测子View的大小
			//

			if (scaleAspectRatio > aspectRatio) {
				// The view is wider than the design, so height limits and the spare width is split
				// left and right. For 2400 by 1080, 1080 * 2.0557 gives 2220, offsetX is (2400 -
				// 2220) / 2 = 90, and scale is 934 / 1080, about 0.865.
				offsetX = (screenWidth - (int) (screenHeight * aspectRatio)) / 2;
				offsetY = 0;
				rightInset = offsetX;
				bottomInset = 0;

				// 这时两边会有空区域，这时计算缩放比
				scale = (float) designHeight / (float) screenHeight;

			} else {
				// The view is narrower or equal, so width limits. For 1280 by 800, 1280 / 2.0557
				// gives 622, offsetY is (800 - 622) / 2 = 89, and scale is 1920 / 1280 = 1.5.
				offsetY = (screenHeight - (int) (screenWidth / aspectRatio)) / 2;
				offsetX = 0;
				bottomInset = offsetY;
				rightInset = 0;

				// 这时上下会有空区域，这时计算缩放比
				scale = (float) designWidth / (float) screenWidth;
			}

			// 乐器区域的宽高
			contentWidth = screenWidth - offsetX - rightInset;
			contentHeight = screenHeight - offsetY - bottomInset;

			// 设置每个乐器区域的大小
			for (int i = 0; i < padCount; i++) {

				// scale is design pixels per screen pixel, so dividing converts design sizes to
				// screen sizes. At scale 1.5 the bass drum becomes 394 by 272.
				int w = (int) ((float) padSizes[i][0] / scale);
				int h = (int) ((float) padSizes[i][1] / scale);
				getChildAt(i).measure(
						MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			}

			// 脚踏板布局参数
			pedalWidth = (int) ((float) pedalSize[0] / scale);
			pedalHeight = (int) ((float) pedalSize[1] / scale);


			// The view keeps the full size offered; the margins are applied as padding in
			// onLayout.
			setMeasuredDimension(screenWidth, screenHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Layout relies on the values from the last onMeasure. Positions are fractions of the content
	 * area added to the margins: at offsetX 90 and content width 2220, pad 0 starts at 90 +
	 * (int)(0.3099 * 2220) = 777.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 设置padding
		setPadding(offsetX, offsetY, rightInset, bottomInset);

		// 设置每个乐器
		for (int i = 0; i < padCount; i++) {
			View child = getChildAt(i);
			int left = offsetX
					+ (int) (padPositions[i][0] * (float) contentWidth);
			int top = offsetY
					+ (int) (padPositions[i][1] * (float) contentHeight);
			int right = left + child.getMeasuredWidth();
			int bottom = top + child.getMeasuredHeight();
			child.layout(left, top, right, bottom);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// 画各个架子
		for (int i = 0; i < trestleDrawables.length; i++) {

			// 先计算位置
			trestleRect.left = offsetX
					+ (int) ((float) contentWidth * trestlePositions[i][0]);
			// Stands use the same fraction-plus-scale rule as pads, but are computed on every draw
			// instead of at layout.
			trestleRect.right = trestleRect.left
					+ (int) ((float) trestleSizes[i][0] / scale);
			trestleRect.top = offsetY
					+ (int) ((float) contentHeight * trestlePositions[i][1]);
			trestleRect.bottom = trestleRect.top
					+ (int) ((float) trestleSizes[i][1] / scale);
			// A null source rectangle scales the whole bitmap into the target rectangle.
			canvas.drawBitmap(trestleBitmaps[i], null, trestleRect, paint);
		}

		// 画脚踏板
		pedalRect.left = offsetX
				+ (int) (pedalPosition[0] * (float) contentWidth);
		pedalRect.top = offsetY
				+ (int) (pedalPosition[1] * (float) contentHeight);
		pedalRect.right = pedalRect.left + pedalWidth;
		pedalRect.bottom = pedalRect.top + pedalHeight;
		canvas.drawBitmap(pedalBitmap, null, pedalRect, paint);
	}


	// 多点触摸：记录每个触摸点所在的鼓，按下或移到新鼓时播放，
	// 离开原来的鼓或抬起时发送NoteOff，抬起时根据Pointer的Key删除记录
	//
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// 触摸点坐标
		float x, y;

		// 获取暂存点
		CellPosition p;

		// 根据动作分别去处理
		int action = event.getAction();
		// Masking drops the pointer index bits, so pointer down and up events match their cases.
		switch (action & MotionEvent.ACTION_MASK) {
		//
		// First pressed gesture has started.
		//
		case MotionEvent.ACTION_DOWN: {
			x = event.getX(0);
			y = event.getY(0);
			// A touch that starts in a gap stores nothing; the finger is only tracked once it
			// reaches a pad.
			int column = hitTestPad(x, y);
			if (column != -1) {

				// 存点
				int key = event.getPointerId(0);
				if (!touchPoints.contains(key))
					touchPoints.put(key, new CellPosition(this));
				p = touchPoints.get(key);
				// row holds the pointer index at the time of the hit, 0 for the first finger.
				p.row = 0;
				p.column = column;

				// 播放鼓
				playPadWithPressure(column, event.getPressure());
			}

			break;
		}

		//
		// Non-primary pointer has gone down.
		//
		case MotionEvent.ACTION_POINTER_DOWN: {
			// The pointer index sits in the upper bits of the action value.
			int index = action >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			x = event.getX(index);
			y = event.getY(index);
			int column = hitTestPad(x, y);
			if (column != -1) {

				// 存点
				int key = event.getPointerId(index);
				if (!touchPoints.contains(key))
					touchPoints.put(key, new CellPosition(this));
				p = touchPoints.get(key);
				p.row = index;
				p.column = column;

				// 播放鼓
				playPadWithPressure(column, event.getPressure(index));
			}

			break;
		}

		//
		// Move
		//
		case MotionEvent.ACTION_MOVE: {
			int count = event.getPointerCount();
			// Every pointer is checked on each move, since one event carries all fingers.
			for (int i = 0; i < count; i++) {
				x = event.getX(i);
				y = event.getY(i);
				int column = hitTestPad(x, y);
				// Moving into a gap changes nothing: the record keeps its old pad, and no NoteOff
				// is sent until the finger lifts or reaches another pad.
				if (column != -1) {

					// 存点
					int key = event.getPointerId(i);
					if (!touchPoints.contains(key))
						touchPoints.put(key, new CellPosition(this));
					// Staying on the same pad is skipped, so a held finger does not retrigger.
					p = touchPoints.get(key);
					// 如果是同一点，则跳过
					if (p.column == column)
						continue;

					// 发送NoteOff
					if (p.column != -1) {
						// The old pad gets its NoteOff before the new pad plays.
						sendPadEvent(p.column, 0, 2);
					}

					p.row = i;
					p.column = column;

					// 播放鼓
					playPadWithPressure(column, event.getPressure(i));
				}
			}

			break;
		}

		//
		// Non-primary pointer has gone up
		//
		case MotionEvent.ACTION_POINTER_UP: {
			int index = action >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

			// 取出保存的点
			int key = event.getPointerId(index);
			// No record exists when the finger never touched a pad, so nothing is sent.
			p = touchPoints.get(key);
			if (p == null)
				break;

			// 取出行号
			int column = p.column;
			if (column != -1) {

				// 发送Note Off
				sendPadEvent(column, 0, 2);
			}

			// 删除点
			touchPoints.remove(key);

			break;
		}

		// ACTION_UP comes for the last finger, which is at pointer index 0.
		case MotionEvent.ACTION_UP: {

			// 最后一个手指抬起
			int pointerId = event.getPointerId(0);
			p = touchPoints.get(pointerId);
			if (p == null)
				break;

			// 取出行号
			int column = p.column;
			if (column != -1) {

				// 发送Note Off
				sendPadEvent(column, 0, 2);
			}

			// 删除点
			touchPoints.remove(pointerId);

			break;
		}
		}

		// Returning true for every event keeps the gesture's later events coming to this view.
		return true;
	}

	//
	// Implements of NoteEventListener
	//
	@Override
	public final void onNoteOn(NoteEvent e) {
		int status = e.getType();
		int note = e.note;
		int velocity = e.getVelocity();
		// Only status 9 plays. The note is mapped to a sound group, then to the first pad in that
		// group.
		int grid = CellLayout.toGridIndex(note);
		switch (status) {
		case 9: {
			// triggerPad also sends a NoteOn to the engine, so a received note is played, shaken
			// and forwarded.
			int column = indexOfPad(grid);
			if (column >= 0)
				triggerPad(column, velocity);
			break;
		}
		}
	}

	@Override
	public final void onNoteOff(NoteEvent e) {
		int status = e.getType();
		int note = e.note;
		int grid = CellLayout.toGridIndex(note);
		switch (status) {
		// A NoteOff only forwards status 8 to the engine; the sound and shake are not touched.
		case 8: {
			int column = indexOfPad(grid);
			if (column >= 0)
				sendPadEvent(column, 0, 2);
			break;
		}
		}
	}

	/**
	 * initView passes this view to attachSimulation. A player delivered here replaces
	 * midiController, and triggerPad then plays sounds through it.
	 */
	@Override
	public final void onResultReady(InstrumentPlayer result) {
		midiController = (VelocitySoundPlayer) result;
	}

	//
	// 播放NoteEvent事件
	//
	public final int processNoteEvent(NoteEvent e) {
		int status = e.getType();
		int note = e.getNote();
		int velocity = e.getVelocity();
		// Unlike onNoteOn, the note is mapped through DrumPadStorage.indexOfNote rather than
		// CellLayout.toGridIndex; the result is always 0.
		int grid = DrumPadStorage.indexOfNote(note);
		switch (status) {
		case 9: {
			int column = indexOfPad(grid);
			if (column >= 0)
				triggerPad(column, velocity);
			break;
		}
		}

		return 0;
	}

	//
	// Message处理
	//
	Handler handler = new SimulationHandler(this);
}
