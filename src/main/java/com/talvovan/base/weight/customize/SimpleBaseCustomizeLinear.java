/*
 * Base LinearLayout for compound views. The subclass's layout is inflated into this LinearLayout
 * before any hook runs. inflateView then comes before customAttr, so child views can be looked up
 * before attributes are applied to them. Subclasses give getLayoutResource and may override the
 * other hooks.
 */
package com.talvovan.base.weight.customize;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * description : LinearLayout 自定义属性基类
 */
public abstract class SimpleBaseCustomizeLinear extends LinearLayout implements BaseCustomize {

    public SimpleBaseCustomizeLinear(@NonNull Context context) {
        this(context, null);
    }

    public SimpleBaseCustomizeLinear(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleBaseCustomizeLinear(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, getLayoutResource(), this);
        inflateView();
        // The TypedArray exists only inside customAttr and is recycled right after, so it must not
        // be kept for later use.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, getStyleableResource());
            customAttr(typedArray);
            typedArray.recycle();
        }
        // initEventAndData comes last, after the children are inflated and configured from
        // attributes.
        initEventAndData();
    }

    @Override
    public int[] getStyleableResource() {
        return new int[0];
    }

    @Override
    public void customAttr(TypedArray typedArray) {
    }

    @Override
    public void inflateView() {
    }

    @Override
    public void initEventAndData() {
    }
}
