package com.lanrodex.reeq01;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the last Visualizer capture across the whole view: a waveform line, or FFT bars when the
 * capture was set up for FFT data (EQ.fftCapture true).
 */
public class VisualizerView extends View {

    /**
     * The caller's array itself, held until the next capture or attach.
     */
    private byte[] bytes = null;
    /**
     * Reused between draws and grown only when a longer capture arrives.
     */
    private float[] points = null;
    private boolean fftMode = false;
    private Rect rect = new Rect();
    private Paint paint = new Paint();

    public VisualizerView(Context context) {
        super(context);
        init();
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1f);
        paint.setColor(Color.CYAN);
    }

    /**
     * Readies the view for a new capture: drops the old one and takes the capture type that
     * setupVisualizer has just chosen.
     */
    public void attach(EQ eq) {
        // setupVisualizer must set fftCapture before calling this; captures keep this mode until
        // the next attach.
        fftMode = EQ.fftCapture;
        bytes = null;
        invalidate();
    }

    /**
     * Keeps the capture and redraws the view with it.
     */
    public void updateVisualizer(byte[] capture) {
        bytes = capture;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bytes == null || bytes.length < 4) {
            return;
        }
        rect.set(0, 0, getWidth(), getHeight());
        if (fftMode) {
            drawFft(canvas);
        } else {
            drawWaveform(canvas);
        }
    }

    private void drawWaveform(Canvas canvas) {
        int n = bytes.length;
        // Four floats per segment and n - 1 segments: 1024 samples need 4092 floats.
        if (points == null || points.length < (n - 1) * 4) {
            points = new float[(n - 1) * 4];
        }
        float half = rect.height() / 2f;
        for (int i = 0; i < n - 1; i++) {
            // Samples are unsigned 8-bit centred at 128; adding 128 makes them signed around 0.
            points[i * 4] = rect.width() * i / (float) (n - 1);
            // Since y grows downward, higher samples are drawn lower; raw 255 becomes 127 and
            // lands near the bottom edge.
            points[i * 4 + 1] = half + ((byte) (bytes[i] + 128)) * half / 128f;
            points[i * 4 + 2] = rect.width() * (i + 1) / (float) (n - 1);
            points[i * 4 + 3] = half + ((byte) (bytes[i + 1] + 128)) * half / 128f;
        }
        // The count is in floats, not in lines.
        canvas.drawLines(points, 0, (n - 1) * 4, paint);
    }

    private void drawFft(Canvas canvas) {
        // bytes[0] and bytes[1] are the DC and Nyquist terms; real/imaginary pairs follow.
        int bins = (bytes.length - 2) / 2;
        float barWidth = rect.width() / (float) bins;
        for (int k = 0; k < bins; k++) {
            byte re = bytes[2 + k * 2];
            byte im = bytes[3 + k * 2];
            float magnitude = (float) Math.hypot(re, im);
            // A full-scale bin is about 181 (128 * sqrt 2), so 45 dB fills the height.
            float db = magnitude > 1f ? (float) (20 * Math.log10(magnitude)) : 0f;
            // A full-scale bin, about 45.2 dB, is capped at the view height.
            float barHeight = Math.min(rect.height(), rect.height() * db / 45f);
            float left = k * barWidth;
            // Each bar leaves a 1 px gap but is always at least 1 px wide.
            canvas.drawRect(left, rect.height() - barHeight, left + Math.max(1f, barWidth - 1f),
                    rect.height(), paint);
        }
    }
}
