/*
 * Navigates to each listed ARouter path and checks which activity class the resulting start names.
 */
package com.talvovan.voice

import com.alibaba.android.arouter.launcher.ARouter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VoiceRoutesTest {

    @Test
    fun everyVoiceRouteOpensItsScreen() {
        // One entry uses the /page group rather than /voice.
        val routes = mapOf(
            "/voice/audio_crop_list" to AudioCropListActivity::class, "/voice/audio_cut_list" to AudioCutListActivity::class,
            "/voice/audio_merge_list" to AudioMergeListActivity::class, "/voice/audio_to_text" to RecordingToTextActivity::class,
            "/voice/crop" to AudioCropActivity::class, "/voice/deal_with" to AudioDealWithActivity::class,
            "/voice/import" to AudioImportActivity::class, "/voice/new_recording" to NewVoiceActivity::class,
            "/voice/recording" to VoiceActivity::class, "/voice/translate" to AudioTranslationActivity::class,
            "/page/translate" to TranslationActivity::class)
        for ((path, screen) in routes) {
            // The test reads the started intent from the application's shadow, so the start is
            // expected to go through the application context.
            ARouter.getInstance().build(path).navigation()
            // nextStartedActivity removes the intent it returns, so each pass sees only its own
            // start. A path that starts nothing gives null and fails with the path as its message.
            assertEquals(path, screen.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        }
    }
}
