/*
 * Serializable record holding pic and link strings plus Vip and Rule values, all defaulted.
 */
package com.talvovan.base.common.entity

import java.io.Serializable

/**
 * Every parameter has a default, so AdBean() builds an instance with empty strings and
 * default-constructed Vip and Rule.
 */
data class AdBean(val pic: String = "", val link: String = "", val vip: Vip = Vip(), val rules: Rule = Rule()) : Serializable
{
    override fun toString(): String
    {
        return StringBuilder().append("").append(pic).append(", link=").append(link)
            .append(", vip=").append(vip).append(", rules=").append(rules).append(")").toString()
    }
}
