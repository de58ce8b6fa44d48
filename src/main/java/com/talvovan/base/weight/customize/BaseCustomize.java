package com.talvovan.base.weight.customize;

import android.content.res.TypedArray;

import androidx.annotation.NonNull;

/**
 * description : 自定义属性基础接口
 */
public interface BaseCustomize {

    /**
     * @return 返回layout resource
     */
    int getLayoutResource();

    /**
     * @return 返回 styleable
     */
    int[] getStyleableResource();

    /**
     * 解析属性
     */
    void customAttr(TypedArray typedArray);

    /**
     * 初始化View
     */
    void inflateView();

    /**
     * 初始化事件和数据
     */
    void initEventAndData();

}
