/*
 * Serializable flag record whose success value is false when omitted.
 */
package com.talvovan.base.common.entity

import java.io.Serializable

data class BindResult(val success: Boolean = false) : Serializable
{
    override fun toString(): String
    {
        return "BindResult(success=" + success + ")"
    }
}
