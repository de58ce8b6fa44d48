/*
 * Serializable language entry with a drawable icon id and two names, all defaulted so it can be
 * built with no arguments.
 */
package com.talvovan.voice.entity

import com.talvovan.voice.R
import java.io.Serializable

data class Language(
    var icon: Int = R.drawable.ic_chinese,
    var name: String = "",
    var nativeName:String = ""
):Serializable {
    override fun toString(): String {
        return "Language(icon=$icon, name=$name, nativeName=$nativeName)"
    }
}
