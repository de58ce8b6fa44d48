/*
 * Runs ffmpeg command lines through the native ffmpegHandle and relays what it reports back to
 * Java code. The class initializer loads the ffmpeg libraries before fftools. execute stores the
 * caller's listener in a static field, clears resultMsg and then blocks in native code. During
 * that call the log, progress and result-text methods, which their comments say the native side
 * calls, go to the log listener, that stored listener and resultMsg. All of this state is static
 * and shared, and execute is synchronized so that only one command runs at a time.
 */
package com.belratro.mediakits.fftools;

import app.text.StringHelper;

import android.util.Log;

import com.belratro.mediakits.ffmpeg.FFmpeg;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * FFmpeg执行调用入口。
 *
 */

public final class FFmpegCmd {

    static {
        // Runs once when the class initializes, so the first method call or read of a non-constant
        // field loads every library.
        FFmpeg.loadLibrary();
        System.loadLibrary("fftools");
    }

    public static final String TAG = "mediakits/FFmpegCmd";

    /**
     * Only execute writes this flag; isRunning reads it without the lock, so another thread can
     * poll it while a command runs.
     */
    public static volatile boolean running = false;

    /**
     * Reset to an empty string before each run and left holding that run's text until the next
     * execute.
     */
    public static String resultMsg;

    //log的等级
    public static final int AV_LOG_PANIC = 0;
    public static final int AV_LOG_FATAL = 8;
    public static final int AV_LOG_DEBUG = 0x30;
    /**
     * Lower values are more severe, so QUIET sits below PANIC and TRACE is the most detailed.
     */
    public static final int AV_LOG_QUIET = -8;
    public static final int AV_LOG_INFO = 0x20;
    public static final int AV_LOG_TRACE = 0x38;
    public static final int AV_LOG_ERROR = 0x10;
    public static final int AV_LOG_VERBOSE = 0x28;
    public static final int AV_LOG_WARNING = 0x18;

    public static volatile boolean needLog = false;

    //回调模式。
    public static final int CALLBACK_MODE_1 = 0x01;
    public static final int CALLBACK_MODE_2 = 0x02;
    /**
     * Read when execute calls ffmpegHandle, so a change affects only runs that start later.
     */
    public static int callbackMode = CALLBACK_MODE_1;


    //ffmpeg状态
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    public @interface FFmpegState {
    }

    //ffmpeg 初始化完成。
    public static final int STATE_INIT = 0;
    //ffmpeg 开始运行中
    public static final int STATE_RUNNING = 1;
    //ffmpeg 运行结束
    public static final int STATE_FINISH = 2;
    //ffmpeg 运行错误结束。
    public static final int STATE_ERROR = 3;


    /**
     * 获取当前是否处于某个流程中。
     *
     * @return true正在处理,不能开始新的流程。
     */
    public static boolean isRunning() {
        return running;
    }


    public interface OnCmdListener {
        /**
         * 进度回调。
         */
        void onProgress(long pos, long duration);

        void onFfmpegHandlerBegin();

        /**
         * @param ret 状态。
         * @param msg 结果
         */
        void onFfmpegHandlerEnd(int ret, String msg);
    }

    /**
     * Set for the length of one execute; outside a run it is null and progress is dropped.
     */
    public static OnCmdListener mProgressListener;

    public interface OnLogListener {
        //level  log的等级,取值为AV_LOG_*
        void log(int level, String msg);
    }

    public static OnLogListener logListener;

    /**
     * 由jni回调的log方法
     *
     * @param level log的等级,取值为AV_LOG_*
     * @param msg   log的信息
     */
    public static void onLogCallback(int level, String msg) {
        // Without a listener, a line goes to Logcat at debug level: level 16 with "x" becomes
        // "(16) ## x".
        if (logListener != null) {
            logListener.log(level, msg);
        } else {
            Log.d(TAG, "(" + level + ") ## " + msg);
        }
    }


    public static void onProgressCallback(long pos, long time, int current) {
        if (mProgressListener != null) {
            // The time argument arrives as the listener's duration.
            mProgressListener.onProgress(pos, time);
        }
    }


    /**
     * 由C调用。
     */
    public static void setResultMsg(String msg) {
        // A fresh StringBuilder is passed on each call and the combined text replaces resultMsg.
        resultMsg = StringHelper.appendTwoStrings(new StringBuilder(), resultMsg, msg);
    }


    /**
     * 执行ffmpeg命令
     * <p>
     * 这个方法是同步方法，不能从UI线程中调用。
     * </p>
     */
    public static synchronized void execute(String[] cmds, OnCmdListener listener) {

        // Stored before begin is reported so that progress during the native run reaches this
        // listener.
        mProgressListener = listener;

        if (listener != null) {
            listener.onFfmpegHandlerBegin();
        }
        // These values are reported unchanged when the native call is skipped.
        int ret = -1;
        String msg = "";
        // A call from another thread waits for the running command; one made on this thread while
        // it runs (from a progress or log callback) skips the native call and reports -1 with an
        // empty message, though its listener still gets begin and end.
        if (!running) {
            running = true;
            resultMsg = "";
            // Blocks until the native command finishes.
            ret = ffmpegHandle(cmds, callbackMode);
            msg = resultMsg;
            running = false;
        }
        if (listener != null) {
            listener.onFfmpegHandlerEnd(ret, msg);
        }
        // Cleared after end so that later progress callbacks do not reach this listener.
        mProgressListener = null;
    }


    /**
     * 由jni调用的ffmpeg方法。
     *
     * @param callbackMode 回调模式
     */
    public static native int ffmpegHandle(String[] cmds, int callbackMode);


    //取消正在执行的命令。
    public static void cancel() {
        // The int returned by inputKey is discarded.
        inputKey('q');
    }

    /**
     * 向正在执行的命令输入字符，返回具体的某个信息。
     */
    public static native int inputKey(char c);

    public static void setLogListener(OnLogListener listener) {
        logListener = listener;
    }

    public static boolean isNeedLog() {
        return needLog;
    }

    public static void setNeedLog(boolean needLog) {
        FFmpegCmd.needLog = needLog;
    }

    public static int getCallbackMode() {
        return callbackMode;
    }

    /**
     * 设置回调模式
     */
    public static void setCallbackMode(int callbackMode) {
        // Any int is accepted without a check against the CALLBACK_MODE values.
        FFmpegCmd.callbackMode = callbackMode;
    }

}
