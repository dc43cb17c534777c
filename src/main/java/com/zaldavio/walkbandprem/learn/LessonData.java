package com.zaldavio.walkbandprem.learn;

/**
 * A lesson file's contents. Written only so that StorageUtils (its one caller in the build, for the
 * plugin and sound directories) compiles; the learn screens that read lessons are not in the build
 * yet, and their area completes this class from its callers (steps, key count, split).
 */
public final class LessonData {

	/** The lesson text as read from the file. */
	public final String contents;

	private LessonData(String contents) {
		this.contents = contents;
	}

	public static LessonData parse(String contents) {
		return new LessonData(contents);
	}
}
