package com.talvovan.base.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.talvovan.network.utils.DeviceUtils

/** The device IMEI, or "" when it cannot be read (no permission, no telephony). */
@SuppressLint("MissingPermission", "HardwareIds")
fun getIMEI(context: Context): String = try {
    (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).imei ?: ""
} catch (e: Exception) {
    ""
}

/** Settings.Secure.ANDROID_ID, or "". */
fun getAndroidId(context: Context): String = DeviceUtils.getAndroidId(context)

/** Whether this app holds the permission now. */
fun isHavePermissions(context: Context, permission: String): Boolean =
    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
