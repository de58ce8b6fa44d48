package com.talvovan.login.router

import com.talvovan.base.event.EVENT_CODE_LOGIN_SUCCESS
import com.talvovan.base.event.EventBusManager
import com.talvovan.base.event.EventMessage
import com.talvovan.base.router.fragment.FragmentRouter
import com.talvovan.base.utils.SpHelper

class LoginRouterManager(private val fragmentRouter: FragmentRouter) {

    /**
     * Persists the login flag before posting, so sticky receivers of EVENT_CODE_LOGIN_SUCCESS read
     * it as already set.
     */
    fun notifyLoginSuccessAll() {
        SpHelper.put("sp_key_is_login", true)
        EventBusManager.postSticky(EventMessage<String?>(EVENT_CODE_LOGIN_SUCCESS, "success"))
    }

    /**
     * 一键登录
     */
    fun oneKeyLogin() {
        // Each navigation method only forwards a route key; arguments and back stack are left to
        // fragmentRouter.
        fragmentRouter.toPage(LOGIN_PAGE_ONE_KEY)
    }

    /**
     * 通过手机号登录
     */
    fun loginByPhone() {
        fragmentRouter.toPage(LOGIN_PAGE_LOGIN_BY_PHONE)
    }

    /**
     * 绑定手机号
     */
    fun bindPhone() {
        fragmentRouter.toPage(LOGIN_PAGE_BIND_PHONE)
    }

}
