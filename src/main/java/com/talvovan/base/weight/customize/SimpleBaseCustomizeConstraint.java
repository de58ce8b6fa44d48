/*
 * Base ConstraintLayout for compound views. The constructor inflates getLayoutResource() into this
 * view, then calls inflateView, reads XML attributes through getStyleableResource and customAttr,
 * and calls initEventAndData last. A subclass supplies the layout id and overrides only the hooks
 * it needs.
 */
package com.talvovan.base.weight.customize;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * description : ConstraintLayout 自定义属性基类
 */
public abstract class SimpleBaseCustomizeConstraint extends ConstraintLayout implements BaseCustomize {

    public SimpleBaseCustomizeConstraint(@NonNull Context context) {
        this(context, null);
    }

    public SimpleBaseCustomizeConstraint(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleBaseCustomizeConstraint(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These hooks run inside the superclass constructor, before the subclass's field
        // initializers. A subclass field given an initializer is therefore reassigned after any
        // value a hook stored in it.
        inflate(context, getLayoutResource(), this);
        inflateView();
        // Views built in code pass null attrs and skip customAttr completely.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, getStyleableResource());
            customAttr(typedArray);
            typedArray.recycle();
        }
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
