/*
 * Checks the live comment list and comment box against a local Parse Server. Comments seeded
 * straight to the server show newest first, 20 at a time, and the next 20 load only when the list
 * is scrolled to its end. A comment the server refuses returns to the text field with a toast, and
 * an empty comment never reaches the server. Pausing while offline shows a toast. Because the
 * tests share the server's data, they count comments or tag them with unique text instead of
 * expecting an empty class.
 */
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

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LiveCommentsTest extends AppTest {

    /**
     * Counts every Comments object on the server; the checked ParseException becomes an
     * AssertionError so that callers need not declare it.
     */
    private static int total() {
        try {
            return ParseQuery.getQuery(Comments.class).count();
        } catch (ParseException e) {
            throw new AssertionError(e);
        }
    }

    /** Saves a comment straight to the server, as another listener does. */
    private static void seed(String text) throws ParseException {
        Comments comment = new Comments();
        comment.setSender("Seeder");
        comment.setComment(text);
        comment.setDate(new Date());
        comment.save();
    }

    private Live_Video open() {
        // The sender name is stored with commit, which writes at once, so the page finds it when
        // it starts; mode 0 is MODE_PRIVATE.
        app.getSharedPreferences("user", 0).edit().putString("userKey", "Listener").commit();
        return page(Robolectric.setupActivity(MainActivity2.class), 0, Live_Video.class);
    }

    @Test
    public void theNewestTwentyShowAndTwentyMoreLoadOnlyAtTheListsEnd() throws ParseException {
        // Tops the server up to at least 45 comments, whatever earlier runs left: enough for two
        // full pages of 20, so the second load reaches 40.
        for (int i = total(); i < 45; i++) {
            seed("seed " + i);
        }

        View root = open().getView();
        ListView list = root.findViewById(R.id.list);
        waitFor("the newest 20", () -> list.getAdapter().getCount() == 20);
        // Item 0 must not be older than item 19, so the list is newest first.
        Date newest = ((Comments) list.getAdapter().getItem(0)).getCreatedAt();
        assertFalse(newest.before(((Comments) list.getAdapter().getItem(19)).getCreatedAt()));

        AbsListView.OnScrollListener listener = shadowOf(list).getOnScrollListener();
        // An idle scroll state while the top is shown must not load more; the 1 s wait gives a
        // stray load time to show.
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idleFor(1_000);
        assertEquals("nothing more before the end", 20, list.getAdapter().getCount());

        // With the last row, index 19, selected, the same idle event counts as reaching the end
        // and loads 20 more.
        list.setSelection(19);
        idle();
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor("20 more", () -> list.getAdapter().getCount() == 40);
    }

    @Test
    public void aCommentTheServerRefusesGoesBackIntoTheField() throws Exception {
        seed("seed");
        View root = page(Robolectric.setupActivity(MainActivity2.class), 2, Live_Audio.class).getView();
        EditText field = root.findViewById(R.id.txt);
        String text = "refused " + UUID.randomUUID();
        // The finally block restores create permission even when an assert fails, so later tests
        // can still post.
        allowNewComments(false);
        try {
            field.setText(text);
            root.findViewById(R.id.btnSend).performClick();
            waitFor("the refused comment back in the field", () -> text.equals(field.getText().toString()));
            assertEquals("Comment not sent, please try again.", ShadowToast.getTextOfLatestToast());
        } finally {
            allowNewComments(true);
        }
        // No comment with the random text exists, so the refused save left nothing on the server.
        assertEquals(0, LiveVideoTest.count(text));
    }

    /** Sets the server's class-level permissions on comments, with or without creating new ones. */
    private static void allowNewComments(boolean allowed) throws IOException {
        HttpURLConnection schema = (HttpURLConnection) new URL("http://localhost:1337/parse/schemas/LiveComments").openConnection();
        schema.setRequestMethod("PUT");
        schema.setRequestProperty("X-Parse-Application-Id", "norneza");
        schema.setRequestProperty("X-Parse-Master-Key", "norneza-master");
        schema.setRequestProperty("Content-Type", "application/json");
        schema.setDoOutput(true);
        String everyone = "{\"*\":true}";
        String permissions = "{\"find\":" + everyone + ",\"count\":" + everyone + ",\"get\":" + everyone
                + ",\"create\":" + (allowed ? everyone : "{}") + ",\"update\":" + everyone
                + ",\"delete\":" + everyone + ",\"addField\":" + everyone + "}";
        schema.getOutputStream().write(("{\"classLevelPermissions\":" + permissions + "}").getBytes(StandardCharsets.UTF_8));
        // Anything but 200 means the permissions were not changed, so the test fails here.
        assertEquals(200, schema.getResponseCode());
    }

    @Test
    public void anEmptyCommentIsNotPostedAndOfflinePauseToasts() {
        int before = total();
        View root = open().getView();
        ((EditText) root.findViewById(R.id.txt)).setText("");
        root.findViewById(R.id.btnSend).performClick();
        // Waits 5.1 s and then lets any stray save reach the server before counting, so a late
        // post would still change the total.
        idleFor(5_100);
        letAStraySaveReachTheServer();
        assertEquals(before, total());

        // Offline, the pause button shows the connection toast.
        goOffline();
        root.findViewById(R.id.pause_btn).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please make sure that internet connection is OK"));
    }
}
