/*
 * Loads data for the mine screen: a popup ad, the user's profile and VIP plan data, each through a
 * MineService created anew per call. Requests work on the io scheduler and answer on the main
 * thread, handing results to the attached MineFragment. Profile loading also writes the user, the
 * VIP flag and the login flag to local storage before notifying the view. Ad and profile failures
 * are silent, while VIP failures show a toast.
 */
package com.talvovan.mine

import android.app.Activity
import com.talvovan.base.common.entity.MineInfo
import com.talvovan.base.common.entity.PopupData
import com.talvovan.base.common.entity.VipEntity
import com.talvovan.base.common.saveUserInfo
import com.talvovan.base.mvp.BasePresenter
import com.talvovan.base.utils.API_BASE_URL
import com.talvovan.base.utils.ChannelUtil
import com.talvovan.base.utils.SpHelper
import com.talvovan.base.utils.YUN_BASE_URL
import com.talvovan.base.utils.showToast
import com.talvovan.base.utils.versionCode
import com.talvovan.mine.api.MineService
import com.talvovan.network.core.HttpHelper
import com.talvovan.network.core.RxSubscriber
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MinePresenter(val activity: Activity) : BasePresenter<MineFragment>() {


    /**
     * Subscribes with the passed content activity rather than the presenter's own, and a null
     * PopupData leaves the view untouched.
     */
    fun getAd(content : Activity){
        HttpHelper.create(MineService::class.java, API_BASE_URL)
            .getAd(4)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : RxSubscriber<PopupData?>(content,false) {
                override fun onFailure(msg: String, code: Int) {

                }

                override fun onSuccess(data: PopupData?) {
                  data?.let {
                      view?.setAd(it.popup)
                  }
                }

            })
    }

    fun getMineInfo() {
        HttpHelper.create(MineService::class.java, API_BASE_URL)
            .getMineInfo()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : RxSubscriber<MineInfo?>(activity, false) {
                override fun onSuccess(t: MineInfo?) {
                    t?.let {
                        saveUserInfo(it.user)
                        // is_vip and the login flag are written before mineInfo is called, so
                        // storage is already current when the view reacts.
                        SpHelper.put("is_vip", it.user.isVip)
                        SpHelper.put("sp_key_is_login", true)
                        view?.mineInfo()
                    }
                }

                override fun onFailure(msg: String, code: Int) {

                }

            })
    }

    fun getVipData(){
        // Version and channel are read at call time, so a versionCode of 12 goes out as "12"
        // beside the fixed platform string.
        val version = versionCode.toString()

        val type = "android"
        //获取渠道号
        val channel: String = ChannelUtil.getChannel(activity)
        HttpHelper.create(MineService::class.java, YUN_BASE_URL)
            .getVipData("202104270239699350",type,version, channel)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : RxSubscriber<VipEntity?>(activity, false) {
                override fun onFailure(msg: String, code: Int) {
                    msg.showToast()
                }

                override fun onSuccess(t: VipEntity?) {
                    t?.let {
                        view?.getVipDataSuccess(it)
                    }
                }

            })

    }

}
