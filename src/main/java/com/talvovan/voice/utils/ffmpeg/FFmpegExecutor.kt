/*
 * Runs ffmpeg argument arrays through FFmpegCmd inside GlobalScope coroutines, so execute returns
 * at once. Each run forwards FFmpegCmd's begin, progress and end callbacks to the caller's
 * FFmpegListener and writes ffmpeg's log lines to Logger.
 */
package com.talvovan.voice.utils.ffmpeg

import com.orhanobut.logger.Logger
import com.belratro.mediakits.fftools.FFmpegCmd
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

object FFmpegExecutor {


    /**
     * Locked on the object, so concurrent execute calls enter one at a time and none can replace
     * FFmpegCmd's log listener while another holds the lock.
     */
    @Synchronized
    internal fun ffmpegExecute(command: Array<String>, listener: FFmpegListener) {
        FFmpegCmd.setLogListener(object : FFmpegCmd.OnLogListener {
            override fun log(level: Int, line: String?) {
                Logger.d("FFmpegExecutor  level:$level   line:$line")
            }
        })
        FFmpegCmd.execute(command, object : FFmpegCmd.OnCmdListener {
            override fun onFfmpegHandlerBegin() {
                Logger.d("-----FFmpegHandlerBegin")
                listener.onStart()
            }

            override fun onFfmpegHandlerEnd(resultCode: Int, resultMsg: String?) {
                Logger.d("-----FFmpegHandlerEnd resultCode:$resultCode resultMsg:$resultMsg")
                listener.onEnd(resultCode, resultMsg)
            }

            override fun onProgress(progress: Long, duration: Long) {
                Logger.d("-----onProgress progress:$progress  duration$duration")
                listener.onProgress(progress, duration)
            }
        })
    }

    fun execute(command: Array<String>, listener: FFmpegListener) {
        GlobalScope.launch {
            ffmpegExecute(command, listener)
            this.cancel()
        }

    }

    fun execute(list: List<Array<String>>, listener: FFmpegListener) {
        GlobalScope.launch {
            // Commands run in list order on one coroutine, and the single listener gets callbacks
            // for every command, so one onEnd does not mean the whole list has finished.
            list.forEach {
                ffmpegExecute(it, listener)
            }
            this.cancel()
        }
    }
}
