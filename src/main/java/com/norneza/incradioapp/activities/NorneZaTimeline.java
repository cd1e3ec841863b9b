/*
 * Shows one account's tweets. A UserTimeline for a fixed screen name feeds a
 * TweetTimelineListAdapter, which becomes this ListActivity's list adapter.
 */
package com.norneza.incradioapp.activities;

import android.app.ListActivity;
import android.os.Bundle;

import com.norneza.incradioapp.R;
import com.twitter.sdk.android.tweetui.TweetTimelineListAdapter;
import com.twitter.sdk.android.tweetui.UserTimeline;

public class NorneZaTimeline extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A ListActivity layout must contain a ListView with the id android:id/list, or setting
		// the content fails.
		setContentView(R.layout.activity_timeline);
		final UserTimeline userTimeline = new UserTimeline.Builder()
				.screenName("examplestation").build();
		final TweetTimelineListAdapter adapter = new TweetTimelineListAdapter.Builder(
				NorneZaTimeline.this).setTimeline(userTimeline).build();
		setListAdapter(adapter);
	}

}
