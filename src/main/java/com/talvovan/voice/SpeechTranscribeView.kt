/*
 * Wraps the NUI native speech engine for streaming recognition: it feeds the engine audio from a
 * caller-supplied AudioRecord and passes recognized text back through CallBack. initSDK must run
 * first, since it stores the recorder and callback, then initializes the engine and applies
 * recognition parameters. startThread must run before startDialog or stopDialog, because those
 * calls post to its handler and are skipped while the handler is null. Once a dialog runs, the
 * engine drives the recorder through audio-state callbacks, pulls audio through onNuiNeedAudioData
 * and reports text through onNuiEventCallback. onStop releases the engine.
 */
package com.talvovan.voice

import android.app.Activity
import android.media.AudioRecord
import android.os.Handler
import android.os.HandlerThread
import com.alibaba.idst.nui.AsrResult
import com.alibaba.idst.nui.CommonUtils
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.INativeNuiCallback
import com.alibaba.idst.nui.KwsResult
import com.alibaba.idst.nui.NativeNui
import com.talvovan.voice.utils.Utils
import com.orhanobut.logger.Logger
import org.json.JSONException
import org.json.JSONObject

class SpeechTranscribeView(val context: Activity) : INativeNuiCallback {

    var mAudioRecorder: AudioRecord? = null

    lateinit var callback: CallBack
    private val nativeNui = NativeNui()
    private var mHandler: Handler? = null
    private var mHandlerThread: HandlerThread? = null

    /**
     * Produces an empty JSON object, so the dialog starts with no extra per-dialog options.
     */
    private fun genDialogParams(): String {
        var params = ""
        try {
            val dialog_params = JSONObject()
            params = dialog_params.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return params
    }

    /**
     * Builds the engine's startup JSON. The workspace is the model path from initSDK. Sample rate
     * and format go as strings. If a put throws, the result stays empty.
     */
    private fun genInitParams(workPath: String, debugPath: String, appKey: String, token: String): String {
        var params = ""
        try {
            val nls_config = JSONObject()
            nls_config.put("app_key", appKey)
            nls_config.put("token", token)
            nls_config.put("url", "wss://nls-gateway.cn-shanghai.aliyuncs.com:443/ws/v1")
            nls_config.put("device_id", Utils.getDeviceId());
            nls_config.put("workspace", workPath)
            nls_config.put("debug_path", debugPath)
            nls_config.put("sample_rate", "16000")
            nls_config.put("format", "opus")
            params = nls_config.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return params
    }

    /**
     *开启实时语音识别，输出中间结果。
     */
    private fun genParams(): String {
        var params = ""
        try {
            val config: JSONObject = JSONObject()
            config.put("enable_intermediate_result", true)
            val parameters: JSONObject = JSONObject()
            parameters.put("config", config)
            // The service_type value is sent to the engine as-is.
            parameters.put("service_type", 4)
            params = parameters.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return params
    }

    /**
     * If copying the assets fails, the method returns after storing the recorder and callback but
     * before the engine is initialized.
     */
    fun initSDK(audio: AudioRecord, appKey: String, token: String, callback: CallBack) {
        mAudioRecorder = audio
        this.callback = callback
        val isSuccess = CommonUtils.copyAssetsData(context)
        if (!isSuccess) {
            Logger.i("copy assets failed")
            return
        }
        val modelPath = CommonUtils.getModelPath(context)
        // The millisecond timestamp gives each call its own debug folder, for example debug_
        // followed by the current time.
        val debugPath = context?.externalCacheDir?.absolutePath + "/debug_" + System.currentTimeMillis()
        Utils.createDir(debugPath)
        nativeNui.initialize(
            this,
            genInitParams(modelPath, debugPath, appKey, token),
            Constants.LogLevel.LOG_LEVEL_VERBOSE,
            true
        )
        val params = genParams()
        nativeNui.setParams(params)
    }

    override fun onNuiAudioRMSChanged(rms: Float) {
        Logger.i("onNuiAudioRMSChanged==$rms")
    }

    /**
     * The engine, not the caller, starts, stops and releases the recorder. After STATE_CLOSE the
     * recorder is released and cannot record again, so a later session needs a fresh AudioRecord
     * passed to initSDK.
     */
    override fun onNuiAudioStateChanged(state: Constants.AudioState?) {
        Logger.i("onNuiAudioStateChanged=====$state")
        when (state) {
            Constants.AudioState.STATE_OPEN -> {
                Logger.i("audio recorder start")
                mAudioRecorder?.startRecording()
                Logger.i("audio recorder start done")
            }
            Constants.AudioState.STATE_PAUSE -> {
                Logger.i("audio recorder pause")
                mAudioRecorder?.stop()
            }
            Constants.AudioState.STATE_CLOSE -> {
                Logger.i("audio recorder close")
                mAudioRecorder?.release()
            }
            else -> {}
        }
    }

    override fun onNuiEventCallback(
        event: Constants.NuiEvent?,
        resultCode: Int,
        arg2: Int,
        kwsResult: KwsResult?,
        asrResult: AsrResult?
    ) {
        Logger.i("event=$event")
        // Partial results, final results and sentence ends all go to the same callback, so the
        // receiver sees growing text followed by the settled sentence. Errors are only logged.
        when (event) {
            Constants.NuiEvent.EVENT_ASR_RESULT -> {
                if (asrResult != null) {
                    callback.result(asrResult.asrResult)
                    Logger.i("result=" + asrResult.asrResult)
                }
            }
            Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT -> {
                if (asrResult != null) {
                    callback.result(asrResult.asrResult)
                    Logger.i("result=" + asrResult.asrResult)
                }
            }
            Constants.NuiEvent.EVENT_ASR_ERROR -> {
                Logger.i("ERROR with $resultCode")
            }
            Constants.NuiEvent.EVENT_SENTENCE_END -> {
                if (asrResult != null) {
                    callback.result(asrResult.asrResult)
                    Logger.i("result=" + asrResult.asrResult)
                }
            }
            Constants.NuiEvent.EVENT_TRANSCRIBER_COMPLETE -> {
            }
            else -> {}
        }
    }

    /**
     * Returns -1 when there is no usable recorder. Otherwise it returns what AudioRecord.read
     * gives back, which is the byte count or a negative read error, for example 640 when len is
     * 640 and a full buffer was read.
     */
    override fun onNuiNeedAudioData(buffer: ByteArray, len: Int): Int {
        return if (mAudioRecorder == null || mAudioRecorder?.state != AudioRecord.STATE_INITIALIZED) {
            Logger.e("audio recorder not init")
            -1
        } else mAudioRecorder?.read(buffer, 0, len) ?: 0
    }

    override fun onNuiVprEventCallback(event: Constants.NuiVprEvent?) {
        Logger.i("onNuiVprEventCallback==$event")
    }

    fun onStop() {
        nativeNui.release()
    }

    /**
     * The dialog calls run on this looper instead of the caller's thread. Each call starts a new
     * thread and replaces the stored handler.
     */
    fun startThread(){
        val thread = HandlerThread("process_thread")
        thread.start()
        mHandler = Handler(thread.looper)
        mHandlerThread = thread
    }

    interface CallBack {
        fun result(content: String)
    }

    /**
     * TYPE_P2T is the voice-activity mode passed to the engine for this dialog. Nothing happens if
     * startThread has not run.
     */
    fun startDialog() {
        mHandler?.post {
            nativeNui.startDialog(Constants.VadMode.TYPE_P2T, genDialogParams())
        }

    }

    fun stopDialog() {
        mHandler?.post {
            nativeNui.stopDialog()
        }
    }
}
