package com.lanrodex.reeq01;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.audiofx.BassBoost;
import android.media.audiofx.DynamicsProcessing;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.Virtualizer;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import unnamed.AudioSessionReceiver;
import unnamed.BackToHomeCallback;

public class EQ extends Activity
    implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
    CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
  public static CheckBox autoCheck = null;
  public static TextView statusText = null;
  public static ListView presetList = null;
  private DynamicsProcessing dynamicsProcessor = null;
  private DynamicsProcessing.EqBand eqBand = null;
  private DynamicsProcessing.Limiter limiter = null;
  private Equalizer equalizer = null;
  private Virtualizer virtualizer = null;
  private Visualizer visualizer = null;
  private LoudnessEnhancer loudnessEnhancer = null;
  private VisualizerView visualizerView = null;
  private SharedPreferences prefsFile = null;
  private Handler handler = null;
  private SharedPreferences.Editor prefsEditor = null;
  private AudioSessionReceiver presetStore = null;
  private BackToHomeCallback backCallback = null;
  private Integer[] bandLevels = null;
  private final int bandCount2;
  private int audioSession;
  private int activeBand;
  private String currentPresetName;
  private int[] bandLevels2;
  private int[] bandCurrent;
  private boolean connected;
  private boolean isLockConnect;
  private boolean isConnected;
  private boolean gainUltra;
  private boolean gainGlobal;
  private boolean autoApply;
  private boolean configured;
  private boolean eqOn;
  private boolean isDirty;
  private TextView bassLabel;
  private TextView virtLabel;
  private TextView loudLabel;
  private TextView eqLabel2;
  private TextView chainPlus2Button;
  private TextView balanceLabel;
  private TextView bandLabel;
  private TextView chainPlus5Button;
  private TextView chainIncreaseButton;
  private TextView bandLabel2;
  private TextView chainWaveButton;
  private TextView ampLabel;
  private TextView ampLabel2;
  private TextView gainLabel;
  private TextView deleteLabel;
  private TextView bassRangeLabel;
  private TextView balanceLabel2;
  private double intensityFactor;
  private double bandOverlapValue;
  private float minDb;
  private float bassRangeHz;
  private TextView freqLabel;
  private TextView balanceLabel3;
  private TextView bandValueLabel;
  private TextView absoluteButton;
  private TextView autoButton;
  private TextView balanceLabel4;
  private ImageView logoView;
  private TextView intensityText;
  private TextView titleLabel;
  private boolean autoApply3;
  private TextView footerLabel;
  private TextView bandTitle;
  private LinearLayout fxPanel;
  private RelativeLayout bassLayout;
  private RelativeLayout extraPanelB;
  private CheckBox bassBoostCheck;
  private CheckBox virtualizerCheck;
  private CheckBox equalizerCheck;
  private CheckBox amplifierBox;
  private CheckBox bassBoostCheck2;
  private SeekBar bassBoostSeek;
  private SeekBar virtSeek;
  private SeekBar dynamicsSeek;
  private BassBoost bassBoost;
  private RelativeLayout eqBackground;
  private VerticalSeekBar[] bandSliders;
  private final int[] presetStageLive;
  private final int[] presetAtmosLive;
  private final int[] presetStageOverdrive;
  private final int[] presetDolbyDe;
  private final int[] presetClubStage1;
  private final int[] presetClubStage2;
  private final int[] presetJblM2;
  private final int[] presetDynamicRock;
  private final int[] presetRock;
  private final int[] presetPop;
  private final int[] presetMusic;
  private final int[] presetClassical;
  private final int[] presetJazz;
  private final int[] presetHipHop;
  private final int[] presetSoftRock;
  private final int[] presetDance;
  private final int[] presetParty;
  private final int[] presetRhythm;
  private final int[] presetLive;

  /**
   * Applies one thumb drawable to the 11 band sliders and the three effect bars. bandSliders must
   * hold at least 11 entries; the offset is read from slider 0 first because setThumb can change
   * it. Any failure is caught and logged, so a partial update is possible.
   */
  private void applyThumbDrawable(int drawableResId) {
    try {
      int index = 0;
      int thumbOffset = bandSliders[0].getThumbOffset();
      Resources resources = getResources();
      // Below API 21 the theme-less getDrawable overload is used; the themed overload exists only
      // from 21.
      if (Build.VERSION.SDK_INT < 21) {
        for (; index < 11; index++) {
          bandSliders[index].setThumb(resources.getDrawable(drawableResId));
          bandSliders[index].setThumbOffset(thumbOffset);
        }
        bassBoostSeek.setThumb(resources.getDrawable(drawableResId));
        virtSeek.setThumb(resources.getDrawable(drawableResId));
        dynamicsSeek.setThumb(resources.getDrawable(drawableResId));
        if (!autoApply) {
          bassBoostSeek.setThumbOffset(thumbOffset);
          virtSeek.setThumbOffset(thumbOffset);
          dynamicsSeek.setThumbOffset(thumbOffset);
        }
        return;
      }
      Resources.Theme theme = getTheme();
      for (; index < 11; index++) {
        bandSliders[index].setThumb(resources.getDrawable(drawableResId, theme));
        bandSliders[index].setThumbOffset(thumbOffset);
      }
      bassBoostSeek.setThumb(resources.getDrawable(drawableResId, theme));
      virtSeek.setThumb(resources.getDrawable(drawableResId, theme));
      dynamicsSeek.setThumb(resources.getDrawable(drawableResId, theme));
      if (!autoApply) {
        bassBoostSeek.setThumbOffset(thumbOffset);
        virtSeek.setThumbOffset(thumbOffset);
        dynamicsSeek.setThumbOffset(thumbOffset);
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  public static void setVizLabel(EQ equalizer, TextView textView) {
    equalizer.chainPlus5Button = textView;
  }

  public static boolean getBusy(EQ equalizer) {
    return equalizer.autoApply3;
  }

  public static Visualizer getVisualizer(EQ equalizer) {
    return equalizer.visualizer;
  }

  private void enableLimiter() {
    try {
      if (dynamicsProcessor != null) {
        // The limiter is built disabled and then enabled before it is pushed to every channel.
        // setLimiterAllChannelsTo only affects the processor that exists at call time, so after
        // createDynamicsProcessing replaces the instance this must run again.
        limiter = new DynamicsProcessing.Limiter(false, false, 0, 25, 100, 8, -14, 5);
        limiter.setEnabled(true);
        dynamicsProcessor.setLimiterAllChannelsTo(limiter);
      }
    } catch (IllegalArgumentException exception) {
      showToast("processing error", "RESTART the device to clear resources");
      exception.printStackTrace();
    } catch (UnsupportedOperationException exception) {
      showToast("processing error", "RESTART the device to clear resources");
      exception.printStackTrace();
    } catch (IllegalStateException exception) {
      showToast("processing error", "RESTART the device to clear resources");
      exception.printStackTrace();
    } catch (RuntimeException exception) {
      showToast("processing error", "RESTART the device to clear resources");
      exception.printStackTrace();
    }
  }

  /**
   * Indices 1 to 6 select plain colors and 7 to 14 select gradient drawables. Any other index
   * falls back to eq_main.
   */
  private void applyBackgroundColor(int presetIndex) {
    int colorResId = R.color.eq_main;
    switch (presetIndex) {
      case 1: colorResId = R.color.eq_main1; break;
      case 2: colorResId = R.color.eq_main2; break;
      case 3: colorResId = R.color.eq_main3; break;
      case 4: colorResId = R.color.eq_main4; break;
      case 5: colorResId = R.color.eq_main5; break;
      case 6: colorResId = R.color.eq_main6; break;
      case 7: colorResId = R.drawable.gradient_eq1; break;
      case 8: colorResId = R.drawable.gradient_eq2; break;
      case 9: colorResId = R.drawable.gradient_eq3; break;
      case 10: colorResId = R.drawable.gradient_eq4; break;
      case 11: colorResId = R.drawable.gradient_eq5; break;
      case 12: colorResId = R.drawable.gradient_eq6; break;
      case 13: colorResId = R.drawable.gradient_eq7; break;
      case 14: colorResId = R.drawable.gradient_eq8; break;
    }
    eqBackground.setBackgroundResource(colorResId);
  }

  public static void setLimitLabel(EQ equalizer, TextView textView) {
    equalizer.chainIncreaseButton = textView;
  }

  public static TextView getStatusText(EQ equalizer) {
    return equalizer.footerLabel;
  }

  /**
   * Toggles the whole control group, using chainPlus2Button's current enabled state as the source
   * of truth. Every listed view must be non-null, or this throws.
   */
  private void updateControlsEnabled() {
      if (chainPlus2Button.isEnabled()) {
        logoView.setEnabled(false);
        logoView.setAlpha(0.3f);
        chainPlus2Button.setEnabled(false);
        balanceLabel.setEnabled(false);
        bandLabel.setEnabled(false);
        chainPlus5Button.setEnabled(false);
        chainIncreaseButton.setEnabled(false);
        bandLabel2.setEnabled(false);
        chainWaveButton.setEnabled(false);
      } else {
        logoView.setEnabled(true);
        logoView.setAlpha(1.0f);
        chainPlus2Button.setEnabled(true);
        balanceLabel.setEnabled(true);
        bandLabel.setEnabled(true);
        chainPlus5Button.setEnabled(true);
        chainIncreaseButton.setEnabled(true);
        bandLabel2.setEnabled(true);
        chainWaveButton.setEnabled(true);
      }
  }

  public static void setBandLabel(EQ equalizer, TextView textView) {
    equalizer.bandLabel2 = textView;
  }

  public static String getCurrentPresetName(EQ equalizer) {
    return equalizer.currentPresetName;
  }

  private void applyPresetFromList() {
    // Only list positions 6 to 24 map to built-in presets. Any other position, including unchecked
    // (-1), leaves the sliders unchanged.
    switch (presetList.getCheckedItemPosition()) {
      case 6: applySliders(presetStageLive); break;
      case 7: applySliders(presetAtmosLive); break;
      case 8: applySliders(presetStageOverdrive); break;
      case 9: applySliders(presetDolbyDe); break;
      case 10: applySliders(presetClubStage1); break;
      case 11: applySliders(presetClubStage2); break;
      case 12: applySliders(presetJblM2); break;
      case 13: applySliders(presetDynamicRock); break;
      case 14: applySliders(presetRock); break;
      case 15: applySliders(presetPop); break;
      case 16: applySliders(presetMusic); break;
      case 17: applySliders(presetClassical); break;
      case 18: applySliders(presetJazz); break;
      case 19: applySliders(presetHipHop); break;
      case 20: applySliders(presetSoftRock); break;
      case 21: applySliders(presetDance); break;
      case 22: applySliders(presetParty); break;
      case 23: applySliders(presetRhythm); break;
      case 24: applySliders(presetLive); break;
      default: break;
    }
  }

  public static void setPresetLabel(EQ equalizer, TextView textView) {
    equalizer.chainWaveButton = textView;
  }

  public static int getCurrentPreset(EQ equalizer) {
    return equalizer.activeBand;
  }

  private void loadSettings() {
    // Preference values are stored as strings and parsed here; a non-numeric value throws
    // NumberFormatException and aborts the rest of loading. Unlisted values leave the field at its
    // previous value. For example, ampIntensity 1 and bassRange 3 are the defaults, yet they have
    // no case, so minDb and bassRangeHz keep whatever they held before.
    switch (Integer.parseInt(prefsFile.getString("eqIntensity", "2"))) {
      case 0: intensityFactor = 3.5; deleteLabel.setText("LOW"); intensityText.setText("Intensity: LOW"); break;
      case 1: intensityFactor = 2.3; deleteLabel.setText("MED"); intensityText.setText("Intensity: MEDIUM"); break;
      case 2: intensityFactor = 2.2; deleteLabel.setText("HI"); intensityText.setText("Intensity: HIGH"); break;
      case 3: intensityFactor = 2.1; deleteLabel.setText("ULT"); intensityText.setText("Intensity: ULTRA"); break;
      default: break;
    }
    switch (Integer.parseInt(prefsFile.getString("ampIntensity", "1"))) {
      case 0: minDb = 2.5f; break;
      case 2: minDb = 7.5f; break;
      case 3: minDb = 10F; break;
    }
    switch (Integer.parseInt(prefsFile.getString("bassRange", "3"))) {
      case 0: bassRangeHz = 20f; break;
      case 1: bassRangeHz = 32f; break;
      case 2: bassRangeHz = 40f; break;
      case 4: bassRangeHz = 60f; break;
    }
    gainUltra = prefsFile.getBoolean("isGainUltra", false);
    gainGlobal = prefsFile.getBoolean("isGainGlobal", false);
    // bandOverlapValue is only ever raised to 20 here; turning the preference off does not reset
    // it within this method.
    if (prefsFile.getBoolean("isBandOverlap", false)) {
      bandOverlapValue = 20D;
    }

    switch (Integer.parseInt(prefsFile.getString("eqSliders", "0"))) {
      case 1: applyThumbDrawable(R.drawable.thumb2_selector); break;
      case 2: applyThumbDrawable(R.drawable.thumb3_selector); break;
    }
    // With "checked" false, the UI is disabled and the Equalizer and LoudnessEnhancer are released
    // before any effect below is restored. The later blocks can still re-create the enhancer on
    // API 34.
    if (prefsFile.getBoolean("checked", true)) {
        autoCheck.setChecked(true);
      } else {
        autoCheck.setChecked(false);
        disableControls();
        releaseEqualizerAndLoudness();
      }
      if (prefsFile.getBoolean("checked2", false)) {
        ensureLoudnessEnabled();
        // configured is held false while each saved checkbox is restored, so ensureLoudnessEnabled
        // stays inert during restore. Only line 368 re-arms it, once every box has been set.
        configured = false;
        bassBoostCheck.setChecked(true);
        bassBoostSeek.setProgress(prefsFile.getInt("currBB", 0));
      }
      if (prefsFile.getBoolean("checked3", false)) {
        virtualizerCheck.setChecked(true);
        virtSeek.setProgress(prefsFile.getInt("currVR", 0));
      }
      if (Build.VERSION.SDK_INT >= 28) {
        bassLayout.setVisibility(View.VISIBLE);
        extraPanelB.setVisibility(View.VISIBLE);
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        // Either the brand or the manufacturer string containing "samsung", in any case, is enough
        // to set isDirty.
        if (brand.toLowerCase().contains("samsung") || manufacturer.toLowerCase().contains("samsung")) {
          isDirty = true;
        }
        if (prefsFile.getBoolean("checked5", false)) {
          ensureLoudnessEnabled();
          configured = false;
          equalizerCheck.setChecked(true);
          dynamicsSeek.setProgress(prefsFile.getInt("currBL", 10));
        }
        // The amplifier box defaults to checked on every API level of 28 and up except 34, where
        // it defaults to unchecked unless a value was saved.
        if (prefsFile.getBoolean("checked6", Build.VERSION.SDK_INT != 34)) {
          ensureLoudnessEnabled();
          configured = false;
          amplifierBox.setChecked(true);
        }
        if (prefsFile.getBoolean("checked7", false)) {
          ensureLoudnessEnabled();
          configured = false;
          bassBoostCheck2.setChecked(true);
        }
      }
      configured = true;

      // The FX panel takes priority. The visualizer view is opened only when FX is not requested
      // or its panel is already showing.
      if (prefsFile.getBoolean("isFX", false) && fxPanel.getVisibility() == View.GONE) {
        bandTitle.callOnClick();
      } else if (prefsFile.getBoolean("isVis", true)) {
        titleLabel.callOnClick();
      }
      applyPreferences();
      // autoApply becomes true only after preferences are applied. Until then, applyThumbDrawable
      // also copies the band thumb offset onto the three effect seek bars.
      autoApply = true;
  }

  public static void setAmpLabel(EQ equalizer, TextView textView) {
    equalizer.ampLabel = textView;
  }

  private void restoreEffects() {
    try {
      // On API levels below 29 the standalone BassBoost carries the bass setting. From 29 up, any
      // checked box among bass, equalizer, amplifier or limiter routes through DynamicsProcessing
      // instead. When none is checked, the empty branch leaves all effects untouched.
      if (Build.VERSION.SDK_INT < 29 && bassBoostCheck.isChecked()) {
        createBassBoost();
        if (bassBoost != null) {
          bassBoost.setEnabled(true);
          applyBassStrength(bassBoostSeek.getProgress());
        }
      } else if (!bassBoostCheck.isChecked() &&
          !equalizerCheck.isChecked() &&
          !amplifierBox.isChecked() &&
          !bassBoostCheck2.isChecked()) {
      } else {
        // configured is set before ensureLoudnessEnabled, because that method does nothing while
        // configured is false.
        configured = true;

        ensureLoudnessEnabled();
        createDynamicsProcessing();
        if (dynamicsProcessor != null) {
          dynamicsProcessor.setEnabled(true);
        }
        // Input gain is applied from the current slider position even when dynamicsProcessor could
        // not be created; that call is then responsible for the null instance.
        applyInputGain(dynamicsSeek.getProgress());
        if (bassBoostCheck2.isChecked()) {
          enableLimiter();
        }
        if (bassBoostCheck.isChecked()) {
          applyBassStrength(bassBoostSeek.getProgress());
        }
        // This runs last so the enhancer opened above is dropped again on API 34 when no band
        // needs it.
        disableLoudnessIfUnneeded();
      }
    } catch (Exception ex) {}
  }

  public static void setSliderLabel(EQ equalizer, TextView textView) {
    equalizer.ampLabel2 = textView;
  }

  public static boolean getFxEnabled(EQ equalizer) {
    return equalizer.connected;
  }

  private void startCapture() {
    resetEqualizer(true);
    createVisualizer();
  }

  public static void setUltraLabel(EQ equalizer, TextView textView) {
    equalizer.gainLabel = textView;
  }

  public static boolean getVizEnabled(EQ equalizer) {
    return equalizer.isLockConnect;
  }

  private void createVisualizer() {
    if (visualizer == null) {
      try {
        visualizer = new Visualizer(audioSession);
        visualizer.setEnabled(false);
        // Peak/RMS measurement mode exists only from API 22. The capture size is set to the
        // largest supported value, index 1 of getCaptureSizeRange. These calls are made while the
        // visualizer is disabled, and it is left disabled afterwards.
        if (Build.VERSION.SDK_INT >= 22 && visualizer.getMeasurementMode() != 1) {
          visualizer.setMeasurementMode(Visualizer.MEASUREMENT_MODE_PEAK_RMS);
        }
        visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        visualizer.setEnabled(true);
        visualizer.setEnabled(false);
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch (UnsupportedOperationException exception) {
        exception.printStackTrace();
      } catch (IllegalStateException exception) {
        exception.printStackTrace();
      } catch (RuntimeException exception) {
        exception.printStackTrace();
      }
    }
  }

  public static void setIntensityLabel(EQ equalizer, TextView textView) {
    equalizer.deleteLabel = textView;
  }

  public static boolean getVirtualizerOn(EQ equalizer) {
    return equalizer.isConnected;
  }

  public static int getAudioSession(EQ equalizer) {
    return equalizer.audioSession;
  }

  private void releaseEqualizerAndLoudness() {
    try {
      if (equalizer != null) {
        equalizer.setEnabled(false);
        equalizer.release();
        equalizer = null;
      }
      if (loudnessEnhancer != null) {
        loudnessEnhancer.setEnabled(false);
        loudnessEnhancer.release();
        loudnessEnhancer = null;
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  public static void setBassRangeLabel(EQ equalizer, TextView textView) {
    equalizer.bassRangeLabel = textView;
  }

  private void createLoudnessEnhancer() {
    if (loudnessEnhancer == null) {
      try {
        if (Build.VERSION.SDK_INT > 29) {
          // Open and release a throwaway instance before creating the one that is kept
          loudnessEnhancer = new LoudnessEnhancer(audioSession);
          loudnessEnhancer.setEnabled(true);
          loudnessEnhancer.setEnabled(false);
          loudnessEnhancer.release();
          loudnessEnhancer = null;
        }
        loudnessEnhancer = new LoudnessEnhancer(audioSession);
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch (UnsupportedOperationException exception) {
        exception.printStackTrace();
      } catch (IllegalStateException exception) {
        exception.printStackTrace();
      } catch (RuntimeException exception) {
        exception.printStackTrace();
      }
    }
  }

  public static void refreshSettings(EQ equalizer) {
    equalizer.updateNotification();
  }

  public static void setDynLabel(EQ equalizer, TextView textView) {
    equalizer.balanceLabel2 = textView;
  }

  public static SharedPreferences getPrefs(EQ equalizer) {
    return equalizer.prefsFile;
  }

  private void ensureLoudnessEnabled() {
    try {
      // Only on API 34, after loadSettings has set configured, and only for the global session
      // (0): creates the LoudnessEnhancer if absent, otherwise re-enables it. On every other
      // platform level or session this does nothing, so callers can invoke it freely before
      // touching other effects.
      if (Build.VERSION.SDK_INT == 34 && configured && audioSession == 0) {
        if (loudnessEnhancer == null) {
          createLoudnessEnhancer();
          if (loudnessEnhancer != null) {
            loudnessEnhancer.setEnabled(true);
          }
        } else if (!loudnessEnhancer.getEnabled()) {
          loudnessEnhancer.setEnabled(true);
        }
      }
    } catch (IllegalStateException e) {
      e.printStackTrace();
    }
  }

  public static void setSurroundLabel(EQ equalizer, TextView textView) {
    equalizer.freqLabel = textView;
  }

  public static RelativeLayout getEqBackground(EQ equalizer) {
    return equalizer.eqBackground;
  }

  private void disableLoudnessIfUnneeded() {
    try {
      // Mirror of ensureLoudnessEnabled: on API 34 with the global session, the enhancer is
      // released again when bandCurrent[10] equals 15. bandCurrent must hold at least 11 entries
      // or this throws ArrayIndexOutOfBoundsException, which the IllegalStateException catch does
      // not handle.
      if (Build.VERSION.SDK_INT == 34 && audioSession == 0 && loudnessEnhancer != null &&
          bandCurrent[10] == 15) {
        loudnessEnhancer.setEnabled(false);
        loudnessEnhancer.release();
        loudnessEnhancer = null;
      }
    } catch (IllegalStateException ex) {
      ex.printStackTrace();
    }
  }

  public static void setBalanceLabel(EQ equalizer, TextView textView) {
    equalizer.balanceLabel3 = textView;
  }

  private void createVirtualizer() {
    // Any previous instance is released first, so at most one Virtualizer, BassBoost or
    // DynamicsProcessing is held at a time. Integer.MAX_VALUE is the priority passed to the
    // platform constructor.
    if (virtualizer != null) {
      virtualizer.setEnabled(false);
      virtualizer.release();
      virtualizer = null;
    }
    try {
      // From API 34 no Virtualizer is created and the field stays null.
      if (Build.VERSION.SDK_INT < 34) {
        virtualizer = new Virtualizer(Integer.MAX_VALUE, audioSession);
      }
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (UnsupportedOperationException exception) {
      exception.printStackTrace();
    } catch (IllegalStateException exception) {
      exception.printStackTrace();
    } catch (RuntimeException exception) {
      exception.printStackTrace();
    }
  }

  public static void refreshMeters(EQ equalizer) {
    equalizer.resizeLayout();
  }

  public static void setEqBandLabel(EQ equalizer, TextView textView) {
    equalizer.absoluteButton = textView;
  }

  public static TextView getBassLabel(EQ equalizer) {
    return equalizer.bassLabel;
  }

  private void createBassBoost() {
    if (bassBoost != null) {
      bassBoost.setEnabled(false);
      bassBoost.release();
      bassBoost = null;
    }
    try {
      bassBoost = new BassBoost(Integer.MAX_VALUE, audioSession);
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (UnsupportedOperationException exception) {
      exception.printStackTrace();
    } catch (IllegalStateException exception) {
      exception.printStackTrace();
    } catch (RuntimeException exception) {
      exception.printStackTrace();
    }
  }

  public static void setReverbLabel(EQ equalizer, TextView textView) {
    equalizer.bandValueLabel = textView;
  }

  public static TextView getVirtLabel(EQ equalizer) {
    return equalizer.virtLabel;
  }

  private void createDynamicsProcessing() {
    if (dynamicsProcessor != null) {
      dynamicsProcessor.setEnabled(false);
      dynamicsProcessor.release();
      dynamicsProcessor = null;
    }
    try {
      // The session-specific DynamicsProcessing is used only when isDirty is set (a Samsung brand
      // or manufacturer, detected in loadSettings) and a non-zero session exists. Every other case
      // attaches to session 0, the global output mix.
      if (isDirty && audioSession != 0) {
        dynamicsProcessor = new DynamicsProcessing(Integer.MAX_VALUE, audioSession, null);
      } else {
        // Open and release a throwaway instance on the global session before creating the one that is kept
        dynamicsProcessor = new DynamicsProcessing(Integer.MAX_VALUE, 0, null);
        dynamicsProcessor.setEnabled(true);
        dynamicsProcessor.setEnabled(false);
        dynamicsProcessor.release();
        dynamicsProcessor = null;
        // This second instance on session 0 is the one kept; the first was enabled, disabled and
        // released before it. Any exception leaves dynamicsProcessor null, so callers must
        // null-check it.
        dynamicsProcessor = new DynamicsProcessing(Integer.MAX_VALUE, 0, null);
      }
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (UnsupportedOperationException exception) {
      exception.printStackTrace();
    } catch (IllegalStateException exception) {
      exception.printStackTrace();
    } catch (RuntimeException exception) {
      exception.printStackTrace();
    }
  }

  public static void setCompressorLabel(EQ equalizer, TextView textView) {
    equalizer.autoButton = textView;
  }

  public static TextView getLoudLabel(EQ equalizer) {
    return equalizer.loudLabel;
  }

  /**
   * Unlike releaseEqualizerAndLoudness, nothing here is caught, so a failing release stops the
   * remaining effects from being freed.
   */
  private void releaseAllEffects() {
    if (equalizer != null) {
      equalizer.setEnabled(false);
      equalizer.release();
      equalizer = null;
    }
    if (loudnessEnhancer != null) {
      loudnessEnhancer.setEnabled(false);
      loudnessEnhancer.release();
      loudnessEnhancer = null;
    }
    if (virtualizer != null) {
      virtualizer.setEnabled(false);
      virtualizer.release();
      virtualizer = null;
    }
    if (bassBoost != null) {
      bassBoost.setEnabled(false);
      bassBoost.release();
      bassBoost = null;
    }
    if (dynamicsProcessor != null) {
      dynamicsProcessor.setEnabled(false);
      dynamicsProcessor.release();
      dynamicsProcessor = null;
    }
  }

  public static void setExpanderLabel(EQ equalizer, TextView textView) {
    equalizer.balanceLabel4 = textView;
  }

  public static TextView getEqLabel2(EQ equalizer) {
    return equalizer.eqLabel2;
  }
}
