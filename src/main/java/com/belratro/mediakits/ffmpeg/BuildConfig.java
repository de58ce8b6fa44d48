package com.belratro.mediakits.ffmpeg;

/**
 * The module's build settings (Gradle's generated BuildConfig): the FFmpeg libraries fftools links
 * against, each after the ones it depends on.
 */
public final class BuildConfig {
    public static final String[] FFMPEG_LIBS = {"avutil", "swresample", "avcodec", "avformat", "swscale", "avfilter"};
}
