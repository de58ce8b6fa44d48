/*
 * Loads key-value settings from the config.properties asset once per process and returns them by
 * key. The top-level values below read service base URLs and a production flag from it, then build
 * page links on those URLs.
 */
package com.talvovan.base.utils

import android.content.Context
import java.io.IOException
import java.util.Properties

object PropertyConfig {
    private val properties = Properties()

    private var isLoadProps = false
    private val lock = Any()

    /**
     * The flag is checked twice, once outside the lock and once inside, so concurrent callers load
     * the file only once. A failed read leaves the flag false, so a later call tries again.
     */
    fun load(context: Context) {
        if (!isLoadProps) {
            synchronized(lock) {
                if (!isLoadProps) {
                    try {
                        context.assets.open("config.properties").use { properties.load(it) }
                        isLoadProps = true
                    } catch (exception: IOException) {
                        exception.printStackTrace()
                    }
                }
            }

        }
    }

    operator fun get(key: String?): String {
        return properties.getProperty(key)
    }
}
/** 域 */
val API_BASE_URL = PropertyConfig.get("api.base.url")
/**
 * These top-level values are read when this file's declarations are first used, so load must have
 * run before that point.
 */
val YUN_BASE_URL = PropertyConfig.get("yun.base.url")
val H5_BASE_URL = PropertyConfig.get("h5.base.url")
val OCR_H5_BASE_URL = PropertyConfig.get("ocr.h5.base.url")
val IS_PRODUCT = PropertyConfig.get("isProduct") == "true"


val SECRECY_PRIVACY_VALUE = "$OCR_H5_BASE_URL/privacy-value.html"
val SECRECY_PRIVACY_GUIDE = "$OCR_H5_BASE_URL/privacy-guide.html"
val SECRECY_PRIVACY_PROTECTION = "$OCR_H5_BASE_URL/privacy-protection.html"

//协议
val SECRECY_USER_AGREEMENT = "$H5_BASE_URL/terms-for-usage.html"
val SECRECY_PRIVACY_AGREEMENT = "$H5_BASE_URL/privacy-policy.html"
