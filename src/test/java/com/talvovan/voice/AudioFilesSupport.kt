package com.talvovan.voice

import android.os.Environment
import com.talvovan.voice.db.ObjectBox
import com.talvovan.voice.entity.RecordData
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.io.RandomAccessFile

/** espeak-ng saying the text, as a 16 kHz mono WAV padded to the given seconds, in external storage. */
fun speechWav(name: String, text: String, seconds: Int): File {
    val raw = File.createTempFile("espeak", ".wav")
    val wav = File(Environment.getExternalStorageDirectory(), "$name.wav")
    // -s 140 sets the speaking rate in words per minute.
    host("espeak-ng", "-v", "en-us", "-s", "140", "-w", raw.path, text)
    // Resampled to 16 kHz mono; apad pads with silence and -t cuts at the given seconds, so the
    // length is exact whatever the speech takes.
    host("ffmpeg", "-v", "error", "-y", "-i", raw.path, "-ar", "16000", "-ac", "1", "-af", "apad", "-t", "$seconds", wav.path)
    raw.delete()
    return wav
}

/** A stored record of that WAV, as the recorders save one (seconds, type 0). */
fun storedRecord(name: String, text: String = "hello world", seconds: Int = 6): RecordData =
    RecordData.create(name, speechWav(name, text, seconds).path, seconds, 0)
        .also { ObjectBox.save(RecordData::class.java, it) }

/** Length of an audio file in seconds, as ffprobe reads it. */
fun probeSeconds(path: String): Double {
    val p = ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", path).start()
    // The output is read before waitFor, so a full pipe cannot stall ffprobe.
    return p.inputStream.bufferedReader().readText().trim().toDouble().also { p.waitFor() }
}

/** The shadow MediaPlayer plays any WAV file for its real length (from the header's byte rate). */
fun playWavFiles() = ShadowMediaPlayer.setMediaInfoProvider { source ->
    val file = File(ReflectionHelpers.getField<String>(source, "dataSource"))
    // Bytes 28 to 31 of the WAV header hold the byte rate, little-endian, while readInt reads
    // big-endian, hence reverseBytes.
    val byteRate = RandomAccessFile(file, "r").use { it.seek(28); Integer.reverseBytes(it.readInt()) }
    // Assumes the 44-byte header; e.g. 6 s of 16 kHz mono 16-bit is 192000 data bytes / 32000
    // bytes per second = 6000 ms.
    ShadowMediaPlayer.MediaInfo(((file.length() - 44) * 1000 / byteRate).toInt(), 0)
}

private fun host(vararg cmd: String) {
    // Output is discarded so the child never blocks on a full pipe, and failure shows in the exit
    // code.
    val p = ProcessBuilder(*cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
    check(p.waitFor() == 0) { "${cmd[0]} failed" }
}
