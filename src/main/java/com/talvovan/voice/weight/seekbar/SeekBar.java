/*
 * Keeps one thumb's side, progress and drawable for its RangeSeekBar owner; setting a drawable
 * makes the owner re-measure and redraw, and thumbWidth gives the owner a pixel width for layout
 * even before a drawable is set.
 */
package com.talvovan.voice.weight.seekbar;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/**
 * One thumb of a RangeSeekBar: its picture and where it stands (0..100).
 */
public class SeekBar {
    final RangeSeekBar rangeSeekBar;
    final boolean isLeft;
    float progress;
    Drawable thumb;

    SeekBar(RangeSeekBar rangeSeekBar, boolean isLeft, float progress) {
        this.rangeSeekBar = rangeSeekBar;
        this.isLeft = isLeft;
        this.progress = progress;
    }

    public void setThumbDrawableId(@DrawableRes int thumbDrawableId) {
        thumb = ContextCompat.getDrawable(rangeSeekBar.getContext(), thumbDrawableId);
        rangeSeekBar.requestLayout();
        rangeSeekBar.invalidate();
    }

    int thumbWidth() {
        if (thumb != null && thumb.getIntrinsicWidth() > 0) return thumb.getIntrinsicWidth();
        // No drawable, or one without an intrinsic width, falls back to 24 dp in pixels, e.g. 72
        // px at density 3.0.
        return (int) (24 * rangeSeekBar.getResources().getDisplayMetrics().density);
    }
}
