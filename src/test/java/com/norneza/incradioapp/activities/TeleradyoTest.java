/*
 * Walks the Teleradyo video screen through one session on a single activity and player. It covers
 * playback on the surface, the controls shown by a tap, pause and resume, and restart through the
 * receiver. It then covers the share panel, the footer credits gesture, the return to audio and
 * the end of the receiver. Each step leaves the screen in the state the next step expects, so
 * their order matters.
 */
package com.norneza.incradioapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.SurfaceView;
import android.view.View;

import com.norneza.incradioapp.AppTest;
import com.norneza.incradioapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class TeleradyoTest extends AppTest {

    @Test
    public void videoPlaysWithControlsSharesAndCreditsAndAudioReturns() {
        ActivityController<Teleradyo> controller = Robolectric.buildActivity(Teleradyo.class).setup();
        Teleradyo screen = controller.get();
        SurfaceView surface = screen.findViewById(R.id.teleradyo);
        // Gets the activity's MediaPlayer from its mediaPlayer field once playback is set up on
        // the surface.
        MediaPlayer player = playOn(surface, screen, "mediaPlayer");

        // A tap on the video shows the header with its controls.
        surface.performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.header_layout).getVisibility());
        View pause = screen.findViewById(R.id.pause_btn);
        pausesAndResumes(pause, player);
        restartsThroughTheReceiver(controller, pause);

        screen.findViewById(R.id.visual_share_btn).performClick();
        // The share panel fades in: after 500 ms its alpha is 1, and after the up button, another
        // 500 ms brings it back to 0.
        idleFor(500);
        assertEquals(1f, screen.findViewById(R.id.share_plugin).getAlpha(), 0f);
        screen.findViewById(R.id.visual_fb_btn).performClick();
        assertEquals("https://www.facebook.com/ExampleRadio",
                shadowOf(screen).getNextStartedActivity().getData().getQueryParameter("u"));
        screen.findViewById(R.id.visual_twitter_btn).performClick();
        assertTrue(shadowOf(screen).getNextStartedActivity().getData().getQueryParameter("text")
                .startsWith("Now listening to @ExampleRadio"));
        screen.findViewById(R.id.visual_msg_btn).performClick();
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra("sms_body").startsWith("Now listening to ExampleRadio"));
        screen.findViewById(R.id.visual_up_btn).performClick();
        idleFor(500);
        assertEquals(0f, screen.findViewById(R.id.share_plugin).getAlpha(), 0f);

        // Fifteen footer taps in a row open the credits, as on the home screen.
        for (int i = 0; i < 15; i++) {
            screen.findViewById(R.id.main_footer_2).performClick();
        }
        assertEquals(CreditsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The audio button leaves the video screen by finishing it.
        screen.findViewById(R.id.btn_audio_stream).performClick();
        assertTrue(screen.isFinishing());
        destroyEndsTheReceiver(controller);
        backLeavesOnceReleased(Teleradyo.class);
    }
}
