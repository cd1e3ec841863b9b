package com.norneza.incradioapp.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The station's weekly schedule, shipped as a SQLite file in the assets and copied into the app's
 * database path before it is opened.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DB_NAME = "schedule.db";
    private final Context context;
    private SQLiteDatabase database;

    public DatabaseHandler(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    public void deleteDatabse() {
        context.deleteDatabase(DB_NAME);
    }

    /**
     * Copies the shipped schedule into the database path unless a copy is there already.
     */
    public void createDataBase() throws IOException {
        File target = context.getDatabasePath(DB_NAME);
        if (target.exists()) {
            return;
        }
        target.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(DB_NAME);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
    }

    public void openDataBase() throws SQLException {
        database = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * Today's programmes in start order. dayOfWeek counts as Calendar does, 1 (Sunday) to 7
     * (Saturday); a programme is now playing when the current time lies in its slot.
     */
    public ArrayList<ScheduleData> getProgramScheduleToday(int dayOfWeek) {
        return getProgramSchedule(dayOfWeek, new SimpleDateFormat("HH:mm", Locale.US).format(new Date()));
    }

    /** The day's programmes as they stand at now, given as "HH:mm". */
    ArrayList<ScheduleData> getProgramSchedule(int dayOfWeek, String now) {
        ArrayList<ScheduleData> programs = new ArrayList<>();
        Cursor cursor = database.rawQuery(
                "SELECT image, start_time <= ? AND ? < end_time FROM schedule WHERE day_of_week = ? ORDER BY start_time",
                new String[]{now, now, String.valueOf(dayOfWeek)});
        try {
            while (cursor.moveToNext()) {
                int image = context.getResources().getIdentifier(cursor.getString(0), "drawable",
                        context.getPackageName());
                programs.add(new ScheduleData(image, cursor.getInt(1) == 1));
            }
        } finally {
            cursor.close();
        }
        return programs;
    }

    @Override
    public synchronized void close() {
        if (database != null) {
            database.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
