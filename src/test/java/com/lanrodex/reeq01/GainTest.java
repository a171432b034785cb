/*
 * Moves the gain slider (index 10) and checks the LoudnessEnhancer it drives. Progress 20 shows 5
 * and sets a 500 mB target. Returning to 15 shows 0 and releases the enhancer. With isGainUltra
 * set, the same 20 gives three times as much.
 */
package com.lanrodex.reeq01;

import android.media.audiofx.LoudnessEnhancer;

import org.junit.Test;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class GainTest extends EqTestBase {

    @Test
    public void gainSliderSetsTargetGainAndFifteenSwitchesItOff() {
        start();
        drag(slider(10), 18, 20);
        assertEquals("5", text(R.id.lvl0));
        LoudnessEnhancer le = enhancer();
        assertTrue(le.getEnabled());
        // Progress 20 is 5 steps above the flat 15, and 5 × 100 = 500 millibels.
        assertEquals(500f, le.getTargetGain(), 0f);

        drag(slider(10), 15);
        assertEquals("0", text(R.id.lvl0));
        assertNull(enhancer()); // released, not left at 0 mB
    }

    @Test
    public void gainUltraTriplesTheGain() {
        prefs().edit().putBoolean("isGainUltra", true).commit();
        start();
        drag(slider(10), 20);
        // (20 − 15) × 3 = 15 is shown, and 15 × 100 gives the 1500 mB target.
        assertEquals("15", text(R.id.lvl0));
        assertEquals(1500f, enhancer().getTargetGain(), 0f);
    }

    private LoudnessEnhancer enhancer() {
        return effect("loudnessEnhancer");
    }
}
