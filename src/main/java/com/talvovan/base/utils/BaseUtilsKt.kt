/*
 * Copies text to the clipboard and shows a toast, checks whether a package named
 * "com.tencent.mobileqq" is installed, and gives TextView titles a faux-bold look by stroking
 * their glyphs.
 */
package com.talvovan.base.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextUtils
import android.widget.TextView

fun copyToClipboard(context : Context, text: String ?){
    // Null or empty text copies nothing and shows no toast.
    if (!TextUtils.isEmpty(text)){
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText("speech", text))
        showToast("已复制到剪切板")
    }

}

fun isQQClientAvailable(context: Context): Boolean {
    val packageManager = context.packageManager
    val pinfos = packageManager.getInstalledPackages(Context.MODE_PRIVATE)
    // Installed packages are scanned one by one, and the check stops at the first name match.
    pinfos?.run{
        for (i in 0 until size) {
            if (pinfos[i].packageName == "com.tencent.mobileqq") {
                return true
            }
        }
    }

    return false
}

/**
 * The JvmName keeps this extension from clashing on the JVM with the top-level
 * setCenterTitleBold(TextView), since both compile to static methods taking a TextView.
 */
@JvmName("setCenterTitleBoldEx")
fun TextView.setCenterTitleBold(): TextView? = setCenterTitleBold(this)

fun setCenterTitleBold(tvTitle: TextView): TextView?{

    tvTitle.setTypeface(Typeface.DEFAULT)
    val tp = tvTitle.paint
    // Filling and stroking with width 1.7 thickens the glyphs while keeping the default typeface,
    // and the same view is returned.
    tp.style = Paint.Style.FILL_AND_STROKE
    tp.strokeWidth = 1.7f
    return tvTitle
}
