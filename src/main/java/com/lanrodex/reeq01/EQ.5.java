package com.lanrodex.reeq01;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.audiofx.BassBoost;
import android.media.audiofx.DynamicsProcessing;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.Virtualizer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.BandAnimator;
import unnamed.AudioSessionReceiver;
import unnamed.BackToHomeCallback;

public class EQ extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

    public static boolean active = false;
    public static TextView statusText = null;
    public static ListView presetList = null;
    public static CheckBox autoCheck = null;
    private boolean gainGlobal;

    private String currentPresetName;
    private TextView chainPlus2Button;
    private TextView clearSelectionButton;
    private boolean isLockedFlag;
    private int bandMode;
    private boolean autoApply;
    private boolean connected;
    private ArrayList presetNames;
    private static boolean bypassed = false;
    private boolean gainUltra;
    private int activeBand;
    private Handler handler = null;
    private SeekBar bassBoostSeek;
    private TextView titleLabel;
    private float minDb;
    private boolean dualMode;
    private double bandOverlapValue;
    private boolean isFirstRun;
    private float bassRangeHz;
    private AudioSessionReceiver presetStore = null;
    private TextView balanceLabel;
    private TextView dbLabel;
    private TextView bandLabelOne;
    private TextView bandTitle;
    private int[] bandLevels2;
    private int[] bandCurrent;
    private int[] backupLevels;
    private int lastBand;
    private BassBoost bassBoost;
    private DynamicsProcessing dynamicsProcessor = null;
    private DynamicsProcessing.Eq eqEffect = null;
    private DynamicsProcessing.EqBand eqBand = null;
    private DynamicsProcessing.Limiter limiter = null;
    private CheckBox bassBoostCheck;
    private CheckBox virtualizerCheck;
    private CheckBox equalizerCheck;
    private CheckBox amplifierBox;
    private CheckBox bassBoostCheck2;
    private Equalizer equalizer = null;
    private Virtualizer virtualizer = null;
    private LoudnessEnhancer loudnessEnhancer = null;
    private SharedPreferences prefs = null;
    private SharedPreferences.Editor prefsEditor = null;
    private BackToHomeCallback backCallback = null;
    private SeekBar virtSeek;
    private SeekBar dynamicsSeek;
    private Integer[] bandLevels = null;
    private VisualizerView visualizerView = null;
    private VerticalSeekBar[] bandSliders;
    private BandAnimator updateTask;
    private final int bandCount2;
    private final short[] bandDefaultLevels;

    /**
     * FLAG_IMMUTABLE only exists from API 23 (M), so older releases get FLAG_UPDATE_CURRENT alone
     * and newer ones get both flags.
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
            // Tapping the notification body reopens this activity. FLAG_UPDATE_CURRENT keeps a
            // single PendingIntent for it and refreshes that one on each call.
            PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(this, EQ.class), pendingIntentFlags());
            Intent closeIntent = new Intent(this, check.class);
            NotificationManager notification = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // API 23 and up build a standard notification with action buttons. Older releases fall
            // back to the custom RemoteViews layout below.
            if (Build.VERSION.SDK_INT >= 23) {
                Notification.Builder builder;
                // From API 26 a notification must name a channel. Creating the same "CH3" channel
                // again on every update is allowed and keeps the channel's existing settings.
                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationChannel channel = new NotificationChannel(
                            "CH3",
                            "Main Notification",
                            NotificationManager.IMPORTANCE_LOW);

                    notification.createNotificationChannel(channel);
                    builder = new Notification.Builder(this, "CH3");
                } else {
                    builder = new Notification.Builder(this);
                }

                // All three actions target the same intent and differ only by the number passed to
                // createActionIntent (3 close, 4 bypass, 5 re-check). The legacy layout reuses 3
                // and 4 for the same buttons.
                Notification.Action stopAction = new Notification.Action.Builder(null,
                        "CLOSE",
                        createActionIntent(closeIntent,
                                3
                        )).build();

                Notification.Action byppsAction = new Notification.Action.Builder(null,
                        "BYPASS",
                        createActionIntent(closeIntent,
                                4
                        )).build();

                Notification.Action reButton = new Notification.Action.Builder(null,
                        "RE-CHECK",
                        createActionIntent(closeIntent,
                                5
                        )).build();

                builder.setContentIntent(pi)
                        .setContentTitle("RE Equalizer")
                        .addAction(stopAction).setSmallIcon(R.drawable.icn_small);

                // The bypass action and the active profile name appear only while autoCheck is
                // checked. presetList must then have a checked row, or the lookup throws and the
                // catch below skips the notification.
                if (autoCheck != null && autoCheck.isChecked()) {
                    String activeProfile = (String) presetNames.get(presetList.getCheckedItemPosition());
                    builder.addAction(byppsAction);
                    if (bypassed)
                        builder.setContentText("Bypass , " + activeProfile);
                    else
                        builder.setContentText("Active , " + activeProfile);
                } else {
                    builder.setContentText("Status: OFF");
                }

                builder.addAction(reButton);

                // statusText is static and must already be set here. A null value throws and the
                // notification is skipped.
                builder.setSubText(statusText.getText());
                // The fixed id 111 makes each call replace the previous notification instead of
                // adding a new one.
                notification.notify(111, builder.build());
            } else {
                // Below API 23 the bypass button's colour shows the bypass state, because this
                // layout has no text line for it.
                RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_notification);

                if (bypassed)
                    contentView.setTextColor(R.id.btnByp, getColorCompat(R.color.list_text_pressed));
                else
                    contentView.setTextColor(R.id.btnByp, getColorCompat(R.color.list_text));

                contentView.setOnClickPendingIntent(R.id.btnDelete, createActionIntent(closeIntent, 3));
                contentView.setOnClickPendingIntent(R.id.btnByp, createActionIntent(closeIntent, 4));

                notification.notify(111, new Notification.Builder(this)
                        .setContentIntent(pi)
                        .setContent(contentView)
                        .setOngoing(true)
                        .setSmallIcon(R.drawable.icn_small).build());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The widget is refreshed on every notification update, whether or not the notification
        // succeeded.
        sendWidgetUpdate();
    }

    /**
     * Send widget update
     */
    private void sendWidgetUpdate() {
        try {
            // The broadcast goes out only when the "hasEQWidget" preference is set. Otherwise no
            // widget ids are queried.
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
        // Sliders are reset first, then bands 0–9 get their default levels. The eleventh slider
        // (index 10) is reset here but gets no band level.
        resetSliders();
        for (int i = 0; i < 10; i++) {
            // bandDefaultLevels must hold at least 10 entries.
            applyBandLevel(i, bandDefaultLevels[i]);
        }

        // Stops any pending updateTask so a queued animation can't overwrite the reset values.
        handler.removeCallbacks(updateTask);
    }

    /**
     * Reset Sliders
     */
    public void resetSliders() {
        for (int i = 0; i < 11; i++) {
            // 15 is the middle of the 0–30 slider range that preset import accepts.
            bandSliders[i].setProgress(15);
            // The secondary progress tracks the second curve only in locked or dual mode.
            if (isLockedFlag || dualMode) {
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
                // Request code 10 returns from the settings screen and is acted on only with
                // RESULT_OK. Code 11 is a preset file pick and is handled regardless of the result
                // code.
                if (resultCode == RESULT_OK && requestCode == 10) {
                    // The preference is stored as a string. An unlisted number leaves the thumb
                    // drawable as it was, and a non-numeric value throws into the outer catch.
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

                    // Rotation is free only when "isRotate" is on. Otherwise the screen is locked
                    // to landscape.
                    if (prefs.getBoolean("isRotate", false))
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    else
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    updateNotification();
                    gainUltra = prefs.getBoolean("isGainUltra", false);
                    gainGlobal = prefs.getBoolean("isGainGlobal", false);

                    // Band overlap is stored as a plain number: 20 when the option is on, 12 when
                    // it is off.
                    if (prefs.getBoolean("isBandOverlap", false))
                        bandOverlapValue = 20;
                    else
                        bandOverlapValue = 12;

                    for (int i = 0; i < 11; i++) {
                        bandSliders[i].setProgress(bandSliders[i].getProgress());
                    }

                    // Unchecking and rechecking runs the autoCheck branch of onCheckedChanged
                    // again, so the effects are rebuilt with the new settings.
                    if (connected && autoCheck.isChecked()) {
                        autoCheck.setChecked(false);
                        autoCheck.setChecked(true);
                    }

                    // Maps the intensity choice to minDb: 0→2.5, 1→5, 2→7.5, 3→10. Any other value
                    // keeps the previous minDb.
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

                    // The new minDb reaches the amplifier only if it is on. Otherwise it applies
                    // the next time the amplifier is enabled.
                    if (amplifierBox.isChecked()) {
                        applyInputGain(dynamicsSeek.getProgress());
                    }

                    // Maps the bass range choice to the bass band's frequency in Hz: 0→20, 1→32,
                    // 2→40, 3→48 (the default), 4→60. Unlisted values keep the previous frequency.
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

                    if (bassBoostCheck.isChecked()) {
                        // Only API 29 and up build bass from a DynamicsProcessing EQ band, so only
                        // there does the band need rebuilding at the new frequency.
                        if (Build.VERSION.SDK_INT > 28) {
                            eqBand = null;
                            eqBand = new DynamicsProcessing.EqBand(true, bassRangeHz, 0f);
                            applyBassStrength(bassBoostSeek.getProgress());
                        }
                    }
                } else if (requestCode == 11) {
                    // No null check is made here. Missing data throws into the outer catch.
                    Uri uri = data.getData();
                    try {
                        inputStream = getContentResolver().openInputStream(uri);
                        // Eleven bytes, one per slider. A short file leaves the unread bytes at 0,
                        // so those sliders drop to 0.
                        buffer = new byte[11];
                        inputStream.read(buffer);
                        inputStream.close();
                        // The undo state is saved before any slider changes, so the import can be
                        // undone.
                        saveUndoState();
                        for (int i = 0; i < 11; i++) {
                            // Bytes outside 0–30 are skipped and their sliders keep their current
                            // value. Bytes 128–255 read as negative in Java and are skipped too.
                            if (buffer[i] >= 0 && buffer[i] <= 30)
                                bandSliders[i].setProgress(buffer[i]);
                        }
                        // The imported levels are stored under the key for the currently checked
                        // preset, for example "levels2" for the third row.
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
            // Back sends the task to the background instead of finishing, which keeps the activity
            // and its effects alive.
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
        // A fresh editor is taken on every change. Each branch commits with apply(), which writes
        // asynchronously.
        prefsEditor = prefs.edit();
        if (button == autoCheck) {
            try {
                if (isChecked) {
                    // Turning the main switch on always resets bandMode to 0.
                    bandMode = 0;

                    // With auto-apply on, the equalizer and loudness effects are released and
                    // rebuilt so they start from a clean state.
                    if (autoApply) {
                        releaseEqualizerAndLoudness();
                        resetEqualizer(true);
                    }

                    enableControls();

                    if (virtualizerCheck.isChecked()) {
                        createVirtualizer();
                        if (virtualizer != null) {
                            virtualizer.setEnabled(true);
                            applySurroundStrength(virtSeek.getProgress());
                        }
                    }

                    restoreEffects();

                    // The connect notification is shown only with auto-apply on, a nonzero
                    // activeBand, no connection yet, and API above 26.
                    if (autoApply && activeBand != 0 && !connected && Build.VERSION.SDK_INT > 26) {
                        try {
                            showConnectNotification(currentPresetName, lookupAppLabel(currentPresetName));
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
                    // Below API 29 bass uses the BassBoost effect. From API 29 it uses a one-band
                    // post-EQ on the shared DynamicsProcessing instance.
                    if (Build.VERSION.SDK_INT < 29) {
                        if (bandMode != 0 && equalizerCheck.isChecked() ||
                                bandMode != 0 && amplifierBox.isChecked()) {
                            // The shared processor is torn down before BassBoost is created and
                            // rebuilt after it, so the processor is always created last.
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

                        // Slot 10 at 15 means the centre position, so no loudness gain. The
                        // enhancer is recreated only when that slot is off-centre.
                        if (bandCurrent[10] != 15) {
                            if (loudnessEnhancer != null) {
                                loudnessEnhancer.setEnabled(false);
                                loudnessEnhancer.release();
                                loudnessEnhancer = null;
                            }

                            createLoudnessEnhancer();
                            if (loudnessEnhancer != null) {
                                loudnessEnhancer.setEnabled(true);
                                setTargetGainUi(bandLevels2[10]);
                            }
                        }

                        if (bandMode != 0 && equalizerCheck.isChecked() ||
                                bandMode != 0 && amplifierBox.isChecked()) {
                            createDynamicsProcessing();

                            if (dynamicsProcessor != null) {
                                dynamicsProcessor.setEnabled(true);
                            }

                            applyInputGain(dynamicsSeek.getProgress());
                        }
                    } else {
                        ensureLoudnessEnabled();
                        // Arguments are in use, enabled, and one band. The single band is the bass
                        // band at bassRangeHz, and its gain starts at 0 until applyBassStrength
                        // sets it.
                        eqEffect = new DynamicsProcessing.Eq(true, true, 1);
                        eqBand = new DynamicsProcessing.EqBand(true, bassRangeHz, 0f);
                        eqEffect.setBand(0, eqBand);
                        // One DynamicsProcessing instance is shared by the equalizer, amplifier,
                        // compressor and (from API 29) bass. It is created only when none of the
                        // others already hold it.
                        if (!equalizerCheck.isChecked() && !amplifierBox.isChecked() && !bassBoostCheck2.isChecked()) {
                            createDynamicsProcessing();
                            if (dynamicsProcessor == null) {
                                showToast("DEEP BASS not supported", "Restart device and check again");
                                return;
                            }

                            dynamicsProcessor.setEnabled(true);
                            // Setting the post-EQ on all channels attaches the bass band to the
                            // shared processor without disturbing the other stages.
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
                    bandTitle.setSelected(true);

                    // Runs after the effect setup, so the loudness enhancer is turned off when
                    // nothing needs it anymore.
                    disableLoudnessIfUnneeded();
                } else {
                    // Progress returns to 0 so the next enable starts with no boost.
                    bassBoostSeek.setProgress(0);
                    bassBoostSeek.setEnabled(false);

                    if (!virtualizerCheck.isChecked() && !equalizerCheck.isChecked() && !amplifierBox.isChecked()
                            && !bassBoostCheck2.isChecked()) {
                        bandTitle.setSelected(false);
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
                        // The shared processor is released only when no other feature still uses
                        // it. Otherwise only the bass EQ objects are dropped.
                        if (!equalizerCheck.isChecked() && !amplifierBox.isChecked() && !bassBoostCheck2.isChecked()) {
                            if (dynamicsProcessor != null) {
                                dynamicsProcessor.setEnabled(false);
                                dynamicsProcessor.release();
                                dynamicsProcessor = null;
                            }
                        }
                    }
                }

                prefsEditor.putBoolean("checked2", isChecked).apply();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (button == virtualizerCheck) {
            try {
                if (isChecked) {
                    // Below API 34 the shared processor is torn down before the Virtualizer is
                    // created and rebuilt after it, so the processor is created last.
                    if (Build.VERSION.SDK_INT < 34) {
                        if (bandMode != 0 && equalizerCheck.isChecked() ||
                                bandMode != 0 && amplifierBox.isChecked() ||
                                bandMode != 0 && bassBoostCheck.isChecked() && Build.VERSION.SDK_INT > 28) {
                            if (dynamicsProcessor != null) {
                                dynamicsProcessor.setEnabled(false);
                                dynamicsProcessor.release();
                                dynamicsProcessor = null;
                            }
                        }
                    }

                    createVirtualizer();
                    if (virtualizer != null) {
                        virtualizer.setEnabled(true);
                    }
                    virtSeek.setEnabled(true);
                    bandTitle.setSelected(true);

                    if (Build.VERSION.SDK_INT < 34) {
                        // The rebuild reapplies gain, bass strength and the limiter, because a new
                        // processor starts without them.
                        if (bandMode != 0 && equalizerCheck.isChecked() ||
                                bandMode != 0 && amplifierBox.isChecked() ||
                                bandMode != 0 && bassBoostCheck.isChecked() && Build.VERSION.SDK_INT > 28 ||
                                bandMode != 0 && bassBoostCheck2.isChecked()) {
                            createDynamicsProcessing();
                            if (dynamicsProcessor != null) {
                                dynamicsProcessor.setEnabled(true);
                            }
                            applyInputGain(dynamicsSeek.getProgress());
                            if (bassBoostCheck.isChecked()) {
                                applyBassStrength(bassBoostSeek.getProgress());
                            }
                            if (bassBoostCheck2.isChecked()) {
                                enableLimiter();
                            }
                        }
                    }
                } else {
                    virtSeek.setProgress(0);
                    virtSeek.setEnabled(false);

                    if (!bassBoostCheck.isChecked() && !equalizerCheck.isChecked() && !amplifierBox.isChecked()
                            && !bassBoostCheck2.isChecked()) {
                        bandTitle.setSelected(false);
                    }

                    // The Virtualizer is released and nulled so the next enable creates a fresh
                    // one.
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
        } else if (button == equalizerCheck) {
            try {
                if (isChecked) {
                    ensureLoudnessEnabled();
                    // Below API 29 the equalizer creates the processor unless the amplifier has
                    // one. From API 29 the bass and compressor may also hold it, so it is created
                    // only if all three are off.
                    if (Build.VERSION.SDK_INT < 29 && !amplifierBox.isChecked()) {
                        createDynamicsProcessing();
                    } else {
                        if (!amplifierBox.isChecked() && !bassBoostCheck.isChecked() &&
                                !bassBoostCheck2.isChecked()) {
                            createDynamicsProcessing();
                        }
                    }

                    // No processor at this point means creation failed on this device.
                    if (dynamicsProcessor == null) {
                        showToast("BALANCE not supported", "Restart device and check again");
                        return;
                    }

                    dynamicsProcessor.setEnabled(true);

                    dynamicsSeek.setEnabled(true);
                    bandTitle.setSelected(true);

                    applyInputGain(dynamicsSeek.getProgress());

                    if (bassBoostCheck2.isChecked()) {
                        enableLimiter();
                    }

                    disableLoudnessIfUnneeded();
                } else {
                    // 10 is the slider's reset value. It is also what gets stored as "currBL"
                    // below.
                    dynamicsSeek.setProgress(10);
                    dynamicsSeek.setEnabled(false);

                    if (!bassBoostCheck.isChecked() && !virtualizerCheck.isChecked() && !amplifierBox.isChecked() &&
                            !bassBoostCheck2.isChecked()) {
                        bandTitle.setSelected(false);
                    }

                    if (amplifierBox.isChecked() || (bassBoostCheck.isChecked()) && Build.VERSION.SDK_INT > 28) {
                        applyInputGain(dynamicsSeek.getProgress());
                    } else if (!bassBoostCheck2.isChecked() && dynamicsProcessor != null) {
                        {
                            dynamicsProcessor.setEnabled(false);
                            dynamicsProcessor.release();
                            dynamicsProcessor = null;
                        }
                    }

                    // The reset balance value is saved only when the equalizer is turned off.
                    prefsEditor.putInt("currBL", dynamicsSeek.getProgress()).apply();
                }

                prefsEditor.putBoolean("checked5", isChecked).apply();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        } else if (button == amplifierBox) {
            try {
                if (isChecked) {
                    // The amplifier and compressor exclude each other. setChecked(false) runs the
                    // compressor's off branch through this same listener before the amplifier sets
                    // up.
                    if (bassBoostCheck2.isChecked()) {
                        bassBoostCheck2.setChecked(false);
                    }

                    ensureLoudnessEnabled();

                    if (Build.VERSION.SDK_INT < 29 && !equalizerCheck.isChecked()) {
                        createDynamicsProcessing();
                    } else {
                        if (!equalizerCheck.isChecked() && !bassBoostCheck.isChecked()) {
                            createDynamicsProcessing();
                        }
                    }

                    if (dynamicsProcessor == null) {
                        showToast("AMPLIFIER not supported", "Restart device and check again");
                        return;
                    }

                    dynamicsProcessor.setEnabled(true);

                    bandTitle.setSelected(true);

                    applyInputGain(dynamicsSeek.getProgress());

                    disableLoudnessIfUnneeded();
                } else {
                    if (!bassBoostCheck.isChecked() && !virtualizerCheck.isChecked() && !equalizerCheck.isChecked()
                            && !bassBoostCheck2.isChecked()) {
                        bandTitle.setSelected(false);
                    }

                    // The processor stays alive when the equalizer or the API 29 bass still uses
                    // it, and only the gain is reapplied.
                    if (equalizerCheck.isChecked() || (bassBoostCheck.isChecked() && Build.VERSION.SDK_INT > 28)) {
                        applyInputGain(dynamicsSeek.getProgress());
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
        } else if (button == bassBoostCheck2) {
            try {
                if (isChecked) {
                    // The compressor and amplifier exclude each other. Unchecking the amplifier
                    // runs its off branch first.
                    if (amplifierBox.isChecked()) {
                        amplifierBox.setChecked(false);
                    }

                    ensureLoudnessEnabled();

                    if (Build.VERSION.SDK_INT < 29 && !equalizerCheck.isChecked()) {
                        createDynamicsProcessing();
                    } else {
                        if (!equalizerCheck.isChecked() && !bassBoostCheck.isChecked()) {
                            createDynamicsProcessing();
                        }
                    }

                    if (dynamicsProcessor == null) {
                        showToast("COMPRESSOR not supported", "Restart device and check again");
                        return;
                    }

                    dynamicsProcessor.setEnabled(true);

                    bandTitle.setSelected(true);

                    enableLimiter();
                    disableLoudnessIfUnneeded();
                } else {
                    // Only the limiter reference is dropped. The processor itself goes away below
                    // only when nothing else needs it.
                    limiter = null;

                    if (!bassBoostCheck.isChecked() && !virtualizerCheck.isChecked()
                            && !equalizerCheck.isChecked() && !amplifierBox.isChecked()) {
                        bandTitle.setSelected(false);
                    }

                    if (!equalizerCheck.isChecked() && !(bassBoostCheck.isChecked() && Build.VERSION.SDK_INT > 28)) {
                        if (dynamicsProcessor != null) {
                            dynamicsProcessor.setEnabled(false);
                            dynamicsProcessor.release();
                            dynamicsProcessor = null;
                        }
                    }
                }

                // Each checkbox has its own persisted key: "checked" for the main switch, then
                // "checked2", "checked3", "checked5", "checked6" and "checked7".
                prefsEditor.putBoolean("checked7", isChecked).apply();

            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Static accessors give other classes reach to private label fields of the given instance. The
     * activity argument must not be null.
     */
    public static void setDbLabel(EQ activity, TextView dbLabel) {
        activity.dbLabel = dbLabel;
    }

    public static TextView getValueLabel(EQ activity) {
        return activity.chainPlus2Button;
    }

    public static void setHzLabel(EQ activity, TextView hzLabel) {
        activity.clearSelectionButton = hzLabel;
    }

    public static TextView getPeakLabel(EQ activity) {
        return activity.balanceLabel;
    }

    public static void setGainLabel(EQ activity, TextView gainLabel) {
        activity.bandLabelOne = gainLabel;
    }

}
