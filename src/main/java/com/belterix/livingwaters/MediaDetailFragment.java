/*
 * Shows one media item's details from a single bracketed, comma-separated string passed in the
 * fragment arguments. onCreateView splits that string into fields and fills the title, author and
 * date views. It starts a background image download and shows the watch or listen button only when
 * a video or audio URL is present. The buttons open Mp4Activity or Mp3Activity with the URL and
 * title as intent extras.
 */
package com.belterix.livingwaters;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

public class MediaDetailFragment extends Fragment {
	public static final String ARG_ITEM_ID = "item_id";
	private String mItem; 
	
	public MediaDetailFragment() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be created with an arguments bundle. If the key is absent, mItem stays
		// null and onCreateView returns the bare layout with nothing filled in.
		if (getArguments().containsKey(ARG_ITEM_ID)) {
			mItem = getArguments().getString(ARG_ITEM_ID).toString();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_media_detail,
				container, false);
		
		if (mItem != null) {
			// mItem is the list item's map values as "[v1, v2, ...]"; commas inside values were turned into '|'
			mItem = mItem.replace("[", "");
			mItem = mItem.replace("]", "");
			// Example: "[7, Title, desc, Ann]" becomes "7, Title, desc, Ann". Splitting that on
			// ',' leaves a leading space on every value after the first, which is why each read
			// below calls trim().
			final String[] ary = mItem.split(",");
			
			for (int ai=0; ai < ary.length; ai++) {
				ary[ai] = ary[ai].replace("|", ",");
				Log.i("MyActivity", ai + " = *" + ary[ai] + "*");
			}
			
			// The indexes below follow the order the fields were put in the row's map. ary must
			// hold at least 21 entries for ary[20] to exist.
			TextView t = (TextView) rootView.findViewById(R.id.aTitle);
			t.setText(ary[1].trim());
			
			TextView a = (TextView) rootView.findViewById(R.id.aAuthor);
			a.setText(ary[3].trim());
			
			TextView d = (TextView) rootView.findViewById(R.id.aDate);
			d.setText(ary[20].trim());			
			
			// Only spaces in the image URL are percent-encoded, as %20, before the download
			// starts.
			new DownloadImageTask((ImageView) rootView.findViewById(R.id.imageView1)).execute(ary[5].trim().replace(" ", "%20"));
									
			final String themp4 = ary[8].trim();
			final String thetitle = ary[1].trim();
			final String themp3 = ary[12].trim();
			final String theimage = ary[5].trim().replace(" ", "%20");
			
			Log.i("MyActivity", "themp3 = *" + themp3 + "*");
			Log.i("MyActivity", "themp4 = *" + themp4 + "*");
			
			Button viewbutton = (Button) rootView.findViewById(R.id.buttonWatch);
			// Values from split and trim are never null, so in practice the button is hidden only
			// when the field is an empty string.
			if (themp4 == null || themp4.isEmpty()) {
				viewbutton.setVisibility(View.GONE);
			} else {
				viewbutton.setVisibility(View.VISIBLE);
				viewbutton.setOnClickListener(new View.OnClickListener() {
			        @Override
			        public void onClick(View v) {
			            Intent toAnotherActivity = new Intent(getActivity(), Mp4Activity.class);
			            toAnotherActivity.putExtra("MP4URL", themp4);
			            toAnotherActivity.putExtra("THETITLE", thetitle);
			            startActivityForResult(toAnotherActivity, 0);
			        }
			    });
			}
			
			Button listenbutton = (Button) rootView.findViewById(R.id.buttonListen);
			if (themp3 == null || themp3.isEmpty()) {
				listenbutton.setVisibility(View.GONE);
			} else {
				listenbutton.setVisibility(View.VISIBLE);
				listenbutton.setOnClickListener(new View.OnClickListener() {
			        @Override
			        public void onClick(View v) {
			            Intent toAnotherActivity = new Intent(getActivity(), Mp3Activity.class);
			            // The audio URL travels under the same "MP4URL" key the video screen
			            // reads, and the image URL is added for the audio screen.
			            toAnotherActivity.putExtra("MP4URL", themp3);
			            toAnotherActivity.putExtra("THETITLE", thetitle);
			            toAnotherActivity.putExtra("THEIMAGE", theimage);
			            startActivityForResult(toAnotherActivity, 0);
			        }
			    });
			}
		}
		
		return rootView;
	}
	
	/**
	 * Static, so it holds only the ImageView passed in and no reference to the fragment.
	 */
	static class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
	    ImageView bmImage;

	    public DownloadImageTask(ImageView bmImage) {
	        this.bmImage = bmImage;
	    }

	    /**
	     * Returns null when opening or decoding fails. onPostExecute, which runs on the UI thread,
	     * then sets that null bitmap on the view.
	     */
	    protected Bitmap doInBackground(String... urls) {
	        String urldisplay = urls[0];
	        Bitmap bitmap = null;
	        try {
	            InputStream in = new URL(urldisplay).openStream();
	            bitmap = BitmapFactory.decodeStream(in);
	            in.close();
	        } catch (Exception e) {
	            Log.e("Error", e.getMessage());
	            e.printStackTrace();
	        }
	        return bitmap;
	    }

	    protected void onPostExecute(Bitmap result) {
	        bmImage.setImageBitmap(result);
	    }
	}
	


}
