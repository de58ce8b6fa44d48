/*
 * Serializable, @Keep-annotated item whose effectDesc, icon, url and id must be supplied; only
 * localIcon has a default (0) and can be changed later.
 */
package com.talvovan.base.common.entity

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class AppItemData(  val effectDesc: String,val icon: String, var localIcon: Int=0, val url: String ,  val id: Int   ) : Serializable {
    override fun toString(): String {
        return "AppItemData(effectDesc=$effectDesc, icon=$icon, localIcon=$localIcon, url=$url, id=$id)"
    }

}
