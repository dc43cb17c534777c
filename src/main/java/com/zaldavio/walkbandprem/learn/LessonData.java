package com.zaldavio.walkbandprem.learn;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;

/**
 * A lesson file (.learning, fetched as .xml): a lesson element with the time between steps in ms
 * (delay, default 500) and an optional split note, holding notes elements (MIDI numbers apart by
 * spaces or commas, velocity attribute, default 100) and delay elements (the new time between
 * steps). For example:
 * {@code <lesson delay="400" split="60"><notes>60 64</notes><delay>800</delay><notes>67</notes></lesson>}
 */
public final class LessonData {

	/** The lesson text as read from the file. */
	public final String contents;
	/** Time between steps at the start, in ms. */
	int initialDelay = 500;
	/** The split note as written in the file, or null. */
	String split;
	/** The steps, the last one always ends the lesson (type 3). */
	PlayStep[] steps;

	private LessonData(String contents) {
		this.contents = contents;
	}

	/**
	 * Returns null when the text is no lesson.
	 */
	public static LessonData parse(String contents) {
		LessonData lesson = new LessonData(contents);
		ArrayList<PlayStep> steps = new ArrayList<PlayStep>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(contents));
			int event;
			while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				String name = parser.getName();
				if ("lesson".equals(name)) {
					String delay = parser.getAttributeValue(null, "delay");
					if (delay != null) {
						lesson.initialDelay = Integer.parseInt(delay.trim());
					}
					lesson.split = parser.getAttributeValue(null, "split");
					if (lesson.split != null && lesson.split.length() > 0) {
						parseSplit(lesson.split);
					}
				} else if ("notes".equals(name)) {
					String velocity = parser.getAttributeValue(null, "velocity");
					String[] parts = parser.nextText().trim().split("[\\s,]+");
					int[] notes = new int[parts.length];
					for (int i = 0; i < parts.length; i++) {
						notes[i] = Integer.parseInt(parts[i]);
					}
					steps.add(new PlayStep(0, notes,
							velocity == null ? 100 : Integer.parseInt(velocity.trim())));
				} else if ("delay".equals(name)) {
					steps.add(new PlayStep(4, null, Integer.parseInt(parser.nextText().trim())));
				}
			}
		} catch (Exception e) {
			return null;
		}
		if (steps.isEmpty()) {
			return null;
		}
		steps.add(new PlayStep(3, null, 0));
		lesson.steps = steps.toArray(new PlayStep[steps.size()]);
		return lesson;
	}

	/**
	 * The key index (0 = MIDI note 21) of a split note given as a MIDI number: keys below it are
	 * the left hand's.
	 */
	public static int parseSplit(String split) {
		return Integer.parseInt(split.trim()) - 21;
	}
}
