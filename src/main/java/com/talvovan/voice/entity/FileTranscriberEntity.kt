/*
 * Serializable result of a transcription task, with its status, message and a nested flash result.
 */
package com.talvovan.voice.entity

import java.io.Serializable

data class FileTranscriberEntity(
    val task_id: String,
    val result: String,
    val status: Int,
    val message: String,
    val flash_result: FlashEntity
) : Serializable
