/*
 * Checks the detail pane that appears after a row of a message's episode list is chosen, with that
 * list served by ChurchServer through ShowEpisodes.launch: its text fields, the width of its
 * picture, and whether the Watch and Listen buttons are shown. The expected values come from the
 * GRACE and HOPE messages that EpisodeListTest names.
 */
package com.belterix.livingwaters;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EpisodeDetailTest {

	@Test
	public void choosingARowShowsThatEpisodesFieldsPictureAndButtons() throws Exception {
		// choose returns once imageView1 holds a bitmap, so the picture width can be read without
		// a further wait.
		View detail = ShowEpisodes.choose(ShowEpisodes.launch(EpisodeListTest.GRACE), 0);
		assertEquals("Living Water", text(detail, R.id.aTitle));
		assertEquals("Ann Lee", text(detail, R.id.aAuthor));
		assertEquals("2026-11-01", text(detail, R.id.aDate));
		assertEquals(48, ShowEpisodes.pictureOf(detail.findViewById(R.id.imageView1)).getWidth());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.buttonWatch).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.buttonListen).getVisibility());
	}

	@Test
	public void missingMediaHidesItsButtonAndCommasStayInTheirFields() throws Exception {
		View noVideo = ShowEpisodes.choose(ShowEpisodes.launch(EpisodeListTest.GRACE), 1);
		// The title keeps its quote marks and comma, and the author its comma, so a comma inside a
		// field must reach the view whole.
		assertEquals("\"Grace, Truth\"", text(noVideo, R.id.aTitle));
		assertEquals("Ben Ortiz, Pastor", text(noVideo, R.id.aAuthor));
		assertEquals("2026-11-08", text(noVideo, R.id.aDate));
		// GONE, not just INVISIBLE: the second GRACE episode has no video.
		assertEquals(View.GONE, noVideo.findViewById(R.id.buttonWatch).getVisibility());
		assertEquals(View.VISIBLE, noVideo.findViewById(R.id.buttonListen).getVisibility());

		// HOPE's first episode is the reverse case: video without audio.
		View noAudio = ShowEpisodes.choose(ShowEpisodes.launch(EpisodeListTest.HOPE), 0);
		assertEquals(View.VISIBLE, noAudio.findViewById(R.id.buttonWatch).getVisibility());
		assertEquals(View.GONE, noAudio.findViewById(R.id.buttonListen).getVisibility());
	}

	/**
	 * Reads the text of the TextView with this id under view; the other two test classes use it
	 * too.
	 */
	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
