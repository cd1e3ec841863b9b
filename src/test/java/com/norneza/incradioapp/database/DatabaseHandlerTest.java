/*
 * Checks how DatabaseHandler marks the programme now playing for a given weekday and HH:mm time in
 * the bundled schedule, including the edges of a slot and the gaps between slots.
 */
package com.norneza.incradioapp.database;

import static org.junit.Assert.assertEquals;

import com.norneza.incradioapp.AppTest;
import com.norneza.incradioapp.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;

public class DatabaseHandlerTest extends AppTest {

    /** Index of the programme now playing, or -1. */
    private static int nowPlaying(ArrayList<ScheduleData> programs) {
        int index = -1;
        // The last match wins; with no match the result stays -1.
        for (int i = 0; i < programs.size(); i++) {
            if (programs.get(i).getIsNowPlaying()) {
                index = i;
            }
        }
        return index;
    }

    @Test
    public void aProgrammeIsNowPlayingOnlyInsideItsSlotOfThatDay() throws Exception {
        DatabaseHandler db = new DatabaseHandler(app);
        // Deleting and recreating gives a fresh copy of the bundled database, so earlier tests
        // cannot change the schedule.
        db.deleteDatabse();
        db.createDataBase();
        db.openDataBase();
        ArrayList<ScheduleData> monday = db.getProgramSchedule(Calendar.MONDAY, "12:00");
        assertEquals(4, monday.size());
        assertEquals(R.drawable.prog_news, monday.get(1).getImage());
        // Monday's programme at index 1 plays at 12:00 and 12:59 but not at 13:00, so a slot
        // covers its start minute and stops before its end minute.
        assertEquals("the slot starts at its start time", 1, nowPlaying(monday));
        assertEquals(1, nowPlaying(db.getProgramSchedule(Calendar.MONDAY, "12:59")));
        assertEquals("the slot ends before its end time", -1, nowPlaying(db.getProgramSchedule(Calendar.MONDAY, "13:00")));
        assertEquals("hours between programmes", -1, nowPlaying(db.getProgramSchedule(Calendar.MONDAY, "09:30")));

        // Sunday has its own list of 3: 12:30 falls in no slot, and 11:00 falls in index 1's.
        ArrayList<ScheduleData> sunday = db.getProgramSchedule(Calendar.SUNDAY, "12:30");
        assertEquals(3, sunday.size());
        assertEquals("the weekend has its own slots", -1, nowPlaying(sunday));
        assertEquals(1, nowPlaying(db.getProgramSchedule(Calendar.SUNDAY, "11:00")));
        db.close();
    }
}
