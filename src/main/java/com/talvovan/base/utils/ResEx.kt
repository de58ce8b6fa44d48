/*
 * Top-level helpers that read strings, colors, drawables, dimensions, screen size and status bar
 * height, and convert between dp, sp and px, all through the context returned by
 * getApplicationContext. Each call reads BaseApplication.context again, so these helpers work only
 * once that value is available.
 */
package com.talvovan.base.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.talvovan.base.BaseApplication

fun getApplicationContext(): Context {
    return BaseApplication.context
}

fun resString(@StringRes stringId: Int): String {
    return getApplicationContext().resources.getString(stringId)
}

fun resColor(@ColorRes colorId: Int): Int {
    return getApplicationContext().resources.getColor(colorId, getApplicationContext().theme)
}

@SuppressLint("UseCompatLoadingForDrawables")
fun resDrawable(@DrawableRes drawableId: Int): Drawable? {
    // The bounds are set to the drawable's own size so it can be drawn or placed beside TextView
    // text without a separate setBounds call.
    return getApplicationContext().resources.getDrawable(drawableId, getApplicationContext().theme).apply {
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
    }
}

/**
 * Returns the raw float pixel value; resDimenPs instead rounds to an Int and keeps any nonzero
 * value at least 1 px.
 */
fun resDimens(@DimenRes dimenId: Int): Float {
    return getApplicationContext().resources.getDimension(dimenId)
}

fun resDimenPs(@DimenRes dimenId: Int): Int {
    return getApplicationContext().resources.getDimensionPixelSize(dimenId)
}


fun getScreenWidth(): Int = getApplicationContext().resources.displayMetrics.widthPixels

fun getScreenHeight(): Int = getApplicationContext().resources.displayMetrics.heightPixels


/**
 * The added 0.5 makes a later toInt() round to nearest, e.g. 10f at density 2.75 gives 27.5 + 0.5
 * = 28.0, so toInt() yields 28.
 */
fun Float.dip2px(): Float {
    return this * getApplicationContext().resources.displayMetrics.density + 0.5f
}

fun Float.px2dip(): Float {
    return this / getApplicationContext().resources.displayMetrics.density + 0.5f
}


/**
 * scaledDensity includes the user's font scale, so sp conversions change with the system font size
 * setting.
 */
fun Float.px2sp(): Float {
    return this / getApplicationContext().resources.displayMetrics.scaledDensity + 0.5f
}

fun Float.sp2px(): Float {
    return this * getApplicationContext().resources.displayMetrics.scaledDensity + 0.5f
}


fun getStatusBarHeight(): Int {
    var statusBarHeight = 0
    // getIdentifier returns 0 when no such framework dimen exists, in which case the height stays
    // 0.
    val resourceId = getApplicationContext().resources.getIdentifier("status_bar_height", "dimen", "android")
    if (resourceId > 0) {
        statusBarHeight = getApplicationContext().resources.getDimensionPixelSize(resourceId)
    }
    return statusBarHeight
}
