// Stand-in for ImageSelector's ClipImageView (com.github.donkingliang:ImageSelector 2.x): only its
// static screen-width helper is called.
package com.donkingliang.imageselector.view;

import android.content.Context;

/**
 * Not a View in this stub, unlike the library's class, which is an image view.
 */
public class ClipImageView {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
