package com.obbelio.sunda.androidmusicplayer;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part in the tests: the media store (a provider for the authority "media"), the
 * songs' audio for ShadowMediaPlayer and the granted permissions; and the app started as the
 * launcher starts it.
 */
class PhoneFixture {
    /** Title, path, album id, year, album, artist, composer. */
    static final String[][] SONGS = {
            {"Alpha", "/sdcard/Music/Rock/alpha.mp3", "1", "2001", "Rocks", "Ann", "Carl"},
            {"Beta", "/sdcard/Music/Rock/beta.mp3", "1", null, "Rocks", "Bob", null},
            {"Gamma", "/sdcard/Music/Jazz/gamma.mp3", "2", "1999", "Blue", "Bob", "Carl"},
            {"Delta", "/sdcard/Music/Jazz/delta.mp3", "2", "2005", "Blue", "Ann", null},
    };
    private static final List<String> COLUMNS = Arrays.asList(MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.YEAR,
            MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.COMPOSER);
    static String[][] songs = SONGS;

    /** The media store: its songs; no album has art. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) {
                for (String[] song : songs) {
                    Object[] row = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        row[i] = song[COLUMNS.indexOf(projection[i])];
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** A phone with these songs; the player statics that an earlier test left are cleared. */
    static void install(String[]... rows) {
        songs = rows;
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(info);
        for (String[] song : rows) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song[1]), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        AndroidBuildingMusicPlayerActivity.mp = null;
        AndroidBuildingMusicPlayerActivity.alarmSwitchbtnState = false;
    }

    /** Launches MainActivity with the permissions granted and opens the player it starts. */
    static ActivityController<AndroidBuildingMusicPlayerActivity> startPlayer() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        return Robolectric.buildActivity(AndroidBuildingMusicPlayerActivity.class, started.intent).setup();
    }

    /** Picks a screen from the player's menu: the intent that the player starts for result 100. */
    static Intent startedFromMenu(Activity player, int menuItem) {
        shadowOf(player).clickMenuItem(menuItem);
        ShadowActivity.IntentForResult started = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        return started.intent;
    }

    static <T extends Activity> T open(Activity player, int menuItem, Class<T> screen) {
        return Robolectric.buildActivity(screen, startedFromMenu(player, menuItem)).setup().get();
    }

    /** Hands the result that a screen set back to the player. */
    static void handBack(Activity player, Activity screen) {
        shadowOf(player).callOnActivityResult(100, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
