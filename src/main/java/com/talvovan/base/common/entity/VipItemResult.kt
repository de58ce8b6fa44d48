/*
 * Serializable wrapper around one mutable PackageItem, defaulting to a new PackageItem().
 */
package com.talvovan.base.common.entity

import java.io.Serializable

data class VipItemResult(
    var result: PackageItem=PackageItem()
) : Serializable
{
    override fun toString(): String {
        return "VipItemResult(result=$result)"
    }
}
