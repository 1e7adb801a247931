package com.belterix.livingwaters;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import church.ChurchServer;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a user would: the church server's stand-in from stubs/ runs on this machine
 * as the app's HTTP proxy, and MediaListActivity opens with the message guid given as -Dguid.
 * Prints each row of the episode list. The tests start the app through launch() too.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowEpisodes {

	@Test
	public void show() throws Exception {
		ListView list = listOf(launch(System.getProperty("guid", "")));
		System.out.println(list.getCount() + " episodes");
		for (int i = 0; i < list.getCount(); i++) {
			Map<?, ?> row = (Map<?, ?>) list.getItemAtPosition(i);
			System.out.println(row.get("title") + "  " + row.get("date"));
		}
	}

	/** Points the app at a new stand-in server and opens the list of the given message. */
	static MediaListActivity launch(String guid) throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(ChurchServer.start()));
		return open(guid);
	}

	/** Opens the list of the given message through the current proxy and waits for its rows. */
	static MediaListActivity open(String guid) {
		Intent intent = new Intent().putExtra("MESSAGE_GUID", guid);
		MediaListActivity activity = Robolectric.buildActivity(MediaListActivity.class, intent).setup().get();
		waitFor(() -> listOf(activity).getAdapter() != null);
		return activity;
	}

	/** Chooses a row of the list and waits for its detail screen and its picture. */
	static View choose(MediaListActivity activity, int row) {
		shadowOf(listOf(activity)).performItemClick(row);
		waitFor(() -> pictureOf(activity.findViewById(R.id.imageView1)) != null);
		return activity.findViewById(R.id.media_detail_container);
	}

	/** The bitmap that an ImageView shows, or null. */
	static Bitmap pictureOf(ImageView view) {
		return view != null && view.getDrawable() instanceof BitmapDrawable
				? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
	}

	static ListView listOf(MediaListActivity activity) {
		return ((MediaListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.media_list)).getListView();
	}

	/** Runs the main looper until the condition holds; the app's AsyncTasks work on other threads. */
	static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
