package com.talvovan.voice

import android.Manifest
import android.app.Activity
import android.app.Application
import android.media.AudioRecord
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.talvovan.base.utils.SpHelper
import com.talvovan.network.NetModule
import com.talvovan.standin.StandInServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import java.io.File
import java.time.Duration

/** Shared steps of the voice tests: the app after its agreement, routes, the microphone. */
object VoiceTestSupport {
    val app: Application get() = RuntimeEnvironment.getApplication()

    /** The state the splash leaves after the user agreed, with recording allowed. */
    fun agreedApp() {
        StandInServer.start()
        StandInServer.reset()
        SpHelper.put("sp_key_agreement_agree", true)
        NetModule.init()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /** Navigates to the route as the app does and starts the activity it asks for. */
    fun <T : Activity> open(path: String): T {
        ARouter.getInstance().build(path).navigation()
        return start(shadowOf(app).nextStartedActivity)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> start(intent: android.content.Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

    /** Runs the main looper (and real time) until the condition holds or the time is up. */
    fun idleUntil(seconds: Long = 20, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!condition()) {
            if (System.currentTimeMillis() > end) return false
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        return true
    }

    /** 16 kHz mono 16-bit PCM of espeak-ng saying the text. */
    fun speech(text: String): ByteArray {
        val wav = File.createTempFile("speech", ".wav")
        val raw = File.createTempFile("speech", ".raw")
        run("espeak-ng", "-v", "en-us", "-s", "150", "-w", wav.path, text)
        run("ffmpeg", "-v", "error", "-y", "-i", wav.path, "-ar", "16000", "-ac", "1", "-f", "s16le", raw.path)
        return raw.readBytes().also { wav.delete(); raw.delete() }
    }

    private fun run(vararg cmd: String) {
        val p = ProcessBuilder(*cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
        check(p.waitFor() == 0) { "${cmd[0]} failed" }
    }

    /** Every AudioRecord hears the PCM once from its first read, then silence. */
    fun microphone(pcm: ByteArray) {
        val heard = java.util.Collections.synchronizedMap(java.util.WeakHashMap<AudioRecord, Int>())
        val source = object : ShadowAudioRecord.AudioRecordSource {}
        ShadowAudioRecord.setSourceProvider { record: AudioRecord ->
            object : ShadowAudioRecord.AudioRecordSource by source {
                override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                    val pos = heard[record] ?: 0
                    val n = minOf(sizeInBytes, pcm.size - pos).coerceAtLeast(0)
                    System.arraycopy(pcm, pos, audioData, offsetInBytes, n)
                    audioData.fill(0, offsetInBytes + n, offsetInBytes + sizeInBytes)
                    heard[record] = pos + n
                    return sizeInBytes
                }
            }
        }
    }
}

/** As if the recorder's timer had already counted this many seconds. */
fun BaseAudioActivity.recordedSeconds(seconds: Int) =
    BaseAudioActivity::class.java.getDeclaredField("count").apply { isAccessible = true }.setInt(this, seconds)

/** A saved recording of the given PCM, as the recorders store it, playable by the shadow player. */
fun savedRecording(name: String, pcm: ByteArray): com.talvovan.voice.entity.RecordData {
    val pcmFile = File(com.cokus.wavelibrary.utils.PathUtils.DATA_DIRECTORY, "_$name.pcm").apply { writeBytes(pcm) }
    val wav = File(pcmFile.path.removeSuffix(".pcm") + ".wav")
    com.cokus.wavelibrary.utils.Pcm2Wav(16000, 1).convertAudioFiles(pcmFile.path, wav.path)
    val record = com.talvovan.voice.entity.RecordData.create(name, wav.path, pcm.size / 32000, 0)
    com.talvovan.voice.db.ObjectBox.save(com.talvovan.voice.entity.RecordData::class.java, record)
    playable(wav.path)
    return record
}

/** Lets the shadow MediaPlayer play the WAV for as long as its data lasts. */
fun playable(path: String) {
    org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(path),
        org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(((File(path).length() - 44) / 32).toInt(), 0))
}

/** The text of the app's latest toast (a custom TextView). */
fun latestToast(): String? = (org.robolectric.shadows.ShadowToast.getLatestToast()?.view as? android.widget.TextView)?.text?.toString()
