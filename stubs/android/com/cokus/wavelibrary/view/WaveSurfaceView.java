// Stand-in for the wave library's WaveSurfaceView (com.cokus.wavelibrary.view, from a local fork
// of cokuscz/audioWaveCanvas that is not published): the SurfaceView WaveCanvas draws the live
// wave on, with the margin kept free above and below the wave.
package com.cokus.wavelibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class WaveSurfaceView extends SurfaceView {
    private int line_off;

    public WaveSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getLine_off() {
        return line_off;
    }

    public void setLine_off(int line_off) {
        this.line_off = line_off;
    }
}
