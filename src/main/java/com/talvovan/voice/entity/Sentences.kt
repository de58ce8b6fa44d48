/*
 * Holds one transcribed sentence, its begin and end times and its channel id.
 */
package com.talvovan.voice.entity

import java.io.Serializable

data class Sentences(
    val text: String,
    val begin_time: Int,
    val end_time: Int,
    val channel_id: Int
) : Serializable
