package com.obbelio.sunda.androidmusicplayer;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowVisualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

/**
 * The phone's audio effects for the tests: Robolectric's shadows with the values that a phone
 * reports where Robolectric gives none (capture sizes and rate, a band level range of +-15 dB,
 * a strength of 0 before one is set).
 */
class PhoneAudioEffects {
    @Implements(Visualizer.class)
    public static class PhoneVisualizer extends ShadowVisualizer {
        @Implementation
        protected static int[] getCaptureSizeRange() {
            return new int[]{128, 1024};
        }

        @Implementation
        protected static int getMaxCaptureRate() {
            return 20000;
        }
    }

    @Implements(Equalizer.class)
    public static class PhoneEqualizer extends ShadowEqualizer {
        @Implementation
        protected short[] getBandLevelRange() {
            return new short[]{-1500, 1500};
        }
    }

    @Implements(BassBoost.class)
    public static class PhoneBassBoost extends ShadowAudioEffect {
        /** PARAM_STRENGTH, the same for Virtualizer: a short 0 until a strength is set. */
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            if (parameter.duplicate().order(ByteOrder.nativeOrder()).getInt(0) == BassBoost.PARAM_STRENGTH) {
                return Optional.of(ByteBuffer.allocate(2));
            }
            return super.getDefaultParameter(parameter);
        }
    }

    @Implements(Virtualizer.class)
    public static class PhoneVirtualizer extends PhoneBassBoost {
    }
}
