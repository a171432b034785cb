package com.lanrodex.reeq01;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.audiofx.BassBoost;
import android.media.audiofx.DynamicsProcessing;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.Virtualizer;
import android.media.audiofx.Visualizer;
import android.os.Build.VERSION;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Locale;

import unnamed.BandAnimator;
import unnamed.AudioSessionReceiver;
import unnamed.PresetAdapter;
import unnamed.PeakMeterUpdater;
import unnamed.UpdateRunnable;
import unnamed.BackToHomeCallback;
import unnamed.EqInitializer;
import unnamed.PresetMenuListener;

public class EQ extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
    private final String[] defaultNames;
    // Built-in preset band levels for list positions 6 to 24
    private final int[] presetLevels6;
    private final int[] presetLevels7;
    private final int[] presetLevels8;
    private final int[] presetLevels9;
    private final int[] presetLevels10;
    private final int[] presetLevels11;
    private final int[] presetLevels12;
    private final int[] presetLevels13;
    private final int[] presetLevels14;
    private final int[] presetLevels15;
    private final int[] presetLevels16;
    private final int[] presetLevels17;
    private final int[] presetLevels18;
    private final int[] presetLevels19;
    private final int[] presetLevels20;
    private final int[] presetLevels21;
    private final int[] presetLevels22;
    private final int[] presetLevels23;
    private final int[] presetLevels24;
    private BandAnimator updateTask;
    private PeakMeterUpdater presetListener;
    private ArrayList presetNames;
    private DynamicsProcessing dynamicsProcessor = null;
    private Equalizer equalizer = null;
    private Virtualizer virtualizer = null;
    private BassBoost bassBoost;
    private Visualizer visualizer = null;
    private LoudnessEnhancer loudnessEnhancer = null;
    private SharedPreferences prefs = null;
    private AudioSessionReceiver presetStore = null;
    private SharedPreferences.Editor prefsEditor = null;
    private BackToHomeCallback backCallback = null;
    private Handler handler = null;
    private VerticalSeekBar[] bandSliders;
    private int[] bandCurrent;
    private int[] bandLevels2;
    private int[] backupLevels;
    private int[] backupGains;
    private TextView presetLabel;
    private TextView ampLabel;
    private String currentPresetName;
    private TextView titleLabel;
    private ImageButton expandButton;
    private int itemCounter;
    private int undoState;
    private boolean autoApply3;
    private boolean isLockedFlag;
    private boolean isDirty;
    private int lastBand;
    private boolean autoMode;
    private boolean autoApply;
    private boolean dualMode;
    private boolean isFirstRun;

    private static TextView bypassButton = null;
    private static boolean bypassed = false;


    private Integer[] bandLevels = null;

    public static TextView statusText = null;
    public static boolean active = false;
    public static ListView presetList = null;
    public static CheckBox autoCheck = null;


    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        try {
            // Only reacts to rotation on API 35 or newer with autoApply on; outside multi-window,
            // landscape re-layout is delayed 250 ms, while portrait refits at once. The SDK_INT <=
            // 23 test can never be true once the first test passes.
            if (VERSION.SDK_INT >= 35 && autoApply && (VERSION.SDK_INT <= 23 || !isInMultiWindowMode())) {
                switch (configuration.orientation) {
                    case Configuration.ORIENTATION_LANDSCAPE:
                        handler.postDelayed(new UpdateRunnable(this), 250);
                        break;
                    case Configuration.ORIENTATION_PORTRAIT:
                        fitLayoutToScreen();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, so the activity is locked to
        // landscape.
        setRequestedOrientation(0);
        setContentView(R.layout.eq2);
        // Uses the same file name as the app's default shared preferences, so values saved
        // elsewhere under those defaults are read here too.
        prefs = getSharedPreferences(getPackageName() + "_preferences", 0);
        Looper looper = Looper.getMainLooper();
        handler = new Handler(looper);
        // Handler(Looper) never returns null, so this fallback is never used.
        if (handler == null) handler = new Handler();
        if (VERSION.SDK_INT > 35) backCallback = new BackToHomeCallback(this);
        startCapture();
        for (int i = 0; i < defaultNames.length; i++) {
            // Positions 6 to 24 are built-in presets whose names are always shown in upper case
            // and cannot be renamed; every other position shows a saved "customSet<i>" name if one
            // exists, falling back to the default name.
            if (i >= 6 && i <= 24) presetNames.add(defaultNames[i].toUpperCase(Locale.ENGLISH)); else {
                String customName = prefs.getString("customSet" + i, null);
                if (customName != null) presetNames.add(customName); else presetNames.add(defaultNames[i]);
            }
        }
        presetList = (ListView) findViewById(R.id.lvEQ);
        presetList.setOnItemClickListener(this);
        presetList.setOnItemLongClickListener(this);
        presetList.setAdapter(new PresetAdapter(this, presetNames));
        presetList.setChoiceMode(1);
        // Effect setup is posted 500 ms after the list is built, not run inline in onCreate.
        handler.postDelayed(new EqInitializer(this), 500);
    }

    public void onDestroy() {
        // These static fields point at views of this instance; clearing them keeps the finished
        // activity's views from being held after it is destroyed.
        presetList = null;
        bypassButton = null;
        statusText = null;
        autoCheck = null;
        bypassed = false;
        // Pending callbacks are removed before handler is set to null so that none of them run
        // after destruction.
        handler.removeCallbacks(updateTask);
        handler.removeCallbacks(presetListener);
        handler = null;
        // Each effect is disabled and then released, and its field set to null so later null
        // checks skip it. One IllegalStateException stops the remaining releases in this block.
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
            if (bassBoost != null) {
                bassBoost.setEnabled(false);
                bassBoost.release();
                bassBoost = null;
            }
            if (virtualizer != null) {
                virtualizer.setEnabled(false);
                virtualizer.release();
                virtualizer = null;
            }
            if (visualizer != null) {
                visualizer.setEnabled(false);
                visualizer.release();
                visualizer = null;
            }
            if (dynamicsProcessor != null) {
                dynamicsProcessor.setEnabled(false);
                dynamicsProcessor.release();
                dynamicsProcessor = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        try {
            // unregisterReceiver throws IllegalArgumentException if presetStore was never
            // registered; it is caught so the back-callback cleanup and super.onDestroy still run.
            unregisterReceiver(presetStore);
            if (VERSION.SDK_INT > 35 && backCallback != null) {
                getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(backCallback);
                backCallback = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopNotifications();
        super.onDestroy();
    }

    public void onItemClick(AdapterView adapterView, View view, int itemIndex, long value) {
        try {
            // Ignores positions past the end of the name list so presetNames.get below cannot go
            // out of range.
            if (itemIndex >= presetNames.size()) return;
            // Remembers the previously selected position before lastBand is set to the new one
            // further down.
            itemCounter = lastBand;
            // Copies all 11 current values into backupLevels before the new preset overwrites
            // them, so the previous state can still be restored; both arrays need at least 11
            // entries.
            for (int i = 0; i < 11; i++) backupLevels[i] = bandCurrent[i];
            // Selecting any preset clears a pending undo state and resets the label to "UNDO".
            if (undoState == 1) {
                undoState = 0;
                ampLabel.setSelected(false);
                ampLabel.setText("UNDO");
            }
            switch (itemIndex) {
                case 0:
                    loadBandsFromPrefs("levels" + itemIndex);
                    break;
                case 1:
                    loadBandsFromPrefs("levels" + itemIndex);
                    break;
                case 2:
                    // Above API 28 slot 2 reads from the "levels2a" key rather than "levels2", so
                    // values stored under one key are not seen on the other API range.
                    loadBandsFromPrefs("levels" + itemIndex + (VERSION.SDK_INT > 28 ? "a" : ""));
                    break;
                case 3:
                    loadBandsFromPrefs("levels" + itemIndex);
                    break;
                case 4:
                    loadBandsFromPrefs("levels" + itemIndex);
                    break;
                case 5:
                    loadBandsFromPrefs("levels" + itemIndex);
                    break;
                case 6:
                    loadPresets("levels" + itemIndex, presetLevels6);
                    break;
                case 7:
                    loadPresets("levels" + itemIndex, presetLevels7);
                    break;
                case 8:
                    loadPresets("levels" + itemIndex, presetLevels8);
                    break;
                case 9:
                    loadPresets("levels" + itemIndex, presetLevels9);
                    break;
                case 10:
                    loadPresets("levels" + itemIndex, presetLevels10);
                    break;
                case 11:
                    loadPresets("levels" + itemIndex, presetLevels11);
                    break;
                case 12:
                    loadPresets("levels" + itemIndex, presetLevels12);
                    break;
                case 13:
                    loadPresets("levels" + itemIndex, presetLevels13);
                    break;
                case 14:
                    loadPresets("levels" + itemIndex, presetLevels14);
                    break;
                case 15:
                    loadPresets("levels" + itemIndex, presetLevels15);
                    break;
                case 16:
                    loadPresets("levels" + itemIndex, presetLevels16);
                    break;
                case 17:
                    loadPresets("levels" + itemIndex, presetLevels17);
                    break;
                case 18:
                    loadPresets("levels" + itemIndex, presetLevels18);
                    break;
                case 19:
                    loadPresets("levels" + itemIndex, presetLevels19);
                    break;
                case 20:
                    loadPresets("levels" + itemIndex, presetLevels20);
                    break;
                case 21:
                    // Above API 30 built-in preset 21 uses the "levels21a" key while still passing
                    // presetLevels21.
                    loadPresets("levels" + itemIndex + (VERSION.SDK_INT > 30 ? "a" : ""), presetLevels21);
                    break;
                case 22:
                    loadPresets("levels" + itemIndex, presetLevels22);
                    break;
                case 23:
                    loadPresets("levels" + itemIndex, presetLevels23);
                    break;
                case 24:
                    loadPresets("levels" + itemIndex, presetLevels24);
                    break;
                case 25:
                    loadBandsFromPrefs("levels" + itemIndex);
                    break;
                case 26:
                    loadBandsFromPrefs("levels" + itemIndex);
                    break;
                case 27:
                    loadBandsFromPrefs("levels" + itemIndex);
                    break;
                case 28:
                    loadBandsFromPrefs("levels" + itemIndex);
                    break;
                case 29:
                    loadBandsFromPrefs("levels" + itemIndex);
                    break;
                case 30:
                    loadBandsFromPrefs("levels" + itemIndex);
                    break;
            }
            lastBand = itemIndex;
            presetList.setItemChecked(itemIndex, true);
            prefsEditor = prefs.edit();
            // Stores the chosen position as "lastSet" with apply(), which writes asynchronously
            // and does not block the UI thread.
            prefsEditor.putInt("lastSet", itemIndex);
            prefsEditor.apply();
            presetLabel.setText("Preset: " + presetNames.get(itemIndex));
            // When locked or in dual mode, the secondary progress of the 10 sliders marks the
            // level each band had right after the preset loaded.
            if (isLockedFlag || dualMode) {
                for (int i = 0; i < 10; i++) bandSliders[i].setSecondaryProgress(bandSliders[i].getProgress());
            }
            updateNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean onItemLongClick(AdapterView adapterView, View view, int itemIndex, long id) {
        try {
            PopupMenu popupMenu = new PopupMenu(getApplicationContext(), view);
            // Long-pressing a built-in preset (6 to 24) inflates a different menu than the user
            // slots 0 to 5 and 25 to 30, so the position range here must match the built-in range
            // used in onCreate and onItemClick.
            int menuRes = (itemIndex > 5 && itemIndex < 25) ? R.menu.popup_list2 : R.menu.popup_list;
            popupMenu.getMenuInflater().inflate(menuRes, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new PresetMenuListener(this, itemIndex));
            popupMenu.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true consumes the long press so no normal click follows it.
        return true;
    }

    public void onPause() {
        try {
            // Set on every pause, so the next resume can tell the activity was already shown.
            isFirstRun = true;
            // When autoApply3 is set, clicking the title is simulated on pause.
            if (autoApply3) titleLabel.callOnClick();
            // Stops the periodic band update only in auto mode; it is posted again elsewhere.
            if (autoMode) handler.removeCallbacks(updateTask);
            updateNotification();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        super.onPause();
    }
}
