/*
 * Serializable flash result with duration, completion flag, latency and a list of Sentences;
 * toString prints every field.
 */
package com.talvovan.voice.entity

import java.io.Serializable

data class FlashEntity(
    val duration: Int,
    val completed: Boolean,
    val sentences: List<Sentences>,
    val latency: Int
):Serializable {
    override fun toString(): String {
        return "FlashEntity(duration=$duration, completed=$completed, sentences=$sentences, latency=$latency)"
    }
}
