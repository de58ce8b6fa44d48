/*
 * Callbacks that report one ffmpeg command's start, progress and result code.
 */
package com.talvovan.voice.utils.ffmpeg

interface FFmpegListener {
    fun onStart()
    fun onEnd(code: Int, msg: String?)
    fun onProgress(progress: Long, duration: Long)
}
