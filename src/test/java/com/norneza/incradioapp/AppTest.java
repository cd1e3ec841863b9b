package com.norneza.incradioapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norneza.incradioapp.revamp.MainActivity2;
import com.parse.ParseReset;

import java.lang.reflect.Field;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Runs the app under Robolectric with its real resources, every stream playable. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final int DURATION = 185_000;
    protected Application app;

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        // An installed app is signed; the facebook key hash is read from its signature.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("30820122300d06092a864886f70d01010105000382010f00")};
    }

    @After
    public void resetParse() {
        ParseReset.destroy();
    }

    protected void goOffline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds; background work posts back to it. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + Duration.ofSeconds(40).toNanos();
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.nanoTime() < end);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits two real seconds, long enough for a save that should not happen to reach the server. */
    protected static void letAStraySaveReachTheServer() {
        long settled = System.nanoTime() + 2_000_000_000L;
        waitFor("a stray save to reach the server", () -> System.nanoTime() > settled);
    }

    /** Shows page index of the main menu, as a swipe to it does, and returns its fragment. */
    protected static <F extends Fragment> F page(MainActivity2 menu, int index, Class<F> type) {
        ((ViewPager) menu.findViewById(R.id.pager)).setCurrentItem(index, false);
        idle();
        for (Fragment fragment : menu.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getUserVisibleHint()) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("page " + index + " does not show " + type.getSimpleName());
    }

    /** What the platform does once a SurfaceView's surface exists. */
    protected static void createSurface(SurfaceView view) {
        SurfaceHolder holder = view.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /** Creates the screen's surface and reports the stream's size once prepared; returns its player. */
    protected static MediaPlayer playOn(SurfaceView surface, MediaPlayer.OnVideoSizeChangedListener screen, String playerField) {
        MediaPlayer before = field(screen, playerField);
        createSurface(surface);
        idle();
        MediaPlayer player = field(screen, playerField);
        screen.onVideoSizeChanged(player, 640, 360);
        assertTrue(player.isPlaying());
        assertEquals("the player before is released", ShadowMediaPlayer.State.END, shadowOf(before).getState());
        assertTrue("the playing player keeps the screen on", AppTest.<Boolean>field(player, "mScreenOnWhilePlaying"));
        return player;
    }

    /** The pause button pauses a playing stream and resumes it. */
    protected static void pausesAndResumes(View pause, MediaPlayer player) {
        pause.performClick();
        assertFalse(player.isPlaying());
        pause.performClick();
        assertTrue(player.isPlaying());
    }

    /** Once onPause has released the player, the pause button restarts the stream through the connectivity receiver. */
    protected void restartsThroughTheReceiver(ActivityController<?> controller, View pause) {
        controller.pause();
        assertNull(field(controller.get(), "mediaPlayer"));
        controller.resume();
        pause.performClick();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertNotNull("the receiver restarts the stream", field(controller.get(), "mediaPlayer"));
    }

    /** Once destroyed, the screen's receiver restarts no stream. */
    protected void destroyEndsTheReceiver(ActivityController<?> controller) {
        controller.pause().stop().destroy();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertNull("no stream after the screen is gone", field(controller.get(), "mediaPlayer"));
    }

    /** Back leaves a screen whose player was released. */
    protected static void backLeavesOnceReleased(Class<? extends Activity> type) {
        Activity screen = Robolectric.buildActivity(type).setup().pause().get();
        screen.onBackPressed();
        assertTrue("back leaves", screen.isFinishing());
    }

    protected static void destroySurface(SurfaceView view) {
        SurfaceHolder holder = view.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static List<String> tracked() {
        return ShadowLog.getLogsForTag("NorneZa").stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
