/*
 * Gives empty bodies for every Application.ActivityLifecycleCallbacks method. A subclass can then
 * override only the callbacks it needs. All activity and bundle parameters are nullable.
 */
package com.talvovan.base.adapter

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 *
 *生命周期回调空实现
 *
 */
open class ActivityLifecycleCallBacksAdapter : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity?) {

    }

    override fun onActivityResumed(activity: Activity?) {

    }

    override fun onActivityPaused(activity: Activity?) {

    }

    override fun onActivityStopped(activity: Activity?) {

    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {

    }

    override fun onActivityDestroyed(activity: Activity?) {

    }
}
