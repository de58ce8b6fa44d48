/*
 * Serializable query outcome: success flag, error messages in a new mutable list per instance, and
 * two qq strings.
 */
package com.talvovan.base.common.entity

import java.io.Serializable

data class QueryCancelData(
    val success: Boolean = false,
    val errorMsgs: MutableList<String> = mutableListOf(),
    val qq: String = "",
    val qqKey: String = ""
) : Serializable
