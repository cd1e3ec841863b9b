/*
 * Takes the fullscreen video activity through one lifecycle: playback on its surface, controls
 * shown by a surface tap, pause and resume, a restart through the connectivity receiver, and
 * closing. Shared AppTest helpers carry the playback, receiver and release checks. The test itself
 * adds that the pause button and progress layout both go from visible to GONE after the wait.
 */
package com.norneza.incradioapp.revamp.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.view.SurfaceView;
import android.view.View;

import com.norneza.incradioapp.AppTest;
import com.norneza.incradioapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class VideoActivityTest extends AppTest {

    @Test
    public void fullScreenStreamControlsFadePauseRestartAndClose() {
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class).setup();
        VideoActivity screen = controller.get();
        SurfaceView surface = screen.findViewById(R.id.view_teleradyo);
        MediaPlayer player = playOn(surface, screen, "mediaPlayer");

        View pause = screen.findViewById(R.id.pause_btn);
        surface.performClick();
        assertEquals(View.VISIBLE, pause.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.progress_layout).getVisibility());
        pausesAndResumes(pause, player);
        waitFor("the controls to fade after 8 s", () -> pause.getVisibility() == View.GONE);
        assertEquals(View.GONE, screen.findViewById(R.id.progress_layout).getVisibility());

        restartsThroughTheReceiver(controller, pause);

        // The fullscreen button here finishes the activity, and the receiver and release checks
        // follow.
        screen.findViewById(R.id.btn_fullscreen).performClick();
        assertTrue(screen.isFinishing());
        destroyEndsTheReceiver(controller);
        backLeavesOnceReleased(VideoActivity.class);
    }
}
