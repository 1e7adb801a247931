package com.belterix.livingwaters;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list fragment representing a list of Items. List items can be given an
 * 'activated' state upon selection.
 * <p>
 * Activities containing this fragment MUST implement the {@link Callbacks}
 * interface.
 */
public class MediaListFragment extends ListFragment {
	// This is called "elements" in json file
	private static final String VVIDEOTITLE = "videotitle"; 
	private static final String VCREATEDDATE = "createddate";
	private static final String VID = "id";
	private static final String VDESCRIPTION = "description"; 
	private static final String VTAGS = "tags";
	private static final String VAUDIOURL = "audiourl"; 
	private static final String VMP3FILENAME = "mp3filename";
	private static final String VALLOWMP3DOWNLOAD = "allowmp3download";
	private static final String VFILEGUID = "fileguid";
	private static final String VFILEURL = "fileurl"; 
	private static final String VFILENAME = "filename"; 
	private static final String VFILETITLE = "filetitle"; 
	private static final String VBUYURL = "buyurl";
	private static final String VDATE = "date";
	private static final String VMESSAGETITLE = "messagetitle"; 
	
	/**
	 * Each constant is both a JSON field name and the key it is stored under in the row's HashMap.
	 */
	private static final String VTITLE = "title";
	private static final String VIMAGE = "image";
	private static final String VVIDEOGUID = "videoguid";
	private static final String VEPISODEGUID = "episodeguid";
	private static final String VVIDEOURLIPHONE = "videourliphone";
	private static final String VVIDEOURL = "videourl";
	private static final String VAUTHOR = "author";
	private static final String VAUDIOGUID = "audioguid";
	ListView lv;
	
	/**
	 * onCreate appends the message GUID to this query string.
	 */
	String url = "http://www.church.example/rss/json/messageepisodes.aspx?messageguid=";
	String theguid = "";
	ArrayList<HashMap<String, String>> jsonlist = new ArrayList<HashMap<String, String>>();

	/**
	 * The serialization (saved instance state) Bundle key representing the
	 * activated item position.
	 */
	private static final String STATE_ACTIVATED_POSITION = "activated_position";

	private Context context;

	/** The fetch started in onCreate; onDestroy closes its dialog and cancels it. */
	private ProgressTask task;

	/**
	 * A callback interface that all activities containing this fragment must
	 * implement. This mechanism allows activities to be notified of item
	 * selections.
	 */
	public interface Callbacks {
		/**
		 * Callback for when an item has been selected.
		 */
		public void onItemSelected(String id);
	}

	/**
	 * A dummy implementation of the {@link Callbacks} interface that does
	 * nothing. Used only when this fragment is not attached to an activity.
	 */
	private static Callbacks sDummyCallbacks = new Callbacks() {
		@Override
		public void onItemSelected(String id) {
		}
	};

	/**
	 * The fragment's current callback object, which is notified of list item
	 * clicks.
	 */
	private Callbacks mCallbacks = sDummyCallbacks;

	/**
	 * The current activated item position.
	 */
	private int mActivatedPosition = ListView.INVALID_POSITION;

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public MediaListFragment() {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// check if we have a guid to query
		String theguid = "";
		// The host must be a MediaListActivity, since any other activity fails this cast. The GUID
		// comes from its launch Intent.
		Bundle extras = ((MediaListActivity)getActivity()).getIntent().getExtras();
		if(extras != null) {
		    // If the extra is missing, getString gives null, and the concatenation below appends
		    // the text "null".
		    theguid = extras.getString("MESSAGE_GUID");
		}
		
		// append the guid of the message to list to the URL
	    url = url + theguid;
	    Log.i("MyActivity", "url = " + url);
	    
		// Started from onCreate, which runs after onAttach, so ProgressTask's field initializers
		// can read getActivity().
		task = new ProgressTask(MediaListFragment.this);
		task.execute();

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Restore the previously serialized activated item position.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
			setActivatedPosition(savedInstanceState
					.getInt(STATE_ACTIVATED_POSITION));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A fetch that outlives the fragment must neither leak its dialog nor fill a list that is gone.
		task.dialog.dismiss();
		task.cancel(false);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Activities containing this fragment must implement its callbacks.
		if (!(activity instanceof Callbacks)) {
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}

		mCallbacks = (Callbacks) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Reset the active callbacks interface to the dummy implementation.
		mCallbacks = sDummyCallbacks;
	}

	
	// this is the code that creates the dataset which is eventually displayed in the list
	   private class ProgressTask extends AsyncTask<String, Void, Boolean> {

	        private ListActivity activity;
	        /**
	         * Read when the task is constructed, so the fragment must already be attached. The
	         * dialog needs this activity context.
	         */
	        private Context context = getActivity();
	        private ProgressDialog dialog = new ProgressDialog(context);

	        public ProgressTask(ListFragment fragment) {
	        }

	        /**
	         * Runs on the UI thread before doInBackground, so the dialog is up for the whole
	         * fetch.
	         */
	        protected void onPreExecute() {
	            this.dialog.setMessage("Loading Messages");
	            this.dialog.show();
	        }

	        @Override
	        protected void onPostExecute(final Boolean success) {
	            // Runs on the UI thread only after doInBackground has returned, so jsonlist is
	            // complete before the adapter reads it.
	            if (this.dialog.isShowing()) {
	                this.dialog.dismiss();
	            }

	            // Each row shows only the title and date fields, bound to R.id.title and
	            // R.id.createddate.
	            ListAdapter adapter = new SimpleAdapter(context, jsonlist, R.layout.medialv, new String[]{  VTITLE,
					VDATE},

			new int[]{  R.id.title, R.id.createddate});

	            setListAdapter(adapter);

	            lv = getListView();

	        }

	   // fetches the json dataset, copies each entry's fields into a hashmap
	   // and adds the new hashmap to the list
		@Override
		protected Boolean doInBackground(final String... args) {
		 JSONParser jParser = new JSONParser();
		
		  JSONArray json = jParser.getJSONFromUrl(url);
		  // Entries are appended in array order, so list position i is jsonlist index i in
		  // onListItemClick.
		  for (int i = 0; i < json.length(); i++) {
		    try {
		     JSONObject c = json.getJSONObject(i);
		  // getString throws JSONException when a field is missing, which skips this whole entry.
		  // An entry needs all 23 fields to appear in the list.
		  String vid = c.getString(VID);
		  String vtitle = c.getString(VTITLE);
		  String vdescription = c.getString(VDESCRIPTION);
		  String vauthor = c.getString(VAUTHOR);
		  String vtags = c.getString(VTAGS);
		  String vimage = c.getString(VIMAGE);

		  String vepisodeguid = c.getString(VEPISODEGUID);
		  	
		  String vvideoguid = c.getString(VVIDEOGUID);
		  String vvideourl = c.getString(VVIDEOURL);
		  String vvideourliphone = c.getString(VVIDEOURLIPHONE);
		  String vvideotitle = c.getString(VVIDEOTITLE);
		  	
		  String vaudioguid = c.getString(VAUDIOGUID);
		  String vaudiourl = c.getString(VAUDIOURL);
		  String vmp3filename = c.getString(VMP3FILENAME);
		  String vallowmp3download = c.getString(VALLOWMP3DOWNLOAD);
		  	
		  String vfileguid = c.getString(VFILEGUID);
		  String vfileurl = c.getString(VFILEURL);
		  String vfilename = c.getString(VFILENAME);
		  String vfiletitle = c.getString(VFILETITLE);
		  	
		  String vbuyurl = c.getString(VBUYURL);
		  String vdate = c.getString(VDATE);
		  String vcreateddate = c.getString(VCREATEDDATE);
		  String vmessagetitle = c.getString(VMESSAGETITLE);
		  	
		  // Kept in insertion order, the order the detail view reads the values in.
		  HashMap<String, String> map = new LinkedHashMap<String, String>();
		  map.put(VID, vid);
		  map.put(VTITLE, vtitle);
		  map.put(VDESCRIPTION, vdescription);
		  map.put(VAUTHOR, vauthor);
		  map.put(VTAGS, vtags);
		  map.put(VIMAGE, vimage);

		  map.put(VEPISODEGUID, vepisodeguid);
		   	
		  map.put(VVIDEOGUID, vvideoguid);
		  map.put(VVIDEOURL, vvideourl);
		  map.put(VVIDEOURLIPHONE, vvideourliphone);
		  map.put(VVIDEOTITLE, vvideotitle);
		   	
		  map.put(VAUDIOGUID, vaudioguid);
		  map.put(VAUDIOURL, vaudiourl);
		  map.put(VMP3FILENAME, vmp3filename);
		  map.put(VALLOWMP3DOWNLOAD, vallowmp3download);
		   	
		  map.put(VFILEGUID, vfileguid);
		  map.put(VFILEURL, vfileurl);
		  map.put(VFILENAME, vfilename);
		  map.put(VFILETITLE, vfiletitle);
		   	
		  map.put(VBUYURL, vbuyurl);
		  map.put(VDATE, vdate);
		  map.put(VCREATEDDATE, vcreateddate);
		  map.put(VMESSAGETITLE, vmessagetitle);
		   	
		  jsonlist.add(map);
		   
		    } catch (JSONException e) {
		     e.printStackTrace();
		    }
		  }
		 
		return null;
		}
	   }
	
	
	
	@Override
	public void onListItemClick(ListView listView, View view, int position,
			long id) {
		super.onListItemClick(listView, view, position, id);
		// commas inside values are replaced by '|' so the detail view can split on ','
		 ArrayList<String> values = new ArrayList<String>();
		 for (String value : jsonlist.get(position).values()) {
			 values.add(value.replace(",", "|"));
		 }
		 String resultString = values.toString();
		Log.i("MyActivity", "original = " + jsonlist.get(position).values().toString());
		Log.i("MyActivity", "result = " + resultString);
		// Callers receive the rewritten value string of the row as the id.
		mCallbacks.onItemSelected(resultString);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mActivatedPosition != ListView.INVALID_POSITION) {
			// Serialize and persist the activated item position.
			outState.putInt(STATE_ACTIVATED_POSITION, mActivatedPosition);
		}
	}

	/**
	 * Turns on activate-on-click mode. When this mode is on, list items will be
	 * given the 'activated' state when touched.
	 */
	public void setActivateOnItemClick(boolean activateOnItemClick) {
		// When setting CHOICE_MODE_SINGLE, ListView will automatically
		// give items the 'activated' state when touched.
		getListView().setChoiceMode(
				activateOnItemClick ? ListView.CHOICE_MODE_SINGLE
						: ListView.CHOICE_MODE_NONE);
	}

	private void setActivatedPosition(int position) {
		// INVALID_POSITION unchecks the previously activated row instead of checking a new one.
		if (position == ListView.INVALID_POSITION) {
			getListView().setItemChecked(mActivatedPosition, false);
		} else {
			getListView().setItemChecked(position, true);
		}

		mActivatedPosition = position;
	}
}
