/*
 * Checks how the equalizer screen handles audio-effect session broadcasts sent through the
 * Robolectric application. An open broadcast from an installed package shows its label and
 * switches the session id. It also builds a new Equalizer that keeps the selected preset's band
 * levels. A repeated close for the same package and session changes nothing, a tap on the label
 * reconnects, an unknown package gets a fallback label, and a custom action finishes the activity.
 * A second test sets the lock-connect preference and expects the first app to keep the session.
 */
package com.lanrodex.reeq01;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerSessionTest extends EqTestBase {

    @Test
    public void sessionBroadcastReloadsEqualizerOnItAndShowsTheAppLabel() {
        install("com.example.player", "Player X");
        start();
        // Row 6 is picked and given 300 ms so its levels reach the global equalizer before they
        // are captured as the reference for every later comparison.
        EQ.presetList.performItemClick(null, 6, -1); // ROCK
        idle(300);
        Equalizer global = equalizer();
        short[] rock = levels(global);

        send(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION, "com.example.player", 77);
        assertEquals("Player X", text(R.id.currCon3));
        assertEquals(77, EQ.getAudioSession(eq));
        // Switching session must build a new Equalizer object, and the next assertion requires the
        // ROCK levels to be applied to that new object as well.
        assertNotSame(global, equalizer());
        assertArrayEquals(rock, levels(equalizer()));
        assertEquals("REEQ connected to: Player X", ShadowToast.getTextOfLatestToast());

        // The same app and session again: nothing is reloaded and no toast is shown.
        Equalizer session = equalizer();
        // Clearing toasts first means the null check below proves the close broadcast made no
        // toast, rather than passing or failing on an older one.
        ShadowToast.reset();
        send(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION, "com.example.player", 77);
        assertSame(session, equalizer());
        assertNull(ShadowToast.getLatestToast());

        // A tap on the label reconnects to the same session.
        tap(R.id.currCon3);
        assertNotSame(session, equalizer());
        assertArrayEquals(rock, levels(equalizer()));
        assertEquals("REEQ connected to: Player X", ShadowToast.getTextOfLatestToast());

        // Another app takes over; a package that is not installed shows "Unknown Media".
        send(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION, "com.example.gone", 88);
        assertEquals("Unknown Media", text(R.id.currCon3));
        assertEquals(88, EQ.getAudioSession(eq));

        assertFalse(eq.isFinishing());
        // The custom action needs no package or session, so it goes out with null and 0.
        send("fis5eq", null, 0);
        assertTrue(eq.isFinishing());
    }

    @Test
    public void lockConnectKeepsTheFirstApp() {
        // commit() writes synchronously, so the flag is stored before the activity is created and
        // reads it.
        prefs().edit().putBoolean("isLockConnect", true).commit();
        install("com.example.player", "Player X");
        install("com.example.other", "Other Y");
        start();
        send(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION, "com.example.player", 77);
        assertEquals("Player X", text(R.id.currCon3));
        Equalizer first = equalizer();

        send(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION, "com.example.other", 88);
        assertEquals("Player X", text(R.id.currCon3));
        assertEquals(77, EQ.getAudioSession(eq));
        // The same Equalizer object shows the second app's open broadcast built nothing new.
        assertSame(first, equalizer());
    }

    private void send(String action, String pkg, int session) {
        // Every broadcast carries both standard AudioEffect extras, even when the package is null.
        Intent intent = new Intent(action)
                .putExtra(AudioEffect.EXTRA_AUDIO_SESSION, session)
                .putExtra(AudioEffect.EXTRA_PACKAGE_NAME, pkg);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // A short idle lets the broadcast be handled before the caller asserts on the screen.
        idle(10);
    }

    private static void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // A non-localized label lets the package manager report the label without any string
        // resource, which is what the label view is expected to show.
        info.applicationInfo.nonLocalizedLabel = label;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static short[] levels(Equalizer e) {
        // Five bands are enough to compare the preset on two different Equalizer instances.
        short[] l = new short[5];
        for (short b = 0; b < 5; b++) l[b] = e.getBandLevel(b);
        return l;
    }
}
