package com.zaldavio.walkbandprem;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The pads' beat patterns, one step array per sound index, as the pads set them; savePattern
 * writes this map to a .pattern file.
 */
public final class PatternManager {
	private static PatternManager instance;
	public final ConcurrentHashMap<Integer, int[]> patternMap = new ConcurrentHashMap<Integer, int[]>();
	boolean paused;

	public static PatternManager getInstance(Context context) {
		if (instance == null) {
			instance = new PatternManager();
		}
		return instance;
	}

	public static void release() {
		instance = null;
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void cancelBeat(int index) {
		patternMap.remove(index);
	}

	/** A 16-step loop for the pad that hits every (beat + 1)th step. */
	public void setBeat(int index, int beat) {
		int[] steps = new int[16];
		for (int i = 0; i < steps.length; i += beat + 1) {
			steps[i] = 1;
		}
		patternMap.put(index, steps);
	}

	public void setBeatPattern(int index, int[] steps) {
		patternMap.put(index, steps);
	}
}
