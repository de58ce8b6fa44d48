/*
 * Serializable holder for four display strings, each defaulting to empty, plus a list of
 * VipAppData entries; apps is a var, so the whole list can be replaced.
 */
package com.talvovan.base.common.entity

import java.io.Serializable
import java.util.ArrayList

data class VipPop(
    val title:String="",
    val describe:String="",
    val pic:String="",
    val button:String="",
    var apps:ArrayList<VipAppData> = ArrayList()
):Serializable
{
    override fun toString(): String {
        return "VipPop(title=$title, describe=$describe$pic, button=$button, apps=$apps)"
    }
}
