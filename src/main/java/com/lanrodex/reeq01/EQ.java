package com.lanrodex.reeq01;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.media.audiofx.AudioEffect;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import unnamed.AlertedDialogListener;
import unnamed.Alerted10DialogListener;
import unnamed.Alerted3DialogListener;
import unnamed.AudioSessionReceiver;
import unnamed.BackToHomeCallback;
import unnamed.BandAnimator;
import unnamed.CloseListener;
import unnamed.NewVersionDialogListener;
import unnamed.PeakMeterUpdater;
import unnamed.PresetAdapter;
import unnamed.PresetFileLoader;
import unnamed.VisualizerCaptureListener;

public class EQ extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,
                                            CompoundButton.OnCheckedChangeListener,SeekBar.OnSeekBarChangeListener {
    public static TextView statusText = null;
    public static ListView presetList = null;
    private static TextView bypassButton = null;
    
    private DynamicsProcessing dynamicsProcessor = null;
    private DynamicsProcessing.Eq eqEffect = null;
    private DynamicsProcessing.EqBand eqBand = null;
    private DynamicsProcessing.Limiter limiter = null;
    private Equalizer equalizer = null;
    private Virtualizer virtualizer = null;
    private Visualizer visualizer = null;
    private LoudnessEnhancer loudnessEnhancer = null;
    private VisualizerView visualizerView = null;
    private SharedPreferences prefs = null;
    private Handler handler = null;
    private SharedPreferences.Editor prefsEditor = null;
    private AudioSessionReceiver presetStore = null;
    private BackToHomeCallback backCallback = null;
    
    private Integer[] bandLevels = null;
    private String currentPresetName = null;
    
    private int audioSession = 0,activeBand = 0;
    private float minDb = 5.0f,bassRangeHz = 48f;
    private double intensityFactor = 2.2d,bandOverlapValue = 12d;

    public static boolean active = false;
    public static CheckBox autoCheck = null;
    private static boolean bypassed = false;

    /**
     * Integer.MAX_VALUE is a sentinel here and not a real band count. The real counts are
     * bandCount and defaultBandCount.
     */
    private final int bandCount2 = Integer.MAX_VALUE;
    private int[] bandLevels2 = new int[11];
    private int[] bandCurrent = new int[11];
    private int[] backupLevels = new int[11];
    private int[] backupGains = new int[11];
    private int itemCounter = 0,backupPosition = 0,undoState = 0,lastBand = 0;
    private boolean isGlobal = false;

    private boolean isLockConnect = false;
    private boolean isConnected = false;
    private boolean gainUltra = false;
    private boolean gainGlobal = false;
    private boolean autoApply = false;
    private boolean configured = true;
    private boolean eqOn = true;
    private boolean isDirty = false;

    private TextView bassLabel = null;
    private TextView virtLabel = null;
    private TextView loudLabel = null;
    private TextView extraLabel = null;
    private TextView chainPlus2Button = null;
    private TextView balanceLabel = null;
    private TextView bandLabel = null;
    private TextView chainPlus5Button = null;
    private TextView chainIncreaseButton = null;
    private TextView bandLabel2 = null;
    private TextView chainWaveButton = null;
    private ImageButton powerButton = null,lowerAllButton = null,compressButton = null,expandButton = null,deleteButton = null;
    private ImageButton presetButtonSix = null;
    private TextView ampLabel = null,ampLabel2 = null;
    private TextView gainLabel = null,deleteLabel = null,bassRangeLabel = null;
    private TextView balanceLabel2 = null;
    private TextView balanceLabel3 = null,bandValueLabel = null,absoluteButton = null,autoButton = null,balanceLabel4 = null,dbLabel = null;
    private TextView clearSelectionButton = null,summaryLabel = null;
    private ImageView logoView = null;
    private boolean isLockedFlag = false,dualMode = false,selecting = false;
    private boolean bandLinkedMode = false,chainType2 = false,absoluteMode = false,limitOn = true;
    private boolean autoMode = false,autoApply2 = true;
    private boolean decreasing = false,isLoudnessOn = false,isVirtualizerOn = false,barMode = true;

    private TextView bandLabelOne = null;
    private TextView bandLabelTwo = null;
    private TextView intensityText = null;
    private TextView presetLabel = null;
    private ImageButton closeButton = null;
    private TextView titleLabel = null;
    private boolean autoApply3 = false;
    private TextView footerLabel = null;

    private int chainOffset1 = 5,chainOffset2 = 10,chainOffset3 = 15,chainOffset4 = 20,chainOffset5 = 25,chainOffset6 = 30,chainOffset7 = 35,
            chainOffset8 = 40,chainOffset9 = 45;

    private TextView bandTitle = null;
    private LinearLayout fxPanel = null;
    private RelativeLayout bassLayout = null,extraPanelB = null;
    private CheckBox bassBoostCheck = null,virtualizerCheck = null,equalizerCheck = null,amplifierBox = null,bassBoostCheck2 = null;
    private SeekBar bassBoostSeek = null,virtSeek = null,dynamicsSeek = null;
    private BassBoost bassBoost = null;

    private RelativeLayout eqBackground = null;
    private RelativeLayout bandLayout = null;
    private boolean isFirstRun = true,isRecording = false,isBypassed = false;

    private ArrayList presetNames = new ArrayList();

    private final int bandCount = 11;
    private VerticalSeekBar[] bandSliders = new VerticalSeekBar[bandCount];
    private TextView[] bandValueLabels = new TextView[bandCount],bandNameLabels = new TextView[bandCount];
    private final int defaultBandCount = 10;

    /**
     * The ten frequency bands come first and GAIN comes last, in slot 10. The per-band arrays of
     * size 11 and every preset table follow this same order.
     */
    private final String[] bandNames = new String[]{"32","64","130","270","650","1k","2k","4k","8k","16k","GAIN"};
    /**
     * Every preset name, whether built in or Custom, takes its own slot in this list by position.
     */
    private final String[]defaultNames = new String[]{"Custom 1","Custom 2","Custom 3","Custom 4","Custom 5","Custom 6","Rock","Pop",
            "RnB","Classic","Electro","Dance","Club","Acoustic","Drums","Vocals","Deep","Smooth","Presence","Enhance",
            "Crunch","FAT","HighCut Filter","Roll Highs","LowCut Filter","Custom 7","Custom 8","Custom 9","Custom 10","Custom 11","Custom 12"};

    private final short[] bandDefaultLevels = new short[defaultBandCount];
    /**
     * Each preset holds one level per slider in bandNames order. The value 15 appears throughout
     * as the neutral position, and every preset leaves the GAIN slot at 15.
     */
    private final int[] presetLevels6 = new int[]{15,15,15,15,15,15,21,24,26,18,15};
    private final int[] presetLevels7 = new int[]{15,15,15,15,15,16,18,16,14,11,15};
    private final int[] presetLevels8 = new int[]{16,17,15,15,11,15,15,19,21,19,15};
    private final int[] presetLevels9 = new int[]{12,13,14,15,15,16,13,11,7,13,15};
    private final int[] presetLevels10 = new int[]{16,17,15,15,15,15,21,20,19,19,15};
    private final int[] presetLevels11 = new int[]{17,16,15,15,12,10,12,15,18,20,15};
    private final int[] presetLevels12 = new int[]{17,16,15,15,13,15,13,11,11,13,15};
    private final int[] presetLevels13 = new int[]{15,14,13,12,13,17,20,22,23,22,15};
    private final int[] presetLevels14 = new int[]{11,12,13,14,14,17,17,14,14,14,15};
    private final int[] presetLevels15 = new int[]{9,9,9,13,15,20,24,24,17,15,15};
    private final int[] presetLevels16 = new int[]{20,19,17,16,15,15,14,13,11,10,15};
    private final int[] presetLevels17 = new int[]{15,16,17,16,15,15,14,14,12,12,15};
    private final int[] presetLevels18 = new int[]{15,15,15,15,15,17,21,22,21,17,15};
    private final int[] presetLevels19 = new int[]{15,15,15,15,15,15,17,19,21,23,15};
    private final int[] presetLevels20 = new int[]{15,15,15,14,14,16,22,21,18,17,15};
    private final int[] presetLevels21 = new int[]{15,15,21,27,16,16,16,15,15,17,15};
    private final int[] presetLevels22 = new int[]{15,15,15,15,15,15,15,15,12,3,15};
    private final int[] presetLevels23 = new int[]{15,15,15,15,15,15,15,13,11,9,15};
    private final int[] presetLevels24 = new int[]{3,12,15,15,15,15,15,15,15,15,15};
    
    private BandAnimator updateTask = new BandAnimator(this);

    private PeakMeterUpdater presetListener = new PeakMeterUpdater(this);

    /**
     * The static getters and setters give helper classes outside this activity access to its
     * private views. The getter names do not match the fields they return.
     */
    public static TextView getGainLabel(EQ eq) {
        return eq.bandLabel;
    }

    private void stopNotifications(){
        stopService(new Intent(getApplicationContext(), NotifService.class));
        final NotificationManager nm = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
        // Both notification ids posted by the app are cancelled, because stopping the service does
        // not remove a notification that is already shown.
        nm.cancel(111);
        nm.cancel(11);
    }

    public static void setDialogLabel(EQ eq, TextView label) {
        eq.bandLabelTwo = label;
    }

    public static TextView getVolumeLabel(EQ eq){
        return eq.chainPlus5Button;
    }

    private void showQuickStartDialog() {
        // Each one-time dialog is gated by its own preference flag. Its DONE listener is
        // presumably the place where that flag gets set.
        if(!prefs.getBoolean("isAlerted", false)) {
            if (!isFinishing()) {
                AlertDialog.Builder ratedlg = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
                ratedlg.setIcon(R.mipmap.ic_launcher);
                ratedlg.setTitle("Quick Start");
                ratedlg.setMessage("- Connecting to apps (Spotify, Youtube Music etc) results in superior audio" +
                        "\n- Make sure no other audio effects are running in the background" +
                        "\n- Compatibility and Audio Output may vary in different devices and apps" +
                        "\n- User Manual is available at Info Page");
                ratedlg.setPositiveButton("DONE", new AlertedDialogListener(this));
                try {
                    // isFinishing is checked a second time just before show. Showing a dialog on
                    // an activity that is going away throws a window token exception, which the
                    // catch block absorbs.
                    if (!isFinishing()) {
                        ratedlg.show();
                    }
                } catch (Exception npe) {
                    npe.printStackTrace();
                }
            }
        }
    }

    public static void setDialogSubLabel(EQ eq, TextView label) {
        eq.intensityText = label;
    }

    public static TextView getLimiterLabel(EQ eq){
        return eq.chainIncreaseButton;
    }

    private void showAndroid14Dialog() {
        // This dialog applies only to API 34 exactly. It does not apply to later versions.
        if(Build.VERSION.SDK_INT == 34) {
            if (!prefs.getBoolean("isAlerted10", false)) {
                if (!isFinishing()) {
                    AlertDialog.Builder ratedlg = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
                    ratedlg.setIcon(R.mipmap.ic_launcher);
                    ratedlg.setTitle("Android 14 users");
                    ratedlg.setMessage("If there is mute or no sound, disable/enable EQ or press RECHECK in the eq notification");
                    ratedlg.setPositiveButton("DONE", new Alerted10DialogListener(this));
                    try {
                        if (!isFinishing()) {
                            ratedlg.show();
                        }
                    } catch (Exception npe) {
                        npe.printStackTrace();
                    }
                }
            }
        }
    }

    public static void setStatusLabel(EQ eq,TextView label){
        eq.presetLabel=label;
    }

    public static TextView getVirtualizerLabel(EQ eq){
        return eq.bandLabel2;
    }

    private void showFeaturesDialog() {
        if(!prefs.getBoolean("isNew32", false)) {
            if (!isFinishing()) {
                AlertDialog.Builder ratedlg = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
                ratedlg.setIcon(R.mipmap.ic_launcher);
                ratedlg.setTitle("RE Equalizer 1.7.4 features");
                ratedlg.setMessage("- Rotate option in settings" +
                        "\n- Compressor/AMP effects added to FX" +
                        "\n- Global GAIN option in settings (might fix issues with Gain)" +
                        "\n- Balance slider added (Android 9 or above)" +
                        "\n- Assign/select presets with Wired / Bluetooth devices" +
                        "\n- Bugs / Crash Fixes");
                ratedlg.setPositiveButton("DONE", new NewVersionDialogListener(this));
                try {
                    if (!isFinishing()) {
                        ratedlg.show();
                    }
                } catch (Exception npe) {
                    npe.printStackTrace();
                }
            }
        }
    }

    public static void setTitleLabel(EQ eq,TextView label){
        eq.titleLabel=label;
    }

    public static TextView getEqLabel(EQ eq){
        return eq.chainWaveButton;
    }

    private void loadPreferenceFlags() {
        isGlobal = prefs.getBoolean("isGlobal", false);
        isLockConnect = prefs.getBoolean("isLockConnect", false);
    }

    public static void setFooterLabel(EQ eq,TextView label){
        eq.footerLabel=label;
    }

    public static ImageButton getPowerButton(EQ eq){
        return eq.powerButton;
    }

    private void applyPreferences() {

        // The colour and intensity preferences are stored as strings, so they are parsed here. A
        // value that is not an integer throws NumberFormatException out of this method.
        applyBackgroundColor(Integer.parseInt(prefs.getString("eqColor","0")));

        // A lower factor stands for a higher intensity: 3.5 is LOW and 2.1 is ULTRA. A stored
        // value outside 0 to 3 leaves the factor and both labels unchanged.
        switch(Integer.parseInt(prefs.getString("eqIntensity","2"))){
            case 0:
                intensityFactor=3.5d;
                deleteLabel.setText("LOW");
                intensityText.setText("Intensity: LOW");
                break;
            case 1:
                intensityFactor=2.3d;
                deleteLabel.setText("MED");
                intensityText.setText("Intensity: MEDIUM");
                break;
            case 2:
                intensityFactor=2.2d;
                deleteLabel.setText("HI");
                intensityText.setText("Intensity: HIGH");
                break;
            case 3:
                intensityFactor=2.1d;
                deleteLabel.setText("ULT");
                intensityText.setText("Intensity: ULTRA");
                break;
        }

        // Only the ten frequency bands are reapplied. The eleventh slot, GAIN, is not touched by
        // this loop, so the new intensity takes effect on the current levels straight away.
        for(int i=0; i<defaultBandCount; i++) {
            applyBandLevel(i,bandLevels2[i]);
        }
    }

    public static void setBandTitle(EQ eq,TextView label){
        eq.bandTitle=label;
    }

    public static ImageButton getPresetButton(EQ eq){
        return eq.lowerAllButton;
    }

    private void setupVisualizer() {
        if(visualizer!=null) {
            try {
                // Type 0 captures waveform data only and type 1 captures FFT data only. Any other
                // stored value keeps the previous barMode and active settings.
                switch (Integer.parseInt(prefs.getString("isVisType", "0"))) {
                    case 0:
                        barMode=true;
                        active=false;
                        break;
                    case 1:
                        active=true;
                        barMode=false;
                        break;
                }
                // The view created with new is replaced at once by the one from the layout, so the
                // view that gets attached is always the inflated view.
                visualizerView=null;
                visualizerView = new VisualizerView(this);
                visualizerView = findViewById(R.id.myvisualizerpeakview);
                visualizerView.attach(this);
                // The capture listener and rate can only be changed while the Visualizer is
                // disabled, so it is switched off first.
                if (visualizer.getEnabled()) {
                    visualizer.setEnabled(false);
                }
                // The capture rate is given in milliHertz, so 12000 means 12 captures per second.
                // The Visualizer clamps this to its own maximum rate.
                visualizer.setDataCaptureListener(new VisualizerCaptureListener(this), 12000, barMode, active);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static ImageButton getVisualizerButton(EQ eq){
        return eq.compressButton;
    }

    private void requestAudioPermissions() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The value -1 is PackageManager.PERMISSION_DENIED. Each permission gets its own
            // request code, from 100 to 103, so the result callback can tell which one was
            // answered.
            if(checkSelfPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS) == -1) {
                requestPermissions(new String[]{Manifest.permission.MODIFY_AUDIO_SETTINGS},100);
            }
            if(checkSelfPermission(Manifest.permission.RECORD_AUDIO) == -1) {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},101);
            }
            if(checkSelfPermission(Manifest.permission.BLUETOOTH) == -1) {
                requestPermissions(new String[]{Manifest.permission.BLUETOOTH},102);
            }
            // POST_NOTIFICATIONS exists only from API 33. On older versions notifications need no
            // runtime grant.
            if(Build.VERSION.SDK_INT >= 33) {
                if(checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == -1) {
                    requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS},103);
                }
            }
        }
    }

    public static ImageButton getSaveButton(EQ eq){
        return eq.expandButton;
    }

    private void registerEventReceiver() {
        presetStore = new AudioSessionReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        // The open and close session broadcasts from player apps supply the session id that the
        // effects attach to. The headset and Bluetooth actions let presets follow the output
        // device.
        intentFilter.addAction(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION);
        intentFilter.addAction(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
        intentFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        intentFilter.addAction("fis5eq");
        // From API 34 a runtime receiver must state whether it is exported. Exported is needed
        // because the audio session broadcasts come from other apps.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(presetStore, intentFilter,Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(presetStore, intentFilter);
        }
    }

    public static ImageButton getLoadButton(EQ eq) {
        return eq.deleteButton;
    }

    private void showPresetFileDialog() {
        if (!isFinishing()) {
            AlertDialog.Builder selectdlg = new AlertDialog.Builder(EQ.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
            selectdlg.setIcon(R.mipmap.ic_launcher);
            selectdlg.setTitle("Select preset from file");
            selectdlg.setCancelable(true);
            ListView lvPresets = new ListView(EQ.this);
            ArrayList presetsArray = new ArrayList();
            // getExternalFilesDir can return null when storage is unavailable, and listFiles can
            // return null as well. Either case throws a NullPointerException here, because the
            // result is not checked.
            File[] preset = EQ.this.getExternalFilesDir(null).listFiles();
            // An empty directory only shows a toast, and no dialog is shown.
            if (preset.length == 0) {
                showToast("Preset files not found!", "");
            } else {
                for (int i = 0; i < preset.length; i++) {
                    presetsArray.add(preset[i].getName());
                }
                PresetAdapter itemsAddapter = new PresetAdapter(EQ.this, presetsArray);
                lvPresets.setAdapter(itemsAddapter);
                selectdlg.setView(lvPresets);
                // The loader receives the same File array that the list was built from, so a row
                // position maps directly to its file.
                lvPresets.setOnItemClickListener(new PresetFileLoader(this,preset));
                selectdlg.setNegativeButton("CLOSE", new CloseListener(this));
                try {
                    if (!isFinishing()) {
                        selectdlg.create().show();
                    }
                } catch (Exception npe) {
                    npe.printStackTrace();
                }
            }
        }
    }

    public static ImageButton getResetButton(EQ eq){
        return eq.presetButtonSix;
    }

    private void showImportantDialog() {
        // Only from API 30 are preset files kept in app-specific storage, which clearing the app's
        // data removes.
        if(Build.VERSION.SDK_INT >= 30) {
            if (!prefs.getBoolean("isAlerted3", false)) {
                if (!isFinishing()) {
                    AlertDialog.Builder ratedlg = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
                    ratedlg.setIcon(R.mipmap.ic_launcher);
                    ratedlg.setTitle("IMPORTANT!");
                    ratedlg.setMessage("Clearing app data or uninstalling app will delete saved preset files");
                    ratedlg.setPositiveButton("DONE", new Alerted3DialogListener(this));
                    try {
                        if (!isFinishing()) {
                            ratedlg.show();
                        }
                    } catch (Exception npe) {
                        npe.printStackTrace();
                    }
                }
            }
        }
    }

    public static TextView getModeLabel(EQ eq){
        return eq.ampLabel;
    }

    private boolean checkStoragePermissions() {
        boolean p = false;
        // Only one permission is asked for per call. The method returns true only once both
        // storage permissions have been granted, so the caller has to call it again after the
        // first grant.
        if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == -1) {
            // This request code, 103, is the same one used for the notification request, so a
            // result handler cannot tell the two apart by code alone.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},103);
        }
        else if(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == -1) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},104);
        }
        else {
            p = true;
        }
        return p;
    }

    public static TextView getTypeLabel(EQ eq){
        return eq.ampLabel2;
    }

    // Sizes the background to the visible frame, leaving room for the navigation bar on the side it occupies
    private void resizeLayout() {
        try {
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

            boolean h = false,v = false;
            int hO = getResources().getDisplayMetrics().heightPixels;
            // The visible frame reaching the full display height means the navigation bar is not
            // at the bottom, so it is taken to sit at the side and its size is removed from the
            // width instead.
            if (hO == r.bottom) {
                h = true;
            }
            int wO = getResources().getDisplayMetrics().widthPixels;
            // The frame reaching the full display width means nothing is drawn at the right edge,
            // so the navigation bar is taken to sit at the bottom and its size is removed from the
            // height.
            if (wO == r.right) {
                v = true;
            }
            if(h) {
                eqBackground.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels - getNavBarHeight();
                eqBackground.getLayoutParams().height = getResources().getDisplayMetrics().heightPixels;
            }
            else if(v) {
                eqBackground.getLayoutParams().height = getResources().getDisplayMetrics().heightPixels - getNavBarHeight();
                eqBackground.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
            }
            else {
                eqBackground.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels - getNavBarHeight();
                eqBackground.getLayoutParams().height = getResources().getDisplayMetrics().heightPixels - getNavBarHeight();
            }
            // Changing the layout params in place has no effect until a new layout pass is
            // requested.
            eqBackground.requestLayout();
        }
        catch (Exception e) {
            eqBackground.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
            eqBackground.getLayoutParams().height = getResources().getDisplayMetrics().heightPixels;
            e.printStackTrace();
        }
    }
}
