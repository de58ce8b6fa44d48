/*
 * Top-level helpers for formatting numbers, masking phone numbers, reading device and package
 * info, converting JSON with Gson, and running work off the main thread. hideMidPhoneNumber builds
 * its masked middle with getCountStars. runInBack wraps its task in runInCatch, so a task that
 * throws reaches the callback as null. The version lookups read through BaseApplication.context,
 * so that context must be set before they are called.
 */
package com.talvovan.base.utils

import android.os.Build
import android.text.TextUtils
import android.widget.ImageView
import com.google.gson.Gson
import com.talvovan.base.BaseApplication
import com.orhanobut.logger.Logger
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 小数位 处理 向下取整，最多保留 count + 1 位小数
 */
fun Number?.formatPoint(count: Int = 2): String {
    // The pattern gets count + 1 '#' digits: count = 2 gives "0.###", so 1.23456 floors to
    // "1.234". A negative count leaves the pattern as "0.".
    val buffer = StringBuffer("0.")
    if (count >= 0) {
        for (i in 0..count) {
            buffer.append("#")
        }
    }
    val format = buffer.toString()
    // A null receiver returns the pattern text itself, not a formatted number.
    this ?: return format
    val df = DecimalFormat(format).apply {
        roundingMode = RoundingMode.FLOOR
    }
    return df.format(this)
}

/**
 * 获取 手机 系统版本号
 */
fun getBuildVersion(): String {
    return Build.VERSION.RELEASE
}

fun getCountStars(count:Int): String{
    //手机号：133****6666
    val temp = StringBuilder()
    // Produces count stars; count = 3 gives " *** ".
    for (i in 0 until count) {
        temp.append("*")
    }

    if (temp.isNotEmpty()) {
        temp.insert(0, " ")
        temp.append(" ")
    }
    return temp.toString()
}

/**
 * 获取 手机 型号
 */
fun getPhoneModel(): String {
    return Build.MODEL
}

/**
 * 获取当前应用版本名称
 */
fun getVersion(): String {
    var version = "未知"
    try {
        val manager = BaseApplication.context.packageManager
        val info = manager.getPackageInfo(BaseApplication.context.packageName, 0)
        // If the lookup throws, "未知" is returned instead.
        version = "V" + info.versionName
    } catch (ex: Throwable) {
        ex.printStackTrace()
    }
    return version
}

/**
 * 获取当前应用版本号
 */
fun getVersionCode(): Int {
    try {
        val manager = BaseApplication.context.packageManager
        val info = manager.getPackageInfo(BaseApplication.context.packageName, 0)
        return info.versionCode
    } catch (ex: Throwable) {
        ex.printStackTrace()
    }

    // 1 is the fallback when the package lookup fails.
    return 1
}

/**
 * 隐藏手机号中间的几位变成*
 */
fun String.hideMidPhoneNumber(): String {

    if (TextUtils.isEmpty(this)) return ""

    // Text already containing '*' is treated as masked and returned unchanged.
    if (this.contains("*")) return this

    val length = this.length
    //手机号：133****6666
    return when {
        // Eleven characters keep the first 3 and last 4: "13312346666" becomes "133 **** 6666".
        // Length 9 gives first 3 + getCountStars(2) + last 4, for example "123 ** 6789". Lengths 5
        // to 7 keep 2 + last 1, lengths 3 to 4 keep 1 + last 1, and shorter text is returned as
        // is.
        length == 11 -> this.substring(0, 3) + " **** " + this.substring(length - 4, length)
        length > 7 -> this.substring(0, 3) + getCountStars(length - 7) + this.substring(length - 4, length)
        length > 4 -> this.substring(0, 2) + getCountStars(length - 3) + this.substring(length - 1, length)
        length > 2 -> this.substring(0, 1) + getCountStars(length - 2) + this.substring(length - 1, length)
        else -> this
    }
}


fun CharSequence.isPhoneNumber(): Boolean{

    // The string must be exactly eleven digits, starting with 1 and followed by a second digit
    // from 1 to 9. The pattern is compiled on every call.
    val pattern = "^1[123456789]\\d{9}$"

    return Pattern
        .compile(pattern)
        .matcher(this)
        .matches()
}

fun ImageView?.loadImage(url:String?){
    this?.run{
        GlideWrapper.with(this.context).load(url?:"").into(this)
    }
}

fun <T> objFromJsonStr(json:String?, clazz:Class<T>):T?{

    if(json == null || json.isEmpty()){
        return null
    }


    // Any parse error yields null instead of throwing.
    return try { Gson().fromJson(json,clazz) } catch (e:Throwable) { null }
}

//去掉小数点最后的数字0
fun String.removeLastZero(): String{
    var result = this
    try {
        result.apply {
            // Stripping happens only when a dot appears after the first character, so "100" keeps
            // its zeros, "1.500" becomes "1.5" and "2.0" becomes "2".
            if (indexOf(".") > 0) {
                result = this.replace(Regex("0+?$"), "")
                result = result.replace(Regex("[.]$"), "")
            }
        }
    }catch (e:Exception){
        e.printStackTrace()
    }
    return  result
}


/**
 * 耗时操作放入后台执行 不阻塞调用的线程
 *
 * @param run 耗时操作 在子线程运行
 * @param callBack 耗时操作的回调 返回到主线程
 */
fun <R> runInBack(run:() ->R, callBack:((R?) ->Unit)? = null){


    // The coroutine is launched in GlobalScope, so it is not tied to any lifecycle. run executes
    // on IO and the callback on Main, which receives null when run throws.
    GlobalScope.launch {
        var back: R? = null

        withContext(Dispatchers.IO){
            back = runInCatch(run)

        }

        withContext(Dispatchers.Main){
            callBack?.invoke(back)
        }

    }


}

fun <R> runInCatch(run:() ->R): R?{
    return try {
        run()
    }catch (e:Throwable){
        // The throwable is logged and swallowed, and callers see only null.
        Logger.e(e.toString())
        null
    }
}

fun runInMain(run:() ->Unit){
    GlobalScope.launch(Dispatchers.Main) {
        run()
    }
}

fun Any?.toJsonStr(): String{
    if(this == null){
        // null becomes an empty string, not the JSON text "null".
        return ""
    }
    return Gson().toJson(this)
}

fun unicodeToUTF8(src: String?): String? {
    if (src == null) {
        return null
    }
    val sb = StringBuilder()
    var i = 0
    while (i < src.length) {
        val c = src[i]
        if (i + 6 <= src.length && c == '\\' && src[i + 1] == 'u') {
            val code = src.substring(i + 2, i + 6)
            try {
                val cInt = Integer.parseInt(code, 16)
                sb.append(cInt.toChar())
            } catch (e: NumberFormatException) {
                e.fillInStackTrace()
            }

            i += 5
        } else {
            sb.append(src[i])
        }
        i++
    }
    return sb.toString()
}
