/*
 * Runs the equalizer screen: eleven vertical sliders (ten bands plus a gain slot), FX checkboxes
 * and seek bars, a preset list and a visualizer, all turned into platform audio effects on one
 * audio session. A slider change goes through onProgressChanged, which may first move other
 * sliders according to the active mode, then applyBandLevel sends a blended level to the
 * Equalizer, while the gain slot drives a LoudnessEnhancer. onCheckedChanged builds or releases
 * BassBoost, Virtualizer and DynamicsProcessing. Preset levels are stored in SharedPreferences
 * under "levels" plus row plus slider index. Static fields and accessors share views and state
 * with helper classes, and onDestroy clears the static ones.
 */
package com.lanrodex.reeq01;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.Manifest.permission.RECORD_AUDIO;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.DynamicsProcessing;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.Virtualizer;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MenuInflater;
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
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.window.OnBackInvokedDispatcher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import unnamed.Alerted10DialogListener;
import unnamed.Alerted3DialogListener;
import unnamed.AlertedDialogListener;
import unnamed.AudioSessionReceiver;
import unnamed.BackToHomeCallback;
import unnamed.BandAnimator;
import unnamed.BandApplyRunnable;
import unnamed.CancelListener;
import unnamed.CloseListener;
import unnamed.DeletePresetListener;
import unnamed.DismissListener;
import unnamed.EqInitializer;
import unnamed.EqualizerTouchListener;
import unnamed.MainMenuListener;
import unnamed.NestedTouchListener;
import unnamed.NewVersionDialogListener;
import unnamed.PeakMeterUpdater;
import unnamed.PresetAdapter;
import unnamed.PresetFileLoader;
import unnamed.PresetMenuListener;
import unnamed.RenamePresetListener;
import unnamed.ScrollTouchListener;
import unnamed.ToggleSelectListener;
import unnamed.UpdateRunnable;
import unnamed.VisualizerCaptureListener;

/**
 * The activity registers itself for clicks, list clicks and long clicks, checkbox changes and seek
 * bar changes. Each callback below therefore tells its sources apart by comparing the event's view
 * with the stored view fields, and a view that matches no branch is ignored.
 */
public class EQ extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,
                                            CompoundButton.OnCheckedChangeListener,SeekBar.OnSeekBarChangeListener {
    /**
     * Static, so helper classes and the notification code can read the connection label without
     * holding the activity. reloadEqualizer writes the app label into it, enableControls writes
     * GLOBAL, updateNotification copies it as subtext, and onDestroy sets it back to null.
     */
    public static TextView statusText = null;
    /**
     * Single-choice list over presetNames. Its checked position decides which "levels" key
     * savePresets writes, so every save of slider levels depends on a row being checked. onDestroy
     * clears this static reference.
     */
    public static ListView presetList = null;
    /**
     * Set through setBypassButton. onProgressChanged and onStartTrackingTouch call its callOnClick
     * to leave bypass, so it must be set before any slider can move while bypassed.
     */
    static TextView bypassButton = null;
    /**
     * Points at the running activity from the start of onCreate until onDestroy clears it, so code
     * outside the class sees null once the screen is gone.
     */
    public static EQ instance = null;
    public static ArrayList recentApps = new ArrayList();
    
    /**
     * A single DynamicsProcessing shared by the balance, amplifier and compressor boxes and, from
     * API 29, by bass. Each checkbox branch reuses it while another of these is still checked and
     * releases it only when none needs it, so any change here must keep that sharing intact.
     */
    private DynamicsProcessing dynamicsProcessor = null;
    /**
     * Post-EQ stage and its single band, used for bass from API 29. The bass checkbox builds them
     * at bassRangeHz with 0 dB, applyBassStrength sets the band gain, and unchecking bass sets
     * both to null.
     */
    private DynamicsProcessing.Eq eqEffect = null;
    private DynamicsProcessing.EqBand eqBand = null;
    /**
     * Built by enableLimiter and applied to every channel of dynamicsProcessor; unchecking the
     * compressor only drops this reference.
     */
    private DynamicsProcessing.Limiter limiter = null;
    /**
     * Created at priority Integer.MAX_VALUE on audioSession by reloadEqualizer and resetEqualizer.
     * applyBandLevel writes its bands and skips the write while it is null.
     */
    private Equalizer equalizer = null;
    private Virtualizer virtualizer = null;
    /**
     * Created once by createVisualizer and left disabled. The VIS branch of onClick enables and
     * disables it, and onDestroy releases it.
     */
    private Visualizer visualizer = null;
    /**
     * Driven by the GAIN slider, index 10. It is created when that slider leaves 15 and is
     * disabled or released when the slider returns to 15.
     */
    private LoudnessEnhancer loudnessEnhancer = null;
    private VisualizerView visualizerView = null;
    /**
     * Opened in onCreate as the package name plus "_preferences". prefsEditor is taken again from
     * prefs.edit() right before each group of writes, so no editor is kept open between actions.
     */
    private SharedPreferences prefs = null;
    /**
     * Main-looper handler that posts EqInitializer, BandApplyRunnable, UpdateRunnable,
     * bandAnimator and peakMeterUpdater. onDestroy removes the last two and then sets the handler
     * to null.
     */
    private Handler handler = null;
    private SharedPreferences.Editor prefsEditor = null;
    /**
     * Created and registered by registerEventReceiver for session open and close, headset plug,
     * Bluetooth link changes and the app's own action; onDestroy unregisters it.
     */
    private AudioSessionReceiver sessionReceiver = null;
    /**
     * Created in onCreate only above API 35. onStart registers it, and onStop and onDestroy
     * unregister it.
     */
    private BackToHomeCallback backCallback = null;
    
    /**
     * Last level given to each band by applyBandLevel, which reads the pair partner from here
     * through getSavedValue. It comes from setBandLevels and must be set before applyBandLevel
     * runs, because the write into it has no null check.
     */
    private Integer[] bandLevels = null;
    private String appPackage = null;
    
    /**
     * audioSession is the session the effects attach to, with 0 meaning the global output mix.
     * appSession is the one set through setAppSession; a tap on statusText reloads the effects
     * onto it while connected is false.
     */
    private int audioSession = 0,appSession = 0;
    /**
     * minDb is the amplifier base level in dB used by applyInputGain, taken from "ampIntensity" 0
     * to 3 as 2.5, 5, 7.5 or 10. bassRangeHz is the frequency of the bass EqBand, taken from
     * "bassRange" 0 to 4 as 20, 32, 40, 48 or 60.
     */
    private float minDb = 5.0f,bassRangeHz = 48f;
    /**
     * intensityFactor divides the blended pair level in applyBandLevel, so a smaller value sends a
     * larger level: LOW 3.5, MEDIUM 2.3, HIGH 2.2, ULTRA 2.1. bandOverlapValue divides the
     * position weight there; it is 12 by default and 20 with "isBandOverlap".
     */
    private double intensityFactor = 2.2d,bandOverlapValue = 12d;

    /**
     * Chosen from "isVisType" in setupVisualizer together with waveformCapture. It is static so
     * outside code can read which kind of capture is active.
     */
    public static boolean fftCapture = false;
    /**
     * Master on/off checkbox. Its onCheckedChanged branch enables or disables every control and
     * effect, and updateNotification shows BYPASS and the preset name only while it is checked.
     */
    public static CheckBox enabledCheck = null;
    /**
     * Static bypass state, toggled by the bypass branch of onClick. While it is true, any slider
     * change replays the bypass click; onDestroy resets it to false.
     */
    static boolean bypassed = false;

    private final int bandCount2 = Integer.MAX_VALUE;
    /**
     * Level of each slider in millibels, written by onProgressChanged in the range -1500 to 1500,
     * with the gain slot tripled under gainUltra. Bypass, intensity changes and reloadEqualizer
     * send the first ten back through applyBandLevel.
     */
    private int[] bandMillibels = new int[11];
    /**
     * Raw slider position 0 to 30 for each slider, with 15 as neutral. saveUndoState,
     * saveRedoState and GET copy from here, and several effect paths test index 10 against 15.
     */
    private int[] bandProgress = new int[11];
    /**
     * Snapshots of bandProgress for undo and redo, 11 entries each, applied back through
     * applyPresetLevels.
     */
    private int[] undoLevels = new int[11];
    private int[] redoLevels = new int[11];
    /**
     * undoPosition and redoPosition are the preset rows saved with each snapshot. With undoState 0
     * the next UNDO press restores undoLevels; with 1 it restores redoLevels. selectedPreset is
     * the row last loaded, used by reset and undo.
     */
    private int undoPosition = 0,redoPosition = 0,undoState = 0,selectedPreset = 0;
    private boolean isGlobal = false;

    /**
     * Read from "isLockConnect" by loadPreferenceFlags and exposed through isLockConnect.
     */
    private boolean isLockConnect = false;
    /**
     * Written through setConnected or setConnectionFlag and read through isConnected.
     */
    private boolean isConnected = false;
    /**
     * When set, onProgressChanged triples the gain slot level before giving it to the
     * LoudnessEnhancer, so progress 30 sends 4500 mB instead of 1500.
     */
    private boolean gainUltra = false;
    /**
     * When set, reloadEqualizer puts the LoudnessEnhancer on session 0 even when audioSession is
     * not 0.
     */
    private boolean gainGlobal = false;
    /**
     * Turns true at the end of loadSettings. Until then, the enabledCheck branch skips its
     * equalizer reset and the connect notification, onConfigurationChanged and the API 34 path of
     * onResume do nothing, and applyThumbDrawable also copies thumb offsets to the FX bars.
     */
    private boolean settingsLoaded = false;
    /**
     * Gate for ensureLoudnessEnabled on API 34. loadSettings holds it false while it restores
     * checkboxes, and loadSettings and restoreEffects set it to true.
     */
    private boolean configured = true;
    /**
     * True while the gain path has not yet rebuilt DynamicsProcessing for the current off-neutral
     * gain. The rebuild sets it false so later gain moves skip the teardown, and returning the
     * gain to 15 sets it true again.
     */
    private boolean eqOn = true;
    /**
     * Set in loadSettings from the device brand and manufacturer strings. When it is true and a
     * session other than 0 is active, DynamicsProcessing attaches to that session instead of
     * session 0.
     */
    private boolean isSamsung = false;

    private TextView resetButton = null;
    private TextView lockButton = null;
    private TextView extraLabel = null;
    private TextView chainPlus2Button = null;
    private TextView chainPlus3Button = null;
    private TextView chainPlus4Button = null;
    private TextView chainPlus5Button = null;
    private TextView chainIncreaseButton = null;
    private TextView chainAlternateButton = null;
    private TextView chainWaveButton = null;
    /**
     * Raise, lower, expand, compress and rotate act only on the ten band sliders. The GAIN slider,
     * index 10, is left alone by all of them.
     */
    private ImageButton raiseAllButton = null,lowerAllButton = null,expandButton = null,compressButton = null,rotateLeftButton = null;
    private ImageButton rotateRightButton = null;
    private TextView undoButton = null,randomButton = null;
    private TextView flipButton = null,intensityButton = null,scaleMaxLabel = null;
    private TextView scaleMinLabel = null;
    /**
     * Each of these buttons selects one slider mode in onClick, turning its own flag on and the
     * other mode flags off.
     */
    private TextView chainButton = null,suspendButton = null,absoluteButton = null,autoButton = null,drawButton = null,selectiveLinkButton = null;
    private TextView clearSelectionButton = null,summaryLabel = null;
    private ImageView chainTypeView = null;
    /**
     * onProgressChanged acts on at most one of selectiveLinkMode, linkMode, absoluteMode and
     * chainMode per change, tested in that order. suspendMode and autoMode move no other slider
     * there.
     */
    private boolean linkMode = false,selectiveLinkMode = false;
    /**
     * chainType2 makes chain mode also run followSlider and followSliders, so neighbours are
     * pulled back toward 15 and are not only kept within the gap.
     */
    private boolean chainMode = false,chainType2 = false,absoluteMode = false,suspendMode = true;
    /**
     * Direction flags for auto mode, set by the raise, lower and rotate buttons and read by
     * helpers through isAutoRaise, isAutoLower, isAutoRotateLeft and isAutoRotateRight. Each
     * button sets its own flag and clears the other three.
     */
    private boolean autoMode = false,autoRaise = true;
    /**
     * waveformCapture pairs with fftCapture and is passed to setDataCaptureListener in
     * setupVisualizer.
     */
    private boolean autoLower = false,autoRotateLeft = false,autoRotateRight = false,waveformCapture = true;

    private TextView statusLabel = null;
    private TextView modeLabel = null;
    private TextView intensityText = null;
    private TextView presetLabel = null;
    private ImageButton menuButton = null;
    private TextView visualizerButton = null;
    /**
     * True while the visualizer is shown. onPause turns it off with a replayed VIS click, and
     * onResume turns it back on the same way.
     */
    private boolean isVisualizerOn = false;
    private TextView peakLabel = null;

    /**
     * chainOffsetN is the largest gap allowed in chain mode between the dragged slider and a
     * slider N places away. The chain buttons rewrite all nine, and this default pattern 5, 10 ...
     * 45 matches CHAIN [+5]. chainOffset4 also picks how many sliders chain type 2 pulls.
     */
    private int chainOffset1 = 5,chainOffset2 = 10,chainOffset3 = 15,chainOffset4 = 20,chainOffset5 = 25,chainOffset6 = 30,chainOffset7 = 35,
            chainOffset8 = 40,chainOffset9 = 45;

    private TextView fxButton = null;
    private LinearLayout fxPanel = null;
    private RelativeLayout balanceLayout = null,amplifierLayout = null;
    /**
     * FX checkboxes and seek bars. Their state is saved as "checked2", "checked3", "checked5",
     * "checked6" and "checked7" and as "currBB", "currVR" and "currBL", which loadSettings reads
     * back at start.
     */
    private CheckBox bassBoostCheck = null,virtualizerCheck = null,balanceCheck = null,amplifierCheck = null,compressorCheck = null;
    private SeekBar bassBoostSeek = null,virtualizerSeek = null,balanceSeek = null;
    /**
     * Created on the BassBoost paths. onCheckedChanged, restoreEffects and applyBassStrength use
     * it only below API 29; from 29 on, they send bass through the post-EQ of dynamicsProcessor.
     */
    private BassBoost bassBoost = null;

    /**
     * Root background. resizeLayout and fitLayoutToScreen set its size, and applyBackgroundColor
     * picks its colour.
     */
    private RelativeLayout eqBackground = null;
    private RelativeLayout bandLayout = null;
    /**
     * isPaused is true until onResume and again from onPause. isEqLocked disables all eleven
     * sliders and makes every editing button show a toast instead of acting; it is saved as
     * "isEQLocked".
     */
    private boolean isPaused = true,isEqLocked = false,isLayoutWidened = false;

    /**
     * Holds 31 names in list order, built in onCreate. Rows 6 to 24 are built-in presets in upper
     * case; the others take a saved "customSet" name or the default. The index is also the row
     * used in the "levels" keys.
     */
    private ArrayList presetNames = new ArrayList();

    /**
     * bandCount counts all sliders including GAIN, and defaultBandCount counts the ten
     * Equalizer-driven ones. That is why most level loops stop at 10 while save and load loops go
     * to 11.
     */
    private final int bandCount = 11;
    private VerticalSeekBar[] bandSliders = new VerticalSeekBar[bandCount];
    private TextView[] bandNameLabels = new TextView[bandCount],bandValueLabels = new TextView[bandCount];
    private final int defaultBandCount = 10;

    /**
     * Slider labels in slider order. Index 10 is the gain slot, which never goes through
     * applyBandLevel.
     */
    private final String[] bandNames = new String[]{"32","64","130","270","650","1k","2k","4k","8k","16k","GAIN"};
    /**
     * Default list names. Rows 0 to 5 and 25 to 30 are user slots read with a default of 15; rows
     * 6 to 24 have fixed defaults in presetLevels6 to presetLevels24.
     */
    private final String[]defaultNames = new String[]{"Custom 1","Custom 2","Custom 3","Custom 4","Custom 5","Custom 6","Rock","Pop",
            "RnB","Classic","Electro","Dance","Club","Acoustic","Drums","Vocals","Deep","Smooth","Presence","Enhance",
            "Crunch","FAT","HighCut Filter","Roll Highs","LowCut Filter","Custom 7","Custom 8","Custom 9","Custom 10","Custom 11","Custom 12"};

    /**
     * Nothing in this class writes to this array, so its ten entries keep Java's default of 0.
     * resetAllBands and bypass use it to send level 0 to every band.
     */
    private final short[] bandDefaultLevels = new short[defaultBandCount];
    /**
     * Each preset holds one level per slider in bandNames order. The value 15 appears throughout
     * as the neutral position, and every preset leaves the GAIN slot at 15.
     */
    // Built-in preset band levels for list positions 6 to 24
    private final int[] presetLevels6 = new int[]{15,15,15,15,15,15,21,24,26,18,15};
    /**
     * Through onProgressChanged a value v becomes 100 * v - 1500 millibels. For example, 21 gives
     * 600 and 3 gives -1200, so the Rock entry 21, 24, 26 lifts its bands 6 to 8 by labels of 6, 9
     * and 11 dB.
     */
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
    
    /**
     * Runnable posted on handler for auto mode. Mode switches, undo, disableControls and onPause
     * remove it, and the raise, lower and rotate buttons remove and repost it at once while
     * autoMode is on, so only one copy is queued.
     */
    private BandAnimator bandAnimator = new BandAnimator(this);

    /**
     * Posted one second after the visualizer turns on, from API 22. It is removed when the
     * visualizer turns off and in onDestroy.
     */
    private PeakMeterUpdater peakMeterUpdater = new PeakMeterUpdater(this);

    /**
     * The static getters and setters give helper classes outside this activity access to its
     * private views. Each is named after the field it reads or writes.
     */
    public static TextView getChainPlus4Button(EQ eq) {
        return eq.chainPlus4Button;
    }

    public static void setChainPlus4Button(EQ eq, TextView chainPlus4Button) {
        eq.chainPlus4Button = chainPlus4Button;
    }

    public static void setLowerAllButton(EQ eq, ImageButton lowerAllButton) {
        eq.lowerAllButton = lowerAllButton;
    }

    public static CheckBox getEnabledCheck(EQ eq) {
        return enabledCheck;
    }

    public static boolean isAutoLower(EQ eq) {
        return eq.autoLower;
    }

    public static void setLayoutWidened(EQ eq, boolean isLayoutWidened) {
        eq.isLayoutWidened = isLayoutWidened;
    }

    /**
     * The invoke wrappers let helper classes run the private setup steps. loadSettings
     * dereferences the slider, checkbox and button fields, so those must have been set through the
     * static setters before it is called.
     */
    public static void invokeLoadSettings(EQ eq) {
        eq.loadSettings();
    }

    public static void invokeRegisterEventReceiver(EQ eq) {
        eq.registerEventReceiver();
    }

    public static void invokeShowFeaturesDialog(EQ eq) {
        eq.showFeaturesDialog();
    }

    public static void invokeShowAndroid14Dialog(EQ eq) {
        eq.showAndroid14Dialog();
    }

    public static void invokeShowQuickStartDialog(EQ eq) {
        eq.showQuickStartDialog();
    }

    public static void invokeRequestAudioPermissions(EQ eq) {
        eq.requestAudioPermissions();
    }

    /**
     * Called from onDestroy. It stops NotificationService and cancels notification 111, posted by
     * updateNotification, and 11, posted by showConnectNotification.
     */
    private void stopNotifications(){
        stopService(new Intent(getApplicationContext(), NotificationService.class));
        final NotificationManager nm = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
        nm.cancel(111);
        nm.cancel(11);
    }

    public static void setModeLabel(EQ eq, TextView modeLabel) {
        eq.modeLabel = modeLabel;
    }

    public static TextView getChainPlus5Button(EQ eq){
        return eq.chainPlus5Button;
    }

    /**
     * Shows the quick start text only while "isAlerted" is false; the DONE button is handled by
     * AlertedDialogListener. isFinishing is tested again right before show, and an exception from
     * show is printed, not thrown.
     */
    private void showQuickStartDialog() {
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
                    if (!isFinishing()) {
                        ratedlg.show();
                    }
                } catch (Exception npe) {
                    npe.printStackTrace();
                }
            }
        }
    }

    public static void setIntensityText(EQ eq, TextView intensityText) {
        eq.intensityText = intensityText;
    }

    public static TextView getChainIncreaseButton(EQ eq){
        return eq.chainIncreaseButton;
    }

    /**
     * Shown only on API 34 and only while "isAlerted10" is false. It uses the same guard pattern
     * as the quick start dialog, with Alerted10DialogListener on DONE.
     */
    private void showAndroid14Dialog() {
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

    public static void setPresetLabel(EQ eq,TextView presetLabel){
        eq.presetLabel=presetLabel;
    }

    public static TextView getChainAlternateButton(EQ eq){
        return eq.chainAlternateButton;
    }

    /**
     * Shown while "isNew32" is false, with NewVersionDialogListener handling DONE.
     */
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

    public static void setVisualizerButton(EQ eq,TextView visualizerButton){
        eq.visualizerButton=visualizerButton;
    }

    public static TextView getChainWaveButton(EQ eq){
        return eq.chainWaveButton;
    }

    /**
     * Read again after the settings screen returns in onActivityResult, and by helpers through
     * loadPreferenceFlagsFor.
     */
    private void loadPreferenceFlags() {
        isGlobal = prefs.getBoolean("isGlobal", false);
        isLockConnect = prefs.getBoolean("isLockConnect", false);
    }

    public static void setPeakLabel(EQ eq,TextView peakLabel){
        eq.peakLabel=peakLabel;
    }

    public static ImageButton getRaiseAllButton(EQ eq){
        return eq.raiseAllButton;
    }

    /**
     * Applies the colour and fader intensity from preferences, then sends the ten stored band
     * levels again so the new intensity divisor takes effect at once. A stored intensity other
     * than 0 to 3 leaves intensityFactor unchanged, and a non-numeric one makes Integer.parseInt
     * throw to the caller.
     */
    private void applyPreferences() {

        applyBackgroundColor(Integer.parseInt(prefs.getString("eqColor","0")));

        // For example, "eqIntensity" "0" gives factor 3.5, so a pair sum of 850 becomes ceil(850 /
        // 3.5) = 243 instead of the 387 sent at HIGH.
        switch(Integer.parseInt(prefs.getString("eqIntensity","2"))){
            case 0:
                intensityFactor=3.5d;
                intensityButton.setText("LOW");
                intensityText.setText("Intensity: LOW");
                break;
            case 1:
                intensityFactor=2.3d;
                intensityButton.setText("MED");
                intensityText.setText("Intensity: MEDIUM");
                break;
            case 2:
                intensityFactor=2.2d;
                intensityButton.setText("HI");
                intensityText.setText("Intensity: HIGH");
                break;
            case 3:
                intensityFactor=2.1d;
                intensityButton.setText("ULT");
                intensityText.setText("Intensity: ULTRA");
                break;
        }

        // Only the ten Equalizer bands are sent; the gain slot keeps its LoudnessEnhancer value.
        for(int i=0; i<defaultBandCount; i++) {
            applyBandLevel(i,bandMillibels[i]);
        }
    }

    public static void setFxButton(EQ eq,TextView fxButton){
        eq.fxButton=fxButton;
    }

    public static ImageButton getLowerAllButton(EQ eq){
        return eq.lowerAllButton;
    }

    /**
     * Prepares capture for the visualizer view. The VIS branch of onClick calls it each time the
     * visualizer turns on. It does nothing while visualizer is null, and any exception, such as a
     * missing layout view, is printed and leaves the capture listener as it was.
     */
    private void setupVisualizer() {
        if(visualizer!=null) {
            try {
                // Type 0 captures waveform data only and type 1 captures FFT data only. Any other
                // stored value keeps the previous waveformCapture and fftCapture settings.
                switch (Integer.parseInt(prefs.getString("isVisType", "0"))) {
                    case 0:
                        waveformCapture=true;
                        fftCapture=false;
                        break;
                    case 1:
                        fftCapture=true;
                        waveformCapture=false;
                        break;
                }
                visualizerView=null;
                visualizerView = new VisualizerView(this);
                // The view used from here on is the one in the layout under myvisualizerpeakview;
                // attach(this) links it to this activity.
                visualizerView = findViewById(R.id.myvisualizerpeakview);
                visualizerView.attach(this);
                // Left disabled here; the VIS branch enables it after this method returns.
                if (visualizer.getEnabled()) {
                    visualizer.setEnabled(false);
                }
                // 12000 milliHertz asks for 12 captures per second. The two booleans choose
                // waveform or FFT data as set above.
                visualizer.setDataCaptureListener(new VisualizerCaptureListener(this), 12000, waveformCapture, fftCapture);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static ImageButton getExpandButton(EQ eq){
        return eq.expandButton;
    }

    /**
     * From API 23, asks for each missing permission with its own request code, 100 to 103. Only
     * code 101, RECORD_AUDIO, has a handler in onRequestPermissionsResult, which builds the
     * visualizer once access is granted. POST_NOTIFICATIONS exists only from API 33, hence the
     * inner check.
     */
    private void requestAudioPermissions() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(checkSelfPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS) == PackageManager.PERMISSION_DENIED) {
                requestPermissions(new String[]{Manifest.permission.MODIFY_AUDIO_SETTINGS},100);
            }
            if(checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},101);
            }
            if(checkSelfPermission(Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_DENIED) {
                requestPermissions(new String[]{Manifest.permission.BLUETOOTH},102);
            }
            if(Build.VERSION.SDK_INT >= 33) {
                if(checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS},103);
                }
            }
        }
    }

    public static ImageButton getCompressButton(EQ eq){
        return eq.compressButton;
    }

    /**
     * Registers sessionReceiver for effect session open and close, wired headset plug, Bluetooth
     * link up and down, and the "fis5eq" action. Above API 33 a receiver registered at run time
     * must state whether it is exported; RECEIVER_EXPORTED lets broadcasts from other apps, such
     * as session broadcasts from players, reach it.
     */
    private void registerEventReceiver() {
        sessionReceiver = new AudioSessionReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION);
        intentFilter.addAction(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
        intentFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        intentFilter.addAction("fis5eq");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(sessionReceiver, intentFilter,Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(sessionReceiver, intentFilter);
        }
    }

    public static ImageButton getRotateLeftButton(EQ eq) {
        return eq.rotateLeftButton;
    }

    /**
     * Lists the files in the app's external files folder by name. The same File array goes to
     * PresetFileLoader in row order, so a clicked position indexes the matching file. With no
     * files it only shows a toast and opens no dialog.
     */
    private void showPresetFileDialog() {
        if (!isFinishing()) {
            AlertDialog.Builder selectdlg = new AlertDialog.Builder(EQ.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
            selectdlg.setIcon(R.mipmap.ic_launcher);
            selectdlg.setTitle("Select preset from file");
            selectdlg.setCancelable(true);
            ListView lvPresets = new ListView(EQ.this);
            ArrayList presetsArray = new ArrayList();
            File[] preset = EQ.this.getExternalFilesDir(null).listFiles();
            if (preset.length == 0) {
                showToast("Preset files not found!", "");
            } else {
                for (int i = 0; i < preset.length; i++) {
                    presetsArray.add(preset[i].getName());
                }
                PresetAdapter itemsAddapter = new PresetAdapter(EQ.this, presetsArray);
                lvPresets.setAdapter(itemsAddapter);
                selectdlg.setView(lvPresets);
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

    public static ImageButton getRotateRightButton(EQ eq){
        return eq.rotateRightButton;
    }

    /**
     * Shown from API 30 while "isAlerted3" is false, with Alerted3DialogListener handling DONE.
     */
    private void showImportantDialog() {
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

    public static TextView getUndoButton(EQ eq){
        return eq.undoButton;
    }

    /**
     * Returns true only when both storage permissions are already granted. Otherwise it requests
     * just the first missing one and returns false, so the caller must try again after the user
     * answers. Request code 103 is also used for the notification permission.
     */
    private boolean checkStoragePermissions() {
        boolean p = false;
        if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},103);
        }
        else if(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},104);
        }
        else {
            p = true;
        }
        return p;
    }

    public static TextView getRandomButton(EQ eq){
        return eq.randomButton;
    }

    // Sizes the background to the visible frame, leaving room for the navigation bar on the side it occupies
    private void resizeLayout() {
        try {
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

            // h is true when the visible frame reaches the bottom of the display, and v when it
            // reaches the right edge. When h holds, only the width loses the bar size, when only v
            // holds only the height does, and when neither holds both shrink.
            boolean h = false,v = false;
            int hO = getResources().getDisplayMetrics().heightPixels;
            if (hO == r.bottom) {
                h = true;
            }
            int wO = getResources().getDisplayMetrics().widthPixels;
            if (wO == r.right) {
                v = true;
            }
            if(h) {
                // Example: a 2400 x 1080 landscape display whose frame reaches the bottom, with a
                // 126 px navigation bar dimen, gets a background of 2274 x 1080.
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
            eqBackground.requestLayout();
        }
        catch (Exception e) {
            // Any failure above falls back to the full display size.
            eqBackground.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels;
            eqBackground.getLayoutParams().height = getResources().getDisplayMetrics().heightPixels;
            e.printStackTrace();
        }
    }



    public static CheckBox auto_switch;
    private TextView rangeLabel;
    private ImageButton shareButton;
    private TextView dualButton;
    private TextView bindButton;
    private TextView bandRangeLabel;

    public static TextView getFlipButton(EQ eq) {
        return eq.flipButton;
    }

    /**
     * Used by onConfigurationChanged for portrait. Only the height shrinks by the navigation bar
     * size; the width keeps whatever value it had before.
     */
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

    /**
     * Looks up the platform dimen "navigation_bar_height" by name. When the lookup returns 0, the
     * method returns 0 and the layouts then use the full display size.
     */
    private int getNavBarHeight() {
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static TextView getIntensityButton(EQ eq) {
        return eq.intensityButton;
    }

    public static ImageButton getMenuButton(EQ eq) {
        return eq.menuButton;
    }

    public static TextView getBindButton(EQ eq) {
        return eq.bindButton;

    }


    public static TextView getChainButton(EQ eq) {
        return eq.chainButton;
    }


    public static ImageView getChainTypeView(EQ eq) {
        return eq.chainTypeView;
    }

    public static TextView getAbsoluteButton(EQ eq) {
        return eq.absoluteButton;
    }

    public static TextView getSuspendButton(EQ eq) {
        return eq.suspendButton;

    }

    public static TextView getAutoButton(EQ eq) {
        return eq.autoButton;

    }

    public static TextView getDrawButton(EQ eq) {
        return eq.drawButton;
    }

    public static TextView getSelectiveLinkButton(EQ eq) {
        return eq.selectiveLinkButton;
    }


    public static TextView getClearSelectionButton(EQ eq) {
        return eq.clearSelectionButton;
    }

    public static TextView getVisualizerButton(EQ eq) {
        return eq.visualizerButton;
    }

    /**
     * The code is stored both as the extra and as the PendingIntent request code. Extras are not
     * part of a PendingIntent's identity, so the distinct codes 3, 4, 5 and 14 keep CLOSE, BYPASS,
     * RE-CHECK and the connect tap from replacing each other under FLAG_UPDATE_CURRENT.
     */
    private PendingIntent createActionIntent(Intent base, int code) {
        base.putExtra("notif_action_extra", code);
        return PendingIntent.getBroadcast(this, code, base, pendingIntentFlags());
    }

    /**
     * Clicking the row with a null view runs onItemClick, which loads that preset's levels into
     * the sliders and saves "lastSet"; setSelection then scrolls to the row. onItemClick returns
     * early for a position past presetNames, and any exception here is printed.
     */
    private void selectPreset(int idx) {
        try {
            presetList.performItemClick(null, idx, -1L);
            presetList.setSelection(idx);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one slider's level to the Equalizer. The ten sliders pair up, 0 with 1, 2 with 3 and
     * so on, and each pair drives one Equalizer band. Both partners' levels, read back from
     * bandLevels, are weighted by the slider's position, summed and divided by intensityFactor.
     */
    private void applyBandLevel(int band, int level) {
        bandLevels[band] = level;
        double prevPrev, next;
        // An odd index pairs with the slider before it and an even index with the slider after it,
        // so both members of a pair read the same two entries.
        if ((band + 1) % 2 == 0) {
            prevPrev = getSavedValue(band - 1);
            next = getSavedValue(band);
        } else {
            prevPrev = getSavedValue(band);
            next = getSavedValue(band + 1);
        }
        // t runs from 5/overlap at slider 0 down to -4/overlap at slider 9. It is taken from the
        // slider being set, so the two members of a pair can give slightly different results for
        // the same stored levels.
        double t = (5.0 - band) / bandOverlapValue;
        double a = 1.0 - t;
        double b = 1.0 + t;
        // Positive levels are raised by b on the first partner and lowered by b on the second;
        // negative levels use a the other way round.
        double adjPrevPrev = prevPrev > 0.0 ? prevPrev * b : prevPrev / a;
        // Example for slider 9 at -1200 with slider 8 at -300 and overlap 12: t = -1/3 and a =
        // 4/3, the partner becomes -300 / a = -225 and the slider itself -1200 * a = -1600, and
        // ceil(-1825 / 2.2) = -829 goes to band 4.
        double adjNext = next > 0.0 ? next / b : next * a;
        // band / 2 is integer division, so sliders 8 and 9 both set Equalizer band 4.
        double mid = (double) (int) Math.ceil(band / 2);
        // Worked example at HIGH with overlap 12: slider 0 at 600 mB and slider 1 at 0 give t =
        // 5/12 and b = 17/12. 600 * b = 850, the partner stays 0, and ceil(850 / 2.2) sends 387 to
        // band 0.
        double scaled = (double) (int) Math.ceil((adjNext + adjPrevPrev) / intensityFactor);
        try {
            // Without an Equalizer the level is still stored in bandLevels, so the pair sum is
            // correct once reloadEqualizer sends the levels again. Every runtime failure from
            // setBandLevel shows the same toast.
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
    private void reloadEqualizer(int audioSessionId, String packageName, String label) {
        EQ.statusText.setText(label);
        // The effect constructors later in this method read audioSession, so it is set before
        // anything is created.
        audioSession = audioSessionId;

        // Every effect is released first, so a reload never leaves two instances on the session.
        releaseAllEffects();

        try {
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

        // When not bypassed, each checked effect is built and set from its seek bar, then the band
        // levels are sent. When bypassed, the else branch only constructs the effects and sends no
        // levels.
        if (!bypassed) {
            if (bassBoostCheck.isChecked()) {
                try {
                    // BassBoost is used only below API 29; on 29 and later bass is added through
                    // DynamicsProcessing further down.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        bassBoost = new BassBoost(Integer.MAX_VALUE, audioSession);
                        bassBoost.setEnabled(true);
                        // Strength is the seek progress times 100, so progress 5 sets 500.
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
                    // The Virtualizer is built only below API 34.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        virtualizer = new Virtualizer(Integer.MAX_VALUE, audioSession);
                        virtualizer.setEnabled(true);
                        virtualizer.setStrength((short) (virtualizerSeek.getProgress() * 100));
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
            // The gain slot gets a LoudnessEnhancer only when it is off its neutral 15.
            if (bandProgress[10] != 15) {
                try {
                    int session = audioSession;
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
                    // bandMillibels[10] is passed straight through as the target gain, in millibels.
                    loudnessEnhancer.setTargetGain(bandMillibels[10]);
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
            // Band levels are sent after the Equalizer exists, from the stored millibel values.
            for (int i = 0; i < 10; i++) {
                applyBandLevel(i, bandMillibels[i]);
            }
            // DynamicsProcessing is built when any of its users is checked: balance, amplifier,
            // compressor, or bass from API 29.
            if ((balanceCheck.isChecked() ||
                    amplifierCheck.isChecked()) ||
                    (bassBoostCheck.isChecked() && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) ||
                    compressorCheck.isChecked()) {
                try {
                    // API 34 on the global session with the gain slider at 15: skip DynamicsProcessing
                    if (Build.VERSION.SDK_INT == 34 && audioSession == 0 && bandProgress[10] == 15) {
                        restoreEffects();
                        return;
                    }
                    // When isSamsung is false the processor is placed on session 0 regardless of
                    // audioSession, after one throwaway create/enable/disable/release cycle.
                    if (isSamsung) {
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
                    // The channel gains are applied first, since applyInputGain also carries the
                    // amplifier level; the bass gain and the limiter follow on the same processor.
                    applyInputGain(balanceSeek.getProgress());
                    if (bassBoostCheck.isChecked() && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        applyBassStrength(bassBoostSeek.getProgress());
                    }
                    if (compressorCheck.isChecked()) {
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
            // In bypass the effects are constructed but left disabled, and DynamicsProcessing only
            // when balance is checked; the bypass button's second branch enables them.
            showToast("REEQ status: BYPASSED", null);
            createLoudnessEnhancer();
            createVirtualizer();
            createBassBoost();
            if (balanceCheck.isChecked()) {
                createDynamicsProcessing();
            }
        }
    }

    /**
     * Used by undo and redo to restore a snapshot together with its preset row. setProgress calls
     * onProgressChanged with fromUser false, which still applies each band and updates
     * bandMillibels and bandProgress. The gain slot is restored only while its slider is enabled.
     */
    private void applyPresetLevels(int which, int[] levels) {
        int sliderCount = bandSliders[10].isEnabled() ? 11 : 10;
        for (int i = 0; i < sliderCount; i++) {
            bandSliders[i].setProgress(levels[i]);
        }
        presetList.setItemChecked(which, true);
        presetList.setSelection(which);
        selectedPreset = which;
        // The label changes only for a row inside presetNames.
        if (!presetNames.isEmpty() && which < presetNames.size()) {
            presetLabel.setText("Preset: " + presetNames.get(which));
        }
        updateNotification();
    }


    /**
     * Handles a Bluetooth link change passed in by the receiver. Only the listed device class
     * values act; a device of any other class, or with no class, is ignored. On connect it applies
     * the "isBtSelectPos" row when "isBtSelect" is set. On disconnect, "isBtAutoClose" closes the
     * screen and takes precedence over "isBtDeselect", which applies "isBtDeselectPos".
     */
    private void handleBluetoothDevice(Intent intent, boolean connected) {
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        BluetoothClass cls = device.getBluetoothClass();
        if (cls != null) {
            int type = cls.getDeviceClass();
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
     * Keeps seekBar within threshold steps of progress. Example: progress 25 with threshold 5
     * raises a neighbour at 15 to 20, and progress 10 lowers a neighbour at 28 to 15. The second
     * test reads the value the first may have just set.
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
     * Applies the same rule to the two sliders at equal distance on either side of the moved one.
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

    public static void setBypassButton(TextView bypassButton) {
        EQ.bypassButton = bypassButton;
    }

    public static void setAppSession(EQ eq, int appSession) {
        eq.appSession = appSession;
    }

    /**
     * These For wrappers pass helper classes through to the private methods and add no checks of
     * their own.
     */
    public static void applyBandLevelFor(EQ eq, int band, int level) {
        eq.applyBandLevel(band, level);
    }

    public static void reloadEqualizerFor(EQ eq, int sessionId, String packageName, String label) {
        eq.reloadEqualizer(sessionId, packageName, label);
    }

    public static void handleBluetoothDeviceFor(EQ eq, Intent intent, boolean flag) {
        eq.handleBluetoothDevice(intent, flag);
    }

    public static void setPrefsEditor(EQ eq, SharedPreferences.Editor prefsEditor) {
        eq.prefsEditor = prefsEditor;
    }

    public static void setBassBoostCheck(EQ eq, CheckBox bassBoostCheck) {
        eq.bassBoostCheck = bassBoostCheck;
    }

    public static void setRaiseAllButton(EQ eq, ImageButton raiseAllButton) {
        eq.raiseAllButton = raiseAllButton;
    }

    public static void setChainTypeView(EQ eq, ImageView chainTypeView) {
        eq.chainTypeView = chainTypeView;
    }

    public static void setFxPanel(EQ eq, LinearLayout fxPanel) {
        eq.fxPanel = fxPanel;
    }

    public static void setEqBackground(EQ eq, RelativeLayout eqBackground) {
        eq.eqBackground = eqBackground;
    }

    public static void setBassBoostSeek(EQ eq, SeekBar bassBoostSeek) {
        eq.bassBoostSeek = bassBoostSeek;
    }


    public static void setResetButton(EQ eq, TextView resetButton) {
        eq.resetButton = resetButton;
    }

    public static void showReplaceDialogFor(EQ eq, File dest, int count) {
        eq.showReplaceDialog(dest, count);
    }

    public static void savePresetsFor(EQ eq, String name) {
        eq.savePresets(name);
    }

    public static void showRenameDialogFor(EQ eq, String name, int pos) {
        eq.showRenameDialog(name, pos);
    }

    public static void showToastFor(EQ eq, String line1, String line2) {
        eq.showToast(line1, line2);
    }

    public static void setConnected(EQ eq, boolean isConnected) {
        eq.isConnected = isConnected;
    }

    public static void setBandLevels(EQ eq, Integer[] bandLevels) {
        eq.bandLevels = bandLevels;
    }

    /**
     * Asks before overwriting dest. Replace hands dest and count to DeletePresetListener, and
     * Cancel goes to CancelListener.
     */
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
        // A null mainSession throws on unboxing before anything is created.
        if (mainSession) {
            audioSession = 0;
        }
        // Opens, toggles and releases one instance before creating the one that is kept, the same
        // sequence createDynamicsProcessing uses. The previous equalizer is not released here; the
        // enabledCheck branch releases it before calling.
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

    /**
     * Writes the eleven slider positions under name plus index, such as "levels7" 0 to 10. Rows 2
     * and 21 are redirected to the "a" keys on the same API levels where onItemClick reads them,
     * so on API 31 a save of row 21 writes "levels21a0" to "levels21a10" whatever name was passed.
     */
    private void savePresets(String name) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && presetList.getCheckedItemPosition() == 2) {
            name = "levels2a";
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R && presetList.getCheckedItemPosition() == 21) {
            name = "levels21a";
        }
        prefsEditor = prefs.edit();
        for (int i = 0; i < 11; i++) {
            prefsEditor.putInt(name + i, bandSliders[i].getProgress());
        }
        prefsEditor.apply();
    }

    /**
     * Opens an edit box filled with the current name and fully selected, and asks the input method
     * to show the keyboard. DONE hands the box and row to RenamePresetListener, and Cancel goes to
     * DismissListener.
     */
    private void showRenameDialog(String presetName, int position) {
        if (!isFinishing()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this,
                    android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
            dialog.setIcon(R.mipmap.ic_launcher);
            dialog.setTitle("Rename " + presetName);
            EditText input = new EditText(this);
            input.setInputType(1);
            input.setText(presetName);
            input.selectAll();
            dialog.setView(input);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.toggleSoftInput(2, 0);
            }
            dialog.setPositiveButton("DONE", new RenamePresetListener(this, input, position));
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

    /**
     * A null line2 gives a one-line toast; otherwise the two lines are joined by a newline.
     * Nothing is shown once the activity is finishing, and the toast uses the application context.
     */
    private void showToast(String line1, String line2) {
        if (!isFinishing()) {
            try {
                String text = line1 + "\n" + line2;
                if (line2 == null) {
                    text = "" + line1;
                }
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Missing keys fall back to the matching entry of defaults; the first failure stops the loop and
     * leaves later sliders unchanged.
     */
    private void loadPresets(String keyPrefix, int[] defaults) {
        int i = 0;
        while (i < 11) {
            try {
                // Used for built-in rows 6 to 24, so a built-in the user never saved shows its
                // presetLevels array. Each setProgress reaches onProgressChanged, which applies
                // the band.
                int newLevel = prefs.getInt(keyPrefix + i, defaults[i]);
                bandSliders[i].setProgress(newLevel);
                i++;
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * Sets all eleven sliders from a built-in array for the reset button. In link modes the
     * secondary progress is set as well, since onProgressChanged measures relative drags from it.
     * The loop stops at the first failure.
     */
    private void applySliders(int[] levels) {
        int i = 0;
        while (i < 11) {
            try {
                bandSliders[i].setProgress(levels[i]);
                if (linkMode || selectiveLinkMode) {
                    bandSliders[i].setSecondaryProgress(levels[i]);
                }
                i++;
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    public static boolean isAutoRaise(EQ eq) {
        return eq.autoRaise;
    }

    /**
     * Returns the list itself, so a helper that renames a row changes what the activity shows and
     * saves.
     */
    public static ArrayList getPresetNames(EQ eq) {
        return eq.presetNames;
    }

    public static boolean checkStoragePermissionsFor(EQ eq) {
        return eq.checkStoragePermissions();
    }

    public static void showImportantDialogFor(EQ eq) {
        eq.showImportantDialog();

    }

    public static void showPresetFileDialogFor(EQ eq) {
        eq.showPresetFileDialog();
    }

    public static SharedPreferences.Editor getPrefsEditor(EQ eq) {
        return eq.prefsEditor;
    }

    public static VisualizerView getVisualizerView(EQ eq) {
        return eq.visualizerView;
    }

    public static int getSelectedPreset(EQ eq) {
        return eq.selectedPreset;
    }

    public static void saveUndoStateFor(EQ eq) {
        eq.saveUndoState();
    }

    public static TextView getFxButton(EQ eq) {
        return eq.fxButton;
    }

    public static CheckBox getBassBoostCheck(EQ eq) {
        return eq.bassBoostCheck;
    }

    public static CheckBox getVirtualizerCheck(EQ eq) {
        return eq.virtualizerCheck;
    }

    public static CheckBox getBalanceCheck(EQ eq) {
        return eq.balanceCheck;
    }

    public static CheckBox getAmplifierCheck(EQ eq) {
        return eq.amplifierCheck;
    }

    public static CheckBox getCompressorCheck(EQ eq) {
        return eq.compressorCheck;
    }

    public static SeekBar getBassBoostSeek(EQ eq) {
        return eq.bassBoostSeek;
    }

    public static SeekBar getVirtualizerSeek(EQ eq) {
        return eq.virtualizerSeek;
    }

    public static SeekBar getBalanceSeek(EQ eq) {
        return eq.balanceSeek;
    }

    public static TextView[] getBandLabels(EQ eq) {
        return eq.bandNameLabels;
    }

    public static TextView[] getBandValues(EQ eq) {
        return eq.bandValueLabels;
    }

    public static String[] getBandNames(EQ eq) {
        return eq.bandNames;
    }

    /**
     * These array getters return the activity's own arrays, so writes by helpers change its state
     * directly.
     */
    public static int[] getBandMillibels(EQ eq) {
        return eq.bandMillibels;
    }

    public static int[] getBandProgress(EQ eq) {
        return eq.bandProgress;
    }

    public static int[] getUndoLevels(EQ eq) {
        return eq.undoLevels;
    }

    public static int[] getRedoLevels(EQ eq) {
        return eq.redoLevels;
    }

    public static void loadPreferenceFlagsFor(EQ eq) {
        eq.loadPreferenceFlags();
    }

	private int[] presetBands;
	private boolean bassAuto;
	private ImageView graphView;
	
	
	
	
	
	
	
	public static RelativeLayout getBandLayout(final EQ eq)
	{
		return eq.bandLayout;
	}
	
	public static boolean isConnected(final EQ eq)
	{
		return eq.isConnected;
	}
	
	/**
	 * Sets the enhancer target gain in millibels. Nothing happens while no enhancer exists, and
	 * failures are only printed.
	 */
	private void setLoudnessGain(int gain)
	{
		try
		{
			if (loudnessEnhancer != null)
			{
				loudnessEnhancer.setTargetGain(gain);
			}
		}catch(IllegalArgumentException e)
		{
			e.printStackTrace();
		}catch(UnsupportedOperationException e)
		{
			e.printStackTrace();
		}catch(IllegalStateException e)
		{
			e.printStackTrace();
		}catch(RuntimeException e)
		{
			e.printStackTrace();
		}
	}
	
	//keeps a neighbouring slider within gap steps of the moved value, without pulling it across the centre (15)
	private void followSlider(SeekBar bar, int value, int gap)
	{
		// Example with gap 10: value 18 with the bar at 20 is within the gap, but the bar is above
		// 15, so it is set to 8 and then raised back to 15. Value 25 with the bar at 12 sets the
		// bar to 15.
		if (value >= 15)
		{
			if (value > bar.getProgress() + gap)
			{
				bar.setProgress(value - gap);
			}else if (bar.getProgress() > 15)
			{
				bar.setProgress(value - gap);
				if (bar.getProgress() < 15)
				{
					bar.setProgress(15);
				}
			}
		}else if (value <= 15)
		{
			// Below centre the mirror rule applies. For example, value 5 with gap 3 and the bar at
			// 12: 5 is below 9, so the bar goes to 8.
			if (value < bar.getProgress() - gap)
			{
				bar.setProgress(value + gap);
			}else if (bar.getProgress() < 15)
			{
				bar.setProgress(value + gap);
				if (bar.getProgress() > 15)
				{
					bar.setProgress(15);
				}
			}
		}
	}
	
	//same as followSlider, for two neighbouring sliders
	private void followSliders(SeekBar bar, SeekBar bar1, int value, int gap)
	{
		if (value >= 15)
		{
			if (value > bar.getProgress() + gap)
			{
				bar.setProgress(value - gap);
			}else if (bar.getProgress() > 15)
			{
				bar.setProgress(value - gap);
				if (bar.getProgress() < 15)
				{
					bar.setProgress(15);
				}
			}
			if (value > bar1.getProgress() + gap)
			{
				bar1.setProgress(value - gap);
			}else if (bar1.getProgress() > 15)
			{
				bar1.setProgress(value - gap);
				if (bar1.getProgress() < 15)
				{
					bar1.setProgress(15);
				}
			}
		}else if (value <= 15)
		{
			if (value < bar.getProgress() - gap)
			{
				bar.setProgress(value + gap);
			}else if (bar.getProgress() < 15)
			{
				bar.setProgress(value + gap);
				if (bar.getProgress() > 15)
				{
					bar.setProgress(15);
				}
			}
			if (value < bar1.getProgress() - gap)
			{
				bar1.setProgress(value + gap);
			}else if (bar1.getProgress() < 15)
			{
				bar1.setProgress(value + gap);
				if (bar1.getProgress() > 15)
				{
					bar1.setProgress(15);
				}
			}
		}
	}
	
	public static void selectPresetFor(final EQ eq, int position)
	{
		eq.selectPreset(position);
	}
	
	public static void setBalanceCheck(final EQ eq, CheckBox balanceCheck)
	{
		eq.balanceCheck = balanceCheck;
	}
	
	public static void setExpandButton(final EQ eq, ImageButton expandButton)
	{
		eq.expandButton = expandButton;
	}
	
	public static void setBandLayout(final EQ eq, RelativeLayout bandLayout)
	{
		eq.bandLayout = bandLayout;
	}
	
	public static void setBalanceSeek(final EQ eq, SeekBar balanceSeek)
	{
		eq.balanceSeek = balanceSeek;
	}
	
	public static void setLockButton(final EQ eq, TextView lockButton)
	{
		eq.lockButton = lockButton;
	}
	
	public static void writeBandsToFileFor(final EQ eq, final File input, int position)
	{
		eq.writeBandsToFile(input, position);
	}
	
	public static void setAppPackage(final EQ eq, String appPackage)
	{
		eq.appPackage = appPackage;
	}
	
	public static void setSettingsLoaded(EQ eq, boolean settingsLoaded)
	{
		eq.settingsLoaded = settingsLoaded;
	}
	
	//save separate preference files
	private void writeBandsToFile(File path, int position)
	{
		//handle save on custom presets
		presetList.performItemClick(null,position,-1L);
		
		//write bandCount bytes to file
		FileOutputStream fos;
		try
		{
			// The row click above first loads that row's saved levels into the sliders, so the
			// file holds the preset at position, not what was on screen before. An existing file
			// at path is overwritten.
			fos = new FileOutputStream(path);
			
			// One byte per slider holds its 0 to 30 position; the import in onActivityResult reads
			// the same eleven bytes back.
			byte[] data = new byte[11];
			for (int i=0; i < 11; i++)	
			{
				data[i] = (byte)bandSliders[i].getProgress();
			}
			
			// The stream is closed also when write throws.
			try
			{
				fos.write(data);
			}
			finally
			{
				fos.close();
			}
			
			showToast("'" + path.getName() + "' saved to file", "SUCCESS");
			return;
		} 
		catch(SecurityException e)
		{
			e.printStackTrace();
			showToast("Failed to save file", "ERROR");
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			showToast("Failed to save file", "ERROR");
		}
		catch (IOException e)
		{
			e.printStackTrace();
			showToast("Failed to save file", "ERROR");
		}
	}
	
	/**
	 * Loads a user slot. Missing keys default to 15, neutral, and the first failure stops the loop
	 * and leaves later sliders unchanged.
	 */
	private void loadBandsFromPrefs(String preferenceKey)
	{
		//read bandCount ints from preferences
		int defaultValue = 15;
		
		for (int i=0; i < 11; i++)
		{
			try{
				int band = prefs.getInt(preferenceKey + i, defaultValue);
				bandSliders[i].setProgress(band);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				break;
			}
		}
	}
	
	//setup notification tap receiver
	private void showConnectNotification(String CH_ID, String appName)
	{
		// Posts notification 11 asking to connect to the detected app; a tap sends the broadcast
		// to check with code 14. Channel CH4 is created on every call, and creating an existing
		// channel does not reset its importance. Channels need API 26, and the one caller shown
		// checks for API above 26.
		Intent tap_intent=new Intent(this, check.class);
		
		NotificationManager nm = ((NotificationManager) getSystemService(NOTIFICATION_SERVICE));
		NotificationChannel nc;
		nc = new NotificationChannel("CH4", "Connect Notification",NotificationManager.IMPORTANCE_HIGH);
		nc.setDescription("This notification shows when a media app is detected and asks user for the connection. If disabled, it will break the manual connection of the app resulting in a limited functionality.");
		nc.setSound(null,null);//no sound
		nm.createNotificationChannel(nc);
		
		final Notification.Builder nb = new Notification.Builder(this, "CH4");
		
		//set icons and extra
		nb.setContentIntent(createActionIntent(tap_intent, 14)).setSmallIcon(R.drawable.icn_small);
		
		nb.setSubText(""+appName);
		
		//set notification characteristics
		nb.setContentTitle("Connect RE Equalizer");
		nb.setContentText("Tap to connect to "+appName);
		
		nm.notify(11, nb.build());		
	}
	
	public static VerticalSeekBar[] getBandSliders(final EQ eq)
	{
		return eq.bandSliders;
	}
	
	public static TextView getBypassButton()
	{
		return bypassButton;
	}
	
	public static String getAppLabel(EQ eq, String appID)
	{
		return eq.lookupAppLabel(appID);
	}
	
	/**
	 * Returns the installed app's label for a package name, or "Unknown Media" when the package is
	 * not found.
	 */
	private String lookupAppLabel(String appID)
	{
		PackageManager packB=getApplicationContext().getPackageManager();
		String implicitResult="Unknown Media";
		
		try
		{
			implicitResult=(String) packB.getApplicationLabel(packB.getApplicationInfo(appID, 0));
			
		}catch(PackageManager.NameNotFoundException e)
		{
			
		}
		
		return implicitResult;
	}
	
	private void applyBassStrength(int strength)
	{
		try
		{
			// Below API 29 the BassBoost effect is used; from 29 on, bass is band 0 of the
			// DynamicsProcessing post-EQ, so eqBand, eqEffect and dynamicsProcessor must already
			// be set there.
			if (Build.VERSION.SDK_INT < 29)
			{
				if (bassBoost != null)
				{
					// BassBoost strength is the progress times 100, so 6 gives 600.
					bassBoost.setStrength((short) ((short) strength * 100));
				}
			}else{
				// Post-EQ gain is the progress times 3 dB, so 6 gives 18 dB on the bassRangeHz
				// band. A null eqBand, eqEffect or dynamicsProcessor ends in the RuntimeException
				// catch with its toast.
				eqBand.setGain(strength * 3.0f);
				eqEffect.setBand(0, eqBand);
				dynamicsProcessor.setPostEqAllChannelsTo(eqEffect);
			}
		}catch(IllegalArgumentException e)
		{
			showToast("BASS error", "RESTART the device to clear resources");
			e.printStackTrace();
		}catch(UnsupportedOperationException e)
		{
			showToast("BASS processing error", "RESTART the device to clear resources");
			e.printStackTrace();
		}catch(IllegalStateException e)
		{
			showToast("BASS processing error", "RESTART the device to clear resources");
			e.printStackTrace();
		}catch(RuntimeException e)
		{
			showToast("BASS processing error", "RESTART the device to clear resources");
			e.printStackTrace();
		}
	}
	
	public static void setVirtualizerCheck(final EQ eq, CheckBox virtualizerCheck)
	{
		eq.virtualizerCheck = virtualizerCheck;
	}
	
	public static void setCompressButton(final EQ eq, ImageButton compressButton)
	{
		eq.compressButton = compressButton;
	}
	
	public static void setBalanceLayout(final EQ eq, RelativeLayout balanceLayout)
	{
		eq.balanceLayout = balanceLayout;
	}
	
	public static void setVirtualizerSeek(final EQ eq, SeekBar virtualizerSeek)
	{
		eq.virtualizerSeek = virtualizerSeek;
	}
	
	public static void setConnectionFlag(final EQ eq, boolean isConnected)
	{
		eq.isConnected=isConnected;
	}
	
	public static boolean isAutoRotateRight(final EQ eq)
	{
		return eq.autoRotateRight;
	}
	
	private void saveUndoState()
	{
		// undoState 0 makes the next UNDO press restore this snapshot and not a redo.
		undoState=0;
		
		//make a copy	
		for (int i=0; i < 11; i++)
		{
			// undoLevels and bandProgress must both hold at least 11 entries.
			undoLevels[i]=bandProgress[i];
		}
		
		// The checked row is saved as well, so UNDO reselects the row the levels came from.
		undoPosition=presetList.getCheckedItemPosition();
		
		//save current in the undo buffer
		undoButton.setSelected(false);
		undoButton.setText("UNDO");
	}
	
	/**
	 * Strength is the progress times 100, so progress 7 sets 700. Nothing happens without a
	 * virtualizer, and every failure shows the SURROUND toast.
	 */
	private void applyVirtualizerStrength(int strength)
	{
		try
		{
			if (virtualizer != null)
			{
				virtualizer.setStrength((short) ((short) strength * 100));
			}
		}catch(IllegalArgumentException e)
		{
			showToast("SURROUND processing error", "RESTART the device to clear resources");
			e.printStackTrace();
		}catch(UnsupportedOperationException e)
		{
			showToast("SURROUND processing error", "RESTART the device to clear resources");
			e.printStackTrace();
		}catch(IllegalStateException e)
		{
			showToast("SURROUND processing error", "RESTART the device to clear resources");
			e.printStackTrace();
		}catch(RuntimeException e)
		{
			showToast("SURROUND processing error", "RESTART the device to clear resources");
			e.printStackTrace();
		}
	}
	
	public static void setAmplifierCheck(final EQ eq, CheckBox amplifierCheck)
	{
		eq.amplifierCheck = amplifierCheck;
	}
	
	public static void setRotateLeftButton(final EQ eq, ImageButton rotateLeftButton)
	{
		eq.rotateLeftButton = rotateLeftButton;
	}
	
	public static void setAmplifierLayout(final EQ eq, RelativeLayout amplifierLayout)
	{
		eq.amplifierLayout = amplifierLayout;
	}
	
	public static void setGetSetButton(final EQ eq, TextView getSetButton)
	{
		eq.getSetButton = getSetButton;
	}
	
	public static boolean isAutoRotateLeft(final EQ eq)
	{
		return eq.autoRotateLeft;
	}
	
	private void saveRedoState()
	{
		//clone bands
		for (int i=0; i < 11; i++)
		{
			// Called by UNDO just before it restores undoLevels, so a later REDO press can return
			// to the levels and row shown before.
			redoLevels[i]=bandProgress[i];
		}
		
		//save position
		redoPosition=presetList.getCheckedItemPosition();
	}
	
	//common function to control gain
	private void applyInputGain(int p)
	{
		try
		{
		// p is the balance position with 10 as centre. Each step right of 10 lowers channel 0 by
		// 1.5 dB and keeps channel 1 at 0 dB; left of 10 lowers channel 1 instead. With the
		// amplifier checked, both channels start at minDb and each step removes 0.9 dB from one
		// side.
		if (dynamicsProcessor != null)
		{
			float gain1=0.0f;
			float gain2=0.0f;
			
			// Example: p 14 with minDb 5 and the amplifier on sets channel 0 to 5 - 3.6 = 1.4 dB
			// and channel 1 to 5 dB. Without the amplifier, channel 0 gets -6 dB and channel 1
			// gets 0 dB.
			if (p > 10)
			{
				gain1 = -((p - 10) * 1.5f);
				
				if (amplifierCheck.isChecked())
				{
					gain1 = minDb - ((p - 10) * 0.9f);
				}
				
				dynamicsProcessor.setInputGainbyChannel(0, gain1);
				
				if (amplifierCheck.isChecked())
				{
					gain2 = minDb;
				}
				
				dynamicsProcessor.setInputGainbyChannel(1, gain2);
			}
			else
				if (p < 10)
				{
					gain1 = -((10 - p) * 1.5f);
					
					if (amplifierCheck.isChecked())
					{
						gain1 = minDb - ((10 - p) * 0.9f);
					}
					
					dynamicsProcessor.setInputGainbyChannel(1, gain1);
					
					if (amplifierCheck.isChecked())
					{
						gain2=minDb;
					}
					
					dynamicsProcessor.setInputGainbyChannel(0, gain2);
				}
				else
					if (p == 10)
					{
						// At the centre both channels get the same value: 0 dB, or minDb with the
						// amplifier.
						if (amplifierCheck.isChecked())
						{
							gain1 = minDb;
						}
						
						dynamicsProcessor.setInputGainAllChannelsTo(gain1); //reset to default
					}
		}
		}catch(IllegalArgumentException e)
		{
			showToast("processing error", "RESTART the device to clear resources");
			e.printStackTrace();
		}catch(UnsupportedOperationException e)
		{
			showToast("processing error", "RESTART the device to clear resources");
			e.printStackTrace();
		}catch(IllegalStateException e)
		{
			showToast("processing error", "RESTART the device to clear resources");
			e.printStackTrace();
		}catch(RuntimeException e)
		{
			showToast("processing error", "RESTART the device to clear resources");
			e.printStackTrace();
		}
	
	}
	
	public static void setCompressorCheck(final EQ eq, CheckBox compressorCheck)
	{
		eq.compressorCheck = compressorCheck;
	}
	
	public static void setRotateRightButton(final EQ eq, ImageButton rotateRightButton)
	{
		eq.rotateRightButton = rotateRightButton;
	}
	
	public static void setChainPlus2Button(final EQ eq, TextView chainPlus2Button)
	{
		eq.chainPlus2Button = chainPlus2Button;
	}
	
	public static boolean isLayoutWidened(final EQ eq)
	{
		return eq.isLayoutWidened;
	}
	
	/**
	 * Reads a stored band level, giving 0 while bandLevels is null or the entry was never set.
	 */
	private int getSavedValue(int i)
	{
		return bandLevels!=null && bandLevels[i]!=null ? bandLevels[i] : 0;
	}
	
	public static Handler getHandler(final EQ eq)
	{
		return eq.handler;
	}
	
	private void enableControls()
	{
		//restore control enabled state
		presetList.setEnabled(true);
		presetList.setAdapter( new PresetAdapter( this, presetNames ));
		undoButton.setEnabled(true);
		clearSelectionButton.setEnabled(true);
		scaleMinLabel.setEnabled(true);
		flipButton.setEnabled(true);
		lockButton.setEnabled(true);
		linkButton.setEnabled(true);
		getSetButton.setEnabled(true);
		randomButton.setEnabled(true);
		bypassButton.setEnabled(true);
		undoButton.setEnabled(true);
		lowerAllButton.setEnabled(true);
		expandButton.setEnabled(true);
		compressButton.setEnabled(true);
		rotateLeftButton.setEnabled(true);
		rotateRightButton.setEnabled(true);
		raiseAllButton.setEnabled(true);
		lockButton.setEnabled(true);
		absoluteButton.setEnabled(true);
		resetButton.setEnabled(true);
		intensityButton.setEnabled(true);
		intensityText.setEnabled(true);
		scaleMaxLabel.setEnabled(true);
		
		// The chain controls that disableControls switched off come back in CHAIN mode only.
		if (chainMode && !chainPlus2Button.isEnabled())
		{
			toggleChainControls();
		}
		
		//restore the full alphas
		lowerAllButton.setAlpha(1.0f);
		expandButton.setAlpha(1.0f);
		compressButton.setAlpha(1.0f);
		rotateLeftButton.setAlpha(1.0f);
		rotateRightButton.setAlpha(1.0f);
		raiseAllButton.setAlpha(1.0f);
		
		drawButton.setEnabled(true);
		chainButton.setEnabled(true);
		
		modeLabel.setVisibility(View.VISIBLE);
		selectiveLinkButton.setVisibility(View.VISIBLE);
		autoButton.setVisibility(View.VISIBLE);
		bindButton.setVisibility(View.VISIBLE);
		// The status label goes back to GLOBAL here; reloadEqualizer replaces it with the app
		// label when it connects.
		statusText.setText("GLOBAL");
		
		for (int i=0; i < 11; i++)
		{
			bandSliders[i].setEnabled(true);
			bandNameLabels[i].setEnabled(true);
			bandValueLabels[i].setEnabled(true);
		}
		
		//restore preset on launch
		try
		{
			restoreRouteSelection();
			
		}catch(Exception e)
			{
				e.printStackTrace();
				// If restoring the route preset throws, for example on a stored row past the list,
				// the last-used row is selected instead.
				selectPreset(prefs.getInt("lastSet", 0));
			}
		
	    //render bands
	    handler.postDelayed(new BandApplyRunnable(this), 250);
	    
	    //reapply the saved lock state
		if (prefs.getBoolean("isEQLocked", false) == true)
		{
			// isEqLocked is cleared before the LOCK button is clicked so that the click re-applies
			// the saved lock rather than being treated as an ongoing action.
			isEqLocked=false; //reset 
			lockButton.callOnClick();
		}
	}
	
	public static void setChainPlus3Button(final EQ eq, TextView chainPlus3Button)
	{
		eq.chainPlus3Button = chainPlus3Button;
	}
	
	/**
	 * From API 23 the theme-aware overload is called with a null theme; older versions use the
	 * single-argument call.
	 */
	private int getColorCompat(int colorRes)
	{
		int colour=0;
		
		if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M)
		{
			colour=getResources().getColor(colorRes, null);
		}else{
			colour=getResources().getColor(colorRes);
		}
		
		return colour;
	}
	
	/**
	 * Greys out every editing control, stops the auto-mode runnable and releases all effects.
	 * saveUndoState runs before the sliders are reset, so the user's levels stay in undoLevels.
	 * The saved preferences are not touched, and enableControls reloads the preset from them
	 * later.
	 */
	private void disableControls()
	{
		//disable control enabled state
		presetList.setEnabled(false); //set a constant adapter
		presetList.setAdapter( new PresetAdapter( this, presetNames ));
		undoButton.setEnabled(false);
		clearSelectionButton.setEnabled(false);
		chainPlus4Button.setEnabled(false);
		chainPlus3Button.setEnabled(false);
		scaleMinLabel.setEnabled(false);
		flipButton.setEnabled(false);
		lockButton.setEnabled(false);
		linkButton.setEnabled(false);
		
		// GET/SET returns to GET, so a pending level transfer is dropped.
		getSetButton.setText("GET");
		getSetButton.setSelected(false);
		getSetButton.setEnabled(false);
		
		randomButton.setEnabled(false);
		bypassButton.setEnabled(false);
		undoButton.setEnabled(false);
		lowerAllButton.setEnabled(false);
		expandButton.setEnabled(false);
		compressButton.setEnabled(false);
		rotateLeftButton.setEnabled(false);
		rotateRightButton.setEnabled(false);
		raiseAllButton.setEnabled(false);
		lockButton.setEnabled(false);
		absoluteButton.setEnabled(false);
		resetButton.setEnabled(false);
		intensityButton.setEnabled(false);
		intensityText.setEnabled(false);
		scaleMaxLabel.setEnabled(false);
		
		if (chainPlus2Button.isEnabled())
		{
			// The chain controls are switched off with the rest.
			toggleChainControls();
		}
		
		drawButton.setEnabled(false);
		chainButton.setEnabled(false);
		
		//disable the alphas of the buttons
		lowerAllButton.setAlpha(0.3f);
		expandButton.setAlpha(0.3f);
		compressButton.setAlpha(0.3f);
		rotateLeftButton.setAlpha(0.3f);
		rotateRightButton.setAlpha(0.3f);
		raiseAllButton.setAlpha(0.3f);
		
		modeLabel.setVisibility(View.GONE);
		selectiveLinkButton.setVisibility(View.GONE);
		autoButton.setVisibility(View.GONE);
		bindButton.setVisibility(View.GONE);
		
		//remove callbacks
		handler.removeCallbacks(bandAnimator);
		
		for (int i=0; i < 11; i++)
		{
			bandSliders[i].setEnabled(false);
			bandNameLabels[i].setEnabled(false);
			bandValueLabels[i].setEnabled(false);
		}
		
		// resetAllBands runs after the release, so only bandLevels and the sliders change; no
		// Equalizer remains to receive the zeros.
		saveUndoState();
		releaseAllEffects();
		resetAllBands();
	}
	
	public static void setMenuButton(final EQ eq, ImageButton menuButton)
	{
		eq.menuButton = menuButton;
	}
	
	public static void setLinkButton(final EQ eq, TextView linkButton)
	{
		eq.linkButton = linkButton;
	}
	
	public static boolean isPaused(final EQ eq)
	{
		return eq.isPaused;
	}
	
	/**
	 * Chooses the preset to show when the controls are enabled. With neither wired nor Bluetooth
	 * selection on, it reselects "lastSet". Below API 23 it asks AudioManager whether a wired
	 * headset or A2DP is on, wired first. From 23 it walks the output devices: the first wired or
	 * A2DP device whose option is on selects its row and returns, and each device of another type
	 * selects "lastSet" while the walk goes on.
	 */
	private void restoreRouteSelection()
	{
		boolean wiredSelect=prefs.getBoolean("isWiredSelect", false);
		boolean btSelect=prefs.getBoolean("isBtSelect", false);
		
		if (wiredSelect == false && btSelect == false)
		{
			selectPreset(prefs.getInt("lastSet", 0));
			
		}else{
			
			//touch each AudioDeviceInfo from the device
			AudioManager am=(AudioManager) getSystemService(AUDIO_SERVICE);
			
			if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M)
			{
				if (wiredSelect == true && am.isWiredHeadsetOn())
				{
					int pos=prefs.getInt("isWiredSelectPos", 0);
					
					selectPreset(pos);
					// presetNames.get throws for a stored position past the list; enableControls
					// catches that and falls back to "lastSet".
					showToast((String) presetNames.get(pos) + " selected from wired", null);
					
				}else if (btSelect == true && am.isBluetoothA2dpOn())
					{
						int pos=prefs.getInt("isBtSelectPos", 0);
						
						selectPreset(pos);
						showToast((String) presetNames.get(pos) + " selected from bluetooth", null);
					}else{selectPreset(prefs.getInt("lastSet", 0));}//select last-used preset
				
			}else{
				
				AudioDeviceInfo[] devices =
					am.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
				
				for (int i=0; i < devices.length; i++)
				{
					int type=devices[i].getType();
					
					if (type==AudioDeviceInfo.TYPE_WIRED_HEADPHONES || type==AudioDeviceInfo.TYPE_WIRED_HEADSET)
					{
						if (wiredSelect == true)
						{
							int pos=prefs.getInt("isWiredSelectPos", 0);
							
							selectPreset(pos);
							showToast((String) presetNames.get(pos) + " selected from wired", null);
							return;
						}
					}else if (type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP)
						{
							if (btSelect == true)
							{
								int pos=prefs.getInt("isBtSelectPos", 0);
								
								selectPreset(pos);
								showToast((String) presetNames.get(pos) + " selected from bluetooth", null);
								return;
							}
						}else{selectPreset(prefs.getInt("lastSet", 0));} //select last used
					}
			}
		}
	}

  private boolean connected;

  /**
   * Replaces the thumb of every slider and of the three FX seek bars with the given drawable. The
   * offset is read from slider 0 before the change and written back, because setThumb derives a
   * new offset from the drawable's width. Each bar gets its own getDrawable result, and below API
   * 21 the overload without a theme is used.
   */
  private void applyThumbDrawable(int drawableResId) {
    try {
      int index = 0;
      int thumbOffset = bandSliders[0].getThumbOffset();
      Resources resources = getResources();
      if (Build.VERSION.SDK_INT < 21) {
        for (; index < 11; index++) {
          bandSliders[index].setThumb(resources.getDrawable(drawableResId));
          bandSliders[index].setThumbOffset(thumbOffset);
        }
        bassBoostSeek.setThumb(resources.getDrawable(drawableResId));
        virtualizerSeek.setThumb(resources.getDrawable(drawableResId));
        balanceSeek.setThumb(resources.getDrawable(drawableResId));
        // The FX bars take the band thumb offset only before loadSettings finishes; afterwards
        // they keep the offset setThumb gives them.
        if (!settingsLoaded) {
          bassBoostSeek.setThumbOffset(thumbOffset);
          virtualizerSeek.setThumbOffset(thumbOffset);
          balanceSeek.setThumbOffset(thumbOffset);
        }
        return;
      }
      Resources.Theme theme = getTheme();
      for (; index < 11; index++) {
        bandSliders[index].setThumb(resources.getDrawable(drawableResId, theme));
        bandSliders[index].setThumbOffset(thumbOffset);
      }
      bassBoostSeek.setThumb(resources.getDrawable(drawableResId, theme));
      virtualizerSeek.setThumb(resources.getDrawable(drawableResId, theme));
      balanceSeek.setThumb(resources.getDrawable(drawableResId, theme));
      if (!settingsLoaded) {
        bassBoostSeek.setThumbOffset(thumbOffset);
        virtualizerSeek.setThumbOffset(thumbOffset);
        balanceSeek.setThumbOffset(thumbOffset);
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  public static void setChainPlus5Button(EQ eq, TextView chainPlus5Button) {
    eq.chainPlus5Button = chainPlus5Button;
  }

  public static boolean isVisualizerOn(EQ eq) {
    return eq.isVisualizerOn;
  }

  public static Visualizer getVisualizer(EQ eq) {
    return eq.visualizer;
  }

  /**
   * Builds a limiter with 25 ms attack, 100 ms release, an 8:1 ratio, a -14 dB threshold and 5 dB
   * post gain, enables it and sets it on every channel. Without a processor nothing happens, and a
   * later call replaces the previous limiter.
   */
  private void enableLimiter() {
    try {
      if (dynamicsProcessor != null) {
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
   * Index 0 and any value outside 1 to 14 keep eq_main; 1 to 6 pick colours and 7 to 14 pick
   * gradient drawables.
   */
  private void applyBackgroundColor(int colorIndex) {
    int backgroundResId = R.color.eq_main;
    switch (colorIndex) {
      case 1: backgroundResId = R.color.eq_main1; break;
      case 2: backgroundResId = R.color.eq_main2; break;
      case 3: backgroundResId = R.color.eq_main3; break;
      case 4: backgroundResId = R.color.eq_main4; break;
      case 5: backgroundResId = R.color.eq_main5; break;
      case 6: backgroundResId = R.color.eq_main6; break;
      case 7: backgroundResId = R.drawable.gradient_eq1; break;
      case 8: backgroundResId = R.drawable.gradient_eq2; break;
      case 9: backgroundResId = R.drawable.gradient_eq3; break;
      case 10: backgroundResId = R.drawable.gradient_eq4; break;
      case 11: backgroundResId = R.drawable.gradient_eq5; break;
      case 12: backgroundResId = R.drawable.gradient_eq6; break;
      case 13: backgroundResId = R.drawable.gradient_eq7; break;
      case 14: backgroundResId = R.drawable.gradient_eq8; break;
    }
    eqBackground.setBackgroundResource(backgroundResId);
  }

  public static void setChainIncreaseButton(EQ eq, TextView chainIncreaseButton) {
    eq.chainIncreaseButton = chainIncreaseButton;
  }

  public static TextView getPeakLabel(EQ eq) {
    return eq.peakLabel;
  }

  /**
   * Flips all chain controls together based on chainPlus2Button's current state. Callers that need
   * a set direction test that state first, as the mode buttons do.
   */
  private void toggleChainControls() {
      if (chainPlus2Button.isEnabled()) {
        chainTypeView.setEnabled(false);
        chainTypeView.setAlpha(0.3f);
        chainPlus2Button.setEnabled(false);
        chainPlus3Button.setEnabled(false);
        chainPlus4Button.setEnabled(false);
        chainPlus5Button.setEnabled(false);
        chainIncreaseButton.setEnabled(false);
        chainAlternateButton.setEnabled(false);
        chainWaveButton.setEnabled(false);
      } else {
        chainTypeView.setEnabled(true);
        chainTypeView.setAlpha(1.0f);
        chainPlus2Button.setEnabled(true);
        chainPlus3Button.setEnabled(true);
        chainPlus4Button.setEnabled(true);
        chainPlus5Button.setEnabled(true);
        chainIncreaseButton.setEnabled(true);
        chainAlternateButton.setEnabled(true);
        chainWaveButton.setEnabled(true);
      }
  }

  public static void setChainAlternateButton(EQ eq, TextView chainAlternateButton) {
    eq.chainAlternateButton = chainAlternateButton;
  }

  public static String getAppPackage(EQ eq) {
    return eq.appPackage;
  }

  /**
   * Restores a built-in row to its defaults for the reset button; rows outside 6 to 24 are left
   * unchanged.
   */
  private void applyPresetFromList() {
    switch (presetList.getCheckedItemPosition()) {
      case 6: applySliders(presetLevels6); break;
      case 7: applySliders(presetLevels7); break;
      case 8: applySliders(presetLevels8); break;
      case 9: applySliders(presetLevels9); break;
      case 10: applySliders(presetLevels10); break;
      case 11: applySliders(presetLevels11); break;
      case 12: applySliders(presetLevels12); break;
      case 13: applySliders(presetLevels13); break;
      case 14: applySliders(presetLevels14); break;
      case 15: applySliders(presetLevels15); break;
      case 16: applySliders(presetLevels16); break;
      case 17: applySliders(presetLevels17); break;
      case 18: applySliders(presetLevels18); break;
      case 19: applySliders(presetLevels19); break;
      case 20: applySliders(presetLevels20); break;
      case 21: applySliders(presetLevels21); break;
      case 22: applySliders(presetLevels22); break;
      case 23: applySliders(presetLevels23); break;
      case 24: applySliders(presetLevels24); break;
      default: break;
    }
  }

  public static void setChainWaveButton(EQ eq, TextView chainWaveButton) {
    eq.chainWaveButton = chainWaveButton;
  }

  public static int getAppSession(EQ eq) {
    return eq.appSession;
  }

  private void loadSettings() {
    // Restores settings at start. Each setChecked(true) below runs the matching branch of
    // onCheckedChanged, which builds the effect and writes the flag back, so the order here is the
    // order in which effects are created. "ampIntensity" 1 and "bassRange" 3 leave the initial
    // values of 5 dB and 48 Hz.
    switch (Integer.parseInt(prefs.getString("eqIntensity", "2"))) {
      case 0: intensityFactor = 3.5; intensityButton.setText("LOW"); intensityText.setText("Intensity: LOW"); break;
      case 1: intensityFactor = 2.3; intensityButton.setText("MED"); intensityText.setText("Intensity: MEDIUM"); break;
      case 2: intensityFactor = 2.2; intensityButton.setText("HI"); intensityText.setText("Intensity: HIGH"); break;
      case 3: intensityFactor = 2.1; intensityButton.setText("ULT"); intensityText.setText("Intensity: ULTRA"); break;
      default: break;
    }
    switch (Integer.parseInt(prefs.getString("ampIntensity", "1"))) {
      case 0: minDb = 2.5f; break;
      case 2: minDb = 7.5f; break;
      case 3: minDb = 10F; break;
    }
    switch (Integer.parseInt(prefs.getString("bassRange", "3"))) {
      case 0: bassRangeHz = 20f; break;
      case 1: bassRangeHz = 32f; break;
      case 2: bassRangeHz = 40f; break;
      case 4: bassRangeHz = 60f; break;
    }
    gainUltra = prefs.getBoolean("isGainUltra", false);
    gainGlobal = prefs.getBoolean("isGainGlobal", false);
    // Band overlap is only switched on here; onActivityResult can also switch it back to 12.
    if (prefs.getBoolean("isBandOverlap", false)) {
      bandOverlapValue = 20D;
    }

    switch (Integer.parseInt(prefs.getString("eqSliders", "0"))) {
      case 1: applyThumbDrawable(R.drawable.thumb2_selector); break;
      case 2: applyThumbDrawable(R.drawable.thumb3_selector); break;
    }
    // With "checked" false, the controls are disabled and the Equalizer and enhancer released
    // before any FX box is restored.
    if (prefs.getBoolean("checked", true)) {
        enabledCheck.setChecked(true);
      } else {
        enabledCheck.setChecked(false);
        disableControls();
        releaseEqualizerAndLoudness();
      }
      if (prefs.getBoolean("checked2", false)) {
        ensureLoudnessEnabled();
        // configured is held false while each saved checkbox is restored, so ensureLoudnessEnabled
        // stays inert during restore. Only loadSettings re-arms it, once every box has been set.
        configured = false;
        bassBoostCheck.setChecked(true);
        bassBoostSeek.setProgress(prefs.getInt("currBB", 0));
      }
      if (prefs.getBoolean("checked3", false)) {
        virtualizerCheck.setChecked(true);
        virtualizerSeek.setProgress(prefs.getInt("currVR", 0));
      }
      // The balance and amplifier rows appear from API 28, and the amplifier defaults to on except
      // on API 34.
      if (Build.VERSION.SDK_INT >= 28) {
        balanceLayout.setVisibility(View.VISIBLE);
        amplifierLayout.setVisibility(View.VISIBLE);
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        // Either the brand or the manufacturer string containing "samsung", in any case, is enough
        // to set isSamsung.
        if (brand.toLowerCase().contains("samsung") || manufacturer.toLowerCase().contains("samsung")) {
          isSamsung = true;
        }
        if (prefs.getBoolean("checked5", false)) {
          ensureLoudnessEnabled();
          configured = false;
          balanceCheck.setChecked(true);
          balanceSeek.setProgress(prefs.getInt("currBL", 10));
        }
        if (prefs.getBoolean("checked6", Build.VERSION.SDK_INT != 34)) {
          ensureLoudnessEnabled();
          configured = false;
          amplifierCheck.setChecked(true);
        }
        if (prefs.getBoolean("checked7", false)) {
          ensureLoudnessEnabled();
          configured = false;
          compressorCheck.setChecked(true);
        }
      }
      configured = true;

      // The FX panel and the visualizer share one area, so only one opens: the FX panel when it
      // was open last, otherwise the visualizer when "isVis" holds.
      if (prefs.getBoolean("isFX", false) && fxPanel.getVisibility() == View.GONE) {
        fxButton.callOnClick();
      } else if (prefs.getBoolean("isVis", true)) {
        visualizerButton.callOnClick();
      }
      applyPreferences();
      // settingsLoaded becomes true only after preferences are applied. Until then, applyThumbDrawable
      // also copies the band thumb offset onto the three effect seek bars.
      settingsLoaded = true;
  }

  public static void setUndoButton(EQ eq, TextView undoButton) {
    eq.undoButton = undoButton;
  }

  private void restoreEffects() {
    // Rebuilds the FX chain from the checkbox states. Below API 29 with bass checked, only
    // BassBoost is rebuilt. Otherwise, when any DynamicsProcessing user is checked, it recreates
    // the processor and applies balance, limiter and bass, and on API 34 with the global session
    // the two loudness helpers keep the enhancer only while gain is off neutral. With none checked
    // nothing happens, and any exception is swallowed.
    try {
      if (Build.VERSION.SDK_INT < 29 && bassBoostCheck.isChecked()) {
        createBassBoost();
        if (bassBoost != null) {
          bassBoost.setEnabled(true);
          applyBassStrength(bassBoostSeek.getProgress());
        }
      } else if (!bassBoostCheck.isChecked() &&
          !balanceCheck.isChecked() &&
          !amplifierCheck.isChecked() &&
          !compressorCheck.isChecked()) {
      } else {
        // configured is set first so ensureLoudnessEnabled is allowed to act.
        configured = true;

        ensureLoudnessEnabled();
        createDynamicsProcessing();
        if (dynamicsProcessor != null) {
          dynamicsProcessor.setEnabled(true);
        }
        applyInputGain(balanceSeek.getProgress());
        if (compressorCheck.isChecked()) {
          enableLimiter();
        }
        if (bassBoostCheck.isChecked()) {
          applyBassStrength(bassBoostSeek.getProgress());
        }
        disableLoudnessIfUnneeded();
      }
    } catch (Exception ex) {}
  }

  public static void setRandomButton(EQ eq, TextView randomButton) {
    eq.randomButton = randomButton;
  }

  public static boolean getConnected(EQ eq) {
    return eq.connected;
  }

  /**
   * Called from onCreate: the Equalizer is forced onto session 0, and the visualizer is then
   * created on that same session.
   */
  private void startCapture() {
    resetEqualizer(true);
    createVisualizer();
  }

  public static void setFlipButton(EQ eq, TextView flipButton) {
    eq.flipButton = flipButton;
  }

  public static boolean isLockConnect(EQ eq) {
    return eq.isLockConnect;
  }

  /**
   * Builds the visualizer once, on audioSession. Capture size can only change while the visualizer
   * is disabled, so it is disabled first, set to the largest supported size, then switched on and
   * off once. It is left disabled. A failure such as missing RECORD_AUDIO leaves it null, and the
   * permission result tries again.
   */
  private void createVisualizer() {
    if (visualizer == null) {
      try {
        visualizer = new Visualizer(audioSession);
        visualizer.setEnabled(false);
        // From API 22 peak and RMS measurement is selected when it is not already active.
        if (Build.VERSION.SDK_INT >= 22 && visualizer.getMeasurementMode() != Visualizer.MEASUREMENT_MODE_PEAK_RMS) {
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

  public static void setIntensityButton(EQ eq, TextView intensityButton) {
    eq.intensityButton = intensityButton;
  }

  public static int getAudioSession(EQ eq) {
    return eq.audioSession;
  }

  /**
   * Releases only the Equalizer and the enhancer and prints any failure; the other FX objects
   * stay.
   */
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

  public static void setScaleMaxLabel(EQ eq, TextView scaleMaxLabel) {
    eq.scaleMaxLabel = scaleMaxLabel;
  }

  /**
   * Builds an enhancer on audioSession only when none exists, left disabled so callers enable it
   * and set the gain. Above API 29 a throwaway instance is opened, toggled and released first.
   */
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

  public static void updateNotificationFor(EQ eq) {
    eq.updateNotification();
  }

  public static void setScaleMinLabel(EQ eq, TextView scaleMinLabel) {
    eq.scaleMinLabel = scaleMinLabel;
  }

  public static SharedPreferences getPrefs(EQ eq) {
    return eq.prefs;
  }

  /**
   * Acts only on API 34, on the global session and while configured is true, creating the enhancer
   * if needed and enabling it. Failures other than IllegalStateException reach the caller.
   */
  private void ensureLoudnessEnabled() {
    try {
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

  public static void setBindButton(EQ eq, TextView bindButton) {
    eq.bindButton = bindButton;
  }

  public static RelativeLayout getEqBackground(EQ eq) {
    return eq.eqBackground;
  }

  private void disableLoudnessIfUnneeded() {
    try {
      // Mirror of ensureLoudnessEnabled: on API 34 with the global session, the enhancer is
      // released again when bandProgress[10] equals 15. bandProgress must hold at least 11 entries
      // or this throws ArrayIndexOutOfBoundsException, which the IllegalStateException catch does
      // not handle.
      if (Build.VERSION.SDK_INT == 34 && audioSession == 0 && loudnessEnhancer != null &&
          bandProgress[10] == 15) {
        loudnessEnhancer.setEnabled(false);
        loudnessEnhancer.release();
        loudnessEnhancer = null;
      }
    } catch (IllegalStateException ex) {
      ex.printStackTrace();
    }
  }

  public static void setChainButton(EQ eq, TextView chainButton) {
    eq.chainButton = chainButton;
  }

  /**
   * Unlike createLoudnessEnhancer, it releases any existing virtualizer and builds a new one,
   * below API 34 only, left disabled.
   */
  private void createVirtualizer() {
    if (virtualizer != null) {
      virtualizer.setEnabled(false);
      virtualizer.release();
      virtualizer = null;
    }
    try {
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

  public static void resizeLayoutFor(EQ eq) {
    eq.resizeLayout();
  }

  public static void setAbsoluteButton(EQ eq, TextView absoluteButton) {
    eq.absoluteButton = absoluteButton;
  }

  public static TextView getResetButton(EQ eq) {
    return eq.resetButton;
  }

  /**
   * Releases any existing BassBoost and builds a new, disabled one on audioSession; it does not
   * check the API level itself.
   */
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

  public static void setSuspendButton(EQ eq, TextView suspendButton) {
    eq.suspendButton = suspendButton;
  }

  public static TextView getLockButton(EQ eq) {
    return eq.lockButton;
  }

  private void createDynamicsProcessing() {
    // The old processor is released first, so only one instance is ever held.
    if (dynamicsProcessor != null) {
      dynamicsProcessor.setEnabled(false);
      dynamicsProcessor.release();
      dynamicsProcessor = null;
    }
    try {
      // The session-specific DynamicsProcessing is used only when isSamsung is set (a Samsung brand
      // or manufacturer, detected in loadSettings) and a non-zero session exists. Every other case
      // attaches to session 0, the global output mix.
      if (isSamsung && audioSession != 0) {
        dynamicsProcessor = new DynamicsProcessing(Integer.MAX_VALUE, audioSession, null);
      } else {
        // Open and release a throwaway instance on the global session before creating the one that is kept
        dynamicsProcessor = new DynamicsProcessing(Integer.MAX_VALUE, 0, null);
        dynamicsProcessor.setEnabled(true);
        dynamicsProcessor.setEnabled(false);
        dynamicsProcessor.release();
        dynamicsProcessor = null;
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

  public static void setAutoButton(EQ eq, TextView autoButton) {
    eq.autoButton = autoButton;
  }

  public static TextView getLinkButton(EQ eq) {
    return eq.linkButton;
  }

  /**
   * Disables, releases and nulls the Equalizer, enhancer, virtualizer, BassBoost and
   * DynamicsProcessing, keeping the visualizer. There is no catch here, so a failure reaches the
   * caller.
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

  public static void setDrawButton(EQ eq, TextView drawButton) {
    eq.drawButton = drawButton;
  }

  public static TextView getGetSetButton(EQ eq) {
    return eq.getSetButton;
  }

    private int bandMode;

    /**
     * FLAG_IMMUTABLE exists from API 23 and is required from API 31. FLAG_UPDATE_CURRENT replaces
     * the extras of a matching pending intent.
     */
    private int pendingIntentFlags() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                ? PendingIntent.FLAG_UPDATE_CURRENT
                : PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    }

    /**
     * Update notification
     */
    private void updateNotification() {
        try {
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, EQ.class), pendingIntentFlags());
            Intent actionIntent = new Intent(this, check.class);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // From API 23 a builder notification is posted with id 111: CLOSE always, BYPASS and
            // the preset name only while enabledCheck is checked, RE-CHECK always, and the status
            // label as subtext. Older versions post an ongoing custom layout whose bypass button
            // colour shows the bypass state.
            if (Build.VERSION.SDK_INT >= 23) {
                Notification.Builder builder;
                // Channel CH3, with low importance, is created from API 26.
                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationChannel channel = new NotificationChannel(
                            "CH3",
                            "Main Notification",
                            NotificationManager.IMPORTANCE_LOW);

                    notificationManager.createNotificationChannel(channel);
                    builder = new Notification.Builder(this, "CH3");
                } else {
                    builder = new Notification.Builder(this);
                }

                Notification.Action closeAction = new Notification.Action.Builder(null,
                        "CLOSE",
                        createActionIntent(actionIntent,
                                3
                        )).build();

                Notification.Action bypassAction = new Notification.Action.Builder(null,
                        "BYPASS",
                        createActionIntent(actionIntent,
                                4
                        )).build();

                Notification.Action recheckAction = new Notification.Action.Builder(null,
                        "RE-CHECK",
                        createActionIntent(actionIntent,
                                5
                        )).build();

                builder.setContentIntent(contentIntent)
                        .setContentTitle("RE Equalizer")
                        .addAction(closeAction).setSmallIcon(R.drawable.icn_small);

                // The bypass action and the active profile name appear only while enabledCheck is
                // checked. presetList must then have a checked row, or the lookup throws and the
                // catch below skips the notification.
                if (enabledCheck != null && enabledCheck.isChecked()) {
                    String activeProfile = (String) presetNames.get(presetList.getCheckedItemPosition());
                    builder.addAction(bypassAction);
                    if (bypassed)
                        builder.setContentText("Bypass , " + activeProfile);
                    else
                        builder.setContentText("Active , " + activeProfile);
                } else {
                    builder.setContentText("Status: OFF");
                }

                builder.addAction(recheckAction);

                builder.setSubText(statusText.getText());
                notificationManager.notify(111, builder.build());
            } else {
                RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_notification);

                if (bypassed)
                    contentView.setTextColor(R.id.btnByp, getColorCompat(R.color.list_text_pressed));
                else
                    contentView.setTextColor(R.id.btnByp, getColorCompat(R.color.list_text));

                contentView.setOnClickPendingIntent(R.id.btnDelete, createActionIntent(actionIntent, 3));
                contentView.setOnClickPendingIntent(R.id.btnByp, createActionIntent(actionIntent, 4));

                notificationManager.notify(111, new Notification.Builder(this)
                        .setContentIntent(contentIntent)
                        .setContent(contentView)
                        .setOngoing(true)
                        .setSmallIcon(R.drawable.icn_small).build());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The widget update runs even when building the notification failed.
        sendWidgetUpdate();
    }

    /**
     * Send widget update
     */
    private void sendWidgetUpdate() {
        try {
            // Only when "hasEQWidget" is set, broadcasts an APPWIDGET_UPDATE to MyWidgetProvider
            // with all of its widget ids; failures are printed.
            if (prefs.getBoolean("hasEQWidget", false)) {
                Intent intent = new Intent(this, MyWidgetProvider.class);
                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                int[] ids = AppWidgetManager.getInstance(getApplicationContext())
                        .getAppWidgetIds(new ComponentName(getApplicationContext(), MyWidgetProvider.class));
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                sendBroadcast(intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reset all bands
     */
    public void resetAllBands() {
        // The sliders go to 15 first, which through onProgressChanged stores 0 mB per band; the
        // loop then also sends bandDefaultLevels, all 0, to the ten Equalizer bands.
        resetSliders();
        for (int i = 0; i < 10; i++) {
            applyBandLevel(i, bandDefaultLevels[i]);
        }

        // Stops any pending bandAnimator so a queued animation can't overwrite the reset values.
        handler.removeCallbacks(bandAnimator);
    }

    /**
     * Reset Sliders
     */
    public void resetSliders() {
        // All eleven sliders, the gain slot included, go to neutral 15. In link modes the
        // secondary progress follows, so later relative drags start from 15.
        for (int i = 0; i < 11; i++) {
            bandSliders[i].setProgress(15);
            if (linkMode || selectiveLinkMode) {
                bandSliders[i].setSecondaryProgress(15);
            }
        }
    }

    /**
     * Handles the settings screen result and the import of a preset file
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode,
                                    final Intent data) {
        try {
            if (!isFinishing()) {
                InputStream inputStream;
                byte[] buffer;
                // Request 10 is the settings screen returning OK, and every setting is read again
                // and applied to views and effects. Request 11 imports a preset file into the
                // checked row.
                if (resultCode == RESULT_OK && requestCode == 10) {
                    switch (Integer.parseInt(prefs.getString("eqSliders", "0"))) {
                        case 0:
                            applyThumbDrawable(R.drawable.thumb_selector);
                            break;
                        case 1:
                            applyThumbDrawable(R.drawable.thumb2_selector);
                            break;
                        case 2:
                            applyThumbDrawable(R.drawable.thumb3_selector);
                            break;
                    }

                    loadPreferenceFlags();
                    applyPreferences();

                    // With "isRotate" the screen follows the sensor; otherwise it stays landscape.
                    if (prefs.getBoolean("isRotate", false))
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    else
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    updateNotification();
                    gainUltra = prefs.getBoolean("isGainUltra", false);
                    gainGlobal = prefs.getBoolean("isGainGlobal", false);

                    if (prefs.getBoolean("isBandOverlap", false))
                        bandOverlapValue = 20;
                    else
                        bandOverlapValue = 12;

                    for (int i = 0; i < 11; i++) {
                        bandSliders[i].setProgress(bandSliders[i].getProgress());
                    }

                    // Unchecking and rechecking runs the enabledCheck branch of onCheckedChanged
                    // again, so the effects are rebuilt with the new settings.
                    if (connected && enabledCheck.isChecked()) {
                        enabledCheck.setChecked(false);
                        enabledCheck.setChecked(true);
                    }

                    // Unlike loadSettings, every value 0 to 3 is mapped here, so switching back to
                    // 1 restores 5 dB.
                    switch (Integer.parseInt(prefs.getString("ampIntensity", "1"))) {
                        case 0:
                            minDb = 2.5f;
                            break;
                        case 1:
                            minDb = 5f;
                            break;
                        case 2:
                            minDb = 7.5f;
                            break;
                        case 3:
                            minDb = 10f;
                            break;
                    }

                    if (amplifierCheck.isChecked()) {
                        applyInputGain(balanceSeek.getProgress());
                    }

                    switch (Integer.parseInt(prefs.getString("bassRange", "3"))) {
                        case 0:
                            bassRangeHz = 20;
                            break;
                        case 1:
                            bassRangeHz = 32;
                            break;
                        case 2:
                            bassRangeHz = 40;
                            break;
                        case 3:
                            bassRangeHz = 48;
                            break;
                        case 4:
                            bassRangeHz = 60;
                            break;
                    }

                    // From API 29 the bass band is rebuilt at the new frequency and its gain
                    // applied again. applyBassStrength puts the new band into eqEffect and sends
                    // it to the processor.
                    if (bassBoostCheck.isChecked()) {
                        if (Build.VERSION.SDK_INT > 28) {
                            eqBand = null;
                            eqBand = new DynamicsProcessing.EqBand(true, bassRangeHz, 0f);
                            applyBassStrength(bassBoostSeek.getProgress());
                        }
                    }
                } else if (requestCode == 11) {
                    Uri uri = data.getData();
                    try {
                        // The picked document is opened through the content resolver, and up to
                        // eleven bytes are read in one call.
                        inputStream = getContentResolver().openInputStream(uri);
                        buffer = new byte[11];
                        try {
                            inputStream.read(buffer);
                        } finally {
                            inputStream.close();
                        }
                        // The current levels are saved for undo before the import changes them.
                        // Each byte is applied only when it is within 0 to 30, the range
                        // writeBandsToFile writes, and the result is saved to the checked row.
                        saveUndoState();
                        for (int i = 0; i < 11; i++) {
                            if (buffer[i] >= 0 && buffer[i] <= 30)
                                bandSliders[i].setProgress(buffer[i]);
                        }
                        savePresets("levels" + presetList.getCheckedItemPosition());
                        showToast("Settings applied", "SUCCESS");
                    } catch (FileNotFoundException ex) {
                        ex.printStackTrace();
                        showToast("Failed to open file", "ERROR");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        showToast("Failed to read file", "ERROR");
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Back button Pressed
     */
    @Override
    public void onBackPressed() {
        try {
            // Back moves the task to the background instead of finishing, so onDestroy does not
            // run and the effects stay attached.
            this.moveTaskToBack(true);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Turns the matching effect on or off when one of the checkboxes changes
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        prefsEditor = prefs.edit();
        // Master switch: on rebuilds the effect chain and enables the controls again, off greys
        // them out and releases the Equalizer and enhancer. "checked" is saved either way.
        if (button == enabledCheck) {
            try {
                if (isChecked) {
                    bandMode = 0;

                    // When the user toggles after start-up, the Equalizer is rebuilt on session 0.
                    // During loadSettings this step is skipped and the Equalizer made by
                    // startCapture stays.
                    if (settingsLoaded) {
                        releaseEqualizerAndLoudness();
                        resetEqualizer(true);
                    }

                    enableControls();

                    if (virtualizerCheck.isChecked()) {
                        createVirtualizer();
                        if (virtualizer != null) {
                            virtualizer.setEnabled(true);
                            applyVirtualizerStrength(virtualizerSeek.getProgress());
                        }
                    }

                    // restoreEffects rebuilds whichever FX boxes are checked.
                    restoreEffects();

                    // The connect notification is shown only with auto-apply on, a nonzero
                    // appSession, no connection yet, and API above 26.
                    if (settingsLoaded && appSession != 0 && !connected && Build.VERSION.SDK_INT > 26) {
                        try {
                            showConnectNotification(appPackage, lookupAppLabel(appPackage));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } else {
                    disableControls();
                    releaseEqualizerAndLoudness();
                }

                prefsEditor.putBoolean("checked", isChecked).apply();
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        } else if (button == bassBoostCheck) {
            try {
                if (isChecked) {
                    // Below API 29 bass is a BassBoost. With the gain off neutral, the enhancer is
                    // then recreated and its gain set again from bandMillibels[10].
                    if (Build.VERSION.SDK_INT < 29) {
                        if (bandMode != 0 && balanceCheck.isChecked() ||
                                bandMode != 0 && amplifierCheck.isChecked()) {
                            if (dynamicsProcessor != null) {
                                dynamicsProcessor.setEnabled(false);
                                dynamicsProcessor.release();
                                dynamicsProcessor = null;
                            }
                        }

                        createBassBoost();
                        if (bassBoost == null) {
                            showToast("DEEP BASS not supported", "Restart device and check again");
                            return;
                        }

                        bassBoost.setEnabled(true);

                        if (bandProgress[10] != 15) {
                            if (loudnessEnhancer != null) {
                                loudnessEnhancer.setEnabled(false);
                                loudnessEnhancer.release();
                                loudnessEnhancer = null;
                            }

                            createLoudnessEnhancer();
                            if (loudnessEnhancer != null) {
                                loudnessEnhancer.setEnabled(true);
                                setLoudnessGain(bandMillibels[10]);
                            }
                        }

                        if (bandMode != 0 && balanceCheck.isChecked() ||
                                bandMode != 0 && amplifierCheck.isChecked()) {
                            createDynamicsProcessing();

                            if (dynamicsProcessor != null) {
                                dynamicsProcessor.setEnabled(true);
                            }

                            applyInputGain(balanceSeek.getProgress());
                        }
                    } else {
                        // From API 29 bass is band 0 of a one-band post-EQ at bassRangeHz with 0
                        // dB, and the seek bar sets its gain through applyBassStrength. The
                        // existing processor is reused when one is present; otherwise a new one is
                        // created.
                        ensureLoudnessEnabled();
                        eqEffect = new DynamicsProcessing.Eq(true, true, 1);
                        eqBand = new DynamicsProcessing.EqBand(true, bassRangeHz, 0f);
                        eqEffect.setBand(0, eqBand);
                        if (!balanceCheck.isChecked() && !amplifierCheck.isChecked() && !compressorCheck.isChecked()) {
                            createDynamicsProcessing();
                            if (dynamicsProcessor == null) {
                                showToast("DEEP BASS not supported", "Restart device and check again");
                                return;
                            }

                            dynamicsProcessor.setEnabled(true);
                            dynamicsProcessor.setPostEqAllChannelsTo(eqEffect);
                        } else {
                            if (dynamicsProcessor != null) {
                                dynamicsProcessor.setPostEqAllChannelsTo(eqEffect);
                            } else {
                                createDynamicsProcessing();
                                if (dynamicsProcessor == null) {
                                    showToast("DEEP BASS not supported", "Restart device and check again");
                                    return;
                                }

                                dynamicsProcessor.setEnabled(true);
                                dynamicsProcessor.setPostEqAllChannelsTo(eqEffect);
                            }
                        }
                    }

                    bassBoostSeek.setEnabled(true);
                    fxButton.setSelected(true);

                    disableLoudnessIfUnneeded();
                } else {
                    // Setting the seek to 0 runs onProgressChanged, which applies strength 0 while
                    // eqBand still exists; the references are cleared after that.
                    bassBoostSeek.setProgress(0);
                    bassBoostSeek.setEnabled(false);

                    if (!virtualizerCheck.isChecked() && !balanceCheck.isChecked() && !amplifierCheck.isChecked()
                            && !compressorCheck.isChecked()) {
                        fxButton.setSelected(false);
                    }

                    if (Build.VERSION.SDK_INT < 29) {
                        if (bassBoost != null) {
                            bassBoost.setEnabled(false);
                            bassBoost.release();
                            bassBoost = null;
                        }
                    } else {
                        eqEffect = null;
                        eqBand = null;
                        if (!balanceCheck.isChecked() && !amplifierCheck.isChecked() && !compressorCheck.isChecked()) {
                            if (dynamicsProcessor != null) {
                                dynamicsProcessor.setEnabled(false);
                                dynamicsProcessor.release();
                                dynamicsProcessor = null;
                            }
                        }
                    }
                }

                // An early return skips this write, so a box that failed to build its effect keeps
                // its previous saved state.
                prefsEditor.putBoolean("checked2", isChecked).apply();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (button == virtualizerCheck) {
            try {
                if (isChecked) {
                    if (Build.VERSION.SDK_INT < 34) {
                        if (bandMode != 0 && balanceCheck.isChecked() ||
                                bandMode != 0 && amplifierCheck.isChecked() ||
                                bandMode != 0 && bassBoostCheck.isChecked() && Build.VERSION.SDK_INT > 28) {
                            if (dynamicsProcessor != null) {
                                dynamicsProcessor.setEnabled(false);
                                dynamicsProcessor.release();
                                dynamicsProcessor = null;
                            }
                        }
                    }

                    // The virtualizer is rebuilt each time the box is checked and then enabled.
                    createVirtualizer();
                    if (virtualizer != null) {
                        virtualizer.setEnabled(true);
                    }
                    virtualizerSeek.setEnabled(true);
                    fxButton.setSelected(true);

                    if (Build.VERSION.SDK_INT < 34) {
                        if (bandMode != 0 && balanceCheck.isChecked() ||
                                bandMode != 0 && amplifierCheck.isChecked() ||
                                bandMode != 0 && bassBoostCheck.isChecked() && Build.VERSION.SDK_INT > 28 ||
                                bandMode != 0 && compressorCheck.isChecked()) {
                            createDynamicsProcessing();
                            if (dynamicsProcessor != null) {
                                dynamicsProcessor.setEnabled(true);
                            }
                            applyInputGain(balanceSeek.getProgress());
                            if (bassBoostCheck.isChecked()) {
                                applyBassStrength(bassBoostSeek.getProgress());
                            }
                            if (compressorCheck.isChecked()) {
                                enableLimiter();
                            }
                        }
                    }
                } else {
                    // Resetting the seek to 0 sends strength 0 through onProgressChanged before
                    // the virtualizer is released.
                    virtualizerSeek.setProgress(0);
                    virtualizerSeek.setEnabled(false);

                    if (!bassBoostCheck.isChecked() && !balanceCheck.isChecked() && !amplifierCheck.isChecked()
                            && !compressorCheck.isChecked()) {
                        fxButton.setSelected(false);
                    }

                    if (virtualizer != null) {
                        virtualizer.setEnabled(false);
                        virtualizer.release();
                        virtualizer = null;
                    }
                }

                prefsEditor.putBoolean("checked3", isChecked).apply();
            } catch (IllegalStateException ex) {
                showToast("SURROUND processing error", "RESTART the device");
                ex.printStackTrace();
            } catch (NullPointerException ex) {
                ex.printStackTrace();
                showToast("SURROUND processing error", "RESTART the device");
            }
        } else if (button == balanceCheck) {
            try {
                if (isChecked) {
                    // A new processor is created only when no other user of it is checked: below
                    // API 29 only the amplifier counts, and from 29 bass and compressor count as
                    // well. Otherwise the existing one is reused.
                    ensureLoudnessEnabled();
                    if (Build.VERSION.SDK_INT < 29 && !amplifierCheck.isChecked()) {
                        createDynamicsProcessing();
                    } else {
                        if (!amplifierCheck.isChecked() && !bassBoostCheck.isChecked() &&
                                !compressorCheck.isChecked()) {
                            createDynamicsProcessing();
                        }
                    }

                    if (dynamicsProcessor == null) {
                        showToast("BALANCE not supported", "Restart device and check again");
                        return;
                    }

                    dynamicsProcessor.setEnabled(true);

                    balanceSeek.setEnabled(true);
                    fxButton.setSelected(true);

                    applyInputGain(balanceSeek.getProgress());

                    if (compressorCheck.isChecked()) {
                        enableLimiter();
                    }

                    disableLoudnessIfUnneeded();
                } else {
                    // Returning the seek to 10 sends centre balance through onProgressChanged.
                    balanceSeek.setProgress(10);
                    balanceSeek.setEnabled(false);

                    if (!bassBoostCheck.isChecked() && !virtualizerCheck.isChecked() && !amplifierCheck.isChecked() &&
                            !compressorCheck.isChecked()) {
                        fxButton.setSelected(false);
                    }

                    // && binds tighter than ||, so the processor stays when the amplifier is
                    // checked or when bass is checked on API 29 or later, and the gains are
                    // applied at centre. Otherwise it is released unless the compressor still uses
                    // it.
                    if (amplifierCheck.isChecked() || (bassBoostCheck.isChecked()) && Build.VERSION.SDK_INT > 28) {
                        applyInputGain(balanceSeek.getProgress());
                    } else if (!compressorCheck.isChecked() && dynamicsProcessor != null) {
                        {
                            dynamicsProcessor.setEnabled(false);
                            dynamicsProcessor.release();
                            dynamicsProcessor = null;
                        }
                    }

                    // The centre value is saved as "currBL", so a restart shows the reset
                    // position.
                    prefsEditor.putInt("currBL", balanceSeek.getProgress()).apply();
                }

                prefsEditor.putBoolean("checked5", isChecked).apply();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        } else if (button == amplifierCheck) {
            try {
                if (isChecked) {
                    // Amplifier and compressor exclude each other: checking one unchecks the
                    // other, which runs that box's unchecked branch first.
                    if (compressorCheck.isChecked()) {
                        compressorCheck.setChecked(false);
                    }

                    ensureLoudnessEnabled();

                    if (Build.VERSION.SDK_INT < 29 && !balanceCheck.isChecked()) {
                        createDynamicsProcessing();
                    } else {
                        if (!balanceCheck.isChecked() && !bassBoostCheck.isChecked()) {
                            createDynamicsProcessing();
                        }
                    }

                    if (dynamicsProcessor == null) {
                        showToast("AMPLIFIER not supported", "Restart device and check again");
                        return;
                    }

                    dynamicsProcessor.setEnabled(true);

                    fxButton.setSelected(true);

                    applyInputGain(balanceSeek.getProgress());

                    disableLoudnessIfUnneeded();
                } else {
                    if (!bassBoostCheck.isChecked() && !virtualizerCheck.isChecked() && !balanceCheck.isChecked()
                            && !compressorCheck.isChecked()) {
                        fxButton.setSelected(false);
                    }

                    // The processor is kept for balance or for API 29+ bass and its gains are set
                    // without the amplifier level; otherwise it is released.
                    if (balanceCheck.isChecked() || (bassBoostCheck.isChecked() && Build.VERSION.SDK_INT > 28)) {
                        applyInputGain(balanceSeek.getProgress());
                    } else {
                        if (dynamicsProcessor != null) {
                            dynamicsProcessor.setEnabled(false);
                            dynamicsProcessor.release();
                            dynamicsProcessor = null;
                        }
                    }
                }

                prefsEditor.putBoolean("checked6", isChecked).apply();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        } else if (button == compressorCheck) {
            try {
                if (isChecked) {
                    if (amplifierCheck.isChecked()) {
                        amplifierCheck.setChecked(false);
                    }

                    ensureLoudnessEnabled();

                    if (Build.VERSION.SDK_INT < 29 && !balanceCheck.isChecked()) {
                        createDynamicsProcessing();
                    } else {
                        if (!balanceCheck.isChecked() && !bassBoostCheck.isChecked()) {
                            createDynamicsProcessing();
                        }
                    }

                    if (dynamicsProcessor == null) {
                        showToast("COMPRESSOR not supported", "Restart device and check again");
                        return;
                    }

                    dynamicsProcessor.setEnabled(true);

                    fxButton.setSelected(true);

                    enableLimiter();
                    disableLoudnessIfUnneeded();
                } else {
                    limiter = null;

                    if (!bassBoostCheck.isChecked() && !virtualizerCheck.isChecked()
                            && !balanceCheck.isChecked() && !amplifierCheck.isChecked()) {
                        fxButton.setSelected(false);
                    }

                    // The processor is released unless balance or API 29+ bass still uses it.
                    if (!balanceCheck.isChecked() && !(bassBoostCheck.isChecked() && Build.VERSION.SDK_INT > 28)) {
                        if (dynamicsProcessor != null) {
                            dynamicsProcessor.setEnabled(false);
                            dynamicsProcessor.release();
                            dynamicsProcessor = null;
                        }
                    }
                }

                prefsEditor.putBoolean("checked7", isChecked).apply();

            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void setSelectiveLinkButton(EQ eq, TextView selectiveLinkButton) {
        eq.selectiveLinkButton = selectiveLinkButton;
    }

    public static TextView getChainPlus2Button(EQ eq) {
        return eq.chainPlus2Button;
    }

    public static void setClearSelectionButton(EQ eq, TextView clearSelectionButton) {
        eq.clearSelectionButton = clearSelectionButton;
    }

    public static TextView getChainPlus3Button(EQ eq) {
        return eq.chainPlus3Button;
    }

    public static void setStatusLabel(EQ eq, TextView statusLabel) {
        eq.statusLabel = statusLabel;
    }

	private boolean markingMode;
	
	
	private TextView linkButton;
	private TextView getSetButton;

	/**
	 * Dispatches clicks on every control of the equalizer screen.
	 */
	@Override
	public void onClick(View v) 
	{
		// Lock toggle: while isEqLocked is set, every slider including index 10 is disabled, and
		// each editing control below checks this flag and only shows a toast.
		if(v == lockButton)
		{
			// pressed is false when the click comes from callOnClick, as when enableControls
			// applies a saved lock again, so the toast shows only for a real tap.
			final boolean pressed = v.isPressed();
			if(isEqLocked)
			{
				isEqLocked = false;
				for (int i = 0; i < 11; i++) 
				{
					bandSliders[i].setEnabled(true);
				}
				// Unlocking also switches to SUSPEND mode through its button.
				suspendButton.callOnClick();
			}
			else
			{
				isEqLocked = true;
				for (int i = 0; i < 11; i++) 
				{
					bandSliders[i].setEnabled(false);
				}
				modeLabel.setText("Mode: LOCKED");
				if(pressed)
					showToast("EQ sliders disabled", "Press LOCK again to enable");
			}
			lockButton.setSelected(isEqLocked);
			prefsEditor = prefs.edit();
			prefsEditor.putBoolean("isEQLocked", isEqLocked).apply();
		} 
		else if(v == resetButton)
		{
			if(isEqLocked)
			{
				showToast("Sliders locked", "Press LOCK to enable");
			}
			else
			{
				saveUndoState();
				// Values of selectedPreset from 6 to 24 are read as positions in presetNames and restore
				// that entry; any other value resets all bands to 0dB.
				if((selectedPreset < 6) || (selectedPreset > 24))
				{
					resetAllBands();
					showToast("All Levels set to 0dB", null);
				}
				else
				{
					applyPresetFromList();
					try 
					{
						showToast(""+(String) presetNames.get(selectedPreset)+" set to default", null);
					} 
					catch (Exception e) 
					{
						e.printStackTrace();					}
				}
				// The reset levels are saved to the checked row at once.
				savePresets("levels"+presetList.getCheckedItemPosition());
			}
		}
		else if(v == statusText)
		{
			// A tap on the status label reconnects the effects to the app session while connected
			// is false.
			if(!connected)
			{
				reloadEqualizer(appSession, appPackage, lookupAppLabel(appPackage));
				showToast("REEQ connected to: "+statusText.getText(), null);
				updateNotification();
			}
		}
		else if(v == getSetButton)
		{
			// GET copies the eleven positions to the "transport" keys. After the user picks
			// another row, SET writes them into the sliders and saves them to that row, which
			// copies levels between presets. A locked EQ refuses SET but still allows GET.
			if(getSetButton.getText().equals("GET")) 
			{
				getSetButton.setText("SET");
				prefsEditor = prefs.edit();
				for(int j = 0; j < 11; j++)
				{
					prefsEditor.putInt("transport"+j, bandProgress[j]);
				}
				prefsEditor.apply();
				showToast("Select target preset", "Press SET to save levels");
				getSetButton.setSelected(true);
			}
			else
			{
				if(!isEqLocked)
				{
					getSetButton.setText("GET");
					getSetButton.setSelected(false);
					for(int i = 0; i < 11; i++)
					{
						int num = prefs.getInt("transport"+i, 15);
						bandSliders[i].setProgress(num);
					}
					savePresets("levels"+presetList.getCheckedItemPosition());
				} 
				else
				{
					showToast("Sliders locked", "Press LOCK to enable");
				}
			}
		}
		else if(v == intensityButton)
		{
			prefsEditor = prefs.edit();
			// The factors are only ever assigned from these literals, so exact double comparison
			// works. The cycle is MEDIUM, HIGH, ULTRA, LOW and back to MEDIUM, and any other value
			// starts at MEDIUM.
			if(intensityFactor == 2.3)
			{
				intensityFactor = 2.2;
				intensityButton.setText("HI");
				intensityText.setText("Intensity: HIGH");
				showToast("Faders Intensity", "HIGH");
				prefsEditor.putString("eqIntensity", "2");
				prefsEditor.apply();
			}
			else if(intensityFactor == 2.2)
			{
				intensityFactor = 2.1;
				intensityButton.setText("ULT");
				intensityText.setText("Intensity: ULTRA");
				showToast("Faders Intensity", "ULTRA");
				prefsEditor.putString("eqIntensity", "3");
				prefsEditor.apply();
			}
			else if(intensityFactor == 2.1)
			{
				intensityFactor = 3.5;
				intensityButton.setText("LOW");
				intensityText.setText("Intensity: LOW");
				showToast("Faders Intensity", "LOW");
				prefsEditor.putString("eqIntensity", "0");
				prefsEditor.apply();
			}
			else
			{
				intensityFactor = 2.3;
				intensityButton.setText("MED");
				intensityText.setText("Intensity: MEDIUM");
				showToast("Faders Intensity", "MEDIUM (Default)");
				prefsEditor.putString("eqIntensity", "1");
				prefsEditor.apply();
			}
			// The factor only affects how levels are applied, so the ten stored band levels are
			// pushed again to make the new intensity audible at once.
			// While bypassed they wait for the bypass to end, which pushes them with the new factor.
			if (!bypassed)
			{
				for (int i = 0; i < 10; i++)
				{
					applyBandLevel(i, bandMillibels[i]);
				}
			}
		}
		else if(v == undoButton)
		{
			if(isEqLocked)
			{
				showToast("Sliders locked", "Press LOCK to enable");
			}
			else
			{
				// The first press restores the snapshot from before the last edit and keeps the
				// current levels for redo, stopping the auto runnable so it does not move the
				// restored levels. The second press restores the redo levels and restarts auto
				// mode after 400 ms.
				if(undoState == 0)
				{
					undoState = 1;
					saveRedoState();
					applyPresetLevels(undoPosition, undoLevels);
					handler.removeCallbacks(bandAnimator);
					undoButton.setSelected(true);
					undoButton.setText("REDO");
				}
				else
				{
					undoState = 0;
					applyPresetLevels(redoPosition, redoLevels);
					undoButton.setSelected(false);
					undoButton.setText("UNDO");
					if(autoMode)
					{
						handler.postDelayed(bandAnimator, 400);
					}
				}
				savePresets("levels"+presetList.getCheckedItemPosition());
				prefsEditor = prefs.edit();
				// lastSet is saved because undo and redo can change selectedPreset, and the list
				// selection must match after a restart.
				prefsEditor.putInt("lastSet", selectedPreset);
				prefsEditor.apply();
			}
		}
		else if (v == menuButton)
		{
			try 
			{
				// The popup uses the menu popup_eq, and its choices go to MainMenuListener.
				PopupMenu popup = new PopupMenu(getApplicationContext(), v);
				MenuInflater inflater = popup.getMenuInflater();
				inflater.inflate(R.menu.popup_eq, popup.getMenu());
				popup.setOnMenuItemClickListener(new MainMenuListener(this));
				popup.show();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		else if (v == fxButton)
		{
			// The FX panel and the visualizer share the area under the sliders. Opening FX turns
			// the visualizer off first, and closing FX by a tap turns it back on when "isVis" is
			// set. "isFX" stores the panel state for the next start.
			final boolean pressed = v.isPressed();
			prefsEditor = prefs.edit();
			if(fxPanel.getVisibility() == LinearLayout.VISIBLE) 
			{
				fxPanel.setVisibility(LinearLayout.GONE);
				prefsEditor.putBoolean("isFX", false);
				prefsEditor.apply();
				if(pressed)
				{
					if(prefs.getBoolean("isVis", true))
					{
						visualizerButton.callOnClick();
					}
				}
			}
			else
			{
				if(isVisualizerOn)
					visualizerButton.callOnClick();
				peakLabel.setText(null);
				peakLabel.setVisibility(LinearLayout.GONE);
				fxPanel.setVisibility(LinearLayout.VISIBLE);
				prefsEditor.putBoolean("isFX", true);
				prefsEditor.apply();	
			}
		}
		else if (v == visualizerButton)
		{
			// Does nothing while no visualizer could be created. A tap closes the FX panel first.
			if(visualizer != null)
			{
				final boolean pressed = v.isPressed();
				prefsEditor = prefs.edit();
				try 
				{
					if(pressed)
					{
						if(fxPanel.getVisibility() == LinearLayout.VISIBLE)
						{
							fxButton.callOnClick();
						}
					}
					if(!isVisualizerOn)
					{
						isVisualizerOn = true;
						// setupVisualizer runs each time the visualizer turns on, binding the view
						// and the capture listener again.
						setupVisualizer();
						if(visualizerView != null)
						{
							peakLabel.setVisibility(LinearLayout.VISIBLE);
							visualizerView.setVisibility(LinearLayout.VISIBLE);
						}
						if(!visualizer.getEnabled())
						{
							visualizer.setEnabled(true);
						}
						visualizerButton.setSelected(true);
						// From API 22 the peak meter starts one second later, in line with the
						// measurement mode set in createVisualizer.
						if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP_MR1)
						{
				    	handler.postDelayed(peakMeterUpdater, 1000);
				    }
					}
					else
					{
						isVisualizerOn = false;
						if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP_MR1)
						{
				    	handler.removeCallbacks(peakMeterUpdater);
				    	peakLabel.setText("- - - - / - - - -");
				    }
						if(visualizer.getEnabled())
						{
							visualizer.setEnabled(false);
							// The capture listener is cleared and the view reference dropped;
							// setupVisualizer finds the view again on the next turn-on.
							visualizer.setDataCaptureListener(null, 0, false, false);
							visualizerView.setVisibility(LinearLayout.GONE);
							visualizerView = null;
						}
						visualizerButton.setSelected(false);
					}
				} 
				catch (IllegalStateException e) 
				{
					e.printStackTrace();
				} 
				catch (NullPointerException e) 
				{
					e.printStackTrace();
				}
				// "isVis" is saved only for a real tap, so the replayed clicks from onPause and
				// onResume leave the user's choice alone.
				if(pressed)
				{
					prefsEditor.putBoolean("isVis", isVisualizerOn);
					prefsEditor.apply();
				}
			}
		}
		else if(v == chainPlus2Button)
		{
			// Each chain button sets the nine gaps. With +2 a slider N places away may differ by
			// at most 2N steps, so dragging one slider to 25 keeps its direct neighbours within 23
			// to 27.
			modeLabel.setText("Mode: CHAIN [+2]");
			
			chainOffset1 = 2;
			chainOffset2 = 4;
			chainOffset3 = 6; 
			chainOffset4 = 8;
			chainOffset5 = 10;
			chainOffset6 = 12;
			chainOffset7 = 14;
			chainOffset8 = 16;
			chainOffset9 = 18;
		}
		else if(v == chainPlus3Button)
		{
			modeLabel.setText("Mode: CHAIN [+3]");
			
			chainOffset1 = 3;
			chainOffset2 = 6;
			chainOffset3 = 9; 
			chainOffset4 = 12;
			chainOffset5 = 15;
			chainOffset6 = 18;
			chainOffset7 = 21;
			chainOffset8 = 24;
			chainOffset9 = 27;
		}
		else if(v == chainPlus4Button)
		{
			modeLabel.setText("Mode: CHAIN [+4]");
			
			chainOffset1 = 4;
			chainOffset2 = 8;
			chainOffset3 = 12; 
			chainOffset4 = 16;
			chainOffset5 = 20;
			chainOffset6 = 24;
			chainOffset7 = 28;
			chainOffset8 = 29;
			chainOffset9 = 30;
		}
		else if(v == chainPlus5Button)
		{
			modeLabel.setText("Mode: CHAIN [+5]");
			
			chainOffset1 = 5;
			chainOffset2 = 10;
			chainOffset3 = 15; 
			chainOffset4 = 20;
			chainOffset5 = 25;
			chainOffset6 = 30;
			chainOffset7 = 35; 
			chainOffset8 = 40;
			chainOffset9 = 45;
		}
		else if(v == chainIncreaseButton)
		{
			modeLabel.setText("Mode: CHAIN [Increase]");
			
			// Increase widens the gap by one more step at each place, 1, 3, 6, 10 and so on, and
			// the last two stop at 29 and 30.
			chainOffset1 = 1;
			chainOffset2 = 3;
			chainOffset3 = 6; 
			chainOffset4 = 10;
			chainOffset5 = 15;
			chainOffset6 = 21;
			chainOffset7 = 28;
			chainOffset8 = 29;
			chainOffset9 = 30;
		}
		else if(v == chainAlternateButton)
		{
			modeLabel.setText("Mode: CHAIN [Alternate]");
			
			// Alternate pins sliders an even number of places away to the dragged value with gap
			// 0, and lets odd places differ by up to 10.
			chainOffset1 = 10;
			chainOffset2 = 0;
			chainOffset3 = 10; 
			chainOffset4 = 0;
			chainOffset5 = 10;
			chainOffset6 = 0;
			chainOffset7 = 10;
			chainOffset8 = 0;
			chainOffset9 = 10;
		}
		else if(v == chainWaveButton)
		{
			modeLabel.setText("Mode: CHAIN [Wave]");
			
			// Wave grows the gap to 9 and shrinks it back to 0 at six places, so the slider six
			// places away is pinned to the dragged value.
			chainOffset1 = 3;
			chainOffset2 = 6;
			chainOffset3 = 9; 
			chainOffset4 = 6;
			chainOffset5 = 3;
			chainOffset6 = 0;
			chainOffset7 = 3;
			chainOffset8 = 6;
			chainOffset9 = 9;
		}
		else if(v == chainTypeView)
		{
			// Type 2 forces the +5 gaps and hides the Alternate and Wave buttons; switching back
			// to type 1 shows them again.
			if(chainType2)
			{
				chainType2 = false;
				chainTypeView.setImageResource(R.drawable.img_chain);
				chainAlternateButton.setVisibility(View.VISIBLE);
				chainWaveButton.setVisibility(View.VISIBLE);
				showToast("Chain Type 1", "Move Sliders from any position");
			}
			else
			{
				chainType2 = true;
				chainPlus5Button.callOnClick();
				chainTypeView.setImageResource(R.drawable.img_chain2);
				chainAlternateButton.setVisibility(View.GONE);
				chainWaveButton.setVisibility(View.GONE);
				showToast("Chain Type 2", "Move Sliders about fixed position");
			}
		}
		else if(v == lowerAllButton)
		{
			if(isEqLocked)
			{
				showToast("Sliders locked", "Press LOCK to enable");
			}
			else
			{
				// Lowers the ten band sliders by one, and with the 0 to 30 range a slider at 0
				// wraps to 30. Auto mode is pointed downward and its runnable restarted at once.
				for (int i = 0; i < 10; i++) 
				{
					if (bandSliders[i].getProgress() == 0) 
					{
						bandSliders[i].setProgress(bandSliders[i].getProgress() + bandSliders[i].getMax());
					} 
					else 
					{
						bandSliders[i].setProgress(bandSliders[i].getProgress() - 1);
					}
				}
				autoRaise = false;
				autoLower = true;
				autoRotateRight = false;
				autoRotateLeft = false;
				if(autoMode) 
				{
					handler.removeCallbacks(bandAnimator);
					handler.post(bandAnimator);
				}
				savePresets("levels"+presetList.getCheckedItemPosition());
			}
		}
		else if(v == raiseAllButton)
		{
			if(isEqLocked)
			{
				showToast("Sliders locked", "Press LOCK to enable");
			}
			else
			{
				// Raises by one; a slider at the top drops by 30, which is 0 with the usual range.
				for (int i = 0; i < 10; i++) 
				{
					if (bandSliders[i].getProgress() == bandSliders[i].getMax()) 
					{
						bandSliders[i].setProgress(bandSliders[i].getProgress() - 30);
					} 
					else 
					{
						bandSliders[i].setProgress(bandSliders[i].getProgress() + 1);
					}
				}
				autoRaise = true;
				autoLower = false;
				autoRotateRight = false;
				autoRotateLeft = false;
				if(autoMode) 
				{
					handler.removeCallbacks(bandAnimator);
					handler.post(bandAnimator);
				}
				savePresets("levels"+presetList.getCheckedItemPosition());
			}
		}
		else if (v == expandButton)
		{
			if(isEqLocked)
			{
				showToast("Sliders locked", "Press LOCK to enable");
			}
			else
			{
				// Expand stops without any change when a band is at 0 or 30, so no slider is
				// pushed past an end. Otherwise each band moves one step away from 15, and bands
				// at 15 stay.
				for(int i = 0; i < 10; i++) 
				{
					if (bandSliders[i].getProgress() == 30 || bandSliders[i].getProgress() == 0) 
					{
						return;
					}
				}
				for (int i = 0; i < 10; i++) 
				{
					if (bandSliders[i].getProgress() > 15) 
					{
						bandSliders[i].setProgress(bandSliders[i].getProgress() + 1);
					} 
					else if (bandSliders[i].getProgress() < 15) 
					{
						bandSliders[i].setProgress(bandSliders[i].getProgress() - 1);
					}
				}
				savePresets("levels"+presetList.getCheckedItemPosition());
			}
		} 
		else if(v == compressButton) 
		{
			if(isEqLocked)
			{
				showToast("Sliders locked", "Press LOCK to enable");
			}
			else
			{
				// Compress stops without any change when a band is at 14 or 16, so this button
				// never moves a band onto 15. Otherwise each band moves one step toward 15.
				for(int i = 0; i < 10; i++) 
				{
					if (bandSliders[i].getProgress() == 14 || bandSliders[i].getProgress() == 16) 
					{
						return;
					}
				}
				for(int i = 0; i < 10; i++) 
				{
					if (bandSliders[i].getProgress() > 15) 
					{
						bandSliders[i].setProgress(bandSliders[i].getProgress() - 1);
					} 
					else if(bandSliders[i].getProgress() < 15) 
					{
						bandSliders[i].setProgress(bandSliders[i].getProgress() + 1);
					}
				}
				savePresets("levels"+presetList.getCheckedItemPosition());
			}
		} 
		else if(v == rotateLeftButton)
		{
			if(isEqLocked)
			{
				showToast("Sliders locked", "Press LOCK to enable");
			}
			else
			{
				// Secondary progress holds a copy of all ten positions, so the shift reads the old
				// values. Example: levels 1 to 10 become 2 to 10 followed by 1.
				for(int i = 0; i < 10; i++)
				{
					bandSliders[i].setSecondaryProgress(bandSliders[i].getProgress());
				}
				bandSliders[9].setProgress(bandSliders[0].getProgress());
				for(int k = 0; k < 9; k++)
				{
					bandSliders[k].setProgress(bandSliders[k+1].getSecondaryProgress());
				}
				autoRaise = false;
				autoLower = false;
				autoRotateRight = false;
				autoRotateLeft = true;
				if(autoMode) 
				{
					handler.removeCallbacks(bandAnimator);
					handler.post(bandAnimator);
				}
				savePresets("levels"+presetList.getCheckedItemPosition());
			}
		}
		else if(v == rotateRightButton)
		{
			if(isEqLocked)
			{
				showToast("Sliders locked", "Press LOCK to enable");
			}
			else
			{
				// Mirror of rotate left: levels 1 to 10 become 10, 1, 2 ... 9.
				for(int i = 0; i < 10; i++)
				{
					bandSliders[i].setSecondaryProgress(bandSliders[i].getProgress());
				}
				bandSliders[0].setProgress(bandSliders[9].getProgress());
				for(int k = 9; k > 0; k--) 
				{
					bandSliders[k].setProgress(bandSliders[(k-1)].getSecondaryProgress());
				}
				autoRaise = false;
				autoLower = false;
				autoRotateRight = true;
				autoRotateLeft = false;
				if(autoMode) 
				{
					handler.removeCallbacks(bandAnimator);
					handler.post(bandAnimator);
				}
				savePresets("levels"+presetList.getCheckedItemPosition());
			}
		}
		else if(v == randomButton)
		{
			if(isEqLocked)
			{
				showToast("Sliders locked", "Press LOCK to enable");
			}
			else
			{
				saveUndoState();
				final Random rand = new Random();
				for(int i = 0; i < 10; i++)
				{
					// nextInt(11) + 10 gives 10 to 20, so each band lands within 5 dB of flat.
					final int randomLevel = rand.nextInt(11)+10;
					bandSliders[i].setProgress(randomLevel);
				}
				if(linkMode || selectiveLinkMode)
				{
					for (int i = 0; i < 10; i++)
					{
						bandSliders[i].setSecondaryProgress(bandSliders[i].getProgress());
					}
				}
				savePresets("levels"+presetList.getCheckedItemPosition());
			}
		}
		else if(v == flipButton)
		{
			if(isEqLocked)
			{
				showToast("Sliders locked", "Press LOCK to enable");
			}
			else
			{
				saveUndoState();
				for(int i = 0; i < 10; i++)
				{
					// max minus progress mirrors each band about 15 with the 0 to 30 range, so 21
					// becomes 9.
					bandSliders[i].setProgress((bandSliders[i].getMax() - bandSliders[i].getProgress()));
				}
				if(linkMode || selectiveLinkMode)
				{
					for(int i = 0; i < 10; i++)
					{
						bandSliders[i].setSecondaryProgress(bandSliders[i].getProgress());
					}
				}
				savePresets("levels"+presetList.getCheckedItemPosition());
			}
		}
		else if(v == bypassButton)
		{
			if(!isFinishing())
			{
				// Nothing happens before the master checkbox exists.
				if (enabledCheck == null)
				{
					return;
				}
				if(bypassed == false)
				{
					bypassed = true;
					if (enabledCheck.isChecked()) 
					{
						// In bypass the equalizer gets the default band levels, while bandMillibels
						// keeps the user's levels for restoring. Slider 10 is the gain control; it
						// is reset to 0 only when it is off its neutral 15.
						for (int i = 0; i < 10; i++) 
						{
							applyBandLevel(i, bandDefaultLevels[i]);
						}
						if (bandSliders[10].getProgress() != 15) 
						{
							setLoudnessGain(0);
						}
					}
					if (virtualizerCheck.isChecked() && virtualizer != null) 
					{
						virtualizer.setEnabled(false);
					}
					if (bassBoostCheck.isChecked() && bassBoost != null) 
					{
						bassBoost.setEnabled(false);
					}
					// The shared processor is only disabled, not released, so leaving bypass can
					// enable it again.
					if (balanceCheck.isChecked() || amplifierCheck.isChecked() || bassBoostCheck.isChecked() || compressorCheck.isChecked()) 
					{
						if (dynamicsProcessor != null) 
						{
							dynamicsProcessor.setEnabled(false);
						}
					}
					bypassButton.setSelected(true);
					statusLabel.setText("Status: BYPASSED");
				} 
				else 
				{
					bypassed = false;
					// Leaving bypass on an app session releases the processor, so the block below
					// builds a fresh one.
					if (((audioSession != 0) && balanceCheck.isChecked()) 
					|| ((audioSession != 0) && amplifierCheck.isChecked()) 
					|| ((audioSession != 0) && bassBoostCheck.isChecked() && Build.VERSION.SDK_INT >28)
					|| ((audioSession != 0) && compressorCheck.isChecked())) 
					{
						if (dynamicsProcessor != null) 
						{
							dynamicsProcessor.setEnabled(false);
							dynamicsProcessor.release();
							dynamicsProcessor = null;
						}
					}
					if (enabledCheck.isChecked()) 
					{
						for (int i = 0; i < 10; i++) 
						{
							applyBandLevel(i, bandMillibels[i]);
						}
						if (bandSliders[10].getProgress() != 15) 
						{
							if (loudnessEnhancer != null) 
							{
								loudnessEnhancer.setEnabled(true);
							}
							setLoudnessGain(bandMillibels[10]);
						}
					}
					if (virtualizerCheck.isChecked() && virtualizer != null) 
					{
						virtualizer.setEnabled(true);
						applyVirtualizerStrength(virtualizerSeek.getProgress());
					}
					if (bassBoostCheck.isChecked() && bassBoost != null) 
					{
						bassBoost.setEnabled(true);
						applyBassStrength(bassBoostSeek.getProgress());
					}
					if (balanceCheck.isChecked() || amplifierCheck.isChecked() || (bassBoostCheck.isChecked() && Build.VERSION.SDK_INT >28) || compressorCheck.isChecked()) 
					{
						if (dynamicsProcessor == null) 
						{
							createDynamicsProcessing();
						}
						if (dynamicsProcessor != null) 
						{
							dynamicsProcessor.setEnabled(true);
						}
						applyInputGain(balanceSeek.getProgress());
						if(bassBoostCheck.isChecked() && Build.VERSION.SDK_INT >28)
						{
							applyBassStrength(bassBoostSeek.getProgress());
						}
						if(compressorCheck.isChecked())
						{
							enableLimiter();
						}
					}
					bypassButton.setSelected(false);
					statusLabel.setText("Status: ACTIVE");
				}
				// The notification is refreshed so its text reads Bypass or Active.
				showToast("REEQ "+statusLabel.getText(), null);
				updateNotification();
			}
		}
		
		else if(v == autoButton)
		{
			if(isEqLocked)
			{
				showToast("Sliders locked", "Press LOCK to enable");
			}
			else 
			{
				// Turning auto mode off only stops the runnable; the sliders stay where it left
				// them.
				if(autoMode)
				{
					autoMode = false;
					handler.removeCallbacks(bandAnimator);
					modeLabel.setText("Mode: AUTO-OFF");
				}
				else
				{
					modeLabel.setText("Mode: AUTO-ON");
					chainMode = false;
					suspendMode = false;
					absoluteMode = false;
					linkMode = false;
					autoMode = true;
					selectiveLinkMode = false;
					clearSelectionButton.callOnClick();
					clearSelectionButton.setEnabled(false);
					// toggleChainControls() toggles the chain controls, so it is called only
					// when their enabled state must flip; CHAIN mode tests the opposite condition.
					if(chainPlus2Button.isEnabled())
					{
						toggleChainControls();
					}
					saveUndoState();
					handler.removeCallbacks(bandAnimator);
					handler.post(bandAnimator);
					showToast("Use 4-D controls to change EQ direction", "Press AUT again to stop");
				}
			}
		}
		else if(v == drawButton)
		{
			if(isEqLocked)
			{
				showToast("Sliders locked", "Press LOCK to enable");
			}
			else 
			{
				// Draw mode saves an undo point, clears the other modes and gives touches on the
				// slider area to EqualizerTouchListener. The link, chain, absolute and suspend
				// buttons set that listener back to null.
				saveUndoState();
				chainMode = false;
				suspendMode = false;
				absoluteMode = false;
				linkMode = false;
				autoMode = false;
				selectiveLinkMode = false;
				clearSelectionButton.callOnClick();
				clearSelectionButton.setEnabled(false);
				if(chainPlus2Button.isEnabled())
				{
					toggleChainControls();
				}
				modeLabel.setText("Mode: DRAW");
				bindButton.setSelected(false);
				showToast("Swipe from Right to Left across Faders Layout", "Initiate swipe from Empty Area");
				bandLayout.setOnTouchListener(new EqualizerTouchListener(this));
			}
		}
		else if(v == linkButton)
		{
			if(isEqLocked)
			{
				showToast("Sliders locked", "Press LOCK to enable");
			}
			else 
			{
				modeLabel.setText("Mode: LINK");
				bindButton.setSelected(true);
				chainMode = false;
				suspendMode = false;
				absoluteMode = false;
				autoMode = false;
				linkMode = true;
				selectiveLinkMode = false;
				clearSelectionButton.callOnClick();
				clearSelectionButton.setEnabled(false);
				if(chainPlus2Button.isEnabled())
				{
					toggleChainControls();
				}
				// Secondary progress is the reference for link drags: onProgressChanged moves the
				// other sliders by the difference from it.
				for (int i = 0; i < 10; i++)
				{
					bandSliders[i].setSecondaryProgress(bandSliders[i].getProgress());
				}
					showToast("Link all Faders relatively", null);
					bandLayout.setOnTouchListener(null);
			}
		}
		else if(v == selectiveLinkButton)
		{
			if(isEqLocked)
			{
				showToast("Sliders locked", "Press LOCK to enable");
			}
			else
			{
				final boolean pressed = v.isPressed();
				// The first press starts marking, giving each band slider a ToggleSelectListener.
				// The second press links once at least one slider is selected, gives each slider a
				// NestedTouchListener and records positions as the reference.
				if (markingMode == false)
				{
					markingMode = true;
					selectiveLinkMode = false;
					linkMode = false;
					suspendMode = false;
					absoluteMode = false;
					autoMode = false;
					chainMode = false;
					if(chainPlus2Button.isEnabled())
					{
						toggleChainControls();
					}
					clearSelectionButton.setEnabled(true);
					modeLabel.setText("Mode: SELECTIVE LINK");
					bindButton.setSelected(true);
					if (pressed)
						showToast("Mark two or more Sliders", "Press S-LNK again to LINK");
					for (int i = 0; i < 10; i++) 
					{
						bandSliders[i].setOnTouchListener(new ToggleSelectListener(this));
					}
					bandLayout.setOnTouchListener(null);
				}
				else 
				{
					Boolean sliderSelected = false;
					for (int i = 0; i < 10; i++)
					{
						if (bandSliders[i].isSelected()) 
						{
							sliderSelected = true;
						}
					}
					if(sliderSelected)
					{
						selectiveLinkMode = true;
						markingMode = false;
						linkMode = false;
						suspendMode = false;
						absoluteMode = false;
						autoMode = false;
						chainMode = false;
						modeLabel.setText("Mode: SELECTIVIE LINK");
						showToast("Sliders Linked!", "Press S-LNK to re-select or CLR to clear selection");
						if(chainPlus2Button.isEnabled())
						{
							toggleChainControls();
						}
						for (int i = 0; i < 10; i++) 
						{
							bandSliders[i].setSecondaryProgress(bandSliders[i].getProgress());
							bandSliders[i].setOnTouchListener(new NestedTouchListener(this));
						}
					}
					else 
					{
						showToast("Select atleast two Sliders", "Press S-LNK again when selected");
					}
				}
			}
		}
		else if(v == clearSelectionButton)
		{
			// A tap clears the marks and starts marking again through the selective link button,
			// since markingMode is now false. A replayed click from the mode buttons clears the
			// marks and gives the sliders a ScrollTouchListener.
			final boolean pressed = v.isPressed();
			markingMode = false;
			selectiveLinkMode = false;
			if (pressed) 
			{
				for (int i = 0; i < 10; i++) 
				{
					bandSliders[i].setSelected(false);
					bandSliders[i].setSecondaryProgress(bandSliders[i].getProgress());
				}
				showToast("Selection Cleared!", "Mark two or more Sliders");
				selectiveLinkButton.callOnClick();
			} 
			else
			{
				for (int i = 0; i < 10; i++)
				{
					bandSliders[i].setSelected(false);
					bandSliders[i].setSecondaryProgress(bandSliders[i].getProgress());
					bandSliders[i].setOnTouchListener(new ScrollTouchListener(this));
				}
				bandLayout.setOnTouchListener(null);
			}
		}
		else if(v == chainButton)
		{
			if(isEqLocked)
			{
				showToast("Sliders locked", "Press LOCK to enable");
			}
			else 
			{
				final boolean pressed = v.isPressed();
				modeLabel.setText("Mode: CHAIN");
				bindButton.setSelected(true);
				linkMode = false;
				suspendMode = false;
				absoluteMode = false;
				autoMode = false;
				chainMode = true;
				selectiveLinkMode = false;
				clearSelectionButton.callOnClick();
				clearSelectionButton.setEnabled(false);
				// Chain is the only mode button that turns the chain controls on.
				if(!chainPlus2Button.isEnabled())
				{
					toggleChainControls();
				}
				if(pressed)
				{
					showToast("Bind Faders in Multiple Formations", null);
				}
				bandLayout.setOnTouchListener(null);
			}
		}
		else if(v == absoluteButton)
		{
			if(isEqLocked)
			{
				showToast("Sliders locked", "Press LOCK to enable");
			}
			else 
			{
				modeLabel.setText("Mode: ABSOLUTE");
				bindButton.setSelected(true);
				linkMode = false;
				suspendMode = false;
				chainMode = false;
				autoMode = false;
				absoluteMode = true;
				selectiveLinkMode = false;
				clearSelectionButton.callOnClick();
				if(chainPlus2Button.isEnabled())
				{
					toggleChainControls();
				}
				showToast("Level all Faders to common value", null);
				bandLayout.setOnTouchListener(null);
			}
		}
		else if(v == suspendButton)
		{
			// SUSPEND frees every slider, stops auto mode and clears marks. Its toasts show only
			// for a real tap, since unlocking replays this click.
			final boolean pressed = v.isPressed();
			if(isEqLocked)
			{
				if(pressed)
				{
					showToast("Sliders locked", "Press LOCK to enable");
				}
			}
			else 
			{
				modeLabel.setText("Mode: SUSPEND");
				bindButton.setSelected(false);
				linkMode = false;
				suspendMode = true;
				chainMode = false;
				autoMode = false;
				absoluteMode = false;
				selectiveLinkMode = false;
				clearSelectionButton.callOnClick();
				if(chainPlus2Button.isEnabled())
				{
					toggleChainControls();
				}
				handler.removeCallbacks(bandAnimator);
				if(pressed) 
				{
					showToast("Unlocks and Free All Sliders", "Cancels all other modes");
				}
				bandLayout.setOnTouchListener(null);
			}
		}
		else if(v == bindButton)
		{
			if(isEqLocked)
			{
				showToast("Sliders locked", "Press LOCK to enable");
			}
			else 
			{
				// Toggles between SUSPEND, where all sliders move freely, and CHAIN, where sliders
				// are bound, based on suspendMode.
				if(!suspendMode)
				{
					suspendButton.callOnClick();
					showToast("All Sliders in Free Mode", "SUSPEND Mode Activated");
				}
				else
				{
					chainButton.callOnClick();
					showToast("All Sliders in Bind Mode", "CHAIN Mode Activated");					
				}
			}
		}
	}



    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        try {
            // Only reacts to rotation on API 35 or newer with settingsLoaded on; outside multi-window,
            // landscape re-layout is delayed 250 ms, while portrait refits at once. The SDK_INT <=
            // 23 test can never be true once the first test passes.
            if (VERSION.SDK_INT >= 35 && settingsLoaded && (VERSION.SDK_INT <= 23 || !isInMultiWindowMode())) {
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
        // instance is set first, so helpers can find the activity during set-up.
        instance = this;
        // 0 is SCREEN_ORIENTATION_LANDSCAPE, the same value onActivityResult sets by name.
        setRequestedOrientation(0);
        setContentView(R.layout.eq2);
        prefs = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        Looper looper = Looper.getMainLooper();
        handler = new Handler(looper);
        if (handler == null) handler = new Handler();
        if (VERSION.SDK_INT > 35) backCallback = new BackToHomeCallback(this);
        // startCapture runs before any slider is bound and puts the Equalizer and the visualizer
        // on session 0.
        startCapture();
        // Builds 31 names from defaultNames. Rows 6 to 24 use the built-in name in upper case, and
        // the other rows use a saved "customSet" name when present.
        for (int i = 0; i < defaultNames.length; i++) {
            if (i >= 6 && i <= 24) presetNames.add(defaultNames[i].toUpperCase(Locale.ENGLISH)); else {
                String customName = prefs.getString("customSet" + i, null);
                if (customName != null) presetNames.add(customName); else presetNames.add(defaultNames[i]);
            }
        }
        presetList = (ListView) findViewById(R.id.lvEQ);
        presetList.setOnItemClickListener(this);
        presetList.setOnItemLongClickListener(this);
        presetList.setAdapter(new PresetAdapter(this, presetNames));
        presetList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The rest of the set-up runs in EqInitializer 500 ms later. onCreate itself binds only
        // presetList; the slider, button and checkbox fields are filled through the static
        // setters.
        handler.postDelayed(new EqInitializer(this), 500);
    }

    public void onDestroy() {
        // The static references are cleared so they do not keep this activity reachable after it
        // is destroyed.
        instance = null;
        presetList = null;
        bypassButton = null;
        statusText = null;
        enabledCheck = null;
        bypassed = false;
        // Pending runnables are removed before the handler is dropped.
        handler.removeCallbacks(bandAnimator);
        handler.removeCallbacks(peakMeterUpdater);
        handler = null;
        try {
            // Every effect and the visualizer are released inside one try, so an
            // IllegalStateException stops the releases after it.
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
            // unregisterReceiver throws IllegalArgumentException if sessionReceiver was never
            // registered; it is caught so the back-callback cleanup and super.onDestroy still run.
            unregisterReceiver(sessionReceiver);
            if (VERSION.SDK_INT > 35 && backCallback != null) {
                getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(backCallback);
                backCallback = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Notifications are cancelled last, after the effects and the receiver.
        stopNotifications();
        super.onDestroy();
    }

    public void onItemClick(AdapterView adapterView, View view, int itemIndex, long id) {
        try {
            // Rows past presetNames are ignored.
            if (itemIndex >= presetNames.size()) return;
            // Remembers the previously selected position before selectedPreset is set to the new one
            // further down.
            undoPosition = selectedPreset;
            // Copies all 11 current values into undoLevels before the new preset overwrites
            // them, so the previous state can still be restored; both arrays need at least 11
            // entries.
            for (int i = 0; i < 11; i++) undoLevels[i] = bandProgress[i];
            // Picking a row cancels a pending REDO.
            if (undoState == 1) {
                undoState = 0;
                undoButton.setSelected(false);
                undoButton.setText("UNDO");
            }
            // Rows 0 to 5 and 25 to 30 are user slots defaulting to 15, and rows 6 to 24 are
            // built-ins defaulting to their presetLevels array. Rows 2 and 21 read the "a" keys on
            // API 29+ and 31+, matching what savePresets writes. Each setProgress applies its band
            // through onProgressChanged.
            switch (itemIndex) {
                case 0:
                    loadBandsFromPrefs("levels" + itemIndex);
                    break;
                case 1:
                    loadBandsFromPrefs("levels" + itemIndex);
                    break;
                case 2:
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
            selectedPreset = itemIndex;
            presetList.setItemChecked(itemIndex, true);
            prefsEditor = prefs.edit();
            prefsEditor.putInt("lastSet", itemIndex);
            prefsEditor.apply();
            presetLabel.setText("Preset: " + presetNames.get(itemIndex));
            // Link modes take the new positions as their reference.
            if (linkMode || selectiveLinkMode) {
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
            // Built-in rows 6 to 24 get popup_list2 and user slots get popup_list. Returning true
            // consumes the long press, so no click follows it.
            int menuRes = (itemIndex > 5 && itemIndex < 25) ? R.menu.popup_list2 : R.menu.popup_list;
            popupMenu.getMenuInflater().inflate(menuRes, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new PresetMenuListener(this, itemIndex));
            popupMenu.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public void onPause() {
        try {
            isPaused = true;
            // When isVisualizerOn is set, clicking the VIS button is simulated on pause.
            if (isVisualizerOn) visualizerButton.callOnClick();
            // Auto mode stops while paused, and onResume posts it again after 400 ms.
            if (autoMode) handler.removeCallbacks(bandAnimator);
            updateNotification();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        super.onPause();
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only a user drag moves other sliders. The setProgress calls made here arrive with
        // fromUser false, so they do not cascade, yet each still reaches the band code after this
        // block.
        if (fromUser) {
            if (selectiveLinkMode) {
                // dual rules
                if ((seekBar == bandSliders[0]) && seekBar.isSelected()) {
                    for (int i = 1; i < 10; i++) {
                        if (bandSliders[i].isSelected()) {
                            bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                            if (bandSliders[i].getProgress() >= 30)
                                bandSliders[i].setProgress(1);
                            else if (bandSliders[i].getProgress() <= 0)
                                bandSliders[i].setProgress(29);
                        }
                    }

                    // The secondary progress then moves to the new value, so the next event's step
                    // is measured from here.
                    seekBar.setSecondaryProgress(progress);
                } else if ((seekBar == bandSliders[1]) && seekBar.isSelected()) {
                    for (int i = 0; i < 1; i++) {
                        if (bandSliders[0].isSelected()) {
                            bandSliders[0].setProgress(bandSliders[0].getProgress() + (progress - seekBar.getSecondaryProgress()));

                            if (bandSliders[0].getProgress() >= 30)
                                bandSliders[0].setProgress(1);
                            else if (bandSliders[0].getProgress() <= 0)
                                bandSliders[0].setProgress(29);
                        }
                    }

                    // starts to move the others after...
                    for (int i = 2; i < 10; i++) {
                        if (bandSliders[i].isSelected()) {
                            bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                            if (bandSliders[i].getProgress() >= 30)
                                bandSliders[i].setProgress(1);
                            else if (bandSliders[i].getProgress() <= 0)
                                bandSliders[i].setProgress(29);
                        }
                    }

                    seekBar.setSecondaryProgress(progress);
                } else if ((seekBar == bandSliders[2]) && seekBar.isSelected()) {
                    for (int i = 0; i < 2; i++) {
                        if (bandSliders[i].isSelected()) {
                            bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                            if (bandSliders[i].getProgress() >= 30)
                                bandSliders[i].setProgress(1);
                            else if (bandSliders[i].getProgress() <= 0)
                                bandSliders[i].setProgress(29);
                        }
                    }

                    // starts to move the others after...
                    for (int i = 3; i < 10; i++) {
                        if (bandSliders[i].isSelected()) {
                            bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                            if (bandSliders[i].getProgress() >= 30)
                                bandSliders[i].setProgress(1);
                            else if (bandSliders[i].getProgress() <= 0)
                                bandSliders[i].setProgress(29);
                        }
                    }

                    seekBar.setSecondaryProgress(progress);
                } else if ((seekBar == bandSliders[3]) && seekBar.isSelected()) {
                    for (int i = 0; i < 3; i++) {
                        if (bandSliders[i].isSelected()) {
                            bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                            if (bandSliders[i].getProgress() >= 30)
                                bandSliders[i].setProgress(1);
                            else if (bandSliders[i].getProgress() <= 0)
                                bandSliders[i].setProgress(29);
                        }
                    }

                    // starts to move the others after...
                    for (int i = 4; i < 10; i++) {
                        if (bandSliders[i].isSelected()) {
                            bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                            if (bandSliders[i].getProgress() >= 30)
                                bandSliders[i].setProgress(1);
                            else if (bandSliders[i].getProgress() <= 0)
                                bandSliders[i].setProgress(29);
                        }
                    }

                    seekBar.setSecondaryProgress(progress);
                } else if ((seekBar == bandSliders[4]) && seekBar.isSelected()) {
                    for (int i = 0; i < 4; i++) {
                        if (bandSliders[i].isSelected()) {
                            bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                            if (bandSliders[i].getProgress() >= 30)
                                bandSliders[i].setProgress(1);
                            else if (bandSliders[i].getProgress() <= 0)
                                bandSliders[i].setProgress(29);
                        }
                    }

                    // starts to move the others after...
                    for (int i = 5; i < 10; i++) {
                        if (bandSliders[i].isSelected()) {
                            bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                            if (bandSliders[i].getProgress() >= 30)
                                bandSliders[i].setProgress(1);
                            else if (bandSliders[i].getProgress() <= 0)
                                bandSliders[i].setProgress(29);
                        }
                    }

                    seekBar.setSecondaryProgress(progress);
                } else if ((seekBar == bandSliders[5]) && seekBar.isSelected()) {
                    for (int i = 0; i < 5; i++) {
                        if (bandSliders[i].isSelected()) {
                            bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                            if (bandSliders[i].getProgress() >= 30)
                                bandSliders[i].setProgress(1);
                            else if (bandSliders[i].getProgress() <= 0)
                                bandSliders[i].setProgress(29);
                        }
                    }

                    // starts to move the others after...
                    for (int i = 6; i < 10; i++) {
                        if (bandSliders[i].isSelected()) {
                            bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                            if (bandSliders[i].getProgress() >= 30)
                                bandSliders[i].setProgress(1);
                            else if (bandSliders[i].getProgress() <= 0)
                                bandSliders[i].setProgress(29);
                        }
                    }

                    seekBar.setSecondaryProgress(progress);
                } else if ((seekBar == bandSliders[6]) && seekBar.isSelected()) {
                    for (int i = 0; i < 6; i++) {
                        if (bandSliders[i].isSelected()) {
                            bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                            if (bandSliders[i].getProgress() >= 30)
                                bandSliders[i].setProgress(1);
                            else if (bandSliders[i].getProgress() <= 0)
                                bandSliders[i].setProgress(29);
                        }
                    }

                    // starts to move the others after...
                    for (int i = 7; i < 10; i++) {
                        if (bandSliders[i].isSelected()) {
                            bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                            if (bandSliders[i].getProgress() >= 30)
                                bandSliders[i].setProgress(1);
                            else if (bandSliders[i].getProgress() <= 0)
                                bandSliders[i].setProgress(29);
                        }
                    }

                    seekBar.setSecondaryProgress(progress);
                } else if ((seekBar == bandSliders[7]) && seekBar.isSelected()) {
                    for (int i = 0; i < 7; i++) {
                        if (bandSliders[i].isSelected()) {
                            bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                            if (bandSliders[i].getProgress() >= 30)
                                bandSliders[i].setProgress(1);
                            else if (bandSliders[i].getProgress() <= 0)
                                bandSliders[i].setProgress(29);
                        }
                    }

                    // starts to move the others after...
                    for (int i = 8; i < 10; i++) {
                        if (bandSliders[i].isSelected()) {
                            bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                            if (bandSliders[i].getProgress() >= 30)
                                bandSliders[i].setProgress(1);
                            else if (bandSliders[i].getProgress() <= 0)
                                bandSliders[i].setProgress(29);
                        }
                    }

                    seekBar.setSecondaryProgress(progress);
                } else if ((seekBar == bandSliders[8]) && seekBar.isSelected()) {
                    for (int i = 0; i < 8; i++) {
                        if (bandSliders[i].isSelected()) {
                            bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                            if (bandSliders[i].getProgress() >= 30)
                                bandSliders[i].setProgress(1);
                            else if (bandSliders[i].getProgress() <= 0)
                                bandSliders[i].setProgress(29);
                        }
                    }

                    // starts to move the others after...
                    for (int i = 9; i < 10; i++) {
                        if (bandSliders[9].isSelected()) {
                            bandSliders[9].setProgress(bandSliders[9].getProgress() + (progress - seekBar.getSecondaryProgress()));

                            if (bandSliders[9].getProgress() >= 30)
                                bandSliders[9].setProgress(1);
                            else if (bandSliders[9].getProgress() <= 0)
                                bandSliders[9].setProgress(29);
                        }
                    }

                    seekBar.setSecondaryProgress(progress);
                } else if ((seekBar == bandSliders[9]) && seekBar.isSelected()) {
                    for (int i = 0; i < 9; i++) {
                        if (bandSliders[i].isSelected()) {
                            bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                            if (bandSliders[i].getProgress() >= 30)
                                bandSliders[i].setProgress(1);
                            else if (bandSliders[i].getProgress() <= 0)
                                bandSliders[i].setProgress(29);
                        }
                    }

                    seekBar.setSecondaryProgress(progress);
                }
            } else if (linkMode) {
                // locked rules
                if (seekBar == bandSliders[0]) {
                    for (int i = 1; i < 10; i++) {
                        bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                        if (bandSliders[i].getProgress() == bandSliders[i].getMax())
                            bandSliders[i].setProgress(bandSliders[i].getProgress() - 29);
                        else if (bandSliders[i].getProgress() == 0)
                            bandSliders[i].setProgress(bandSliders[i].getProgress() + 29);
                    }

                    seekBar.setSecondaryProgress(progress);
                } else if (seekBar == bandSliders[1]) {
                    for (int i = 0; i < 1; i++) {
                        bandSliders[0].setProgress(bandSliders[0].getProgress() + (progress - seekBar.getSecondaryProgress()));

                        if (bandSliders[0].getProgress() >= 30)
                            bandSliders[0].setProgress(1);
                        else if (bandSliders[0].getProgress() <= 0)
                            bandSliders[0].setProgress(29);
                    }

                    // starts to move the others after...
                    for (int i = 2; i < 10; i++) {
                        bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                        if (bandSliders[i].getProgress() >= 30)
                            bandSliders[i].setProgress(1);
                        else if (bandSliders[i].getProgress() <= 0)
                            bandSliders[i].setProgress(29);
                    }

                    seekBar.setSecondaryProgress(progress);
                } else if (seekBar == bandSliders[2]) {
                    for (int i = 0; i < 2; i++) {
                        bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                        if (bandSliders[i].getProgress() >= 30)
                            bandSliders[i].setProgress(1);
                        else if (bandSliders[i].getProgress() <= 0)
                            bandSliders[i].setProgress(29);
                    }

                    // starts to move the others after...
                    for (int i = 3; i < 10; i++) {
                        bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                        if (bandSliders[i].getProgress() >= 30)
                            bandSliders[i].setProgress(1);
                        else if (bandSliders[i].getProgress() <= 0)
                            bandSliders[i].setProgress(29);
                    }

                    seekBar.setSecondaryProgress(progress);
                } else if (seekBar == bandSliders[3]) {
                    for (int i = 0; i < 3; i++) {
                        bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                        if (bandSliders[i].getProgress() >= 30)
                            bandSliders[i].setProgress(1);
                        else if (bandSliders[i].getProgress() <= 0)
                            bandSliders[i].setProgress(29);
                    }

                    // starts to move the others after...
                    for (int i = 4; i < 10; i++) {
                        bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                        if (bandSliders[i].getProgress() >= 30)
                            bandSliders[i].setProgress(1);
                        else if (bandSliders[i].getProgress() <= 0)
                            bandSliders[i].setProgress(29);
                    }

                    seekBar.setSecondaryProgress(progress);
                } else if (seekBar == bandSliders[4]) {
                    for (int i = 0; i < 4; i++) {
                        bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                        if (bandSliders[i].getProgress() >= 30)
                            bandSliders[i].setProgress(1);
                        else if (bandSliders[i].getProgress() <= 0)
                            bandSliders[i].setProgress(29);
                    }

                    // starts to move the others after...
                    for (int i = 5; i < 10; i++) {
                        bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                        if (bandSliders[i].getProgress() >= 30)
                            bandSliders[i].setProgress(1);
                        else if (bandSliders[i].getProgress() <= 0)
                            bandSliders[i].setProgress(29);
                    }

                    seekBar.setSecondaryProgress(progress);
                } else if (seekBar == bandSliders[5]) {
                    for (int i = 0; i < 5; i++) {
                        bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                        if (bandSliders[i].getProgress() >= 30)
                            bandSliders[i].setProgress(1);
                        else if (bandSliders[i].getProgress() <= 0)
                            bandSliders[i].setProgress(29);
                    }

                    // starts to move the others after...
                    for (int i = 6; i < 10; i++) {
                        bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                        if (bandSliders[i].getProgress() >= 30)
                            bandSliders[i].setProgress(1);
                        else if (bandSliders[i].getProgress() <= 0)
                            bandSliders[i].setProgress(29);
                    }

                    seekBar.setSecondaryProgress(progress);
                } else if (seekBar == bandSliders[6]) {
                    for (int i = 0; i < 6; i++) {
                        bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                        if (bandSliders[i].getProgress() >= 30)
                            bandSliders[i].setProgress(1);
                        else if (bandSliders[i].getProgress() <= 0)
                            bandSliders[i].setProgress(29);
                    }

                    // starts to move the others after...
                    for (int i = 7; i < 10; i++) {
                        bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                        if (bandSliders[i].getProgress() >= 30)
                            bandSliders[i].setProgress(1);
                        else if (bandSliders[i].getProgress() <= 0)
                            bandSliders[i].setProgress(29);
                    }

                    seekBar.setSecondaryProgress(progress);
                } else if (seekBar == bandSliders[7]) {
                    for (int i = 0; i < 7; i++) {
                        bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                        if (bandSliders[i].getProgress() >= 30)
                            bandSliders[i].setProgress(1);
                        else if (bandSliders[i].getProgress() <= 0)
                            bandSliders[i].setProgress(29);
                    }

                    // starts to move the others after...
                    for (int i = 8; i < 10; i++) {
                        bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                        if (bandSliders[i].getProgress() >= 30)
                            bandSliders[i].setProgress(1);
                        else if (bandSliders[i].getProgress() <= 0)
                            bandSliders[i].setProgress(29);
                    }

                    seekBar.setSecondaryProgress(progress);
                } else if (seekBar == bandSliders[8]) {
                    for (int i = 0; i < 8; i++) {
                        bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                        if (bandSliders[i].getProgress() >= 30)
                            bandSliders[i].setProgress(1);
                        else if (bandSliders[i].getProgress() <= 0)
                            bandSliders[i].setProgress(29);
                    }

                    for (int i = 9; i < 10; i++) {
                        bandSliders[9].setProgress(bandSliders[9].getProgress() + (progress - seekBar.getSecondaryProgress()));

                        if (bandSliders[9].getProgress() >= 30)
                            bandSliders[9].setProgress(1);
                        else if (bandSliders[9].getProgress() <= 0)
                            bandSliders[9].setProgress(29);
                    }
                    seekBar.setSecondaryProgress(progress);
                } else if (seekBar == bandSliders[9]) {
                    for (int i = 0; i < 9; i++) {
                        bandSliders[i].setProgress(bandSliders[i].getProgress() + (progress - seekBar.getSecondaryProgress()));

                        if (bandSliders[i].getProgress() >= 30)
                            bandSliders[i].setProgress(1);
                        else if (bandSliders[i].getProgress() <= 0)
                            bandSliders[i].setProgress(29);
                    }

                    seekBar.setSecondaryProgress(progress);
                }
            } else if (absoluteMode) {
                // absolute rules
                if (seekBar == bandSliders[0]) {
                    // A selected dragged slider copies its value only to the other selected
                    // sliders; an unselected one copies it to all ten.
                    if (seekBar.isSelected()) {
                        for (int i = 1; i < 10; i++) {
                            if (bandSliders[i].isSelected()) {
                                bandSliders[i].setProgress(progress);
                            }
                        }
                    } else {
                        for (int i = 1; i < 10; i++) {
                            bandSliders[i].setProgress(progress);
                        }
                    }
                } else if (seekBar == bandSliders[1]) {
                    if (seekBar.isSelected()) {
                        for (int i = 0; i < 1; i++) {
                            if (bandSliders[0].isSelected()) {
                                bandSliders[0].setProgress(progress);
                            }
                        }

                        for (int i = 2; i < 10; i++) {
                            if (bandSliders[i].isSelected()) {
                                bandSliders[i].setProgress(progress);
                            }
                        }
                    } else {
                        for (int i = 0; i < 1; i++) {
                            bandSliders[0].setProgress(progress);
                        }

                        for (int i = 2; i < 10; i++) {
                            bandSliders[i].setProgress(progress);
                        }
                    }
                } else if (seekBar == bandSliders[2]) {
                    if (seekBar.isSelected()) {
                        for (int i = 0; i < 2; i++) {
                            if (bandSliders[i].isSelected()) {
                                bandSliders[i].setProgress(progress);
                            }
                        }

                        for (int i = 3; i < 10; i++) {
                            if (bandSliders[i].isSelected()) {
                                bandSliders[i].setProgress(progress);
                            }
                        }
                    } else {
                        for (int i = 0; i < 2; i++) {
                            bandSliders[i].setProgress(progress);
                        }

                        for (int i = 3; i < 10; i++) {
                            bandSliders[i].setProgress(progress);
                        }
                    }
                } else if (seekBar == bandSliders[3]) {
                    if (seekBar.isSelected()) {
                        for (int i = 0; i < 3; i++) {
                            if (bandSliders[i].isSelected()) {
                                bandSliders[i].setProgress(progress);
                            }
                        }

                        for (int i = 4; i < 10; i++) {
                            if (bandSliders[i].isSelected()) {
                                bandSliders[i].setProgress(progress);
                            }
                        }
                    } else {
                        for (int i = 0; i < 3; i++) {
                            bandSliders[i].setProgress(progress);
                        }

                        for (int i = 4; i < 10; i++) {
                            bandSliders[i].setProgress(progress);
                        }
                    }
                } else if (seekBar == bandSliders[4]) {
                    if (seekBar.isSelected()) {
                        for (int i = 0; i < 4; i++) {
                            if (bandSliders[i].isSelected()) {
                                bandSliders[i].setProgress(progress);
                            }
                        }

                        for (int i = 5; i < 10; i++) {
                            if (bandSliders[i].isSelected()) {
                                bandSliders[i].setProgress(progress);
                            }
                        }
                    } else {
                        for (int i = 0; i < 4; i++) {
                            bandSliders[i].setProgress(progress);
                        }

                        for (int i = 5; i < 10; i++) {
                            bandSliders[i].setProgress(progress);
                        }
                    }
                } else if (seekBar == bandSliders[5]) {
                    if (seekBar.isSelected()) {
                        for (int i = 0; i < 5; i++) {
                            if (bandSliders[i].isSelected()) {
                                bandSliders[i].setProgress(progress);
                            }
                        }

                        for (int i = 6; i < 10; i++) {
                            if (bandSliders[i].isSelected()) {
                                bandSliders[i].setProgress(progress);
                            }
                        }
                    } else {
                        for (int i = 0; i < 5; i++) {
                            bandSliders[i].setProgress(progress);
                        }

                        for (int i = 6; i < 10; i++) {
                            bandSliders[i].setProgress(progress);
                        }
                    }
                } else if (seekBar == bandSliders[6]) {
                    if (seekBar.isSelected()) {
                        for (int i = 0; i < 6; i++) {
                            if (bandSliders[i].isSelected()) {
                                bandSliders[i].setProgress(progress);
                            }
                        }

                        for (int i = 7; i < 10; i++) {
                            if (bandSliders[i].isSelected()) {
                                bandSliders[i].setProgress(progress);
                            }
                        }
                    } else {
                        for (int i = 0; i < 6; i++) {
                            bandSliders[i].setProgress(progress);
                        }

                        for (int i = 7; i < 10; i++) {
                            bandSliders[i].setProgress(progress);
                        }
                    }
                } else if (seekBar == bandSliders[7]) {
                    if (seekBar.isSelected()) {
                        for (int i = 0; i < 7; i++) {
                            if (bandSliders[i].isSelected()) {
                                bandSliders[i].setProgress(progress);
                            }
                        }

                        for (int i = 8; i < 10; i++) {
                            if (bandSliders[i].isSelected()) {
                                bandSliders[i].setProgress(progress);
                            }
                        }
                    } else {
                        for (int i = 0; i < 7; i++) {
                            bandSliders[i].setProgress(progress);
                        }

                        for (int i = 8; i < 10; i++) {
                            bandSliders[i].setProgress(progress);
                        }
                    }
                } else if (seekBar == bandSliders[8]) {
                    if (seekBar.isSelected()) {
                        for (int i = 0; i < 8; i++) {
                            if (bandSliders[i].isSelected()) {
                                bandSliders[i].setProgress(progress);
                            }
                        }

                        for (int i = 9; i < 10; i++) {
                            if (bandSliders[9].isSelected()) {
                                bandSliders[9].setProgress(progress);
                            }
                        }

                    } else {
                        for (int i = 0; i < 8; i++) {
                            bandSliders[i].setProgress(progress);
                        }

                        for (int i = 9; i < 10; i++) {
                            bandSliders[9].setProgress(progress);
                        }

                    }
                } else if (seekBar == bandSliders[9]) {
                    if (seekBar.isSelected()) {
                        for (int i = 0; i < 9; i++) {
                            if (bandSliders[i].isSelected()) {
                                bandSliders[i].setProgress(progress);
                            }
                        }
                    } else {
                        for (int i = 0; i < 9; i++) {
                            bandSliders[i].setProgress(progress);
                        }
                    }
                }
            } else if (chainMode) {
                // linked rules
                if (seekBar == bandSliders[0]) {
                    // followSlider and followSliders run only when chainType2 is set. The
                    // clamp calls further down run in both cases.
                    if (chainType2) {
                        // chainOffset4 identifies the pattern: +2 gives 8, Increase 10, +3 12, and
                        // the other patterns fall to default. The case decides how many sliders
                        // type 2 pulls, for slider 0 from seven with +2 down to three in default.
                        switch (chainOffset4) {
                            case 4:
                                followSlider(bandSliders[1], progress, chainOffset1);
                                followSlider(bandSliders[2], progress, chainOffset2);
                                followSlider(bandSliders[3], progress, chainOffset3);
                                followSlider(bandSliders[4], progress, chainOffset4);
                                followSlider(bandSliders[5], progress, chainOffset5);
                                followSlider(bandSliders[6], progress, chainOffset6);
                                followSlider(bandSliders[7], progress, chainOffset7);
                                followSlider(bandSliders[8], progress, chainOffset8);
                                followSlider(bandSliders[9], progress, chainOffset9);
                                break;
                            case 8:
                                followSlider(bandSliders[1], progress, chainOffset1);
                                followSlider(bandSliders[2], progress, chainOffset2);
                                followSlider(bandSliders[3], progress, chainOffset3);
                                followSlider(bandSliders[4], progress, chainOffset4);
                                followSlider(bandSliders[5], progress, chainOffset5);
                                followSlider(bandSliders[6], progress, chainOffset6);
                                followSlider(bandSliders[7], progress, chainOffset7);
                                break;
                            case 10:
                                followSlider(bandSliders[1], progress, chainOffset1);
                                followSlider(bandSliders[2], progress, chainOffset2);
                                followSlider(bandSliders[3], progress, chainOffset3);
                                followSlider(bandSliders[4], progress, chainOffset4);
                                followSlider(bandSliders[5], progress, chainOffset5);
                                break;
                            case 12:
                                followSlider(bandSliders[1], progress, chainOffset1);
                                followSlider(bandSliders[2], progress, chainOffset2);
                                followSlider(bandSliders[3], progress, chainOffset3);
                                followSlider(bandSliders[4], progress, chainOffset4);
                                break;
                            default:
                                followSlider(bandSliders[1], progress, chainOffset1);
                                followSlider(bandSliders[2], progress, chainOffset2);
                                followSlider(bandSliders[3], progress, chainOffset3);
                                break;
                        }
                    }

                    // Both chain types clamp every other band: a slider N places away is kept
                    // within chainOffsetN steps of the dragged value.
                    clampSeekBar(bandSliders[1], progress, chainOffset1);
                    clampSeekBar(bandSliders[2], progress, chainOffset2);
                    clampSeekBar(bandSliders[3], progress, chainOffset3);
                    clampSeekBar(bandSliders[4], progress, chainOffset4);
                    clampSeekBar(bandSliders[5], progress, chainOffset5);
                    clampSeekBar(bandSliders[6], progress, chainOffset6);
                    clampSeekBar(bandSliders[7], progress, chainOffset7);
                    clampSeekBar(bandSliders[8], progress, chainOffset8);
                    clampSeekBar(bandSliders[9], progress, chainOffset9);
                } else if (seekBar == bandSliders[1]) {
                    if (chainType2) {
                        switch (chainOffset4) {
                            case 4:
                                followSliders(bandSliders[0], bandSliders[2], progress, chainOffset1);
                                followSlider(bandSliders[3], progress, chainOffset2);
                                followSlider(bandSliders[4], progress, chainOffset3);
                                followSlider(bandSliders[5], progress, chainOffset4);
                                followSlider(bandSliders[6], progress, chainOffset5);
                                followSlider(bandSliders[7], progress, chainOffset6);
                                followSlider(bandSliders[8], progress, chainOffset7);
                                followSlider(bandSliders[9], progress, chainOffset8);
                                break;
                            case 8:
                                followSliders(bandSliders[0], bandSliders[2], progress, chainOffset1);
                                followSlider(bandSliders[3], progress, chainOffset2);
                                followSlider(bandSliders[4], progress, chainOffset3);
                                followSlider(bandSliders[5], progress, chainOffset4);
                                followSlider(bandSliders[6], progress, chainOffset5);
                                followSlider(bandSliders[7], progress, chainOffset6);
                                followSlider(bandSliders[8], progress, chainOffset7);
                                break;
                            case 10:
                                followSliders(bandSliders[0], bandSliders[2], progress, chainOffset1);
                                followSlider(bandSliders[3], progress, chainOffset2);
                                followSlider(bandSliders[4], progress, chainOffset3);
                                followSlider(bandSliders[5], progress, chainOffset4);
                                followSlider(bandSliders[6], progress, chainOffset5);
                                break;
                            case 12:
                                followSliders(bandSliders[0], bandSliders[2], progress, chainOffset1);
                                followSlider(bandSliders[3], progress, chainOffset2);
                                followSlider(bandSliders[4], progress, chainOffset3);
                                followSlider(bandSliders[5], progress, chainOffset4);
                                break;
                            default:
                                followSliders(bandSliders[0], bandSliders[2], progress, chainOffset1);
                                followSlider(bandSliders[3], progress, chainOffset2);
                                followSlider(bandSliders[4], progress, chainOffset3);
                                break;
                        }
                    }

                    // For inner sliders, the two neighbours at the same distance share one gap
                    // through clampSeekBars.
                    clampSeekBars(bandSliders[0], bandSliders[2], progress, chainOffset1);
                    clampSeekBar(bandSliders[3], progress, chainOffset2);
                    clampSeekBar(bandSliders[4], progress, chainOffset3);
                    clampSeekBar(bandSliders[5], progress, chainOffset4);
                    clampSeekBar(bandSliders[6], progress, chainOffset5);
                    clampSeekBar(bandSliders[7], progress, chainOffset6);
                    clampSeekBar(bandSliders[8], progress, chainOffset7);
                    clampSeekBar(bandSliders[9], progress, chainOffset8);
                } else if (seekBar == bandSliders[2]) {
                    if (chainType2) {
                        switch (chainOffset4) {
                            case 4:
                                followSliders(bandSliders[1], bandSliders[3], progress, chainOffset1);
                                followSliders(bandSliders[0], bandSliders[4], progress, chainOffset2);
                                followSlider(bandSliders[5], progress, chainOffset3);
                                followSlider(bandSliders[6], progress, chainOffset4);
                                followSlider(bandSliders[7], progress, chainOffset5);
                                followSlider(bandSliders[8], progress, chainOffset6);
                                followSlider(bandSliders[9], progress, chainOffset7);
                                break;
                            case 8:
                                followSliders(bandSliders[1], bandSliders[3], progress, chainOffset1);
                                followSliders(bandSliders[0], bandSliders[4], progress, chainOffset2);
                                followSlider(bandSliders[5], progress, chainOffset3);
                                followSlider(bandSliders[6], progress, chainOffset4);
                                followSlider(bandSliders[7], progress, chainOffset5);
                                followSlider(bandSliders[8], progress, chainOffset6);
                                followSlider(bandSliders[9], progress, chainOffset7);
                                break;
                            case 10:
                                followSliders(bandSliders[1], bandSliders[3], progress, chainOffset1);
                                followSliders(bandSliders[0], bandSliders[4], progress, chainOffset2);
                                followSlider(bandSliders[5], progress, chainOffset3);
                                followSlider(bandSliders[6], progress, chainOffset4);
                                followSlider(bandSliders[7], progress, chainOffset5);
                                break;
                            case 12:
                                followSliders(bandSliders[1], bandSliders[3], progress, chainOffset1);
                                followSliders(bandSliders[0], bandSliders[4], progress, chainOffset2);
                                followSlider(bandSliders[5], progress, chainOffset3);
                                followSlider(bandSliders[6], progress, chainOffset4);
                                break;
                            default:
                                followSliders(bandSliders[1], bandSliders[3], progress, chainOffset1);
                                followSliders(bandSliders[0], bandSliders[4], progress, chainOffset2);
                                followSlider(bandSliders[5], progress, chainOffset3);
                                break;
                        }
                    }

                    clampSeekBars(bandSliders[1], bandSliders[3], progress, chainOffset1);
                    clampSeekBars(bandSliders[0], bandSliders[4], progress, chainOffset2);
                    clampSeekBar(bandSliders[5], progress, chainOffset3);
                    clampSeekBar(bandSliders[6], progress, chainOffset4);
                    clampSeekBar(bandSliders[7], progress, chainOffset5);
                    clampSeekBar(bandSliders[8], progress, chainOffset6);
                    clampSeekBar(bandSliders[9], progress, chainOffset7);
                } else if (seekBar == bandSliders[3]) {
                    if (chainType2) {
                        switch (chainOffset4) {
                            case 4:
                                followSliders(bandSliders[2], bandSliders[4], progress, chainOffset1);
                                followSliders(bandSliders[1], bandSliders[5], progress, chainOffset2);
                                followSliders(bandSliders[0], bandSliders[6], progress, chainOffset3);
                                followSlider(bandSliders[7], progress, chainOffset4);
                                followSlider(bandSliders[8], progress, chainOffset5);
                                followSlider(bandSliders[9], progress, chainOffset6);
                                break;
                            case 8:
                                followSliders(bandSliders[2], bandSliders[4], progress, chainOffset1);
                                followSliders(bandSliders[1], bandSliders[5], progress, chainOffset2);
                                followSliders(bandSliders[0], bandSliders[6], progress, chainOffset3);
                                followSlider(bandSliders[7], progress, chainOffset4);
                                followSlider(bandSliders[8], progress, chainOffset5);
                                followSlider(bandSliders[9], progress, chainOffset6);
                                break;
                            case 10:
                                followSliders(bandSliders[2], bandSliders[4], progress, chainOffset1);
                                followSliders(bandSliders[1], bandSliders[5], progress, chainOffset2);
                                followSliders(bandSliders[0], bandSliders[6], progress, chainOffset3);
                                followSlider(bandSliders[7], progress, chainOffset4);
                                followSlider(bandSliders[8], progress, chainOffset5);
                                break;
                            case 12:
                                followSliders(bandSliders[2], bandSliders[4], progress, chainOffset1);
                                followSliders(bandSliders[1], bandSliders[5], progress, chainOffset2);
                                followSliders(bandSliders[0], bandSliders[6], progress, chainOffset3);
                                followSlider(bandSliders[7], progress, chainOffset4);
                                break;
                            default:
                                followSliders(bandSliders[2], bandSliders[4], progress, chainOffset1);
                                followSliders(bandSliders[1], bandSliders[5], progress, chainOffset2);
                                followSliders(bandSliders[0], bandSliders[6], progress, chainOffset3);
                                break;
                        }
                    }

                    clampSeekBars(bandSliders[2], bandSliders[4], progress, chainOffset1);
                    clampSeekBars(bandSliders[1], bandSliders[5], progress, chainOffset2);
                    clampSeekBars(bandSliders[0], bandSliders[6], progress, chainOffset3);
                    clampSeekBar(bandSliders[7], progress, chainOffset4);
                    clampSeekBar(bandSliders[8], progress, chainOffset5);
                    clampSeekBar(bandSliders[9], progress, chainOffset6);
                } else if (seekBar == bandSliders[4]) {
                    if (chainType2) {
                        switch (chainOffset4) {
                            case 4:
                                followSliders(bandSliders[3], bandSliders[5], progress, chainOffset1);
                                followSliders(bandSliders[2], bandSliders[6], progress, chainOffset2);
                                followSliders(bandSliders[1], bandSliders[7], progress, chainOffset3);
                                followSliders(bandSliders[0], bandSliders[8], progress, chainOffset4);
                                followSlider(bandSliders[9], progress, chainOffset5);
                                break;
                            case 8:
                                followSliders(bandSliders[3], bandSliders[5], progress, chainOffset1);
                                followSliders(bandSliders[2], bandSliders[6], progress, chainOffset2);
                                followSliders(bandSliders[1], bandSliders[7], progress, chainOffset3);
                                followSliders(bandSliders[0], bandSliders[8], progress, chainOffset4);
                                followSlider(bandSliders[9], progress, chainOffset5);
                                break;
                            case 10:
                                followSliders(bandSliders[3], bandSliders[5], progress, chainOffset1);
                                followSliders(bandSliders[2], bandSliders[6], progress, chainOffset2);
                                followSliders(bandSliders[1], bandSliders[7], progress, chainOffset3);
                                followSliders(bandSliders[0], bandSliders[8], progress, chainOffset4);
                                followSlider(bandSliders[9], progress, chainOffset5);
                                break;
                            case 12:
                                followSliders(bandSliders[3], bandSliders[5], progress, chainOffset1);
                                followSliders(bandSliders[2], bandSliders[6], progress, chainOffset2);
                                followSliders(bandSliders[1], bandSliders[7], progress, chainOffset3);
                                followSliders(bandSliders[0], bandSliders[8], progress, chainOffset4);
                                break;
                            default:
                                followSliders(bandSliders[3], bandSliders[5], progress, chainOffset1);
                                followSliders(bandSliders[2], bandSliders[6], progress, chainOffset2);
                                followSliders(bandSliders[1], bandSliders[7], progress, chainOffset3);
                                break;
                        }
                    }

                    // Example with +2 and all sliders at 15: dragging slider 4 to 25 sets sliders
                    // 3 and 5 to 23, 2 and 6 to 21, 1 and 7 to 19, and 0 and 8 to 17. Slider 9
                    // stays at 15, since its gap is 10.
                    clampSeekBars(bandSliders[3], bandSliders[5], progress, chainOffset1);
                    clampSeekBars(bandSliders[2], bandSliders[6], progress, chainOffset2);
                    clampSeekBars(bandSliders[1], bandSliders[7], progress, chainOffset3);
                    clampSeekBars(bandSliders[0], bandSliders[8], progress, chainOffset4);
                    clampSeekBar(bandSliders[9], progress, chainOffset5);
                } else if (seekBar == bandSliders[5]) {
                    if (chainType2) {
                        switch (chainOffset4) {
                            case 4:
                                followSliders(bandSliders[4], bandSliders[6], progress, chainOffset1);
                                followSliders(bandSliders[3], bandSliders[7], progress, chainOffset2);
                                followSliders(bandSliders[2], bandSliders[8], progress, chainOffset3);
                                followSliders(bandSliders[1], bandSliders[9], progress, chainOffset4);
                                followSlider(bandSliders[0], progress, chainOffset5);
                                break;
                            case 8:
                                followSliders(bandSliders[4], bandSliders[6], progress, chainOffset1);
                                followSliders(bandSliders[3], bandSliders[7], progress, chainOffset2);
                                followSliders(bandSliders[2], bandSliders[8], progress, chainOffset3);
                                followSliders(bandSliders[1], bandSliders[9], progress, chainOffset4);
                                followSlider(bandSliders[0], progress, chainOffset5);
                                break;
                            case 10:
                                followSliders(bandSliders[4], bandSliders[6], progress, chainOffset1);
                                followSliders(bandSliders[3], bandSliders[7], progress, chainOffset2);
                                followSliders(bandSliders[2], bandSliders[8], progress, chainOffset3);
                                followSliders(bandSliders[1], bandSliders[9], progress, chainOffset4);
                                followSlider(bandSliders[0], progress, chainOffset5);
                                break;
                            case 12:
                                followSliders(bandSliders[4], bandSliders[6], progress, chainOffset1);
                                followSliders(bandSliders[3], bandSliders[7], progress, chainOffset2);
                                followSliders(bandSliders[2], bandSliders[8], progress, chainOffset3);
                                followSliders(bandSliders[1], bandSliders[9], progress, chainOffset4);
                                break;
                            default:
                                followSliders(bandSliders[4], bandSliders[6], progress, chainOffset1);
                                followSliders(bandSliders[3], bandSliders[7], progress, chainOffset2);
                                followSliders(bandSliders[2], bandSliders[8], progress, chainOffset3);
                                break;
                        }
                    }

                    clampSeekBars(bandSliders[4], bandSliders[6], progress, chainOffset1);
                    clampSeekBars(bandSliders[3], bandSliders[7], progress, chainOffset2);
                    clampSeekBars(bandSliders[2], bandSliders[8], progress, chainOffset3);
                    clampSeekBars(bandSliders[1], bandSliders[9], progress, chainOffset4);
                    clampSeekBar(bandSliders[0], progress, chainOffset5);
                } else if (seekBar == bandSliders[6]) {
                    if (chainType2) {
                        switch (chainOffset4) {
                            case 4:
                                followSliders(bandSliders[5], bandSliders[7], progress, chainOffset1);
                                followSliders(bandSliders[4], bandSliders[8], progress, chainOffset2);
                                followSliders(bandSliders[3], bandSliders[9], progress, chainOffset3);
                                followSlider(bandSliders[2], progress, chainOffset4);
                                followSlider(bandSliders[1], progress, chainOffset5);
                                followSlider(bandSliders[0], progress, chainOffset6);
                                break;
                            case 8:
                                followSliders(bandSliders[5], bandSliders[7], progress, chainOffset1);
                                followSliders(bandSliders[4], bandSliders[8], progress, chainOffset2);
                                followSliders(bandSliders[3], bandSliders[9], progress, chainOffset3);
                                followSlider(bandSliders[2], progress, chainOffset4);
                                followSlider(bandSliders[1], progress, chainOffset5);
                                followSlider(bandSliders[0], progress, chainOffset6);
                                break;
                            case 10:
                                followSliders(bandSliders[5], bandSliders[7], progress, chainOffset1);
                                followSliders(bandSliders[4], bandSliders[8], progress, chainOffset2);
                                followSliders(bandSliders[3], bandSliders[9], progress, chainOffset3);
                                followSlider(bandSliders[2], progress, chainOffset4);
                                followSlider(bandSliders[1], progress, chainOffset5);
                                break;
                            case 12:
                                followSliders(bandSliders[5], bandSliders[7], progress, chainOffset1);
                                followSliders(bandSliders[4], bandSliders[8], progress, chainOffset2);
                                followSliders(bandSliders[3], bandSliders[9], progress, chainOffset3);
                                followSlider(bandSliders[2], progress, chainOffset4);
                                break;
                            default:
                                followSliders(bandSliders[5], bandSliders[7], progress, chainOffset1);
                                followSliders(bandSliders[4], bandSliders[8], progress, chainOffset2);
                                followSliders(bandSliders[3], bandSliders[9], progress, chainOffset3);
                                break;
                        }
                    }

                    clampSeekBars(bandSliders[5], bandSliders[7], progress, chainOffset1);
                    clampSeekBars(bandSliders[4], bandSliders[8], progress, chainOffset2);
                    clampSeekBars(bandSliders[3], bandSliders[9], progress, chainOffset3);
                    clampSeekBar(bandSliders[2], progress, chainOffset4);
                    clampSeekBar(bandSliders[1], progress, chainOffset5);
                    clampSeekBar(bandSliders[0], progress, chainOffset6);
                } else if (seekBar == bandSliders[7]) {
                    if (chainType2) {
                        switch (chainOffset4) {
                            case 4:
                                followSliders(bandSliders[6], bandSliders[8], progress, chainOffset1);
                                followSliders(bandSliders[5], bandSliders[9], progress, chainOffset2);
                                followSlider(bandSliders[4], progress, chainOffset3);
                                followSlider(bandSliders[3], progress, chainOffset4);
                                followSlider(bandSliders[2], progress, chainOffset5);
                                followSlider(bandSliders[1], progress, chainOffset6);
                                followSlider(bandSliders[0], progress, chainOffset7);
                                break;
                            case 8:
                                followSliders(bandSliders[6], bandSliders[8], progress, chainOffset1);
                                followSliders(bandSliders[5], bandSliders[9], progress, chainOffset2);
                                followSlider(bandSliders[4], progress, chainOffset3);
                                followSlider(bandSliders[3], progress, chainOffset4);
                                followSlider(bandSliders[2], progress, chainOffset5);
                                followSlider(bandSliders[1], progress, chainOffset6);
                                followSlider(bandSliders[0], progress, chainOffset7);
                                break;
                            case 10:
                                followSliders(bandSliders[6], bandSliders[8], progress, chainOffset1);
                                followSliders(bandSliders[5], bandSliders[9], progress, chainOffset2);
                                followSlider(bandSliders[4], progress, chainOffset3);
                                followSlider(bandSliders[3], progress, chainOffset4);
                                followSlider(bandSliders[2], progress, chainOffset5);
                                break;
                            case 12:
                                followSliders(bandSliders[6], bandSliders[8], progress, chainOffset1);
                                followSliders(bandSliders[5], bandSliders[9], progress, chainOffset2);
                                followSlider(bandSliders[4], progress, chainOffset3);
                                followSlider(bandSliders[3], progress, chainOffset4);
                                break;
                            default:
                                followSliders(bandSliders[6], bandSliders[8], progress, chainOffset1);
                                followSliders(bandSliders[5], bandSliders[9], progress, chainOffset2);
                                followSlider(bandSliders[4], progress, chainOffset3);
                                break;
                        }
                    }

                    clampSeekBars(bandSliders[6], bandSliders[8], progress, chainOffset1);
                    clampSeekBars(bandSliders[5], bandSliders[9], progress, chainOffset2);
                    clampSeekBar(bandSliders[4], progress, chainOffset3);
                    clampSeekBar(bandSliders[3], progress, chainOffset4);
                    clampSeekBar(bandSliders[2], progress, chainOffset5);
                    clampSeekBar(bandSliders[1], progress, chainOffset6);
                    clampSeekBar(bandSliders[0], progress, chainOffset7);
                } else if (seekBar == bandSliders[8]) {
                    if (chainType2) {
                        switch (chainOffset4) {
                            case 4:
                                followSliders(bandSliders[9], bandSliders[7], progress, chainOffset1);
                                followSlider(bandSliders[6], progress, chainOffset2);
                                followSlider(bandSliders[5], progress, chainOffset3);
                                followSlider(bandSliders[4], progress, chainOffset4);
                                followSlider(bandSliders[3], progress, chainOffset5);
                                followSlider(bandSliders[2], progress, chainOffset6);
                                followSlider(bandSliders[1], progress, chainOffset7);
                                followSlider(bandSliders[0], progress, chainOffset8);
                                break;
                            case 8:
                                followSliders(bandSliders[9], bandSliders[7], progress, chainOffset1);
                                followSlider(bandSliders[6], progress, chainOffset2);
                                followSlider(bandSliders[5], progress, chainOffset3);
                                followSlider(bandSliders[4], progress, chainOffset4);
                                followSlider(bandSliders[3], progress, chainOffset5);
                                followSlider(bandSliders[2], progress, chainOffset6);
                                followSlider(bandSliders[1], progress, chainOffset7);
                                break;
                            case 10:
                                followSliders(bandSliders[9], bandSliders[7], progress, chainOffset1);
                                followSlider(bandSliders[6], progress, chainOffset2);
                                followSlider(bandSliders[5], progress, chainOffset3);
                                followSlider(bandSliders[4], progress, chainOffset4);
                                followSlider(bandSliders[3], progress, chainOffset5);
                                break;
                            case 12:
                                followSliders(bandSliders[9], bandSliders[7], progress, chainOffset1);
                                followSlider(bandSliders[6], progress, chainOffset2);
                                followSlider(bandSliders[5], progress, chainOffset3);
                                followSlider(bandSliders[4], progress, chainOffset4);
                                break;
                            default:
                                followSliders(bandSliders[9], bandSliders[7], progress, chainOffset1);
                                followSlider(bandSliders[6], progress, chainOffset2);
                                followSlider(bandSliders[5], progress, chainOffset3);
                                break;
                        }
                    }

                    clampSeekBars(bandSliders[9], bandSliders[7], progress, chainOffset1);
                    clampSeekBar(bandSliders[6], progress, chainOffset2);
                    clampSeekBar(bandSliders[5], progress, chainOffset3);
                    clampSeekBar(bandSliders[4], progress, chainOffset4);
                    clampSeekBar(bandSliders[3], progress, chainOffset5);
                    clampSeekBar(bandSliders[2], progress, chainOffset6);
                    clampSeekBar(bandSliders[1], progress, chainOffset7);
                    clampSeekBar(bandSliders[0], progress, chainOffset8);
                } else if (seekBar == bandSliders[9]) {
                    if (chainType2) {
                        switch (chainOffset4) {
                            case 4:
                                followSlider(bandSliders[8], progress, chainOffset1);
                                followSlider(bandSliders[7], progress, chainOffset2);
                                followSlider(bandSliders[6], progress, chainOffset3);
                                followSlider(bandSliders[5], progress, chainOffset4);
                                followSlider(bandSliders[4], progress, chainOffset5);
                                followSlider(bandSliders[3], progress, chainOffset6);
                                followSlider(bandSliders[2], progress, chainOffset7);
                                followSlider(bandSliders[1], progress, chainOffset8);
                                followSlider(bandSliders[0], progress, chainOffset9);
                                break;
                            case 8:
                                followSlider(bandSliders[8], progress, chainOffset1);
                                followSlider(bandSliders[7], progress, chainOffset2);
                                followSlider(bandSliders[6], progress, chainOffset3);
                                followSlider(bandSliders[5], progress, chainOffset4);
                                followSlider(bandSliders[4], progress, chainOffset5);
                                followSlider(bandSliders[3], progress, chainOffset6);
                                followSlider(bandSliders[2], progress, chainOffset7);
                                break;
                            case 10:
                                followSlider(bandSliders[8], progress, chainOffset1);
                                followSlider(bandSliders[7], progress, chainOffset2);
                                followSlider(bandSliders[6], progress, chainOffset3);
                                followSlider(bandSliders[5], progress, chainOffset4);
                                followSlider(bandSliders[4], progress, chainOffset5);
                                break;
                            case 12:
                                followSlider(bandSliders[8], progress, chainOffset1);
                                followSlider(bandSliders[7], progress, chainOffset2);
                                followSlider(bandSliders[6], progress, chainOffset3);
                                followSlider(bandSliders[5], progress, chainOffset4);
                                break;
                            default:
                                followSlider(bandSliders[8], progress, chainOffset1);
                                followSlider(bandSliders[7], progress, chainOffset2);
                                followSlider(bandSliders[6], progress, chainOffset3);
                                break;
                        }
                    }

                    clampSeekBar(bandSliders[8], progress, chainOffset1);
                    clampSeekBar(bandSliders[7], progress, chainOffset2);
                    clampSeekBar(bandSliders[6], progress, chainOffset3);
                    clampSeekBar(bandSliders[5], progress, chainOffset4);
                    clampSeekBar(bandSliders[4], progress, chainOffset5);
                    clampSeekBar(bandSliders[3], progress, chainOffset6);
                    clampSeekBar(bandSliders[2], progress, chainOffset7);
                    clampSeekBar(bandSliders[1], progress, chainOffset8);
                    clampSeekBar(bandSliders[0], progress, chainOffset9);
                }
            }
        }

        // Maps the 0 to 30 position to millibels with integer maths: progress 21 gives 3000 * 21 /
        // 30 = 2100, minus 1500 is 600, and progress 15 gives 0.
        int maxBand = 3000,
            maxLevel = maxBand / 2,
            actualLevel = (maxBand * progress) / 30;

        actualLevel -= maxLevel; // transform to a scale between -1500 and 1500
        for (int i = 0; i < 10; i++) {
            if (bandSliders[i] == seekBar) {
                applyBandLevel(i, actualLevel);
                // The converted level and the raw progress are stored per slider. bandMillibels
                // holds the -1500..1500 value and bandProgress holds the 0..30 position, so both
                // arrays must stay in step with each other.
                bandMillibels[i] = actualLevel;
                // The label shows whole dB, the millibel value divided by 100 and truncated toward
                // zero, so -150 shows -1.
                bandValueLabels[i].setText("" + actualLevel/100);
                bandProgress[i] = progress;
                break;
            }
        }

        /* Gain */
        if (seekBar == bandSliders[10]) {
            boolean reset = false;
            if (gainUltra) {
                // gainUltra triples only the gain slot, so progress 20 gives 500 mB and sends
                // 1500.
                actualLevel = actualLevel * 3;
            }
            try {
                // Off neutral, with an app session and eqOn set, any DynamicsProcessing user in
                // use has its processor torn down before the enhancer is built and rebuilt after
                // it. The rebuild clears eqOn, so this happens once until the gain returns to 15.
                if (progress != 15) {
                    // we have something else than >+0,0dB< and a valid audioSession?
                        if (audioSession != 0) {
                            if (eqOn) {
                                // any of the relevant boxes checked?
                                if ((bassBoostCheck.isChecked() || amplifierCheck.isChecked())
                                        || (Build.VERSION.SDK_INT > 28 && compressorCheck.isChecked())
                                        || (balanceCheck.isChecked())
                                ) {
                                    // we have to destroy DP first
                                    if (dynamicsProcessor != null) {
                                        dynamicsProcessor.setEnabled(false);
                                        dynamicsProcessor.release();
                                        dynamicsProcessor = null;
                                    }
                                    reset = true;
                                }
                            }
                        }
                    // create the Enhancer
                    createLoudnessEnhancer();
                    if (loudnessEnhancer != null
                            && !loudnessEnhancer.getEnabled()) {
                        loudnessEnhancer.setEnabled(true);
                    }
                    // now finally set the gain
                    setLoudnessGain(actualLevel);
                    // rebuild a new DynamicsProcessor
                    if (reset) {
                        eqOn = false;
                        createDynamicsProcessing();
                        dynamicsProcessor.setEnabled(true);
                        applyInputGain(balanceSeek.getProgress());
                        if (Build.VERSION.SDK_INT > 28 && compressorCheck.isChecked()) {
                            applyBassStrength(bassBoostSeek.getProgress());
                        }
                        if (balanceCheck.isChecked())
                            enableLimiter();
                    }
                } else {
                    // At neutral, on API 34 the enhancer is only disabled, since
                    // ensureLoudnessEnabled and disableLoudnessIfUnneeded manage it there; on
                    // other versions it is released.
                    if (loudnessEnhancer != null) {
                        if (Build.VERSION.SDK_INT == 34) {
                            loudnessEnhancer.setEnabled(false);
                        } else {
                            loudnessEnhancer.setEnabled(false);
                            loudnessEnhancer.release();
                            loudnessEnhancer = null;
                        }
                    }
                    eqOn = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The label and the arrays are updated even when the effect calls above failed.
            bandValueLabels[10].setText("" + actualLevel/100);
            bandMillibels[10] = actualLevel;
            bandProgress[10] = progress;
        }

        /* BASS BOOST seekbar */
        if (seekBar == bassBoostSeek) {
            try {
                // Below API 29 the BassBoost is enabled if needed before the strength is set; from
                // 29, applyBassStrength writes the post-EQ band.
                if (Build.VERSION.SDK_INT < 29){
                    if (bassBoost != null && !bassBoost.getEnabled()) {
                        bassBoost.setEnabled(true);
                    }
                }
                applyBassStrength(progress);
            } catch (Exception e) {}
        }
        /* SURROUND seekbar */
        if (seekBar == virtualizerSeek) {
            try {
                if (virtualizer != null && !virtualizer.getEnabled()) {
                    virtualizer.setEnabled(true);
                }
                applyVirtualizerStrength(progress);
            } catch (Exception e) {}
        }

        // The balance seek enables the processor if needed and applies the channel gains again.
        if (seekBar == balanceSeek) {
            try {
                if (dynamicsProcessor != null && !dynamicsProcessor.getEnabled()) {
                    dynamicsProcessor.setEnabled(true);
                }
                applyInputGain(progress);
            } catch (Exception e) {}
        }
        // re-trigger the bypass button while a bypass is active
        if (bypassed) {
            // Any slider change, including one made by a preset load, ends bypass this way,
            // because the click takes the branch that clears bypassed.
            bypassButton.callOnClick();
        }
    }


    /**
     * Handles permission request results, managing audio recording and notification permissions
     *
     * @param requestCode  The request code passed to requestPermissions.
     * @param permissions  Permission list.
     * @param grantResults Permission denial/grant status.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only the RECORD_AUDIO answer, code 101, is handled. On grant the visualizer is built
            // if missing, and on denial a toast explains why. From API 33 the notification
            // permission is then requested with code 103.
            case 101:
                final boolean audioAccess = checkSelfPermission(RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
                if (audioAccess) {
                    if (visualizer == null) {
                        createVisualizer();
                    }
                } else {
                    showToast("Unable to use visualizer feature", "REASON: AUDIO ACCESS DENIED BY USER");
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        && checkSelfPermission(POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{POST_NOTIFICATIONS}, 103);
                }
                break;
        }
    }

    /**
     * Called when the activity resumes. Refreshes the visualizer if it is enabled,
     * restarts the update task if enabled and refreshes the notification.
     */
    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        try {
            // The visualizer is restored only when it was last on and the FX panel was not open.
            if (visualizer != null && prefs != null && prefs.getBoolean("isVis", true)
                    && !prefs.getBoolean("isFX", false)) {
                // isVisualizerOn is cleared so the replayed click takes the turn-on branch; as a
                // replayed click, it does not rewrite "isVis".
                if (isVisualizerOn) {
                    isVisualizerOn = false;
                }
                // The visualizer is refreshed by replaying the VIS button's click handler instead of
                // calling the refresh logic directly.
                visualizerButton.callOnClick();
            }
            if (autoMode) {
                handler.postDelayed(bandAnimator, 400);
            }
            if (enabledCheck != null) {
                updateNotification();
            }

            // 14 fix
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // On API 34 the effects are rebuilt on each resume once settings are loaded, while
                // on the global session and not bypassed.
                if (settingsLoaded && audioSession == 0 && !bypassed) {
                    restoreEffects();
                }
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    /**
     * Registers back navigation callback
     */
    @Override
    public void onStart() {
        try {
            // The back callback is registered only above API 35 and only while started; onStop
            // removes it.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                if (backCallback != null) {
                    getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
                            OnBackInvokedDispatcher.PRIORITY_DEFAULT, backCallback); // register back callback
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart();
    }

    /**
     * Callback for when the user starts touching a seekbar
     *
     * @param seekbar The seekbar that was touched
     */
    @Override
    public void onStartTrackingTouch(final SeekBar seekbar) {
        // Stops scrolling parents from taking over the slider drag.
        seekbar.getParent().requestDisallowInterceptTouchEvent(true);
        // Touching a slider ends bypass, and saveUndoState records the levels before the drag so
        // UNDO returns to them.
        if (bypassed) {
            bypassButton.callOnClick();
        }
        saveUndoState();
    }

    /**
     * Unregisters back navigation callback when the activity stops.
     */
    @Override
    public void onStop() {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                if (backCallback != null) {
                    getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(backCallback);// unregister back callback
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    /**
     * Callback for when the user stops touching a seekbar
     *
     * @param seekBar The seekbar that was released
     */
    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        try {
            if (linkMode || selectiveLinkMode) { // sync secondary progress with current
                for (int slider = 0; slider < 10; slider++) {
                    bandSliders[slider].setSecondaryProgress(bandSliders[slider].getProgress());
                }
            }
            // The checked row is saved on every release, FX seek bars included, since savePresets
            // stores the eleven slider positions.
            savePresets("levels" + presetList.getCheckedItemPosition());

            int bamp = 0;
            // FX seek values go to "currBB", "currVR" and "currBL", which loadSettings reads when
            // it restores their boxes.
            if (seekBar == bassBoostSeek) { // Bass boost SeekBar processing
                prefsEditor = prefs.edit();
                bamp = bassBoostSeek.getProgress();
                prefsEditor.putInt("currBB", bamp);
                prefsEditor.apply();
            }
            if (seekBar == virtualizerSeek) { // Virtualizer SeekBar processing
                prefsEditor = prefs.edit();
                bamp = virtualizerSeek.getProgress();
                prefsEditor.putInt("currVR", bamp);
                prefsEditor.apply();
            }
            if (seekBar == balanceSeek) { // Dynamics boost SeekBar processing
                prefsEditor = prefs.edit();
                bamp = balanceSeek.getProgress();
                prefsEditor.putInt("currBL", bamp);
                prefsEditor.apply();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
