package com.belratro.mediakits.fftools;

import app.text.StringHelper;

import com.belratro.mediakits.ffmpeg.FFmpeg;

public class FFprobeCmd {
    public static final String TAG = "mediakits/FFmpegCmd";

    static {
        FFmpeg.loadLibrary();
        System.loadLibrary("fftools");
    }


    public static volatile boolean running = false;

    public static String resultMsg;

    public static synchronized String execute(String[] cmds) {
        String msg = "";
        // A call from another thread waits for the running probe; a call made while it runs on this
        // thread returns an empty string and does not call the native code.
        if (!running) {
            running = true;
            resultMsg = "";
            ffprobeHandle(cmds);
            msg = resultMsg;
            // The message is cleared after reading, so the next run starts empty.
            resultMsg = "";
            running = false;
        }

        return msg;
    }

    /**
     * 由jni调用。
     */
    public static void setResultMsg(String msg) {
        resultMsg = StringHelper.appendTwoStrings(new StringBuilder(), resultMsg, msg);
    }

    public static native int ffprobeHandle(String[] cmds);
}
