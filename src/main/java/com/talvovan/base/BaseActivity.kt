/*
 * Base screen that runs a fixed start-up order in onCreate: status bar style, content layout, the
 * mContext field, optional EventBus registration, then the subclass's initView and initData.
 * EventBus registration happens only when the concrete class carries BindEventBus, and onDestroy
 * repeats the same check to unregister.
 */
package com.talvovan.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.talvovan.base.event.BindEventBus
import com.talvovan.base.event.EventBusManager
import com.talvovan.base.event.EventMessage
import com.talvovan.base.event.IEventSubscribe
import com.talvovan.base.utils.StatusBarHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivity : AppCompatActivity(), IEventSubscribe {

    lateinit var mContext: Context

    fun getContext(): Context {
        return mContext
    }

    /** The same context, for callers that read it as a property. */
    val context: Context
        /**
         * The JvmName keeps this getter from clashing on the JVM with the getContext() function
         * above.
         */
        @JvmName("context") get() = mContext

    /**
     * Calls AppCompatActivity's back handling directly, so a subclass that overrides onBackPressed
     * can still reach the default behaviour.
     */
    fun callSuperBackPressed() {
        super.onBackPressed()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.getInstance().setStyle(this, getStatusBarStyle())
        var layoutId = getLayoutId()
        // A subclass that returns 0 gets the empty frame layout instead of a failed
        // setContentView.
        if (layoutId == 0) {
            layoutId = R.layout.layout_empty_frame
        }
        setContentView(layoutId)
        // Set before initView and initData so both can read it; reading it before onCreate throws
        // because the field is lateinit.
        mContext = this
        if (this::class.java.isAnnotationPresent(BindEventBus::class.java)) {
            EventBusManager.register(this)
        }
        initView()
        initData()
    }

    /**
     * layout
     */
    protected abstract fun getLayoutId(): Int

    /**
     * 状态栏风格
     */
    protected open fun getStatusBarStyle(): Int = StatusBarHelper.Style.BLACKFONT_TRANSPARENT_FULLSCREEN

    /**
     * 视图初始化
     */
    protected abstract fun initView()

    /**
     * 数据初始化
     */
    protected abstract fun initData()

    /**
     * 展示加载框（loading）
     */
    protected open fun showProgress() {
    }

    /**
     * 隐藏加载框（loading）
     */
    protected open fun hideProgress() {
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: EventMessage<*>) {
    }

    /**
     * The sticky handler also receives the last sticky event that was posted before this activity
     * registered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    override fun onEventSticky(event: EventMessage<*>) {
    }

    override fun onDestroy() {
        super.onDestroy()
        if (this::class.java.isAnnotationPresent(BindEventBus::class.java)) {
            EventBusManager.unregister(this)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Storing the new intent means later getIntent() calls see it and not the intent that
        // first launched the activity.
        intent?.let {
            setIntent(it)
        }
    }
}
