/*
 * Drives the older home screen, MainActivity, through Robolectric and checks its programme
 * flipper, stream controls, share panel, exit dialog and footer gesture. Each test calls open()
 * first. open() sets the shared home and controller fields that tap() and nextStarted() read.
 * Started activities and services come from Robolectric's queues, and each getNext... call removes
 * what it returns, so the asserts must follow the order of the taps.
 */
package com.norneza.incradioapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.norneza.incradioapp.activities.CreditsActivity;
import com.norneza.incradioapp.activities.Teleradyo;
import com.norneza.incradioapp.database.DatabaseHandler;
import com.norneza.incradioapp.database.ScheduleData;
import com.norneza.incradioapp.service.MyService;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {

    /**
     * Set by open(); every helper below reads it.
     */
    private MainActivity home;
    private ActivityController<MainActivity> controller;

    /**
     * setup() runs create, start, resume and the first layout, so views and their click listeners
     * exist when this returns.
     */
    private MainActivity open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        home = controller.get();
        return home;
    }

    private void tap(int id) {
        home.findViewById(id).performClick();
    }

    /**
     * Takes the intent off the queue, so a second call sees the next started activity; when
     * nothing was started the returned intent is null and this throws.
     */
    private String nextStarted() {
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void flipperShowsTodaysProgrammesWithTheOneNowPlayingPinned() throws Exception {
        open();
        // Reads today's schedule through the same handler the activity uses, keyed by
        // Calendar.DAY_OF_WEEK, so the expected count fits whatever day the test runs.
        DatabaseHandler db = new DatabaseHandler(app);
        db.openDataBase();
        ArrayList<ScheduleData> today = db.getProgramScheduleToday(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        db.close();
        ViewFlipper flipper = home.findViewById(R.id.main_viewFlipper);
        assertEquals(today.size(), flipper.getChildCount());
        // A pause and resume must not add the programmes a second time, so the child count stays
        // at the schedule size.
        controller.pause().resume();
        assertEquals("a resume shows each programme once", today.size(), flipper.getChildCount());
        // Keeps the last now-playing index, or -1 when no programme is playing.
        int playing = -1;
        for (int i = 0; i < today.size(); i++) {
            if (today.get(i).getIsNowPlaying()) {
                playing = i;
            }
        }
        // With no programme playing, the flipper starts on child 0 and flips by itself; otherwise
        // it is pinned on the playing child and stays still.
        assertEquals(playing >= 0 ? playing : 0, flipper.getDisplayedChild());
        assertEquals("flips only when nothing is playing", playing < 0, flipper.isFlipping());

        int shown = flipper.getDisplayedChild();
        // Next wraps around: with 4 programmes and child 3 shown, (3 + 1) % 4 gives child 0. A
        // manual tap also stops the automatic flipping.
        tap(R.id.ad_btn_next);
        assertEquals((shown + 1) % today.size(), flipper.getDisplayedChild());
        assertFalse(flipper.isFlipping());
        tap(R.id.ad_btn_prev);
        assertEquals(shown, flipper.getDisplayedChild());
        // A swipe from x 300 to 50 moves left and shows the next child; the reverse swipe goes
        // back.
        swipe(flipper, 300, 50);
        assertEquals((shown + 1) % today.size(), flipper.getDisplayedChild());
        swipe(flipper, 50, 300);
        assertEquals(shown, flipper.getDisplayedChild());
    }

    /**
     * Sends down, move and up events 20 ms apart at a fixed y of 100, with the move halfway
     * between the two x values, so the view's gesture handling sees one continuous drag.
     */
    private static void swipe(View view, float fromX, float toX) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void playStartsTheStreamServiceStopStopsItAndVideoOpensTeleradyo() {
        open();
        tap(R.id.play_btn);
        // The stream service gets the station URL in its audio_url extra.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyService.class.getName(), started.getComponent().getClassName());
        assertEquals("http://http.yourmuze.com/play/dzem2/dzemplayer-vorbis.ogg", started.getStringExtra("audio_url"));
        tap(R.id.stop_btn);
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        tap(R.id.btn_video_stream);
        assertEquals(Teleradyo.class.getName(), nextStarted());

        // With no connection, play starts no service at all.
        goOffline();
        tap(R.id.play_btn);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void sharePanelOpensAndItsButtonsShareOnEachService() {
        open();
        View fb = home.findViewById(R.id.main_fb_btn);
        // The share buttons stay disabled until the panel opens, and the share button hides while
        // the panel is open.
        assertFalse(fb.isEnabled());
        tap(R.id.main_share_btn);
        assertTrue(fb.isEnabled());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.main_share_btn).getVisibility());

        tap(R.id.main_fb_btn);
        Uri facebook = shadowOf(home).getNextStartedActivity().getData();
        assertEquals("https://www.facebook.com/ExampleStationPage", facebook.getQueryParameter("u"));

        tap(R.id.main_twitter_btn);
        assertTrue(shadowOf(home).getNextStartedActivity().getData().getQueryParameter("text")
                .startsWith("Now listening to @example_station"));

        tap(R.id.main_instagram_btn);
        // Instagram first opens a chooser whose wrapped intent picks content; returning an OK
        // result with a content URI then makes the activity open the Instagram store listing.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        assertEquals("market://details?id=com.instagram.android", shadowOf(home).getNextStartedActivity().getDataString());

        tap(R.id.main_msg_btn);
        assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra("sms_body").startsWith("Now listening to NorneZa"));

        // The up button closes the panel and brings the share button back.
        tap(R.id.main_up_btn);
        assertEquals(View.VISIBLE, home.findViewById(R.id.main_share_btn).getVisibility());
    }

    @Test
    public void exitDialogNoStaysYesCloses() {
        open();
        tap(R.id.exit_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No dismisses the dialog and leaves the activity running; Yes finishes it.
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        tap(R.id.exit_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void fifteenFooterTapsWithinTenSecondsOpenTheCredits() throws InterruptedException {
        open();
        // Fourteen taps open nothing; the fifteenth opens the credits, and a sixteenth opens
        // nothing more.
        for (int i = 0; i < 14; i++) {
            tap(R.id.main_footer_2);
        }
        assertNull(shadowOf(home).getNextStartedActivity());
        tap(R.id.main_footer_2);
        assertEquals(CreditsActivity.class.getName(), nextStarted());
        tap(R.id.main_footer_2);
        assertNull("a sixteenth tap opens nothing", shadowOf(home).getNextStartedActivity());

        // This is a real 10.1 s sleep, just past the ten-second window, so counting starts again
        // from one and fifteen fresh taps are needed.
        Thread.sleep(10_100);
        for (int i = 0; i < 14; i++) {
            tap(R.id.main_footer_2);
        }
        assertNull("a new window counts from one", shadowOf(home).getNextStartedActivity());
        tap(R.id.main_footer_2);
        assertEquals(CreditsActivity.class.getName(), nextStarted());
    }
}
