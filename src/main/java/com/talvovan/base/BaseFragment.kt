package com.talvovan.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.talvovan.base.event.BindEventBus
import com.talvovan.base.event.EventBusManager
import com.talvovan.base.event.EventMessage
import com.talvovan.base.event.IEventSubscribe
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Base for tab and page fragments: the same layout, init hooks and event-bus binding as BaseActivity;
 * loadData runs once, on the first resume.
 */
abstract class BaseFragment : Fragment(), IEventSubscribe {

    lateinit var mContext: Context
    private var isLoaded = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    /** A layout id of 0 gives an empty frame (a page whose UI lives elsewhere, as BaseActivity does). */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        if (getLayoutId() == 0) FrameLayout(inflater.context) else inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (this::class.java.isAnnotationPresent(BindEventBus::class.java)) {
            EventBusManager.register(this)
        }
        initView(view)
        initData()
    }

    override fun onResume() {
        super.onResume()
        if (!isLoaded) {
            isLoaded = true
            loadData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (this::class.java.isAnnotationPresent(BindEventBus::class.java)) {
            EventBusManager.unregister(this)
        }
    }

    abstract fun getLayoutId(): Int

    abstract fun initView(view: View)

    open fun initData() {}

    open fun loadData() {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: EventMessage<*>) {
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    override fun onEventSticky(event: EventMessage<*>) {
    }
}
