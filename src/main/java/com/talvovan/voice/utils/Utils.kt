package com.talvovan.voice.utils

import com.talvovan.network.utils.DeviceUtils
import java.io.File

/**
 * Helpers for the speech SDK's set-up: the device id it reports and the folders it writes to.
 */
object Utils {

    fun getDeviceId(): String = DeviceUtils.deviceID ?: ""

    /**
     * 1 when the folder already exists, 0 when it was made, -1 when it could not be made.
     */
    fun createDir(path: String): Int {
        val dir = File(path)
        if (dir.exists()) return 1
        return if (dir.mkdirs()) 0 else -1
    }
}
