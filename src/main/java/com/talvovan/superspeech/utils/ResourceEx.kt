/*
 * Resolves a color resource ID through the view's resources, with no theme applied.
 */
package com.talvovan.superspeech.utils

import android.view.View

fun View.getColor(color:Int) = resources.getColor(color,null)
