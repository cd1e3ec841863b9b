/*
 * Drives the live page of MainActivity2 through two scenarios. The first follows the video stream:
 * surface creation, playback, pause, teardown, a restart through the connectivity receiver, the
 * fullscreen launch, release after completion, and the end of the comment poll when another page
 * is selected. The second follows the comment box: the first send asks for a name, the name is
 * stored in shared preferences, and the comment reaches the Parse server and the list only after a
 * delay. Fields menu and page are set by open and read by view, so open must run first in each
 * test.
 */
package com.norneza.incradioapp.revamp.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.norneza.incradioapp.AppTest;
import com.norneza.incradioapp.R;
import com.norneza.incradioapp.revamp.MainActivity2;
import com.norneza.incradioapp.revamp.models.Comments;
import com.parse.ParseException;
import com.parse.ParseQuery;

import java.util.UUID;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class LiveVideoTest extends AppTest {

    private MainActivity2 menu;
    private Live_Video page;

    /**
     * Starts the host activity and takes the fragment at page index 0, storing both so view and
     * the assertions can reach them.
     */
    private Live_Video open() {
        menu = Robolectric.setupActivity(MainActivity2.class);
        page = page(menu, 0, Live_Video.class);
        return page;
    }

    /**
     * Searches the fragment's own view tree, so it needs open to have run and the fragment to have
     * a view.
     */
    private View view(int id) {
        return page.getView().findViewById(id);
    }

    @Test
    public void streamPlaysOncePreparedAndSizedPausesAndRestartsThroughTheReceiver() {
        open();
        assertTrue(tracked().contains("screen view: ON-AIR"));
        SurfaceView surface = (SurfaceView) view(R.id.view_teleradyo);
        createSurface(surface);
        idle();
        // The first player is kept so it can later be compared with the one the receiver builds.
        MediaPlayer player = page.mediaPlayer;
        // Playback waits for a video size, so the test calls onVideoSizeChanged directly with 640
        // by 360, and only then is the player playing.
        assertFalse("waits for the video size", player.isPlaying());
        page.onVideoSizeChanged(player, 640, 360);
        assertTrue(player.isPlaying());

        // A tap on the surface reveals the pause button, which must be visible before
        // pausesAndResumes uses it.
        surface.performClick();
        assertEquals(View.VISIBLE, view(R.id.pause_btn).getVisibility());
        pausesAndResumes(view(R.id.pause_btn), player);

        // Tearing down the surface clears mediaPlayer. The pause tap that follows runs with no
        // player, and the test only requires that it does not throw.
        destroySurface(surface);
        assertNull(page.mediaPlayer);
        view(R.id.pause_btn).performClick();
        // Counts only a registration that pairs the page's mConnReceiver with a filter for
        // CONNECTIVITY_ACTION. Either one alone does not count.
        boolean registered = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            registered |= wrapper.broadcastReceiver == page.mConnReceiver
                    && wrapper.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION);
        }
        assertTrue(registered);
        // Broadcasting the action and idling lets the receiver rebuild the stream, so a new
        // player, distinct from the first, must exist.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertNotNull("the receiver restarts the stream", page.mediaPlayer);
        assertNotSame(player, page.mediaPlayer);

        // The fullscreen button starts VideoActivity from the host activity, read back as the next
        // started intent.
        view(R.id.fullscreen).performClick();
        assertEquals(VideoActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        MediaPlayer restarted = page.mediaPlayer;
        // EMULATE makes the shadow react to calls in an invalid state as a real player would. The
        // completion listener then runs as if the stream ended, and a second surface teardown must
        // still leave mediaPlayer null.
        shadowOf(restarted).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        shadowOf(restarted).invokeCompletionListener();
        destroySurface(surface);
        assertNull("the ended stream is released once", page.mediaPlayer);

        // The refresh runnable sits on myHandler while this page is shown, and selecting page 3
        // must remove it.
        assertTrue(page.myHandler.hasCallbacks(page.mRefreshMessagesRunnable));
        page(menu, 3, Support_Us.class);
        assertFalse("the poll ends with the page", page.myHandler.hasCallbacks(page.mRefreshMessagesRunnable));
    }

    @Test
    public void firstSendAsksForANameThenTheCommentIsPostedFiveSecondsLater() throws ParseException {
        open();
        EditText comment = (EditText) view(R.id.txt);
        comment.setText("first");
        // With no name stored yet, Send opens the name dialog instead of posting.
        view(R.id.btnSend).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        View ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // With the name field empty, the positive button leaves the dialog open, and after idling
        // a snackbar with the blank-name message shows on the host window.
        ok.performClick();
        assertTrue("a blank name is refused", dialog.isShowing());
        idle();
        assertEquals("Username field cannot be left blank", snackbarText(menu.getWindow().getDecorView()));

        // The dialog's input is the first EditText found by walking its decor view.
        EditText input = findEditText(dialog.getWindow().getDecorView());
        input.setText("Listener");
        ok.performClick();
        assertFalse(dialog.isShowing());
        // The accepted name is stored under userKey in the user preferences file.
        assertEquals("Listener", app.getSharedPreferences("user", 0).getString("userKey", null));

        // A random suffix makes the text unique, so the server count matches only this run's post.
        String text = "comment " + UUID.randomUUID();
        comment.setText(text);
        view(R.id.btnSend).performClick();
        // With a name stored, Send opens no new dialog, so the latest dialog is still the earlier
        // one.
        assertTrue("the next send posts", ShadowDialog.getLatestDialog() == dialog);
        // The checks bracket the delay: after 4,900 ms the server has no such comment. Another 200
        // ms passes 5,000 ms, after which the box is cleared and exactly one match exists.
        idleFor(4_900);
        assertEquals(0, count(text));
        idleFor(200);
        waitFor("the comment to be saved", () -> comment.length() == 0);
        waitFor("the comment on the server", () -> count(text) == 1);

        ListView list = (ListView) view(R.id.list);
        // The new comment must be the list's first item, with the stored name as its sender.
        waitFor("the comment in the list", () -> list.getAdapter().getCount() > 0
                && text.equals(((Comments) list.getAdapter().getItem(0)).getComment()));
        assertEquals("Listener", ((Comments) list.getAdapter().getItem(0)).getSender());

        String later = "later " + UUID.randomUUID();
        comment.setText(later);
        // Text left in the box without Send sits through 10,100 ms, and any pending save is
        // allowed to finish before the server is checked for none.
        idleFor(10_100);
        letAStraySaveReachTheServer();
        assertEquals("typing without Send posts nothing", 0, count(later));
    }

    /**
     * Counts server comments whose text equals the given string. A ParseException becomes an
     * AssertionError, so the waitFor lambdas can call this without a throws clause.
     */
    static int count(String text) {
        try {
            return ParseQuery.getQuery(Comments.class).whereEqualTo(Comments.COMMENT, text).count();
        } catch (ParseException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first search in child order that checks the root itself first. It returns the first
     * EditText found, or null when the tree has none.
     */
    static EditText findEditText(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Reads the Material snackbar text under the given root, or returns null when no view with
     * that id exists there.
     */
    static String snackbarText(View root) {
        TextView text = root.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
