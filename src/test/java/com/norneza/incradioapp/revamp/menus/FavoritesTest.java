/*
 * Checks the Favorites page of the revamp menu against favourites stored through FavoritesDBHelper
 * before the activity starts. A row tap opens PodcastPlayer. The row's more button opens a dialog
 * whose entries delete the favourite or share it by Facebook, Twitter, email or SMS, each share
 * carrying the row's bit.ly short link. The page's MediaPlayer ends when the pager drops the page,
 * and an offline row tap shows a connection dialog instead.
 */
package com.norneza.incradioapp.revamp.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.norneza.incradioapp.AppTest;
import com.norneza.incradioapp.R;
import com.norneza.incradioapp.revamp.MainActivity2;
import com.norneza.incradioapp.revamp.utils.FavoritesDBHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class FavoritesTest extends AppTest {

    @Test
    public void listsFavoritesPlaysDeletesAndSharesWithAShortLink() {
        FavoritesDBHelper favorites = new FavoritesDBHelper(app);
        // The third argument is the URL that the player later receives as stream_url.
        favorites.addFavorite("Psalm 23", "https://api-v2.hearthis.at/artwork/psalm-23.png",
                "https://hearthis.at/norneza/psalm-23/listen/", "https://hearthis.at/norneza/psalm-23/",
                "https://hearthis.at/norneza/psalm-23/download/");
        favorites.addFavorite("Youth Talk", "https://api-v2.hearthis.at/artwork/youth-talk.png",
                "https://hearthis.at/norneza/youth-talk/listen/", "https://hearthis.at/norneza/youth-talk/",
                "https://hearthis.at/norneza/youth-talk/download/");
        // Both favourites are stored before the activity starts, so the page finds them when it
        // builds its list.
        MainActivity2 menu = Robolectric.setupActivity(MainActivity2.class);
        View root = page(menu, 4, Favorites.class).getView();
        assertTrue(tracked().contains("screen view: Favorites"));
        RecyclerView list = root.findViewById(R.id.favorite_list);
        // Lets pending work run before the rows are counted.
        idle();
        assertEquals(2, list.getAdapter().getItemCount());

        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        first.itemView.performClick();
        Intent player = shadowOf(menu).getNextStartedActivity();
        assertEquals(PodcastPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals("Psalm 23", player.getStringExtra("title"));
        assertEquals("https://hearthis.at/norneza/psalm-23/listen/", player.getStringExtra("stream_url"));

        // Each share runs while the first row still exists; delete, action 0, comes last because
        // it removes that row.
        choose(first, 1);
        Uri facebook = shadowOf(menu).getNextStartedActivity().getData();
        assertEquals("www.facebook.com", facebook.getHost());
        // Every later share must end with this same short link.
        String shortLink = facebook.getQueryParameter("u");
        assertTrue(shortLink, shortLink.startsWith("https://bit.ly/"));

        choose(first, 2);
        Intent tweet = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tweet.getAction());
        assertTrue(tweet.getData().getQueryParameter("text").endsWith(shortLink));

        choose(first, 3);
        // The email action opens a chooser, and its wrapped intent is typed message/rfc822 so that
        // mail apps handle it.
        Intent email = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).endsWith(shortLink));

        choose(first, 4);
        Intent sms = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sms.getAction());
        assertTrue(sms.getStringExtra(Intent.EXTRA_TEXT).endsWith(shortLink));

        // Action 0 removes the row from both the adapter and the database, leaving only the second
        // favourite.
        choose(first, 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, favorites.getFavorites().size());
        assertEquals("Youth Talk", favorites.getFavorites().get(0).getTitle());

        // Reads the page's private mediaplayer field. Moving the pager to page 1 drops page 4, and
        // that player must then be released, which puts it in the END state.
        MediaPlayer pagePlayer = field(page(menu, 4, Favorites.class), "mediaplayer");
        page(menu, 1, Podcast.class);
        assertEquals("the page's player goes with it", ShadowMediaPlayer.State.END, shadowOf(pagePlayer).getState());
    }

    @Test
    public void offlineRowTapShowsTheConnectionDialog() {
        // The URL arguments do not matter here, because the tap is refused before anything opens.
        new FavoritesDBHelper(app).addFavorite("Psalm 23", "a", "s", "p", "d");
        MainActivity2 menu = Robolectric.setupActivity(MainActivity2.class);
        RecyclerView list = page(menu, 4, Favorites.class).getView().findViewById(R.id.favorite_list);
        idle();
        // Going offline only after the list loads means that only the row tap meets the missing
        // connection.
        goOffline();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(null, shadowOf(menu).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.okay).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens the row's actions, waits for its short link and picks one. */
    private static void choose(RecyclerView.ViewHolder row, int action) {
        row.itemView.findViewById(R.id.more_button).performClick();
        // The short link arrives after the more button is tapped, so the dialog is used only once
        // the row's short_url field holds a bit.ly link. String.valueOf turns a null field into
        // "null", which fails the check instead of throwing.
        waitFor("the short link", () -> String.valueOf((Object) field(row, "short_url")).startsWith("https://bit.ly/"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Passing the action as both position and id picks that entry in the dialog's list without
        // needing a real row view.
        dialog.getListView().performItemClick(null, action, action);
        // Lets the chosen action's work run before the caller checks the started intent.
        idle();
    }
}
