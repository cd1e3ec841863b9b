/*
 * Checks that NorneZaTimeline's list adapter is the Twitter kit's TweetTimelineListAdapter, and
 * that its list view holds that same adapter instance.
 */
package com.norneza.incradioapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.norneza.incradioapp.AppTest;
import com.twitter.sdk.android.tweetui.TweetTimelineListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NorneZaTimelineTest extends AppTest {

    @Test
    public void listsTheStationsTimeline() {
        NorneZaTimeline screen = Robolectric.setupActivity(NorneZaTimeline.class);
        assertEquals(TweetTimelineListAdapter.class, screen.getListAdapter().getClass());
        assertSame(screen.getListAdapter(), screen.getListView().getAdapter());
    }
}
