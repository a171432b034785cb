/*
 * Checks the master switch and the bypass button against the live audio effects. Switching off
 * unchecks the box, stores checked as false, disables every listed control and slider, flattens
 * the sliders to 15 and releases the old Equalizer and DynamicsProcessing. Switching on restores
 * the CHAIN mode, the ROCK preset, its band levels and the amplifier gain. Bypass zeroes the
 * Equalizer bands and the gain target and disables DynamicsProcessing. It also updates the status
 * text, the toast and the notification, and a second tap restores them all.
 */
package com.lanrodex.reeq01;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.DynamicsProcessing;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The master switch (enabled) and the bypass (bypass1). */
public class MasterSwitchBypassTest extends EqTestBase {
    /** Views disableControls turns off; the +2 ... Wave group (gap1, gap4, gap5, gap6, gap9,
     *  chain2) is in use in CHAIN mode. */
    private static final int[] CONTROLS = {R.id.lvEQ, R.id.bypass1, R.id.strength1, R.id.lock1, R.id.reset1,
            R.id.undo1, R.id.rand1, R.id.flip1, R.id.select1, R.id.free1, R.id.abs1, R.id.chain1, R.id.draw1,
            R.id.scale1a, R.id.scale1b, R.id.currScale, R.id.step1, R.id.step2, R.id.step3, R.id.step4,
            R.id.stepL, R.id.stepR, R.id.gap1, R.id.gap2, R.id.gap3, R.id.gap4, R.id.gap5, R.id.gap6,
            R.id.gap9, R.id.chain2};

    @Test
    public void switchOffDisablesAndReleasesThenOnRestores() {
        start();
        tap(R.id.link1); // CHAIN mode
        EQ.presetList.performItemClick(null, 6, -1); // ROCK
        idle(300);
        Equalizer oldEq = effect("equalizer");
        DynamicsProcessing oldDp = effect("dynamicsProcessor");
        short[] rock = levels();
        // ROCK must leave band 4 off 0, so that the comparison after switching back on shows the
        // curve returned rather than a flat default.
        assertNotEquals(0, rock[4]);
        assertControlsEnabled(true);

        tap(R.id.enabled);
        assertFalse(((CheckBox) eq.findViewById(R.id.enabled)).isChecked());
        assertFalse(prefs().getBoolean("checked", true));
        assertControlsEnabled(false);
        // While off, all eleven sliders sit at the flat 15.
        for (int i = 0; i < 11; i++) assertEquals(15, slider(i).getProgress());
        // The instances captured before the switch-off are the ones checked, so the effects read
        // after switching on are whatever EQ holds then.
        assertReleased(oldEq);
        assertReleased(oldDp);

        tap(R.id.enabled);
        idle(300);
        assertTrue(prefs().getBoolean("checked", false));
        assertEquals("Mode: CHAIN", text(R.id.currMode));
        assertControlsEnabled(true);
        assertEquals("Preset: ROCK", text(R.id.currPreset));
        assertTrue(this.<Equalizer>effect("equalizer").getEnabled());
        assertArrayEquals(rock, levels());
        DynamicsProcessing dp = effect("dynamicsProcessor");
        assertTrue(dp.getEnabled());
        assertEquals(5f, dp.getInputGainByChannelIndex(0), 0.001f); // amplifier base, balance centred
    }

    @Test
    public void bypassNeutralisesEffectsThenRestoresThem() {
        start();
        EQ.presetList.performItemClick(null, 6, -1); // ROCK
        drag(slider(10), 20);                        // GAIN +5 dB: 500 mB
        idle(300);
        short[] rock = levels();
        assertEquals(500f, this.<LoudnessEnhancer>effect("loudnessEnhancer").getTargetGain(), 0.001f);

        tap(R.id.bypass1);
        assertEquals("Status: BYPASSED", text(R.id.currStatus));
        assertTrue(eq.findViewById(R.id.bypass1).isSelected());
        // new short[5] is five zeros: every band is flat while bypassed. The LoudnessEnhancer
        // stays in place, but with a 0 target.
        assertArrayEquals(new short[5], levels());
        assertEquals(0f, this.<LoudnessEnhancer>effect("loudnessEnhancer").getTargetGain(), 0.001f);
        assertFalse(this.<DynamicsProcessing>effect("dynamicsProcessor").getEnabled());
        assertEquals("REEQ Status: BYPASSED", ShadowToast.getTextOfLatestToast());
        assertEquals("Bypass , ROCK", notificationText());

        tap(R.id.bypass1);
        assertEquals("Status: ACTIVE", text(R.id.currStatus));
        assertFalse(eq.findViewById(R.id.bypass1).isSelected());
        assertArrayEquals(rock, levels());
        LoudnessEnhancer gain = effect("loudnessEnhancer");
        assertTrue(gain.getEnabled());
        // The 500 mB target set by the gain slider before the bypass comes back unchanged.
        assertEquals(500f, gain.getTargetGain(), 0.001f);
        DynamicsProcessing dp = effect("dynamicsProcessor");
        assertTrue(dp.getEnabled());
        assertEquals(5f, dp.getInputGainByChannelIndex(0), 0.001f);
        assertEquals("Active , ROCK", notificationText());

        // Touching a slider while bypassed ends the bypass before the move.
        tap(R.id.bypass1);
        drag(slider(0), 18);
        assertEquals("Status: ACTIVE", text(R.id.currStatus));
        assertFalse(eq.findViewById(R.id.bypass1).isSelected());
    }

    /**
     * Uses each view's resource entry name as the assertion message, so a failure names the view.
     * It then checks all eleven sliders.
     */
    private void assertControlsEnabled(boolean enabled) {
        for (int id : CONTROLS) {
            assertEquals(eq.getResources().getResourceEntryName(id), enabled, eq.findViewById(id).isEnabled());
        }
        for (int i = 0; i < 11; i++) assertEquals(enabled, slider(i).isEnabled());
    }

    /**
     * Reads the five band levels from whichever Equalizer EQ holds at the time of the call.
     */
    private short[] levels() {
        Equalizer e = effect("equalizer");
        short[] l = new short[5];
        for (short b = 0; b < 5; b++) l[b] = e.getBandLevel(b);
        return l;
    }

    /** A released effect refuses every call. */
    private static void assertReleased(AudioEffect e) {
        // An IllegalStateException from getEnabled counts as released; any other exception
        // propagates and errors the test.
        try {
            e.getEnabled();
            fail("effect not released");
        } catch (IllegalStateException expected) {
        }
    }
}
