/*
 * Checks that the application object is the NorneZa singleton, and that a screen view and an event
 * each reach the tracked log as one line holding every value, in call order.
 */
package com.norneza.incradioapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.List;

import org.junit.Test;

public class NorneZaTest extends AppTest {

    @Test
    public void screenViewsAndEventsAreWrittenToTheLogWithEveryValue() {
        assertSame(app, NorneZa.getmInstance());
        NorneZa.getmInstance().trackScreenView("Podcast");
        NorneZa.getmInstance().trackEvent("Favorites", "Share", "Share via SMS");
        // The two calls append two lines, so they are the last two entries.
        List<String> lines = tracked();
        assertEquals("screen view: Podcast", lines.get(lines.size() - 2));
        assertEquals("event: category=Favorites, action=Share, label=Share via SMS", lines.get(lines.size() - 1));
    }
}
