/*
 * Wraps a success code and a list of language entries, serializable as a whole.
 */
package com.talvovan.voice.entity

import java.io.Serializable

data class LanguageList(val success: Int, val list: List<LanguageData>) : Serializable
