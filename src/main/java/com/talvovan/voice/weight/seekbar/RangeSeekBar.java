package com.talvovan.voice.weight.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs choosing a range between 0 and 100: the left thumb is the start, the right
 * thumb the end, and they cannot cross. Dragging reports the range with isFromUser true;
 * setProgress reports it with isFromUser false.
 */
public class RangeSeekBar extends View {
    private static final float MIN = 0f;
    private static final float MAX = 100f;

    private final SeekBar leftSeekBar = new SeekBar(this, true, MIN);
    private final SeekBar rightSeekBar = new SeekBar(this, false, MAX);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRangeChangedListener listener;
    private SeekBar touching;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.rgb(0xD8, 0xDB, 0xE0));
        trackPaint.setStrokeWidth(2 * density);
        rangePaint.setColor(Color.rgb(0x00, 0x6F, 0xFF));
        rangePaint.setStrokeWidth(2 * density);
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public SeekBar getRightSeekBar() {
        return rightSeekBar;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setProgress(float leftValue, float rightValue) {
        float left = clamp(Math.min(leftValue, rightValue));
        float right = clamp(Math.max(leftValue, rightValue));
        leftSeekBar.progress = left;
        rightSeekBar.progress = right;
        invalidate();
        if (listener != null) listener.onRangeChanged(this, left, right, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float start = trackStart();
        float end = trackEnd();
        canvas.drawLine(start, cy, end, cy, trackPaint);
        float l = xOf(leftSeekBar.progress);
        float r = xOf(rightSeekBar.progress);
        canvas.drawLine(l, cy, r, cy, rangePaint);
        drawThumb(canvas, leftSeekBar, l, cy);
        drawThumb(canvas, rightSeekBar, r, cy);
    }

    private void drawThumb(Canvas canvas, SeekBar bar, float x, float cy) {
        int w = bar.thumbWidth();
        if (bar.thumb == null) {
            canvas.drawCircle(x, cy, w / 2f, rangePaint);
            return;
        }
        int h = bar.thumb.getIntrinsicHeight() > 0 ? bar.thumb.getIntrinsicHeight() : w;
        bar.thumb.setBounds((int) (x - w / 2f), (int) (cy - h / 2f), (int) (x + w / 2f), (int) (cy + h / 2f));
        bar.thumb.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float dl = Math.abs(x - xOf(leftSeekBar.progress));
                float dr = Math.abs(x - xOf(rightSeekBar.progress));
                // On equal distance the thumb that can move towards the touch is taken.
                touching = dl < dr || (dl == dr && x < xOf(leftSeekBar.progress)) ? leftSeekBar : rightSeekBar;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingTouch(this, touching.isLeft);
                moveTo(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touching != null) moveTo(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touching != null) {
                    moveTo(x);
                    if (listener != null) listener.onStopTrackingTouch(this, touching.isLeft);
                    touching = null;
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float width = trackEnd() - trackStart();
        float value = width <= 0 ? MIN : clamp((x - trackStart()) / width * (MAX - MIN) + MIN);
        if (touching.isLeft) {
            leftSeekBar.progress = Math.min(value, rightSeekBar.progress);
        } else {
            rightSeekBar.progress = Math.max(value, leftSeekBar.progress);
        }
        invalidate();
        if (listener != null) listener.onRangeChanged(this, leftSeekBar.progress, rightSeekBar.progress, true);
    }

    private float trackStart() {
        return getPaddingLeft() + leftSeekBar.thumbWidth() / 2f;
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - rightSeekBar.thumbWidth() / 2f;
    }

    private float xOf(float progress) {
        return trackStart() + (trackEnd() - trackStart()) * (progress - MIN) / (MAX - MIN);
    }

    private static float clamp(float v) {
        return Math.max(MIN, Math.min(MAX, v));
    }
}
