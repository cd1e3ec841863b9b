/*
 * Stores favorite tracks in their own table, with rows keyed by an autoincrement id. addFavorite
 * writes a row, Exist looks one up by title, deleteFavorite removes one by id, and getFavorites
 * reads all of them back as Track objects.
 */
package com.norneza.incradioapp.revamp.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norneza.incradioapp.revamp.models.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * The favorite tracks, kept in a SQLite database of their own.
 */
public class FavoritesDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "favorites.db";
    private static final String TABLE = "favorites";

    public FavoritesDBHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Nothing in the table stops two rows from sharing a title; Exist is the lookup by title.
        // The first call to getWritableDatabase or getReadableDatabase creates the table.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, "
                + "artwork_url TEXT, stream_url TEXT, permalink_url TEXT, download_url TEXT)");
    }

    /**
     * The schema is at version 1, so no upgrade steps exist.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addFavorite(String title, String artworkUrl, String streamUrl, String permalinkUrl, String downloadUrl) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("artwork_url", artworkUrl);
        values.put("stream_url", streamUrl);
        values.put("permalink_url", permalinkUrl);
        values.put("download_url", downloadUrl);
        getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * The stored title when a favorite is saved under it, else null.
     */
    public String Exist(String title) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"title"}, "title = ?",
                new String[]{title}, null, null, null, "1")) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public void deleteFavorite(String id) {
        // id is the text form of the id column, which is the value getFavorites passes to setID.
        // If no row matches, nothing is deleted.
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{id});
    }

    public List<Track> getFavorites() {
        List<Track> favorites = new ArrayList<>();
        // Rows come back ordered by id, which is the order they were added, since AUTOINCREMENT
        // ids only grow.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id", "title", "artwork_url",
                "stream_url", "permalink_url", "download_url"}, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection: 0 is id, 1 title, 2 artwork_url, 3
                // stream_url, 4 permalink_url and 5 download_url.
                Track track = new Track(cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5));
                track.setID(cursor.getString(0));
                favorites.add(track);
            }
        }
        return favorites;
    }
}
