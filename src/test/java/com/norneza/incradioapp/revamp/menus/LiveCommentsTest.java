package com.norneza.incradioapp.revamp.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.norneza.incradioapp.AppTest;
import com.norneza.incradioapp.R;
import com.norneza.incradioapp.revamp.MainActivity2;
import com.norneza.incradioapp.revamp.models.Comments;
import com.parse.ParseException;
import com.parse.ParseQuery;

import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LiveCommentsTest extends AppTest {

    private static int total() {
        try {
            return ParseQuery.getQuery(Comments.class).count();
        } catch (ParseException e) {
            throw new AssertionError(e);
        }
    }

    private Live_Video open() {
        app.getSharedPreferences("user", 0).edit().putString("userKey", "Listener").commit();
        return page(Robolectric.setupActivity(MainActivity2.class), 0, Live_Video.class);
    }

    @Test
    public void theNewestTwentyShowAndTwentyMoreLoadOnlyAtTheListsEnd() throws ParseException {
        for (int i = total(); i < 45; i++) {
            Comments comment = new Comments();
            comment.setSender("Seeder");
            comment.setComment("seed " + i);
            comment.setDate(new Date());
            comment.save();
        }

        View root = open().getView();
        ListView list = root.findViewById(R.id.list);
        waitFor("the newest 20", () -> list.getAdapter().getCount() == 20);
        Date newest = ((Comments) list.getAdapter().getItem(0)).getCreatedAt();
        assertFalse(newest.before(((Comments) list.getAdapter().getItem(19)).getCreatedAt()));

        AbsListView.OnScrollListener listener = shadowOf(list).getOnScrollListener();
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idleFor(1_000);
        assertEquals("nothing more before the end", 20, list.getAdapter().getCount());

        list.setSelection(19);
        idle();
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor("20 more", () -> list.getAdapter().getCount() == 40);
    }

    @Test
    public void anEmptyCommentIsNotPostedAndOfflinePauseToasts() {
        int before = total();
        View root = open().getView();
        ((EditText) root.findViewById(R.id.txt)).setText("");
        root.findViewById(R.id.btnSend).performClick();
        idleFor(5_100);
        long settled = System.nanoTime() + 2_000_000_000L;
        waitFor("a save to reach the server", () -> System.nanoTime() > settled);
        assertEquals(before, total());

        goOffline();
        root.findViewById(R.id.pause_btn).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please make sure that internet connection is OK"));
    }
}
