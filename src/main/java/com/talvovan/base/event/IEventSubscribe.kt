/*
 * Declares two EventMessage handlers marked for EventBus delivery on the main thread, the second
 * as a sticky subscription.
 */
package com.talvovan.base.event

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

interface IEventSubscribe {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<*>)

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventSticky(event: EventMessage<*>)


}
