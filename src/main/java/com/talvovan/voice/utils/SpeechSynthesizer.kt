/*
 * Wraps the NUI SDK's text-to-speech engine and plays its output through an AudioPlayer. init
 * builds a JSON ticket, initializes the native engine with this object as its callback and sets
 * the voice parameters, and onStart then hands text to the engine. Synthesized chunks come back
 * through onTtsDataCallback and are pushed into the player, while engine events start, pause or
 * finish it. When the player reports that playback is over, the listener held in playStatus is
 * notified.
 */
package com.talvovan.voice.utils

import android.content.Context
import android.text.TextUtils

import com.alibaba.idst.nui.CommonUtils
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.INativeTtsCallback
import com.alibaba.idst.nui.NativeNui
import com.orhanobut.logger.Logger

import java.io.FileOutputStream

import org.json.JSONObject

class SpeechSynthesizer : INativeTtsCallback {

    /**
     * When true, init opens tts.pcm in the work directory and every non-empty audio chunk is also
     * written there.
     */
    private var isSaveFile = false
    private val nativeNui = NativeNui(Constants.ModeType.MODE_TTS)
    private var fos: FileOutputStream? = null
    /**
     * This is replaced by each accepted onStart call and by setOnPlayStatusListener, so only the
     * latest listener hears playOver.
     */
    private var playStatus: PlayStatus? = null
    val context: Context

    constructor(context: Context) {
        this.context = context
    }

    fun onStart(ttsText: String, status: PlayStatus) {
        // TextUtils.isEmpty is true for null or zero-length text, and the method returns before
        // the listener is replaced, so the previous playStatus stays.
        if (TextUtils.isEmpty(ttsText)) {
            return
        }
        playStatus = status
        // Playback does not begin here; the player starts only when the engine reports
        // TTS_EVENT_START.
        nativeNui.startTts("1", "", ttsText)
    }

    fun onPause() {
        nativeNui.pauseTts()
        // The player is paused at once rather than waiting for TTS_EVENT_PAUSE, which pauses it
        // again.
        mAudioTrack.pause()
    }

    fun onResume() {
        // Only the engine is resumed here; the player restarts when TTS_EVENT_RESUME arrives.
        nativeNui.resumeTts()
    }

    fun onDestroy() {
        mAudioTrack.stop()
        nativeNui.tts_release()
    }

    /**
     * 初始化
     */
    fun init(token: String, appKey: String): Int {
        val workDir: String = RAudioRecord.DATA_DIRECTORY
        // If asset copying fails, init returns -1 before the engine is touched.
        val ret = CommonUtils.copyAssetsData(context)
        if (!ret) {
            Logger.i("copy assets failed")
            return -1
        } else {
            Logger.i("copy assets data done")
        }
        val ticket = genTicket(workDir, token, appKey)

        // This registers this object as the data and event callback. Only a result of 0 is
        // success, and that 0 is what init returns at the end.
        val ret_init: Int =
            nativeNui.tts_initialize(this, ticket, Constants.LogLevel.LOG_LEVEL_VERBOSE, true)
        if (ret_init == 0) {
            Logger.i("initialized is success!!")
            // These parameters are applied only after a successful initialize. On failure, the
            // engine's error_msg is logged and -1 is returned.
            nativeNui.setparamTts("sample_rate", "16000")
            nativeNui.setparamTts("font_name", "siqi")
            nativeNui.setparamTts("enable_subtitle", "1")
        } else {
            Logger.i(nativeNui.getparamTts("error_msg"))
            return -1
        }

        if (isSaveFile) {
            try {
                // If the file cannot be opened, the error is only printed and fos stays null, so
                // the safe calls in the write and close paths skip it.
                fos = FileOutputStream(workDir + "tts.pcm")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        return ret_init
    }

    private fun genTicket(
        workPath: String,
        accessToken: String,
        appKey: String
    ): String {
        // If building the JSON throws, the exception is printed and the initial value is returned
        // as the ticket.
        var ticket = ""
        try {
            val obj = JSONObject()
            obj.put("app_key", appKey)
            obj.put("token", accessToken)
            obj.put("device_id", Utils.getDeviceId())
            obj.put("url", "wss://nls-gateway.cn-shanghai.aliyuncs.com:443/ws/v1")
            obj.put("mode_type", "2")
            obj.put("workspace", workPath)
            ticket = obj.toString()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return ticket
    }

    /**
     * 取消语音合成.
     */
    fun cancelTts() {
        nativeNui.cancelTts("")
        // The player is stopped right away; the engine's later TTS_EVENT_CANCEL marks sending
        // finished and closes the save file.
        mAudioTrack.stop()
    }

    /**
     * 合成数据回调，info非空时打印，音频数据送入播放器
     */
    override fun onTtsDataCallback(info: String, len: Int, data: ByteArray?) {
        if (info.isNotEmpty()) {
            Logger.i("info===$info")
        }
        // Null or empty chunks are ignored, so they are neither played nor saved.
        if (data != null) {
            if (data.isNotEmpty()) {
                mAudioTrack.setAudioData(data)
                if (isSaveFile) {
                    try {
                        fos?.write(data)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * 相关事件回调
     *
     * @param event    事件
     * @param task_id  事件对应ID
     * @param ret_code 错误码，仅事件Error时用，表示错误码。
     */
    override fun onTtsEventCallback(event: INativeTtsCallback.TtsEvent?, task_id: String?,
                                    ret_code: Int) {
        when (event) {
            INativeTtsCallback.TtsEvent.TTS_EVENT_START -> {
                mAudioTrack.play()
                Logger.i("start play")
            }
            INativeTtsCallback.TtsEvent.TTS_EVENT_RESUME -> {
                mAudioTrack.play()
                Logger.i("start resume")
            }
            INativeTtsCallback.TtsEvent.TTS_EVENT_PAUSE -> {
                mAudioTrack.pause()
                Logger.i("start pause")
            }
            INativeTtsCallback.TtsEvent.TTS_EVENT_CANCEL, INativeTtsCallback.TtsEvent.TTS_EVENT_END -> {
                // Both cancel and end close the save stream without clearing fos, so a new stream
                // comes only from another init.
                mAudioTrack.isFinishSend(true)
                //合成结束或取消，关闭文件
                try {
                    fos?.close()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            INativeTtsCallback.TtsEvent.TTS_EVENT_ERROR -> {
                Logger.i("error:$ret_code")
            }
            else -> {}
        }
    }

    /**
     * 获取当前音量大小
     */
    override fun onTtsVolCallback(vol: Int) {
        Logger.i("onTtsVolCallback:$vol")
    }


    //音频播放回调
    private val mAudioTrack: AudioPlayer = AudioPlayer(object : AudioPlayerCallback {
        override fun playStart() {}
        override fun playOver() {
            // The safe call skips notification when no listener has been set.
            playStatus?.playOver()
        }
    })


    fun setOnPlayStatusListener(callback: PlayStatus) {
        this.playStatus = callback
    }

    interface PlayStatus {
        fun playOver()
    }
}
