/*
 * Starts the service with an audio URL extra, checks that it plays exactly that URL, and checks
 * that destroying it clears its player.
 */
package com.norneza.incradioapp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import com.norneza.incradioapp.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.util.DataSource;

public class MyServiceTest extends AppTest {

    @Test
    public void playsTheAudioUrlUntilStopped() {
        Intent intent = new Intent(app, MyService.class).putExtra("audio_url", "http://radio.example/live.ogg");
        // create and startCommand run the service's start path, and idling lets the player prepare
        // and start.
        ServiceController<MyService> controller = Robolectric.buildService(MyService.class, intent).create().startCommand(0, 1);
        idle();
        MediaPlayer player = field(controller.get(), "mediaPlayer");
        assertTrue(player.isPlaying());
        // The shadow records the data source, which must equal the URL passed in the intent.
        assertEquals(DataSource.toDataSource("http://radio.example/live.ogg"), shadowOf(player).getDataSource());

        // Destroying the service must leave its mediaPlayer field null.
        controller.destroy();
        assertNull(field(controller.get(), "mediaPlayer"));
    }
}
