/*
 * Configures the XNPlus statistics SDK in two stages. preInit sets the app id, the channel-based
 * market name, the product name and the stored user id, then picks the upload mode. init requests
 * the OAID and calls the SDK's init. AnalysisModule calls preInit before init.
 */
package com.talvovan.analysis.xnplus

import android.app.Application
import android.os.Build
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.talvovan.base.common.getUserInfo
import com.talvovan.base.utils.ChannelUtil
import com.talvovan.base.utils.IS_PRODUCT
import com.talvovan.base.utils.runInCatch
import com.orhanobut.logger.Logger
import com.quatatec.plus.statistic.plus.XNPlusConfigApi
import com.quatatec.plus.statistic.plus.XNPlusUploadMode

object XNPlusManager {

    private fun initOAID(context: Application) {
        runInCatch {
            // Below Android 10 (API 29) no OAID is requested; the listener only logs the id it
            // gets.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MdidSdkHelper.InitSdk(context, true, object : IIdentifierListener {
                    override fun OnSupport(supported: Boolean, supplier: IdSupplier) {
                        Logger.d( "OAID:" + supplier.oaid)
                    }
                })
            }
        }
    }

    fun addBlacklistActivity(blackList: ArrayList<Class<Any>>) {
        XNPlusConfigApi.getInstance().setBlacklistActivity(blackList)
    }

    /**
     * 正式初始化
     */
    fun init(context: Application) {
        initOAID(context)
        XNPlusConfigApi.getInstance().init()
    }

    /**
     * 预配置参数
     */
    fun preInit(context: Application) {
        XNPlusConfigApi.getInstance()
                .setAppId("303901")
                .setMarketName(ChannelUtil.getChannel(context))
                .setProductName("3039")
                .setUserId(getUserInfo()?.userId ?: "")
                .preInit(context)
        environment()
    }

    private fun environment(){
        // IS_PRODUCT selects release upload mode; otherwise debug mode is used.
        if (IS_PRODUCT) {
            XNPlusConfigApi.getInstance().setUploadUrlMode(XNPlusUploadMode.MODE_RELEASE)
        }else{
            XNPlusConfigApi.getInstance().setUploadUrlMode(XNPlusUploadMode.MODE_DEBUG)
        }
    }
}
