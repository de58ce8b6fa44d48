/*
 * Hosts the login pages in one container. initView registers four page factories by key, wraps the
 * fragment router in a LoginRouterManager, then picks the first page from the stored login flag.
 * Pages call back through loginSuccess, which notifies other modules before closing. onKeyDown
 * sends the delete and back keys to the verification page while it is on top.
 */
package com.talvovan.login

import android.content.Intent
import android.view.KeyEvent

import com.alibaba.android.arouter.facade.annotation.Route
import com.talvovan.base.router.fragment.BaseRouterFragmentActivity
import com.talvovan.base.utils.SpHelper
import com.talvovan.login.onekey.OneKeyFragment
import com.talvovan.login.bind.BindPhoneFragment
import com.talvovan.login.phone.LoginByPhoneFragment
import com.talvovan.login.router.LoginRouterManager
import com.talvovan.login.verify.VerifyCodeFragment

/**
 * 登陆类
 */
@Route(path = "/login/main/")
class LoginActivity : BaseRouterFragmentActivity<LoginPresenter>() {

    /**
     * Set in initView after initPages, so calling loginSuccess before initView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var loginRouterManager: LoginRouterManager

    /**
     * 返回承载 Fragment 的容器 id
     */
    override fun getFragmentContainerId(): Int {
        return R.id.frame
    }

    /**
     * 将所有Fragment都添加到管理器中,是必须初始化好的
     */
    private fun initPages() {
        // Keys must agree with the toPage calls; page_bind_phone also matches
        // BindPhoneFragment.getPageRouter.
        addPage("page_one_key") { OneKeyFragment() }
        addPage("page_bind_phone") { BindPhoneFragment() }
        addPage("page_login_by_phone") { LoginByPhoneFragment() }
        addPage("page_verify_code") { VerifyCodeFragment() }
    }

    override fun createPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun initData() {

    }


    override fun initView() {
        initPages()
        loginRouterManager = LoginRouterManager(getFragmentRouter())

        // When the stored flag is true, the flow goes straight to binding. The caller's
        // isChangeBind extra (false if missing) and sessionId extra are copied into a new Intent
        // for that page.
        val isLogin = SpHelper.get("sp_key_is_login", false) as Boolean
        if (isLogin) {
            val intent = intent
            if (intent != null) {
                val bundle = Intent()
                bundle.putExtra("isChangeBind", intent.getBooleanExtra("isChangeBind", false))
                bundle.putExtra("sessionId", intent.getStringExtra("sessionId"))
                getFragmentRouter().toPage("page_bind_phone", bundle)
            }
        } else {
            //默认显示一键登录pager
            loginRouterManager.oneKeyLogin()
        }

    }

    /**
     * 收到登录成功的消息关闭activity(注意顺序)
     */
    fun loginSuccess() {
        //通知其他模块登录情况
        loginRouterManager.notifyLoginSuccessAll()
        callSuperBackPressed()
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //处于验证码页面时，删除键与返回键交由该页面处理
        val page = getFragmentRouter().lastPageStack

        // This compares the exact class, so only a VerifyCodeFragment on top takes these keys.
        // Other keys on that page, and every key on other pages, fall through to super.
        if (page.javaClass == VerifyCodeFragment::class.java) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                return (page as VerifyCodeFragment).onKeyDownChild()
                //返回键人为控制
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                return (page as VerifyCodeFragment).finish()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

}
