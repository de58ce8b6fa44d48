package com.talvovan.network.utils

object NetworkUtils {
    fun isNetworkAvailable(): Boolean = DeviceUtils.isNetConnected()
}
