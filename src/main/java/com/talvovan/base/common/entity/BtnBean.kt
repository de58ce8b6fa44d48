/*
 * Serializable button record with id, effectDesc, icon, url and localIcon; every field defaults to
 * zero or empty, so BtnBean() is valid.
 */
package com.talvovan.base.common.entity

import java.io.Serializable

data class BtnBean(
    val id: Int = 0,
    val effectDesc: String = "",
    val icon: String = "",
    val url: String = "",
    val localIcon: Int = 0
) : Serializable
{
    // Builds the text in declaration order, in the same format as the generated data-class
    // toString.
    override fun toString(): String
    {
        return StringBuilder().append("BtnBean(id=").append(id).append(", effectDesc=")
            .append(effectDesc)
            .append(", icon=").append(icon).append(", url=").append(url)
            .append(", localIcon=").append(localIcon).append(")").toString()
    }
}
