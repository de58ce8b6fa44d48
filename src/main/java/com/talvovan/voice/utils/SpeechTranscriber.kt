/*
 * Runs streaming speech recognition with the NUI SDK, feeding it microphone audio from an
 * AudioRecord and passing recognized text to a CallBack. initSDK copies assets, creates a
 * timestamped debug directory, initializes the engine with this object as callback and then
 * applies the recognition parameters. startThread creates a worker HandlerThread, and startDialog,
 * stopDialog and cancelDialog post their engine calls onto it, so startThread must come first or
 * those calls do nothing. During a dialog the engine pulls PCM through onNuiNeedAudioData, drives
 * the recorder through onNuiAudioStateChanged and reports text through onNuiEventCallback. onStop
 * releases the engine and ends the worker thread.
 */
package com.talvovan.voice.utils

import android.app.Activity
import android.media.AudioRecord
import android.os.Handler
import android.os.HandlerThread
import android.util.Log

import com.alibaba.idst.nui.AsrResult
import com.alibaba.idst.nui.CommonUtils
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.INativeNuiCallback
import com.alibaba.idst.nui.KwsResult
import com.alibaba.idst.nui.NativeNui
import com.orhanobut.logger.Logger

import org.json.JSONException
import org.json.JSONObject

class SpeechTranscriber : INativeNuiCallback {

    val context: Activity
    private var mHandlerThread: HandlerThread? = null
    private var mHandler: Handler? = null
    /**
     * This is set only by initSDK, so a result event arriving before initSDK would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var callback: CallBack
    /**
     * The recorder is created once during construction and never replaced. It is started, stopped
     * and released only from the engine's audio-state callbacks.
     */
    private val mAudioRecorder: AudioRecord? = RAudioRecord.initAudioRecord()
    private var nativeNui: NativeNui = NativeNui()

    constructor(context: Activity) {
        this.context = context
    }

    fun initSDK(appKey: String, token: String, callback: CallBack) {
        this.callback = callback
        //将SDK依赖的资源拷贝到SD卡中
        val ret = CommonUtils.copyAssetsData(context)
        // If asset copying fails, initSDK returns before the engine is initialized or any
        // parameters are set.
        if (!ret) {
            Logger.i("copy assets failed")
            return
        }
        // Each call creates a new folder suffixed with the current time in milliseconds, so
        // separate sessions do not share debug output.
        val debugPath = context.externalCacheDir?.absolutePath + "/record_" +
                System.currentTimeMillis()
        Utils.createDir(debugPath)
        val modelPath: String = CommonUtils.getModelPath(context)
        val ret_init: Int = nativeNui.initialize(
            this,
            genInitParams(modelPath, debugPath, appKey, token),
            Constants.LogLevel.LOG_LEVEL_VERBOSE,
            true
        )
        // A nonzero result is neither logged nor reported, and setParams below runs either way.
        if (ret_init == 0) {
            Logger.i("---语音转文字初始化成功---")
        }
        nativeNui.setParams(genParams())
    }

    /**
     * 构造识别录音及服务端参数
     */
    private fun genParams(): String {
        // Recognition settings sit under config next to service_type. Because intermediate results
        // are on, partial text reaches the callback repeatedly before a sentence ends. A
        // JSONException makes the method return an empty string.
        var params: String
        try {
            val nls_config = JSONObject()
            //设置返回中间结果
            nls_config.put("enable_intermediate_result", true)
            nls_config.put("enable_punctuation_prediction", true)
            nls_config.put("enable_ignore_sentence_timeout", true)
            //支持设置最大句尾静音时长，比如本例中设置500ms.
            nls_config.put("max_sentence_silence", 500)
            //设置是否返回语气词
            nls_config.put("disfluency", false)
            nls_config.put("sample_rate", 16000)
            nls_config.put("sr_format", "opus")
            val parameters = JSONObject()
            parameters.put("config", nls_config)
            parameters.put("service_type", 4)
            params = parameters.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }
        Logger.d("语音转文字参数==$params")
        return params
    }

    /**
     * 在识别结束或者不需要的时候执行最后的释放操作
     */
    fun onStop() {
        nativeNui.release()
        // quitSafely lets messages already due run before the looper stops. mHandler still points
        // at the finished thread, so startThread has to run again before another dialog.
        mHandlerThread?.quitSafely()
    }

    fun startThread() {
        mHandlerThread = HandlerThread("process_thread")
        mHandlerThread!!.start()
        // The handler is bound to the new thread's looper, so all dialog calls posted through it
        // run one after another off the caller's thread.
        mHandler = Handler(mHandlerThread!!.looper)
    }

    /**
     * 开始对话
     */
    fun startDialog() {
        // Without startThread, mHandler is null and the request is dropped silently. The same
        // holds for stopDialog and cancelDialog.
        if (mHandler != null) {
            mHandler!!.post {
                nativeNui.startDialog(
                    Constants.VadMode.TYPE_P2T,
                    genDialogParams()
                )
            }
        }
    }

    /**
     * 停止对话
     */
    fun stopDialog() {
        if (mHandler != null) {
            mHandler!!.post { nativeNui.stopDialog() }
        }
    }

    fun cancelDialog() {
        if (mHandler != null) {
            mHandler!!.post { nativeNui.cancelDialog() }
        }
    }

    /**
     * 构造对话参数
     */
    private fun genDialogParams(): String {
        var params: String = ""
        try {
            val dialog_params = JSONObject()
            // An empty JSONObject serializes to {}, so the dialog starts with no extra parameters.
            params = dialog_params.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return params
    }

    /**
     * 构造SDK初始化参数
     */
    private fun genInitParams(
        workPath: String,
        debugPath: String,
        appKey: String,
        token: String
    ): String {
        // workPath receives the SDK model path from initSDK, and the 16000 sample rate and opus
        // format match genParams. If building throws, the initial value is returned.
        var params: String = ""
        try {
            val asr_config = JSONObject()
            asr_config.put("app_key", appKey)
            asr_config.put("token", token)
            asr_config.put(
                "url",
                "wss://nls-gateway.cn-shanghai.aliyuncs.com/ws/v1"
            )
            asr_config.put("device_id", Utils.getDeviceId())
            asr_config.put("workspace", workPath)
            asr_config.put("debug_path", debugPath)
            asr_config.put("sample_rate", "16000")
            asr_config.put("format", "opus")
            params = asr_config.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return params
    }

    override fun onNuiEventCallback(
        event: Constants.NuiEvent?,
        resultCode: Int,
        arg2: Int,
        kwsResult: KwsResult?,
        asrResult: AsrResult?
    ) {
        Logger.i("识别返回 event=$event")
        when (event) {
            Constants.NuiEvent.EVENT_ASR_RESULT -> {
                Logger.e("lg", "EVENT_ASR_RESULT result=" + asrResult?.asrResult)
                // Final results, partial results and sentence ends all go through the same
                // callback.result, so the receiver cannot tell them apart from the call alone.
                if (asrResult != null) {
                    callback.result(asrResult.asrResult)
                    Logger.i("result=" + asrResult.asrResult)
                }
            }
            Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT, Constants.NuiEvent.EVENT_SENTENCE_END -> {
                Log.e("lg", "result=" + asrResult?.asrResult)
                if (asrResult != null) {
                    callback.result(asrResult.asrResult)
                    Logger.i("result=" + asrResult.asrResult)
                }
            }
            // Completion and errors never reach the callback; errors are only logged with their
            // code.
            Constants.NuiEvent.EVENT_TRANSCRIBER_COMPLETE -> {}
            Constants.NuiEvent.EVENT_ASR_ERROR -> {
                Logger.i("ERROR with $resultCode")
            }
            else -> {}
        }
    }

    /**
     * SDK内部录音需要在此回调中返回pcm数据给SDK
     */
    override fun onNuiNeedAudioData(buffer: ByteArray, len: Int): Int {
        // The method returns -1 when the recorder is missing or not initialized. Otherwise it
        // returns AudioRecord.read's count of bytes copied into buffer, at most len, or that
        // call's negative error code.
        if (mAudioRecorder == null || mAudioRecorder.state != AudioRecord.STATE_INITIALIZED) {
            Logger.e("audio recorder not init")
            return -1
        }

        //从麦克风读入原始pcm
        return mAudioRecorder.read(buffer, 0, len)
    }

    override fun onNuiVprEventCallback(event: Constants.NuiVprEvent?) {
        Logger.i("onNuiVprEventCallback==$event")
    }

    override fun onNuiAudioStateChanged(state: Constants.AudioState?) {
        Logger.i("onNuiAudioStateChanged=====$state")
        when (state) {
            // STATE_OPEN starts capture so onNuiNeedAudioData has data to read. STATE_PAUSE only
            // stops capture, while STATE_CLOSE releases the recorder.
            Constants.AudioState.STATE_OPEN -> {
                Logger.i("audio recorder start")
                mAudioRecorder?.startRecording()
                Logger.i("audio recorder start done")
            }
            Constants.AudioState.STATE_CLOSE -> {
                Logger.i("audio recorder close")
                mAudioRecorder?.release()
            }
            Constants.AudioState.STATE_PAUSE -> {
                Logger.i("audio recorder pause")
                mAudioRecorder?.stop()
            }
            else -> {}
        }
    }

    override fun onNuiAudioRMSChanged(vol: Float) {
        Logger.i("onNuiAudioRMSChanged==$vol")
    }

    /**
     * This is invoked from onNuiEventCallback with the raw result string for every partial,
     * sentence-end and final event.
     */
    interface CallBack {
        fun result(content: String)
    }
}
