/*
 * Plays a video from the URL in the launching intent's "MP4URL" extra and shows the "THETITLE"
 * extra as a heading. onCreate reads both extras, sets the title and calls playVideo. playVideo
 * shows a toast when the path is empty; otherwise it loads and starts the VideoView and attaches
 * playback controls. Any options menu selection opens the media list screen.
 */
package com.belterix.livingwaters;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

public class Mp4Activity extends Activity {


    private static final String TAG = "VideoViewDemo";

    private String path = "";
    private VideoView mVideoView;
    private String current;
    private Handler handler;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler();

        setContentView(R.layout.activity_mp4);

        mVideoView = (VideoView) findViewById(R.id.myVideoView);
        String vidTitle; 
        
		// check if we have a url to play
		Bundle extras = getIntent().getExtras();
		// Without extras the path is empty, so playVideo only shows the empty-path toast.
		if(extras != null) {
		    path = extras.getString("MP4URL");
		    vidTitle = extras.getString("THETITLE"); 
		} else {
		    path = "";
		    vidTitle = "Unknown";
		}
	    
	    
		TextView d = (TextView) findViewById(R.id.aTitle);
		d.setText(vidTitle);
		
	    playVideo();
        Log.v(TAG, "activity oncreate finished");
    }

   @Override
   public boolean onCreateOptionsMenu(final Menu menu) {
	   getMenuInflater().inflate(R.menu.main, menu);
	   ActionBar actionBar = getActionBar();
	   // The activity's theme must provide an action bar, since getActionBar() returns null
	   // otherwise.
	   actionBar.setDisplayHomeAsUpEnabled(true);
    return true;
   }

   // Any menu selection goes back to the media list
   @Override
   public boolean onOptionsItemSelected(final MenuItem item){
	   Intent myIntent = new Intent(getApplicationContext(), MediaListActivity.class);
       startActivityForResult(myIntent, 0);

      return super.onOptionsItemSelected(item);
   }

    private void playVideo() {
        try {
            Log.v(TAG, "path: " + path);
            if (path == null || path.length() == 0) {
                Toast.makeText(Mp4Activity.this, "File URL/path is empty",
                        Toast.LENGTH_LONG).show();
            } else {
                // current remembers the last loaded path, so playing the same path again resumes
                // playback without reloading the source.
                if (path.equals(current) && mVideoView != null) {
                    mVideoView.start();
                    mVideoView.requestFocus();
                } else {
                    current = path;
                    Toast.makeText(this, "Video Loading", Toast.LENGTH_LONG).show();
                    mVideoView.setVideoPath(path);
                    mVideoView.start();
                    mVideoView.setMediaController(new MediaController(this));
                    mVideoView.requestFocus();
                }
            }
        } catch (Exception e) {
            // On any failure while loading, the error is logged and playback is stopped instead of
            // letting the exception propagate.
            Log.e(TAG, "error: " + e.getMessage(), e);
            if (mVideoView != null) {
                mVideoView.stopPlayback();
            }
        }
    }
}
