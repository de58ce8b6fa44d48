// Stand-in for the wave library's WaveformView (com.cokus.wavelibrary.view, from a local fork of
// cokuscz/audioWaveCanvas that is not published): draws a whole SoundFile's wave across the view
// and the playback position. Positions are in frames of the SoundFile (its "pixels"), spread over
// the view's width when drawn.
package com.cokus.wavelibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cokus.wavelibrary.utils.SoundFile;

public class WaveformView extends View {
    private final Paint wavePaint = new Paint();
    private final Paint linePaint = new Paint();
    private final Paint playPaint = new Paint();
    private SoundFile soundFile;
    private double[] heights; // 0..1 per frame
    private int playbackPos = -1;
    private int playFinish;
    private int lineOffset;
    private float density = 1f;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(Color.rgb(39, 199, 175));
        linePaint.setColor(Color.rgb(169, 169, 169));
        playPaint.setColor(Color.rgb(246, 131, 126));
        playPaint.setAntiAlias(true);
    }

    public void setSoundFile(SoundFile soundFile) {
        this.soundFile = soundFile;
        heights = null;
        if (soundFile == null) return;
        int[] gains = soundFile.getFrameGains();
        double max = 1;
        for (int g : gains) max = Math.max(max, g);
        heights = new double[gains.length];
        for (int i = 0; i < gains.length; i++) heights[i] = gains[i] / max;
    }

    public void recomputeHeights(float density) {
        this.density = density;
        invalidate();
    }

    public int millisecsToPixels(int msecs) {
        if (soundFile == null) return 0;
        return (int) (msecs * 1.0 * soundFile.getSampleRate() / (1000.0 * soundFile.getSamplesPerFrame()) + 0.5);
    }

    public int pixelsToMillisecs(int pixels) {
        if (soundFile == null) return 0;
        return (int) (pixels * (1000.0 * soundFile.getSamplesPerFrame()) / soundFile.getSampleRate() + 0.5);
    }

    public int pixelsToMillisecsTotal() {
        return soundFile == null ? 0 : pixelsToMillisecs(soundFile.getNumFrames());
    }

    public void setPlayback(int pos) {
        playbackPos = pos;
    }

    public void setPlayFinish(int playFinish) {
        this.playFinish = playFinish;
    }

    public void setLine_offset(int lineOffset) {
        this.lineOffset = lineOffset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        float centre = (h - lineOffset) * 0.5f + lineOffset / 2f;
        canvas.drawLine(0, lineOffset / 2f, w, lineOffset / 2f, linePaint);
        canvas.drawLine(0, h - lineOffset / 2f - 1, w, h - lineOffset / 2f - 1, linePaint);
        canvas.drawLine(0, centre, w, centre, wavePaint);
        if (heights == null || heights.length == 0) return;
        float half = (h - lineOffset) / 2f;
        float step = (float) w / heights.length;
        wavePaint.setStrokeWidth(Math.max(1f, density));
        for (int i = 0; i < heights.length; i++) {
            float x = i * step;
            float y = (float) (heights[i] * half);
            canvas.drawLine(x, centre - y, x, centre + y + 1, wavePaint);
        }
        if (playbackPos >= 0 && playFinish != 1) {
            float x = Math.min(playbackPos, heights.length) * step;
            float r = lineOffset / 4f;
            canvas.drawCircle(x, r, r, playPaint);
            canvas.drawCircle(x, h - r, r, playPaint);
            canvas.drawLine(x, 0, x, h, playPaint);
        }
    }
}
