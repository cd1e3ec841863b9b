package com.norneza.incradioapp.revamp.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norneza.incradioapp.AppTest;
import com.norneza.incradioapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PodcastPlayerTest extends AppTest {

    private PodcastPlayer play(String title) {
        Intent intent = new Intent(app, PodcastPlayer.class)
                .putExtra("title", title)
                .putExtra("image", "https://api-v2.hearthis.at/artwork/psalm-23.png")
                .putExtra("stream_url", "https://hearthis.at/norneza/psalm-23/listen/");
        PodcastPlayer player = Robolectric.buildActivity(PodcastPlayer.class, intent).setup().get();
        idle();
        return player;
    }

    @Test
    public void playsTheStreamWithTitleAndTimesAndBackReleasesIt() {
        PodcastPlayer screen = play("Psalm 23");
        MediaPlayer player = field(screen, "mediaplayer");
        assertTrue(player.isPlaying());
        assertEquals("Psalm 23", ((TextView) screen.findViewById(R.id.track_title)).getText().toString());
        assertEquals("3 : 5 ", ((TextView) screen.findViewById(R.id.endTime)).getText().toString());
        assertTrue(tracked().contains("screen view: Podcast Player"));
        idleFor(2_000);
        SeekBar seekBar = screen.findViewById(R.id.seekbar_player);
        assertEquals(DURATION, seekBar.getMax());
        assertTrue(seekBar.getProgress() > 0);
        assertTrue(((TextView) screen.findViewById(R.id.startTime)).getText().toString().startsWith("0 : "));

        screen.findViewById(R.id.player_control).performClick();
        assertFalse(player.isPlaying());
        screen.findViewById(R.id.player_control).performClick();
        assertTrue(player.isPlaying());

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertNull(field(screen, "mediaplayer"));

        PodcastPlayer next = play("Morning Hymns");
        assertEquals("every player screen measures its own track", DURATION,
                ((SeekBar) next.findViewById(R.id.seekbar_player)).getMax());
    }
}
