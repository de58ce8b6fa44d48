package com.talvovan.base.event

import org.greenrobot.eventbus.EventBus

object EventBusManager {

    fun post(event: EventMessage<out Any?>) = EventBus.getDefault().post(event)

    fun postSticky(event: EventMessage<out Any?>) = EventBus.getDefault().postSticky(event)

    fun register(register: Any) {
        // Registering an object that is already registered makes EventBus throw, so the check
        // keeps repeated calls harmless.
        val bus = EventBus.getDefault()
        if (!bus.isRegistered(register)) {
            bus.register(register)
        }
    }

    /**
     * Unregistering an unknown subscriber is skipped, so this can be called more than once.
     */
    fun unregister(register: Any) {
        val bus = EventBus.getDefault()
        if (bus.isRegistered(register)) {
            bus.unregister(register)
        }
    }

}
