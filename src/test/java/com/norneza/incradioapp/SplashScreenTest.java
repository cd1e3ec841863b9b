/*
 * Runs SplashScreen through its delay. Online, it opens the revamp main menu, MainActivity2, and
 * finishes. After back and destroy it opens nothing, and offline it shows a network error dialog
 * whose OK finishes the activity. The waits go through the AppTest helper idleFor.
 */
package com.norneza.incradioapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.norneza.incradioapp.revamp.MainActivity2;
import com.skyfishjy.library.RippleBackground;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class SplashScreenTest extends AppTest {

    @Test
    public void afterNineSecondsOnlineOpensTheMainMenuAndFinishes() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).create().start().resume().get();
        assertTrue(tracked().toString(), tracked().contains("screen view: Splash Screen"));
        assertTrue("the spinner turns", splash.findViewById(R.id.loader_animation).getAnimation() != null);
        assertTrue(((RippleBackground) splash.findViewById(R.id.content)).isRippleAnimationRunning());
        // peek leaves the queue intact, so nothing has started at launch and the later get still
        // finds the intent.
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());

        idleFor(9_000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backDuringTheSplashOpensNothingLater() {
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
        // Back followed by destroy must cancel the pending hand-over; waiting 9.1 s, past the
        // delay, shows that no activity starts later.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        idleFor(9_100);
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void offlineShowsTheNetworkErrorDialogWhoseOkClosesTheApp() {
        goOffline();
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        // Offline, the dialog is looked for once the same delay has passed, and no activity is
        // started in its place.
        idleFor(9_100);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        dialog.findViewById(R.id.okay).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
    }
}
