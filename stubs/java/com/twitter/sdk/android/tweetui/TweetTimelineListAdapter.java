// Stand-in for the Twitter SDK (timeline service, not rebuilt): a list adapter with no tweets,
// since no timeline service answers here.
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class TweetTimelineListAdapter extends BaseAdapter {
    private final UserTimeline timeline;

    private TweetTimelineListAdapter(UserTimeline timeline) {
        this.timeline = timeline;
    }

    @Override
    public int getCount() {
        // This stub always reports zero, while the Twitter SDK's adapter loads the timeline's
        // tweets and counts them.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        throw new IndexOutOfBoundsException("no tweets in the timeline of " + timeline.screenName);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        throw new IndexOutOfBoundsException("no tweets in the timeline of " + timeline.screenName);
    }

    public static class Builder {
        private UserTimeline timeline;

        public Builder(Context context) {
        }

        public Builder setTimeline(UserTimeline timeline) {
            this.timeline = timeline;
            return this;
        }

        public TweetTimelineListAdapter build() {
            return new TweetTimelineListAdapter(timeline);
        }
    }
}
