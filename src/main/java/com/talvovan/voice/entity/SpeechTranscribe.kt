/*
 * Pairs a header with the recognition Payload of one transcription message.
 */
package com.talvovan.voice.entity

data class SpeechTranscribe(
    val header: Header,
    val payload: Payload
)
