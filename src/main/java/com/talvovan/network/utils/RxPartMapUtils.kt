/*
 * Wraps a file or a string as an OkHttp RequestBody, tagging files as multipart/form-data and
 * strings as text/plain.
 */
package com.talvovan.network.utils

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import java.io.File

/**
 * mime转换，适用于retrofit
 *
 */
object RxPartMapUtils {

    /**
     * 文件
     * @param file
     * @return
     */
    fun toRequestBodyOfFile(file: File): RequestBody {
        return RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
    }

    /**
     * 字符串
     * @param value
     * @return
     */
    fun toRequestBodyOfText(value: String): RequestBody {
        return RequestBody.create("text/plain".toMediaTypeOrNull(), value)
    }
}
