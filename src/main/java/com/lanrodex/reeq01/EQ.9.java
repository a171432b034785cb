package com.lanrodex.reeq01;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.Manifest.permission.RECORD_AUDIO;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.window.OnBackInvokedDispatcher;

import unnamed.BackToHomeCallback;
import unnamed.BandAnimator;

@SuppressWarnings("deprecation")
public class EQ extends Activity
        implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

    public static CheckBox autoCheck = null;
    public static ListView presetList = null;
    private static TextView bypassButton = null;
    private static boolean bypassed = false;
    private boolean autoMode;
    private Visualizer visualizer = null;
    private VisualizerView visualizerView = null;
    private SharedPreferences prefs = null;
    private Handler handler = null;
    private SharedPreferences.Editor prefsEditor = null;
    private BackToHomeCallback backCallback = null;
    private int audioSession;
    private int[] bandLevels;
    private boolean autoApply3, autoApply, isFirstRun;
    private boolean isLockedFlag, dualMode;
    private TextView titleLabel;
    private SeekBar bassBoostSeek;
    private SeekBar virtSeek;
    private SeekBar dynamicsSeek;
    private VerticalSeekBar[] bandSliders;
    private BandAnimator updateTask;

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
                    // The notification permission is asked only after the audio result arrives, so
                    // the two dialogs never overlap. Its own result comes back with code 103,
                    // which this switch ignores.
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
        isFirstRun = false;
        // A NullPointerException from views or fields that are not yet set up is logged, and the
        // rest of resume is skipped instead of crashing.
        try {
            if (visualizer != null && prefs != null && prefs.getBoolean("isVis", true)
                    && !prefs.getBoolean("isFX", false)) {
                if (autoApply3) {
                    autoApply3 = false;
                }
                // The visualizer is refreshed by replaying the title's click handler instead of
                // calling the refresh logic directly.
                titleLabel.callOnClick();
            }
            if (autoMode) {
                // The update task is restarted 400 ms after resume rather than immediately.
                handler.postDelayed(updateTask, 400);
            }
            if (autoCheck != null) {
                updateNotification();
            }

            // 14 fix
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // Effects are re-applied on resume only on Android 14, and only when auto-apply is
                // on, no session id has been received yet (0) and bypass is off.
                if (autoApply && audioSession == 0 && !bypassed) {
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
            // Back callback registration is limited to versions newer than VANILLA_ICE_CREAM. It
            // is undone in onStop on the same condition, so registration stays balanced.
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
        // Stops a scrolling parent from taking the gesture away mid-drag.
        seekbar.getParent().requestDisallowInterceptTouchEvent(true);
        // Touching any slider while bypassed first toggles bypass off through the button's own
        // click handler, so the edit is audible and the bypass state stays in one place.
        if (bypassed) {
            bypassButton.callOnClick();
        }
        // The undo snapshot is taken after un-bypassing but before the slider moves, so undo
        // returns to the pre-drag levels.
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
            // Hardcoded to ten bands, so bandSliders must hold at least ten sliders whenever
            // either mode is on. Copying progress into secondary progress marks the released
            // position as the new reference for the linked sliders.
            if (isLockedFlag || dualMode) { // sync secondary progress with current
                for (int slider = 0; slider < 10; slider++) {
                    bandSliders[slider].setSecondaryProgress(bandSliders[slider].getProgress());
                }
            }
            // The levels are saved under a key suffixed with the checked preset position, so each
            // preset keeps its own levels. With nothing checked the position is -1 and the key
            // becomes "levels-1".
            savePresets("levels" + presetList.getCheckedItemPosition());

            int bamp = 0;
            // Each effect slider stores its final value only on release, not on every progress
            // change. This keeps writes to preferences down during a drag.
            if (seekBar == bassBoostSeek) { // Bass boost SeekBar processing
                prefsEditor = prefs.edit();
                bamp = bassBoostSeek.getProgress();
                prefsEditor.putInt("currBB", bamp);
                prefsEditor.apply();
            }
            if (seekBar == virtSeek) { // Virtualizer SeekBar processing
                prefsEditor = prefs.edit();
                bamp = virtSeek.getProgress();
                prefsEditor.putInt("currVR", bamp);
                prefsEditor.apply();
            }
            if (seekBar == dynamicsSeek) { // Dynamics boost SeekBar processing
                prefsEditor = prefs.edit();
                bamp = dynamicsSeek.getProgress();
                prefsEditor.putInt("currBL", bamp);
                prefsEditor.apply();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
