/*
 * Serializable, @Keep-annotated wrapper for a reassignable list of AppData, empty by default.
 */
package com.talvovan.base.common.entity

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class AppResult(var result: ArrayList<AppData> = arrayListOf()) : Serializable {
    override fun toString(): String {
        return "AppResult(result=$result)"
    }

}
