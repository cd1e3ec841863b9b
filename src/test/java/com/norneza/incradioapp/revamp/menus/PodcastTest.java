/*
 * Exercises the podcast page of MainActivity2: a carousel of playlists above a list of tracks.
 * open waits until the carousel holds four playlists and the default playlist shows three tracks,
 * so each test starts from that loaded state. The tests check several behaviours. A tap on an
 * off-centre item only scrolls it to the centre, a tap on the centred item expands it, and a tap
 * on the expanded item loads its tracks. Request errors and lost connectivity bring a toast or a
 * dialog. A track row opens the player, and its menu adds a favourite once.
 */
package com.norneza.incradioapp.revamp.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norneza.incradioapp.AppTest;
import com.norneza.incradioapp.R;
import com.norneza.incradioapp.revamp.MainActivity2;
import com.norneza.incradioapp.revamp.utils.FavoritesDBHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PodcastTest extends AppTest {

    private MainActivity2 menu;
    private View root;
    private RecyclerView carousel;

    private void open() {
        menu = Robolectric.setupActivity(MainActivity2.class);
        root = page(menu, 1, Podcast.class).getView();
        carousel = root.findViewById(R.id.carousel);
        waitFor("the playlists", () -> carousel.getAdapter().getItemCount() == 4);
        waitFor("the default playlist's tracks", () -> tracks().getAdapter().getItemCount() == 3);
    }

    private RecyclerView tracks() {
        return root.findViewById(R.id.track_list);
    }

    /**
     * The centre is the midpoint of the first and last visible positions, rounded down. For
     * example, 0 to 2 visible gives 1, and 0 to 1 gives 0.
     */
    private int centre() {
        LinearLayoutManager layout = (LinearLayoutManager) carousel.getLayoutManager();
        return (layout.findFirstVisibleItemPosition() + layout.findLastVisibleItemPosition()) / 2;
    }

    /**
     * Idles first so pending layout binds the holder. If that position is not laid out, the holder
     * lookup returns null and the call fails.
     */
    private View item(int position) {
        idle();
        return carousel.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the item until it is centred, as a listener does with an off-centre item. */
    private void centre(int position) {
        item(position).performClick();
        waitFor("item " + position + " in the centre", () -> centre() == position);
    }

    /**
     * An item counts as expanded when its description view is visible.
     */
    private boolean expanded(int position) {
        return item(position).findViewById(R.id.carousel_description).getVisibility() == View.VISIBLE;
    }

    @Test
    public void playlistsFillTheCarouselAndTheCentredExpandedItemLoadsItsTracks() {
        open();
        assertEquals("Sunday Sermons", ((TextView) item(0).findViewById(R.id.carousel_title)).getText().toString());
        assertEquals("The Good Shepherd", title(0));
        assertEquals(0, centre());

        // Three taps on item 1 show its states in order. The first scrolls it to the centre
        // without expanding it or changing the three tracks. The second expands it and shows its
        // description. The third loads its two tracks and closes the progress dialog.
        item(1).performClick();
        assertFalse("an off-centre tap only scrolls", expanded(1));
        waitFor("item 1 in the centre", () -> centre() == 1);
        assertEquals(3, tracks().getAdapter().getItemCount());

        item(1).performClick();
        assertTrue("a centred tap expands", expanded(1));
        assertEquals("Prayers and songs to start the day.",
                ((TextView) item(1).findViewById(R.id.carousel_description)).getText().toString());
        assertEquals(3, tracks().getAdapter().getItemCount());

        item(1).performClick();
        waitFor("the playlist's tracks", () -> tracks().getAdapter().getItemCount() == 2);
        assertFalse("the loading dialog closes", ShadowDialog.getShownDialogs().stream()
                .anyMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing()));
        assertEquals("Psalm 23", title(0));
        // The count label reflects the two tracks just loaded.
        assertEquals("2 Tracks", ((TextView) root.findViewById(R.id.track_count)).getText().toString());

        // Centring and expanding item 2 collapses item 1.
        centre(2);
        item(2).performClick();
        assertTrue(expanded(2));
        assertFalse("one item is expanded at a time", expanded(1));
    }

    /**
     * Idles so the list binds its rows, then reads the title view of the given row.
     */
    private String title(int row) {
        idle();
        View view = tracks().findViewHolderForAdapterPosition(row).itemView;
        return ((TextView) view.findViewById(R.id.past_show_title)).getText().toString();
    }

    @Test
    public void offlineTapShowsTheConnectionDialogAndARequestErrorItsToast() {
        open();
        // Item 3 is reached one step at a time. The two taps that follow expand it and then
        // request its tracks, and that request ends in the server error toast.
        centre(1);
        centre(2);
        centre(3);
        item(3).performClick();
        item(3).performClick();
        waitFor("the server error toast", () -> app.getString(R.string.error_server_error).equals(ShadowToast.getTextOfLatestToast()));

        // Once offline, the same tap shows a dialog whose okay button dismisses it.
        goOffline();
        item(3).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.okay) != null);
        dialog.findViewById(R.id.okay).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pastShowRowOpensThePlayerAndItsMoreButtonAddsAFavoriteOnce() {
        open();
        // Row 1 is the second track of the default playlist, and its click starts PodcastPlayer
        // with that track's title, stream and image extras.
        View row = tracks().findViewHolderForAdapterPosition(1).itemView;
        row.performClick();
        Intent player = shadowOf(menu).getNextStartedActivity();
        assertEquals(PodcastPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals("Faith and Works", player.getStringExtra("title"));
        assertEquals("https://hearthis.at/norneza/faith-and-works/listen/", player.getStringExtra("stream_url"));
        assertEquals("https://api-v2.hearthis.at/artwork/faith-and-works.png", player.getStringExtra("image"));

        FavoritesDBHelper favorites = new FavoritesDBHelper(app);
        // Menu entry 1 saves nothing. Entry 0 adds the title, shows a toast and records an
        // analytics event. A second add reports the title already exists and leaves one favourite.
        choose(row, 1);
        assertNull("NO saves nothing", favorites.Exist("Faith and Works"));
        choose(row, 0);
        assertEquals("Added to Favorites", ShadowToast.getTextOfLatestToast());
        assertEquals("Faith and Works", favorites.Exist("Faith and Works"));
        assertTrue(tracked().contains("event: category=Favorites, action=Add, label=Add to Favorites"));
        choose(row, 0);
        assertEquals("Already Exists in you Favorites!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, favorites.getFavorites().size());

        // Offline, the row starts no activity and shows a dialog instead.
        goOffline();
        row.performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Opens the row's more-button dialog, checks its title, and clicks the list entry at the given
     * index, passing it as both position and id. It then idles so the click's work runs.
     */
    private static void choose(View row, int item) {
        row.findViewById(R.id.more_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Add To Favorites", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getListView().performItemClick(null, item, item);
        idle();
    }
}
