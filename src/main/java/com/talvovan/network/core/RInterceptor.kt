/*
 * Supplies the OkHttp interceptors the client uses. One stamps device, app and auth headers on
 * each outgoing request, and one logs the request, any POST form fields, the response body and the
 * elapsed time. A third returns OkHttp's own body-level logger. The client adds the header
 * interceptor before the log interceptor, so the logged request already carries those headers.
 */
package com.talvovan.network.core

import android.content.Context
import com.talvovan.base.BaseApplication
import com.talvovan.base.SP_KEY_TOKEN
import com.talvovan.base.utils.ChannelUtil
import com.talvovan.base.utils.EmptyUtil
import com.talvovan.base.utils.SpHelper
import com.talvovan.network.utils.DeviceUtils
import com.talvovan.network.utils.StringToUTF
import com.orhanobut.logger.Logger
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor

object RInterceptor {
    fun addHeaderIntercept(): Interceptor {
        // Read once when the interceptor is made, so every request from this client sends the same
        // device id.
        val deviceId = DeviceUtils.deviceID
        BaseApplication.context.getSharedPreferences(SpHelper.FILE_NAME, Context.MODE_PRIVATE)
        return Interceptor { chain ->
            val builder: Request.Builder = chain.request().newBuilder()
                .apply {
                    addHeader("Content-Type", "application/json")
                    addHeader("XN-DEVICE", deviceId.toString())
                    // Read on every request, so a token saved after login is sent from the next
                    // call on; an empty token sends no Authorization header.
                    val token = SpHelper.get(SP_KEY_TOKEN, "")
                    if (token != null && EmptyUtil.isNotEmpty(token)) {
                        addHeader("Authorization", token.toString())
                    }
                    // header replaces any value of that name already on the request, while
                    // addHeader appends another one.
                    header("User-Agent", "android-27")
                    header("XN-APPCODE", DeviceUtils.getVersion(BaseApplication.context).toString())
                    addHeader("XN-XNCHECKMODULE", "check_device")
                    header("XN-APPTYPE", "android")
                    header("XN-APPCHANNEL", ChannelUtil.getChannel(BaseApplication.context))
                }
            chain.proceed(builder.build())
        }
    }

    //日志拦截器不加则不会打印数据
    fun addLogIntercept(): Interceptor {
        return Interceptor { chain: Interceptor.Chain ->
            val request = chain.request()
            val startTime = System.currentTimeMillis()
            val response = chain.proceed(chain.request())
            val time = System.currentTimeMillis() - startTime
            val mediaType = response.body!!.contentType()
            // string() reads and closes the body, which is why the response is rebuilt below with
            // the same content and media type.
            val content = response.body!!.string()
            Logger.d(StringToUTF.unicodeToUTF_8(request.toString()))
            if ("POST" == request.method) {
                val sb = StringBuilder()
                if (request.body is FormBody) {
                    val body = request.body as FormBody
                    for (i in 0 until body.size) {
                        sb.append(body.encodedName(i) + "=" + body.encodedValue(i) + ",")
                    }
                    if (sb.isNotEmpty()) {
                        // Drops the trailing comma; for example, fields a=1 and b=2 build a=1,b=2,
                        // and that becomes a=1,b=2.
                        sb.delete(sb.length - 1, sb.length)
                    }
                    Logger.d("| RequestParams:{$sb}")
                }
            }
            Logger.json(StringToUTF.unicodeToUTF_8(content))
            Logger.d("----------End:" + time + "毫秒----------")
            response.newBuilder().body(ResponseBody.create(mediaType, content)).build()
        }
    }

    //日志拦截
    fun addLoggerIntercept(): HttpLoggingInterceptor {
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BODY //可以查看打印日志(传递消息的时候，会把传递的信息全部打印)
        return logging
    }
}
