package com.obbelio.sunda.androidmusicplayer;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.EnvironmentalReverb;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Audio effects screen for the shared player: visualizer, equalizer, bass boost, virtualizer and
 * two reverbs. Changes collect in savedPresets and are written to storage only when the fab is
 * pressed.
 */
public class AudioControl extends Activity{
	private static final float VISUALIZER_HEIGHT_DIP = 50f;
	/**
	 * The reverb spinner's positions, in order, as PresetReverb presets.
	 */
	private static final short[] REVERB_PRESETS = {PresetReverb.PRESET_NONE, PresetReverb.PRESET_LARGEHALL,
			PresetReverb.PRESET_LARGEROOM, PresetReverb.PRESET_MEDIUMHALL, PresetReverb.PRESET_MEDIUMROOM,
			PresetReverb.PRESET_SMALLROOM, PresetReverb.PRESET_PLATE};

	/**
	 * Read once when the activity is created. The setup methods dereference it directly, so the
	 * player must exist before this screen opens.
	 */
	private MediaPlayer mMediaPlayer = AndroidBuildingMusicPlayerActivity.mp;
	private Visualizer mVisualizer;
	private Equalizer mEqualizer;
	private BassBoost mBassBoost;
	private EnvironmentalReverb mEnvReverb;
	private PresetReverb mPresetreverb;
	private Virtualizer mVirtualizer;
	private Spinner reverbSpinner;
	private LinearLayout mLinearLayout;
	private VisualizerView mVisualizerView;
	private TextView mStatusTextView;
	private static final String TAG = "AudioControl";
	StoreSettings settings;
	PresetAttributes savedPresets;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.equalizer);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		mStatusTextView = (TextView)findViewById(R.id.audio_status_txt);
		mLinearLayout = (LinearLayout)findViewById(R.id.audio_linearlayout);

		settings=new StoreSettings(AudioControl.this);
		// Falls back to default presets when nothing has been stored yet.
		if(settings.getPresetSettings()!=null){
			savedPresets=settings.getPresetSettings();

		}
		else {
			savedPresets=new PresetAttributes();
		}

		// The position of each name is the spinner index. That index is mapped to a preset in
		// setupPresetReverbFXAndUI and stored as the reverb preset, so reordering changes what
		// saved values mean.
		List<String> reverbNames = new ArrayList<String>();
		reverbNames.add("None");
		reverbNames.add("Large Hall");
		reverbNames.add("Large Room");
		reverbNames.add("Medium Hall");
		reverbNames.add("Medium Room");
		reverbNames.add("Small Room");
		reverbNames.add("Plate");
		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, reverbNames);

		// Drop down layout style - list view with radio button
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		reverbSpinner = (Spinner) findViewById(R.id.reverb_spinner1);

		// attaching data adapter to spinner
		dataAdapter.setDropDownViewResource(R.layout.spinner_preview);
		reverbSpinner.setAdapter(dataAdapter);

		//Vizualizer
		setupVisualizerFxAndUI();

		//Equliseer
		setupEqualizerFxAndUI();

		//Basssound
		setupBassboostFXAndUI();

		//Virtulizer
		setupVirtualizerFXAndUI();

		//EnvReverb
		setupEnvReverbFXAndUI();

		//Preset EnvReverb
		setupPresetReverbFXAndUI();

		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				mStatusTextView.setText("");
				mVisualizer.setEnabled(true);
			}
			else
			{
				mStatusTextView.setText("Enable audio before applying the changes to Equalizer");
				mVisualizer.setEnabled(false);
			}
		}
		else {
			mStatusTextView.setText("Enable audio before applying the changes to Equalizer");
			mVisualizer.setEnabled(false);
		}

		FloatingActionButton fabTab = (FloatingActionButton) findViewById(R.id.fab_list);
		fabTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The only place settings are persisted. Leaving any other way discards the
				// changes.
				settings.savePresetSettings(savedPresets);
				AudioControl.this.finish();
			}
		});

	}

	private void setupEnvReverbFXAndUI() {
        // Aux effects are created on session 0, the output mix, and attached to the player by id.
        // A send level of 1.0 routes the full signal into them.
        mEnvReverb = new EnvironmentalReverb(0, 0);
		mMediaPlayer.attachAuxEffect(mEnvReverb.getId());
		mEnvReverb.setDecayHFRatio((short)1000);
		mEnvReverb.setDecayTime(10000);
		mEnvReverb.setDensity((short)1000);
		mEnvReverb.setDiffusion((short)1000);
		mEnvReverb.setReverbLevel((short)-1000);
		mEnvReverb.setEnabled(true);
		mMediaPlayer.setAuxEffectSendLevel(1.0f);
    }
	
	private void setupPresetReverbFXAndUI() {
        mPresetreverb = new PresetReverb(0, 0);
		// This attach comes after the environmental reverb's, so this is the aux effect left
		// attached to the player.
		mMediaPlayer.attachAuxEffect(mPresetreverb.getId());
		if(savedPresets!=null){
			// A negative stored value means no preset was saved. The value is the spinner
			// position, mapped to its preset by REVERB_PRESETS as in the listener below.
			if(savedPresets.getReverbPreset()>=0) {
				mPresetreverb.setPreset(REVERB_PRESETS[savedPresets.getReverbPreset()]);
				reverbSpinner.setSelection(savedPresets.getReverbPreset());
			}
		}
		mMediaPlayer.setAuxEffectSendLevel(1.0f);
		mPresetreverb.setEnabled(true);
		reverbSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Apply the selected preset only while audio is playing
				if (mMediaPlayer!=null && mMediaPlayer.isPlaying()) {
					mPresetreverb.setEnabled(true);
					mPresetreverb.setPreset(REVERB_PRESETS[i]);
					mMediaPlayer.setAuxEffectSendLevel(1.0f);
					mPresetreverb.setEnabled(true);
				}
				// Saved even when audio is not playing, so the choice is restored the next time
				// the screen opens.
				savedPresets.setReverbPreset((short)i);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
    }

	private void setupBassboostFXAndUI() {
		mBassBoost = new BassBoost(0, mMediaPlayer.getAudioSessionId());
		mBassBoost.setEnabled(true);
		// Default strength, shown only when no non-negative value was saved.
		short bstrength = mBassBoost.getRoundedStrength();
		SeekBar mBassbar = (SeekBar)findViewById(R.id.bassboost_seekbar);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			mBassbar.setElevation(10.0f);
		}
		if(savedPresets!=null){
			if(savedPresets.getBassboostBand()>=0) {
				mBassBoost.setStrength(savedPresets.getBassboostBand());
				mBassbar.setProgress(savedPresets.getBassboostBand());
			}
			else {
				mBassbar.setProgress(bstrength);
			}
		}
		else {
			mBassbar.setProgress(bstrength);
		}
		mBassbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// A strength of 0 disables the effect.
				mBassBoost.setEnabled(progress>0);
				// Progress passes straight through as strength, so the bar's maximum caps the
				// strength.
				mBassBoost.setStrength((short) progress);
				savedPresets.setBassboostBand((short) progress);
			}

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
	}
	
	private void setupVirtualizerFXAndUI() {
		mVirtualizer = new Virtualizer(0, mMediaPlayer.getAudioSessionId());
		mVirtualizer.setEnabled(true);
		short vrstrength = mVirtualizer.getRoundedStrength();
		SeekBar mVirtulizerbar = (SeekBar)findViewById(R.id.virtulizer_seekbar1);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			mVirtulizerbar.setElevation(10.0f);
		}
		if(savedPresets!=null){
			if(savedPresets.getVirtualizerBand()>=0) {
				mVirtulizerbar.setProgress(savedPresets.getVirtualizerBand());
				mVirtualizer.setStrength(savedPresets.getVirtualizerBand());
			}
			else {
				mVirtulizerbar.setProgress(vrstrength);
			}
		}
		else {
			mVirtulizerbar.setProgress(vrstrength);
		}
		mVirtulizerbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// A strength of 0 disables the effect.
				mVirtualizer.setEnabled(progress > 0);
				mVirtualizer.setStrength((short) progress);
				savedPresets.setVirtualizerBand((short)progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
	}
	
	private void setupEqualizerFxAndUI() {
		mEqualizer = new Equalizer(0, mMediaPlayer.getAudioSessionId());

		mEqualizer.setEnabled(true);

		// Create the Linear Layout which will hold the equalizer and level text views.
		LinearLayout row = new LinearLayout(this);
		row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
		        ViewGroup.LayoutParams.WRAP_CONTENT));
		row.setOrientation(LinearLayout.VERTICAL);

		// Set up the number of bands. Each band has an index, a center frequency,
		// a lower level range, and an upper level range.
		short bands = mEqualizer.getNumberOfBands();
		// Levels are in millibels. With a range of -1500..1500 the bar max is 3000, progress 0
		// means -1500 mB, and the label reads -15 dB.
		final short minEQLevel = mEqualizer.getBandLevelRange()[0];
		final short maxEQLevel = mEqualizer.getBandLevelRange()[1];
		for (short i=0; i < bands; i++) {

			final short band = i;

			TextView freqTxtView = new TextView(this);
			freqTxtView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			freqTxtView.setGravity(Gravity.CENTER_HORIZONTAL);
			freqTxtView
					.setText((mEqualizer.getCenterFreq(band) / 1000) + " Hz");
			row.addView(freqTxtView);

			// Here you add the layout to contain the horizontal seek bar, the min dB,
			// and max dB.
			LinearLayout subRow = new LinearLayout(this);
			subRow.setOrientation(LinearLayout.HORIZONTAL);

			// Next create the text view for the minimum level.
			TextView minDbTxtView = new TextView(this);
			minDbTxtView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			minDbTxtView.setText((minEQLevel / 100) + " dB");

			// Create the max level text view.
			TextView maxDbTxtView = new TextView(this);
			maxDbTxtView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			maxDbTxtView.setText((maxEQLevel / 100) + " dB");

			// The weight sets the width of the seek bar.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.weight = 1;
			SeekBar bar = new SeekBar(this);
			bar.setLayoutParams(layoutParams);
			bar.setBackgroundColor(6);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				bar.setElevation(10.0f);
			}

			// Android SeekBars have a max and min of 0 and a range set by the max.
			// We want our min to be the minimum provided by the EQ, so add the min.
			bar.setMax(maxEQLevel - minEQLevel);
			// Any failure while restoring is logged and the bar keeps its initial position.
			try {
				if (savedPresets != null) {
					if (savedPresets.eqBands != null) {
						// Saved levels within the band's range, cuts below 0 dB too, are restored.
						// One below the range falls back to the band's current level.
						if (savedPresets.getEqBands(band) >= minEQLevel) {
							bar.setProgress(savedPresets.getEqBands(band) - minEQLevel);
							mEqualizer.setBandLevel(band, savedPresets.getEqBands(band));
						} else {
							bar.setProgress(mEqualizer.getBandLevel(band) - minEQLevel);
						}
					} else {
						bar.setProgress(mEqualizer.getBandLevel(band) - minEQLevel);
					}
				} else {
					bar.setProgress(mEqualizer.getBandLevel(band) - minEQLevel);
				}
			} catch (Exception e) {
				Log.d("in Eq Error:",e.toString());
			}
			// Add the change listener. Remember that our min is the minimum
			// provided by the EQ.
			bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
											  boolean fromUser) {
					// Undo the offset: progress 0 maps back to minEQLevel, and progress max maps
					// to maxEQLevel.
					mEqualizer.setBandLevel(band, (short) (minEQLevel + progress));
					savedPresets.setEqBands(band,(short)(minEQLevel + progress));
				}

				@Override
				public void onStartTrackingTouch(SeekBar arg0) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar arg0) {
				}
			});

			subRow.addView(minDbTxtView);
			subRow.addView(bar);
			subRow.addView(maxDbTxtView);
			row.addView(subRow);
		}

		// Now add the equalizer view to the LinearLayout view
		LinearLayout mEqlayout = (LinearLayout)findViewById(R.id.equalizer_layout);
		mEqlayout.addView(row);
	}

	private void setupVisualizerFxAndUI() {
		//get Permission for version 23 and above
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			// Visualizer needs RECORD_AUDIO. The request is asynchronous, so the Visualizer below
			// is created before any answer arrives.
			int permissionCheck = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
			List<String> permissions = new ArrayList<String>();
			if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.RECORD_AUDIO);
			}
			if (!permissions.isEmpty()) {
				requestPermissions(permissions.toArray(new String[permissions.size()]), 100);
			}
		}
		// Create a VisualizerView to display the audio waveform for the current settings
		mVisualizerView = new VisualizerView(this);
		mVisualizerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.
				MATCH_PARENT, (int)(VISUALIZER_HEIGHT_DIP * getResources().getDisplayMetrics().density)));

		if(mVisualizer!=null) {
			// Capture of maximum length CAPTURE_SIZE specified in the SDK
			mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
		}
		else {
			// Create the Visualizer object and attach it to our media player.
			mVisualizer = new Visualizer(mMediaPlayer.getAudioSessionId());
			// Kept disabled because setCaptureSize is accepted only while the Visualizer is
			// disabled. onCreate enables it only if audio is playing.
			mVisualizer.setEnabled(false);
			// Capture of maximum length CAPTURE_SIZE specified in the SDK
			mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
		}

		// Captures waveform only, with FFT off, at half the maximum capture rate.
		mVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
			public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes,
											  int samplingRate) {
				mVisualizerView.updateVisualizer(bytes);
			}

			public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
			}
		}, Visualizer.getMaxCaptureRate() / 2, true, false);
		// Add the visualizer view to the linear layout
		LinearLayout vizlayout = (LinearLayout)findViewById(R.id.audio_visualizer);
		vizlayout.addView(mVisualizerView);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Leaving the screen ends the capture. The other effects stay on the player, which plays on.
		if (isFinishing() && mMediaPlayer != null) {
			mVisualizer.release();
		}
	}
}
