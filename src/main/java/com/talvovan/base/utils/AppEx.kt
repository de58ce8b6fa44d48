package com.talvovan.base.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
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

/** Opens this app's page in the system settings (where its permissions can be granted). */
fun toSetting(context: Context = BaseApplication.context) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
    context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
