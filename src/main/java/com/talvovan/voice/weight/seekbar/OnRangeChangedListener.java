package com.talvovan.voice.weight.seekbar;

/**
 * Listener for a two-thumb range bar. Start and stop tracking come in pairs for one thumb, with
 * range changes between them; isFromUser tells user drags from values set in code.
 */
public interface OnRangeChangedListener {
    /**
     * Triggered when value of picker changed
     *
     * @param view          RangeSeekBar
     * @param min           current min value
     * @param max           current max value
     * @param isFromUser    changed by user
     */
    void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser);

    /**
     * Triggered when start tracking touch
     *
     * @param view          RangeSeekBar
     * @param isLeft        true if thumb at left triggered the action
     */
    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    /**
     * Triggered when stop tracking touch
     *
     * @param view          RangeSeekBar
     * @param isLeft        true if thumb at left triggered the action
     */
    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
