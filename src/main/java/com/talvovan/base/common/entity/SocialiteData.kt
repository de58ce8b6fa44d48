/*
 * Holds three read-only strings, each empty by default, in a Serializable data class.
 */
package com.talvovan.base.common.entity

data class SocialiteData(
    val qq: String = "",
    val wechat: String = "",
    val apple: String = ""
) : java.io.Serializable
