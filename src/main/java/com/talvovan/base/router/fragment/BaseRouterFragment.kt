/*
 * Base fragment for router-managed pages: on attach it takes its host activity and that activity's
 * FragmentRouter, and it fails fast if the host is any other kind of activity.
 */
package com.talvovan.base.router.fragment

import android.content.Context
import android.content.Intent

import com.talvovan.base.mvp.BaseMvpFragment
import com.talvovan.base.mvp.BasePresenter

abstract class BaseRouterFragment<P : BasePresenter<*>> : BaseMvpFragment<P>() {

    lateinit var activity: BaseRouterFragmentActivity<*>
    @get:JvmName("fragmentRouter") lateinit var fragmentRouter: FragmentRouter
    fun getFragmentRouter() = fragmentRouter

    abstract fun getPageRouter(): String

    /**
     * FragmentRouter.pageBack calls this on the page that becomes visible again, passing the code
     * given to toPageForResult and the intent given to pageBack.
     */
    open fun onPageForResult(code: Int, intent: Intent?) {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseRouterFragmentActivity<*>) {
            activity = context
            fragmentRouter = context.getFragmentRouter()
        } else {
            throw IllegalArgumentException("activity is not BaseRouterFragmentActivity, please let activity extends BaseRouterFragmentActivity")
        }
    }
}
