package com.lanrodex.reeq01;

import android.media.audiofx.DynamicsProcessing;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import org.junit.Test;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Covers the FX panel's boxes and bars, the DynamicsProcessing settings they drive, and their
 * restoring on a new start.
 */
public class FxPanelTest extends EqTestBase {

    @Test
    public void fxBoxesAndBarsDriveTheProcessorAndAreRestoredAtStart() {
        start();
        // Opening the panel also stores isFX.
        tap(R.id.btn_fx);
        assertEquals(View.VISIBLE, eq.findViewById(R.id.fx_layout).getVisibility());
        assertTrue(prefs().getBoolean("isFX", false));
        // AMPLIFIER is on by default (checked6 defaults to true except on API 34).
        assertTrue(box(R.id.fx_check5).isChecked());

        // DEEP BASS: from API 29 a one-band post-EQ at bassRangeHz (48 Hz), 3 dB per bar step.
        tap(R.id.fx_check1);
        assertTrue(bar(R.id.fx_seek1).isEnabled());
        drag(bar(R.id.fx_seek1), 6);
        DynamicsProcessing.EqBand bass = dp().getPostEqBandByChannelIndex(0, 0);
        // 6 steps at 3 dB each gives 18 dB.
        assertEquals(18f, bass.getGain(), 0.001f);
        assertEquals(48f, bass.getCutoffFrequency(), 0.001f);

        // SURROUND: no Virtualizer exists from API 34, the box and bar are still stored.
        tap(R.id.fx_check2);
        drag(bar(R.id.fx_seek2), 4);

        // BALANCE 14 with the amplifier: channel 0 at minDb - 4 * 0.9, channel 1 at minDb (5 dB).
        tap(R.id.fx_check4);
        drag(bar(R.id.fx_seek3), 14);
        // 14 is 4 steps right of centre: 5 - 4 * 0.9 = 1.4 dB.
        assertEquals(1.4f, dp().getInputGainByChannelIndex(0), 0.001f);
        assertEquals(5f, dp().getInputGainByChannelIndex(1), 0.001f);

        // COMPRESSOR excludes the amplifier and sets the limiter; balance then loses the 5 dB base.
        tap(R.id.fx_check6);
        assertFalse(box(R.id.fx_check5).isChecked());
        assertTrue(dp().getLimiterByChannelIndex(0).isEnabled());
        // Without the amplifier, 4 steps at 1.5 dB take -6 dB off channel 0.
        assertEquals(-6f, dp().getInputGainByChannelIndex(0), 0.001f);
        assertEquals(0f, dp().getInputGainByChannelIndex(1), 0.001f);


        // A new start restores the panel, the boxes and the bars (checked2 ... checked7, currBB,
        // currVR, currBL) and their effect settings.
        controller.pause().stop().destroy();
        start();
        assertEquals(View.VISIBLE, eq.findViewById(R.id.fx_layout).getVisibility());
        assertTrue(box(R.id.fx_check1).isChecked());
        assertTrue(box(R.id.fx_check2).isChecked());
        assertTrue(box(R.id.fx_check4).isChecked());
        assertFalse(box(R.id.fx_check5).isChecked());
        assertTrue(box(R.id.fx_check6).isChecked());
        assertEquals(6, bar(R.id.fx_seek1).getProgress());
        assertEquals(4, bar(R.id.fx_seek2).getProgress());
        assertEquals(14, bar(R.id.fx_seek3).getProgress());
        assertEquals(18f, dp().getPostEqBandByChannelIndex(0, 0).getGain(), 0.001f);
        assertEquals(-6f, dp().getInputGainByChannelIndex(0), 0.001f);
        assertTrue(dp().getLimiterByChannelIndex(0).isEnabled());
    }

    /** applyInputGain: 1.5 dB per step off centre, or minDb - 0.9 dB per step with the amplifier. */
    @Test
    public void balanceGainsPerChannelFollowTheAmplifierRule() {
        start();
        tap(R.id.btn_fx);
        tap(R.id.fx_check4);
        assertTrue(bar(R.id.fx_seek3).isEnabled());
        // 7 is 3 steps left of centre: channel 1 drops to 5 - 2.7 dB and channel 0 stays at 5.
        assertGains(7, 5f, 5f - 3 * 0.9f);
        assertGains(10, 5f, 5f);

        tap(R.id.fx_check5); // amplifier off: the processor stays for BALANCE, gains lose the base
        assertGains(14, -6f, 0f);
        // Without the amplifier, 3 steps at 1.5 dB take channel 1 to -4.5 dB.
        assertGains(7, 0f, -4.5f);
        assertGains(10, 0f, 0f);

        tap(R.id.fx_check4); // balance off: the bar resets to 10, which is stored
        // A disabled SeekBar ignores touches, so this drag leaves it at 10.
        drag(bar(R.id.fx_seek3), 14);
        assertFalse(bar(R.id.fx_seek3).isEnabled());
        assertEquals(10, bar(R.id.fx_seek3).getProgress());
        assertEquals(10, prefs().getInt("currBL", -1));
    }

    private void assertGains(int progress, float ch0, float ch1) {
        drag(bar(R.id.fx_seek3), progress);
        // This also checks that x() hit the intended step.
        assertEquals(progress, bar(R.id.fx_seek3).getProgress());
        assertEquals(ch0, dp().getInputGainByChannelIndex(0), 0.001f);
        assertEquals(ch1, dp().getInputGainByChannelIndex(1), 0.001f);
    }

    private CheckBox box(int id) {
        return eq.findViewById(id);
    }

    private SeekBar bar(int id) {
        return eq.findViewById(id);
    }

    private DynamicsProcessing dp() {
        return effect("dynamicsProcessor");
    }

    /** A finger's drag on a horizontal bar: down at the thumb, moves, up at the last value. */
    private void drag(SeekBar bar, int... to) {
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x(bar, bar.getProgress()), 5, 0));
        for (int p : to) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x(bar, p), 5, 0));
        }
        // to must hold at least one value, or to[-1] throws.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x(bar, to[to.length - 1]), 5, 0));
        idle(10);
    }

    private static float x(SeekBar bar, int progress) {
        int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        // The track lies between the paddings: width 220, paddings of 10, max 20 and progress 14
        // give 10 + 200 * 14 / 20 = 150.
        return bar.getPaddingLeft() + width * progress / (float) bar.getMax();
    }
}
