/*
 * Serializable holder that pairs an access token with its app key; toString prints both values.
 */
package com.talvovan.voice.entity

import java.io.Serializable

data class AudioToken(
    val token: String,
    val appkey: String
):Serializable {
    override fun toString(): String {
        return "AudioToken(token='$token', appkey='$appkey')"
    }
}
