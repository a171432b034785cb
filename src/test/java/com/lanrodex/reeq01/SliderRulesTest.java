/*
 * Each test selects a mode, drags band sliders to chosen values and compares the bands with values
 * worked out in the test. SELECTIVE LINK and LINK shift followers by the drag's change and wrap at
 * the ends, and ABSOLUTE copies the dragged value. CHAIN limits how far each neighbour may trail
 * the dragged band, using a per-distance offset table picked by the series buttons. The chain type
 * 2 test adds the pull-back of near neighbours and the hiding of two series buttons.
 */
package com.lanrodex.reeq01;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** The slider-mode rules of EQ.onProgressChanged, driven by drags in each mode. */
public class SliderRulesTest extends EqTestBase {

    @Test
    public void selectiveLinkMovesEveryMarkedSliderByTheDragAndWraps() {
        start();
        tap(R.id.slink1);
        // Band 5 stays unmarked, so it later shows that unmarked sliders move alone.
        for (int i = 0; i < 10; i++) if (i != 5) drag(slider(i), 15); // a touch marks it
        tap(R.id.slink1);
        int[] want = {15, 15, 15, 15, 15, 15, 15, 15, 15, 15};
        for (int i = 0; i < 10; i++) {
            if (i == 5) continue;
            // Each drag raises a marked slider by one, and all nine marked sliders must follow by
            // one.
            drag(slider(i), want[i] + 1);
            for (int j = 0; j < 10; j++) if (j != 5) want[j]++;
            assertArrayEquals("dragged " + i, want, bands());
        }
        drag(slider(5), 10); // not marked: moves alone
        want[5] = 10;
        assertArrayEquals(want, bands());

        // A follower reaching 30 wraps to 1, one reaching 0 wraps to 29.
        drag(slider(9), 30);
        // After the loop the marked sliders sit at 24; the drag of 9 to 30 is +6, so the followers
        // reach 30 and wrap to 1. The next drag is -1, taking them to 0, which wraps to 29.
        assertArrayEquals(new int[]{1, 1, 1, 1, 1, 10, 1, 1, 1, 30}, bands());
        drag(slider(9), 29);
        assertArrayEquals(new int[]{29, 29, 29, 29, 29, 10, 29, 29, 29, 29}, bands());
    }

    @Test
    public void linkMovesEveryOtherBandByTheDragAndWraps() {
        start();
        tap(R.id.free1);
        for (int i = 0; i < 10; i++) {
            // Before each drag all bands sit at 15 + i, so setting band i to 16 + i is a +1 change
            // that every band follows.
            drag(slider(i), 16 + i);
            for (int j = 0; j < 10; j++) assertEquals("dragged " + i, 16 + i, slider(j).getProgress());
            assertEquals(15, slider(10).getProgress());
        }
        // Band 0 has its own wrap test (== max, == 0); the others use >= 30, <= 0.
        for (int i : new int[]{0, 5}) {
            drag(slider(i), 30);
            // From 25 the drag to 30 is +5, so the others reach 30 and wrap to 1; for band 5 the
            // start is 29, a +1 change with the same result.
            for (int j = 0; j < 10; j++) assertEquals("dragged " + i, j == i ? 30 : 1, slider(j).getProgress());
            drag(slider(i), 29);
            for (int j = 0; j < 10; j++) assertEquals("dragged " + i, 29, slider(j).getProgress());
        }
    }

    @Test
    public void absoluteLevelsEveryBandToTheDraggedValue() {
        start();
        tap(R.id.abs1);
        for (int i = 0; i < 10; i++) {
            drag(slider(i), 5 + 2 * i);
            for (int j = 0; j < 10; j++) assertEquals("dragged " + i, 5 + 2 * i, slider(j).getProgress());
        }
    }

    @Test
    public void chainSeriesButtonsSetHowFarEachNeighbourMayLag() {
        start();
        tap(R.id.chain1);
        int[] ids = {R.id.gap1, R.id.gap2, R.id.gap3, R.id.gap4, R.id.gap5, R.id.gap6, R.id.gap9};
        String[] names = {"+2", "+3", "+4", "+5", "Increase", "Alternate", "Wave"};
        // Each row gives the lag for distances 1 to 9 from band 0. With +3, band 4 has offset 12
        // and ends at 30 - 12 = 18. A band stays at 15 when 15 + offset reaches 30, as +2 at
        // distance 8 does: 15 + 16 = 31.
        int[][] offsets = {
                {2, 4, 6, 8, 10, 12, 14, 16, 18},
                {3, 6, 9, 12, 15, 18, 21, 24, 27},
                {4, 8, 12, 16, 20, 24, 28, 29, 30},
                {5, 10, 15, 20, 25, 30, 35, 40, 45},
                {1, 3, 6, 10, 15, 21, 28, 29, 30},
                {10, 0, 10, 0, 10, 0, 10, 0, 10},
                {3, 6, 9, 6, 3, 0, 3, 6, 9}};
        for (int s = 0; s < ids.length; s++) {
            // Resetting before each series makes every neighbour trail from the flat 15.
            tap(R.id.reset1);
            tap(ids[s]);
            assertEquals("Mode: CHAIN [" + names[s] + "]", text(R.id.currMode));
            drag(slider(0), 30);
            for (int j = 1; j < 10; j++) {
                int off = offsets[s][j - 1];
                assertEquals(names[s] + " band " + j, 30 > 15 + off ? 30 - off : 15, slider(j).getProgress());
            }
        }
    }

    @Test
    public void chainKeepsBandsOnBothSidesWithinTheirDistancesOffset() {
        start();
        tap(R.id.chain1);
        tap(R.id.gap1); // +2: distance d may lag by 2d
        for (int i = 0; i < 10; i++) {
            tap(R.id.reset1);
            drag(slider(i), 25);
            for (int j = 0; j < 10; j++) {
                // For example band 3 dragged to 25 puts band 7, at distance 4, at max(15, 25 - 8)
                // = 17; dragging down to 5 puts it at min(15, 5 + 8) = 13.
                assertEquals("up " + i + "/" + j, Math.max(15, 25 - 2 * Math.abs(i - j)), slider(j).getProgress());
            }
            drag(slider(i), 5);
            for (int j = 0; j < 10; j++) {
                assertEquals("down " + i + "/" + j, Math.min(15, 5 + 2 * Math.abs(i - j)), slider(j).getProgress());
            }
        }
    }

    @Test
    public void chainType2PullsTheNearNeighboursBackTowardsTheCentre() {
        start();
        tap(R.id.chain1);
        tap(R.id.chain2);
        assertEquals("Chain Type 2\nMove Sliders about fixed position", ShadowToast.getTextOfLatestToast());
        // Switching to type 2 also selects the +5 series.
        assertEquals("Mode: CHAIN [+5]", text(R.id.currMode));
        assertEquals(View.GONE, eq.findViewById(R.id.gap6).getVisibility());
        assertEquals(View.GONE, eq.findViewById(R.id.gap9).getVisibility());

        // +5 moves distances 1 to 3; a neighbour pushed past the centre comes back, but not past it.
        drag(slider(0), 25);
        // With +5, band 1 trails 25 by 5 and reaches 20, while band 2's offset of 10 leaves it at
        // 15. When band 0 drops to 18, band 1 returns to 15 and stops there; the 5 and 12 drags
        // repeat this below the centre.
        assertArrayEquals(new int[]{25, 20, 15, 15, 15, 15, 15, 15, 15, 15}, bands());
        drag(slider(0), 18);
        assertArrayEquals(new int[]{18, 15, 15, 15, 15, 15, 15, 15, 15, 15}, bands());
        drag(slider(0), 5);
        assertArrayEquals(new int[]{5, 10, 15, 15, 15, 15, 15, 15, 15, 15}, bands());
        drag(slider(0), 12);
        assertArrayEquals(new int[]{12, 15, 15, 15, 15, 15, 15, 15, 15, 15}, bands());
        tap(R.id.reset1);
        drag(slider(5), 25, 18); // both neighbours of a middle band
        assertArrayEquals(new int[]{15, 15, 15, 15, 15, 18, 15, 15, 15, 15}, bands());

        // +2 (4th offset 8) moves distances 1 to 7.
        tap(R.id.gap1);
        tap(R.id.reset1);
        drag(slider(0), 30);
        // +2 offsets reach 14 at distance 7, so band 7 sits at 30 - 14 = 16; distance 8 needs 16
        // and stays at 15.
        assertArrayEquals(new int[]{30, 28, 26, 24, 22, 20, 18, 16, 15, 15}, bands());
        drag(slider(0), 16);
        assertArrayEquals(new int[]{16, 15, 15, 15, 15, 15, 15, 15, 15, 15}, bands());

        // Type 1 again: neighbours only keep within the offset and stay where they were left.
        tap(R.id.chain2);
        assertEquals("Chain Type 1\nMove Sliders from any position", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, eq.findViewById(R.id.gap9).getVisibility());
        tap(R.id.reset1);
        drag(slider(0), 25, 18);
        // After 25, bands 0 to 4 are 25, 23, 21, 19, 17. Back at 18, band 1 may be at most 18 + 2
        // = 20 and is pulled down. Band 2's limit of 22 and band 3's limit of 24 leave them where
        // they were.
        assertArrayEquals(new int[]{18, 20, 21, 19, 17, 15, 15, 15, 15, 15}, bands());
    }
}
