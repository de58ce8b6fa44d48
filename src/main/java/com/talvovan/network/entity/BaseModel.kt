/*
 * Serializable wrapper holding a numeric code, a message that stays empty, and an optional
 * payload.
 */
package com.talvovan.network.entity

import java.io.Serializable

open class BaseModel<T> : Serializable {

    /**
     * errorCode
     */
    var code = 0
    /**
     * errorMsg
     */
    val msg: String = ""
    /**
     * data
     */
    var data: T? = null
}
