package com.belterix.livingwaters;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Plays an episode's audio (extra MP4URL) as Mp4Activity plays video, and shows the episode's
 * picture (extra THEIMAGE) between the title and the player.
 */
public class Mp3Activity extends Mp4Activity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView picture = new ImageView(this);
		picture.setAdjustViewBounds(true);
		((ViewGroup) findViewById(R.id.aTitle).getParent()).addView(picture, 1);
		new MediaDetailFragment.DownloadImageTask(picture).execute(getIntent().getStringExtra("THEIMAGE"));
	}
}
