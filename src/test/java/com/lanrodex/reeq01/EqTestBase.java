package com.lanrodex.reeq01;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens EQ as the app does: create, start, resume, then idles the main looper past EqInitializer
 * (posted 500 ms after onCreate).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w820dp-h400dp-land")
public abstract class EqTestBase {
    /** Slider ids in bandSliders order: the ten bands, then GAIN. */
    static final int[] SEEKS = {R.id.seek1, R.id.seek2, R.id.seek3, R.id.seek4, R.id.seek5, R.id.seek6,
            R.id.seek7, R.id.seek8, R.id.seek9, R.id.seek10, R.id.seek0};
    static final int[] LEVELS = {R.id.lvl1, R.id.lvl2, R.id.lvl3, R.id.lvl4, R.id.lvl5, R.id.lvl6,
            R.id.lvl7, R.id.lvl8, R.id.lvl9, R.id.lvl10, R.id.lvl0};

    ActivityController<EQ> controller;
    EQ eq;

    EQ start() {
        controller = Robolectric.buildActivity(EQ.class).create().start().resume().visible();
        eq = controller.get();
        idle(1000);
        return eq;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    SharedPreferences prefs() {
        Context c = org.robolectric.RuntimeEnvironment.getApplication();
        return c.getSharedPreferences(c.getPackageName() + "_preferences", 0);
    }

    VerticalSeekBar slider(int i) {
        return eq.findViewById(SEEKS[i]);
    }

    int[] progresses() {
        int[] p = new int[11];
        for (int i = 0; i < 11; i++) p[i] = slider(i).getProgress();
        return p;
    }

    String text(int id) {
        return String.valueOf(((TextView) eq.findViewById(id)).getText());
    }

    void tap(int id) {
        eq.findViewById(id).performClick();
        idle(10);
    }

    /** A finger's drag on a slider: down where the thumb is, a move to each value, up at the last. */
    void drag(VerticalSeekBar bar, int... to) {
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, yFor(bar, bar.getProgress()), 0));
        for (int p : to) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5, yFor(bar, p), 0));
        }
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, yFor(bar, to[to.length - 1]), 0));
        idle(10);
    }

    private static float yFor(VerticalSeekBar bar, int progress) {
        return (bar.getMax() - progress + 0.5f) * bar.getHeight() / bar.getMax();
    }
}
