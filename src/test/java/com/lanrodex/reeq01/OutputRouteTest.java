/*
 * Checks the long-press popup on preset rows that stores route presets in prefs, as a boolean flag
 * plus a row position for wired and Bluetooth connect and disconnect. Headset-plug and Bluetooth
 * ACL broadcasts then pick the stored rows. Disabling a route clears its flags, and broadcasts
 * without a state, without a device or with a non-audio device change nothing. Auto close finishes
 * EQ. At start, the outputs present decide between a route preset and lastSet.
 */
package com.lanrodex.reeq01;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Parcel;
import android.widget.ListView;
import android.widget.PopupMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OutputRouteTest extends EqTestBase {
    private static final int HEADPHONES = 0x0418; // BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES
    private static final int PHONE = 0x020C;      // BluetoothClass.Device.PHONE_SMART

    @Test
    public void menuEntriesStoreRoutePresetsThatPlugAndBluetoothPick() {
        start();
        // Row 6 is ROCK; the entry stores the long-pressed row as isWiredSelectPos.
        menu(6, R.id.selWired);
        assertTrue(prefs().getBoolean("isWiredSelect", false));
        assertEquals(6, prefs().getInt("isWiredSelectPos", -1));
        assertEquals("Autoselect 'ROCK' when\nWired Headset connected", ShadowToast.getTextOfLatestToast());
        menu(9, R.id.desWired);
        menu(12, R.id.selBt);
        menu(15, R.id.desBt);

        // Rows 9, 12 and 15 are CLASSIC, CLUB and VOCALS. Plug state 1 picks the wired select row
        // and 0 the wired deselect row, and the ACL connect and disconnect pick the two Bluetooth
        // rows.
        plug(1);
        assertEquals("Preset: ROCK", text(R.id.currPreset));
        // A route pick also stores lastSet, the row that is restored at start.
        assertEquals(6, prefs().getInt("lastSet", -1));
        plug(0);
        assertEquals("Preset: CLASSIC", text(R.id.currPreset));
        bluetooth(BluetoothDevice.ACTION_ACL_CONNECTED, HEADPHONES);
        assertEquals("Preset: CLUB", text(R.id.currPreset));
        bluetooth(BluetoothDevice.ACTION_ACL_DISCONNECTED, HEADPHONES);
        assertEquals("Preset: VOCALS", text(R.id.currPreset));

        // Disable clears both flags of a route and keeps the positions.
        menu(0, R.id.disWired);
        menu(0, R.id.disBt);
        assertEquals("Autoselect disabled for\nBluetooth Headset", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("isWiredDeselect", true));
        assertFalse(prefs().getBoolean("isBtSelect", true));
        assertEquals(6, prefs().getInt("isWiredSelectPos", -1));
        // POP, row 7, is picked by hand. With both routes disabled, none of the four events below
        // may move off it.
        EQ.presetList.performItemClick(null, 7, -1);
        plug(1);
        plug(0);
        bluetooth(BluetoothDevice.ACTION_ACL_CONNECTED, HEADPHONES);
        bluetooth(BluetoothDevice.ACTION_ACL_DISCONNECTED, HEADPHONES);
        assertEquals("Preset: POP", text(R.id.currPreset));
    }

    @Test
    public void receiverIgnoresIncompleteBroadcastsAndAutoCloseWins() {
        // Deselect and auto close are both on here. After the Bluetooth disconnect, EQ finishes
        // while the preset is still POP.
        prefs().edit().putBoolean("isWiredDeselect", true).putBoolean("isWiredAutoClose", true)
                .putBoolean("isBtSelect", true).putBoolean("isBtDeselect", true)
                .putBoolean("isBtAutoClose", true).commit();
        // The last unplug is sticky: registering the receiver hands it over again, which must not close EQ.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        start();
        EQ.presetList.performItemClick(null, 7, -1); // POP
        send(new Intent(Intent.ACTION_HEADSET_PLUG));                 // no state
        bluetooth(BluetoothDevice.ACTION_ACL_CONNECTED, PHONE);        // not an audio device
        send(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED));        // no device
        assertEquals("Preset: POP", text(R.id.currPreset));
        assertFalse(eq.isFinishing());

        bluetooth(BluetoothDevice.ACTION_ACL_DISCONNECTED, HEADPHONES);
        assertTrue(eq.isFinishing());
        assertEquals("Preset: POP", text(R.id.currPreset));

        // A fresh activity is needed because the first one is finishing; the wired unplug must
        // then close the new one as well.
        controller.pause().stop().destroy();
        start();
        plug(0);
        assertTrue(eq.isFinishing());
    }

    /** At start the first output with a saved route preset picks it; otherwise lastSet is restored. */
    @Test
    public void startPicksThePresetOfTheActiveRoute() {
        // Wired maps to row 6 and Bluetooth to row 12, while lastSet is row 9.
        prefs().edit().putBoolean("isWiredSelect", true).putInt("isWiredSelectPos", 6)
                .putBoolean("isBtSelect", true).putInt("isBtSelectPos", 12).putInt("lastSet", 9).commit();
        startWith(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, AudioDeviceInfo.TYPE_WIRED_HEADSET);
        assertEquals("Preset: ROCK", text(R.id.currPreset));
        assertTrue(ShadowToast.showedToast("ROCK selected from wired"));

        controller.pause().stop().destroy();
        // With only an A2DP output, the Bluetooth row 12, CLUB, is picked.
        startWith(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP);
        assertEquals("Preset: CLUB", text(R.id.currPreset));

        controller.pause().stop().destroy();
        // The speaker and a Bluetooth output, whose option is off now: the last used preset comes back.
        prefs().edit().putBoolean("isBtSelect", false).putInt("lastSet", 9).commit();
        startWith(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, AudioDeviceInfo.TYPE_BLUETOOTH_A2DP);
        // CLASSIC is row 9, the stored lastSet.
        assertEquals("Preset: CLASSIC", text(R.id.currPreset));
    }

    /** Opens EQ like start(), with these output devices in place before EqInitializer runs. */
    private void startWith(int... outputTypes) {
        // The devices go onto the shadow AudioManager once the activity is visible, before the
        // long idle(1000) in which start-up is meant to read them.
        controller = Robolectric.buildActivity(EQ.class).create().start().resume().visible();
        eq = controller.get();
        List<AudioDeviceInfo> outputs = new ArrayList<>();
        for (int type : outputTypes) outputs.add(AudioDeviceInfoBuilder.newBuilder().setType(type).build());
        shadowOf((AudioManager) eq.getSystemService(Context.AUDIO_SERVICE)).setOutputDevices(outputs);
        idle(1000);
    }

    /** A long press on a preset row, then a tap on the popup menu's entry. */
    private void menu(int row, int itemId) {
        ListView list = EQ.presetList;
        // The first visible child serves only as the anchor view; the position and id both name
        // the target row that the menu entry stores.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), row, row);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle(10);
    }

    private void plug(int state) {
        send(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
    }

    private void bluetooth(String action, int deviceClass) {
        // The BluetoothClass is built from a parcel holding only the class int, and
        // setDataPosition(0) rewinds it so createFromParcel reads that int.
        Parcel p = Parcel.obtain();
        p.writeInt(deviceClass);
        p.setDataPosition(0);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setBluetoothClass(BluetoothClass.CREATOR.createFromParcel(p));
        p.recycle();
        send(new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    private static void send(Intent intent) {
        // Sent through the application, followed by idle(10) so the receiver has run before the
        // caller asserts.
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        idle(10);
    }
}
