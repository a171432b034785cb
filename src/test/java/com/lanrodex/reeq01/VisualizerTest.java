/*
 * Robolectric tests that start EQ with a shadowed Visualizer fed by a fake capture source, tap the
 * monitor button and trigger a capture. They check what the visualizer view paints by rendering it
 * into a bitmap and counting coloured pixels in one column. startWithCapture must run before any
 * tap, because it sets the capture size and source on the effect that start() created. The first
 * test also checks the peak/RMS text and that the "isVis" preference follows the toggle.
 */
package com.lanrodex.reeq01;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.audiofx.Visualizer;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVisualizer;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisualizerTest extends EqTestBase {

    @Test
    public void tapStartsTheWaveViewAndTheMeter() {
        // Forces the monitor off at launch so the first tap turns it on.
        prefs().edit().putBoolean("isVis", false).commit();
        Visualizer viz = startWithCapture(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] wave) {
                // A sine around 128, the centre of unsigned 8-bit samples, with amplitude 100
                // stays within 28..228.
                for (int i = 0; i < wave.length; i++) wave[i] = (byte) (128 + 100 * Math.sin(i / 4.0));
                return Visualizer.SUCCESS;
            }

            @Override
            public int getPeakRms(Visualizer.MeasurementPeakRms m) {
                m.mPeak = -1250;
                m.mRms = -3080;
                return Visualizer.SUCCESS;
            }
        });
        assertFalse(viz.getEnabled());

        userTap(R.id.monitor1);
        VisualizerView view = eq.findViewById(R.id.myvisualizerpeakview);
        assertTrue(viz.getEnabled());
        assertTrue(eq.findViewById(R.id.monitor1).isSelected());
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(prefs().getBoolean("isVis", false));
        // No capture has been delivered yet, so the middle column is still blank.
        assertEquals(0, drawnPixels(view, view.getWidth() / 2));

        shadowOf(viz).triggerDataCapture();
        assertTrue(drawnPixels(view, view.getWidth() / 2) > 0);
        // The meter text is only checked after the looper has advanced 1000 ms.
        idle(1000);
        assertEquals("Peak -12dB, RMS -30dB", text(R.id.eqPeak));

        userTap(R.id.monitor1);
        assertFalse(viz.getEnabled());
        assertEquals(View.GONE, view.getVisibility());
        // After stopping, the meter falls back to this placeholder.
        assertEquals("- - - - / - - - -", text(R.id.eqPeak));
        assertFalse(prefs().getBoolean("isVis", true));
    }

    /** isVisType 1: FFT capture, one bar per bin; a full-scale bin (about 45 dB) fills the height. */
    @Test
    public void fftCaptureDrawsOneBarPerBin() {
        prefs().edit().putBoolean("isVis", false).putString("isVisType", "1").commit();
        Visualizer viz = startWithCapture(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] fft) {
                // In Visualizer FFT data, bytes 0 and 1 hold DC and Nyquist, and bin k's real and
                // imaginary parts sit at 2+2k and 3+2k.
                fft[2 + 2 * 3] = 127; // bin 3: re 127, im 127
                fft[3 + 2 * 3] = 127;
                return Visualizer.SUCCESS;
            }
        });
        userTap(R.id.monitor1);
        shadowOf(viz).triggerDataCapture();
        VisualizerView view = eq.findViewById(R.id.myvisualizerpeakview);
        // The 62 bytes after the first two give 31 bins, so 3.5*bar is the middle of bar 3 and
        // 10.5*bar the middle of the empty bar 10.
        float bar = view.getWidth() / 31f; // (64 - 2) / 2 bins
        assertEquals(view.getHeight(), drawnPixels(view, (int) (3.5f * bar)));
        assertEquals(0, drawnPixels(view, (int) (10.5f * bar)));
    }

    /** Starts EQ and hands the visualizer a capture source (capture size 64, which Robolectric's
     *  null getCaptureSizeRange keeps the app from setting). */
    private Visualizer startWithCapture(ShadowVisualizer.VisualizerSource source) {
        start();
        Visualizer viz = effect("visualizer");
        viz.setCaptureSize(64);
        shadowOf(viz).setSource(source);
        return viz;
    }

    /** Coloured pixels in one column of the view as drawn. */
    private static int drawnPixels(View view, int x) {
        // A new ARGB_8888 bitmap starts as all-zero transparent pixels, so any non-zero pixel was
        // drawn by the view.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) if (bitmap.getPixel(x, y) != 0) n++;
        return n;
    }
}
