/*
 * Holds one language entry: a display title paired with a type string.
 */
package com.talvovan.voice.entity

import java.io.Serializable

data class LanguageData(val title: String,val type:String) : Serializable
