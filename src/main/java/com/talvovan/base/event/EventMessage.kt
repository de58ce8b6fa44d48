/*
 * Pairs an integer event code with an optional payload, which is null when omitted.
 */
package com.talvovan.base.event

class EventMessage<T>(var code: Int, var data: T?) {
    constructor(code: Int) : this(code, null)
}
