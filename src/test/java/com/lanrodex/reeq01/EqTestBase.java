package com.lanrodex.reeq01;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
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
    /**
     * Same order as SEEKS: index i of both arrays belongs to the same slider.
     */
    static final int[] LEVELS = {R.id.lvl1, R.id.lvl2, R.id.lvl3, R.id.lvl4, R.id.lvl5, R.id.lvl6,
            R.id.lvl7, R.id.lvl8, R.id.lvl9, R.id.lvl10, R.id.lvl0};

    /**
     * Kept so that a test can pause, stop and destroy EQ and then start it again.
     */
    ActivityController<EQ> controller;
    EQ eq;

    EQ start() {
        controller = Robolectric.buildActivity(EQ.class).create().start().resume().visible();
        eq = controller.get();
        // 1000 ms is twice EqInitializer's 500 ms delay, so it has run when start() returns.
        idle(1000);
        return eq;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    SharedPreferences prefs() {
        Context c = org.robolectric.RuntimeEnvironment.getApplication();
        // Mode 0 is MODE_PRIVATE; this is the same file EQ, Settings1 and the widget use.
        return c.getSharedPreferences(c.getPackageName() + "_preferences", 0);
    }

    VerticalSeekBar slider(int i) {
        return eq.findViewById(SEEKS[i]);
    }

    int[] progresses() {
        int[] p = new int[11];
        // Eleven sliders: ten bands and GAIN.
        for (int i = 0; i < 11; i++) p[i] = slider(i).getProgress();
        return p;
    }

    String text(int id) {
        return String.valueOf(((TextView) eq.findViewById(id)).getText());
    }

    void tap(int id) {
        eq.findViewById(id).performClick();
        // performClick skips the touch path and runs even on a disabled view; the idle runs
        // whatever the click posted.
        idle(10);
    }

    /** A finger's tap: down and up on the view, so the click runs while it is pressed, and only
     *  while it is enabled. */
    void userTap(int id) {
        View v = eq.findViewById(id);
        long t = SystemClock.uptimeMillis();
        // Point (2, 2) lies inside the view, so the up counts as a click.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 2, 2, 0));
        idle(100);
    }

    /** A finger's drag on a slider: down where the thumb is, a move to each value, up at the last. */
    void drag(VerticalSeekBar bar, int... to) {
        long t = SystemClock.uptimeMillis();
        // x 5 is not read by VerticalSeekBar; its down moves nothing, so the gesture starts at the
        // current thumb.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, yFor(bar, bar.getProgress()), 0));
        for (int p : to) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5, yFor(bar, p), 0));
        }
        // to must hold at least one value, or to[-1] throws.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, yFor(bar, to[to.length - 1]), 0));
        idle(10);
    }

    /** Opens EQ with row 0's saved levels set to these. */
    void startWithLevels(int... levels) {
        // Key "levels0" plus the slider index, as in levels03 for slider 3. commit() writes
        // synchronously, so the values are stored before start() opens EQ.
        for (int i = 0; i < levels.length; i++) prefs().edit().putInt("levels0" + i, levels[i]).commit();
        start();
    }

    /** The ten bands' progress, without GAIN. */
    int[] bands() {
        int[] p = new int[10];
        System.arraycopy(progresses(), 0, p, 0, 10);
        return p;
    }

    /** The first view of this type in v's tree. */
    static <T extends View> T find(View v, Class<T> type) {
        // Depth-first, parent before children; returns null when nothing matches.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** EQ holds its effects only in private fields. */
    @SuppressWarnings("unchecked")
    <T> T effect(String name) {
        try {
            Field f = EQ.class.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(eq);
        } catch (ReflectiveOperationException e) {
            // A renamed field fails the test here rather than returning null.
            throw new AssertionError(e);
        }
    }

    Equalizer equalizer() {
        return effect("equalizer");
    }

    String notificationText() {
        NotificationManager nm = (NotificationManager) eq.getSystemService(Context.NOTIFICATION_SERVICE);
        // 111 is the id EQ posts its notification under.
        return String.valueOf(shadowOf(nm).getNotification(111).extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** applyBandLevel's rule for the Equalizer band of slider `band` (levels in millibels, overlap 12). */
    static short expectedBand(int[] levels, int band, double factor) {
        // band must be 0..9: an odd band reads the one before it, an even band reads the one after
        // it.
        double p = band % 2 == 1 ? levels[band - 1] : levels[band];
        double n = band % 2 == 1 ? levels[band] : levels[band + 1];
        // t runs from 5/12 at band 0 to -4/12 at band 9, and is 0 at band 5.
        double t = (5.0 - band) / 12, a = 1 - t, b = 1 + t;
        // ceil rounds toward positive infinity, so -0.5 becomes 0 and 0.5 becomes 1.
        return (short) Math.ceil(((p > 0 ? p * b : p / a) + (n > 0 ? n / b : n * a)) / factor);
    }

    private static float yFor(VerticalSeekBar bar, int progress) {
        // The 0.5 aims at the middle of a step so that progressAt's truncation lands on progress:
        // max 30, height 300, progress 20 gives y 105, and 30 - 10 = 20.
        return (bar.getMax() - progress + 0.5f) * bar.getHeight() / bar.getMax();
    }
}
