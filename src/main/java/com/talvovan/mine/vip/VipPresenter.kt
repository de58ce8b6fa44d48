/*
 * Wraps the membership screen's server calls: app status and membership packages from the
 * YUN_BASE_URL service, and a WeChat signing id or an Alipay or WeChat payment order from the
 * API_BASE_URL service. Every method builds a MineService through HttpHelper, runs the request on
 * the io scheduler and delivers the result on the Android main thread through an RxSubscriber
 * bound to the activity. Non-null results go to mView, and failures show the server message as a
 * toast.
 */
package com.talvovan.mine.vip

import com.talvovan.base.common.entity.AppResult
import com.talvovan.base.common.entity.PayData
import com.talvovan.base.common.entity.Sign
import com.talvovan.base.common.entity.VipEntity
import com.talvovan.base.common.entity.WeixinPayData
import com.talvovan.base.mvp.BasePresenter
import com.talvovan.base.utils.ChannelUtil
import com.talvovan.base.utils.EmptyUtil
import com.talvovan.base.utils.API_BASE_URL
import com.talvovan.base.utils.YUN_BASE_URL
import com.talvovan.base.utils.showShortToast
import com.talvovan.base.utils.showToast
import com.talvovan.base.utils.versionCode
import com.talvovan.mine.api.MineService
import com.talvovan.network.core.HttpHelper
import com.talvovan.network.core.RxSubscriber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * activity is the context for ChannelUtil and for each RxSubscriber, while results go back through
 * mView, inherited from BasePresenter.
 */
class VipPresenter(val activity: VipActivity) : BasePresenter<VipActivity>() {

    /**
     * 查询App的状态
     */
    fun getAppData() {
        HttpHelper.create(MineService::class.java, YUN_BASE_URL).also {
            // Only versionCode varies between calls; the other three arguments are constants.
            it.getAppData("YOUR_APP_ID", "android", versionCode.toString(), 4)
                .subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : RxSubscriber<AppResult>(activity, false) {
                    // A null body is dropped silently: the view gets neither getAppDataSuccessed
                    // nor getAppDataError.
                    override fun onSuccess(t: AppResult?) {
                        t?.let {
                            mView?.getAppDataSuccessed(it)
                        }
                    }

                    // Unlike the other requests, a failure here also calls getAppDataError on the
                    // view after the toast.
                    override fun onFailure(msg: String, code: Int) {
                        showToast(msg)
                        mView?.getAppDataError()
                    }
                })
        }
    }

    /**
     * 查询所有会员套餐数据列表
     */
    fun getVipData() {
        // Version and channel are read on the calling thread before the request is built, and the
        // channel comes from the activity context.
        val ver = versionCode.toString()
        val channel = ChannelUtil.getChannel(activity)
        HttpHelper.create(MineService::class.java, YUN_BASE_URL).also {
            it.getVipData("YOUR_APP_ID", "android", ver, channel)
                .subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : RxSubscriber<VipEntity?>(activity, false) {
                    // A failure only toasts; the view receives no callback.
                    override fun onFailure(msg: String, code: Int) {
                        showToast(msg)
                    }

                    override fun onSuccess(t: VipEntity?) {
                        t?.let {
                            mView?.getVipDataSuccess(it)
                        }
                    }
                })
        }
    }

    /**
     * @param packageId 套餐id
     */
    fun getWeChatSign(packageId: String, prizeId: String) {
        HttpHelper.create(MineService::class.java,API_BASE_URL).also {
            it.getWeChatSign(packageId,prizeId)
                .subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : RxSubscriber<Sign?>(activity) {
                    override fun onSuccess(t: Sign?) {
                        // The view is asked to start signing only when the response carries a
                        // non-empty pre_entrustweb_id. A null sign or an empty id ends the call
                        // with no callback and no toast.
                        t?.let {sign->
                            if (EmptyUtil.isNotEmpty(sign.pre_entrustweb_id)) {
                                mView?.wechatSignUpPay(sign.pre_entrustweb_id)
                            }
                        }
                    }

                    // Failures show the server message; the view gets no callback.
                    override fun onFailure(msg: String, code: Int) {
                        showToast(msg)
                    }
                })
        }
    }

    /**
     * 支付宝支付
     */
    fun subPay(hashMap: HashMap<String, String>) {
        HttpHelper.create(MineService::class.java,API_BASE_URL).also {
            // submitPay is followed by a safe-call chain, so if it returns null, nothing is
            // subscribed and neither callback runs.
            it.submitPay(hashMap)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : RxSubscriber<PayData?>(activity) {
                    override fun onFailure(msg: String, code: Int) {
                        showToast(msg)
                    }

                    // A non-null PayData goes to mView.aliPay; a null body is ignored.
                    override fun onSuccess(t: PayData?) {
                        t?.let {
                            mView?.aliPay(it)
                        }
                    }
                })
        }
    }

    /**
     * 微信支付
     */
    fun subWexinPay(hashMap: HashMap<String, String>) {
        // Same flow as subPay, but the WeChat order data is handed to mView.wechatPay.
        HttpHelper.create(MineService::class.java,API_BASE_URL).also {
            it.subWexinPay(hashMap)
                .subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : RxSubscriber<WeixinPayData?>(activity) {
                    override fun onSuccess(t: WeixinPayData?) {
                        t?.let {
                            mView?.wechatPay(it)
                        }
                    }

                    override fun onFailure(msg: String, code: Int) {
                        // Uses showShortToast here, where the other requests use showToast.
                        showShortToast(msg)
                    }
                })
        }
    }
}
