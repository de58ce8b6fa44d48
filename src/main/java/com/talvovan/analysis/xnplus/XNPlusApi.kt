package com.talvovan.analysis.xnplus

import com.quatatec.plus.statistic.plus.XNPlusConfigApi
import com.quatatec.plus.statistic.plus.XNPlusTag
import com.quatatec.plus.statistic.utils.XNPermissionType
import java.util.HashMap

object XNPlusApi: com.quatatec.plus.statistic.plus.XNPlusApi() {

    /**
     * Routes every event from this object to the big-data channel.
     */
    override fun getTag(): XNPlusTag {
        return XNPlusTag.TAG_BIG_DATA
    }

    /**
     * 注册用户
     * @param userId 用户id
     */
    fun xnRegister(userId: String) {
        // The user id is set before the event so the register event carries it.
        XNPlusConfigApi.getInstance().setUserId(userId)
        onRegister(hashMapOf())
    }

    /**
     * 登录用户
     * @param userId 用户id
     */
    fun xnLogin(userId: String) {
        // The user id is set before the login event so it is attached.
        XNPlusConfigApi.getInstance().setUserId(userId)
        onLogin(hashMapOf())
    }
    /**
     * 进入页面
     * @param currentPage 页面名称
     */
    fun xnStartPage(currentPage: String) {
        onViewPageStart(currentPage)
    }

    /**
     * 离开页面
     * @param page 页面名称
     * @param pageId 页面唯一id
     * @param params   其他属性
     */
    fun xnEndPage(page: String, pageId: String? = null, params: HashMap<String, Any>? = null) {
        onViewPageEnd(page, pageId, params)
    }

    /**
     * 用户触发点击事件时使⽤
     * @param code 事件唯一的代码
     * @param params   其他属性
     */
    fun xnOnClick(code: String, params: HashMap<String, Any>? = null) {
        onClick(code, params)
    }

    /**
     * 自定义事件
     * @param code 事件唯一的代码
     * @param params   其他属性
     */
    fun xnOnCustomEvent(code: String, params: HashMap<String, Any>? = null) {
        onCustom(code, params)
    }

    /**
     * 统一收集权限
     * @param params   其他属性
     */
    fun xnAuthorization(params: HashMap<String, Any>) {
        onGrand(params)
    }

    /**
     * 单独采集权限
     * @param permission 权限类型
     * @param isGrand   是否允许
     * @param params   其他属性
     */
    fun xnAuthorization(permission: XNPermissionType, isGrand: Boolean, params: HashMap<String, Any> = hashMapOf()) {
        onGrand(permission, isGrand, params)
    }

    /**
     * 滑动事件
     * @param code 事件唯一的代码
     * @param params   其他属性
     */
    fun xnOnSlide(code: String, params: HashMap<String, Any>? = null) {
        onSlide(code, params)
    }

    /**
     * 支付成功
     * @param userId  拉起支付人Id
     * @param amount 支付金额
     */
    fun xnPaySuccess(userId: String, amount: Float) {
        // The user id is replaced by the payer's id, and it stays set for events sent after the
        // payment.
        XNPlusConfigApi.getInstance().setUserId(userId)
        onPaySuccess(amount, hashMapOf())
    }
}
