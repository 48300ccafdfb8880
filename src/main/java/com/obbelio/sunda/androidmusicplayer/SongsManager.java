package com.obbelio.sunda.androidmusicplayer;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * Reads every music file of the device's media store.
 */
public class SongsManager {
    private ContentResolver contentResolver;

    public SongsManager(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    /**
     * Returns one SongModel per music file, in the media store's order. A missing text
     * value (a song without composer or year, say) becomes "Unknown", since the lists call
     * equals() and toString() on every field.
     */
    public ArrayList<SongModel> getMusicFiles(Context context, Activity activity) {
        ArrayList<SongModel> songs = new ArrayList<SongModel>();
        Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.YEAR,
                        MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.COMPOSER},
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);
        if (cursor == null) {
            return songs;
        }
        while (cursor.moveToNext()) {
            songs.add(new SongModel(text(cursor, 0), text(cursor, 1), cursor.getLong(2),
                    text(cursor, 3), text(cursor, 4), text(cursor, 5), text(cursor, 6)));
        }
        cursor.close();
        return songs;
    }

    private static String text(Cursor cursor, int column) {
        String value = cursor.getString(column);
        return value == null ? "Unknown" : value;
    }
}
