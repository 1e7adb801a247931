/*
 * Tests the episode list MediaListActivity shows for a message: which episodes appear and in what
 * order, an empty list when the message is unknown or the server can't be reached, and a progress
 * dialog that closes when the screen is left mid-load. Each test first starts a fresh ChurchServer
 * through ShowEpisodes.launch, which sets the JVM-wide http.proxyHost and http.proxyPort
 * properties.
 */
package com.belterix.livingwaters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import android.view.View;
import android.widget.ListView;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class EpisodeListTest {
	/**
	 * Message GUIDs that the other test classes reuse to pick the same data.
	 */
	static final String GRACE = "6c1e2a40-5d1b-4c9e-9a27-1f0b3e8d7a01";
	static final String HOPE = "6c1e2a40-5d1b-4c9e-9a27-1f0b3e8d7a02";

	@Test
	public void listsTheCompleteEpisodesTitlesAndDatesInTheServersOrder() throws Exception {
		ListView list = ShowEpisodes.listOf(ShowEpisodes.launch(GRACE));
		// The third episode lacks buyurl and is left out.
		assertEquals(2, list.getCount());
		// Rows come in the order the server sends them.
		assertRow(list, 0, "Living Water", "2026-11-01");
		assertRow(list, 1, "\"Grace, Truth\"", "2026-11-08");
	}

	@Test
	public void anUnknownMessageOrAnUnreachableServerGivesAnEmptyList() throws Exception {
		// ChurchServer answers [] for this GUID; open still returns because the adapter is set,
		// just empty.
		assertEquals(0, ShowEpisodes.listOf(ShowEpisodes.launch("no-such-message")).getCount());

		// Port 0 gets a free port, and closing the socket leaves nothing listening there, so the
		// fetch is refused and JSONParser yields an empty array.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		// open, not launch, so no new server replaces the closed port.
		assertEquals(0, ShowEpisodes.listOf(ShowEpisodes.open(GRACE)).getCount());
	}

	@Test
	public void leavingWhileTheListLoadsClosesItsDialogAndDropsTheFetch() throws Exception {
		// Points the proxy at a live server before the executor is paused.
		ShowEpisodes.launch(GRACE);
		// Holds the background fetch unfinished until runAll.
		PausedExecutorService fetches = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(fetches);
		ActivityController<MediaListActivity> screen = Robolectric.buildActivity(MediaListActivity.class,
				new Intent().putExtra("MESSAGE_GUID", GRACE)).setup();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		screen.pause().stop().destroy();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Finishing the fetch after destroy must not throw when its result reaches the closed
		// screen.
		fetches.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertRow(ListView list, int position, String title, String date) {
		View row = list.getAdapter().getView(position, null, list);
		assertEquals(title, EpisodeDetailTest.text(row, R.id.title));
		assertEquals(date, EpisodeDetailTest.text(row, R.id.createddate));
	}
}
