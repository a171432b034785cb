package com.lanrodex.reeq01;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar turned upright, with its maximum at the top. The view keeps its own width and height;
 * only drawing, measuring and touch handling are turned by 90 degrees.
 */
public class VerticalSeekBar extends SeekBar {

    // SeekBar keeps its listener private, so a copy is kept here for the touch callbacks.
    private OnSeekBarChangeListener changeListener = null;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Swapping w and h lets SeekBar lay its track along the view's height, the long side once
        // upright.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured with the specs swapped and the result swapped back: a bar that would measure
        // 300 x 40 lying down reports 40 x 300.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas c) {
        // Together with the translate, x = 0 maps to the bottom edge and x = height to the top, so
        // the maximum is drawn at the top.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        // Kept for onTouchEvent and setProgressFromUser, which call the listener themselves.
        changeListener = l;
        super.setOnSeekBarChangeListener(l);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // SeekBar places the thumb along getWidth(), the short side here, so it is placed again.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets a disabled bar's touches pass on unhandled.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press alone does not move the thumb; only moves and the release set progress.
                setPressed(true);
                if (changeListener != null) {
                    changeListener.onStartTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                setProgressFromUser(progressAt(event.getY()));
                break;
            case MotionEvent.ACTION_UP:
                setProgressFromUser(progressAt(event.getY()));
                setPressed(false);
                if (changeListener != null) {
                    changeListener.onStopTrackingTouch(this);
                }
                break;
            // A cancel keeps whatever progress the moves last set.
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (changeListener != null) {
                    changeListener.onStopTrackingTouch(this);
                }
                break;
        }
        // Every action is consumed, so the bar keeps the whole gesture.
        return true;
    }

    /**
     * Example: max 100, height 400, y 100 gives 100 - 25 = 75. Points outside the view clamp to
     * 0..max. A bar not yet laid out keeps its progress, which also avoids dividing by zero.
     */
    private int progressAt(float y) {
        int max = getMax();
        int height = getHeight();
        if (height <= 0) {
            return getProgress();
        }
        int progress = max - (int) (max * y / height);
        if (progress < 0) {
            progress = 0;
        } else if (progress > max) {
            progress = max;
        }
        return progress;
    }

    /**
     * Moves the thumb for a drag and reports it once, as a user's change. SeekBar's own report
     * from setProgress (fromUser false) is held back by leaving it no listener for that call.
     */
    private void setProgressFromUser(int progress) {
        // Read first so that only a real change gets reported.
        int before = getProgress();
        super.setOnSeekBarChangeListener(null);
        try {
            setProgress(progress);
        } finally {
            // The finally block restores the listener even if setProgress throws.
            super.setOnSeekBarChangeListener(changeListener);
        }
        if (changeListener != null && getProgress() != before) {
            changeListener.onProgressChanged(this, getProgress(), true);
        }
    }
}
