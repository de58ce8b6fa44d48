package com.talvovan.voice

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.AudioRecord
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.cokus.wavelibrary.utils.Pcm2Wav
import com.cokus.wavelibrary.utils.PathUtils
import com.talvovan.base.utils.SpHelper
import com.talvovan.network.NetModule
import com.talvovan.standin.StandInServer
import com.talvovan.voice.db.ObjectBox
import com.talvovan.voice.entity.RecordData
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration
import java.util.Collections
import java.util.WeakHashMap

// Shared steps of the voice tests: the app after its agreement, routes, the microphone, the player.

val app get() = RuntimeEnvironment.getApplication()

/** The state the splash leaves after the user agreed, with recording allowed. */
fun agreedApp() {
    // The permissions below are granted directly, so the screens never wait on a permission
    // dialog.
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
    // Fails with a null intent if the route started nothing.
    return start(shadowOf(app).nextStartedActivity)
}

@Suppress("UNCHECKED_CAST")
fun <T : Activity> start(intent: Intent): T =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

/** Runs the main looper (and real time) until the condition holds or the time is up. */
fun idleUntil(seconds: Long = 60, condition: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + seconds * 1000
    while (!condition()) {
        if (System.currentTimeMillis() > end) return false
        // The main looper's clock is paused under Robolectric and moves only here, 50 ms a pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
    return true
}

/** Runs the block while the stand-in server holds back its replies. */
fun <T> whileServerWaits(block: () -> T): T =
    synchronized(ReflectionHelpers.getStaticField<Any>(StandInServer::class.java, "LOCK"), block)

/** 16 kHz mono 16-bit PCM of espeak-ng saying the text. */
fun speech(text: String): ByteArray {
    val wav = File.createTempFile("speech", ".wav")
    val raw = File.createTempFile("speech", ".raw")
    for (cmd in listOf(listOf("espeak-ng", "-v", "en-us", "-s", "150", "-w", wav.path, text),
            listOf("ffmpeg", "-v", "error", "-y", "-i", wav.path, "-ar", "16000", "-ac", "1", "-f", "s16le", raw.path)))
        // Output is discarded so the child can never block on a full pipe.
        check(ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor() == 0) { cmd[0] }
    return raw.readBytes().also { wav.delete(); raw.delete() }
}

/** Every AudioRecord hears the PCM once from its first read, then silence. */
fun microphone(pcm: ByteArray) {
    // Weak keys let finished recorders drop out; the map is synchronized because reads come from
    // recorder threads.
    val heard = Collections.synchronizedMap(WeakHashMap<AudioRecord, Int>())
    val silence = object : ShadowAudioRecord.AudioRecordSource {}
    ShadowAudioRecord.setSourceProvider { record: AudioRecord ->
        object : ShadowAudioRecord.AudioRecordSource by silence {
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, isBlocking: Boolean): Int {
                val pos = heard[record] ?: 0
                // Once the PCM is used up n stays 0, e.g. 48000 bytes read 3200 at a time gives 15
                // reads of speech, then silence.
                val n = minOf(size, pcm.size - pos).coerceAtLeast(0)
                System.arraycopy(pcm, pos, data, offset, n)
                data.fill(0, offset + n, offset + size)
                heard[record] = pos + n
                // Always a full read, so the recorder never sees the stream end.
                return size
            }
        }
    }
}

/** As if the recorder's timer had already counted this many seconds. */
fun BaseAudioActivity.recordedSeconds(seconds: Int) =
    BaseAudioActivity::class.java.getDeclaredField("count").apply { isAccessible = true }.setInt(this, seconds)

/** A recording saved as the recorders save it (WAV in the recording folder, RecordData type 0). */
fun savedRecording(name: String, seconds: Int): RecordData {
    // seconds * 32000 zero bytes is that many seconds of 16 kHz 16-bit mono silence.
    val pcm = File(PathUtils.DATA_DIRECTORY, "_$name.pcm").apply { writeBytes(ByteArray(seconds * 32000)) }
    val wav = pcm.path.removeSuffix(".pcm") + ".wav"
    Pcm2Wav(16000, 1).convertAudioFiles(pcm.path, wav)
    return RecordData.create(name, wav, seconds, 0).also { ObjectBox.save(RecordData::class.java, it) }
}

/** Lets the shadow MediaPlayer play the WAV for as long as its data lasts. */
fun playable(path: String) = ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path),
    ShadowMediaPlayer.MediaInfo(((File(path).length() - 44) / 32).toInt(), 0))

/** The text of the app's latest toast (a custom TextView). */
fun latestToast() = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()

/** The first view under this one showing the text. */
fun View.findText(text: String): View {
    if (this is TextView && this.text.toString() == text) return this
    // Depth first; a subtree with no match throws, is caught and the next child is tried, while
    // the return inside runCatching leaves findText with the match.
    if (this is ViewGroup) for (i in 0 until childCount) runCatching { return getChildAt(i).findText(text) }
    throw NoSuchElementException(text)
}
