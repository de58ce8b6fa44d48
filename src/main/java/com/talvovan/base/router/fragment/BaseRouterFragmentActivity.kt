/*
 * Host activity that owns one FragmentRouter, registers page factories on it and sends every back
 * press through the router's page stack.
 */
package com.talvovan.base.router.fragment

import com.talvovan.base.mvp.BaseMvpActivity
import com.talvovan.base.mvp.BasePresenter

abstract class BaseRouterFragmentActivity<P : BasePresenter<*>> : BaseMvpActivity<P>() {

    /**
     * Lazy, so getFragmentContainerId is read on first use; with one page left, back falls through
     * to callSuperBackPressed.
     */
    private val mFragmentRouter: FragmentRouter by lazy { FragmentRouter(supportFragmentManager, getFragmentContainerId()) { callSuperBackPressed() } }

    fun addPage(key: String, factory: () -> BaseRouterFragment<*>) {
        mFragmentRouter.addPageFactory(key, factory)
    }

    fun getFragmentRouter() = mFragmentRouter

    abstract fun getFragmentContainerId(): Int

    override fun onBackPressed() = mFragmentRouter.pageBack()
}
