/*
 * Wraps the default EventBus so callers post EventMessage objects, normal or sticky, and register
 * or unregister subscribers.
 */
package com.talvovan.base.event

import org.greenrobot.eventbus.EventBus

object EventBusManager {

    fun post(event: EventMessage<out Any?>) = EventBus.getDefault().post(event)

    fun postSticky(event: EventMessage<out Any?>) = EventBus.getDefault().postSticky(event)

    fun register(subscriber: Any) {
        val bus = EventBus.getDefault()
        // Guarded so that calling register twice for one subscriber does nothing.
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber)
        }
    }

    fun unregister(subscriber: Any) {
        val bus = EventBus.getDefault()
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber)
        }
    }

}
