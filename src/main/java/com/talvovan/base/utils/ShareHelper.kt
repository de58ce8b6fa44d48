package com.talvovan.base.utils

import android.content.Context
import android.content.pm.PackageManager

/**
 * 第三方应用
 */
object ShareHelper {

    /** Whether the app with this package name is installed. */
    fun isAppInstall(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
