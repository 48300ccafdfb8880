package com.obbelio.sunda.androidmusicplayer;

import android.media.audiofx.PresetReverb;
import android.media.audiofx.Visualizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PhoneAudioEffects.PhoneVisualizer.class, PhoneAudioEffects.PhoneEqualizer.class,
        PhoneAudioEffects.PhoneBassBoost.class, PhoneAudioEffects.PhoneVirtualizer.class})
public class AudioControlTest {

    private static void collect(View view, Class<?> kind, List<View> found) {
        if (kind.isInstance(view)) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), kind, found);
        }
    }

    private static List<View> all(AudioControl effects, int id, Class<?> kind) {
        List<View> found = new ArrayList<View>();
        collect(effects.findViewById(id), kind, found);
        return found;
    }

    private static ActivityController<AudioControl> open(AndroidBuildingMusicPlayerActivity player) {
        shadowOf(player).clickMenuItem(R.id.menu_effects);
        ActivityController<AudioControl> effects = Robolectric.buildActivity(AudioControl.class, shadowOf(player).getNextStartedActivity()).setup();
        PhoneFixture.idle();
        return effects;
    }

    @Test
    public void savesTheEffectsAndShowsThemOnTheNextOpening() {
        PhoneFixture.install(PhoneFixture.SONGS);
        AndroidBuildingMusicPlayerActivity player = PhoneFixture.startPlayer().get();
        AndroidBuildingMusicPlayerActivity.btnPlay.performClick();

        ActivityController<AudioControl> opened = open(player);
        AudioControl effects = opened.get();
        assertEquals("", ((TextView) effects.findViewById(R.id.audio_status_txt)).getText().toString());
        assertEquals(1, all(effects, R.id.audio_visualizer, VisualizerView.class).size());
        List<View> bands = all(effects, R.id.equalizer_layout, SeekBar.class);
        assertEquals(5, bands.size());
        List<View> labels = all(effects, R.id.equalizer_layout, TextView.class);
        assertTrue(((TextView) labels.get(0)).getText().toString().endsWith(" Hz"));
        ((SeekBar) bands.get(1)).setProgress(2000);
        ((SeekBar) bands.get(2)).setProgress(500);
        ((SeekBar) effects.findViewById(R.id.bassboost_seekbar)).setProgress(600);
        ((Spinner) effects.findViewById(R.id.reverb_spinner1)).setSelection(3);
        PhoneFixture.idle();
        effects.findViewById(R.id.fab_list).performClick();
        assertTrue(effects.isFinishing());
        // Leaving, the screen stops its capture.
        Visualizer capture = ReflectionHelpers.getField(effects, "mVisualizer");
        opened.pause();
        try {
            capture.getEnabled();
            fail("the visualizer is not released");
        } catch (IllegalStateException released) {
        }

        AndroidBuildingMusicPlayerActivity.btnPlay.performClick();
        AudioControl again = open(player).get();
        assertEquals("Enable audio before applying the changes to Equalizer",
                ((TextView) again.findViewById(R.id.audio_status_txt)).getText().toString());
        List<View> savedBands = all(again, R.id.equalizer_layout, SeekBar.class);
        assertEquals(2000, ((SeekBar) savedBands.get(1)).getProgress());
        assertEquals(1500, ((SeekBar) savedBands.get(0)).getProgress());
        assertEquals(500, ((SeekBar) savedBands.get(2)).getProgress());
        assertEquals(600, ((SeekBar) again.findViewById(R.id.bassboost_seekbar)).getProgress());
        assertEquals(3, ((Spinner) again.findViewById(R.id.reverb_spinner1)).getSelectedItemPosition());
        PresetReverb reverb = ReflectionHelpers.getField(again, "mPresetreverb");
        assertEquals(PresetReverb.PRESET_MEDIUMHALL, reverb.getPreset());
    }
}
