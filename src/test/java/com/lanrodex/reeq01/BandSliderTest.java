package com.lanrodex.reeq01;

import android.media.audiofx.Equalizer;

import org.junit.Test;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class BandSliderTest extends EqTestBase {

    @Test
    public void dragSetsBandShowsDbStoresCheckedRowAndUndoesToTouchSnapshot() {
        start();
        // Row 3 is now the checked row, so levels are stored as "levels3" plus the slider index.
        shadowOf(EQ.presetList).performItemClick(3);
        idle(10);
        // Progress 15 is 0 dB, so the drag to 20 reads 5 and gives 500 millibels.
        drag(slider(4), 17, 20);

        assertEquals("5", text(R.id.lvl5));
        // Slider 4 (even) pairs with slider 5 into Equalizer band 2: ceil(500 * (1 + 1/12) / 2.2).
        assertEquals(expectedBand(new int[]{0, 0, 0, 0, 500, 0, 0, 0, 0, 0}, 4, 2.2), equalizer().getBandLevel((short) 2));
        assertEquals(20, prefs().getInt("levels34", -1));
        // Slider 5 was not touched and keeps the row's stored 15.
        assertEquals(15, prefs().getInt("levels35", -1));

        // The touch took the snapshot: UNDO brings back the level from before the drag.
        tap(R.id.undo1);
        assertEquals(15, slider(4).getProgress());
        assertEquals("REDO", text(R.id.undo1));
        // The band returns to 0 along with the slider.
        assertEquals(0, equalizer().getBandLevel((short) 2));
    }

    @Test
    public void applyBandLevelPairsOddWithPreviousAndEvenWithNext() {
        start();
        drag(slider(2), 20);  // even: reads 2 and 3
        // t = 0.25: 500 * 1.25 / 2.2 = 284.1, rounded up to 285.
        assertEquals(expectedBand(new int[]{0, 0, 500, 0, 0, 0, 0, 0, 0, 0}, 2, 2.2), equalizer().getBandLevel((short) 1));
        drag(slider(3), 10);  // odd: reads 2 and 3, a negative level is scaled by (1 - t)
        // t = 1/6: (583.3 - 416.7) / 2.2 = 75.8, rounded up to 76. Both sliders write the same
        // band 1.
        assertEquals(expectedBand(new int[]{0, 0, 500, -500, 0, 0, 0, 0, 0, 0}, 3, 2.2), equalizer().getBandLevel((short) 1));
        drag(slider(9), 25);  // above band 5, t < 0: a positive level is divided by (1 + t)
        // t = -1/3: 1000 / (2/3) = 1500, and 1500 / 2.2 rounds up to 682.
        assertEquals(expectedBand(new int[]{0, 0, 500, -500, 0, 0, 0, 0, 0, 1000}, 9, 2.2), equalizer().getBandLevel((short) 4));
        // Equalizer bands 0 and 2 belong to sliders 0/1 and 4/5, which stayed at 0.
        assertEquals(0, equalizer().getBandLevel((short) 0));
        assertEquals(0, equalizer().getBandLevel((short) 2));
    }
}
