/*
 * A blank View that reserves the status bar's height in a layout. onMeasure always sets its height
 * to ResExKt.getStatusBarHeight() and ignores the parent's height spec, while the width follows
 * the size the parent offers.
 */
package com.talvovan.base.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.talvovan.base.utils.ResExKt;

public class StatusBarPaddingView extends View {

    public StatusBarPaddingView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), ResExKt.getStatusBarHeight());
    }

    public StatusBarPaddingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarPaddingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
