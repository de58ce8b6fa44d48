package com.talvovan.base.utils

import android.content.Context
import java.io.IOException
import java.util.Properties

object PropertyConfig {
    private val properties = Properties()

    private var isLoadProps = false
    private val lock = Any()

    fun load(context: Context) {
        // Loads assets/config.properties at most once. On IOException the flag stays false, so a
        // later call retries.
        if (!isLoadProps) {
            synchronized(lock) {
                if (!isLoadProps) {
                    try {
                        properties.load(context.assets.open("config.properties"))
                        isLoadProps = true
                    } catch (exception: IOException) {
                        exception.printStackTrace()
                    }
                }
            }

        }
    }

    /**
     * A missing key, or a call before a successful load, makes getProperty return null, and the
     * non-null return type then throws.
     */
    operator fun get(key: String?): String {
        return properties.getProperty(key)
    }
}
