/*
 * Checks that CreditsActivity animates its lines in and changes a line's text colour over time. On
 * back it finishes with the slide_down exit animation.
 */
package com.norneza.incradioapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.norneza.incradioapp.AppTest;
import com.norneza.incradioapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CreditsActivityTest extends AppTest {

    @Test
    public void linesSlideInWithCyclingColoursAndBackSlidesDown() {
        CreditsActivity credits = Robolectric.buildActivity(CreditsActivity.class).create().start().resume().get();
        TextView line = credits.findViewById(R.id.credits_ec);
        assertEquals("EC", line.getText().toString());
        assertTrue(line.getAnimation() != null);
        int colour = line.getCurrentTextColor();
        // After 3 s the colour must differ from the one first read, showing that the colours
        // cycle.
        idleFor(3_000);
        assertNotEquals(colour, line.getCurrentTextColor());

        credits.onBackPressed();
        assertTrue(credits.isFinishing());
        assertEquals(R.anim.slide_down, shadowOf(credits).getPendingTransitionExitAnimationResourceId());
    }
}
