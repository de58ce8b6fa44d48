/*
 * Serializable grouping of BtnBean entries under a category; both fields are read-only and default
 * to empty.
 */
package com.talvovan.base.common.entity

import java.io.Serializable

data class BtnGroup(
    val category: String = "",
    val applications: List<BtnBean> = arrayListOf()
) : Serializable
{
    override fun toString(): String
    {
        return StringBuilder().append("BtnGroup(category=").append(category)
            .append(", applications=")
            .append(applications).append(")").toString()
    }
}
