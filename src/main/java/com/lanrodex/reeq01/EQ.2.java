package com.lanrodex.reeq01;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.audiofx.BassBoost;
import android.media.audiofx.DynamicsProcessing;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.Virtualizer;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import unnamed.AudioSessionReceiver;
import unnamed.RenamePresetListener;
import unnamed.DismissListener;
import unnamed.DeletePresetListener;
import unnamed.CancelListener;

/**
 * Main equalizer screen: preset list, band sliders and the audio effects
 * (equalizer, bass boost, virtualizer, loudness enhancer, dynamics processing).
 */
public class EQ extends Activity implements
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        CompoundButton.OnCheckedChangeListener,
        SeekBar.OnSeekBarChangeListener {

    public static CheckBox auto_switch;
    private static TextView titleView;
    public static TextView statusText;
    public static ListView presetList;
    private static boolean bypassed = false;
    private DynamicsProcessing dynamicsProcessor = null;
    private DynamicsProcessing.Eq eqEffect = null;
    private DynamicsProcessing.Limiter limiter = null;
    private Equalizer equalizer = null;
    private Virtualizer virtualizer = null;
    private Visualizer visualizer = null;
    private LoudnessEnhancer loudnessEnhancer = null;
    private VisualizerView visualizerView = null;
    private SharedPreferences prefs = null;
    private SharedPreferences.Editor prefsEditor = null;
    private AudioSessionReceiver presetStore = null;
    private Integer[] bandLevels = null;
    private final int bandCount2;
    private int audioSession;
    private int activeBand;
    private String currentPresetName;
    private int[] bandLevels2;
    private int[] bandCurrent;
    private int[] backupLevels;
    private int[] backupGains;
    private int lastBand;
    private boolean isConnected;
    private boolean gainGlobal, autoApply, configured;
    private boolean isDirty;

    private TextView bassLabel, virtLabel, loudLabel;
    private TextView rangeLabel, chainPlus2Button;
    private TextView balanceLabel;
    private TextView bandLabel;
    private TextView chainPlus5Button, chainIncreaseButton, bandLabel2, chainWaveButton;
    private ImageButton powerButton;
    private ImageButton lowerAllButton;
    private ImageButton compressButton;
    private ImageButton expandButton;
    private ImageButton deleteButton;
    private ImageButton shareButton;
    private TextView ampLabel, ampLabel2, gainLabel, deleteLabel, bassRangeLabel, dualButton;
    private double intensityFactor;
    private double bandOverlapValue;
    private float minDb;
    private float bassRangeHz;
    private TextView freqLabel;
    private TextView balanceLabel3;
    private TextView bandValueLabel;
    private TextView absoluteButton;
    private TextView autoButton;
    private TextView balanceLabel4, bandRangeLabel;
    private TextView dbLabel;
    private ImageView logoView;
    private boolean isLockedFlag, dualMode, selecting;
    private boolean bandLinkedMode, chainType2;
    private boolean absoluteMode;
    private boolean limitOn;
    private boolean autoMode;
    private boolean autoApply2;
    private TextView presetLabel;
    private ImageButton closeButton;
    private TextView titleLabel;
    private TextView bandTitle;
    private LinearLayout fxPanel;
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
    private ArrayList presetNames;
    private VerticalSeekBar[] bandSliders;
    private TextView[] bandValueLabels;
    private TextView[] bandNameLabels;
    private final String[] bandNames;

    public static TextView getGainLabel(EQ el) {
        return el.gainLabel;
    }

    private void fitLayoutToScreen() {
        try {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int navHeight = getNavBarHeight();
            int usableHeight = dm.heightPixels - navHeight;
            ViewGroup.LayoutParams lp = eqBackground.getLayoutParams();
            lp.height = usableHeight;
            eqBackground.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getNavBarHeight() {
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static TextView getIntensityShortLabel(EQ el) {
        return el.deleteLabel;
    }

    public static ImageButton getShareButton(EQ el) {
        return el.closeButton;
    }

    public static TextView getFreqLabel(EQ el) {
        return el.freqLabel;

    }


    public static TextView getBalanceLabel3(EQ el) {
        return el.balanceLabel3;
    }


    public static ImageView getLogoView(EQ el) {
        return el.logoView;
    }

    public static TextView getGainValueLabel(EQ el) {
        return el.absoluteButton;
    }

    public static TextView getBandValueLabel(EQ el) {
        return el.bandValueLabel;

    }

    public static TextView getSliderValueLabel(EQ el) {
        return el.autoButton;

    }

    public static TextView getLevelValueLabel(EQ el) {
        return el.balanceLabel4;
    }

    public static TextView getRangeValueLabel(EQ el) {
        return el.bandRangeLabel;
    }


    public static TextView getMaxValueLabel(EQ el) {
        return el.dbLabel;
    }

    public static TextView getTitleLabel(EQ el) {
        return el.titleLabel;
    }

    private PendingIntent createActionIntent(Intent base, int code) {
        base.putExtra("notif_action_extra", code);
        return PendingIntent.getBroadcast(this, code, base, pendingIntentFlags());
    }

    private void selectPreset(int idx) {
        try {
            presetList.performItemClick(null, idx, -1L);
            presetList.setSelection(idx);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyBandLevel(int band, int level) {
        // The new level is stored before the pair is read, which getSavedValue may depend on for
        // the current band.
        bandLevels[band] = level;
        double prevPrev, next;
        // Odd bands (1, 3, 5...) pair with the band before them and even bands with the band
        // after, so both members of a pair always read the same two saved values, e.g. band 3
        // reads 2 and 3, band 2 reads 2 and 3.
        if ((band + 1) % 2 == 0) {
            prevPrev = getSavedValue(band - 1);
            next = getSavedValue(band);
        } else {
            prevPrev = getSavedValue(band);
            next = getSavedValue(band + 1);
        }
        // The weight depends on the distance from band 5 and shrinks as bandOverlapValue grows,
        // e.g. band 1 with overlap 8 gives t = 0.5, a = 0.5, b = 1.5. A zero bandOverlapValue
        // would make t infinite.
        double t = (5.0 - band) / bandOverlapValue;
        double a = 1.0 - t;
        double b = 1.0 + t;
        // Positive values are boosted by b and negative ones by dividing by a, so with t = 0.5 a
        // value of 4 becomes 6 and -4 becomes -8. For bands above 5 t is negative and the scaling
        // runs the other way.
        double adjPrevPrev = prevPrev > 0.0 ? prevPrev * b : prevPrev / a;
        double adjNext = next > 0.0 ? next / b : next * a;
        // band / 2 is integer division before ceil, so the ceil has no effect: bands 0 and 1 both
        // drive equalizer band 0, bands 8 and 9 drive band 4. Ten sliders therefore map onto five
        // equalizer bands.
        double mid = (double) (int) Math.ceil(band / 2);
        // The summed pair is divided by intensityFactor and rounded up, then cast to short for
        // setBandLevel, so a result outside the short range wraps instead of clamping.
        double scaled = (double) (int) Math.ceil((adjNext + adjPrevPrev) / intensityFactor);
        try {
            // A null equalizer means creation failed in reloadEqualizer or resetEqualizer; the
            // level is still stored in bandLevels and is silently not applied.
            if (equalizer != null) {
                equalizer.setBandLevel((short) mid, (short) scaled);
            }
        } catch (IllegalArgumentException e) {
            showToast("Audio Engine Status", "EQ failed to load in Current Session");
            e.printStackTrace();
        } catch (UnsupportedOperationException e) {
            showToast("Audio Engine Status", "EQ failed to load in Current Session");
            e.printStackTrace();
        } catch (IllegalStateException e) {
            showToast("Audio Engine Status", "EQ failed to load in Current Session");
            e.printStackTrace();
        } catch (RuntimeException e) {
            showToast("Audio Engine Status", "EQ failed to load in Current Session");
            e.printStackTrace();
        }
    }

    /**
     * Full engine reload for the given session: creates the Equalizer and, unless bypassed,
     * the checked effects (Bass Boost, Virtualizer, Loudness Enhancer, DynamicsProcessing)
     * and applies the band levels. In bypass mode only shows the status and runs the bypass handlers.
     */
    private void reloadEqualizer(int audioSessionId, String presetName, String statusText) {
        // The label is updated before any effect is created so the status shows even if creation
        // throws.
        EQ.statusText.setText(statusText);
        audioSession = audioSessionId;

        // Old effects must be released first; otherwise the new instances would be created
        // alongside the previous ones on the same session.
        releaseAllEffects();

        try {
            // Integer.MAX_VALUE is the priority argument, requesting control of the effect over
            // other apps attached to the same session.
            equalizer = new Equalizer(Integer.MAX_VALUE, audioSession);
            equalizer.setEnabled(true);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (UnsupportedOperationException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        // In bypass mode the per-band levels and DynamicsProcessing chain below are not applied at
        // all; only the bypass create* handlers run.
        if (!bypassed) {
            if (bassBoostCheck.isChecked()) {
                try {
                    // Bass Boost is a standalone effect only below Android 10; from 10 on the same
                    // checkbox is served through DynamicsProcessing further down.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        bassBoost = new BassBoost(Integer.MAX_VALUE, audioSession);
                        bassBoost.setEnabled(true);
                        // Progress is scaled by 100 into the effect's strength units, e.g.
                        // progress 5 gives strength 500; the cast to short requires progress up to
                        // 327.
                        bassBoost.setStrength((short) (bassBoostSeek.getProgress() * 100));
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (UnsupportedOperationException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            if (virtualizerCheck.isChecked()) {
                try {
                    // The standalone Virtualizer is skipped from Android 14 on.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        virtualizer = new Virtualizer(Integer.MAX_VALUE, audioSession);
                        virtualizer.setEnabled(true);
                        virtualizer.setStrength((short) (virtSeek.getProgress() * 100));
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (UnsupportedOperationException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            // A gain slider value of 15 is treated as the off position: no LoudnessEnhancer is
            // created for it.
            if (bandCurrent[10] != 15) {
                try {
                    int session = audioSession;
                    // The global path runs a throwaway enable/disable/release cycle on session 0
                    // and then forces the real instance onto session 0 as well, even when
                    // audioSession is nonzero but gainGlobal is set.
                    if (session == 0 || gainGlobal) {
                        // Global session: create, toggle and release once before attaching for real
                        loudnessEnhancer = new LoudnessEnhancer(0);
                        loudnessEnhancer.setEnabled(true);
                        loudnessEnhancer.setEnabled(false);
                        loudnessEnhancer.release();
                        loudnessEnhancer = null;
                        session = 0;
                    }
                    loudnessEnhancer = new LoudnessEnhancer(session);
                    loudnessEnhancer.setEnabled(true);
                    // bandLevels2[10] is passed straight through as the target gain, in millibels.
                    loudnessEnhancer.setTargetGain(bandLevels2[10]);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (UnsupportedOperationException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            // Only bands 0-9 go through applyBandLevel; index 10 is the gain slot handled above.
            for (int i = 0; i < 10; i++) {
                applyBandLevel(i, bandLevels2[i]);
            }
            // DynamicsProcessing is needed when any of these options is on; the Bass Boost term
            // repeats the Android 10+ check from the standalone branch above.
            if ((equalizerCheck.isChecked() ||
                    amplifierBox.isChecked()) ||
                    (bassBoostCheck.isChecked() && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) ||
                    bassBoostCheck2.isChecked()) {
                try {
                    // API 34 on the global session with the gain slider at 15: skip DynamicsProcessing
                    if (Build.VERSION.SDK_INT == 34 && audioSession == 0 && bandCurrent[10] == 15) {
                        restoreEffects();
                        return;
                    }
                    // When isDirty is false the processor is placed on session 0 regardless of
                    // audioSession, after one throwaway create/enable/disable/release cycle.
                    if (isDirty) {
                        dynamicsProcessor = new DynamicsProcessing(Integer.MAX_VALUE, audioSession, null);
                        dynamicsProcessor.setEnabled(true);
                    } else {
                        dynamicsProcessor = new DynamicsProcessing(Integer.MAX_VALUE, 0, null);
                        dynamicsProcessor.setEnabled(true);
                        dynamicsProcessor.setEnabled(false);
                        dynamicsProcessor.release();
                        dynamicsProcessor = null;
                        dynamicsProcessor = new DynamicsProcessing(Integer.MAX_VALUE, 0, null);
                        dynamicsProcessor.setEnabled(true);
                    }
                    // Input gain is applied before bass strength and limiter, so both build on a
                    // processor that already exists and is enabled.
                    applyInputGain(dynamicsSeek.getProgress());
                    if (bassBoostCheck.isChecked() && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        applyBassStrength(bassBoostSeek.getProgress());
                    }
                    if (bassBoostCheck2.isChecked()) {
                        enableLimiter();
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (UnsupportedOperationException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        } else {
            showToast("REEQ status: BYPASSED", null);
            createLoudnessEnhancer();
            createVirtualizer();
            createBassBoost();
            if (equalizerCheck.isChecked()) {
                createDynamicsProcessing();
            }
        }
    }

    private void applyPresetLevels(int which, int[] levels) {
        // Slot 10 is written only while its slider is enabled, so levels must hold at least 10
        // entries, or 11 when it is enabled.
        int sliderCount = bandSliders[10].isEnabled() ? 11 : 10;
        for (int i = 0; i < sliderCount; i++) {
            bandSliders[i].setProgress(levels[i]);
        }
        presetList.setItemChecked(which, true);
        presetList.setSelection(which);
        lastBand = which;
        // The label is guarded against an index past the name list, but the list selection above
        // is not.
        if (!presetNames.isEmpty() && which < presetNames.size()) {
            presetLabel.setText("Preset: " + presetNames.get(which));
        }
        updateNotification();
    }


    private void handleBluetoothDevice(Intent intent, boolean connected) {
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // The extra is assumed to be present; a broadcast without EXTRA_DEVICE throws here.
        BluetoothClass cls = device.getBluetoothClass();
        if (cls != null) {
            int type = cls.getDeviceClass();
            // Only these device class values react; any other Bluetooth device is ignored for
            // connect and disconnect.
            if (type == 1032 || type == 1028 || type == 1056 ||
                    type == 1048 || type == 1064 || type == 1044 ||
                    type == 1052 || type == 1024) {
                if (connected) {
                    if (prefs.getBoolean("isBtSelect", false)) {
                        int pos = prefs.getInt("isBtSelectPos", 0);
                        presetList.performItemClick(null, pos, -1L);
                        presetList.setSelection(pos);
                    }
                } else if (prefs.getBoolean("isBtAutoClose", false)) {
                    finish();
                } else if (prefs.getBoolean("isBtDeselect", false)) {
                    int pos = prefs.getInt("isBtDeselectPos", 0);
                    presetList.performItemClick(null, pos, -1L);
                    presetList.setSelection(pos);
                }
            }
        }
    }

    /**
     * Keeps seekBar within threshold of progress by moving it to the nearer edge, e.g. bar 2,
     * progress 10, threshold 3 moves the bar to 7.
     */
    private void clampSeekBar(SeekBar seekBar, int progress, int threshold) {
        if (progress > seekBar.getProgress() + threshold) {
            seekBar.setProgress(progress - threshold);
        }
        if (progress < seekBar.getProgress() - threshold) {
            seekBar.setProgress(progress + threshold);
        }
    }

    /**
     * Same rule as clampSeekBar for two bars; each bar is checked above then below, so its second
     * test sees the value its first test just set.
     */
    private void clampSeekBars(SeekBar a, SeekBar b, int progress, int threshold) {
        if (progress > a.getProgress() + threshold) {
            a.setProgress(progress - threshold);
        }
        if (progress > b.getProgress() + threshold) {
            b.setProgress(progress - threshold);
        }
        if (progress < a.getProgress() - threshold) {
            a.setProgress(progress + threshold);
        }
        if (progress < b.getProgress() - threshold) {
            b.setProgress(progress + threshold);
        }
    }

    public static void setTitleView(TextView el) {
        EQ.titleView = el;
    }

    public static void setLastIndex(EQ el, int pos) {
        el.activeBand = pos;
    }

    public static void setBandLevel(EQ el, int i, int s) {
        el.applyBandLevel(i, s);
    }

    public static void reloadEqualizerFor(EQ el, int sessionId, String mode, String chainTag) {
        el.reloadEqualizer(sessionId, mode, chainTag);
    }

    public static void handleBluetoothDeviceFor(EQ el, Intent intent, boolean flag) {
        el.handleBluetoothDevice(intent, flag);
    }

    public static void setPrefsEditor(EQ el, SharedPreferences.Editor editor) {
        el.prefsEditor = editor;
    }

    public static void setBassBoostCheck(EQ el, CheckBox cb) {
        el.bassBoostCheck = cb;
    }

    public static void setResetButton(EQ el, ImageButton btn) {
        el.powerButton = btn;
    }

    public static void setLogoView(EQ el, ImageView iv) {
        el.logoView = iv;
    }

    public static void setBandsLayout(EQ el, LinearLayout ll) {
        el.fxPanel = ll;
    }

    public static void setRootLayout(EQ el, RelativeLayout rl) {
        el.eqBackground = rl;
    }

    public static void setBassSeek(EQ el, SeekBar sb) {
        el.bassBoostSeek = sb;
    }


    public static void setBassLabel(EQ el, TextView tv) {
        el.bassLabel = tv;
    }

    public static void showReplaceDialogFor(EQ el, File dest, int count) {
        el.showReplaceDialog(dest, count);
    }

    public static void savePresetsFor(EQ el, String name) {
        el.savePresets(name);
    }

    public static void showRenameDialogFor(EQ el, String name, int pos) {
        el.showRenameDialog(name, pos);
    }

    public static void showToastFor(EQ el, String a, String b) {
        el.showToast(a, b);
    }

    public static void setConnected(EQ el, boolean connected) {
        el.isConnected = connected;
    }

    public static void setBandLevels(EQ el, Integer[] levels) {
        el.bandLevels = levels;
    }

    private void showReplaceDialog(File dest, int count) {
        if (!isFinishing()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this,
                    android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
            dialog.setIcon(R.mipmap.ic_launcher);
            dialog.setTitle("Replace file?");
            dialog.setMessage("File '" + dest.getName() +
                    "' already exists in the storage. Press 'Replace' to overwrite file or 'Cancel' to suspend operation");
            dialog.setPositiveButton("Replace", new DeletePresetListener(this, dest, count));
            dialog.setNegativeButton("Cancel", new CancelListener(this));
            try {
                // Checked again because the activity may begin finishing while the dialog is being
                // built; show() on a finishing activity can throw.
                if (!isFinishing()) {
                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Recreates the equalizer, optionally on the global session (0)
    private void resetEqualizer(Boolean mainSession) {
        // Passing a null Boolean throws on unboxing here.
        if (mainSession) {
            audioSession = 0;
        }
        // The first instance is created, toggled and released only to reset the session's state
        // before the instance that is kept.
        try {
            equalizer = new Equalizer(Integer.MAX_VALUE, audioSession);
            equalizer.setEnabled(true);
            equalizer.setEnabled(false);
            equalizer.release();
            equalizer = null;
            equalizer = new Equalizer(Integer.MAX_VALUE, audioSession);
            equalizer.setEnabled(true);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (UnsupportedOperationException e2) {
            e2.printStackTrace();
        } catch (IllegalStateException e3) {
            e3.printStackTrace();
        } catch (RuntimeException e4) {
            e4.printStackTrace();
        }
    }

    private void savePresets(String name) {
        // On Android 10+ preset 2, and on Android 12+ preset 21, are stored under fixed key
        // prefixes instead of the given name.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && presetList.getCheckedItemPosition() == 2) {
            name = "levels2a";
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R && presetList.getCheckedItemPosition() == 21) {
            name = "levels21a";
        }
        prefsEditor = prefs.edit();
        for (int i = 0; i < 11; i++) {
            // Each slider is stored as name + index, e.g. "levels2a0" to "levels2a10", eleven keys
            // per preset.
            prefsEditor.putInt(name + i, bandSliders[i].getProgress());
        }
        // apply() writes asynchronously; the values are visible in prefs right away but reach disk
        // later.
        prefsEditor.apply();
    }

    private void showRenameDialog(String el, int sp2) {
        if (!isFinishing()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this,
                    android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
            dialog.setIcon(R.mipmap.ic_launcher);
            dialog.setTitle("Rename " + el);
            EditText input = new EditText(this);
            // Input type 1 is plain text.
            input.setInputType(1);
            input.setText(el);
            input.selectAll();
            dialog.setView(input);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // The keyboard is toggled before the dialog appears so the preselected name can be
                // typed over at once.
                imm.toggleSoftInput(2, 0);
            }
            dialog.setPositiveButton("DONE", new RenamePresetListener(this, input, sp2));
            dialog.setNegativeButton("Cancel", new DismissListener(this));
            try {
                if (!isFinishing()) {
                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showToast(String a, String b) {
        if (!isFinishing()) {
            try {
                String text = a + "\n" + b;
                // A null second line would print as "null", so only the first line is shown then.
                if (b == null) {
                    text = "" + a;
                }
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Missing keys fall back to the matching entry of el2; the first failure stops the loop and
     * leaves later sliders unchanged.
     */
    private void loadPresets(String el, int[] el2) {
        int i = 0;
        while (i < 11) {
            try {
                int newLevel = prefs.getInt(el + i, el2[i]);
                bandSliders[i].setProgress(newLevel);
                i++;
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Secondary progress mirrors the value only in locked or dual mode; as in loadPresets the
     * first failure stops the loop.
     */
    private void applySliders(int[] el) {
        int i = 0;
        while (i < 11) {
            try {
                bandSliders[i].setProgress(el[i]);
                if (isLockedFlag || dualMode) {
                    bandSliders[i].setSecondaryProgress(el[i]);
                }
                i++;
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    public static boolean isAutoApply(EQ ei) {
        return ei.autoApply2;
    }

    public static ArrayList getPresetNames(EQ ei) {
        return ei.presetNames;
    }

    public static boolean isConfigured(EQ ei) {
        return ei.checkStoragePermissions();
    }

    public static void refreshBandsFor(EQ ei) {
        ei.showImportantDialog();

    }

    public static void updateSessionFor(EQ ei) {
        ei.showPresetFileDialog();
    }

    public static SharedPreferences.Editor getPrefsEditor(EQ ei) {
        return ei.prefsEditor;
    }

    public static VisualizerView getVisualizerView(EQ ei) {
        return ei.visualizerView;
    }

    public static int getSelectedPos(EQ ei) {
        return ei.lastBand;
    }

    public static void reapplyEffectsFor(EQ el) {
        el.saveUndoState();
    }

    public static TextView getSubtitleLabel(EQ el) {
        return el.bandTitle;
    }

    public static CheckBox getBassBoostCheck(EQ el) {
        return el.bassBoostCheck;
    }

    public static CheckBox getVirtCheck(EQ el) {
        return el.virtualizerCheck;
    }

    public static CheckBox getLoudCheck(EQ el) {
        return el.equalizerCheck;
    }

    public static CheckBox getLimitCheck(EQ el) {
        return el.amplifierBox;
    }

    public static CheckBox getDynCheck(EQ el) {
        return el.bassBoostCheck2;
    }

    public static SeekBar getBassSeek(EQ el) {
        return el.bassBoostSeek;
    }

    public static SeekBar getVirtSeek(EQ el) {
        return el.virtSeek;
    }

    public static SeekBar getLoudSeek(EQ el) {
        return el.dynamicsSeek;
    }

    public static TextView[] getBandLabels(EQ el) {
        return el.bandValueLabels;
    }

    public static TextView[] getBandValues(EQ el) {
        return el.bandNameLabels;
    }

    public static String[] getPresetKeys(EQ el) {
        return el.bandNames;
    }

    public static int[] getLevelsCurrent(EQ el) {
        return el.bandLevels2;
    }

    public static int[] getLevelsLimit(EQ el) {
        return el.bandCurrent;
    }

    public static int[] getLevelsMin(EQ el) {
        return el.backupLevels;
    }

    public static int[] getLevelsMax(EQ el) {
        return el.backupGains;
    }

    public static void resetLevelsFor(EQ el) {
        el.loadPreferenceFlags();
    }


}
