package com.obbelio.sunda.androidmusicplayer;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

/**
 * Keeps the audio-effect preset and the playlists as JSON in SharedPreferences. Playlists have a
 * file of their own, keyed by playlist name, so getAllKeys() holds nothing but playlists.
 */
public class StoreSettings {
    private static final String PRESET_KEY = "preset";
    private SharedPreferences presets;
    private SharedPreferences playlists;
    private Gson gson = new Gson();

    public StoreSettings(Context context) {
        presets = context.getSharedPreferences("presets", Context.MODE_PRIVATE);
        playlists = context.getSharedPreferences("playlists", Context.MODE_PRIVATE);
    }

    /**
     * Returns null when no preset was saved yet.
     */
    public PresetAttributes getPresetSettings() {
        String json = presets.getString(PRESET_KEY, null);
        return json == null ? null : gson.fromJson(json, PresetAttributes.class);
    }

    public void savePresetSettings(PresetAttributes presetAttributes) {
        presets.edit().putString(PRESET_KEY, gson.toJson(presetAttributes)).apply();
    }

    public void saveObjectToSharedPreference(String key, Object value) {
        playlists.edit().putString(key, gson.toJson(value)).apply();
    }

    /**
     * Returns the playlist saved under key, or defaultValue when there is none.
     */
    public ArrayList<PlaylistModel> getSavedObjectFromPreference(String key, ArrayList<PlaylistModel> defaultValue) {
        String json = playlists.getString(key, null);
        if (json == null) {
            return defaultValue;
        }
        return gson.fromJson(json, new TypeToken<ArrayList<PlaylistModel>>() {}.getType());
    }

    public boolean isAnyPlaylist() {
        return !playlists.getAll().isEmpty();
    }

    public Map<String, ?> getAllKeys() {
        return playlists.getAll();
    }
}
