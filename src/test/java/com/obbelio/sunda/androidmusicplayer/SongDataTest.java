/*
 * Checks the data layer. SongsManager reads songs from the fixture's media store, and
 * StoreSettings stores playlists and equalizer presets in the app's preferences.
 */
package com.obbelio.sunda.androidmusicplayer;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class SongDataTest {

    @Test
    public void readsEveryMusicFileAndGivesMissingValuesOne() {
        // Only two songs are installed: Alpha has every value, and Beta has no year and no
        // composer.
        PhoneFixture.install(PhoneFixture.SONGS[0], PhoneFixture.SONGS[1]);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        List<SongModel> songs = new SongsManager(activity.getContentResolver()).getMusicFiles(activity, activity);

        assertEquals(2, songs.size());
        SongModel alpha = songs.get(0);
        // The album id is compared through toString, so for Alpha it reads "1".
        assertEquals(Arrays.asList("Alpha", "/sdcard/Music/Rock/alpha.mp3", "1", "2001", "Rocks", "Ann", "Carl"),
                Arrays.asList(alpha._title, alpha._path, alpha._albumimg.toString(), alpha._year, alpha._album, alpha._artist, alpha._composer));
        SongModel beta = songs.get(1);
        assertEquals("Beta", beta._title);
        // Beta's null year and null composer both come back as "Unknown".
        assertEquals("Unknown", beta._year);
        assertEquals("Unknown", beta._composer);
    }

    @Test
    public void keepsPlaylistsByNameApartFromThePresets() {
        StoreSettings settings = new StoreSettings(RuntimeEnvironment.getApplication());
        // With nothing saved yet, there are no presets, the fallback is returned as the very same
        // object, and no playlist exists.
        assertNull(settings.getPresetSettings());
        ArrayList<PlaylistModel> fallback = new ArrayList<PlaylistModel>();
        assertSame(fallback, settings.getSavedObjectFromPreference("Mix", fallback));
        assertEquals(false, settings.isAnyPlaylist());

        PresetAttributes presets = new PresetAttributes();
        presets.setReverbPreset((short) 3);
        presets.setEqBands(2, (short) 500);
        settings.savePresetSettings(presets);
        settings.saveObjectToSharedPreference("Mix", new ArrayList<PlaylistModel>(Collections.singletonList(
                new PlaylistModel("Gamma", "/sdcard/Music/Jazz/gamma.mp3", "2", "1999"))));

        // A second instance reads the same preferences, which shows that the values were stored
        // and not just kept in the first object.
        StoreSettings reopened = new StoreSettings(RuntimeEnvironment.getApplication());
        assertEquals(true, reopened.isAnyPlaylist());
        // The saved presets do not appear among the keys; only the playlist named "Mix" does.
        assertEquals(Collections.singleton("Mix"), reopened.getAllKeys().keySet());
        PlaylistModel gamma = reopened.getSavedObjectFromPreference("Mix", fallback).get(0);
        assertEquals(Arrays.asList("Gamma", "/sdcard/Music/Jazz/gamma.mp3", "2", "1999"),
                Arrays.asList(gamma.title, gamma.path, gamma.albumimg, gamma.year));
        assertEquals(3, reopened.getPresetSettings().getReverbPreset());
        assertEquals(500, reopened.getPresetSettings().getEqBands(2));
    }
}
