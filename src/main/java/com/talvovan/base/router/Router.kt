/*
 * Tracks the foreground activity through application lifecycle callbacks and wraps ARouter
 * navigation to the app's page paths. init must run first, because it initializes ARouter and
 * registers the callbacks that fill routerStack and currentPageRef. Each resumed activity is
 * pushed and becomes current. A paused or destroyed activity is removed, and current falls back to
 * the entry below it when the removed one was current.
 */
package com.talvovan.base.router

import android.app.Activity
import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.talvovan.base.adapter.ActivityLifecycleCallBacksAdapter
import java.lang.ref.WeakReference
import java.util.Stack

object Router {

    private val routerStack = Stack<Activity>()
    private var currentPageRef: WeakReference<Activity>? = null
    private val activityLifecycleCallBack = object : ActivityLifecycleCallBacksAdapter() {
        override fun onActivityPaused(activity: Activity?) {
            removePage(activity)
        }

        override fun onActivityDestroyed(activity: Activity?) {
            removePage(activity)
        }

        override fun onActivityResumed(activity: Activity?) {
            if (activity != null) {
                currentPageRef = WeakReference(activity)
                routerStack.add(activity)
            }
        }
    }

    /**
     * Null before any resume, after the current reference is cleared, or once the activity has
     * been garbage collected.
     */
    fun currentActivity() = currentPageRef?.get()

    /**
     * Example: with stack [A, B], B current and then paused, position 1 is above 0, so A becomes
     * current and B is removed. Removing the bottom entry or a non-current entry clears
     * currentPageRef instead.
     */
    private fun removePage(activity: Activity?) {
        if (routerStack.contains(activity)) {
            var position = routerStack.indexOf(activity)
            if (position > 0) {
                if (currentPageRef?.get() == activity) {
                    position--
                    currentPageRef = WeakReference(routerStack[position])
                } else {
                    currentPageRef?.clear()
                }
            } else {
                currentPageRef?.clear()
            }
            routerStack.remove(activity)
        }
    }

   fun init(app: Application) {
        ARouter.init(app)
        app.registerActivityLifecycleCallbacks(activityLifecycleCallBack)

    }


    fun injectParam(any: Any) {
        ARouter.getInstance().inject(any)
    }

    fun toPage(path: String) {
        ARouter.getInstance().build(path).navigation()
    }

    /**
     * 登录页
     * @param onKey 是否是一键登录
     */
    fun login(onKey: Boolean? = false) {
        ARouter.getInstance().build(PAGE_LOGIN_MAIN).navigation()
    }

    fun toWebView(url: String, title: String) {
        ARouter.getInstance()
            .build(PAGE_WEB_MAIN)
            .withString(ROUTER_KEY_URL, url)
            .withString(ROUTER_KEY_TITLE, title)
            .navigation()
    }

    fun toWebView(url: String) {
        ARouter.getInstance()
            .build(PAGE_WEB_MAIN)
            .withString(ROUTER_KEY_URL, url)
            .navigation()
    }

    /**
     * Clears the tracked activities and the current reference, then destroys the ARouter instance.
     */
    fun release() {
        currentPageRef?.clear()
        routerStack.clear()
        ARouter.getInstance().destroy()
    }

}
