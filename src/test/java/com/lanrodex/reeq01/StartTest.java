/*
 * Starts the equalizer activity with seeded preferences and permissions, then checks what it
 * builds. This covers the layout root, a 31-row preset list mixing custom names with built-in
 * presets, flat sliders with frequency labels, the session receiver's registered actions, the
 * first-run dialogs and the runtime permission requests. DONE must store the dialog flags so that
 * a restart shows no new dialog. A second test seeds switch and intensity preferences and checks
 * the restored widget states.
 */
package com.lanrodex.reeq01;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AudioSessionReceiver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends EqTestBase {
    private static final String[] FREQS = {"32", "64", "130", "270", "650", "1k", "2k", "4k", "8k", "16k", "GAIN"};
    private static final int[] FREQ_IDS = {R.id.freq1, R.id.freq2, R.id.freq3, R.id.freq4, R.id.freq5, R.id.freq6,
            R.id.freq7, R.id.freq8, R.id.freq9, R.id.freq10, R.id.freq0};

    @Test
    public void opensWithPresetsSlidersReceiverDialogsAndPermissionRequests() {
        Application app = RuntimeEnvironment.getApplication();
        // customSet0 renames the first row, while row 6 is the built-in ROCK, so a name stored
        // under that index must not appear.
        prefs().edit().putString("customSet0", "Mine").putString("customSet6", "Ignored").commit();
        // Install-time permissions on a device; only the runtime ones are asked.
        shadowOf(app).grantPermissions(Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.BLUETOOTH);
        start();

        assertEquals(R.id.eq_layout, ((android.view.ViewGroup) eq.findViewById(android.R.id.content)).getChildAt(0).getId());
        ListView list = eq.findViewById(R.id.lvEQ);
        // Rows 0 to 5 are Custom 1 to 6, rows 6 to 24 are built-in presets and rows 25 to 30 are
        // Custom 7 to 12, 31 in all.
        assertEquals(31, list.getAdapter().getCount());
        assertEquals("Mine", list.getAdapter().getItem(0));
        assertEquals("Custom 6", list.getAdapter().getItem(5));
        assertEquals("ROCK", list.getAdapter().getItem(6));
        assertEquals("HIGHCUT FILTER", list.getAdapter().getItem(22));
        assertEquals("LOWCUT FILTER", list.getAdapter().getItem(24));
        assertEquals("Custom 7", list.getAdapter().getItem(25));
        assertEquals("Custom 12", list.getAdapter().getItem(30));
        for (int i = 0; i < 11; i++) {
            assertEquals(15, slider(i).getProgress());
            assertEquals(FREQS[i], text(FREQ_IDS[i]));
            assertEquals("0", text(LEVELS[i]));
        }

        // The event receiver takes the session, route and close broadcasts.
        for (String action : new String[]{AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION,
                AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION, Intent.ACTION_HEADSET_PLUG,
                "android.bluetooth.device.action.ACL_CONNECTED", "android.bluetooth.device.action.ACL_DISCONNECTED", "fis5eq"}) {
            boolean found = false;
            // Several receivers may match one action; at least one of them must be an
            // AudioSessionReceiver.
            for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(new Intent(action))) {
                found |= r instanceof AudioSessionReceiver;
            }
            assertTrue(action, found);
        }

        // Features and Quick Start show; the Android 14 dialog does not on SDK 35.
        assertEquals(Arrays.asList("RE Equalizer 1.7.4 features", "Quick Start"), shownTitles());
        // RECORD_AUDIO goes to the system dialog first; POST_NOTIFICATIONS is asked too.
        ShadowActivity.IntentForResult request = shadowOf(eq).getNextStartedActivityForResult();
        // The RECORD_AUDIO request goes out as a started activity with code 101, while
        // POST_NOTIFICATIONS is recorded by the shadow under code 103.
        assertEquals(101, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        assertEquals(103, shadowOf(eq).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(eq).getLastRequestedPermission().requestedPermissions);

        // DONE stores each dialog's flag, so the next start shows neither.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        idle(10);
        assertTrue(prefs().getBoolean("isNew32", false));
        assertTrue(prefs().getBoolean("isAlerted", false));
        // The first activity is fully torn down, so the second start creates a new one that reads
        // the stored flags.
        controller.pause().stop().destroy();
        int shown = ShadowDialog.getShownDialogs().size();
        start();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void loadSettingsRestoresSavedSwitches() {
        prefs().edit().putBoolean("checked", false).putBoolean("checked3", true).putInt("currVR", 6)
                .putBoolean("checked6", false).putBoolean("checked7", true).putString("eqIntensity", "0").commit();
        start();
        assertFalse(EQ.enabledCheck.isChecked());
        assertFalse(slider(0).isEnabled());
        assertTrue(((CheckBox) eq.findViewById(R.id.fx_check2)).isChecked());
        assertEquals(6, ((SeekBar) eq.findViewById(R.id.fx_seek2)).getProgress());
        assertFalse(((CheckBox) eq.findViewById(R.id.fx_check5)).isChecked());
        assertTrue(((CheckBox) eq.findViewById(R.id.fx_check6)).isChecked());
        assertEquals("LOW", text(R.id.strength1));
        assertEquals("Intensity: LOW", text(R.id.currScale));
    }

    private static List<String> shownTitles() {
        List<String> titles = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // String.valueOf turns a dialog without a title into "null" instead of throwing.
            titles.add(String.valueOf(shadowOf((AlertDialog) d).getTitle()));
        }
        return titles;
    }
}
