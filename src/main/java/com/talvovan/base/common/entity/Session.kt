/*
 * Wraps one session id string with no default, so callers must supply it.
 */
package com.talvovan.base.common.entity

data class Session(val sessionId: String) : java.io.Serializable
