/*
 * Drives the buttons under the sliders and checks the ten band progresses after each tap, together
 * with the copies stored under levels0 plus the band index for the checked row 0. The tools raise,
 * lower, widen, flatten, rotate, flip, randomise and reset the curve. Undo toggles with redo, and
 * GET/SET copies levels to another row. While locked, every tool refuses with a toast.
 */
package com.lanrodex.reeq01;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The level tools under the sliders. */
public class LevelToolsTest extends EqTestBase {
    /**
     * Ten progresses on both sides of the flat 15, with band 4 exactly at 15, so widen and flatten
     * can be seen to leave that band alone.
     */
    private static final int[] CURVE = {10, 12, 18, 20, 15, 22, 8, 17, 13, 19};

    @Test
    public void toolsReshapeTheCurveAndStoreItUnderTheCheckedRow() {
        startWithLevels(CURVE);
        tap(R.id.step1); // raise all
        // Every band moves up by one step.
        assertStored(11, 13, 19, 21, 16, 23, 9, 18, 14, 20);
        tap(R.id.step2); // lower all
        assertStored(CURVE);
        tap(R.id.step3); // widen: one step away from 15
        assertStored(9, 11, 19, 21, 15, 23, 7, 18, 12, 20);
        tap(R.id.step4); // flatten: one step towards 15
        assertStored(CURVE);
        tap(R.id.stepL); // rotate left, band 0 wraps to band 9
        assertStored(12, 18, 20, 15, 22, 8, 17, 13, 19, 10);
        tap(R.id.stepR); // rotate right, band 9 wraps to band 0
        assertStored(CURVE);
        tap(R.id.flip1); // p becomes 30 - p
        assertStored(20, 18, 12, 10, 15, 8, 22, 13, 17, 11);
        tap(R.id.rand1);
        for (int i = 0; i < 10; i++) {
            // A random curve stays within 10..20, and each value is also stored for row 0.
            assertTrue(slider(i).getProgress() >= 10 && slider(i).getProgress() <= 20);
            assertEquals(slider(i).getProgress(), prefs().getInt("levels0" + i, -1));
        }
        tap(R.id.reset1); // row 0 is not a built-in preset: everything flat
        assertStored(15, 15, 15, 15, 15, 15, 15, 15, 15, 15);
        assertEquals("All Levels set to 0dB", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void raiseAndLowerWrapAroundAtTheEnds() {
        startWithLevels(30, 0, 29, 1, 15, 15, 15, 15, 15, 15);
        tap(R.id.step1);
        // 30 + 1 wraps to 0 while 29 reaches 30. The two lowers below take 0 through 30 to 29, and
        // 2 down to 0.
        assertStored(0, 1, 30, 2, 16, 16, 16, 16, 16, 16);
        tap(R.id.step2);
        tap(R.id.step2);
        assertStored(29, 30, 28, 0, 14, 14, 14, 14, 14, 14);
    }

    @Test
    public void widenAndFlattenRefuseAtTheirLimits() {
        startWithLevels(2, 20, 29, 15, 15, 15, 15, 15, 15, 15);
        tap(R.id.step3);
        assertStored(1, 21, 30, 15, 15, 15, 15, 15, 15, 15);
        tap(R.id.step3); // a band at 30: widen does nothing
        assertStored(1, 21, 30, 15, 15, 15, 15, 15, 15, 15);
        tap(R.id.step4);
        tap(R.id.step2);
        // Flatten took 1, 21 and 30 to 2, 20 and 29 and left the 15s alone, then the lower moved
        // every band down one.
        assertStored(1, 19, 28, 14, 14, 14, 14, 14, 14, 14);
        tap(R.id.step4); // a band at 14: flatten does nothing
        assertStored(1, 19, 28, 14, 14, 14, 14, 14, 14, 14);
        tap(R.id.step3);
        assertStored(0, 20, 29, 13, 13, 13, 13, 13, 13, 13);
        tap(R.id.step3); // a band at 0
        assertStored(0, 20, 29, 13, 13, 13, 13, 13, 13, 13);
        tap(R.id.step1);
        tap(R.id.step1);
        tap(R.id.step1);
        // Three raises carry 29 through 30 and wrap it to 1, while the 13s land on 16, one step
        // above flat.
        assertStored(3, 23, 1, 16, 16, 16, 16, 16, 16, 16);
        tap(R.id.step4); // a band at 16
        assertStored(3, 23, 1, 16, 16, 16, 16, 16, 16, 16);
    }

    @Test
    public void undoTakesBackTheLastEditAndRedoBringsItBack() {
        startWithLevels(CURVE);
        drag(slider(0), 25);
        // One button does both jobs: after an undo it reads REDO, and the next tap puts the undone
        // edit back.
        tap(R.id.undo1);
        assertEquals("REDO", text(R.id.undo1));
        assertStored(CURVE);
        tap(R.id.undo1);
        assertEquals("UNDO", text(R.id.undo1));
        assertStored(25, 12, 18, 20, 15, 22, 8, 17, 13, 19);

        // A reset is undoable in the same way as a slider move.
        tap(R.id.reset1);
        tap(R.id.undo1);
        assertStored(25, 12, 18, 20, 15, 22, 8, 17, 13, 19);

        // A preset tap is undone too: back to the row and levels before it.
        EQ.presetList.performItemClick(null, 6, 6);
        idle(10);
        tap(R.id.undo1);
        assertEquals(0, EQ.presetList.getCheckedItemPosition());
        assertEquals(0, prefs().getInt("lastSet", -1));
        assertStored(25, 12, 18, 20, 15, 22, 8, 17, 13, 19);
    }

    @Test
    public void getThenSetCopiesTheLevelsOntoTheRowPickedMeanwhile() {
        start();
        drag(slider(0), 20);
        drag(slider(10), 18);
        tap(R.id.select1);
        assertEquals("SET", text(R.id.select1));
        assertEquals("Select target preset\nPress SET to save levels", ShadowToast.getTextOfLatestToast());
        // GET stores every slider under transport plus its index, the gain slider (index 10)
        // included.
        assertEquals(20, prefs().getInt("transport0", -1));
        assertEquals(18, prefs().getInt("transport10", -1));

        EQ.presetList.performItemClick(null, 6, 6);
        idle(10);
        assertEquals(21, slider(6).getProgress()); // ROCK's own curve first
        tap(R.id.select1);
        assertEquals("GET", text(R.id.select1));
        // All eleven values, gain included, replace ROCK's curve on screen and are stored under
        // row 6's keys, levels6 plus the index.
        int[] want = {20, 15, 15, 15, 15, 15, 15, 15, 15, 15, 18};
        assertArrayEquals(want, progresses());
        for (int i = 0; i < 11; i++) assertEquals(want[i], prefs().getInt("levels6" + i, -1));
    }

    @Test
    public void resetOnABuiltInRowRestoresItsOwnCurve() {
        start();
        EQ.presetList.performItemClick(null, 6, 6);
        idle(10);
        drag(slider(7), 2);
        tap(R.id.reset1);
        // EQ.presetLevels6 (ROCK)
        assertArrayEquals(new int[]{15, 15, 15, 15, 15, 15, 21, 24, 26, 18, 15}, progresses());
        assertEquals("ROCK set to default", ShadowToast.getTextOfLatestToast());
        // Key levels67 is row 6, slider 7, the one the drag had moved to 2; the reset wrote back
        // ROCK's 24.
        assertEquals(24, prefs().getInt("levels67", -1));
    }

    @Test
    public void everyToolRefusesWhileLocked() {
        startWithLevels(CURVE);
        tap(R.id.select1); // GET still works while locked
        tap(R.id.lock1);
        int[] ids = {R.id.reset1, R.id.undo1, R.id.select1, R.id.rand1, R.id.flip1,
                R.id.step1, R.id.step2, R.id.step3, R.id.step4, R.id.stepL, R.id.stepR};
        for (int id : ids) {
            // Clearing the toasts first ensures that the toast read after each tap came from that
            // tap.
            ShadowToast.reset();
            tap(id);
            assertEquals("Sliders locked\nPress LOCK to enable", ShadowToast.getTextOfLatestToast());
            assertArrayEquals(CURVE, bands());
        }
        // The label is still SET from before the lock, so the locked tap on select1 did not switch
        // it back.
        assertEquals("SET", text(R.id.select1));
    }

    /** The ten bands show these levels, and row 0 (the checked row) has them stored. */
    private void assertStored(int... want) {
        // Only the ten band sliders are compared here; the loop below checks the same ten stored
        // keys.
        assertArrayEquals(want, bands());
        for (int i = 0; i < 10; i++) assertEquals("levels0" + i, want[i], prefs().getInt("levels0" + i, -1));
    }
}
