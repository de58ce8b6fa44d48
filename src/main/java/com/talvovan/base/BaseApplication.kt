/*
 * Process-wide start-up: it stores the application in static fields and sets up MMKV,
 * PropertyConfig, Router and SpHelper. It then configures Logger output and the WeChat share
 * settings.
 */
package com.talvovan.base

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import androidx.multidex.MultiDexApplication
import com.talvovan.base.router.Router
import com.talvovan.base.utils.PropertyConfig
import com.talvovan.base.utils.SpHelper
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.tencent.mmkv.MMKV
import com.umeng.socialize.PlatformConfig

open class BaseApplication : MultiDexApplication() {

    companion object {
        /**
         * Assigned in onCreate; reading either field earlier throws because they are lateinit.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context
        lateinit var application: Application
    }

    fun initUmeng () {
        // Registers the WeChat credentials and the FileProvider class used when sharing files.
        PlatformConfig.setWeixin("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET")
        PlatformConfig.setWXFileProvider("androidx.core.content.FileProvider")
    }


    override fun onCreate() {
        super.onCreate()
        context = this
        application = this
        MMKV.initialize(this)
        PropertyConfig.load(this)
        Router.init(this)
        SpHelper.init(this)
        // 日志格式配置
        val formatStrategy = PrettyFormatStrategy.newBuilder()
            .showThreadInfo(false)
            .methodCount(0)
            .methodOffset(7)
            .tag("Logger>>>")
            .build()
        Logger.addLogAdapter(AndroidLogAdapter(formatStrategy))
        initUmeng()
    }

    override fun onTerminate() {
        super.onTerminate()
        Router.release()
    }

}
