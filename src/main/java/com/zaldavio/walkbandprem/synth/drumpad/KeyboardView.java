/*
 * Draws 88 piano keys as a vertical strip of bitmaps and turns multi-touch input into note-on and
 * note-off calls on synth.keyboard. onDraw recomputes and stores each key's bounds every frame,
 * and findKey uses those stored bounds to map a pointer to a key. Each pointer id keeps a
 * PointerState2 with the key it plays, and pressKey and releaseKey keep Key.pressed, the redraw
 * and the note in step.
 */
package com.zaldavio.walkbandprem.synth.drumpad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import com.zaldavio.walkbandprem.keyboard.KeyboardBase;
import com.zaldavio.walkbandprem.keyboard.KeyboardController;
import com.zaldavio.walkbandprem.util.PointerMap;

final class KeyboardView extends View{
	ArrayList<Key> keys = new ArrayList<Key>();
	final PianoKeysView synth;
	private int whiteKeyHeight;
    private int blackKeyHeight;
    private int keyboardHeight;
    private ArrayList<Key> whiteKeys = new ArrayList<Key>();
    private ArrayList<Key> blackKeys = new ArrayList<Key>();
    
    /**
     * Maps a pointer id to its touch state; an entry is added when a down or move event first
     * finds a key for that id, and removed on up or cancel.
     */
    PointerMap<PointerState2> pointers;
	
	public KeyboardView(PianoKeysView synth, Context context) {
		super(context);
		this.pointers = new PointerMap<PointerState2>();
		this.synth = synth;
		// One row of synth.keyHeight per key; a key height of 20 gives 1760 pixels.
		this.keyboardHeight = synth.keyHeight * 88;
		// Seven white keys share an octave's twelve rows, so each is 12/7 rows tall: 20 × 12 / 7
		// truncates to 34.
		this.whiteKeyHeight = synth.keyHeight * 12 / 7;
        this.blackKeyHeight = synth.keyHeight;
        this.setClickable(true);
		initKeys();
	}
	
	/**
	 * Maps one pointer to a key or null. It tries the black neighbours kIndex+1 and kIndex-1
	 * before kIndex, and each candidate must contain the point in its last drawn bounds.
	 */
	private Key findKey(MotionEvent event, int index){
		int x = (int)event.getX(index);
		int y = (int)event.getY(index);
		// Row height comes from the third entry of whiteKeys, so that list needs at least three
		// keys. A height of 0 returns null instead of dividing by zero.
		int keyHeight = whiteKeys.get(2).height;
		if (keyHeight == 0) {
			return null;
		}
        int key = y / keyHeight;
        if(key<0 || key>51){
        	return null;
        }
        // Row 0 at the top maps to white key 51, so white keys are counted upward from the bottom.
        int WhiteIndex = 52-key-1;
        // The +5 offset splits the white count into a group and a position within it; white key 2
        // gives group 1, position 0.
        int pIndex1 = (WhiteIndex+5)/7;
        int pIndex2 = (WhiteIndex+5)%7 ;
        // the two lowest rows lie below the first full octave
        int kIndex = pIndex1 == 0 ? (WhiteIndex == 0 ? 0 : 2) : ((pIndex1-1)*12+3) + KeyboardController.majorScaleSemitones[pIndex2];
        // Black neighbours are tried first because onDraw paints them over the white keys; the
        // bounds checks keep kIndex+1 and kIndex-1 inside 0..87.
        if(kIndex<87){
        	Key targetKey = keys.get(kIndex+1);
        	if(!targetKey.white){
        		// Rect.contains is false for an empty rect, so a key whose bounds are still all
        		// zero, before its first draw, never matches.
        		Rect bounds2 = new Rect(targetKey.left, targetKey.top, targetKey.right, targetKey.bottom);
    	        if(bounds2.contains(x, y)){
    	        	return targetKey;
    	        }
        	}
        }
        if(kIndex>0){
        	Key targetKey = keys.get(kIndex-1);
        	if(targetKey!=null && !targetKey.white){
        		Rect bounds2 = new Rect(targetKey.left, targetKey.top, targetKey.right, targetKey.bottom);
    	        if(bounds2.contains(x, y)){
    	        	return targetKey;
    	        }
        	}
        }
        Key targetKey = keys.get(kIndex); 
        if(targetKey!=null){
        	Rect bounds2 = new Rect(targetKey.left, targetKey.top, targetKey.right, targetKey.bottom);
	        if(bounds2.contains(x, y)){
	        	return targetKey;
	        }
        }
		return null;
	}
	
	/**
	 * Adds the keys in index order, so keys.get(i) is key i; black keys get 60% of synth.keyCount,
	 * e.g. 100 gives 60.
	 */
	private void initKeys(){
		for(int i=0; i<88; i++){
        	Key k = new Key(synth, i);
        	keys.add(k);
        	if(k.white){
        		k.width = synth.keyCount;
        		k.height = whiteKeyHeight;
        		whiteKeys.add(k);
        	}
        	else{
        		k.width = (int)(synth.keyCount*0.6f);
        		k.height = blackKeyHeight;
        		blackKeys.add(k);
        	}
        }
	}
	
	/**
	 * Out-of-range indices, such as the 99 of a fresh pointer state, are ignored, so a pointer's
	 * first press sends no note-off.
	 */
	private void releaseKey(int key){
		if(key>=0 && key<=87){
			Key t = keys.get(key);
			t.pressed = false;
			invalidate();
			synth.keyboard.noteOff(key);
		}
	}

	/** Lets go of the pointer's key and forgets the pointer. */
	private void releasePointer(int id){
		PointerState2 pState = pointers.get(id);
		if (pState != null) {
			releaseKey(pState.pressedKey);
			pointers.remove(id);
			pState.targetKey = 99;
			pState.pressedKey = 99;
			pState.keyView = null;
		}
	}
	
	void pressKey(int key, int velocity){
		if(key>=0 && key<=87){
			Key t = keys.get(key);
			t.pressed = true;
			invalidate();
			synth.keyboard.noteOn(key, velocity);
		}
	}
	
	/**
	 * Clears only the pressed flags; it sends no note-off and leaves pointers untouched.
	 */
	void releaseAllKeys(){
		for(int i=0; i<88; i++){
			Key t = keys.get(i);
			t.pressed = false;
			invalidate();
		}
	}

	/**
	 * White keys are drawn before black keys so the black ones paint on top; left stays 0, so
	 * every key starts at the view's left edge.
	 */
	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int size = whiteKeys.size();
		for(int i=0; i<size; i++){
			Key key = whiteKeys.get(i);
			if(key.white){
	    		// The top takes KeyboardBase.noteToKeyIndex mirrored against 52 white keys, times
	    		// the white height, then raised by 11 rows of synth.keyHeight.
	    		key.top = (52-KeyboardBase.noteToKeyIndex(key.keyIndex)-1+5+1)*key.height - key.synth.keyHeight*11;
	    	}
			else{
				// A black key with index i starts (87 − i) rows of its own height down from the
				// top.
				key.top = (88-key.keyIndex-1)*key.height;
			}
			key.right = key.left + key.width;
			key.bottom = key.top + key.height;
			Bitmap image = (key.white)?(key.pressed?key.synth.whiteDown:key.synth.whiteUp)
					:(key.pressed?key.synth.blackDown:key.synth.blackUp);
			canvas.drawBitmap(image, new Rect(0, 0, image.getWidth(), image.getHeight()), 
					new Rect(key.left, key.top, key.right, key.bottom), key.paint);
		}
		int wSize = blackKeys.size();
		for(int i=0; i< wSize; i++){
			Key key = blackKeys.get(i);
			if(key.white){
	    		key.top = (52-KeyboardBase.noteToKeyIndex(key.keyIndex)-1+5+1)*key.height - key.synth.keyHeight*11;
	    	}
			else{
				key.top = (88-key.keyIndex-1)*key.height;
			}
			key.right = key.left + key.width;
			key.bottom = key.top + key.height;
			Bitmap image = (key.white)?(key.pressed?key.synth.whiteDown:key.synth.whiteUp)
					:(key.pressed?key.synth.blackDown:key.synth.blackUp);
			canvas.drawBitmap(image, new Rect(0, 0, image.getWidth(), image.getHeight()), 
					new Rect(key.left, key.top, key.right, key.bottom), key.paint);
		}
	}
	
	@Override
    protected final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(synth.keyCount, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(keyboardHeight, MeasureSpec.EXACTLY));
    }

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int maskedAction = action & MotionEvent.ACTION_MASK;
		if(maskedAction == MotionEvent.ACTION_POINTER_DOWN){
			{
				// Shifting the raw action right by the pointer shift gives the index of the
				// pointer that went down.
				int index = action >> MotionEvent.ACTION_POINTER_ID_SHIFT;
				Key asin = findKey(event, index);
				// A touch on no key is only logged; no pointer state is created for it.
				if(asin == null){
					Log.e("KeyBoard", "can't find view");
				}
				else{
					Integer id = event.getPointerId(index);
		    		if(!pointers.contains(id)){
	    				pointers.put(id, new PointerState2(synth));
	    			}
		    		PointerState2 pState = pointers.get(id.intValue());
		    		pState.targetKey = asin.keyIndex;
		    		// Only a change of key sounds; the old note is released first, so a pointer
		    		// holds at most one note. Pressure is stored, but velocity is always 110.
		    		if(pState.pressedKey != pState.targetKey){
		    			pState.pressure = event.getPressure(index);
		    			releaseKey(pState.pressedKey);
		    			pressKey(pState.targetKey, 110);
		    			pState.pressedKey = pState.targetKey;
		    			pState.keyView = asin;
		    		}
				}
			}
		}
		else if(maskedAction == MotionEvent.ACTION_DOWN){
			{
				Key asin = findKey(event, 0);
				if(asin == null){
					Log.e("KeyBoard", "can't find view");
				}
				else{
					Integer id = event.getPointerId(0);
		    		if(!pointers.contains(id)){
	    				pointers.put(id, new PointerState2(synth));
	    			}
		    		PointerState2 pState = pointers.get(id.intValue());
		    		pState.targetKey = asin.keyIndex;
		    		if(pState.pressedKey != pState.targetKey){
		    			pState.pressure = event.getPressure();
		    			releaseKey(pState.pressedKey);
		    			pressKey(pState.targetKey, 110);
		    			pState.pressedKey = pState.targetKey;
		    			pState.keyView = asin;
		    		}
				}
			}
		}
		else if(maskedAction == MotionEvent.ACTION_UP){
			releasePointer(event.getPointerId(0));
		}
		else if(maskedAction == MotionEvent.ACTION_POINTER_UP){
			releasePointer(event.getPointerId(action >> MotionEvent.ACTION_POINTER_ID_SHIFT));
		}
		else if(maskedAction == MotionEvent.ACTION_CANCEL){
			for(int i=0; i<event.getPointerCount(); i++){
				releasePointer(event.getPointerId(i));
			}
		}
		else if(maskedAction == MotionEvent.ACTION_MOVE){
			for(int i=0; i<event.getPointerCount(); i++){
				Integer id = event.getPointerId(i);
				Key asin = findKey(event, i);
				if(asin == null){
					// Returns at the first pointer that is off the keys: later pointers in this
					// event are skipped and that pointer keeps its note.
					return true;
				}else{
		    		if(!pointers.contains(id)){
	    				pointers.put(id, new PointerState2(synth));
	    			}
		    		PointerState2 pState = pointers.get(id.intValue());
		    		pState.targetKey = asin.keyIndex;
		    		if(pState.pressedKey != pState.targetKey){
		    			releaseKey(pState.pressedKey);
		    			pState.pressure = event.getPressure(i);
		    			pressKey(pState.targetKey, 110);
		    			pState.pressedKey = pState.targetKey;
		    			pState.keyView = asin;
		    		}
				}
			}
		}
		// Always consuming the event keeps the rest of the gesture coming to this view.
		return true;
	}
}
