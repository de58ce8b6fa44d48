/*
 * Builds ffmpeg command lines as string arrays for trimming, joining and converting audio, without
 * running them. Each function appends the program name, inputs, options and output path in the
 * order ffmpeg expects, logs the list, and returns it in the array form that
 * FFmpegExecutor.execute takes.
 */
package com.talvovan.voice.utils.ffmpeg

import com.orhanobut.logger.Logger

fun crop(inPath: String, outPath: String, startTime: Long, endTime: Long): Array<String> {
    // Seconds with their fraction (ffmpeg reads "15.5"), so the ends keep their milliseconds.
    val startSeconds = (startTime / 1000.0).toString()
    // Milliseconds come in and seconds go out: startTime 15500 and endTime 20000 give -ss 15.5 and
    // -t 4.5.
    val duration = endTime - startTime
    val durationSeconds = (duration / 1000.0).toString()
    val command = mutableListOf<String>()
    command.add("ffmpeg")
    command.add("-i")
    command.add(inPath)
    // Placed after -i, -ss is an output option, so ffmpeg reads and discards the input up to that
    // point.
    command.add("-ss")
    command.add(startSeconds)
    command.add("-t")
    command.add(durationSeconds)
    // Stream copy skips re-encoding, so the container chosen by outPath's extension must accept
    // the input's audio codec.
    command.add("-acodec")
    command.add("copy")
    command.add("-vn")
    command.add(outPath)
    Logger.i("crop::$command")
    return command.toTypedArray()
}

fun split(
    inPath: String,
    outPath: String,
    start: String,
    position: String
): Array<String> {
    val command = mutableListOf<String>()
    command.add("ffmpeg")
    command.add("-i")
    command.add(inPath)
    command.add("-ss")
    command.add(start)
    // -to takes an end time rather than a length, so start 10 and position 25 keep seconds 10 to
    // 25; both strings go to ffmpeg as given.
    command.add("-to")
    command.add(position)
    command.add("-acodec")
    command.add("copy")
    command.add("-vn")
    command.add(outPath)
    Logger.i("crop::$command")
    return command.toTypedArray()
}

fun merge(inPath: Array<String>, outPath: String): Array<String> {
    val command = mutableListOf<String>()
    command.add("ffmpeg")
    inPath.forEach {
        command.add("-i")
        command.add(it)
    }
    command.add("-filter_complex")
    val sb = StringBuffer()
    sb.append("")
    for (i in inPath.indices) {
        sb.append(String.format("[%d:0] ", i))
    }
    // Two inputs give "[0:0] [1:0] concat=n=2:v=0:a=1 [a]", which joins stream 0 of each input, in
    // order, into one audio output labelled [a] for -map to pick.
    sb.append(String.format("concat=n=%d:v=0:a=1 [a]", inPath.size))
    command.add(sb.append("").toString())
    command.add("-map")
    command.add("[a]")
    command.add(outPath)
    Logger.i("merge::$command")
    return command.toTypedArray()
}

/**
 * Builds the same command as the Array overload.
 */
fun merge(inPath: List<String>, outPath: String): Array<String> {
    val command = mutableListOf<String>()
    command.add("ffmpeg")
    inPath.forEach {
        command.add("-i")
        command.add(it)
    }
    command.add("-filter_complex")
    val sb = StringBuffer()
    sb.append("")
    for (i in inPath.indices) {
        sb.append(String.format("[%d:0] ", i))
    }
    sb.append(String.format("concat=n=%d:v=0:a=1 [a]", inPath.size))
    command.add(sb.append("").toString())
    command.add("-map")
    command.add("[a]")
    command.add(outPath)
    Logger.i("merge::$command")
    return command.toTypedArray()
}

// Converts the input to a 16 kHz MP3 using libmp3lame, dropping any video stream
fun transformMP3(inPath: String, outPath: String): Array<String> {
    val command = mutableListOf<String>()
    command.add("ffmpeg")
    command.add("-i")
    command.add(inPath)
    command.add("-vn")
    command.add("-ar")
    command.add("16000")
    command.add("-acodec")
    command.add("libmp3lame")
    command.add(outPath)
    Logger.i("transformMP3::$command")
    return command.toTypedArray()
}
