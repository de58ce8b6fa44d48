package com.talvovan.base.utils

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.talvovan.base.BaseApplication

/** "V" + versionName */
val version: String get() = getVersion()

val versionCode: Int get() = getVersionCode()

fun String.showToast() = showToast(this)

fun dip2px(dp: Float): Float = dp.dip2px()

/** True only when every permission is granted. */
fun isPermissionsGranted(permissions: Array<String>): Boolean = permissions.all {
    ContextCompat.checkSelfPermission(BaseApplication.context, it) == PackageManager.PERMISSION_GRANTED
}

@JvmName("arePermissionsGranted")
fun Array<String>.isPermissionsGranted(): Boolean = isPermissionsGranted(this)
