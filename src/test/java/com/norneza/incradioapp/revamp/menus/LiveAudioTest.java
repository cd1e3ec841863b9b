/*
 * Drives the Live Audio page of the revamp menu end to end. It covers the RECORD_AUDIO request on
 * surface creation, playback once the page is shown, and a bar graph drawn from captured audio. It
 * then covers pause and resume, a new player after the stream ends, a comment posted to the
 * server, and the end of the message poll when the page goes away. Native graphics mode lets the
 * drawn bitmap be read back pixel by pixel.
 */
package com.norneza.incradioapp.revamp.menus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.net.ConnectivityManager;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.norneza.incradioapp.AppTest;
import com.norneza.incradioapp.R;
import com.norneza.incradioapp.revamp.MainActivity2;
import com.norneza.incradioapp.revamp.visualizer.VisualizerView;

import java.util.UUID;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = LiveAudioTest.DeviceVisualizer.class)
public class LiveAudioTest extends AppTest {

    /** Robolectric's Visualizer lacks the capture sizes that a device reports. */
    @Implements(Visualizer.class)
    public static class DeviceVisualizer extends ShadowVisualizer {
        @Implementation
        protected static int[] getCaptureSizeRange() {
            // Returned as the minimum and maximum capture size, in the shape
            // Visualizer.getCaptureSizeRange reports them.
            return new int[]{128, 1024};
        }
    }

    @Test
    public void radioPlaysWithABarGraphOfTheCapturedAudioAndPostsCommentsAtOnce() {
        MainActivity2 menu = Robolectric.setupActivity(MainActivity2.class);
        // Selecting page 1 makes the pager also build its neighbour at index 2, so the Live_Audio
        // fragment exists before it is shown.
        page(menu, 1, Podcast.class);
        Live_Audio page = null;
        // Takes the last Live_Audio among the attached fragments; the code after the loop needs
        // one to be found.
        for (Fragment fragment : menu.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Live_Audio) {
                page = (Live_Audio) fragment;
            }
        }
        View root = page.getView();
        SurfaceView surface = root.findViewById(R.id.view_teleradyo);

        // Without RECORD_AUDIO, creating the surface only requests the permission, and the
        // visualizer view gets no Visualizer.
        createSurface(surface);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(menu).getLastRequestedPermission().requestedPermissions);
        VisualizerView visualizerView = root.findViewById(R.id.visualizer_view);
        assertNull(field(visualizerView, "visualizer"));

        // After the grant, the surface is destroyed and created again so the page repeats its
        // setup with the permission in place.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        destroySurface(surface);
        createSurface(surface);
        idle();
        // Playback waits until the pager selects page 2.
        assertFalse(page.mediaPlayer.isPlaying());
        page(menu, 2, Live_Audio.class);
        assertTrue("the stream plays once its page is shown", page.mediaPlayer.isPlaying());

        Visualizer visualizer = field(visualizerView, "visualizer");
        assertNotNull(visualizer);
        // The fake source fills every FFT byte with 90, so every band gets the same nonzero value
        // and the bars have height.
        shadowOf(visualizer).setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] fft) {
                java.util.Arrays.fill(fft, (byte) 90);
                return Visualizer.SUCCESS;
            }
        });
        // Delivers that data to the visualizer. Drawing the view into a bitmap then lets the test
        // read a pixel at a quarter of the width, two rows above the bottom, where a bar must be
        // painted in the expected colour.
        shadowOf(visualizer).triggerDataCapture();
        Bitmap bitmap = Bitmap.createBitmap(visualizerView.getWidth(), visualizerView.getHeight(), Bitmap.Config.ARGB_8888);
        visualizerView.draw(new Canvas(bitmap));
        assertTrue("a bar rises from the bottom",
                bitmap.getPixel(visualizerView.getWidth() / 4, visualizerView.getHeight() - 2) == Color.parseColor("#DC143C"));

        // The tap shows the controls that hold the pause button.
        surface.performClick();
        pausesAndResumes(root.findViewById(R.id.pause_btn), page.mediaPlayer);
        MediaPlayer ended = page.mediaPlayer;
        // Simulates the end of the stream; after a pause tap in that state, a connectivity
        // broadcast must make the receiver build a new MediaPlayer.
        shadowOf(ended).invokeCompletionListener();
        root.findViewById(R.id.pause_btn).performClick();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertNotNull("the receiver restarts the ended stream", page.mediaPlayer);
        assertNotSame(ended, page.mediaPlayer);

        // A random UUID makes the text unique on the shared server, so finding exactly one match
        // shows that this post arrived once.
        String text = "audio comment " + UUID.randomUUID();
        ((EditText) root.findViewById(R.id.txt)).setText(text);
        root.findViewById(R.id.btnSend).performClick();
        waitFor("the comment on the server", () -> LiveVideoTest.count(text) == 1);

        // The page polls for messages through myHandler. Moving to page 0 takes index 2 out of the
        // pager's kept neighbours, and the poll must be removed along with the page's view.
        assertTrue(page.myHandler.hasCallbacks(page.mRefreshMessagesRunnable));
        page(menu, 0, Live_Video.class);
        assertFalse("the poll ends with the page", page.myHandler.hasCallbacks(page.mRefreshMessagesRunnable));
    }
}
