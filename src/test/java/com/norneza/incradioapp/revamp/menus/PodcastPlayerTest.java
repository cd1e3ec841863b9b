/*
 * Checks the podcast player screen, launched with a title, artwork and stream URL in its intent.
 * One test gives every source a one-second preparation and taps the play control meanwhile,
 * expecting playback only once prepared. The other checks the title, end time, seek bar, play and
 * pause toggle, and the release on back, then opens a second screen. Both reach the private
 * mediaplayer field through the field helper.
 */
package com.norneza.incradioapp.revamp.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norneza.incradioapp.AppTest;
import com.norneza.incradioapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

public class PodcastPlayerTest extends AppTest {

    /**
     * Builds and sets up the activity with the three extras the screen reads, then idles so queued
     * work runs before any assertion.
     */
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
    public void aTapWhileTheStreamPreparesWaitsForIt() {
        // Every source gets length DURATION and a 1,000 ms preparation delay, so the player stays
        // preparing until idleFor(1_000) below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(DURATION, 1_000));
        PodcastPlayer screen = play("Psalm 23");
        MediaPlayer player = field(screen, "mediaplayer");
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        View control = screen.findViewById(R.id.player_control);
        long now = SystemClock.uptimeMillis();
        // A down and up pair 50 ms apart is dispatched, so the control's touch handling runs
        // rather than a bare click.
        control.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        control.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        assertEquals("the tap leaves the player preparing", ShadowMediaPlayer.State.PREPARING, shadowOf(player).getState());
        idleFor(1_000);
        assertTrue("plays once prepared", player.isPlaying());
    }

    @Test
    public void playsTheStreamWithTitleAndTimesAndBackReleasesIt() {
        PodcastPlayer screen = play("Psalm 23");
        MediaPlayer player = field(screen, "mediaplayer");
        assertTrue(player.isPlaying());
        assertEquals("Psalm 23", ((TextView) screen.findViewById(R.id.track_title)).getText().toString());
        // The expected end-time text keeps the screen's spaced format, including the trailing
        // space.
        assertEquals("3 : 5 ", ((TextView) screen.findViewById(R.id.endTime)).getText().toString());
        assertTrue(tracked().contains("screen view: Podcast Player"));
        // After two seconds of playback, the seek bar's maximum equals DURATION and its progress
        // has moved past zero.
        idleFor(2_000);
        SeekBar seekBar = screen.findViewById(R.id.seekbar_player);
        assertEquals(DURATION, seekBar.getMax());
        assertTrue(seekBar.getProgress() > 0);
        assertTrue(((TextView) screen.findViewById(R.id.startTime)).getText().toString().startsWith("0 : "));

        screen.findViewById(R.id.player_control).performClick();
        assertFalse(player.isPlaying());
        screen.findViewById(R.id.player_control).performClick();
        assertTrue(player.isPlaying());

        // Back finishes the screen and clears mediaplayer.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertNull(field(screen, "mediaplayer"));

        // A second screen must set its seek bar maximum from its own player.
        PodcastPlayer next = play("Morning Hymns");
        assertEquals("every player screen measures its own track", DURATION,
                ((SeekBar) next.findViewById(R.id.seekbar_player)).getMax());
    }
}
