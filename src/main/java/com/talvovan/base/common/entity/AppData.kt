/*
 * Serializable group of AppItemData entries under a category name; @Keep preserves the class
 * through code shrinking.
 */
package com.talvovan.base.common.entity

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class AppData( var category: String = "",val applications: ArrayList<AppItemData> = arrayListOf() ) : Serializable {
    override fun toString(): String {
        return "AppData(category=$category, applications=$applications)"
    }

}
