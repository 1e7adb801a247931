/*
 * Tests the players that the Watch and Listen buttons of the first GRACE episode open. press
 * clicks a button and captures the Intent it starts. Each test then builds that player activity
 * from the Intent and checks the title, the picture for audio, and that the VideoView got the URL
 * and was started. One test builds Mp4Activity with no extras to check the empty-URL toast and the
 * way back to the list.
 */
package com.belterix.livingwaters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class PlayersTest {
	/**
	 * Prefix of the media URLs in the served data; ShadowVideoView only records the path, so
	 * nothing is fetched from it.
	 */
	static final String MEDIA = "http://www.church.example/media/";

	@Test
	public void watchPlaysTheEpisodesVideo() throws Exception {
		Intent watch = press(R.id.buttonWatch);
		assertEquals(Mp4Activity.class.getName(), watch.getComponent().getClassName());
		assertEquals(MEDIA + "ep1.mp4", watch.getStringExtra("MP4URL"));

		Mp4Activity player = Robolectric.buildActivity(Mp4Activity.class, watch).setup().get();
		assertEquals("Living Water", EpisodeDetailTest.text(player.getWindow().getDecorView(), R.id.aTitle));
		assertPlaying(player, MEDIA + "ep1.mp4");
	}

	@Test
	public void listenPlaysTheEpisodesAudioWithItsPicture() throws Exception {
		Intent listen = press(R.id.buttonListen);
		assertEquals(Mp3Activity.class.getName(), listen.getComponent().getClassName());
		// The space in the file name stays encoded as %20 in the extra.
		assertEquals("http://www.church.example/images/grace%201.png", listen.getStringExtra("THEIMAGE"));

		Mp3Activity player = Robolectric.buildActivity(Mp3Activity.class, listen).setup().get();
		assertEquals("Living Water", EpisodeDetailTest.text(player.getWindow().getDecorView(), R.id.aTitle));
		// Mp3Activity inserts its ImageView at index 1 of the title's parent, so child 1 is the
		// picture.
		ImageView picture = (ImageView) ((ViewGroup) player.findViewById(R.id.aTitle).getParent()).getChildAt(1);
		// The picture downloads on another thread, so the test waits for its bitmap.
		ShowEpisodes.waitFor(() -> ShowEpisodes.pictureOf(picture) != null);
		assertEquals(48, ShowEpisodes.pictureOf(picture).getWidth());
		assertPlaying(player, MEDIA + "ep1.mp3");
	}

	@Test
	public void withoutAUrlNothingPlaysAndAnyMenuItemGoesBackToTheList() {
		// No Intent extras, so MP4URL is null.
		Mp4Activity player = Robolectric.buildActivity(Mp4Activity.class).setup().get();
		assertEquals("File URL/path is empty", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf((VideoView) player.findViewById(R.id.myVideoView)).getVideoPath());

		// The home item stands for any item here: the test name says any item returns to
		// MediaListActivity.
		player.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertEquals(MediaListActivity.class.getName(),
				shadowOf(player).getNextStartedActivity().getComponent().getClassName());
	}

	/** Presses a button of the first episode's detail screen and returns the Intent it starts. */
	private static Intent press(int button) throws Exception {
		// Each press starts its own server and list.
		MediaListActivity app = ShowEpisodes.launch(EpisodeListTest.GRACE);
		ShowEpisodes.choose(app, 0).findViewById(button).performClick();
		// Takes the earliest Intent the activity started and not yet consumed.
		Intent started = shadowOf(app).getNextStartedActivity();
		// Both buttons pass the episode title.
		assertEquals("Living Water", started.getStringExtra("THETITLE"));
		return started;
	}

	private static void assertPlaying(Activity player, String url) {
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.myVideoView));
		assertEquals(url, video.getVideoPath());
		// START shows that start() was called after the path was set.
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}
}
