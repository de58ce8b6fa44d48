package com.talvovan.base.utils

import android.content.Context
import android.net.ConnectivityManager

/**
 * 网络状态
 */
object NetStateUtils {

    /** True when the active network is Wi-Fi and connected. */
    @Suppress("DEPRECATION")
    fun isWifiConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        return info != null && info.isConnected && info.type == ConnectivityManager.TYPE_WIFI
    }
}
