/*
 * Checks the permission step of the recording screen. After the screen opens, the test answers the
 * last permission request with one result for all three permissions. A denial shows the
 * PermissionDialog, whose confirm button opens this app's details page in system settings. A
 * denial for which a rationale would be shown finishes the screen instead. A grant builds an
 * initialised AudioRecord.
 */
package com.talvovan.voice

import android.Manifest
import android.content.pm.PackageManager
import android.media.AudioRecord
import android.provider.Settings
import android.widget.Button
import com.talvovan.base.weight.PermissionDialog
import com.talvovan.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The recording screens ask for the microphone and storage before they record. */
@RunWith(RobolectricTestRunner::class)
class BaseAudioActivityTest {
    /**
     * Order matters, because the requested permissions are compared to this list as a list.
     */
    private val asked = listOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE)

    @Before
    fun setUp() {
        StandInServer.start()
    }

    private fun answer(activity: VoiceActivity, result: Int) {
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(asked, request.requestedPermissions.toList())
        // IntArray(3) gives each of the three requested permissions the same result.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(3) { result })
        idleUntil(1) { false }
    }

    @Test
    fun denialShowsPermissionDialogThatOpensSettings() {
        val activity = open<VoiceActivity>("/voice/recording")
        answer(activity, PackageManager.PERMISSION_DENIED)
        val dialog = ShadowDialog.getLatestDialog() as PermissionDialog
        assertTrue(dialog.isShowing)
        dialog.findViewById<Button>(R.id.btn_sure).performClick()
        val settings = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + app.packageName, settings.dataString)
        assertTrue(activity.isSetting)
    }

    @Test
    fun denialWithRationaleClosesTheScreen() {
        // Every asked permission is marked as needing a rationale, which changes what a denial
        // does.
        asked.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        val activity = open<VoiceActivity>("/voice/recording")
        answer(activity, PackageManager.PERMISSION_DENIED)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun grantSetsUpTheRecorder() {
        val activity = open<VoiceActivity>("/voice/recording")
        // Cleared first, so that the recorder checked below can only have been built by the grant.
        activity.audioRecord = null
        answer(activity, PackageManager.PERMISSION_GRANTED)
        assertEquals(AudioRecord.STATE_INITIALIZED, activity.audioRecord!!.state)
        assertFalse(activity.isFinishing)
    }
}
