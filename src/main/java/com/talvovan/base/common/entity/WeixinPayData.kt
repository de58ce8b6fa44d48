/*
 * Serializable wrapper around one mutable ResultData, defaulting to a new ResultData().
 */
package com.talvovan.base.common.entity

import java.io.Serializable

data class WeixinPayData (
    var result: ResultData = ResultData()
) : Serializable
{
    override fun toString(): String {
        return "WeixinPayData(result=$result)"
    }
}
