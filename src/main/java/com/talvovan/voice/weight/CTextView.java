/*
 * Custom ViewGroup that types a string out one character at a time. setText stores the string, and
 * startAnimal posts one TextView per character to a Handler, each with a larger delay, so they are
 * added in order with an animation. onLayout places the children left to right from offset (32,
 * 16) and wraps them to new rows. It records the resulting height, and onMeasure reports the
 * height left by the last layout pass.
 */
package com.talvovan.voice.weight;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.talvovan.voice.R;

public class CTextView extends ViewGroup {
    public Context context;
    public String mText;
    /**
     * Delay in ms for the next character to be posted; startAnimal lowers it by the time since the
     * last call and raises it by the per-character delay.
     */
    public int animDelay = 0;
    /**
     * Uptime in ms of the last startAnimal call, used to work out how much of the pending delay
     * has already passed.
     */
    private long lastStart;
    public Handler handler = new Handler();
    /**
     * Height that onMeasure reports; starts at 66, and a wrap in onLayout sets it to the wrapped
     * row's bottom plus 66.
     */
    public int height = 66;

    public CTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public CTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public CTextView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onLayout(boolean changed, int viewLeft, int viewTop, int viewRight, int viewBottom) {
        int l = 32;
        int t = 16;
        int childcount = getChildCount();
        for (int j = 0; j < childcount; j++) {
            View childAt = getChildAt(j);

            int measuredHeight = childAt.getMeasuredHeight();
            int right = childAt.getMeasuredWidth() + l;

            int bottom = t + measuredHeight;

            childAt.layout(l,
                    t, right, bottom);

            // wrap to a new line when the next character would not fit
            if (right + childAt.getMeasuredWidth() >
                    context.getResources().getDisplayMetrics().widthPixels - 128) {
                // Example: a 30 px tall child at t=16 gives bottom 46, so height becomes 112 and
                // the next row starts at t=46, x=32.
                height = bottom + 66;
                l = 32;
                t = bottom;
            } else {
                l = right;
            }
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        int widthvalue = measureWidth(widthMeasureSpec);
        int heightvalue = measureHeight(heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // The computed heightvalue is ignored; the height comes from the field last set in
        // onLayout.
        setMeasuredDimension(widthvalue, height);
    }

    /**
     * Returns the spec size for AT_MOST or EXACTLY and 0 for UNSPECIFIED; measureHeight does the
     * same.
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }
        return result;
    }

    public void setText(String text, int delayTime) {
        mText = text;
        startAnimal(delayTime);

    }

    public void startAnimal(int delay) {
        if (mText == null || mText.isEmpty()) return;
        // A later text is typed on from where the text before ends, or at once when that one is
        // all shown.
        long now = SystemClock.uptimeMillis();
        // Example: 500 ms were pending and 200 ms have passed, so 300 ms are left; if 800 ms have
        // passed, the value clamps to 0.
        animDelay = (int) Math.max(0, animDelay - (now - lastStart));
        lastStart = now;

        for (char ch : mText.toCharArray()) {

            // Each Runnable holds its own TextView, so every posted character adds a distinct
            // child.
            TextView textView = new TextView(context);
            textView.setText(ch + "");
            textView.setTextSize(14);
            textView.setTextColor(context.getResources().getColor(R.color.text_color));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    textView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.myanim));
                    CTextView.this.addView(textView);
                }
            }, animDelay);

            // Old characters stay: each text adds to what is shown.
            animDelay += delay;

        }

    }
}
