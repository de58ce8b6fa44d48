/*
 * Carries a success code and the translated text returned for one word.
 */
package com.talvovan.voice.entity

import java.io.Serializable

data class TranslateData(val success: Int, val translatedWord: String) : Serializable
