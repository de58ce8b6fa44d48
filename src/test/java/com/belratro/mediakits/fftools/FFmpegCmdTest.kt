/*
 * Checks that FFmpegCmd serializes commands across threads: a command issued while another
 * thread's command runs is run after it and reports 0. Each command writes a one-second lavfi sine
 * tone at real-time speed (-re) into the app cache, so the first stays busy long enough to
 * overlap.
 */
package com.belratro.mediakits.fftools

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class FFmpegCmdTest {
    private fun tone(name: String) =
        arrayOf("ffmpeg", "-v", "error", "-y", "-re", "-f", "lavfi", "-i", "sine=duration=1", File(RuntimeEnvironment.getApplication().cacheDir, name).path)

    @Test
    fun aCommandFromAnotherThreadRunsAfterTheRunningOne() {
        val first = thread { FFmpegCmd.execute(tone("a.wav"), null) }
        // Sleeps at most 400 × 5 ms = 2 s for the first command to report running, so the second
        // really overlaps it.
        repeat(400) { if (!FFmpegCmd.isRunning()) Thread.sleep(5) }
        // Stays -2 if the end callback never fires, which fails the assertion.
        var second = -2
        FFmpegCmd.execute(tone("b.wav"), object : FFmpegCmd.OnCmdListener {
            override fun onProgress(pos: Long, duration: Long) {}
            override fun onFfmpegHandlerBegin() {}
            override fun onFfmpegHandlerEnd(ret: Int, msg: String?) { second = ret }
        })
        first.join()
        assertEquals(0, second)
    }
}
