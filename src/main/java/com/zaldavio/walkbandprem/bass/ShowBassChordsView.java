/*
 * Draws a four-string, 22-fret bass chord chart and scrolls its container to the current chord.
 * onMeasure derives string and fret spacing from the padded content area. onDraw paints the
 * strings, fret bars and position dots, then draws the chord's marks on top. setChords swaps the
 * chord, asks for a redraw and scrolls the ScrollView given to setScrollView. setScrollView and a
 * first measure must both come before setChords, because it reads scrollView and fretSpacing.
 */
package com.zaldavio.walkbandprem.bass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.zaldavio.walkbandprem.R;

public class ShowBassChordsView extends FrameLayout {

	private Chords chords = null;
	private Context context;
	private Paint paint;
	private Rect drawRect;
	private Bitmap stringBitmap;   //弦的位图
	private Bitmap capoBitmap;     //品的位图
	private Bitmap thumbBitmap;    //品位标记圆点位图
	private Bitmap fingerBitmap;   //手指位图
	private Bitmap noSoundBitmap;  //没声音位图
	
	//带品位标记的品
	int[] inlayFrets = {3, 5, 7, 9, 12, 15, 17, 19};

	/**
	 * A third of the content width, so the four strings sit at the left edge, one third in, two
	 * thirds in and the right edge.
	 */
	int stringSpacing;  //弦的间距
	/**
	 * One twenty-second of the content height; set in onMeasure.
	 */
	int fretSpacing;    //品的间距
	int viewHeight;            //自定义View高度
	int viewWidth;             //自定义View宽度
	int paddingTop;
	int paddingBottom;
	int paddingLeft;
	int paddingRight;
	int contentWidth;          //去掉边框的自定义View宽度
	int contentHeight;         //去掉边框的自定义View高度
	private int stringColor;
	private int fretColor;
	ScrollView scrollView;     //chord列表容器，后期移动chord图用
	int[] stringWidthIds = {R.dimen.string_6,
			R.dimen.string_5,
			R.dimen.string_4,
			R.dimen.string_3}; //弦的宽度资源id数组
	/**
	 * Pixel widths read from stringWidthIds; index 0 is the leftmost string.
	 */
	int[] stringWidths = new int[4];  //弦的宽度数组
	int capoWidth;
	/**
	 * Dot rects span rivetRadius in total, half on each side of the center. The constructor
	 * replaces the 20 with a dimension resource.
	 */
	private int rivetRadius = 20;
	private int fingerRadius;
	private int noSoundHalfWidth;
	
	public ShowBassChordsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint();
		paint.setDither(true);
		paint.setAntiAlias(true);
		stringColor = Color.parseColor("#9a9890");
		fretColor = Color.parseColor("#c6905f");
		drawRect = new Rect();
		stringBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.show_chords_string_img);
		capoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.show_chords_capo_img);
		thumbBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.guitar_solo_seekbar_thumb);
		fingerBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.finger_point_img);
		noSoundBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.no_sound_img);
		for(int i=0; i<4; i++) {
			stringWidths[i] = (int)context.getResources().getDimension(stringWidthIds[i]);
		}
		capoWidth = (int)context.getResources().getDimension(R.dimen.show_chords_capo_width);
		rivetRadius = (int)context.getResources().getDimension(R.dimen.rivet_radius);
		fingerRadius = (int)context.getResources().getDimension(R.dimen.finger_press_redius);
		// Used as the half-size of the square the mute bitmap is drawn into.
		noSoundHalfWidth = noSoundBitmap.getWidth() / 2;
		// A FrameLayout skips onDraw by default. Turning this flag off makes the chart paint.
		setWillNotDraw(false);
	}
	
	//释放Bitmap
	public final void recycleBitmaps() {
		// onDraw uses these bitmaps, so call this only after the view has stopped drawing.
		if(!stringBitmap.isRecycled()) {
			stringBitmap.recycle();
			stringBitmap = null;
		}
		if(!capoBitmap.isRecycled()) {
			capoBitmap.recycle();
			capoBitmap = null;
		}
		if(!thumbBitmap.isRecycled()) {
			thumbBitmap.recycle();
			thumbBitmap = null;
		}
		if(!fingerBitmap.isRecycled()) {
			fingerBitmap.recycle();
			fingerBitmap = null;
		}
		if(!noSoundBitmap.isRecycled()) {
			noSoundBitmap.recycle();
			noSoundBitmap = null;
		}
	}
	
	/** 设置chord图容器ScrollView */
	public final void setScrollView(ScrollView v) {
		scrollView = v;
	}
	
	/**设置要画的chord图*/
	public final void setChords(Chords chord) {
		this.chords = chord;
		invalidate();
		
		//找到要画的chord图最低的位置（指板最高处）
		int[] cpo = chords.getCapo();
		int len = cpo.length;
		int maxY = 22;
		for(int i=0; i<len; i++) {
			if((cpo[i] > 0)&&(cpo[i] < 22)) {  //手指按住弦的情况
				if(cpo[i] < maxY) {
					maxY = cpo[i];
				}
			} else if(cpo[i] > 22){            //独立签品点的情况
				if((cpo[i] - 22) < maxY) {
					maxY = cpo[i] - 22;
				}
			}
		}
		
		//找到一个要滚动的线性距离，滚动时滚动到要画的chord图的上面两格
		if(maxY - 2 >= 0) {
			maxY = maxY - 2;
		} else {
			maxY = 0;
		}
		int scrollToY = maxY * fretSpacing;
		scrollView.scrollTo(0, scrollToY);  //滚动
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		//画4条弦
		paint.setColor(stringColor);
		for(int i=0; i<4; i++) {
			// String i is centered at paddingLeft + stringSpacing*i and drawn as wide as its own
			// width resource.
			drawRect.left = paddingLeft + stringSpacing * i - stringWidths[i] / 2;
			drawRect.right = paddingLeft + stringSpacing * i + stringWidths[i] / 2;
			drawRect.top = paddingTop;
			drawRect.bottom = paddingTop + contentHeight;
			canvas.drawBitmap(stringBitmap, null, drawRect, paint);
		}
		
		paint.setStrokeWidth(10);
		
		//画22品
		for(int i=0; i<23; i++) {
			drawRect.left = paddingLeft - stringWidths[0] / 2;
			drawRect.right = paddingLeft + contentWidth + stringWidths[3] / 2;
			drawRect.top = paddingTop + fretSpacing * i - capoWidth / 2;
			drawRect.bottom = paddingTop + fretSpacing * i + capoWidth / 2;
			canvas.drawBitmap(capoBitmap, null, drawRect, paint);
			// Single dots go in the middle of the cell above bar i, centered on the view's width.
			// Fret 12 gets two dots instead: one between the first two strings and one between the
			// last two.
			if((i == 3)||(i==5)||(i==7)||(i==9)||
					(i==15)||(i==17)||(i==19)) {
				drawRect.left = viewWidth / 2 - rivetRadius / 2;
				drawRect.right = viewWidth / 2 + rivetRadius / 2;
				drawRect.top = paddingTop + fretSpacing * i - fretSpacing / 2 - rivetRadius / 2;
				drawRect.bottom = paddingTop + fretSpacing * i - fretSpacing / 2 + rivetRadius / 2;
				canvas.drawBitmap(thumbBitmap, null, drawRect, paint);
			} else if(i== 12) {
				drawRect.left = paddingLeft + stringSpacing / 2 - rivetRadius / 2;
				drawRect.right = paddingLeft + stringSpacing / 2 + rivetRadius / 2;
				drawRect.top = paddingTop + fretSpacing * i - fretSpacing / 2 - rivetRadius / 2;
				drawRect.bottom = paddingTop + fretSpacing * i - fretSpacing / 2 + rivetRadius / 2;
				canvas.drawBitmap(thumbBitmap, null, drawRect, paint);
				drawRect.left = paddingLeft + stringSpacing * 3 - stringSpacing / 2 - rivetRadius / 2;
				drawRect.right = paddingLeft + stringSpacing * 3 - stringSpacing / 2 + rivetRadius / 2;
				drawRect.top = paddingTop + fretSpacing * i - fretSpacing / 2 - rivetRadius / 2;
				drawRect.bottom = paddingTop + fretSpacing * i - fretSpacing / 2 + rivetRadius / 2;
				canvas.drawBitmap(thumbBitmap, null, drawRect, paint);
			}
		}
		
		if(chords != null) {
			int startPoint;
			int centerPoint;
			int[] capo = chords.getCapo();
			int[] fingers = chords.getFingers();
			int len = capo.length;
			// Entry i is drawn at column 3-i, so capo[0] is the rightmost string. Values 1 to 22
			// are pressed frets. Values below 0 put a mute mark at the top. Values above 22 are a
			// separate marker at the value minus 22. A value of 0 draws nothing. fingers needs an
			// entry for each drawn fret or marker.
			for(int i=0; i<len; i++) {
				
				//画手指按弦的情况
				if((capo[i] > 0)&&(capo[i] <= 22)) {
					
					// y
					centerPoint = (capo[i] * fretSpacing) + paddingTop - (fretSpacing/2);
					
					// x
					startPoint = paddingLeft + (stringSpacing * (3-i));
					
					// The finger bitmap fills a square of side 2*fingerRadius centered in the
					// cell. For capo 5, fretSpacing 40 and paddingTop 10, the center is at y 190.
					drawRect.left = startPoint - fingerRadius;
					drawRect.right = startPoint + fingerRadius;
					drawRect.top = centerPoint - fingerRadius;
					drawRect.bottom = centerPoint + fingerRadius;
					canvas.drawBitmap(fingerBitmap, null, drawRect, paint);
					
					//画手指数字
					paint.setColor(Color.BLACK);
					paint.setTextSize(30);
					paint.setFakeBoldText(true);
					// The number is shifted left by half its measured width to center it. Its
					// baseline drops by 1.5 times that half-width, so a half-width of 8 puts it 12
					// below the center.
					int textWidth = ((int)paint.measureText(fingers[i]+""))/2;
					canvas.drawText(fingers[i]+"",
							startPoint-textWidth, centerPoint + (textWidth*3)/2, paint);
				}else if(capo[i] < 0) {  //不发音的情况
					startPoint = paddingLeft + (stringSpacing * (3-i));
					// Mute marks are centered on the top padding line, so half of each mark sits
					// above the first fret bar.
					centerPoint = paddingTop;
					drawRect.left = startPoint - noSoundHalfWidth;
					drawRect.right = startPoint + noSoundHalfWidth;
					drawRect.top = centerPoint - noSoundHalfWidth;
					drawRect.bottom = centerPoint + noSoundHalfWidth;
					canvas.drawBitmap(noSoundBitmap, null, drawRect, paint);
				} else if(capo[i] > 22) {  //独立的签品点
					startPoint = paddingLeft + (stringSpacing * (3-i));
					// The fret here is the value minus 22, so 27 puts a gray circle in the middle
					// of fret 5.
					centerPoint = paddingTop + ((capo[i]-22) * fretSpacing) - (fretSpacing/2);
					
					paint.setColor(Color.GRAY);
					canvas.drawCircle(startPoint, centerPoint, fingerRadius, paint);
					paint.setColor(Color.BLACK);
					paint.setTextSize(30);
					int textWidth = ((int)paint.measureText(fingers[i]+""))/2;
					canvas.drawText(fingers[i]+"",
							startPoint-textWidth, centerPoint + (textWidth*3)/2, paint);
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Sizes, padding and spacing are recomputed on every measure, and onDraw and setChords
		// read these stored values.
		viewHeight = getMeasuredHeight();
		viewWidth = getMeasuredWidth();
		paddingTop = getPaddingTop();
		paddingBottom = getPaddingBottom();
		paddingLeft = getPaddingLeft();
		paddingRight = getPaddingRight();
		contentHeight = viewHeight - paddingTop - paddingBottom;
		contentWidth = viewWidth - paddingLeft - paddingRight;

		//设置弦和品的间距
		stringSpacing = contentWidth / 3;
		fretSpacing = contentHeight / 22;
	}

}
