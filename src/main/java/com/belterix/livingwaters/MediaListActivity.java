package com.belterix.livingwaters;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The start: lists one message's episodes (the GUID comes in the extra MESSAGE_GUID) and shows
 * the chosen episode's detail beside the list.
 */
public class MediaListActivity extends FragmentActivity implements MediaListFragment.Callbacks {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media_list);
		((MediaListFragment) getSupportFragmentManager().findFragmentById(R.id.media_list))
				.setActivateOnItemClick(true);
	}

	@Override
	public void onItemSelected(String id) {
		Bundle arguments = new Bundle();
		arguments.putString(MediaDetailFragment.ARG_ITEM_ID, id);
		MediaDetailFragment fragment = new MediaDetailFragment();
		fragment.setArguments(arguments);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.media_detail_container, fragment).commit();
	}
}
