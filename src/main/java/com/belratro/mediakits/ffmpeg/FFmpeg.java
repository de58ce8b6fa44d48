/*
 * Loads each native library named in BuildConfig.FFMPEG_LIBS, in array order.
 */
package com.belratro.mediakits.ffmpeg;

/**
 * ffmpeg加载库的信息
 */

public class FFmpeg {
    public static void loadLibrary() {
        for (String lib : BuildConfig.FFMPEG_LIBS) {
            System.loadLibrary(lib);
        }
    }
}
