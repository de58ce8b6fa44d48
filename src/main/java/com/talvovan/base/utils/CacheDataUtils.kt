package com.talvovan.base.utils

import android.content.Context
import java.io.File
import java.math.BigDecimal

/**
 * 缓存: the app's cache folders (internal and external).
 */
object CacheDataUtils {

    /** Total size of the cache folders, e.g. "0K", "12.5KB", "1.2MB". */
    fun getCacheSize(context: Context): String {
        var size = folderSize(context.cacheDir)
        context.externalCacheDir?.let { size += folderSize(it) }
        return formatSize(size.toDouble())
    }

    /** Deletes everything inside the cache folders. */
    fun clearAllCache(context: Context) {
        deleteContents(context.cacheDir)
        context.externalCacheDir?.let { deleteContents(it) }
    }

    private fun folderSize(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { folderSize(it) } ?: 0L else file.length()

    private fun deleteContents(dir: File) {
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }

    private fun formatSize(size: Double): String {
        val kb = size / 1024
        if (kb < 1) return "0K"
        val mb = kb / 1024
        if (mb < 1) return BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB"
        val gb = mb / 1024
        if (gb < 1) return BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB"
        return BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"
    }
}
