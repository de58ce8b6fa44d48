package com.talvovan.base.utils

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

/**
 * 分享文件: hands the file to the system share sheet through the app's FileProvider
 * (authority "<package>.fileprovider", declared in the manifest).
 */
object ShareFileUtils {

    fun shareFile(activity: Activity, path: String?) {
        val file = if (path.isNullOrEmpty()) null else File(path)
        if (file == null || !file.exists()) {
            showToast("文件不存在")
            return
        }
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        val intent = Intent(Intent.ACTION_SEND)
            .setType("audio/*")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, "分享"))
    }
}
