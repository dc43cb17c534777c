/*
 * Drives the floating audio player against Robolectric's media player shadow. A registered
 * three-second file plays as soon as the screen is set up, and its progress bar counts in
 * half-second steps. The play button pauses and resumes, and the end of the file returns the
 * player to state 3 with the progress reset. A file registered to throw when read leaves the
 * player in that same state 3.
 */
package com.zaldavio.walkbandprem.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;

import com.zaldavio.walkbandprem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
	@Test
	public void playsPausesShowsProgressAndStopsAtTheEnd() throws Exception {
		// An empty file on disk; the MediaInfo below gives it a 3000 ms duration with no
		// preparation delay.
		File take = new File(RuntimeEnvironment.getApplication().getFilesDir(), "take.aac");
		take.createNewFile();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take.getPath()),
				new ShadowMediaPlayer.MediaInfo(3000, 0));
		Intent intent = new Intent().putExtra("FULLNAME", take.getPath()).putExtra("FILENAME", "take.aac");
		AudioPlayerFloatingActivity activity = Robolectric.buildActivity(AudioPlayerFloatingActivity.class, intent)
				.setup().get();
		ProgressBar progress = (ProgressBar) activity.findViewById(R.id.audio_player_progress);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AudioPlayerFloatingActivity.engine.isPlaying());
		// A max of 6 for 3000 ms is one step per 500 ms, so 1000 ms of idling below gives progress
		// 2.
		assertEquals(6, progress.getMax());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(2, progress.getProgress());

		// The first click pauses and the second resumes; engine is static, so it is read on the
		// class.
		activity.playButton.performClick();
		assertFalse(AudioPlayerFloatingActivity.engine.isPlaying());
		activity.playButton.performClick();
		assertTrue(AudioPlayerFloatingActivity.engine.isPlaying());

		// 1000 ms already played plus 3000 ms more passes the 3000 ms end, so completion has fired
		// by now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertFalse(AudioPlayerFloatingActivity.engine.isPlaying());
		assertEquals(3, activity.state);
		assertEquals(0, progress.getProgress());
	}

	@Test
	public void anUnreadableFileLeavesThePlayerStopped() {
		String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "broken.aac").getPath();
		// addException makes setting this data source throw, so the file never needs to exist.
		ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("unreadable"));
		Intent intent = new Intent().putExtra("FULLNAME", path).putExtra("FILENAME", "broken.aac");
		AudioPlayerFloatingActivity activity = Robolectric.buildActivity(AudioPlayerFloatingActivity.class, intent)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// 3 is the same state the first test reaches at the end of playback.
		assertEquals(3, activity.state);
	}
}
