/*
 * Runs recognition of a local audio file through the NativeNui engine and hands the text back
 * through FileTransCallback. init copies the model assets, initializes the engine with this object
 * as its event listener, and then applies the base parameters. startThread has to run before
 * startTranscriber and cancelTranscriber, which post their engine calls onto that background
 * thread. The engine reports back into onFileTransEventCallback, which passes result or error text
 * to the callback. taskId ties a start to a later cancel, and onStop releases the engine and ends
 * the thread.
 */
package com.talvovan.voice.utils

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import com.alibaba.idst.nui.AsrResult
import com.alibaba.idst.nui.CommonUtils
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.INativeFileTransCallback
import com.alibaba.idst.nui.NativeNui
import com.orhanobut.logger.Logger
import java.io.File
import org.json.JSONException
import org.json.JSONObject

//需要启动线程
/**
 * 通过本地录音文件来转译
 */
class FileTranscriber(val context: Context) :
    INativeFileTransCallback {
    private var nativeNui: NativeNui = NativeNui()
    /**
     * Sized at 32 bytes for the engine to write the task id into. It is also the lock that start
     * and cancel share, so neither touches it while the other holds it.
     */
    var taskId = ByteArray(32)
    private var mHandlerThread: HandlerThread? = null
    private var mHandler: Handler? = null

    /**
     * 结果的回调回去
     */
    private var callback: FileTransCallback? = null

    /**
     * Receives one of three things: the recognized text; an empty string when a result or error
     * event carries no text; or a JSON object with status and message when initialization fails.
     */
    interface FileTransCallback {
        fun callback(data: String)
    }

    /**
     * 录音文件转文本
     */
    fun startTranscriber(url: String) {
        // The engine call runs on the handler thread rather than the caller's, so startTranscriber
        // returns before the engine has taken the file.
        mHandler?.post {
            synchronized(taskId) {
                // The url goes out as file_path with wav format. A nonzero ret is only logged and
                // never reaches the callback.
                val ret =
                    nativeNui.startFileTranscriber(
                        genDialogParams(url),
                        taskId
                    )
                Logger.d("startTranscriber ret===$ret")
            }
        }
    }

    /**
     * Must be called before startTranscriber or cancelTranscriber, otherwise both are silently
     * dropped. Each call starts a new thread; onStop quits it.
     */
    fun startThread() {
        val thread = HandlerThread("process_thread")
        thread.start()
        mHandler = Handler(thread.looper)
        mHandlerThread = thread
    }

    fun cancelTranscriber() {
        if (mHandler == null) return
        mHandler!!.post {
            synchronized(taskId) {
                // The id is the text of the bytes written by startFileTranscriber.
                val ret = nativeNui.cancelFileTranscriber(
                    String(taskId)
                )
                Logger.d("cancelTranscriber ret===$ret")
            }
        }
    }

    /**
     * 初始化的api
     * @param appKey account.aliyun.com ->NUI 智能语音交互
     * @param token -> 获取Token
     */
    fun init(
        appKey: String, token: String,
        callback: FileTransCallback
    ) {
        this.callback = callback
        val asset_path: String
        // When asset copying fails, init returns before the engine is initialized and without
        // calling the callback, so the caller is told nothing.
        if (CommonUtils.copyAssetsData(context)) {
            Logger.i("copy assets data done")
            asset_path =
                CommonUtils.getModelPath(context)
        } else {
            Logger.i("copy assets failed")
            return
        }
        // Each init gets its own debug directory under the external cache, named with the current
        // time in milliseconds.
        val debug_path =
            context.externalCacheDir?.absolutePath + "/ft_" + System.currentTimeMillis()
        Utils.createDir(debug_path)
        val result =
            nativeNui.initialize(
                this,
                genInitParams(appKey, token, asset_path, debug_path),
                Constants.LogLevel.LOG_LEVEL_VERBOSE
            )
        Logger.i("result = $result")
        // A nonzero result is told to the caller as a failed status, and the engine is left alone.
        if (result != 0) {
            Logger.i("sdk 初始化失败 ")
            callback.callback(JSONObject().put("status", result).put("message", "sdk 初始化失败").toString())
            return
        }
        nativeNui.setParams(genParams())
    }

    fun onStop() {
        // The engine is released before the thread quits. quitSafely still runs messages already
        // due and drops later ones.
        nativeNui.release()
        mHandlerThread?.quitSafely()
    }

    /**
     * Builds {file_path: filename, nls_config: {format: wav}}. On a JSONException the result stays
     * an empty string.
     */
    private fun genDialogParams(filename: String): String {
        var params = ""
        try {
            val dialog_params = JSONObject()
            dialog_params.put("file_path", filename)
            val nls_config = JSONObject()
            nls_config.put("format", "wav")
            dialog_params.put("nls_config", nls_config)
            params = dialog_params.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Logger.i("dialog params: $params")
        return params
    }

    /**
     * 前提是需要设置token
     * 用于启动语音识别(注意语音服务运行时需要先初始化并设参)
     */
    private fun genParams(): String {
        // Returns a request whose nls_config is an empty object, or an empty string if building it
        // fails.
        var params = ""
        try {
            val nls_config = JSONObject()
            val parameters = JSONObject()
            parameters.put("nls_config", nls_config)
            params = parameters.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return params
    }

    private fun genInitParams(
        appKey: String, accessToken: String,
        asset_path: String, debug_path: String
    ): String {
        // Packs the account key, token, fixed recognizer endpoint, device id, model workspace and
        // debug directory into one flat JSON object. Returns an empty string if building fails.
        var params = ""
        try {
            val nls_config = JSONObject()
            nls_config.put("app_key", appKey)
            nls_config.put("token", accessToken)
            nls_config.put("url", "https://nls-gateway.cn-shanghai.aliyuncs.com/stream/v1/FlashRecognizer")
            nls_config.put("device_id", Utils.getDeviceId())
            //工作目录路径，SDK从该路径读取配置文件
            //asset_path/resources就是从asset下拷过去的文件
            nls_config.put("workspace", asset_path)
            nls_config.put("debug_path", debug_path)
            params = nls_config.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Logger.i("genInitParams:$params")
        return params
    }

    override fun onFileTransEventCallback(
        event: Constants.NuiEvent?,
        resultCode: Int,
        finish: Int,
        asrResult: AsrResult?,
        taskId: String?
    ) {
        Logger.d("转译回调.....")
        // A null event is ignored. The result event and the error event both pass the bare text to
        // the callback, so the text alone does not show which one it was. Upload and connect
        // events are only logged. The taskId parameter here is the engine's string and hides the
        // byte-array field.
        if (event != null) {
            when (event) {
                //结果
                Constants.NuiEvent.EVENT_FILE_TRANS_RESULT -> {
                    callback?.callback(if (asrResult == null || asrResult.asrResult == null) "" else asrResult.asrResult)
                    Logger.d("识别结果：${if (asrResult == null) null else asrResult.asrResult}")
                }
                //上传
                Constants.NuiEvent.EVENT_FILE_TRANS_UPLOADED -> {
                    Logger.d("上传文件成功")
                }

                Constants.NuiEvent.EVENT_ASR_ERROR -> {
                    callback?.callback(if (asrResult == null || asrResult.asrResult == null) "" else asrResult.asrResult)
                    Logger.e("转译失败：${if (asrResult == null) null else asrResult.asrResult}")
                }
                //建立连接
                Constants.NuiEvent.EVENT_FILE_TRANS_CONNECTED -> Logger.d("识别服务器连接成功")
                else -> {}
            }
        }
    }
}
