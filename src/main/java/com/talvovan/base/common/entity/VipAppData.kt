/*
 * Serializable data holder for three strings, each defaulting to empty, which toString prints
 * field by field.
 */
package com.talvovan.base.common.entity

import java.io.Serializable

data class VipAppData(
    val icon:String="",
    val app_subtitle:String="",
    val effectDesc:String=""

):Serializable

{

    override fun toString(): String {
        return "VipAppData(icon=$icon, app_subtitle=$app_subtitle, effectDesc=$effectDesc)"
    }

}
