/*
 * Covers the mode buttons of the equalizer screen and what a drag or swipe does in each mode:
 * ABSOLUTE, SUSPEND, CHAIN through BIND, LINK, LOCKED, AUTO stepping, DRAW and SELECTIVE LINK.
 * Each test starts the activity, presses buttons with tap or userTap and moves sliders with drag.
 * It then compares the mode label, toasts, slider progress, enabled states and stored preferences.
 * The helpers check the chain-series buttons' enabled state, find a slider's horizontal centre,
 * compute the level DRAW gives a height, and replay a finger path as raw MotionEvents on the
 * slider layout.
 */
package com.lanrodex.reeq01;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The mode buttons and what each mode does to the other sliders. */
public class SliderModesTest extends EqTestBase {

    @Test
    public void modeButtonsSwitchTheRuleASliderDragFollows() {
        start();
        userTap(R.id.gap1); // the chain steps are off outside CHAIN, from the start on
        assertEquals("Mode: SUSPEND", text(R.id.currMode));
        assertChainSteps(false);
        tap(R.id.abs1);
        assertEquals("Mode: ABSOLUTE", text(R.id.currMode));
        drag(slider(3), 22);
        for (int i = 0; i < 10; i++) {
            assertEquals(22, slider(i).getProgress());
            assertEquals("7", text(LEVELS[i])); // (3000 * 22 / 30 - 1500) / 100
        }
        // GAIN, slider 10, is not a band and keeps 15 while ABSOLUTE levels the ten bands.
        assertEquals(15, slider(10).getProgress());
        tap(R.id.enabled);
        tap(R.id.enabled); // the master switch off and on keeps the mode
        userTap(R.id.gap1);
        assertEquals("Mode: ABSOLUTE", text(R.id.currMode));
        assertChainSteps(false);

        tap(R.id.suspend1);
        assertEquals("Mode: SUSPEND", text(R.id.currMode));
        drag(slider(3), 10);
        // In SUSPEND only the dragged band moves: band 3 goes to 10 and the others keep the 22
        // left by ABSOLUTE.
        assertArrayEquals(new int[]{22, 22, 22, 10, 22, 22, 22, 22, 22, 22}, bands());

        // BIND toggles SUSPEND and CHAIN; the chain series buttons work only in CHAIN.
        tap(R.id.link1);
        assertEquals("Mode: CHAIN", text(R.id.currMode));
        assertChainSteps(true);
        userTap(R.id.gap1);
        // In CHAIN the same button that did nothing before now selects the +2 series and shows it
        // in the label.
        assertEquals("Mode: CHAIN [+2]", text(R.id.currMode));
        tap(R.id.link1);
        assertEquals("Mode: SUSPEND", text(R.id.currMode));
        assertChainSteps(false);

        tap(R.id.free1);
        assertEquals("Mode: LINK", text(R.id.currMode));
        drag(slider(3), 12);
        // LINK moves the others by the drag's change: band 3 goes from 10 to 12, a change of +2,
        // so every 22 becomes 24.
        assertArrayEquals(new int[]{24, 24, 24, 12, 24, 24, 24, 24, 24, 24}, bands());
    }

    @Test
    public void lockDisablesTheSlidersUntilTappedAgain() {
        start();
        userTap(R.id.lock1);
        assertEquals("Mode: LOCKED", text(R.id.currMode));
        assertEquals("EQ sliders disabled\nPress LOCK again to enable", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getBoolean("isEQLocked", false));
        // All eleven sliders, GAIN included, are disabled, so the drag below must leave slider 0
        // at 15.
        for (int i = 0; i < 11; i++) assertFalse(slider(i).isEnabled());
        drag(slider(0), 25);
        assertEquals(15, slider(0).getProgress());
        tap(R.id.abs1);
        // While locked, another mode button is refused with a toast and the label stays LOCKED.
        assertEquals("Sliders locked\nPress LOCK to enable", ShadowToast.getTextOfLatestToast());
        assertEquals("Mode: LOCKED", text(R.id.currMode));

        tap(R.id.lock1);
        assertEquals("Mode: SUSPEND", text(R.id.currMode));
        // Unlocking clears the stored flag, so a later start does not lock again.
        assertFalse(prefs().getBoolean("isEQLocked", true));
        for (int i = 0; i < 11; i++) assertTrue(slider(i).isEnabled());
        drag(slider(0), 25);
        assertEquals(25, slider(0).getProgress());
    }

    @Test
    public void savedLockIsReappliedAtStart() {
        prefs().edit().putBoolean("isEQLocked", true).commit();
        start();
        assertEquals("Mode: LOCKED", text(R.id.currMode));
        for (int i = 0; i < 11; i++) assertFalse(slider(i).isEnabled());
    }

    @Test
    public void autoStepsEvery300msInTheDirectionOfTheLastStepButton() {
        startWithLevels(10, 11, 12, 13, 14, 15, 16, 17, 18, 19);
        tap(R.id.auto1); // the first step runs at once
        assertEquals("Mode: AUTO-ON", text(R.id.currMode));
        // Starting from 10 … 19, the step at once gives 11 … 20, and each 300 ms tick adds one
        // more.
        assertArrayEquals(new int[]{11, 12, 13, 14, 15, 16, 17, 18, 19, 20}, bands());
        idle(300);
        assertArrayEquals(new int[]{12, 13, 14, 15, 16, 17, 18, 19, 20, 21}, bands());

        // Each step button moves once itself and restarts AUTO in its direction.
        tap(R.id.step2);
        // Each step-button tap moves twice, once itself and once through AUTO's immediate first
        // step: 12 … 21 minus 2 gives 10 … 19.
        assertArrayEquals(new int[]{10, 11, 12, 13, 14, 15, 16, 17, 18, 19}, bands());
        idle(300);
        assertArrayEquals(new int[]{9, 10, 11, 12, 13, 14, 15, 16, 17, 18}, bands());
        tap(R.id.stepL);
        // The side buttons rotate the bands instead: 9 … 18 rotated left by two gives 11 … 18, 9,
        // 10.
        assertArrayEquals(new int[]{11, 12, 13, 14, 15, 16, 17, 18, 9, 10}, bands());
        idle(300);
        assertArrayEquals(new int[]{12, 13, 14, 15, 16, 17, 18, 9, 10, 11}, bands());
        tap(R.id.stepR);
        assertArrayEquals(new int[]{10, 11, 12, 13, 14, 15, 16, 17, 18, 9}, bands());
        idle(300);
        assertArrayEquals(new int[]{9, 10, 11, 12, 13, 14, 15, 16, 17, 18}, bands());
        tap(R.id.step1);
        assertArrayEquals(new int[]{11, 12, 13, 14, 15, 16, 17, 18, 19, 20}, bands());

        tap(R.id.auto1);
        assertEquals("Mode: AUTO-OFF", text(R.id.currMode));
        // Three periods pass with AUTO off and no band changes.
        idle(900);
        assertArrayEquals(new int[]{11, 12, 13, 14, 15, 16, 17, 18, 19, 20}, bands());
    }

    @Test
    public void drawSetsEachBandUnderTheFingerFromItsHeight() {
        start();
        tap(R.id.draw1);
        assertEquals("Mode: DRAW", text(R.id.currMode));
        View layout = eq.findViewById(R.id.linear2);
        float h = slider(0).getMeasuredHeight();
        // The swipe starts below the sliders (an empty area) and then crosses bands 2 and 7,
        // the gap before GAIN and GAIN itself.
        swipe(layout, centre(2), h * 0.3f, centre(7), h * 0.8f,
                (slider(9).getRight() + slider(10).getLeft()) / 2f, h * 0.1f, centre(10), h * 0.1f);
        // For the heights used, drawLevel gives 32 - 9 + 2 = 25 at 0.3h and 32 - 25 + 2 = 9 at
        // 0.8h; the bands the finger does not cross stay at 15.
        int[] want = {15, 15, drawLevel(h * 0.3f), 15, 15, 15, 15, drawLevel(h * 0.8f), 15, 15};
        assertArrayEquals(want, bands());
        assertEquals(15, slider(10).getProgress());
        // The drawn level is stored for row 0, band 7, under the key "levels07".
        assertEquals(want[7], prefs().getInt("levels07", -1));

        // Any other mode takes the swipe away again.
        tap(R.id.suspend1);
        swipe(layout, centre(4), h * 0.1f);
        assertEquals(15, slider(4).getProgress());
    }

    @Test
    public void selectiveLinkMarksSlidersThenLinksThemAndClrStartsOver() {
        start();
        userTap(R.id.slink1);
        assertEquals("Mode: SELECTIVE LINK", text(R.id.currMode));
        assertEquals("Mark two or more Sliders\nPress S-LNK again to LINK", ShadowToast.getTextOfLatestToast());
        tap(R.id.slink1);
        assertEquals("Select atleast two Sliders\nPress S-LNK again when selected", ShadowToast.getTextOfLatestToast());
        // While marking, a touch only marks: the slider does not move.
        drag(slider(2), 25);
        drag(slider(6), 25);
        assertTrue(slider(2).isSelected());
        assertEquals(15, slider(2).getProgress());

        tap(R.id.slink1);
        drag(slider(2), 20);
        // Sliders 2 and 6 are marked, so dragging 2 from 15 to 20 moves 6 by the same +5.
        assertArrayEquals(new int[]{15, 15, 20, 15, 15, 15, 20, 15, 15, 15}, bands());

        userTap(R.id.slink3);
        assertEquals("Selection Cleared!\nMark two or more Sliders", ShadowToast.getTextOfLatestToast());
        assertEquals("Mode: SELECTIVE LINK", text(R.id.currMode));
        assertFalse(slider(6).isSelected());
        drag(slider(2), 10);
        // After the clear, a touch marks the slider again instead of moving it.
        assertTrue(slider(2).isSelected());
        assertEquals(20, slider(2).getProgress());
    }

    private void assertChainSteps(boolean on) {
        // The gap buttons and chain2 must all share one enabled state; the resource name labels
        // any failing button.
        for (int id : new int[]{R.id.gap1, R.id.gap2, R.id.gap3, R.id.gap4, R.id.gap5, R.id.gap6, R.id.gap9, R.id.chain2}) {
            assertEquals(eq.getResources().getResourceEntryName(id), on, eq.findViewById(id).isEnabled());
        }
    }

    private float centre(int i) {
        return (slider(i).getLeft() + slider(i).getRight()) / 2f;
    }

    /** DRAW's level for a finger at height y: 32 steps over the slider height, plus 2. */
    private int drawLevel(float y) {
        // The cap keeps the top of the slider at 30: y = 0.1h gives 32 - 3 + 2 = 31, cut to 30.
        return Math.min(30, 32 - (int) (32.0f * y / slider(0).getMeasuredHeight()) + 2);
    }

    /** Down in the empty area under the sliders, a move to each (x, y) pair, then up. */
    private void swipe(View layout, float... xy) {
        long t = SystemClock.uptimeMillis();
        // The down and up events sit two pixels above the layout's bottom edge, under the sliders,
        // at the first pair's x.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], layout.getHeight() - 2, 0));
        for (int i = 0; i < xy.length; i += 2) {
            // Arguments are read as (x, y) pairs, one move each, all sharing a single timestamp.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, xy[0], layout.getHeight() - 2, 0));
        idle(10);
    }
}
