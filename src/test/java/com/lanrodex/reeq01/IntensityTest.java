/*
 * Taps the strength button four times from MED and checks each step: the label, the scale text,
 * the stored eqIntensity value and the five Equalizer band levels. Before the taps, two sliders
 * are moved off flat, so each band's expected level comes from expectedBand with that intensity's
 * factor.
 */
package com.lanrodex.reeq01;

import android.media.audiofx.Equalizer;

import org.junit.Test;


import static org.junit.Assert.assertEquals;

public class IntensityTest extends EqTestBase {

    @Test
    public void strengthCyclesMedHiUltLowStoresItAndReappliesBands() {
        // Starting at MED, value 1, means four taps pass through every intensity and end back on
        // MED.
        prefs().edit().putString("eqIntensity", "1").commit();
        start();
        assertEquals("MED", text(R.id.strength1));
        drag(slider(0), 20);
        drag(slider(9), 10);
        // Progress 20 and 10 lie 5 steps above and below the flat 15, taken here as 500 and −500,
        // or 100 per step; the other eight sliders stay at 0.
        int[] levels = {500, 0, 0, 0, 0, 0, 0, 0, 0, -500};

        String[] labels = {"HI", "ULT", "LOW", "MED"};
        String[] scales = {"Intensity: HIGH", "Intensity: ULTRA", "Intensity: LOW", "Intensity: MEDIUM"};
        String[] stored = {"2", "3", "0", "1"};
        // Each factor belongs to the intensity at the same index in labels. Band 4 reads slider 9,
        // so it is the only band fed the −500 input.
        double[] factors = {2.2, 2.1, 3.5, 2.3};
        for (int k = 0; k < 4; k++) {
            tap(R.id.strength1);
            assertEquals(labels[k], text(R.id.strength1));
            assertEquals(scales[k], text(R.id.currScale));
            assertEquals(stored[k], prefs().getString("eqIntensity", null));
            // All ten bands are applied again in order, so each Equalizer band ends with its odd slider.
            for (int band = 0; band < 5; band++) {
                assertEquals(labels[k] + " band " + band, expectedBand(levels, 2 * band + 1, factors[k]),
                        equalizer().getBandLevel((short) band));
            }
        }
    }
}
