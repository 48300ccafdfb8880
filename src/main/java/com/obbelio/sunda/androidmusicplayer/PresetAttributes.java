/*
 * Holds one sound-effects preset: a reverb preset, per-band equalizer levels, and bass boost and
 * virtualizer values, read and written through plain setters and getters.
 */
package com.obbelio.sunda.androidmusicplayer;

class PresetAttributes {
    short reverbPreset;
    /**
     * Fixed capacity of 50 bands; setEqBands and getEqBands index it directly, so an index outside
     * 0 to 49 throws ArrayIndexOutOfBoundsException.
     */
    short[] eqBands=new short[50];
    short bassboostBand;
    short virtualizerBand;

    public void setReverbPreset(short reverbPreset) {
        this.reverbPreset = reverbPreset;
    }

    public void setEqBands(int i,short val) {
        this.eqBands[i] = val;
    }

    public void setBassboostBand(short bassboostBand) {
        this.bassboostBand = bassboostBand;
    }

    public void setVirtualizerBand(short virtualizerBand) {
        this.virtualizerBand = virtualizerBand;
    }

    public short getReverbPreset() {
        return reverbPreset;
    }

    public short getEqBands(int x) {
        return eqBands[x];
    }

    public short getBassboostBand() {
        return bassboostBand;
    }

    public short getVirtualizerBand() {
        return virtualizerBand;
    }
}
