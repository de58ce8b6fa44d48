/*
 * Wraps one read-only ResultBean, a new default instance unless given, and is declared
 * Serializable.
 */
package com.talvovan.base.common.entity

import java.io.Serializable

data class HomeResult(
    val result: ResultBean = ResultBean()
):Serializable
